/*
 * Supplies the text table for French locales. Its keys match the default bundle and each value
 * equals its key, so getText yields the same strings as the default bundle.
 */
package vrts.gui.resource;

/**
 * GUI resource for the French locale.
 *
 */
public class VGuiLocalizedResource_fr extends VGuiListResourceBundle {
    /**
     * Returns the shared static array, so all instances read the same rows.
     */
    public Object[][] getContents() { return contents; }
    /**
     * None of these keys contains "Obj: ", so getObj hands back plain Strings.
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
