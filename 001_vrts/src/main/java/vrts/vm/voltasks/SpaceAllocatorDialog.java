/*
 * Modal dialog that wraps a SpaceAllocatorCP content panel in an action panel so the user can pick
 * disks, then hands back the panel's choices: disks, disk group, mirror and stripe priority, and
 * the include flag. Each constructor stores the help file and any preselection, filter and table,
 * then calls buildSpaceAllocator. That method picks the panel constructor, installs both panels,
 * sets a scope message and packs. Most public methods forward to the content panel, so they work
 * only after construction has built it. OK closes the dialog only when the panel accepts, and
 * dispose releases the panel.
 */
package vrts.vm.voltasks;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Properties;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

/**
 * SpaceAllocatorDialog is a "utility" GUI to select disks to be used with
 * various volume and filesystem tasks.
 */
 
public class SpaceAllocatorDialog extends VxDialog {
	// component panels
	private SpaceAllocatorCP cp;
	private VActionPanel ap;
	private VFrame root;

	// default help file
	private String helpFile = "spaceAllocator.htm";
	/**
	 * Disk preselection supplied by two of the constructors; null otherwise.
	 */
	VxSelection diskPreSel;
	VxRemoteTable table;
	/**
	 * When non-null, selects the filtered SpaceAllocatorCP constructor and the volume-restricted
	 * info message in buildSpaceAllocator.
	 */
	VxSelectorFilter filter;
	

	public SpaceAllocatorDialog(VFrame root, Properties prop, String title,
				    String helpFile, String dgname, boolean include,
				    String props) {
		super(root, title, true);
		this.helpFile = helpFile;
		buildSpaceAllocator(root, prop, dgname, include, false, props);
	}

	public SpaceAllocatorDialog(VFrame root, Properties prop, String title, 
				    String helpFile, String dgname, boolean include,
				    boolean singleSel, String props) {
		super(root, title, true);
		this.helpFile = helpFile;
		buildSpaceAllocator(root, prop, dgname, include, singleSel, props);
	}

	public SpaceAllocatorDialog(VFrame root, Properties prop, 
				    VxSelection diskPreSel, String title, 
				    String helpFile, String dgname, 
				    boolean include, String props) {
		super(root, title, true);
		this.helpFile = helpFile;
		this.diskPreSel = diskPreSel;
		buildSpaceAllocator(root, prop, dgname, include, false, props);
	}

	public SpaceAllocatorDialog(VFrame root, Properties prop, 
				    VxSelection diskPreSel, 
				    VxSelectorFilter filter, VxRemoteTable table, 
				    boolean singleSel, String title, 
				    String helpFile, String dgname, 
				    boolean include, String props) {
		super(root, title, true);
		this.helpFile = helpFile;
		this.diskPreSel = diskPreSel;
		this.table = table;
		this.filter = filter;
		// Filter and table are assigned before this call because buildSpaceAllocator reads the
		// filter field to choose which panel constructor to use.
		buildSpaceAllocator(root, prop, dgname, include, singleSel, props);
	}

	public SpaceAllocatorDialog(VFrame root, Properties prop, 
				    VxSelectorFilter filter, VxRemoteTable table, 
				    boolean singleSel, String title, 
				    String helpFile, String dgname, 
				    boolean include, String props) {
		super(root, title, true);
		this.helpFile = helpFile;
		this.table = table;
		this.filter = filter;
		buildSpaceAllocator(root, prop, dgname, include, singleSel, props);
	}

	private void buildSpaceAllocator(VFrame root, Properties prop, 
					 String dgname, boolean include, 
					 boolean singleSel, String props) {
		this.root = root;
		// A local copy lets the server OS check override the caller's include choice without
		// touching the parameter.
		boolean inc = include;	
		// disk include is not offered for server OS type 4
		if (session.getVxServerOS().type == 4)
			inc = false;
		// A filter takes precedence; the table is passed only on this branch, and the other
		// constructor gets neither.
		if (filter != null)
			cp = new SpaceAllocatorCP(root, this,
						  prop, filter, table,
						  dgname, inc,
						  singleSel, props);
		else
			cp = new SpaceAllocatorCP(root, this,
						  prop, dgname, 
						  inc, 
						  singleSel, props);
		ap = new VActionPanel(true, false, true, true, true);
		
		setVActionPanel(ap);
		setVContentPanel(cp);

		// The message follows the panel's dgname, not the argument. With dgname "dg1" it reads
		// "Disk selection restricted to disk group dg1."; otherwise a filter gives the volume
		// message, and with neither a warning is shown.
		String str1 = resource.getText("Disk selection restricted to disk group {0}.");
		Object[] args = {cp.dgname};
		if (cp.dgname != null)
			setInfoMessage(MessageFormat.format(str1, args));
		else if (filter != null) {
			String str5 = resource.getText("Disk selection restricted to disks used by the selected volume.");
			setInfoMessage(str5);
		}
		else {
			String str2 = resource.getText("Disks shown come from all disk groups");
			setWarningMessage(str2);
		}
		// Packing comes after both panels and the message are set, so the size accounts for all of
		// them.
		pack();
	}

	public void setTable(VxRemoteTable table) {
		cp.setTable(table);
	}

	public void setHelpFile(String helpFile) {
		this.helpFile = helpFile;
	}

	public void setDiskInclude(boolean inc) {
		cp.setDiskInclude(inc);
	}

	public boolean getDiskInclude() {
		return cp.getDiskInclude();
	}

	public void setIncludeExcludeStrings(String include, String exclude) {
		cp.setIncludeExcludeStrings(include, exclude);
	}

	public void setSingleSelection(boolean singleSel) {
		cp.setSingleSelection(singleSel);
	}

	public String getMirrorPriority() {
	    	return cp.getMirrorPriority();
	}
	
	public String getStripePriority() {
	    	return cp.getStripePriority();
	}
	
	
	public String getDisks() {
		return cp.getDisks();
	}

	public String getDiskGroup() {
		return cp.getDiskGroup();
	}
	
	/**
	 * The wait cursor covers cp.ok(). On false the dialog stays open for correction, and the
	 * cursor is restored on both paths.
	 */
	protected void okAction(ActionEvent ae) {
		setWaitCursor(true);	
		boolean b = cp.ok();	
		if (b)
			super.okAction(ae);
		setWaitCursor(false);	
	}

	protected void resetAction(ActionEvent ae) {
		reset();
	}

	protected void helpAction(ActionEvent ae) {
		setWaitCursor(true);
		VxHelp.showDocument(helpFile);
		setWaitCursor(false);
	}	
	public void reset() {
		cp.reset();
	}

	/**
	 * The frame reference is dropped and the panel cleaned up before the base dispose runs.
	 */
	public void dispose() {
		root = null;
		cp.cleanup();
		super.dispose();
	}
	
	/**
	 * Cancel only hides the dialog; the content panel is released only through dispose.
	 */
	public void cancelAction(ActionEvent ae) {
		setVisible(false);
	}
}
