package vrts.gui.resource;

/**
 * This is a sample resource which is localized into Japanese.
 *
 */
public class VGuiLocalizedResource_ja extends VGuiListResourceBundle {
    /**
     * Keys must stay identical to the base bundle, since callers look them up by those strings.
     */
    public Object[][] getContents() { return contents; }
    /**
     * Values are Unicode escapes and each trailing comment names the key. The logical font names
     * are kept identical to their keys, as in every bundle, and labels keep the trailing colon of
     * their keys.
     */
    static final Object[][] contents = {
        { "Close", "\u9589\u3058\u308b" },      // Close

        { "Apply", "\u9069\u7528" },            // Apply
        { "Help", "\u30d8\u30eb\u30d7" },       // Help
        { "Reset", "\u30ea\u30bb\u30c3\u30c8" },  // Reset

        { "Error", "\u30a8\u30e9\u30fc" },      // Error
        { "Warning", "\u8b66\u544a" },          // Warning
        { "Information", "\u60c5\u5831" },      // Information

        { "Ok", "\u4e86\u89e3" },               // Ok
        { "Cancel", "\u53d6\u308a\u6d88\u3057" },   // Cancel
        { "Yes", "\u306f\u3044" },              // Yes
        { "YesToAll", "\u3059\u3079\u3066\u306f\u3044" }, // YesToAll
        { "No", "\u3044\u3044\u3048" },          // No


        // labels
        { "Family:", "\u30d5\u30a1\u30df\u30ea:" },             // Family:
        { "Style:", "\u30b9\u30bf\u30a4\u30eb:" },              // Style:
        { "Size:", "\u30b5\u30a4\u30ba:" },                    // Size:

        { "Plain", "\u30d7\u30ec\u30fc\u30f3" },               // Plain
        { "Italic", "\u30a4\u30bf\u30ea\u30c3\u30af" },          // Italic
        { "Bold", "\u592a\u5b57" },                         // Bold
        { "Bold Italic", "\u592a\u5b57\u30a4\u30bf\u30ea\u30c3\u30af" },   // Bold Italic
        // fonts
        { "Dialog", "Dialog" },
        { "Monospaced", "Monospaced" },
        { "Serif", "Serif" },
        { "SansSerif", "SansSerif" },
        
        { "Red:", "\u8d64:" },                // Red:
        { "Green:", "\u7dd1:" },              // Green:
        { "Blue:", "\u9752:" },               // Blue:
        { "Brightness:", "\u8f1d\u5ea6:" },      // Brightness:

        { "No help available yet", "\u73fe\u5728\u3053\u306e\u30d8\u30eb\u30d7\u306f\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093\u3002" },     // No help available yet
        { "Starting ....", "\u958b\u59cb ...." },       // Starting ....
        { "Refresh", "\u518d\u8868\u793a" },             // Refresh
    }; 
}
