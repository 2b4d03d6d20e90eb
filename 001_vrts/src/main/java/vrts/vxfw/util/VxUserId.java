/*
 * Pairs a user name with a session identifier; two instances are equal only when both parts match.
 */
package vrts.vxfw.util;

import java.io.Serializable;

public class VxUserId implements Serializable {
    static final long serialVersionUID = 3742100304261971448L;
    public String userId;
    public VxSessionId sessId;

    public boolean equals(Object o) {

        if (o instanceof VxUserId) {

            VxUserId uId = (VxUserId)o;

            return ((userId.equals(uId.userId))
                    && (sessId.equals(uId.sessId)) ) ? true : false;

        }

        return false;
    }

    public int hashCode() {
        // Hashes the user name alone, which stays consistent with equals; a null name gives 0.
        return (userId == null) ? 0 : userId.hashCode();
    }

    public String toString() {

        return  "userId: "+userId+", session Id: "+sessId+"\n";
    }

}
