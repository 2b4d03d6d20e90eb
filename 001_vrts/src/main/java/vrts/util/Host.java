package vrts.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Host {
    private InetAddress address;
    private OS os;


    /**
     * Instantiates Host from a host name.
     * @param host a String indicating the host name to set.
     */
    public Host(String host)
	throws UnknownHostException {
	this(host, null);
    }

    /**
     * Creates new host  from a host name and an operating system
     * @param host a String indicating the host name to set.
     * @param os an OS to set.
     */
    public Host(String host, OS os)
	throws UnknownHostException {
	// A null, empty or "localhost" name resolves to the local host. In that case the os argument
	// is ignored and the local host's OS is used.
	if ( host == null || host.equals("") || host.equals("localhost") ) {
	    Host localHost = Host.getLocalHost();
	    this.os = localHost.getOS();
	    this.address = localHost.getAddress();
	} else {
	    this.os = os;
	    this.address = InetAddress.getByName(host);
	}
    }

    /**
     * Creates new host from the given InetAddress
     * @param address an InetAddress.
     */
    public Host(InetAddress address) {
	this(address, null);
    }

    public Host(InetAddress address, OS os) {
	this.address = address;
        this.os = os;
    }

    public static Host getLocalHost() {
	InetAddress local_inetAddress = null;
	try {
	    local_inetAddress = InetAddress.getLocalHost();
	} catch (Exception e) {
	    // fall back to the loopback address
	    try {
		local_inetAddress = InetAddress.getByName("localhost");
	    } catch (Exception e1) {
	    }
	}
	// A host name of "localhost" does not identify the machine, so the vrts.localHost property is
	// tried. If it is unset, empty, "localhost" or unresolvable, the loopback address is used.
	if (local_inetAddress.getHostName().equals("localhost")) {
	    //Local host name is localhost.
	    //We try to use vrts.localHost property in order to locate
	    //the local machine.
	    String localhostprop = 
                VRTSProperties.getProperty("vrts.localHost", null);
	    try  {
		if ( (localhostprop != null) && ( ! localhostprop.equals("") ) 
		    && (localhostprop.equals("localhost") ) == false) {
		    /**
		    * Try to use localhostprop as a local host
		    */
		    return new Host(localhostprop);
		}
	    } catch (UnknownHostException uhe) {
		/**
		* Fall through to local InetAddress below
		*/
	    } 
	 }
	 return new Host(local_inetAddress, OS.getLocalOS());
    }

    /**
     * Method to get this host's OS.
     * @return the host's OS.
     */
    public OS getOS() {
       return os;
    }

    /**
     * Method to set this host's OS.
     * @param os an OS.
     */
    public void setOS(OS os) {
       this.os = os;
    }

    /**
     * Method to get this host's name.
     * @return a String indicating the name of the host.
     */
    public String getName() {
        // getHostName() may perform a reverse lookup when the address was created without a name.
        return address.getHostName();
    }

    /**
     * Method to get this host's address.
     * @return a InetAddress.
     */
    public InetAddress getAddress() {
        return address;
    }

    /**
     * If the addresses differ, the host names are compared, which can mean reverse and forward
     * lookups.
     */
    public static boolean equal(InetAddress addr1, InetAddress addr2) {
	if ( addr1.equals(addr2) ) return true;
	return equal(addr1.getHostName(), addr2.getHostName() );
    }

    /**
     * Names match when they are equal, or when any address of h1 equals any address of h2. An
     * unresolvable name gives false, and every call may trigger DNS lookups.
     */
    public static boolean equal(String h1, String h2) {
	if ( h1.equals(h2) ) return true;
	InetAddress[] addr1 = null;
	InetAddress[] addr2 = null;
	try {
	    addr1 = InetAddress.getAllByName(h1);
	    addr2 = InetAddress.getAllByName(h2);
	    if ( Bug.isStartup() ) {
		System.out.println(h1+":");
		ArrayUtil.print(addr1);
		System.out.println(h2+":");
		ArrayUtil.print(addr2);
	    }
	} catch (java.net.UnknownHostException e) {
	    return false;
	} 
	for ( int i = 0; i < addr1.length; i++ ) {
	    for ( int j = 0; j < addr2.length; j++ ) {
		if ( addr1[i].equals(addr2[j]) ) return true;
	    }
	}
	return false;
    }
    public String toString() {
        return "Host[" + address + ", os = " + os + "]";
    }
}
