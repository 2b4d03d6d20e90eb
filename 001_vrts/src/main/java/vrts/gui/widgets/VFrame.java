/*
 * Sets up an AWT top-level window that takes its background, foreground and font from the shared
 * user preferences and keeps them current. It does this by observing the color, font and units
 * changers and pushing each change down its component tree. Each instance registers itself in a
 * frame table shared by all frames. Closing the window runs cleanupAndExit, then dispose, then
 * cleanup, which undoes every registration. dispose can also dispose an optional parent container
 * once that parent is left with no components.
 */
package vrts.gui.widgets;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Observable;
import java.util.Observer;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VCleanup;
import vrts.gui.util.VColorChanger;
import vrts.gui.util.VFontChanger;
import vrts.gui.util.VFrameTable;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUnitsChanger;
import vrts.gui.util.VUserPreference;
import vrts.gui.util.VWindowUtil;
import vrts.util.Bug;

public class VFrame extends Frame implements WindowListener, Observer, VCleanup {

    /**
     * Optional container given at construction. getParent returns it in place of the AWT parent,
     * and dispose clears it once it has no components.
     */
    private Container parent;

    /**
     * Cursor restored by setWaitCursor(false). If it is null, the default cursor is used instead.
     */
    private Cursor origCursor = VGuiGlobals.defaultCursor;
    private Cursor currentCursor = VGuiGlobals.defaultCursor;
    /**
     * Kept in step by windowIconified and windowDeiconified, so it is only accurate while this
     * frame is still its own window listener.
     */
    private boolean iconified = false;
    /**
     * One table for all frames: each constructor adds the new frame and cleanup removes it.
     */
    private final static VFrameTable frameTable = new VFrameTable();

    /**
     * Static, so all instances share it. The first constructor to run fetches it.
     */
    protected static VUserPreference vup = null;
    protected VColorChanger colorChange = VColorChanger.getColorChanger();
    protected VFontChanger fontChange = VFontChanger.getFontChanger();
    protected VUnitsChanger unitsChange = VUnitsChanger.getUnitsChanger();

    public VFrame() {
	this((String) null);
    }

    /**
     * The string becomes the component name, not the window title, and a null string leaves the
     * default name in place.
     */
    public VFrame(String name) {
	super();
	if (name != null) {
	    setName(name);
	}

	if (vup == null) {
	    vup = VUserPreference.getVUserPreference();
	}

	addWindowListener(this);
	frameTable.addFrame(this);

	setBackground( vup.getColorPreference( "background" ) );
	setForeground( vup.getColorPreference( "foreground" ) );
	setFont( vup.getFontPreference( "systemFont" ) );
	// These three registrations are the ones cleanup deletes. A frame that is never cleaned up
	// stays reachable from the changers.
	colorChange.addObserver( this );
	unitsChange.addObserver( this );
	fontChange.addObserver( this );
    }

    public VFrame(Container parent) {
	this("", parent);
    }

    /**
     * Here the string goes to Frame(String), so it becomes the window title. VFrame(Container)
     * passes an empty title.
     */
    public VFrame(String name, Container parent) {
	super(name);

	if ( vup == null ) {
	    vup = VUserPreference.getVUserPreference();
	}

	this.parent = parent;

	addWindowListener(this);
	frameTable.addFrame(this);

	setBackground( vup.getColorPreference( "background" ) );
	setForeground( vup.getColorPreference( "foreground" ) );
	setFont( vup.getFontPreference( "systemFont" ) );
	colorChange.addObserver(this);
	unitsChange.addObserver(this);
	fontChange.addObserver(this);
    }

    /**
     * Passing true with the useWaitCursor preference off leaves currentCursor as it was, but
     * setCursor still reapplies it.
     */
    public void setWaitCursor(boolean onOff) {

	if (onOff) {
	    if (vup.getBooleanPreference("useWaitCursor")) {
		currentCursor = VGuiGlobals.waitCursor;

	    }
	}
	else {
	    if (origCursor != null) {
		currentCursor = origCursor;
	    }
	    else {
		currentCursor = VGuiGlobals.defaultCursor;
	    }
	}

	setCursor(currentCursor);
    }

    public Cursor getCurrentCursor() {
	return currentCursor;
    }

    /**
     * Hiding and then showing the frame brings an iconified window back. If the frame is not
     * iconified, nothing happens.
     */
    public void deIconify() {

	if (iconified) {
	    setVisible(false);
	    show();
	}
    }

    public boolean isIconified() {
	return iconified;
    }

    public Container getParent() {

	if (parent != null) {
	    return parent;
	}

	return super.getParent();
    }

