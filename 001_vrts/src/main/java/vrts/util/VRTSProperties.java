package vrts.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * A choke point for getting the server properties.  I highly recommend 
 * using this class if needing a property so that the same logic 
 * is used to parse the properties file.
 */
public class VRTSProperties {

    // properties
    // --------------------------------

    private static Properties props;

    // static methods
    // --------------------------------

    public static String getProperty(String key) {
        return getProperty(key, null);
    }

    public static String getProperty(String key, String defval) {
        // The first lookup loads the properties; later lookups reuse them.
        if (props == null) getProperties();
        return props.getProperty(key, defval);
    }

    public static boolean getBoolProperty(String key) {
        return getBoolProperty(key, false);
    }

    public static boolean getBoolProperty(String key, boolean defval) {
        if (props == null) getProperties();
        String value = props.getProperty(key);
        return value != null ? StringUtil.stringToBoolean(value) : defval;
    }

    public static int getIntProperty(String key) {
        // Integer.MIN_VALUE is returned when the key is absent.
        return getIntProperty(key, Integer.MIN_VALUE);
    }

    public static int getIntProperty(String key, int defval) {
        if (props == null) getProperties();
        String value = props.getProperty(key);
        // A value that is present but not numeric throws NumberFormatException; only a missing key
        // falls back to defval.
        return value != null ? Integer.parseInt(value) : defval;
    }

    public static Properties getProperties() {

	// only load once
	if (props != null) return props;

	// intialize
	props = new java.util.Properties();

	// get needed system properties ready
	char sep = File.separatorChar;
	String defaultDir = null;
	try { defaultDir = System.getProperty( "vrts.codebase" ); }
	// don't fail if the system property cannot be read
	catch (Exception e) { /* ignore */ }
	// The default directory is recorded under vrts.codebase, so later lookups see the value that
	// was used.
	if (defaultDir == null) { defaultDir = "."; props.put("vrts.codebase", defaultDir); }		
	String defaultDirFile = defaultDir + sep + ".." + sep + "properties";
	String defaultFileName = defaultDir + sep + "properties";
	String currentDirFile = "." + sep + "properties";

	boolean gotDefault = false;

	// load default properties
	try {
	    // Files load in this order, and each load overrides keys from the ones before it:
	    // codebase/../properties, then ./properties, then codebase/properties.
	    File f = new File(defaultDirFile);
	    if (f.exists()) { 
		load(f);
		gotDefault = true; 
	    }
	} catch (Exception e) {/* ignore */}
	try {
	    File f = new File(currentDirFile);
	    if (f.exists()) { 
		load(f);
		gotDefault = true; 
	    }
	} catch (Exception e) {/* ignore */}
	try {
	    File f = new File(defaultFileName);
	
	    if (f.exists()) { 
		load(f);
		gotDefault = true; 
	    }
	} catch (Exception e) {/* ignore */}
	
	// Reached when none of the three files existed, or all of them were empty.
	if ( !gotDefault || props.size() == 0 ) {

	    // cannot continue without properties!
	    Bug.fail( "Could not load default properties from either " + 
		    defaultFileName + " or " + defaultDirFile + " or "  + 
		    currentDirFile+ "." );

	}

	// load any properties under user's home directory
	try {
	    String userDir = System.getProperty( "user.home" );
	    String userFileName = userDir + sep + ".vrts" + sep + "properties";
	    File f = new File(userFileName);
	    if (f.exists()) {
		// User settings load after the defaults, so they override them.
		load(f);
		boolean gotUserProps = true;
	    }
	} catch (Exception e) {/* ignore */}

	// add any system properties
	try {
	    // System properties are copied last and override every file value. Entries that cannot be
	    // read are skipped.
	    Properties sysProps = System.getProperties();
	    for( Enumeration en = sysProps.propertyNames(); en.hasMoreElements(); )
	    {
		String propertyName = (String)en.nextElement();
		try 
		{
		    String propertyValue = System.getProperty( propertyName );
		    if( propertyValue != null )
			props.put( propertyName, propertyValue );
		}
		catch( Exception e ) {}
	    }
	} 
	catch( Exception e) 
	{
	    // Q: are ignoring failures out of security exceptions?
	    // A: yes
	}

	return props;
    }


    /** Adds the settings of that file to props, and closes it. */
    private static void load(File f) throws java.io.IOException {
	FileInputStream in = new FileInputStream(f);
	try { props.load(in); } finally { in.close(); }
    }

    /**
    * Save properties back to a file named "properties" in the vrts
    * dir by convention.
     */
    public static void saveProperties(Properties p, String vrtsDir) 
    {
	 try {
	     // vrtsDir is joined with no separator added, so it must end with one: "conf/" gives
	     // "conf/properties".
	     FileOutputStream out = new FileOutputStream(vrtsDir + "properties");
	     try { p.save(out, "These are the resources for vrts"); } finally { out.close(); }
	 }
	 catch (Exception e)
	 {	    
	     Bug.fail(e + " error saving server properties in " + vrtsDir);
	 }      
      
    }

}
