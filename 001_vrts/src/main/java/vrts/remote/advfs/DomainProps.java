/*
 * Holds one domain's name, sizes and log page count as a GUI object and supplies its table row.
 * The four titles, sort classes and alignments line up by index with getGridInfo's columns 0 to 3.
 * Menus are built lazily in objectMenu and reused with the current session. FilesetTable and
 * DomainVolTable read the filesets and volumes lists directly as their row sources.
 */
package vrts.remote.advfs;

import java.util.ArrayList;
import java.util.List;

import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import vrts.advfs.DomainMenu;
import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VNumUtil;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;

public class DomainProps extends VxPropsGuiObject implements Serializable{

	static final long serialVersionUID = 6376208807918642214L;
	private static final String domainIcon = "advfsdomain-16.gif"; 

	public String name;
	public long size;
	public long sizeUsed;
	public long logPages;
	
	/**
	 * Package-visible so the fileset and volume tables can use these lists as their row sources;
	 * the tables cast the entries to FilesetProps and DomainVolProps.
	 */
	List filesets=new ArrayList();
	List volumes=new ArrayList();


	public String getOpenIconFileName(){
		return domainIcon;
	}

	public String getItemIconFileName(){
		return domainIcon;
	}

	public String getClosedIconFileName(){
		return domainIcon;
	}

	public String getPropertyIconFileName(){
		return "AdvfsVol.gif";
	}

	public String getName(){
		return name;
	}
	public final Object getObject(){
		return name;
	}

	public String getFullName(){
		return name;
	}

	public List getVolumes(){
		return volumes;
	}

	public List getFilesets(){
		return filesets;
	}

	public VPropertySheet createPropertySheet(VFrame frame){
		return null;
	}

	/**
	 * Treats two domains as equal when both sizes and the counts of filesets and volumes match.
	 * Name and logPages are not compared, so two domains with equal counts but different members
	 * compare equal.
	 */
	public final boolean compare(DomainProps d2){
		return (size==d2.size && sizeUsed==d2.sizeUsed &&
			filesets.size()==d2.filesets.size() &&
			volumes.size()==d2.volumes.size());
	}


	/**
	 * Creates the DomainMenu on first use and afterwards only refreshes its session, so
	 * getPopupMenu shares the same menu object.
	 */
	public VxObjectMenu changeSelectedMenu(VMenu menu, VxSelection list, Component component){

		if(objectMenu==null)
			objectMenu=new DomainMenu(getSession());
		else
			objectMenu.setSession(getSession());
		
		objectMenu.changeMenu(menu,list,component);
	
		return objectMenu;
	}

	public VPopupMenu getPopupMenu(VxSelection list, Component component){
		if(objectMenu==null)
			objectMenu=new DomainMenu(getSession());
		else
			objectMenu.setSession(getSession());
		
		return objectMenu.getPopupMenu(list, component);
	}
	
    public Vector getTitles(){
		Vector v=new Vector();
		v.addElement("Obj: Domain Name");
		v.addElement("Obj: Size");
		v.addElement("Obj: Used");
		v.addElement("Obj: Log Pages");
		return v;
    }

	public java.util.Vector getSortPolicy() {
		Vector v=new Vector();
		v.addElement("vrts.gui.util.VAlphaColumnList");
		v.addElement("vrts.gui.util.VSizeColumnList");
		v.addElement("vrts.gui.util.VSizeColumnList");
		v.addElement("vrts.gui.util.VSizeColumnList");

		return v;
	}

	public Vector getColumnAlignment() {
		Vector v=new Vector();
		v.addElement("ALIGNMENT_LEFT");
		v.addElement("ALIGNMENT_RIGHT");
		v.addElement("ALIGNMENT_RIGHT");
		v.addElement("ALIGNMENT_RIGHT");

		return v;
	}
  	
	/**
	 * Sizes are formatted in the caller's unit, while log pages stay a plain count, so logPages
	 * 512 gives "512". Any column outside 0 to 3 yields null.
	 */
	public String getGridInfo(byte unit, int col){
		switch(col){
		case 0: 
			return name;
		case 1: //get domain size
			return VNumUtil.sizeToGridDisplayUnits(size, unit);
		case 2: //get domain size used
			return VNumUtil.sizeToGridDisplayUnits(sizeUsed, unit);
		case 3: // get log pages
			return Long.toString(logPages);
		default:
			return null;
		}
    }
	
	

}
