/*
 * Builds a command launcher panel that groups storage tasks by object type and maps each task to
 * the class name of the dialog that runs it. The constructor wraps a VxCmdLauncherBase around the
 * given selection, applies the user's font, loads the task icons and lays the launcher out so it
 * fills the panel. addCommandRows then registers the commands group by group (disk, disk group,
 * file system, log, mirror, subdisk, volume and, when supported, FS accelerator) and finishes with
 * addCommandGroup. Some commands depend on the connected server's OS type and service flags.
 * imageUpdate repaints the panel as icons finish loading.
 */
package vrts.vm;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.text.MessageFormat;

import mlsoft.mct.MlResources;

import vrts.gui.dividers.VSeparator;
import vrts.gui.widgets.VPanel;
import vrts.util.Bug;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxBrand;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSessionClient;
import vrts.vxfw.widgets.VxCmdLauncherBase;
import vrts.vxfw.widgets.VxContentPanel;

/**
* Command Launcher panel class
*/
public class VMTaskLauncherPanel extends VxContentPanel
{
    /**
     * One layout and one constraints object serve the whole panel; the constraints are changed in
     * place and then applied to the launcher.
     */
    GridBagLayout bl = new GridBagLayout();
    GridBagConstraints bc = new GridBagConstraints();

    /**
     * The launcher widget is created in the constructor and filled with rows only when
     * addCommandRows is called.
     */
    public VxCmdLauncherBase tg;
    /**
     * Both images come from the shared icon table during construction.
     */
    Image openIcon, closedIcon;

	private VSeparator separator;
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    /**
    * Constructor
    */
    public VMTaskLauncherPanel(VxSelection selection, VxSessionClient sessionClient)
    {
        // The session client goes to the superclass first, so the inherited session and resource
        // fields that addCommandRows reads are set up by the superclass.
        super(sessionClient);

        // The launcher gets the caller's selection object, and this panel passes it on unchanged.
        tg = new VxCmdLauncherBase(selection);
        tg.useContext = true;
        // The panel and the launcher read the same "userFont" preference, so both use one font.
        setFont(VPanel.vup.getFontPreference("userFont"));
        tg.setFont(VPanel.vup.getFontPreference("userFont"));

		// Create task icons
		createTaskIcons(this);

        // Only gridwidth REMAINDER from this block is still in effect when the constraints are
        // applied to the launcher. Insets, anchor, weights, gridx and gridy are all set again
        // further down.
        setLayout(bl);
        bc.insets = new Insets(15,5,8,0);
        bc.anchor = GridBagConstraints.WEST;
        bc.weightx = 0;
        bc.weighty = 0;
        bc.gridwidth = GridBagConstraints.RELATIVE;
        bc.gridy = GridBagConstraints.RELATIVE;
        bc.insets = new Insets(15,5,8,0);
        bc.anchor = GridBagConstraints.EAST;
        bc.weightx = 0;
        bc.weighty = 0;
        bc.gridwidth = GridBagConstraints.REMAINDER;
        bc.gridx = GridBagConstraints.RELATIVE;
        bc.fill = GridBagConstraints.NONE;

        // One MlResources object carries two batches. visibleColumns goes in first and is followed
        // by setHeaderAttributes. After the clear, the row type and cell alignment are sent, and
        // the column count is not sent a second time.
        MlResources vals = new MlResources();
        vals.add("visibleColumns", 2);
        tg.setValues(vals);
        tg.setHeaderAttributes();
        vals.clear();
        vals.add("rowType", "CONTENT");
        vals.add("cellAlignment", "ALIGNMENT_LEFT");
        tg.setValues(vals);
        // These settings make the launcher stretch both ways with weight 1.0 in column 0, so it
        // takes all the panel's spare space. For example, widening the panel by 100 pixels widens
        // the launcher by the same 100.
        bc.anchor = GridBagConstraints.WEST;
        bc.fill = GridBagConstraints.BOTH;
        bc.insets = new Insets(0,3,2,2);
        bc.gridx = 0;
        bc.gridy = GridBagConstraints.RELATIVE;
        bc.weightx = 1.0;
        bc.weighty = 1.0;
        // GridBagLayout stores a copy of the constraints, so later changes to bc would not move
        // the launcher. validate then lays out the added component.
        bl.setConstraints(tg, bc);
        add(tg);
        validate();
    }

