package vrts.gui.image;

import java.awt.image.RGBImageFilter;

/**
 * Dissolves an image into its background: every pixel that isn't fully transparent gets the
 * given alpha (0 invisible .. 255 opaque).
 */
public class VDissolveFilter extends RGBImageFilter {

    private int alpha;

    public VDissolveFilter(int alpha) {
	this.alpha = Math.max(0, Math.min(alpha, 255));
	canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int rgb) {
	if ((rgb & 0xff000000) == 0)
	    return rgb;
	return (alpha << 24) | (rgb & 0x00ffffff);
    }
}
