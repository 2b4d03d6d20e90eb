/*
 * Identifies a server by its host address, name and instance number. Two ids are equal only when
 * all three match, and hashCode combines the same three parts, so equal ids land in the same hash
 * bucket.
 */
package vrts.vxfw.util;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/* 
 * A unique vendor extended server object identifier.
 */
public final class VxServerId implements Serializable {
    static final long serialVersionUID = 6201031407856285309L;

    private InetAddress address;
    private String name;
    private int instance;

    public VxServerId(String hostname, String name, int instance)
	throws UnknownHostException
    {
	// Resolves the hostname first, so a failed lookup throws UnknownHostException before any field
	// is set.
	this(InetAddress.getByName(hostname), name, instance);
    }

    public VxServerId(InetAddress address, String name, int instance) {
	this.address = address;
	this.name = name;
	this.instance = instance;
    }
	
    public InetAddress getAddress() {
	return address;
    }

    public String getHostName() {
	return address.getHostName();
    }
	
    public String getName() {
	return name;
    }

    public int getInstance() {
	return instance;
    }

    public int hashCode() {
	// XOR of the three parts, so swapping the order of the terms gives the same value.
	return address.hashCode() ^ name.hashCode() ^ instance;
    }

    public boolean equals(Object o) {
	if (! (o instanceof VxServerId)) {
	    return false;
	}
	VxServerId other = (VxServerId) o;
	return other.address.equals(address) &&
	    other.name.equals(name) &&
	    other.instance == instance;
    }

    public String toString() {
	// For example, host "srv", name "vm" and instance 2 print as "srv.vm.2".
	return address.getHostName() + "." + name + "." + instance;
    }
}
