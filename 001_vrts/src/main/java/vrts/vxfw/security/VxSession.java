/*
 * Pairs a VxSessionUser with a VxSessionId. The user accessors and detail dereference the fields
 * directly and throw NullPointerException while either is unset, whereas toString tolerates nulls.
 */
package vrts.vxfw.security;

import vrts.vxfw.util.VxSessionId;
import vrts.vxfw.util.VxUserId;

//-----------------------------------------------------------------------------
public class VxSession {
    public VxSessionUser user;
    public VxSessionId id;
    //-----------------------------------------------------------------------------
    public VxSessionUser getUser() {
        return user;
    }
    
    //-----------------------------------------------------------------------------
    public void setUser(VxSessionUser user) {
        this.user = user;
    }
    
    //-----------------------------------------------------------------------------
    public void setId(VxSessionId id) {
        this.id = id;
    }
    
    //-----------------------------------------------------------------------------
    public VxSessionId getId() {
	return this.id;
    }
    //-----------------------------------------------------------------------------
    public VxUserId getVxUserId() {
	// Delegates to the user, so setUser must have been called first.
	return user.getId();
    }
    //-----------------------------------------------------------------------------
    public String getUserName() {
	return user.getName();
    }
    //-----------------------------------------------------------------------------
    public String toString() {
	return "VxSession[user=" + user + ", id = " + id + "]";
    }
    //-----------------------------------------------------------------------------
    public String detail() {
	// Unlike toString, this calls toString on both fields and fails when either is null.
	return "VxSession[" + user.toString() + ", " +
	    id.toString() + "]";
    }
    //-----------------------------------------------------------------------------
    
}
