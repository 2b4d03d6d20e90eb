/*
 * Stores GUI preferences as string key/value pairs in a Properties table, with a fallback table
 * that holds the defaults. It converts fonts, colors, dimensions, numbers, booleans, orientations,
 * button labels and string lists to and from text. Values set here win over the fallback table,
 * because getProperty looks at the defaults only when a key is absent from this table. Each getter
 * that takes a default stores it in the fallback table on a miss, so later lookups and
 * defaultsToString see it. User preferences are saved under a folder in the user's home directory,
 * while application defaults are read from a file near the code base and merged into the fallback
 * table.
 */
package vrts.gui.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import vrts.util.Bug;
import vrts.util.StringUtil;
import vrts.util.StringVector;
import vrts.util.VRTSProperties;

public class VProperty extends Properties
{
    /**
     * Starts with an empty fallback table so the getters that record defaults have somewhere to
     * put them.
     */
    VProperty()
    {
    	defaults = new Properties();
    }


    /**
     * The given table becomes the fallback that getProperty consults, and the getters that take a
     * default argument write into it.
     */
    VProperty(Properties defaultProp) {
    	super(defaultProp);
    }


    /**
     * Returns this same object, not a copy, so changes made through the result change these
     * preferences.
     */
    public synchronized Properties convertToProperties() {
	return this;
    }


    /**
     * Copies every entry into the user table, replacing any value already set for the same key;
     * keys must be Strings or the cast fails.
     */
    public synchronized void loadFromProperties(Properties load) {
	if (load == null)
	    return;

	for (Enumeration keys = load.keys(); keys.hasMoreElements();) {
	    String key = (String)keys.nextElement();
	    setStringPreference(key,load.getProperty(key));
	}
    }


    /**
     * Merges into the fallback table instead of replacing it, so defaults not named here survive
     * and user values still take precedence.
     */
    public synchronized void setDefaults(Properties newDefaults) {
	if (newDefaults == null)
	    return;

	for (Enumeration keys = newDefaults.keys(); keys.hasMoreElements();) {
	    String key = (String)keys.nextElement();
	    defaults.put(key,newDefaults.getProperty(key));
	}
    }


    /**
     * Return the stored user preference setting 
     * for the given key, or null if there is none.
     */
    public synchronized
    String getStringPreference(String key) {
        return getProperty(key);
    }

    
    /**
     * On a miss the default is stored in the fallback table, so a later one-argument call returns
     * it too; because the tables are Hashtables, a null defaultVal is rejected.
     */
    public synchronized
    String getStringPreference(String key, String defaultVal) {
        String val = getProperty(key);
	if (val == null) {
	    defaults.put(key, defaultVal);
	    val = defaultVal;
	}

	return val;
    }
    
    
    public synchronized
    void setStringPreference(String key, String value) {
        put(key, value);
    }


    public synchronized
    int getIntPreference(String key, int defaultVal) throws NumberFormatException {
	String val = getProperty(key);
	if (val == null) {
	    defaults.put(key, intToString(defaultVal));
	    return defaultVal;
	} else {
	    return stringToInt(val);
	}
    }
    

    /**
     * Throws NumberFormatException when the key is absent from both tables, because
     * Integer.parseInt rejects null.
     */
    public synchronized
    int getIntPreference(String key) throws NumberFormatException {
        return stringToInt(getProperty(key));
    }


    public synchronized 
    void setIntPreference(String key, int value) {
        put(key, intToString(value));
    }


    /**
     * Accepts only -128 to 127, so a stored "200" throws NumberFormatException.
     */
    public synchronized
    byte getBytePreference(String key) throws NumberFormatException {
        return stringToByte(getProperty(key));
    }


    public synchronized
    byte getBytePreference(String key, byte defaultVal) throws NumberFormatException {
	String val = getProperty(key);
	if (val == null) {
	    defaults.put(key, byteToString(defaultVal));
	    return defaultVal;
	} else
	    return stringToByte(val);
    }


