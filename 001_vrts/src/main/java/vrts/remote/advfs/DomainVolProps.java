/*
 * Describes one volume of a domain for the GUI and supplies its five grid columns, whose titles,
 * sort classes and alignments line up by index with getGridInfo. The domainName field lets
 * DomainVolTable keep only the rows of its own domain. Menus are created lazily and reused with
 * the current session.
 */
package vrts.remote.advfs;

import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import vrts.advfs.DomainVolMenu;
import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VNumUtil;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;

public class DomainVolProps extends VxPropsGuiObject implements Serializable{

	static final long serialVersionUID = -1948576322122379535L;
    private static final String volumeIcon = "AdvfsVol.gif"; 

	public String name;
	public long size;
	public long sizeUsed;

	public long index;		// this is the index role of this
				// volume in the domain 	
	public String domainName;	// name of the domain that this volume 
				// belongs to

	public boolean consolidate;

	public String getOpenIconFileName(){
		return volumeIcon;
	}

	public String getItemIconFileName(){
		return volumeIcon;
	}

	public String getClosedIconFileName(){
		return volumeIcon;
	}

	public String getPropertyIconFileName(){
		return volumeIcon;
	}


	public final String getName(){
		return name;
	}

	public final Object getObject(){
		return name;
	}

	public final  String getFullName(){
		return name;
	}

	public final  String getDomainName(){
		return domainName;
	}

   	public VPropertySheet createPropertySheet(VFrame frame){
		return null;
	}


	/**
	 * Builds the DomainVolMenu once and only updates its session on later calls; getPopupMenu uses
	 * the same object.
	 */
	public VxObjectMenu changeSelectedMenu(VMenu menu, VxSelection list, Component component){

		if(objectMenu==null)
			objectMenu=new DomainVolMenu(getSession());
		else
			objectMenu.setSession(getSession());
		
		objectMenu.changeMenu(menu,list,component);
	
		return objectMenu;
	}

	
	public VPopupMenu getPopupMenu(VxSelection list, Component component){
		if(objectMenu==null)
			objectMenu=new DomainVolMenu(getSession());
		else
			objectMenu.setSession(getSession());
		
		return objectMenu.getPopupMenu(list, component);
	}
	

    public Vector getTitles(){
		Vector v=new Vector();
		v.addElement("Obj: Volume Name");
		v.addElement("Obj: Domain Name");
		v.addElement("Obj: Size");
		v.addElement("Obj: Used");
		v.addElement("Obj: Consolidate");
		
		return v;
    }

	public java.util.Vector getSortPolicy() {
		Vector v=new Vector();
		v.addElement("vrts.gui.util.VAlphaColumnList");
		v.addElement("vrts.gui.util.VAlphaColumnList");
		v.addElement("vrts.gui.util.VSizeColumnList");
		v.addElement("vrts.gui.util.VSizeColumnList");
		v.addElement("vrts.gui.util.VAlphaColumnList");

		return v;
	}

	public Vector getColumnAlignment() {
		Vector v=new Vector();
		v.addElement("ALIGNMENT_LEFT");
		v.addElement("ALIGNMENT_LEFT");
		v.addElement("ALIGNMENT_RIGHT");
		v.addElement("ALIGNMENT_RIGHT");
		v.addElement("ALIGNMENT_CENTER");

		return v;
	}
	
  	
	/**
	 * Column 0 drops a device prefix by its length: "/dev/disk/" is 10 characters and "/dev/vol/"
	 * is 9, so "/dev/disk/dsk3c" shows as "dsk3c", and other names are shown whole. Column 4 shows
	 * the consolidate flag as On or Off, and columns outside 0 to 4 give null.
	 */
	public String getGridInfo(byte unit, int col){
		switch(col){
		case 0: 
			/* Strip leading "/dev/disk/" or "/dev/vol/" */
			if(name.startsWith("/dev/disk/"))
        		return name.substring(10);
			else if(name.startsWith("/dev/vol/"))
        		return name.substring(9);
			else
				return name;
		case 1: 
			return domainName;
		case 2: //get volSize
			return VNumUtil.sizeToGridDisplayUnits(size, unit);
		case 3: //get volume size used
			return VNumUtil.sizeToGridDisplayUnits(sizeUsed, unit);
		case 4: // get consolidation flag
			if(consolidate)
				return "On";
			else
				return "Off";
		default:
			return null;
		}
    }
	
	/**
	 * A caller that uses this to detect updates never sees a volume as changed, whatever the two
	 * objects hold.
	 */
	boolean isChanged(DomainVolProps dv){
		// Right now there are no attributes that can be changed
		return false;
	}

}
