/*
 * Identifies a client session as a server identifier paired with an integer number; equals and
 * hashCode both use the pair, so instances can serve as hash keys and travel by serialization.
 */
package vrts.vxfw.util;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class VxSessionId implements Serializable {
    static final long serialVersionUID = 6944112398667808308L;
    VxServerId serverId;
    int id;

    public VxSessionId( String host,
                        String cip,
                        int port,
			int id) throws UnknownHostException {
        this(new VxServerId(host, cip, port), id);
    }
    public VxSessionId( InetAddress host,
                        String cip,
                        int port,
			int id) {
        this(new VxServerId(host, cip, port), id);
    }
    public VxSessionId(VxServerId serverId, int id) {
	this.serverId = serverId;
        this.id = id;
    }


    public int hashCode() {
        // XOR of the server hash and the number; equal sessions share both parts, so they always
        // hash alike.
        return serverId.hashCode() ^ id;
    }

    public boolean equals(Object o) {

        if(!(o instanceof VxSessionId))
            return false;

        VxSessionId id = null;
        try {
            id = (VxSessionId)o;
            // The instanceof check above means this cast succeeds; the cheap integer test runs
            // before the server comparison.
            return
                (this.id == id.id)
                && serverId.equals(id.serverId);
        } catch( Exception e ) {

                return false;
        }
    }

    public int getId() {
	return id;
    }

    public VxServerId getVxServerId() {
	return serverId;
    }

    public String toString() {
	return serverId.toString() + "." + id;
    }
}
