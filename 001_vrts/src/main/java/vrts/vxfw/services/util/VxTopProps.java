/*
 * Holds a display name for a top-level GUI entry and answers every property-object query with a
 * fixed value: icon file names, one sort-policy class name, no menus, no titles and no alert. The
 * full name is the same as the plain name.
 */
package vrts.vxfw.services.util;

import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;

public class VxTopProps extends VxPropsGuiObject implements Serializable {
    static final long serialVersionUID = 7662737690363271653L;
    String name;
    public VxTopProps(String s) {
        name = s;
    }

    public Object getObject() {
        // Returns the Class object, so every instance yields the same value whatever its name.
        return getClass();
    }

    public String getItemIconFileName() {
        return "veritasClosed.gif";
    }

    public String getPropertyIconFileName() {
        return null;
    }

    public String getClosedIconFileName() {
        return "veritasClosed.gif";
    }

    public String getOpenIconFileName() {
        return "veritasOpen.gif";
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return getName();
    }

    public VxObjectMenu changeSelectedMenu(VMenu vmenu, VxSelection vxselection,
			Component compo){
         return null;
    }

    public VPopupMenu getPopupMenu(VxSelection vxselection, Component c) {
        return null;
    }

    public Vector getSortPolicy() {
        // A new vector is built on each call and holds one sort-policy class name.
        Vector<String> vector = new Vector<String>();
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        return vector;
    }

    public boolean hasAlert() {
        return false;
    }

    /**
     * Fixed text, independent of the stored name.
     */
    public String toString(){
        return " Top Level";
    }

    public Vector getTitles(){
        return null;
    }
}