    public synchronized 
    void setBytePreference(String key, byte value) {
        put(key, byteToString(value));
    }
    
    
    /**
     * Any value other than "true" in any letter case yields false, and so does a missing key.
     */
    public synchronized 
    boolean getBooleanPreference(String key) {
        return stringToBoolean(getProperty(key));
    }
    

    public synchronized
    boolean getBooleanPreference(String key, boolean defaultVal) {
	String val = getProperty(key);
	if (val == null) {
	    defaults.put(key, booleanToString(defaultVal));
	    return defaultVal;
	} else {
	    return stringToBoolean(val);
	}
    }
    

    public synchronized
    void setBooleanPreference(String key, boolean value) {
        put(key, booleanToString(value));
    }


    public synchronized
    Font getFontPreference(String key) {
        return stringToFont(getProperty(key));
    }
    

    public synchronized
    Font getFontPreference(String key, Font defaultVal) {
	String val = getProperty(key);
	if (val == null) {
	    defaults.put(key, fontToString(defaultVal));
	    return defaultVal;
	} else
	    return stringToFont(val);
    }


    public synchronized
    void setFontPreference(String key, Font value) {
        put(key, fontToString(value));
    }


    public synchronized
    Color getColorPreference(String key, Color defaultVal) {
	String val = getProperty(key);
	if (val == null) {
	    defaults.put(key, colorToString(defaultVal));
	    return defaultVal;
	} else
	    return stringToColor(val);
    }


    public synchronized
    Color getColorPreference(String key) {
        return stringToColor(getProperty(key));
    }


    public synchronized
    void setColorPreference(String key, Color value) {
        put(key, colorToString(value));
    }


    /**
     * Returns null when the stored text does not split into exactly two comma-separated parts.
     */
    public 
    Dimension getDimensionPreference(String key) throws NumberFormatException {
        return stringToDimension(getProperty(key));
    }
    

    public synchronized
    Dimension getDimensionPreference(String key, Dimension defaultVal) 
	throws NumberFormatException
    {
	String val = getProperty(key);
	if (val == null) {
	    defaults.put(key, dimensionToString(defaultVal));
	    return defaultVal;
	} else
	    return stringToDimension(val);
    }


    public 
    void setDimensionPreference(String key, Dimension value) {
        put(key, dimensionToString(value));
    }


    public 
    void setOrientationPreference(String key, VOrientation value) {
        put(key, orientationToString(value));
    }


    public 
    VOrientation getOrientationPreference(String key) {
        return stringToOrientation(getProperty(key));
    }


    public synchronized
    VOrientation getOrientationPreference(String key, VOrientation defaultVal) {
	String val = getProperty(key);
	if (val == null) {
	    defaults.put(key, orientationToString(defaultVal));
	    return defaultVal;
	} else
	    return stringToOrientation(val);
    }


    public 
    void setButtonIconLabelPreference(String key, VButtonIconLabel value) {
        put(key, value.convertToString());
    }


    public 
    VButtonIconLabel getButtonIconLabelPreference(String key) {
        return VButtonIconLabel.convertFromString(getProperty(key));
    }


    public synchronized
    VButtonIconLabel getButtonIconLabelPreference(String key, VButtonIconLabel defaultVal) {
	String val = getProperty(key);
	if (val == null) {
	    defaults.put(key, defaultVal.convertToString());
	    return defaultVal;
	} else
	    return VButtonIconLabel.convertFromString(val);
    }


    public 
    void setStringListPreference(String key, StringVector value) {
        put(key, stringListToString(value));
    }


    public 
    void setStringListPreference(String key, Vector value) {
        put(key, stringListToString(value));
    }


    public 
    StringVector getStringListPreference(String key) {
        return stringToStringList(getProperty(key));
    }


    public synchronized
    StringVector getStringListPreference(String key, StringVector defaultVal) {
	String val = getProperty(key);
	if (val == null) {
	    defaults.put(key, stringListToString(defaultVal));
	    return defaultVal;
	} else
	    return stringToStringList(val);
    }


