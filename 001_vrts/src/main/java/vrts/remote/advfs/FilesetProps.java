/*
 * Carries one fileset's state for the GUI: sizes, mount state, clone origin and quota limits. It
 * also supplies seven grid columns whose titles, sort classes and alignments line up by index with
 * getGridInfo. isChanged decides whether a newer copy differs from this one in the fields it
 * compares. Menus are built lazily and reused with the current session.
 */
package vrts.remote.advfs;

import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import vrts.advfs.FilesetMenu;
import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VNumUtil;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;

public class FilesetProps extends VxPropsGuiObject implements Serializable{

	static final long serialVersionUID = 8841725936182349878L;
	public static final String filesetIcon = "smsadvfsfileset.s.gif"; 

	public String name;
	public long size;
	public long sizeUsed;
	public String domainName;    // name of parent domain
	public String mountPoint;
	public boolean mounted;
	public int cloneId;

	public long idSeq;     
	public long idNum;

	public long origIdSeq;
	public long origIdNum;
	public String origName;	// name of fileset this is cloned from.


	public long numFiles;
	public long numClones;
	public long softFileLimit;
	public long hardFileLimit;
	public long softBlockLimit;
	public long hardBlockLimit;
	public long fileGraceTime;
	public long blockGraceTime;
	


	public String getOpenIconFileName(){
		return filesetIcon;
	}

	public String getItemIconFileName(){
		return filesetIcon;
	}

	public String getClosedIconFileName(){
		return filesetIcon;
	}

	public String getPropertyIconFileName(){
		return filesetIcon;
	}


	public String getName(){
		return name;
	}

    /**
     * Joins domain and fileset with "#", so domain "root_domain" and fileset "usr" give
     * "root_domain#usr". Mount passes this name to the vfstab update and builds the same form for
     * its mount command.
     */
    public String getFullName(){
		return domainName + "#" + name;
	}

	public String getDomainName(){
		return domainName;
	}

	public final Object getObject(){
		return name;
	}
	public String getMountPoint(){
		return mountPoint;
	}

	public boolean isMounted(){
		return mounted;
	}
	

   	public VPropertySheet createPropertySheet(VFrame frame){
		return null;
	}

	/**
	 * obj must be a FilesetProps, or the cast throws ClassCastException. Returns true when the
	 * name, mounted flag, mount point, size or any of the four quota limits differ. mountPoint may
	 * be null on either side, and two nulls count as equal. sizeUsed, numFiles, the clone fields
	 * and the grace times are not compared, so a change in only those gives false.
	 */
	boolean isChanged(Object obj){
	    FilesetProps fi = (FilesetProps) obj;
	    if (!(name.equals(fi.name) && mounted == fi.mounted &&
		  (
		  mountPoint == null ? fi.mountPoint == null :
		   mountPoint.equals(fi.mountPoint)
		   )
		  &&
		  size == fi.size && hardBlockLimit == fi.hardBlockLimit &&
		  softBlockLimit == fi.softBlockLimit &&
		  hardFileLimit == fi.hardFileLimit &&
		  softFileLimit == fi.softFileLimit
		  )) {
			return true;
		}
		return false;
	}
	

	/**
	 * Creates the FilesetMenu on first use and later only refreshes its session.
	 */
	public VxObjectMenu changeSelectedMenu(VMenu menu, VxSelection list, Component component){

		if(objectMenu==null)
			objectMenu=new FilesetMenu(getSession());
		else
			objectMenu.setSession(getSession());


		objectMenu.changeMenu(menu,list,component);
	
		return objectMenu;
	}

	public VPopupMenu getPopupMenu(VxSelection list, Component component){
		if(objectMenu==null)
			objectMenu=new FilesetMenu(getSession());
		else
			objectMenu.setSession(getSession());

		
		return objectMenu.getPopupMenu(list, component);
	}
	
    public Vector getTitles(){
		Vector v=new Vector();
		v.addElement("Obj: Fileset Name");
		v.addElement("Obj: Domain Name");
		v.addElement("Obj: Mount Point");
		v.addElement("Obj: Size");
		v.addElement("Obj: Used");
		v.addElement("Obj: Files");
		v.addElement("Obj: Clone of");

		return v;
    }

	public java.util.Vector getSortPolicy() {
		Vector v=new Vector();
		v.addElement("vrts.gui.util.VAlphaColumnList");
		v.addElement("vrts.gui.util.VAlphaColumnList");
		v.addElement("vrts.gui.util.VAlphaColumnList");
		v.addElement("vrts.gui.util.VSizeColumnList");
		v.addElement("vrts.gui.util.VSizeColumnList");
		v.addElement("vrts.gui.util.VSizeColumnList");
		v.addElement("vrts.gui.util.VAlphaColumnList");

		return v;
	}

	public Vector getColumnAlignment() {
		Vector v=new Vector();
		v.addElement("ALIGNMENT_LEFT");
		v.addElement("ALIGNMENT_LEFT");
		v.addElement("ALIGNMENT_LEFT");
		v.addElement("ALIGNMENT_RIGHT");
		v.addElement("ALIGNMENT_RIGHT");
		v.addElement("ALIGNMENT_RIGHT");
		v.addElement("ALIGNMENT_RIGHT");

		return v;
	}
  	
	/**
	 * Column 2 is blank for an unmounted fileset even when mountPoint is set, and column 6 is
	 * blank when origName is null. Sizes use the caller's unit, numFiles is a plain count, and
	 * unknown columns give null.
	 */
	public String getGridInfo(byte unit, int col){
		switch(col){
		case 0: 
			return name;
		case 1: //get domain name
			return domainName;
		case 2: //get mountpoint
			if(mounted)
				return mountPoint;
			else
				return "";
		case 3: // get size
			return VNumUtil.sizeToGridDisplayUnits(size, unit);
		case 4: //getFileset size used
			return VNumUtil.sizeToGridDisplayUnits(sizeUsed, unit);
		case 5: // get files
			return Long.toString(numFiles);
		case 6: // get parent fileset if this is a clone
			return (origName == null) ? "" : origName;
		default:
			return null;
		}
    }
	
   



}
