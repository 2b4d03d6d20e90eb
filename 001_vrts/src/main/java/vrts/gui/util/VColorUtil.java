package vrts.gui.util;

import java.awt.Color;

/**
 * Utility functions to assist in manipulating colors.
 *
 */
public class VColorUtil {

    /******************
     * High-Level API *
     ******************/    

    /**
     * Creates a new <code>Color</code> that
     * is the same as the default <code>brighter</code>
     * method except that is uses 0.5d as its alpha 
     * instead of 0.7d.
     *
     * @return the lighter <code>Color</code>.
     */
    public static Color brighter(Color color) {
        return brighter(color, 0.5d);
    }

    /**
     * Creates a new <code>Color</code> that
     * is the same as the default <code>brighter</code>
     * method except that is uses the alpha specified
     *
     * @return the lighter <code>Color</code>.
     */
    public static Color brighter(Color color, double alpha) {
        // Dividing by alpha scales up: 100 with alpha 0.5 becomes 200, and 200 becomes 400,
        // clamped to 255. A zero channel stays zero, so black is unchanged.
        int r = (int)(color.getRed() * (1.0/alpha));
        int g = (int)(color.getGreen() * (1.0/alpha));
        int b = (int)(color.getBlue() * (1.0/alpha));

        // The clamp is needed because Color rejects components above 255. The result is opaque and
        // the input's alpha is not kept.
        return new Color(Math.min(r, 255), Math.min(g, 255), Math.min(b, 255));
    }

    /**
     * Creates a new <code>Color</code> that
     * is the same as the default <code>darker</code>
     * method except that is uses 0.5d as its alpha 
     * instead of 0.7d.
     *
     * @return the darker <code>Color</code>.
     */
    public static Color darker(Color color) {
        return darker(color, 0.5d);
    }

    /**
     * Creates a new <code>Color</code> that
     * is the same as the default <code>darker</code>
     * method except that is uses the alpha specified
     *
     * @return the darker <code>Color</code>.
     */
    public static Color darker(Color color, double alpha) {
        // Multiplying by alpha 0.5 halves each channel; 201 becomes 100 after truncation.
        int r = (int)(color.getRed() * alpha);
        int g = (int)(color.getGreen() * alpha);
        int b = (int)(color.getBlue() * alpha);

        // The clamp at 0 only matters for a negative alpha. The result is opaque.
        return new Color(Math.max(r, 0), Math.max(g, 0), Math.max(b, 0));
    }

    /**
     * This class is a utility.  All the methods are static and it cannot
     * be constructed.
     */
    private VColorUtil() {
    }
}
