package vrts.gui.image;

import java.awt.image.RGBImageFilter;

/**
 * Darkens an image: each colour component loses the given percentage of its value (40 takes
 * 200 down to 120). Alpha is kept.
 */
public class VDarkenImageFilter extends RGBImageFilter {

    private int percent;

    public VDarkenImageFilter(int percent) {
	this.percent = percent;
	canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int rgb) {
	int a = rgb & 0xff000000;
	int r = darken((rgb >> 16) & 0xff);
	int g = darken((rgb >> 8) & 0xff);
	int b = darken(rgb & 0xff);
	return a | (r << 16) | (g << 8) | b;
    }

    private int darken(int c) {
	return Math.max(c - c * percent / 100, 0);
    }
}
