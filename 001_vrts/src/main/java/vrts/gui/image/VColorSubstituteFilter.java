package vrts.gui.image;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Replaces one colour of an image by another, keeping each pixel's alpha. The pair is set with
 * setSubstituteColor; until then the image passes unchanged.
 */
public class VColorSubstituteFilter extends RGBImageFilter {

    private int oldRGB;
    private int newRGB;
    private boolean set = false;

    public VColorSubstituteFilter() {
	canFilterIndexColorModel = true;
    }

    public void setSubstituteColor(Color oldColor, Color newColor) {
	oldRGB = oldColor.getRGB() & 0x00ffffff;
	newRGB = newColor.getRGB() & 0x00ffffff;
	set = true;
    }

    public int filterRGB(int x, int y, int rgb) {
	if (set && (rgb & 0x00ffffff) == oldRGB)
	    return (rgb & 0xff000000) | newRGB;
	return rgb;
    }
}