    /**
    * Add command rows to tree.
    */
    public void addCommandRows()
    {
        MlResources vals = new MlResources();

		// The brand fills the {0} placeholder in the descriptions for adding and removing disks.
		VxBrand brand = VmBrand.getVmBrand();
        // This is checked once, before any rows are added. It only hides the File System Resize
        // entry; the Volume Resize entry is still added.
        boolean canResizeFS = (session.getVxServerOS().type != 4);  // File system resize is not offered for server OS type 4

		//
		// DISK
		//
		String g = resource.getText("Disk");

		// Each call passes a localized label, the group name, a description and a dialog class
		// name. Labels such as "Add", "Remove" and "Rename" occur in more than one group, and the
		// group string tells them apart. MessageFormat puts the localized base product name where
		// {0} appears in the description.
		tg.addCommandForGroup (resource.getText("Add"), g,
							   MessageFormat.format(resource.getText("Add disk(s) to the {0} or an existing disk group."), new Object[] {brand.getLocalizedBrand("base_product_name")}),
							   "vrts.vm.disktasks.AddDiskDialog");

		tg.addCommandForGroup (resource.getText("Evacuate"), g,
							   resource.getText("Evacuate (move) the contents of a disk to other disk(s)."),
							   "vrts.vm.disktasks.EvacuateDiskDialog");

		tg.addCommandForGroup (resource.getText("Mirror"), g,
							   resource.getText("Mirror all volumes on a disk."),
							   "vrts.vm.disktasks.MirrorDiskDialog");

		tg.addCommandForGroup (resource.getText("Offline"), g,
							   resource.getText("Take disk(s) offline."),
							   "vrts.vm.disktasks.OfflineDiskDialog");

		tg.addCommandForGroup (resource.getText("Online"), g,
							   resource.getText("Bring disk(s) online."),
							   "vrts.vm.disktasks.OnlineDiskDialog");

		tg.addCommandForGroup (resource.getText("Recover"), g,
							   resource.getText("Recover all volume(s) that use the selected disks."),
							   "vrts.vm.disktasks.RecoverDisksDialog");

		tg.addCommandForGroup (resource.getText("Remove"), g,
							   MessageFormat.format(resource.getText("Remove a disk from a disk group or the {0}"), new Object[] {brand.getLocalizedBrand("base_product_name")}),
							   "vrts.vm.disktasks.RemoveDiskDialog");

		tg.addCommandForGroup (resource.getText("Rename"), g,
							   resource.getText("Change the name of a disk."),
							   "vrts.vm.disktasks.RenameDiskDialog");

		tg.addCommandForGroup (resource.getText("Replace"), g,
							   resource.getText("Replace a disk with a new disk."),
							   "vrts.vm.disktasks.ReplaceDiskDialog");

		tg.addCommandForGroup (resource.getText("Scan"), g,
							   resource.getText("Check for new disks."),
							   "vrts.vm.disktasks.ScanDiskQuestion");

		//
		// DISK GROUP
		//
		g = resource.getText("Disk Group");

		tg.addCommandForGroup (resource.getText("Deport"), g,
							   resource.getText("Disable access to a disk group."),
							   "vrts.vm.dgtasks.DeportDGDialog");

		tg.addCommandForGroup (resource.getText("Destroy"), g,
							   resource.getText("Destroy a disk group.  Return its disk space to the free lsm disk pool."),
							   "vrts.vm.dgtasks.DestroyDGDialog");

		tg.addCommandForGroup (resource.getText("Import"), g,
							   resource.getText("Enable access to a disk group."),
							   "vrts.vm.dgtasks.ImportDGDialog");

		tg.addCommandForGroup (resource.getText("New"), g,
							   resource.getText("Create a new disk group."),
							   "vrts.vm.create.CreateDiskGroupDialog");

		tg.addCommandForGroup (resource.getText("Recover"), g,
							   resource.getText("Recover all volumes in one or more disk groups."),
							   "vrts.vm.dgtasks.RecoverDGDialog");

		tg.addCommandForGroup (resource.getText("Rename"), g,
							   resource.getText("Change the name of a disk group."),
							   "vrts.vm.dgtasks.RenameDGDialog");

		// Upgrade appears under Disk Group only when the server's services report layered volume
		// support.
		if (session.services.supportsLayeredVols)
			tg.addCommandForGroup (resource.getText("Upgrade"), g,
								   resource.getText("Upgrade the disk group version to the current version."),
								   "vrts.vm.dgtasks.UpgradeDGDialog");

		//
		// FILE SYSTEM
		//
		g = resource.getText("File System");

		tg.addCommandForGroup (resource.getText("Check"), g,
							   resource.getText("Check a file system on a volume."),
							   "vrts.vm.voltasks.VolFSCheckDialog");

		// 	- - - - - - - - - - - - - - - - - - -
		if (session.services.supportsNFSAccelerator) {
			// When the NFS accelerator flag is set, the same two dialogs are listed here under
			// File System and again in the FS Accelerator group at the end.
			tg.addCommandForGroup(resource.getText("Disable Accelerator"), g,
				resource.getText("Disable Accelerator for a VxFS file system."),
				"vrts.vm.fstasks.UmountNfsLogDialog");

			tg.addCommandForGroup(resource.getText("Enable Accelerator"), g,
				resource.getText("Enable Accelerator for a VxFS file system."),
				"vrts.vm.fstasks.MountNfsLogDialog");
		}
		// 	- - - - - - - - - - - - - - - - - - -

		tg.addCommandForGroup (resource.getText("Mount"), g,
							   resource.getText("Mount a file system."),
							   "vrts.vm.fstasks.FileSystemMountDialog");

		// "New" under File System opens the same AddFSDialog class as "New File System" under
		// Volume.
		tg.addCommandForGroup (resource.getText("New"), g,
							   resource.getText("Create a file system."),
							   "vrts.vm.voltasks.AddFSDialog");

		// For example, a server whose OS type is 4 gets no File System Resize row.
		if (canResizeFS)
			tg.addCommandForGroup (resource.getText("Resize"), g,
								   resource.getText("Resize a file system on a volume."),
								   "vrts.vm.fstasks.FileSystemResizeDialog");

		tg.addCommandForGroup (resource.getText("Unmount"), g,
							   resource.getText("Unmount a file system."),
							   "vrts.vm.fstasks.FileSystemUmountDialog");

		//
		// LOG
		//
		g = resource.getText("Log");

		// Log Add and Remove use the same dialog classes as Volume's Add Log and Remove Log. A
		// task can therefore be started from either group.
		tg.addCommandForGroup (resource.getText("Add"), g,
							   resource.getText("Add a log to a volume."),
							   "vrts.vm.voltasks.AddLogDialog");

		tg.addCommandForGroup (resource.getText("Remove"), g,
							   resource.getText("Remove log(s) from a volume."),
							   "vrts.vm.voltasks.RemoveLogDialog");

		//
		// MIRROR
		//
		g = resource.getText("Mirror");

		// Mirror Add and Remove share their dialog classes with Volume's Add Mirror and Remove
		// Mirror.
		tg.addCommandForGroup (resource.getText("Add"), g,
							   resource.getText("Add mirror(s) (or data copy) to a volume."),
							   "vrts.vm.voltasks.AddMirrorDialog");

		tg.addCommandForGroup (resource.getText("Disable"), g,
							   resource.getText("Disable a mirror in a volume."),
							   "vrts.vm.voltasks.DisableMirrorDialog");

		tg.addCommandForGroup (resource.getText("Remove"), g,
							   resource.getText("Remove mirror(s) (or data copy) from a volume."),
							   "vrts.vm.voltasks.RemoveMirrorDialog");

		tg.addCommandForGroup (resource.getText("Repair"), g,
							   resource.getText("Repair a mirror in a volume."),
							   "vrts.vm.voltasks.RepairMirrorDialog");

		//
		// SUBDISK
		//
		g = resource.getText("Subdisk");

		tg.addCommandForGroup (resource.getText("Join"), g,
							   resource.getText("Join subdisks to form a single subdisk."),
							   "vrts.vm.sdtasks.JoinSubdisksDialog");

		tg.addCommandForGroup (resource.getText("Move"), g,
							   resource.getText("Move subdisk(s) to another disk."),
							   "vrts.vm.sdtasks.MoveSubdisksDialog");

		tg.addCommandForGroup (resource.getText("Remove"), g,
							   resource.getText("Remove a subdisk from a disk."),
							   "vrts.vm.sdtasks.RemoveSubdisksDialog");

		tg.addCommandForGroup (resource.getText("Split"), g,
							   resource.getText("Split a subdisk into multiple subdisks."),
							   "vrts.vm.sdtasks.SplitSubdiskDialog");

		//
		// VOLUME
		//
		g = resource.getText("Volume");

		tg.addCommandForGroup (resource.getText("Add Log"), g,
							   resource.getText("Add a log to a volume."),
							   "vrts.vm.voltasks.AddLogDialog");

		tg.addCommandForGroup (resource.getText("Add Mirror"), g,
							   resource.getText("Add mirror(s) (or data copy) to a volume."),
							   "vrts.vm.voltasks.AddMirrorDialog");

		// Change Layout appears only when the server reports relayout support.
		if (session.services.supportsRelayout)
			tg.addCommandForGroup (resource.getText("Change Layout"), g,
								   resource.getText("Change the layout of a volume."),
								   "vrts.vm.voltasks.ChangeVolLayDialog");

		tg.addCommandForGroup (resource.getText("New"), g,
							   resource.getText("Create a volume in a disk group."),
							   "vrts.vm.create.CreateVolumeDialog");

		tg.addCommandForGroup (resource.getText("New File System"), g,
							   resource.getText("Add a file system to a volume."),
							   "vrts.vm.voltasks.AddFSDialog");

		// 	- - - - - - - - - - - - - - - - - - -
		if (session.services.supportsNFSAccelerator)
			tg.addCommandForGroup (resource.getText("Make Log"), g,
								   resource.getText("Make FS Accelerator Log."),
								   "vrts.vm.voltasks.MakeNfsLogDialog");
		// 	- - - - - - - - - - - - - - - - - - -

		tg.addCommandForGroup (resource.getText("Mount"), g,
							   resource.getText("Mount the file system associated with a volume."),
							   "vrts.vm.voltasks.VolMountDialog");

		tg.addCommandForGroup (resource.getText("Prep Restore"), g,
							   resource.getText("Prepare a volume for restore."),
							   "vrts.vm.voltasks.PrepareVolRestoreDialog");

		tg.addCommandForGroup (resource.getText("Recover"), g,
							   resource.getText("Recover a volume."),
							   "vrts.vm.voltasks.RecoverVolumeDialog");

		// The Volume "Remove" label opens DestroyVolumeDialog, and its description says the volume
		// data goes with it.
		tg.addCommandForGroup (resource.getText("Remove"), g,
							   resource.getText("Remove volume(s) and their associated data."),
							   "vrts.vm.voltasks.DestroyVolumeDialog");

		tg.addCommandForGroup (resource.getText("Remove Log"), g,
							   resource.getText("Remove log(s) from a volume."),
							   "vrts.vm.voltasks.RemoveLogDialog");

		// 	- - - - - - - - - - - - - - - - - - -
		if (session.services.supportsNFSAccelerator)
			tg.addCommandForGroup (resource.getText("Remove FS Log"), g,
								   resource.getText("Remove FS Accelerator Log."),
								   "vrts.vm.voltasks.RemoveNfsLogDialog");
		// 	- - - - - - - - - - - - - - - - - - -

		tg.addCommandForGroup (resource.getText("Remove Mirror"), g,
							   resource.getText("Remove mirror(s) from a volume."),
							   "vrts.vm.voltasks.RemoveMirrorDialog");

		tg.addCommandForGroup (resource.getText("Rename"), g,
							   resource.getText("Change the name of a volume."),
							   "vrts.vm.voltasks.RenameVolumeDialog");

		tg.addCommandForGroup (resource.getText("Resize"), g,
							   resource.getText("Resize a volume."),
							   "vrts.vm.voltasks.ResizeVolumeDialog");

		tg.addCommandForGroup (resource.getText("Snapshot"), g,
							   resource.getText("Create a copy of a volume's data."),
							   "vrts.vm.voltasks.VolSnapshotDialog");

		tg.addCommandForGroup (resource.getText("Start"), g,
							   resource.getText("Start volume(s)."),
							   "vrts.vm.voltasks.EnableVolumeDialog");

		tg.addCommandForGroup (resource.getText("Stop"), g,
							   resource.getText("Stop volume(s)."),
							   "vrts.vm.voltasks.DisableVolumeDialog");

		tg.addCommandForGroup (resource.getText("Unmount"), g,
							   resource.getText("Unmount the file system associated with a volume."),
							   "vrts.vm.voltasks.VolUnmountDialog");

		//
		// FS ACCELERATOR
		//
		if (session.services.supportsNFSAccelerator) {
			// g is reassigned only inside this block, so if the flag is off there is no FS
			// Accelerator group at all. If it is on, the group repeats four commands that also
			// appear under Volume and File System.
			g = resource.getText("FS Accelerator");

			tg.addCommandForGroup (resource.getText("Make Log"), g,
								   resource.getText("Make FS Accelerator Log."),
								   "vrts.vm.voltasks.MakeNfsLogDialog");

			tg.addCommandForGroup (resource.getText("Remove Log"), g,
								   resource.getText("Remove FS Accelerator Log."),
								   "vrts.vm.voltasks.RemoveNfsLogDialog");

			tg.addCommandForGroup (resource.getText("Enable Accelerator"), g,
								   resource.getText("Enable Accelerator for a VxFS file system."),
								   "vrts.vm.fstasks.MountNfsLogDialog");

			tg.addCommandForGroup (resource.getText("Disable Accelerator"), g,
								   resource.getText("Disable Accelerator for a VxFS file system."),
								   "vrts.vm.fstasks.UmountNfsLogDialog");
		}

		// 	- - - - - - - - - - - - - - - - - - -

		tg.addCommandGroup();
    }

