package vrts.gui.image;

/**
 * Thrown when an image can't be loaded or isn't complete.
 */
public class VImageException extends Exception {

    public VImageException(String s) {
	super(s);
    }
}
