/*
 * Defines nine alignment positions as singleton instances compared by identity. They cover the
 * left, center and right spots of a middle, top and bottom row. toString gives a class-qualified
 * name for each and convertToString gives the bare constant name, and both find the name by
 * testing this against each constant in turn.
 */
package vrts.gui.util;

/**
 * Type-safe enumeration of alignment values.
 */
public class VAlignment {
    /**
     * Constants hold no state, and a private constructor keeps these nine the only instances, so
     * == is the sole equality test.
     */
    public static final VAlignment ALIGNMENT_LEFT          = new VAlignment(); // Left/Center
    public static final VAlignment ALIGNMENT_CENTER        = new VAlignment(); // Up/Center/Down
    public static final VAlignment ALIGNMENT_RIGHT         = new VAlignment(); // Right/Center
    public static final VAlignment ALIGNMENT_TOP_LEFT      = new VAlignment(); // Up/Left Corner
    public static final VAlignment ALIGNMENT_TOP_CENTER    = new VAlignment(); // Up/Left/Right
    public static final VAlignment ALIGNMENT_TOP_RIGHT     = new VAlignment(); // Up/Right Corner
    public static final VAlignment ALIGNMENT_BOTTOM_LEFT   = new VAlignment(); // Down/Left Corner
    public static final VAlignment ALIGNMENT_BOTTOM_CENTER = new VAlignment(); // Down/Left/Right
    public static final VAlignment ALIGNMENT_BOTTOM_RIGHT  = new VAlignment(); // Down/Right Corner

    /**
     * Example: ALIGNMENT_TOP_RIGHT yields "vrts.gui.util.VAlignment=ALIGNMENT_TOP_RIGHT".
     */
    public String toString() {
        if( this == ALIGNMENT_LEFT) {
            return getClass().getName() + "=ALIGNMENT_LEFT";
        } else if( this == ALIGNMENT_CENTER) {
            return getClass().getName() + "=ALIGNMENT_CENTER";
        } else if( this == ALIGNMENT_RIGHT) {
            return getClass().getName() + "=ALIGNMENT_RIGHT";
        } else if( this == ALIGNMENT_TOP_LEFT) {
            return getClass().getName() + "=ALIGNMENT_TOP_LEFT";
        } else if( this == ALIGNMENT_TOP_CENTER) {
            return getClass().getName() + "=ALIGNMENT_TOP_CENTER";
        } else if( this == ALIGNMENT_TOP_RIGHT) {
            return getClass().getName() + "=ALIGNMENT_TOP_RIGHT";
        } else if( this == ALIGNMENT_BOTTOM_LEFT) {
            return getClass().getName() + "=ALIGNMENT_BOTTOM_LEFT";
        } else if( this == ALIGNMENT_BOTTOM_CENTER) {
            return getClass().getName() + "=ALIGNMENT_BOTTOM_CENTER";
        } else if( this == ALIGNMENT_BOTTOM_RIGHT) {
            return getClass().getName() + "=ALIGNMENT_BOTTOM_RIGHT";
        } else {
            // Unlike the named cases, this fallback carries no class-name prefix.
            return "UNKNOWN";
        }
    }
    
    /**
     * Returns the constant's field name with no prefix, so the result matches the field name
     * exactly. For example, ALIGNMENT_CENTER gives "ALIGNMENT_CENTER".
     */
    public String convertToString() {
        if( this == ALIGNMENT_LEFT) {
            return "ALIGNMENT_LEFT";
        } else if( this == ALIGNMENT_CENTER) {
            return "ALIGNMENT_CENTER";
        } else if( this == ALIGNMENT_RIGHT) {
            return "ALIGNMENT_RIGHT";
        } else if( this == ALIGNMENT_TOP_LEFT) {
            return "ALIGNMENT_TOP_LEFT";
        } else if( this == ALIGNMENT_TOP_CENTER) {
            return "ALIGNMENT_TOP_CENTER";
        } else if( this == ALIGNMENT_TOP_RIGHT) {
            return "ALIGNMENT_TOP_RIGHT";
        } else if( this == ALIGNMENT_BOTTOM_LEFT) {
            return "ALIGNMENT_BOTTOM_LEFT";
        } else if( this == ALIGNMENT_BOTTOM_CENTER) {
            return "ALIGNMENT_BOTTOM_CENTER";
        } else if( this == ALIGNMENT_BOTTOM_RIGHT) {
            return "ALIGNMENT_BOTTOM_RIGHT";
        } else {
            // Reachable only by an instance beyond the nine constants, and it returns the same
            // text as toString's fallback.
            return "UNKNOWN";
        }
    }

    /**
     * Private so no code outside this class can add values beyond the nine constants.
     */
    private VAlignment() { }
}