	/**
	 * Called while images load; repaints once an image is complete.
	 */
	public boolean imageUpdate(java.awt.Image img, int flags, int X, int Y, int w, int h)
	{
		// If the image is done loading, repaint the panel.
        if ((flags & ALLBITS) != 0) {
			// ALLBITS means the image is fully loaded, so the panel repaints to draw it.
			repaint();
		}

		if ((flags & ERROR) != 0)  {
            // A failed load is only reported through Bug.test. Nothing stops the panel from
            // running without that image.
            Bug.test("Failed in loading image " + img);
		}

		// Returning false tells AWT that no more updates are needed once loading completes or
		// fails. For example, flags holding only SOMEBITS skip all three branches and return true,
		// so more updates keep arriving.
		if ((flags & (ALLBITS | ERROR)) != 0)
			return false;

		return true;
	}


	/**
	 * Load the needed icons.
	 */
	private void createTaskIcons(Component parent)
	{
		// Container for icon table.
		VxIconTable iconTable = VxIconTable.getVxIconTable();

		// This runs from the constructor before the layout is set up, so both icons are requested
		// before any rows exist.
		openIcon = iconTable.getIcon("taskOpen.gif", "taskOpen.gif");
		closedIcon = iconTable.getIcon("taskClosed.gif", "taskClosed.gif");
	}

} // end of VMTaskLauncherPanel.java