    public VFrameTable getFrameTable() {
	return frameTable;
    }

    public void preferenceUpdate() {}

    /**
     * Logs the error message and stack trace before showing a dialog for msgKey from the given
     * bundle.
     */
    public void showError(VGuiListResourceBundle rb, String msgKey, 
			  Exception error) {

	Bug.fail(error.getMessage());
	error.printStackTrace();

	VGuiUtil.displayException(this, rb, msgKey, error);
    }

    /**
     * Hiding the frame first keeps it off screen while dispose and cleanup run.
     */
    public void cleanupAndExit() {

	setVisible(false);

	dispose();
    }

    /**
     * Reverses what the constructors set up. dispose calls it, so subclasses that override it
     * should also call this version.
     */
    public void cleanup() {

        if (Bug.DEBUGFINALIZE) {
	    Bug.finalize("\tCleanup: " + this.getClass().getName());
	}

	if (frameTable != null) {
	    frameTable.removeFrame(this);
	}

	if (colorChange != null) {
	    colorChange.deleteObserver(this);
	}

	if (fontChange != null) {
	    fontChange.deleteObserver(this);
	}

	if (unitsChange != null) {
	    unitsChange.deleteObserver(this);
	}

	removeWindowListener(this);
    }

    // called by windowClosing through cleanupAndExit
    public void dispose() {

	// Subclasses should override this to cleanup uniquely
	// created resources.
	cleanup();

	if (Bug.DEBUGFINALIZE) {
	    Bug.finalize("Dispose(VFrame): " + this.getClass().getName() +
			 "[" + getName() + "]");
	    frameTable.printAllFrames();
	}

	// Cleanup runs before the native window is released, so observers and the frame table drop
	// this frame first.
	super.dispose();

	// A frame used as the parent of this VFrame is disposed too
	// once it no longer holds any components.

	if (parent != null) {
	    // Only an empty parent is handled. A VFrame parent is disposed in turn, recursively, and
	    // any empty parent is dropped from the field.
	    if (parent.getComponentCount() == 0) {
		if (Bug.DEBUGTEST) {
		    Bug.test("new Frame used as VFrame parent, dispose it");
		}

		if (parent instanceof VFrame) {
		    ((VFrame)parent).dispose();
		}

		parent = null;
	    }
	}
    }

    // WindowListener Interfaces implementation

    public void windowActivated(WindowEvent event) {}

    public void windowClosed(WindowEvent event) {
    }

    /**
     * The close request is the path to cleanup: cleanupAndExit, then dispose, then cleanup.
     */
    public void windowClosing(WindowEvent event) {
	cleanupAndExit();
    }

    public void windowDeactivated(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
	iconified = false;
    }

    public void windowIconified(WindowEvent event) {
	iconified = true;
    }

    public void windowOpened(WindowEvent event) {
    }

    // end of window touching events

    public void update(Observable obs, Object arg) {

	// Each changer triggers only its own tree update. For example, a font change resets the system
	// font and then updates both the components and the menu bar.
	if (obs instanceof VColorChanger) {
	    setBackground( vup.getColorPreference( "background" ) );
	    setForeground( vup.getColorPreference( "foreground" ) );

	    VWindowUtil.updateComponentTreeColor(this);
	}
	else if (obs instanceof VFontChanger) {
	    // set the font for this parent component
	    setFont( vup.getFontPreference( "systemFont" ) );

	    VWindowUtil.updateComponentTreeFont(this);
	    VWindowUtil.updateMenuTreeFont(getMenuBar());
	}
	else if (obs instanceof VUnitsChanger) {
	    VWindowUtil.updateComponentTreeUnits(this);
	}

	// Runs for every notification, including one from an observable that matched none of the
	// branches.
	repaint();
    }

    /**
     * Removes only the window listener. Observer and frame-table entries are removed only by
     * cleanup.
     */
    protected void finalize() {

	if (Bug.DEBUGFINALIZE) {
	    Bug.finalize("Finalize: " + this.getClass().getName() + "[" + 
			 getName() + "]");
	}

	removeWindowListener(this);
    }

    // Protect against negative locations and bounds, e.g. from
    // popup positions calculated like parentLoc.x - frameWidth.

    public void setLocation(int x, int y) {
	// Only the position is clamped. For example, setLocation(-40, 25) places the frame at (0, 25).
	// Width and height pass through unchanged in setBounds.
	if (x < 0) x = 0;
	if (y < 0) y = 0;

	super.setLocation(x, y);
    }

    public void setBounds(int x, int y, int width, int height) {
	if (x < 0) x = 0;
	if (y < 0) y = 0;

	super.setBounds(x, y, width, height);
    }
}
