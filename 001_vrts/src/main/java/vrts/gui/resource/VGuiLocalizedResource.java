/*
 * Supplies the default GUI text table, in which every value equals its key. ListResourceBundle
 * reads the rows through getContents, and the inherited getText returns the key itself whenever a
 * lookup misses.
 */
package vrts.gui.resource;

import java.io.Serializable;

/**
 * Default (English) GUI resource.
 *
 */
public class VGuiLocalizedResource 
                    extends VGuiListResourceBundle
                    implements Serializable {
    /**
     * Pins the serialization version rather than letting the JVM derive one.
     */
    static final long serialVersionUID = 8219933302017137012L;

    public Object[][] getContents() { return contents; }
    /**
     * No key contains "Obj: ", so getObj returns the stored String for each row. A null key or
     * value makes ListResourceBundle throw NullPointerException when it loads the table.
     */
    static final Object[][] contents = {
        { "Close", "Close" },

        { "Apply", "Apply" },
        { "Help", "Help" },
        { "Reset", "Reset" },

        { "Error", "Error" },
        { "Warning", "Warning" },
        { "Information", "Information" },

        { "Ok", "Ok" },
        { "Cancel", "Cancel" },
        { "Yes", "Yes" },
        { "YesToAll", "YesToAll" },
        { "No", "No" },

        // labels
        { "Family:", "Family:" },
        { "Style:", "Style:" },
        { "Size:", "Size:" },
        { "Plain", "Plain" },       
        { "Italic", "Italic" },
        { "Bold", "Bold" },
        { "Bold Italic", "Bold Italic" },
        // fonts
        { "Dialog", "Dialog" },
        { "Monospaced", "Monospaced" },
        { "Serif", "Serif" },
        { "SansSerif", "SansSerif" },
        
        { "Red:", "Red:" },
        { "Green:", "Green:" },
        { "Blue:", "Blue:" },
        { "Brightness:", "Brightness:" },

        { "No help available yet", "No help available yet" },
        { "Starting ....", "Starting ...." },
        { "Refresh", "Refresh" },
    }; 
}
