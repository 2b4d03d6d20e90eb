package vrts.util;

import java.io.Serializable;

/**
 * This class determines OS dependent resources.
 */
public class OS
    implements Serializable
{
    
    /**
     * Fixed so stored serialized forms stay readable after recompiling.
     */
    static final long serialVersionUID = -984537383041466118L;
    
    public static final int UNKNOWN	    = 0;
    public static final int SOLARIS	    = 1;
    public static final int DYNIX_PTX	    = 2;
    public static final int HPUX	    = 3;
    public static final int DEC		    = 4;

    public String    name;
    /**
     * "name" is a platform-dependent name.
     * "java_name" is the name returned by the java VM
     * and is the same for all platforms with a particular
     * java implementation
     */
    public String   	java_name;
    /**
     * Holds one of the constants above.
     */
    public int      	type;
    public String   	version;
    public String   	arch;
    public String	fileSeparator;
    public String	lineSeparator;
    public String	pathSeparator;

    private static OS localOS;

    /**
     * Built on first call and cached; later calls return the same instance.
     */
    public static OS getLocalOS() {
	if ( localOS != null )
	    return localOS;

	localOS = new OS();
	localOS.setLocalOSParams();
	return localOS;
    }

    /**
     * Fills the shared instance from system properties; any exception is swallowed, leaving the
     * fields not yet reached null.
     */
    public void setLocalOSParams() {
	try {
	    getLocalOS();
	    localOS.java_name = System.getProperty("os.name");

	    // mapping java_name to a platform-specific name

	    localOS.name = VRTSProperties.getProperty( "vrts.osname", null );
	    // The vrts.osname property, when set, replaces the JVM name.
	    if ( localOS.name == null )
		// no platform-specific name available,
		// so name is a direct copy of the java_name above
		localOS.name = localOS.java_name;

	    // Matching ignores case; any unlisted name yields UNKNOWN.
	    if (localOS.name.equalsIgnoreCase("Solaris"))
		type = SOLARIS;
	    else if (localOS.name.equalsIgnoreCase("HP-UX"))
		type = HPUX;
	    else if (localOS.name.equalsIgnoreCase("Digital UNIX"))
		type = DEC;
	    else if (localOS.name.equalsIgnoreCase("DYNIX/ptx"))
		type = DYNIX_PTX;
	    else
		type = UNKNOWN;
	    
	    localOS.arch = System.getProperty("os.arch");    
	    localOS.version = System.getProperty("os.version");
	    localOS.pathSeparator = System.getProperty("path.separator");
	    localOS.fileSeparator = System.getProperty("file.separator");
	    localOS.lineSeparator = System.getProperty("line.separator");
	}
	catch (Exception e) {
	}
    }

    /**
     * Unset fields print as "null".
     */
    public String toString() {
	return name + " " + version + " " + arch;
    }
}