    /**
     * Unlike the StringVector overload, this one joins and stores the default, then reads it back
     * and splits it, so the caller gets a new StringVector built from the stored text rather than
     * the Vector it passed.
     */
    public synchronized
    StringVector getStringListPreference(String key, Vector defaultVal) {
	String val = getProperty(key);
	if (val == null) {
	    defaults.put(key, stringListToString(defaultVal));
	    val = getProperty(key);
	} 
	
	return stringToStringList(val);
    }
    

    /**
     * Removes only entries of the user table, so every later lookup falls back to the defaults,
     * which stay untouched.
     */
    public void resetToDefaults() {
	for (Enumeration keys = keys(); keys.hasMoreElements();)
	    remove((String)keys.nextElement());
    }


    /**
     * Lists only keys set in the user table, not keys that exist only as defaults.
     */
    public String toString() {
	StringBuffer buf = new StringBuffer();
	String key;

	buf.append("VProperty:");
	for (Enumeration keys = keys(); keys.hasMoreElements();) {
	    key = (String)keys.nextElement();
	    buf.append("\n\t");
	    buf.append(key);
	    buf.append("=");
	    buf.append(getStringPreference(key));
	}

	return buf.toString();
    }


    /**
     * Walks the default keys but prints the effective value, so a key the user has overridden
     * shows the user's value here.
     */
    public String defaultsToString() {
	StringBuffer buf = new StringBuffer();
	String key;

	buf.append("VProperty Defaults:");
	for (Enumeration keys = defaults.keys(); keys.hasMoreElements();) {
	    key = (String)keys.nextElement();
	    buf.append("\n\t");
	    buf.append(key);
	    buf.append("=");
	    buf.append(getProperty(key));
	}

	return buf.toString();
    }


    /**
     * Expects the name-style-size form written by fontToString; for example "Dialog-1-12" gives
     * Dialog, style 1 and size 12.
     */
    protected Font stringToFont(String fontStr) {
	StringVector fontPieces = StringUtil.splitStringOnChar(fontStr, "-");
	String name  = fontPieces.elementAt(0);
	int style    = Integer.parseInt(fontPieces.elementAt(1));
	int size     = Integer.parseInt(fontPieces.elementAt(2));

	return new Font(name, style, size);
    }


    /**
     * Joins the name, the numeric style and the point size with dashes, so a bold 12-point Dialog
     * font becomes "Dialog-1-12".
     */
    public static
    String fontToString(Font f) {
        StringBuffer buf = new StringBuffer();
        String name     = f.getName();
        int style       = f.getStyle();
        int size        = f.getSize();

        buf.append(name).append("-");
        buf.append(new Integer(style).toString()).append("-");
        buf.append(new Integer(size).toString());

        return buf.toString();
    }


    /**
     * getRGB puts alpha in the top byte, so opaque red yields the eight hex digits "ffff0000".
     */
    public static
    String colorToString(Color c) {
	return Integer.toHexString(c.getRGB());
    }


    /**
     * Drops the first two hex digits, which are the alpha, and parses the rest as RGB; "ffff0000"
     * becomes 0xff0000, an opaque red, so any translucency is lost.
     */
    protected Color stringToColor(String colorStr) {
	return new Color(Integer.parseInt(colorStr.substring(2), 16));
    }


    protected boolean stringToBoolean(String boolStr) {
	return (Boolean.valueOf(boolStr)).booleanValue();
    }


    public static
    String booleanToString(boolean bool) {
	return (bool) ? "true" : "false";
    }


    protected int stringToInt(String intStr) 
	throws NumberFormatException
    {
	return Integer.parseInt(intStr);
    }


    public static
    String intToString(int i) {
	return new Integer(i).toString();
    }


    protected byte stringToByte(String byteStr) 
	throws NumberFormatException
    {
	return Byte.parseByte(byteStr);
    }


