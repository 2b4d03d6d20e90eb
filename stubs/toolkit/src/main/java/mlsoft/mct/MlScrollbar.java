package mlsoft.mct;

import java.awt.Scrollbar;

/**
 * Stand-in for the MCT scrollbar: the plain AWT scrollbar a grid scrolls with.
 */
public class MlScrollbar extends Scrollbar {

    public MlScrollbar(int orientation, int value, int visible, int minimum, int maximum) {
        super(orientation, value, visible, minimum, maximum);
    }
}
