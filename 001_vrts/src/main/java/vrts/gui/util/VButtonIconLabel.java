/*
 * Defines seven icon/label layouts as singleton instances and maps each to and from a fixed name
 * string. convertFromString and convertToString are inverses over the seven names, so
 * convertFromString(x.convertToString()) returns x for every constant.
 */
package vrts.gui.util;

/**
 * Type-safe enumeration of button icon/label layouts.
 */
public class VButtonIconLabel {
    /**
     * These names are the exact, case-sensitive text that convertFromString accepts.
     */
    public static final String ICON_ONLY_STR    = "ICON_ONLY";
    public static final String LABEL_ONLY_STR   = "LABEL_ONLY";
    public static final String LABEL_BOTTOM_STR = "LABEL_BOTTOM";
    public static final String LABEL_RIGHT_STR  = "LABEL_RIGHT";
    public static final String LABEL_LEFT_STR   = "LABEL_LEFT";
    public static final String LABEL_TOP_STR    = "LABEL_TOP";
    public static final String UNKNOWN_STR      = "UNKNOWN";

    public static final VButtonIconLabel ICON_ONLY     = new VButtonIconLabel();
    public static final VButtonIconLabel LABEL_ONLY    = new VButtonIconLabel();
    public static final VButtonIconLabel LABEL_BOTTOM  = new VButtonIconLabel();
    public static final VButtonIconLabel LABEL_RIGHT   = new VButtonIconLabel();
    public static final VButtonIconLabel LABEL_LEFT    = new VButtonIconLabel();
    public static final VButtonIconLabel LABEL_TOP     = new VButtonIconLabel();
    /**
     * Also the result for any unrecognized name.
     */
    public static final VButtonIconLabel UNKNOWN       = new VButtonIconLabel(); // Default

    /**
     * Example: LABEL_RIGHT yields "vrts.gui.util.VButtonIconLabel=LABEL_RIGHT".
     */
    public String toString() {
        return getClass().getName() + "=" + convertToString();
    }
    
    /**
     * Tests the input against each name with equals, so a null labelStr throws
     * NullPointerException and "label_top" falls through to UNKNOWN.
     */
    public static VButtonIconLabel convertFromString( String labelStr ) {
        if( labelStr.equals(ICON_ONLY_STR)) {
            return ICON_ONLY;
        } else if( labelStr.equals(LABEL_ONLY_STR)) {
            return LABEL_ONLY;
        } else if( labelStr.equals(LABEL_BOTTOM_STR)) {
            return LABEL_BOTTOM;
        } else if( labelStr.equals(LABEL_RIGHT_STR)) {
            return LABEL_RIGHT;
        } else if( labelStr.equals(LABEL_LEFT_STR)) {
            return LABEL_LEFT;
        } else if( labelStr.equals(LABEL_TOP_STR)) {
            return LABEL_TOP;
        } else {
            // UNKNOWN_STR itself lands here too, so it still maps to UNKNOWN.
            return UNKNOWN;
        }
    }
    
    /**
     * Compares this by identity against each constant and returns the matching name constant.
     */
    public String convertToString() {
        if( this == ICON_ONLY) {
            return ICON_ONLY_STR;
        } else if( this == LABEL_ONLY) {
            return LABEL_ONLY_STR;
        } else if( this == LABEL_BOTTOM) {
            return LABEL_BOTTOM_STR;
        } else if( this == LABEL_RIGHT) {
            return LABEL_RIGHT_STR;
        } else if( this == LABEL_LEFT) {
            return LABEL_LEFT_STR;
        } else if( this == LABEL_TOP) {
            return LABEL_TOP_STR;
        } else {
            return UNKNOWN_STR;
        }
    }
    
    /**
     * Private so these seven constants stay the only instances, which the == tests rely on.
     */
    private VButtonIconLabel() { }
}
