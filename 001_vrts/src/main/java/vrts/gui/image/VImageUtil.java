package vrts.gui.image;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Image helpers: grabbing pixels, laying an overlay onto an icon, rotating and drawing
 * vertical text.
 */
public class VImageUtil {

    /**
     * Grabs the pixels of the rectangle (x, y, width, height) of image as default RGB ints.
     * Returns null if there is no image or the grab fails.
     */
    public static PixelGrabber createPixelGrabber(Image image, int x, int y,
						  int width, int height) {
	if (image == null)
	    return null;
	PixelGrabber pg = new PixelGrabber(image, x, y, width, height, true);
	try {
	    if (!pg.grabPixels())
		return null;
	} catch (InterruptedException e) {
	    return null;
	}
	return pg;
    }

    /**
     * Takes the rectangle (x, y, width, height) of image and lays the grabbed overlay on it at
     * (ox, oy) of that rectangle; the overlay's transparent pixels let the image show through.
     * With no overlay the rectangle comes back as it is.
     */
    public static Image overlayImage(Component parent, PixelGrabber overlay, Image image,
				     int x, int y, int width, int height,
				     int ox, int oy) {
	PixelGrabber pg = createPixelGrabber(image, x, y, width, height);
	if (pg == null)
	    return image;
	int[] pixels = (int[])pg.getPixels();
	if (overlay != null) {
	    int[] opixels = (int[])overlay.getPixels();
	    int ow = overlay.getWidth();
	    int oh = overlay.getHeight();
	    for (int j = 0; j < oh; j++) {
		int ty = oy + j;
		if (ty < 0 || ty >= height)
		    continue;
		for (int i = 0; i < ow; i++) {
		    int tx = ox + i;
		    if (tx < 0 || tx >= width)
			continue;
		    int p = opixels[j * ow + i];
		    if ((p & 0xff000000) != 0)
			pixels[ty * width + tx] = p;
		}
	    }
	}
	return parent.createImage(new MemoryImageSource(width, height, pixels, 0, width));
    }

    /**
     * Turns image a quarter turn counter-clockwise, so text drawn in it reads upwards.
     */
    public static Image rotateImageMinus90(Component parent, Image image) {
	int w = image.getWidth(null);
	int h = image.getHeight(null);
	PixelGrabber pg = createPixelGrabber(image, 0, 0, w, h);
	if (pg == null)
	    return image;
	w = pg.getWidth();
	h = pg.getHeight();
	int[] src = (int[])pg.getPixels();
	int[] dst = new int[w * h];
	for (int y = 0; y < h; y++)
	    for (int x = 0; x < w; x++)
		dst[(w - 1 - x) * h + y] = src[y * w + x];
	return parent.createImage(new MemoryImageSource(h, w, dst, 0, h));
    }

    /**
     * Draws text in font and colours on an image and turns it to read upwards. Returns null
     * while parent can't make images yet.
     */
    public static Image createVerticalTextImage(Component parent, String text, Font font,
						Color background, Color foreground) {
	FontMetrics fm = parent.getFontMetrics(font);
	int tw = fm.stringWidth(text) + 4;
	int th = fm.getHeight() + 2;
	Image img = parent.createImage(tw, th);
	if (img == null)
	    return null;
	Graphics g = img.getGraphics();
	g.setColor(background);
	g.fillRect(0, 0, tw, th);
	g.setColor(foreground);
	g.setFont(font);
	g.drawString(text, 2, 1 + fm.getAscent());
	g.dispose();
	return rotateImageMinus90(parent, img);
    }
}
