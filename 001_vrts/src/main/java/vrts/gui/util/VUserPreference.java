/*
 * Holds the application's user preference defaults as a single shared instance built on VProperty.
 * Construction fills the inherited defaults map with string-encoded values: plain text, colors,
 * bytes, booleans, fonts, integers, an orientation and width,height pairs, with non-text values
 * passed through VProperty's static encoders. getVUserPreference creates the instance lazily on
 * first use, resetToDefaults delegates to the inherited clear(), and stringToFont turns a
 * dash-separated font string back into a Font.
 */
package vrts.gui.util;

import java.awt.Color;
import java.awt.Font;

import vrts.util.StringUtil;
import vrts.util.StringVector;

/**
 * Class to hold user preferences
 */
public class VUserPreference extends VProperty {
    /**
     * Return the <code>VUserPreference</code> singleton.
     *
     * @return VUserPreference singleton
     */
    public static VUserPreference getVUserPreference() {
        // The first call runs the private constructor, which fills the defaults; every later call
        // returns that same instance, so all callers share one preference object.
        if (current == null) {
            current = new VUserPreference();
        }
        return current;
    }

    /**
     * Reset Preferences to defaults
     */
    public void resetToDefaults() {
	clear();
    }

    /**
     * Expects the font name, the numeric style and the point size in that order, separated by "-".
     * For example "SansSerif-1-12" gives Font("SansSerif", Font.BOLD, 12). A null input returns
     * null, while too few parts or a non-numeric style or size makes elementAt or parseInt throw.
     */
    protected Font stringToFont(String s) {
	if (s == null) {
	    return null;
	}
	StringVector sv = StringUtil.splitStringOnChar(s, "-");
	String fontName = sv.elementAt(0);
	int style = Integer.parseInt(sv.elementAt(1));
	int pointSize = Integer.parseInt(sv.elementAt(2));
	return new Font(fontName, style, pointSize);
    }

    /**
     * Private so that getVUserPreference is the only way to obtain an instance; it loads every
     * default key once at construction.
     */
    private VUserPreference() {
        buildVUserPreference();
    }