    /**
     * Widens to int so the text is the plain decimal value; for example -5 becomes "-5".
     */
    public static
    String byteToString(byte b) {
	return new Integer(b).toString();
    }


    protected VOrientation stringToOrientation(String orientStr) 
    {
	return VOrientation.convertFromString(orientStr);
    }


    public static
    String orientationToString(VOrientation o) {
	return VOrientation.convertToString(o);
    }


    /**
     * Writes width then height separated by a comma, so 640 by 480 becomes "640,480".
     */
    public static
    String dimensionToString(Dimension dim) {
	StringBuffer strBuf = new StringBuffer();
	strBuf.append(new Integer(dim.width).toString()).append(",");
	strBuf.append(new Integer(dim.height).toString());
	return strBuf.toString();
    }


    protected Dimension stringToDimension(String dimStr) 
	throws NumberFormatException 
    {
	StringVector dimStrVect = StringUtil.splitStringOnChar(dimStr, ",");
	if (dimStrVect.size() != 2)
	    return null;

	int width = -1;
	int height = -1;

	width = Integer.parseInt(dimStrVect.elementAt(0));
	height = Integer.parseInt(dimStrVect.elementAt(1));
        return new Dimension(width, height);
    }


    /**
     * Splits on semicolons, the same separator stringListToString joins with, so an item must not
     * contain one if the list is to read back unchanged.
     */
    protected StringVector stringToStringList(String listStr) {
	return StringUtil.splitStringOnChar(listStr, ";");
    }


    protected String stringListToString(Vector list) {
	return StringUtil.joinStringVector(list, ";");
    }


    protected String stringListToString(StringVector list) {
	return StringUtil.joinStringVector(list, ";");
    }
    
    
    /**
     * Checks only that the file exists, at the home-directory path also used by
     * writeUserPreferences and readUserPreferences; the folder is ".vmsa" when
     * vrts.client.localdir is unset.
     */
    public boolean preferenceFileExists(String customFileName) {
	String localDirName = VRTSProperties.getProperty("vrts.client.localdir", 
							 ".vmsa");
	char   sep      = File.separatorChar;
	String userDir  = System.getProperty("user.home");
	StringBuffer tempBuffer = new StringBuffer();
        tempBuffer.append(userDir).append(sep).append(localDirName);
        tempBuffer.append(sep).append(customFileName);
        
        File clientCustomFile = new File(tempBuffer.toString());
        return clientCustomFile.exists();
    }
    

    /**
     * Adds a VERSION entry to this table itself, so the entry is written to the file and also
     * stays in memory after the call.
     */
    public void writeUserPreferences(String   version,
				     String   customFileName,
				     String   comment) 
	throws VException
    {
	String localDirName = VRTSProperties.getProperty("vrts.client.localdir",
							 ".vmsa");
	
	// Add the version.
	put("VERSION", version);
	
	// Get the parent directory.
        char   sep      = File.separatorChar;
        String userDir  = System.getProperty("user.home");
	StringBuffer tempBuffer = new StringBuffer();
        tempBuffer.append(userDir).append(sep).append(localDirName);
        tempBuffer.append(sep);

	// Create the directory, if necessary.
	File userDirFile = new File(tempBuffer.toString());
	// mkdirs also creates any missing parent folders; if the folder cannot be created, VException
	// is thrown before any file is opened.
	if (!userDirFile.isDirectory() && !userDirFile.mkdirs())
	    throw new VException("Cannot create user preference base directory ",
				 userDirFile.toString());

        // Save the user customized properties in the directory.
        File   clientCustomFile = new File(userDirFile, customFileName);
	FileOutputStream clientCustomStream = null;

	try {
	    // Opening the file for output truncates an existing file, and a failure to open it is
	    // caught below as an IOException.
	    clientCustomStream = new FileOutputStream(clientCustomFile);
	    // Properties.save writes only this table's own entries, so the file holds the user
	    // settings and VERSION but no defaults.
	    save(clientCustomStream, comment);

        } catch (IOException e) {
	    throw new VException("Cannot create user preference directory ",
				 clientCustomFile.toString());
	}
	finally {
	    // The stream is closed whether or not the save failed, and errors from close are ignored.
	    if (clientCustomStream != null) 
		try {
		    clientCustomStream.close();
		    clientCustomStream = null;
		} catch (IOException e2) {}	
	}
    }
	

