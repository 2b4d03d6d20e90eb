package vrts.gui.util;

import java.awt.Frame;
import java.awt.Image;
import java.awt.image.ImageObserver;

import vrts.util.Bug;

/** Class for image observer. Just gives you Image to finish.
 */
public class VImageUpdateObserver extends Frame {
    String	where = "VImageUpdateObserver";
    
    public VImageUpdateObserver (String where) {
        super();
        this.where = where;
    }

    /** Image observer.
     * OBS! Does not do much yet.
     *
     * @see ImageObserver#imageUpdate
     */
    public boolean imageUpdate (Image image, int infoflags, int x, int y, int width, int height) {

        // Repaints only once the whole image has arrived, not on partial updates.
        if ((infoflags & ImageObserver.ALLBITS) != 0)
	    repaint();

        if ((infoflags & ImageObserver.ERROR) != 0) {
	    Bug.test (where + ":: Failed in loading image "+image);
        }

        // Returning false tells AWT that no more updates are wanted, once the image is complete or
        // has failed. True keeps the updates coming.
        if ((infoflags & (ImageObserver.ALLBITS | ImageObserver.ERROR)) != 0)
	    return false;
        else
	    return true;

    }

}