    /**
     * Each put stores the default under a fixed key, and any key already present is replaced, so
     * running this method again restores the same values rather than adding duplicates.
     */
    public void buildVUserPreference() {

        defaults.put("colorSelectorTitle", "Color Selector");
        defaults.put("errorAreaIconName", "errorWarning.gif");
        defaults.put("errorDialogIconName", "errorDialog.gif");
        defaults.put("fontSelectorTitle", "Font Selector");
        defaults.put("infoAreaIconName", "infoWarning.gif");
        defaults.put("infoDialogIconName", "infoDialog.gif");
        defaults.put("questionDialogIconName", "questionDialog.gif");
        defaults.put("userEmailAddress", "root");
        defaults.put("warningAreaIconName", "warningWarning.gif");
        defaults.put("warningDialogIconName", "warningDialog.gif");

        // colors
	
        defaults.put("background", 
                     VProperty.colorToString(Color.lightGray));  
        defaults.put("cellDiscriminatorColor",
                     VProperty.colorToString(new Color(220,220,220)));        
        defaults.put("connectingLineColor", 
                     VProperty.colorToString(new Color(0, 0, 100)));   
        defaults.put("explorerBackground", 
                     VProperty.colorToString(Color.white));
        defaults.put("foreground", 
                     VProperty.colorToString(Color.black));
        defaults.put("linkColor", 
                     VProperty.colorToString(Color.blue));
        defaults.put("progressColor", 
                     VProperty.colorToString(Color.blue));
        defaults.put("projectionColor", 
                     VProperty.colorToString(new Color(0, 165, 0)));
        // Color(int) reads only the low 24 bits as RGB and sets alpha to 255, so the leading ff is
        // ignored and the selection color is red 0, green 0, blue 0x78 (120).
        defaults.put("selectionColor", 
                     VProperty.colorToString(new Color(0xff000078)));
        defaults.put("selectionForegroundColor", 
                     VProperty.colorToString(Color.white));

        // Misc.

        defaults.put("displaySizeUnit",
                     VProperty.byteToString((byte)5));
        defaults.put("inputSizeUnit",
                     VProperty.byteToString((byte)0));

        // Booleans

        defaults.put("disableActionOnApply", "true");
        defaults.put("dockToolbar", "true");
        defaults.put("exceptionErrorScrollbars", "true");
        defaults.put("gainFocusSelectAll", "true");
        defaults.put("explorerDisplayFullPath", "true");
        defaults.put("showConfirmationDialogs", "true");
        defaults.put("showToolbar", "true");
        defaults.put("splitterContinuousLayout", "true");
        defaults.put("useWaitCursor", "true");
        defaults.put("useGridHeadingHighlightColor", "true");

        // Fonts

	int fSize = 12;
	// All default fonts are SansSerif except fixedFont, and their sizes derive from fSize 12:
	// categoryHeaderFont 13, systemTitleFont 14, toolbarFont 11, and the rest 12.
	Font boldFont = new Font("SansSerif", Font.BOLD, fSize);
	Font italicFont = new Font("SansSerif", Font.ITALIC, fSize);
	Font boldItalicFont = new Font("SansSerif", Font.BOLD | Font.ITALIC, 
				       fSize);

        defaults.put("categoryHeaderFont", 
		     VProperty.fontToString(new Font("SansSerif", 
						     Font.BOLD | Font.ITALIC,
						     fSize + 1)));
        defaults.put("fixedFont", 
		     VProperty.fontToString(new Font("Monospaced",  
						     Font.PLAIN, fSize)));
        defaults.put("graphicsDisplayFont", 
		     VProperty.fontToString(boldFont));
        defaults.put("gridFooterFont", 
		     VProperty.fontToString(italicFont));
        defaults.put("gridHeadingFont", 
		     VProperty.fontToString(boldFont));
        defaults.put("gridHeadingHighlightFont", 
		     VProperty.fontToString(boldItalicFont));
        defaults.put("systemFont", 
		     VProperty.fontToString(boldFont));
	defaults.put("systemTitleFont", 
		     VProperty.fontToString(new Font("SansSerif",
						     Font.BOLD,
						     fSize + 2)));
	defaults.put("toolbarFont", 
		     VProperty.fontToString(new Font("SansSerif", Font.BOLD,
						     fSize - 1)));
	defaults.put("userFont", 
		     VProperty.fontToString(new Font("SansSerif", 
						     Font.PLAIN, fSize)));

        // Integers

        defaults.put("buttonMarginHeight", "0");
        defaults.put("buttonMarginWidth", "3");
        defaults.put("comboBoxVisibleSize", "5");        
        defaults.put("detailedSizePrecision", "3");        
        defaults.put("displaySizePrecision", "1");

        // Stored through intToString, while the other integer defaults above are written directly
        // as literal strings.
        defaults.put("explorerCenterDividerPosition",
                     VProperty.intToString(30));

        defaults.put("fontSelectorLargestPoint", "36");
        defaults.put("fontSelectorSmallestPoint", "1");

        // Miscellanea

        defaults.put("scrollbarWidth", "18");
        // The toolbar button display mode is stored as the bare text "LABEL_BOTTOM", whereas the
        // orientation is encoded with orientationToString.
        defaults.put("toolbarButtonDisplay", "LABEL_BOTTOM");
        defaults.put("toolbarOrientation", 
                     VProperty.orientationToString(VOrientation.TOP));

        // Dimensions

	defaults.put("exceptionErrorTextSize", "60,10");
        // Dimension defaults are single "width,height" strings, for example "550,300" for the grid
        // panel and "16,16" for the small group images.
        defaults.put("gridPanelSize", "550,300");
        defaults.put("largeGroupImageSize", "36,36");
        defaults.put("smallGroupImageSize", "16,16");
    }

    // VUserPreference singleton
    private static VUserPreference current = null;
}
