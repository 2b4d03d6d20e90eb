/*
 * Shows a three-column grid of launchable commands (object, command, description) in which each
 * row stores a dialog class name as its row user object. When the grid reports a selected cell,
 * selectCell reads that name and passes it to createDialog, which loads the class by name, finds a
 * matching constructor and shows the dialog. Rows are added one at a time with addCommand, or
 * buffered through repeated addCommandForGroup calls and then added together by one
 * addCommandGroup call. Every grid setting goes through the shared MlResources object res, which
 * is cleared and refilled before each setValues call. setWaitCursor sets waitCursorState, and
 * while it is set, mouseMoved shows the wait cursor instead of the hover cursors.
 */
package vrts.vxfw.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Vector;

import mlsoft.mct.MlGridEvent;
import mlsoft.mct.MlGridPos;
import mlsoft.mct.MlResources;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VColumnData;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VBaseGrid;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VGrid;
import vrts.util.Bug;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSessionClient;
import vrts.vxfw.util.VxSessionDialog;

/**
 * VxCmdLauncherBase can handle single and group of commands.
 */
public class VxCmdLauncherBase extends VGrid implements MouseMotionListener, 
							KeyListener, VxSessionClient {
    /**
     * One resource set is reused by every method; each block clears it first so keys from the
     * previous setValues call are not applied again.
     */
    MlResources 	res = new MlResources();
    /**
     * Loaded by createTaskIcons in the constructor before any row exists, and used as the row
     * image for every command row.
     */
    Image		closedIcon;
    /**
     * True only while setWaitCursor(true) has taken effect; mouseMoved checks it first and then
     * shows the wait cursor whatever cell is under the mouse.
     */
    private boolean	waitCursorState = false;
    VxSelection		selection;

    protected VxClientSession		session;
    /**
     * Static, so each new launcher overwrites it; the static createDialog reads it to build error
     * titles.
     */
    protected static VGuiListResourceBundle resource;

    public boolean useContext = true;	// This is used to control
					// whether the selected object is passed
					// as context to the command

    public VxCmdLauncherBase(VxSelection selection) {
	super(400, 8);
	// vup is shared through VBaseGrid and filled only once here; addCommand, updateColor and the
	// cursor code all dereference it.
	if (VBaseGrid.vup == null) {
	    VBaseGrid.vup = VUserPreference.getVUserPreference();
	}
	session = VxClient.getSession();
	VxClient vxclient = VxClient.getVxClient();
	resource = vxclient.resource;
	setSelectPolicy(VSelectPolicy.SELECT_SELF);
	this.selection = selection;

	// Must run before any row is added, because addCommand and addCommandForGroup read closedIcon.
	createTaskIcons(this);
	Vector w = new Vector();
	w.addElement("12c");
	w.addElement("16c");
	w.addElement("75c");
	setColumnWidths(w);
	setHeaderAttributes();

	// Titles are joined with "|", the same separator addCommand and addCommandForGroup use for
	// cell text.
	String titl = resource.getText("Object") + "|" + 
			resource.getText("Command") + "|" +
			resource.getText("Description"); 
	setTitles(titl);
	w.removeAllElements();
	w.addElement("ALIGNMENT_LEFT");
	w.addElement("ALIGNMENT_LEFT");
	w.addElement("ALIGNMENT_LEFT");
	setAlignment(w);

	// Columns 1 to 3 each get a VColumnData built from a class name; if that fails an error is
	// shown, but construction still continues.
	try {
	    String plugin_str = new String("vrts.gui.util.VAlphaColumnList");
	    setColumnData(1, new VColumnData(plugin_str));
	    setColumnData(2, new VColumnData(plugin_str));
	    setColumnData(3, new VColumnData(plugin_str));
	} catch (Exception ex) {
	    (new VFrame()).showError(resource, 
			"Command Launcher", ex);
	} 
	// Registers itself for its own mouse-motion and key events; finalize removes both
	// registrations.
	addMouseMotionListener(this);
	addKeyListener(this);
    }


    /**
     * Builds the row text as obj, name and cmt joined by "|", so "Disk", "Format" and "Erase" give
     * "Disk|Format|Erase", one value per title column.
     */
    public void addCommand(String name, String obj, 
			   String cmt, String grid_str) {
	StringBuffer buf = new StringBuffer();
	buf.append(obj);
	buf.append("|");
	buf.append(name);
	buf.append("|");
	buf.append(cmt);
	int row = addRow(closedIcon, buf.toString());
	

	res.clear();
	res.add("rowType", "CONTENT");
	// Applies to the new row only, through the "row" key; the next two blocks give link color to
	// columns 1 and 2, the same columns mouseMoved treats as clickable.
	res.add("cellBackground", vup.getColorPreference("explorerBackground"));
	res.add("row", row);
	setValues(res);

	res.clear();
	res.add("rowType", "CONTENT");
	res.add("cellForeground", vup.getColorPreference("linkColor"));
	res.add("column", 1);
	res.add("row", row);
	setValues(res);

	res.clear();
	res.add("rowType", "CONTENT");
	res.add("cellForeground", vup.getColorPreference("linkColor"));
	res.add("column", 2);
	res.add("row", row);
	setValues(res);

	res.clear();
	res.add("rowType", "CONTENT");
	res.add("row", row);
	res.add("cellAlignment", "ALIGNMENT_LEFT");
	setValues(res);	

	// This block has no rowType. It stores grid_str on the row, and selectCell later reads it back
	// with getRowData and treats it as a dialog class name.
	res.clear();
	res.add("row", row);
	res.add("rowUserObject", grid_str);
	setValues(res);
    }

    /**
     * These buffers collect rows between addCommandForGroup calls and are handed to addGroupRows;
     * keys gets no entries in this class and is passed on as is.
     */
    private Vector userData = new Vector();
    private Vector images = new Vector();
    private StringBuffer rowContent = new StringBuffer();
    private Vector keys = new Vector();
    // The following is special for commands in the command launcher
    public void addCommandForGroup(String name, String obj, String cmt, 
				   String grid_str) {
	// Each call appends one entry to userData and images and one line "obj|name|cmt\n" to
	// rowContent, so the three stay aligned by position.
	userData.addElement(grid_str);
	rowContent.append(obj);
	rowContent.append("|");
	rowContent.append(name);
	rowContent.append("|");
	rowContent.append(cmt);
	rowContent.append("\n");
	images.addElement(closedIcon);
    }

    /**
     * Sets cellDefaults instead of naming a row, so these colors and alignments apply to the rows
     * addGroupRows then creates. It must follow the addCommandForGroup calls, and it does not
     * reset the buffers.
     */
    public void addCommandGroup() {
	res.clear();
	res.add("rowType", "CONTENT");
	res.add("cellBackground", vup.getColorPreference("explorerBackground"));
	res.add("cellDefaults", true);
	setValues(res);

	res.clear();
	res.add("cellForeground", vup.getColorPreference("linkColor"));
	res.add("cellDefaults", true);
	res.add("column", 1);
	setValues(res);

	res.clear();
	res.add("rowType", "CONTENT");
	res.add("cellDefaults", true);
	res.add("cellForeground", vup.getColorPreference("linkColor"));
	res.add("column", 2);
	setValues(res);

	res.clear();
	res.add("rowType", "CONTENT");
	res.add("cellDefaults", true);
	res.add("cellAlignment", "ALIGNMENT_LEFT");
	setValues(res);
	addGroupRows(userData, images, rowContent, keys);
    }

    /**
     * Follows the ImageObserver contract: it repaints once the image is complete, logs a failed
     * load, and returns false once either ALLBITS or ERROR is set, so no further updates are
     * requested.
     */
    public boolean imageUpdate(Image img, int infoflags,
			       int x, int y, int w, int h) {
	if ((infoflags & ALLBITS) != 0) {
	    repaint();
	}

	if ((infoflags & ERROR) != 0) {
	    Bug.test("CmdLauncher:: Failed in loading image " + img);
	}

	if ((infoflags & (ALLBITS|ERROR)) != 0) {
	    return false;
	}

	return true;
    }
    
    private void createTaskIcons(Component cent) {
	VxIconTable icon_table = VxIconTable.getVxIconTable();
	// Looks up the icon by the name "taskClosed.gif", which also serves as its file name.
	closedIcon = icon_table.getIcon("taskClosed.gif", "taskClosed.gif");
    }
    
    /**
     * Turns the wait cursor on for both the frame and the grid, then leaves exactly the clicked
     * row selected. When the event's rowType is 0 it restores the cursors and launches nothing.
     */
    public void selectCell(MlGridEvent ev) {
	VFrame frame = VGuiUtil.getVFrameParent(this);
	frame.setWaitCursor(true);
	setWaitCursor(true);
	int	row = ev.row;
	deselectAllRows(false);
	selectRow(row, false);
	if (ev.rowType == 0) {
	    frame.setWaitCursor(false);
	    setWaitCursor(false);
	    return;
	}
	// Row data is expected to be the class name stored by addCommand; useContext decides whether
	// the launcher's selection is passed along or null.
	Object obj = getRowData(row);
	if (obj instanceof String) {
	    createDialog(session, frame, (String)obj, 
			useContext ? (selection) : null);
	} else {
	    // Any other row object is only reported, and the cursors are still reset below.
	    Bug.fail("VxCmdLauncherBase:: Pair or BaseDialog instance expected.");
	}
	frame.setWaitCursor(false);
	setWaitCursor(false);
    }
    
    /**
     * Tries constructors in a fixed order and uses the first that exists with exactly these
     * parameter types: (Frame, VxSelection) and (VFrame, VxSelection) only when selection is
     * non-null, then (Frame), then (VFrame), then none. The dialog gets a new VFrame as its
     * parent; the caller's frame is used only for the cursor and error reports. Returns the
     * dialog, or null when the class cannot be loaded.
     */
    public static Object createDialog(VxClientSession session, VFrame frame, String dialogClassString, VxSelection selection) {
	VxSessionDialog	dialog = null;
	Class cls = null;
	try {
	    // If the class cannot be loaded, an error is shown and null is returned before the wait
	    // cursor is ever set.
	    cls = Class.forName(dialogClassString);
	} catch (Exception e) {
	    frame.showError(VxClient.resource, VxDialogUtil.createDialogTitle(
		session.server.getHostName(), resource.getText("Command Launcher")), e);
	    return null;
	}

	try {
	    frame.setWaitCursor(true);
	    // yield is a static method, so this yields the calling thread.
	    Thread.currentThread().yield();
	    VFrame tempFrame = new VFrame();
	    Constructor consDefault = null;
	    boolean found = false;
	    Object args[] = null;

	    // The following block tries different types of constructors.
	    // java.awt.F , VxSel
	    if ( selection != null) {
		try {
		    Class param1Class = Class.forName("java.awt.Frame");
		    Class param2Class = Class.forName("vrts.vxfw.util.VxSelection");
		    consDefault = cls.getDeclaredConstructor(new Class[] {param1Class, 
			param2Class});
		    args = new Object[] {tempFrame, selection};
		    found = true;
		} catch (Exception ex1) {
		}

	    // VF, VxSel
	    if (!found) {
		try {
		    Class param1Class = Class.forName("vrts.gui.widgets.VFrame");
		    Class param2Class = Class.forName("vrts.vxfw.util.VxSelection");
		    consDefault = cls.getDeclaredConstructor(new Class[] {param1Class, 
			param2Class});
		    args = new Object[] {tempFrame, selection};
		    found = true;
		} catch (Exception ex1) {
		}
	    }	
	    }

	    // java.awt.F
	    if (!found) {
		try {
		    Class param1Class = Class.forName("java.awt.Frame");
		    consDefault = cls.getDeclaredConstructor(new Class[] {
			param1Class});
		    args = new Object[] {tempFrame};
		    found = true;
		} catch (Exception ex1) {
		}
	    }

	    // VF
	    if (!found) {
		try {
		    Class param1Class = Class.forName("vrts.gui.widgets.VFrame");
		    consDefault = cls.getDeclaredConstructor(new Class[] {
			param1Class});
		    args = new Object[] {tempFrame};
		    found = true;
		} catch (Exception ex1) {
		}
	    }

	    // no frame
	    if (!found) {
		try {
		    consDefault = cls.getDeclaredConstructor(new Class[] { });
		    args = null;
		    found = true;
		} catch (Exception ex1) {
		}
	    }
	
	    if (found) {
		// With the no-argument constructor, args is null, which newInstance accepts for zero
		// parameters. A class that is not a VxSessionDialog fails the cast, and the outer catch
		// reports it. The session is set before the dialog is shown.
		dialog = (VxSessionDialog) consDefault.newInstance(args);
		dialog.setSession(session);
		// setVisible is invoked reflectively on the dialog's own class
		Class dlgClass =  dialog.getClass();
		// getMethod finds public methods including inherited ones, so setVisible(boolean) resolves
		// even when the dialog class does not declare it itself.
		Method dlgMethod = dlgClass.getMethod("setVisible", new Class[] 
							{Boolean.TYPE});
		Object arglist[] = new Object[1];
		arglist[0] = new Boolean(true);	
		dlgMethod.invoke(dialog, arglist);
	    } else {
		try {
		    dialog = (VxSessionDialog) cls.newInstance();
		    dialog.setSession(session);
		    dialog.setVisible(true);
		} catch (Exception e) {
		    Bug.fail(new StringBuffer("Cannot open dialog:  ")
			     .append(dialogClassString).toString());
		    frame.showError(vrts.vxfw.util.VxClient.resource, 
			VxDialogUtil.createDialogTitle(session.server.getHostName(), 
				resource.getText("Command Launcher")), e);
		}
	    }
	    frame.setWaitCursor(false);
	} catch (Exception e) {
	    frame.setWaitCursor(false);
	    frame.showError(VxClient.resource, VxDialogUtil.createDialogTitle(
		session.server.getHostName(), resource.getText("Command Launcher")), e);
	}
	return dialog;
    }
    
    //---------------------------------------------------------------- 
    //        Key and Mouse Handling
    //----------------------------------------------------------------
    public void keyPressed(KeyEvent e) {
	// With no selection, Up, Down and Enter all just focus and select row 0. Down moves from the
	// last selected row and Up from the first, and each does nothing at the grid's edge. With rows
	// {2,3} selected, Down selects only row 4. Enter selects column 1 of the first selected row.
	int		keyCode = e.getKeyCode();
	int		lastRow = getLastRowNumber();
	getNumRows();
	int[]		rows = getSelectedRows();

	if (rows == null) {
	    setFocus(0,0);
	    selectRow(0, true);
	    return;
	}

	int 		rowSize = rows.length;
	if (rowSize <= 0) {
	    setFocus(0,0);
	    selectRow(0, true);
	    return;
	}

	if (keyCode == KeyEvent.VK_DOWN) {
	    int row = rows[rowSize - 1];
	    if (row == lastRow) {
		return;
	    }
	    deselectAllRows(true);
	    setFocus(row + 1, 0);
	    selectRow(row + 1, true);
	} else if (keyCode == KeyEvent.VK_UP) {
	    int row = rows[0];
	    if (row == 0) {
		return;
	    }
	    deselectAllRows(true);
	    setFocus(row - 1, 0);
	    selectRow(row - 1, true);
	} else if (keyCode == KeyEvent.VK_ENTER) {
	    int row = rows[0];
	    deselectAllRows(true);
	    setFocus(row, 0);
	    selectCell(row, 1, true);	
	}
	
    }
    
    public void keyReleased(KeyEvent e) {}
    
    public void keyTyped(KeyEvent e) {}
    
    public void mouseDragged(MouseEvent e) {}
    
    /**
     * Only positions inside the grid change the cursor. The wait state wins over everything else,
     * and the hand cursor appears only over columns 1 and 2 of rows whose rowType is not 0.
     */
    public void mouseMoved(MouseEvent e) {
	MlGridPos pos = XYToRowColumn(e.getX(), e.getY());
	if (pos == null) {
	    return;
	}
	if (waitCursorState == true) {
	    setCursor(VGuiGlobals.waitCursor);
	    return;
	}
	if ((pos.column != 1) && (pos.column != 2)) {
	    setCursor(VGuiGlobals.defaultCursor);
	    return;
	} 
	int rowType = pos.rowType;
	if (rowType == 0) {
	    setCursor(VGuiGlobals.defaultCursor);
	} else {
	    setCursor(VGuiGlobals.handCursor);
	}
    }
    
    /**
     * Turning the cursor on depends on the useWaitCursor preference. Turning it off always clears
     * the state and cursor, so an off call after a suppressed on call is harmless.
     */
    public void setWaitCursor(boolean state) {
	if (state == true) {
	    if (vup.getBooleanPreference("useWaitCursor") == true) {
		waitCursorState = true;
		setCursor(VGuiGlobals.waitCursor);
	    }
	} else {
	    waitCursorState = false;
	    setCursor(VGuiGlobals.defaultCursor);
	}
    }
    
    /**
     * Re-reads every color preference and reapplies it to the content, heading and footer rows, so
     * a preference change shows up without rebuilding the rows.
     */
    public void updateColor() {
	Color backCol = 
	    vup.getColorPreference("background");
	Color explCol = 
	    vup.getColorPreference("explorerBackground");
	Color foreCol = 
	    vup.getColorPreference("foreground");
	Color linkCol = 
	    vup.getColorPreference("linkColor");
	setBackground(backCol);
	res.clear();
	res.add("rowType", "CONTENT");
	res.add("blankBackground", explCol);
	res.add("cellBackground", explCol);
	res.add("cellForeground", foreCol);
	res.add("selectBackground", vup.getColorPreference("selectionColor"));
	res.add("selectForeground", vup.getColorPreference("selectionForegroundColor"));
	setValues(res);

	// res is deliberately not cleared here, so the same colors that were applied to existing
	// content cells are applied again as defaults for cells created later.
	res.add("cellDefaults", true);
	setValues(res);
	
	res.clear();
	res.add("rowType", "CONTENT");
	res.add("cellForeground", linkCol);
	res.add("column", 1);
	setValues(res);

	res.clear();
	res.add("rowType", "CONTENT");
	res.add("cellForeground", linkCol);
	res.add("column", 2);
	setValues(res);

	res.clear();
	res.add("rowType", "HEADING");
	res.add("cellBackground", backCol);
	res.add("cellForeground", foreCol);
	setValues(res);

	// The heading colors are applied again as row defaults; footer rows get the same treatment
	// only when the grid has footer rows.
	res.add("rowDefaults", true);
	setValues(res);
	
	if (getFooterRows() > 0) {
	    res.clear();
	    res.add("rowType", "FOOTER");
	    res.add("cellBackground", backCol);
	    res.add("cellForeground", foreCol);
	    setValues(res);
	    res.add("rowDefaults", true);
	    setValues(res);
	}
	validate();
	
    }
    
    /**
     * Same two-pass pattern as updateColor: the cell font is applied to existing cells and then as
     * a default, the heading gets its own font, and footer rows a system font.
     */
    public void updateFont() {
	res.clear();
	res.add("cellFont", vup.getFontPreference("userFont"));
	setValues(res);
	res.add("cellDefaults", true);
	setValues(res);
	
	res.clear();
	res.add("rowType", "HEADING");
	res.add("cellFont", vup.getFontPreference("gridHeadingFont"));
	setValues(res);
	
	if (getFooterRows() > 0) {
	    res.clear();
	    res.add("rowType", "FOOTER");
	    res.add("cellFont", vup.getFontPreference("systemFont"));
	    setValues(res);
	}
	validate();
    }
    
    public void updateUnits() {}
    
    /**
     * Unregisters the listeners added in the constructor.
     */
    protected void finalize() throws Throwable{
	if (Bug.DEBUGFINALIZE) {
	    Bug.finalize("Finalize: "+this.getClass().getName());
	}
	removeMouseMotionListener(this);
	removeKeyListener(this);
    }
    
    public VxClientSession getSession() {
	return session;
    }
}
