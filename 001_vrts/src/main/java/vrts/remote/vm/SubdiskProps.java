/*
 * Holds one subdisk's properties as a serializable record, returned by the remote getProps call
 * and shown by the GUI framework as a tree item, menu target, property sheet and table row. No
 * method here sets the public fields; the display methods only read them. getTitles, getSortPolicy
 * and getColumnAlignment each describe seven columns, and getGridInfo gives the cell text for
 * those same positions. Menus are kept in the inherited objectMenu and given the current session
 * on each use.
 */
package vrts.remote.vm;

import java.awt.Component;
import java.util.Vector;

import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.vm.menus.SubdiskMenu;
import vrts.vm.propsheets.SubdiskDialog;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxPropertySheet;

public class SubdiskProps extends VxPropsGuiObject 
implements java.io.Serializable 
{
    /**
     * Fixed so that serialized instances passed between server and client still match after the
     * class is rebuilt, as long as its fields stay compatible.
     */
    static final long serialVersionUID = 6469285346846360233L;
    /**
     * The same icon file serves the open, closed and item views.
     */
    private static final String subdiskIcon = "subdiskClosed.gif";
    public long size;    
    public long pl_offset;
    public long dm_offset;
    public VxvmObjectId id, dmid, volid, plexid;
    public VxvmObjectId bottomvolid, bottomplexid;
    public String name;
    public String dgname;
    public String volname;
    public String plexname;
    public boolean isLog;    
    public boolean isLayered;
    public boolean detached;
    public int column;


    public final Object getObject() {
        return id;
    }

    //ICON METHODS
    public String getOpenIconFileName() {
	return subdiskIcon;
    }

    public String getClosedIconFileName() {
	return subdiskIcon;
    }

    public String getItemIconFileName() {
	return subdiskIcon;    	
    }

    //used for custom icon in property sheets
    public String getPropertyIconFileName() 	{
	return "subdiskProp.gif";    	
    }
    
    public VPropertySheet createPropertySheet(VFrame vframe) {
    	VPropertySheet vpropertysheet = new SubdiskDialog(vframe, this);
    	((VxPropertySheet)vpropertysheet).setSession(getSession());
    	return vpropertysheet;    	    	
    }

    //GUI METHODS
    public VxObjectMenu changeSelectedMenu(VMenu vmenu, VxSelection vxselection, Component component)
    {
        // The menu is created on first use and reused after that; an existing menu is first given
        // the current session, which may have changed, and only then rebuilt for the selection.
        if (objectMenu == null)
            objectMenu = new SubdiskMenu(getSession());
		else
            objectMenu.setSession(getSession());
		
        objectMenu.changeMenu(vmenu, vxselection, component);
        return objectMenu;
    }

    public VPopupMenu getPopupMenu(VxSelection vxselection, Component component)
    {
        if (objectMenu == null)
            objectMenu = new SubdiskMenu(getSession());
		else
            objectMenu.setSession(getSession());
        
        return objectMenu.getPopupMenu(vxselection, component);
    }

    //TABLE METHODS
    public Vector getTitles()
	    {
        // Column positions are shared with getSortPolicy, getColumnAlignment and getGridInfo, so
        // adding or moving a column means changing all four.
        Vector vector = new Vector();
        vector.addElement("Obj: Name");
        vector.addElement("Obj: Disk Offset");
        vector.addElement("Obj: Length");
        vector.addElement("Obj: Column");
        vector.addElement("Obj: Plex Offset");
        vector.addElement("Obj: Volume");
        vector.addElement("Obj: Plex");
        return vector;
	    }
    
    public Vector getSortPolicy()	    
    {
        Vector vector = new Vector();
        // Name, volume and plex sort alphabetically; the four numeric columns sort as integers.
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        vector.addElement("vrts.gui.util.VIntegerColumnList");
        vector.addElement("vrts.gui.util.VIntegerColumnList");
        vector.addElement("vrts.gui.util.VIntegerColumnList");
        vector.addElement("vrts.gui.util.VIntegerColumnList");
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        return vector;
    }

    public Vector getColumnAlignment()
    {        
        Vector vector = new Vector();
        vector.addElement("ALIGNMENT_LEFT");
        vector.addElement("ALIGNMENT_RIGHT");
        vector.addElement("ALIGNMENT_RIGHT");
        vector.addElement("ALIGNMENT_RIGHT");
        vector.addElement("ALIGNMENT_RIGHT");
        vector.addElement("ALIGNMENT_LEFT");
        vector.addElement("ALIGNMENT_LEFT");
        return vector;
    }

    public String getGridInfo(byte b, int columnIndex)
    {
        // For example, index 2 with size 4096 gives "4096", and index 5 with no volume gives "-";
        // cases 5 and 6 are listed out of order but still match their titles.
        switch(columnIndex)
	    {
	    case 0:
		return name;
	    case 1:
		return Long.toString(dm_offset);
	    case 2:
		return Long.toString(size);
	    case 3:
		return Integer.toString(column);
	    case 4:
		return Long.toString(pl_offset);
	    case 6:
	    	if(plexname== null)
	    		return "-";
	    	else 
	    		return plexname;
	    case 5:
	    	if (volname==null)
	    		return "-";
	    	else 
	    		return volname;
        }

        // Any index outside 0 to 6 returns null.
        return null;
    }

    public boolean hasAlert()
    {
    	return detached;
    }
    
    //GENERIC GUI
    public String toString()
    {
        // String.valueOf prints a null id as "null"; for example, name sd01 and size 2048 give the
        // id, then "sd01 2048".
        return (new StringBuffer(String.valueOf(id))).append(" ").append(name).append(" ").append(size).toString();
    }
    
    public String getName(){
        return name;
    }
    
    public String getFullName(){
        // For example, dg1 and sd01 give "dg1/sd01"; a null dgname prints as "null".
        return dgname + "/" + name;
    }
    
    public String getPrefix(){
       return dgname;
    }
    
    public Object getMappingA(){
        return volid; 
    }    
    
    public Object getMappingB(){
        return dmid;
    }
    
    public String getProperties(){
        // For example, sd01 in dg1 while detached gives "Name: sd01  DG: dg1  Alert: true".
        return "Name: " + name + "  " +
               "DG: " + dgname + "  " + 
               "Alert: " + hasAlert();
    }

}
