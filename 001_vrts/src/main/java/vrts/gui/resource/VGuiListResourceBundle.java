package vrts.gui.resource;

import java.io.Serializable;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;

import vrts.util.Bug;

/**
 * Base class for the GUI list resource bundles. Missing text resources
 * fall back to their key, and keys containing "Obj: " are turned into
 * VLabelWithSize objects.
 */
public abstract class VGuiListResourceBundle extends ListResourceBundle
    implements Serializable {
    /**
     * Fixed serialVersionUID; changing it makes previously serialized instances fail to
     * deserialize.
     */
    static final long serialVersionUID = 4866504420542620044L;

    /**
    * Retrieves the specified string.
    *
    * @param key - the key for the desired string
    * @exception NullPointerException if <code>key</code> is <code>null</code>
    * @return the string for the given key. If the resource is not found
    *  the key itself is returned so the application can go on; this might
    *  mean that some text shows up in english in the i18n version.
    */
    public String getText(String key) {
        String value;

        try {
            // getString throws ClassCastException, which is not caught here, when the entry is not
            // a String.
            value = getString(key);
        }
        catch(MissingResourceException e) {
            Bug.i18n("The resource, " + key + ", can not be located!");
            value = key; // return key instead. See description above
        }
        
        return value;
    }
    
    /**
    * Retrieves the specified object.  The calling object is responsible
    * for knowing what type is being returned.
    *
    * @param key - the key for the desired object
    * @exception NullPointerException if <code>key</code> is <code>null</code>
    * @return the object for the given key
    */
    public Object getObj(String key) {
		// Stays null when the key is missing, so a missing "Obj: " key still yields a label built
		// from the key.
		Object value = null;
		
        try {
			value = super.getObject(key);
        }
        catch(MissingResourceException e) {
            Bug.i18n("The object, " + key + ", can not be located!");
        }
        
		// The idea here is to convert a special formatted String(s) 
		// which contain an "Obj: " into a VLabelWithSize object. The object
		// can then be used by VButton to set at default buton width, even
		// when the label is changed as a result of the button being
		// pushed.
		if ( (value instanceof String) || (value == null) ) {
			int i;

			// Search the key to see if it is a "Obj: " call.
			// If it is not, return what is there or null.
			i = key.indexOf("Obj: ");

			if (i >= 0) {
				String size, btext;

				// String contains "Obj: ", get a VLabelWithSize.
				btext = (String) value;
				if (value == null) {
					// With no entry, the label is the key minus its first five characters, the
					// length of "Obj: ".
					btext = key.substring(5);
				}
				
				// Width is the label length plus 4, suffixed "c"; for example "Apply" (5 chars)
				// gives "9c".
				size = Integer.toString(btext.length()+4) + "c";
				
				// Return the label and its default size
				return new VLabelWithSize(btext, size);
			}
		}
        
        return value;
    }
}
