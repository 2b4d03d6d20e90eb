/*
 * Holds the display data for one path object and supplies it to a column list: getTitles,
 * getSortPolicy, getColumnAlignment and getGridInfo all describe the same six columns in the same
 * order, so a column added or moved must change all four. The state and type bytes are turned into
 * localized text through VxClient.resource, and an alert is raised whenever state is not enabled.
 * No property sheet or menus are offered; each of those methods returns null.
 */
package vrts.remote.vm;

import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;

public class PathProps extends VxPropsGuiObject
    implements Serializable
{

    public PathProps()
    {
    }

    /**
     * The pathname string identifies this object; getName and getFullName return it as well.
     */
    public final Object getObject()
    {
        return pathname;
    }

    /**
     * The open, closed and item icons share one image; only the property icon differs.
     */
    public String getOpenIconFileName()
    {
        return "subpathClosed.gif";
    }

    public String getClosedIconFileName()
    {
        return "subpathClosed.gif";
    }

    public String getItemIconFileName()
    {
        return "subpathClosed.gif";
    }

    public String getPropertyIconFileName()
    {
        return "subpathProp.gif";
    }

    public VPropertySheet createPropertySheet(VFrame frame)
    {
        return null;
    }

    public VxObjectMenu changeSelectedMenu(VMenu menu, VxSelection selection, Component component)
    {
        return null;
    }

    public VPopupMenu getPopupMenu(VxSelection selection, Component component)
    {
        return null;
    }

    public Vector getTitles()
    {
        Vector vector = new Vector();
        vector.addElement("Obj: Pathname");
        vector.addElement("Obj: State");
        vector.addElement("Obj: Type");
        vector.addElement("Obj: Array Type");
        vector.addElement("Obj: Array Serial Number");
        vector.addElement("Obj: Controller2");
        return vector;
    }

    /**
     * Every column sorts alphabetically, with the sorter named by class name as a string.
     */
    public Vector getSortPolicy()
    {
        Vector vector = new Vector();
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        return vector;
    }

    public Vector getColumnAlignment()
    {
        Vector vector = new Vector();
        // Only the pathname column is left-aligned; the other five are right-aligned.
        vector.addElement("ALIGNMENT_LEFT");
        vector.addElement("ALIGNMENT_RIGHT");
        vector.addElement("ALIGNMENT_RIGHT");
        vector.addElement("ALIGNMENT_RIGHT");
        vector.addElement("ALIGNMENT_RIGHT");
        vector.addElement("ALIGNMENT_RIGHT");
        return vector;
    }

    /**
     * view is not used; columns 0 to 5 map to pathname, state text, type text, array type, array
     * serial number and controller name, and any other column gives null.
     */
    public String getGridInfo(byte view, int column)
    {
        switch(column)
        {
        case 0:
            return pathname;

        case 1:
            return getState();

        case 2:
            return getType();

        case 3:
            return array_type;

        case 4:
            return array_sno;

        case 5:
            return ctlr_name;

        default:
            return null;
        }
    }

    public boolean hasAlert()
    {
        // A byte field starts at 0, so a state never set counts as an alert, just like
        // StateDisabled.
        return state != StateEnabled;
    }

    public String getName()
    {
        return pathname;
    }

    public String getFullName()
    {
        return pathname;
    }

    public String getPrefix()
    {
        return "";
    }

    public String getState()
    {
        VGuiListResourceBundle resource = VxClient.resource;
        String text;
        // Values other than StateEnabled and StateDisabled, including the default 0, show as "-".
        switch(state)
        {
        case StateDisabled:
            text = resource.getText("Disabled");
            break;

        case StateEnabled:
            text = resource.getText("Enabled");
            break;

        default:
            text = "-";
            break;
        }
        return text;
    }

    public String getType()
    {
        VGuiListResourceBundle resource = VxClient.resource;
        String text;
        // Same scheme as getState: unknown type values, including 0, show as "-".
        switch(type)
        {
        case TypePrimary:
            text = resource.getText("Primary");
            break;

        case TypeSecondary:
            text = resource.getText("Secondary");
            break;

        default:
            text = "-";
            break;
        }
        return text;
    }

    /**
     * State codes 1 and 2 and type codes 3 and 4 do not overlap, though they are held in separate
     * fields.
     */
    public static final byte StateEnabled = 1;
    public static final byte StateDisabled = 2;
    public static final byte TypePrimary = 3;
    public static final byte TypeSecondary = 4;
    /**
     * Fixes the version of the serialized form so that instances written on one side and read on
     * the other match while the class stays compatible.
     */
    static final long serialVersionUID = -4147207146839215951L;
    public String pathname;
    public byte state;
    public byte type;
    public String array_type;
    public String array_sno;
    public String ctlr_name;
    private static final String subpathIcon = "subpathClosed.gif";

}