    /**
     * Returns false when the folder or the file cannot be read, true after a successful load, and
     * throws VException on other read errors.
     */
    public boolean readUserPreferences(String customFileName) throws VException {
    	
	String localDirName = VRTSProperties.getProperty("vrts.client.localdir", 
							 ".vmsa");
	char   sep    = File.separatorChar;
	String userDir   = System.getProperty("user.home");
	StringBuffer tempBuffer = new StringBuffer();
        tempBuffer.append(userDir).append(sep).append(localDirName);
        tempBuffer.append(sep);

        // If the customization directory name doesn't already exist, create it.
        File userDirFile = new File(tempBuffer.toString());
	// Even a read creates the preference folder when it is missing.
	if (!userDirFile.isDirectory() && !userDirFile.mkdirs())
	    throw new VException("Cannot create user preference base directory ",
				 userDirFile.toString());

	// If we can read it, let's try to read it.
        if (!userDirFile.canRead()) {
	    Bug.test("Can't read base directory");
            return false;
	}

        // Read the user customized properties.
        File   clientCustomFile = new File(userDirFile, customFileName);
	FileInputStream clientCustomStream = null;

        // canRead is false for a file that does not exist, so a first run with no saved
        // preferences returns false here instead of throwing.
        if (!clientCustomFile.canRead()) {
	    Bug.test("Can't read customization file");
	    return false;
	}
        
	try {
	    clientCustomStream = new FileInputStream(clientCustomFile);
	    // load merges into the user table, overwriting keys already set here and leaving other
	    // keys in place.
	    load(clientCustomStream);
	    return true;

	} catch (FileNotFoundException e) { return false;
	} catch (IOException e) {
	    throw new VException("Cannot create user preference base directory ",
				 userDirFile.toString());
	}
	finally {
	    if (clientCustomStream != null) 
		try {
		    clientCustomStream.close();
		    clientCustomStream = null;
		} catch (IOException ex1) { }
	}
    }


    /**
     * Returns false when the base folder or the file is missing, and throws VException for any
     * other failure while loading.
     */
    public boolean readDefaultPreferences(String customFileName) throws VException, IOException {

	// Get the base location of the application.
	File baseDir = null;
	String vrtsBase = null;
	// System.getProperty can throw SecurityException under a security manager; that is swallowed,
	// vrtsBase stays null, and the search falls back to ".".
	try {
	    vrtsBase = System.getProperty("vrts.codebase");
	} catch (Exception ex) { }

	// With vrts.codebase set to "/opt/app/lib", the search folder becomes its parent,
	// "/opt/app/lib/../", before extra separators are stripped; when the property is unset it is
	// the working directory.
	if (vrtsBase == null)
	    vrtsBase = ".";
	else
	    vrtsBase = vrtsBase + "/../";

	vrtsBase = StringUtil.stripExtraSeparators(vrtsBase);

	// Verify that it is a directory.
	baseDir = new File(vrtsBase);
        if (!baseDir.isDirectory()) return false;

        File customFile = new File(baseDir, customFileName);
	FileInputStream customStream = null;

        try {
            customStream = new FileInputStream(customFile);
            // Loading into a separate table means the file's entries reach only the fallback table
            // through setDefaults, so they never override user values.
            Properties preprocess = new Properties();
	    preprocess.load(customStream);
            setDefaults(preprocess);
            return true;

        } catch (FileNotFoundException e) {
            return false;
        } catch (Exception e) {
	    throw new VException("Cannot read client defaults from ",
				 customFile.toString());
	}
	finally {
	    if (customStream != null)
		try {
		    customStream.close();
		} catch (IOException ex2) { }
	}
    }

}

// EOF
