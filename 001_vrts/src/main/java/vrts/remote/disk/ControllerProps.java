/*
 * GUI-side description of one controller, serializable: its number, its device name and its remote
 * Controller reference. It supplies icons, a ControllerDialog property sheet and a ControllerMenu
 * shared by the menu bar and popup paths. It also defines a two-column grid layout, controller
 * number then name, with matching titles, sort classes and alignments.
 */
package vrts.remote.disk;

import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.widgets.VFrame;
import vrts.vm.menus.ControllerMenu;
import vrts.vm.propsheets.ControllerDialog;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxPropertySheet;

public class ControllerProps
            extends VxPropsGuiObject
            implements Serializable {

    static final long serialVersionUID = -5198508537770350329L;

    public Controller controller;
    public String cnum;
    public String dev;

    private final static String controllerIcon = "controllerClosed.gif" ;

    /**
     * getObject returns the remote controller, not this props object.
     */
    public final Object getObject() { return controller; }

    public String getOpenIconFileName() { return controllerIcon; }
    public String getClosedIconFileName() { return controllerIcon; }
    public String getItemIconFileName() { return controllerIcon; }
    public String getPropertyIconFileName() { return "controllerProp.gif"; }

    /**
     * The dialog gets this object's session, so actions started from the sheet run in the same
     * session.
     */
    public VPropertySheet createPropertySheet(VFrame f) {
        VxPropertySheet d = new ControllerDialog(f, this);
        d.setSession(getSession());
        return d;
    }

    public VxObjectMenu changeSelectedMenu(VMenu mb,
                                            VxSelection sels,
                                            Component invoker ) {
        // objectMenu is inherited. It is created once and then reused, with its session refreshed
        // on every call so it follows the current session.
        if (objectMenu == null )
            objectMenu = new ControllerMenu(getSession());
        else
            objectMenu.setSession(getSession());

        objectMenu.changeMenu(mb, sels ,invoker);
        return objectMenu;
    }

    public VPopupMenu getPopupMenu(
                VxSelection selection,
                Component invoker) {
        if (objectMenu == null)
            objectMenu = new ControllerMenu(getSession());
        else
            objectMenu.setSession(getSession());

        return objectMenu.getPopupMenu( selection, invoker);
    }

    /**
     * Column 0 returns cnum and column 1 returns dev; any other column gives null. listIndex plays
     * no part.
     */
    public String getGridInfo(byte listIndex, int currentColumn) {
        switch (currentColumn) {
            case 0:
                return cnum;
            case 1:
                return dev;
        }
        return null;
    }

    /**
     * These titles, the sort policy and the alignments below must keep the same column order as
     * getGridInfo: index 0 is the controller number and index 1 the device name.
     */
    public Vector getTitles () {
        Vector titles = new Vector();
        titles.addElement("Obj: Controller");
        titles.addElement("Obj: Name"); 
            return titles;
    }

    public Vector getSortPolicy() {
        Vector p = new Vector();
        p.addElement("vrts.gui.util.VAlphaColumnList");
        p.addElement("vrts.gui.util.VAlphaColumnList");
        return p;
    }

    public Vector getColumnAlignment() {
        Vector align = new Vector();
        align.addElement("ALIGNMENT_LEFT");
        align.addElement("ALIGNMENT_RIGHT");
        return align;
    }

    /**
     * The controller number doubles as both short and full name, with no prefix.
     */
    public String getName() { return cnum; }
    public String getFullName() { return getName(); }
    public String getPrefix() { return "";}

    public boolean hasAlert() { return false; }
    /**
     * cnum and dev joined by one space; ControllerImpl.toString returns this.
     */
    public String toString() { return cnum + " " + dev; }
    public String typeString() { return "ControllerProps"; }
}
