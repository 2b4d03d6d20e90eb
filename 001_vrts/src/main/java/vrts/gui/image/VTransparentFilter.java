package vrts.gui.image;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Makes the pixels of one colour (usually the background an image was drawn on) transparent.
 */
public class VTransparentFilter extends RGBImageFilter {

    private int rgb;

    public VTransparentFilter(Color color) {
	rgb = color.getRGB() & 0x00ffffff;
	canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int pixel) {
	if ((pixel & 0x00ffffff) == rgb)
	    return pixel & 0x00ffffff;
	return pixel;
    }
}
