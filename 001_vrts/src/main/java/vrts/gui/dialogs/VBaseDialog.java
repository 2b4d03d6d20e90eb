package vrts.gui.dialogs;

import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;

/**
 * Base dialog that listens to its own window events; closing the window calls cleanupAndExit.
 */
public abstract class VBaseDialog extends Dialog implements WindowListener
{
    protected static VGuiListResourceBundle guiResource = VGuiGlobals.guiLocalizedResource;
    protected VFrame parent;
    private static int count = 1;
    protected boolean modal = false;

    public VBaseDialog(VFrame parentFrame, boolean modal) {
        this(parentFrame, "", modal);
    }

    public VBaseDialog(VFrame parentFrame, String title, boolean modal) {

        super(parentFrame, title, modal);

        this.modal = modal;
        this.parent = parentFrame;

        // Self-registration lets windowClosing dispose the dialog. dispose removes it again.
        addWindowListener(this);

    }

    public void setVisible(boolean visible) {
        if (visible) {
            // The dialog is packed before each show so it opens at its preferred size.
            this.pack();
        }
        super.setVisible(visible);
    }

    public void dispose() {
        if (Bug.DEBUGFINALIZE) {
            Bug.finalize("Dispose(VBaseDialog): " + getClass().getName());
        }

        super.dispose();

        removeWindowListener(this);
    }

    public void cleanupAndExit() {
        // parent is cleared before dispose, so any dispose override already sees it as null.
        parent = null;
        dispose();
    }

    /**
        This is a function from the interface WindowListener, --- stub.
    */

    public void windowActivated(WindowEvent we) {}

    /**
        This is a function from the interface WindowListener, --- stub.
    */

    public void windowClosed(WindowEvent we) {}

    /**
        This is a function from the interface WindowListener that closes the dialog
        through cleanupAndExit. Subclasses may override this to provide their own cleanup code.
    */

    public void windowClosing(WindowEvent we) {
         cleanupAndExit();
    }

    /**
        This is a function from the interface WindowListener, --- stub.
    */

    public void windowDeactivated(WindowEvent we) {}

    /**
        This is a function from the interface WindowListener, --- stub.
    */

    public void windowDeiconified(WindowEvent we) {}

    /**
        This is a function from the interface WindowListener, --- stub.
    */

    public void windowIconified(WindowEvent we) {}

    /**
        This is a function from the interface WindowListener, --- stub.
    */

    public void windowOpened(WindowEvent we) {}

    /**
     * Move the component to a new location. The
     * top-left corner of the new location is specified by
     * the <b>x</b> and <b>y</b>
     * coordinates in the coordinate space of this component's parent.
     * Negative coordinates are clamped to zero.
     *
     * @param x the <i>x</i> coordinate of the new location
     * @param y the <i>y</i> coordinate of the new location
     * @see #getLocation
     * @see #setBounds
     */

    public void setLocation(int x, int y) {
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }

        super.setLocation(x, y);
    }


    /**
     * Moves and resizes this component.
     * @param x the new <i>x</i> coordinate.
     * @param y the new <i>y</i> coordinate.
     * @param width the new <code>width</code>
     * @param height the new <code>height</code>
     */
    public void setBounds(int x, int y, int width, int height) {
        // Same clamping as setLocation; width and height pass through unchanged. For example, x =
        // -100 places the dialog at x = 0.
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }

        super.setBounds(x, y, width, height);
    }

}
