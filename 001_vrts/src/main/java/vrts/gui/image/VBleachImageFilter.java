package vrts.gui.image;

import java.awt.image.RGBImageFilter;

/**
 * Bleaches an image: each colour component gains the given percentage of its value, up to 255
 * (85 takes 100 up to 185). Alpha is kept.
 */
public class VBleachImageFilter extends RGBImageFilter {

    private int percent;

    public VBleachImageFilter(int percent) {
	this.percent = percent;
	canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int rgb) {
	int a = rgb & 0xff000000;
	int r = bleach((rgb >> 16) & 0xff);
	int g = bleach((rgb >> 8) & 0xff);
	int b = bleach(rgb & 0xff);
	return a | (r << 16) | (g << 8) | b;
    }

    private int bleach(int c) {
	return Math.min(c + c * percent / 100, 255);
    }
}
