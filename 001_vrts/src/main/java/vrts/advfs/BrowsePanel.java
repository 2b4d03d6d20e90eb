/*
 * Offers buttons that open a picker over a remote table of disks, partitions or LSM volumes, and
 * writes the chosen device path into a text field supplied by the caller. Disk and volume buttons
 * appear only when the session reports vold active. Each button gets its own BrowseCB, which
 * identifies the button by event source and builds a fresh grid and dialog on every click.
 */
package vrts.advfs;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.gui.dividers.VSeparator;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VPanel;
import vrts.gui.widgets.VTextField;
import vrts.remote.advfs.PartitionProps;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.VolumeProps;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxPropsGui;
import vrts.vxfw.widgets.VxTableGrid;

public class BrowsePanel extends JPanel
{
    private static VGuiListResourceBundle resource = VxClient.resource;

    private Frame frame;

    private VButton	browseDisks;
    private VButton	browsePartitions;
    private VButton	browseVolumes;

    private boolean	voldActive = false;

    private VTextField	nameTF;

    BrowsePanel(Frame f, VTextField tf)
    {
	nameTF =  tf;
	frame = f;

	setLayout(new GridLayout(3,0));

	try {
	    // If the vold check throws, the constructor returns early and the panel stays empty,
	    // without even the partitions button.
	    voldActive = VxClient.getSession().vmServer.isVoldActive();
	} catch (Exception e) {
	    System.out.println("AddVolDlg: BrowsePanel: isVoldActive() " +e);
	    return;
	}

	if (voldActive) {
	    browseDisks = new VButton(resource.getText("Browse Disks..."));
	    browseVolumes = new VButton(resource.getText("Browse Volumes..."));
	    add(browseDisks);
	    add(browseVolumes);
	    browseDisks.addActionListener(new BrowseCB());
	    browseVolumes.addActionListener(new BrowseCB());
	}

	browsePartitions = new VButton(resource.getText("Browse Partitions..."));
	add(browsePartitions);
	browsePartitions.addActionListener(new BrowseCB());
    }

    /*
     * ActionListener for one of the 3 browse buttons.
     */
    private class BrowseCB implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
	{
            Component b = (Component) e.getSource();
	    VxRemoteTable rt = null;
	    String title = null;

	    // A failure fetching the table returns before the wait cursor is set, so that path has no
	    // cursor to restore.
	    try {
		if (b == browseDisks) {
		    title = resource.getText("Select Disk");
		    rt = VxClient.getSession().vmServer.getUnDiskTable();
		} else if (b == browsePartitions) {
		    title = resource.getText("Select Partition");
		    rt = VxClient.getSession().vmServer.getPartitionTable();
		} else if (b == browseVolumes) {
		    title = resource.getText("Select LSM Volume");
		    rt = VxClient.getSession().vmServer.getVolumeTable();
		}
	    } catch (Exception ex) {
		System.out.println("AddVolDlg: BrowsePanel: getTable "+ex);
		return;
	    }

	    Component r = SwingUtilities.getRoot(b);
	    r.setCursor(new Cursor(Cursor.WAIT_CURSOR));

	    grid = new VxTableGrid(rt, title);
	    grid.setSelectPolicy(VSelectPolicy.SELECT_SINGLE_ROW);
	    grid.displayRows(rt);
	    // The dialog is modal, so show() below blocks until Ok or Cancel disposes it, and only
	    // then is the wait cursor restored.
	    dlg = new JDialog(frame, title, true);

	    Container p = dlg.getContentPane();
	    p.setLayout(new BorderLayout());
	    grid.setSize(440, 250);
	    p.add(grid,"North");
	    Container p2 = new VPanel();
	    ok = new VButton(resource.getText("Ok"));
	    ok.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev)
		{
		    // The path depends on the row type: a disk named dsk3 becomes /dev/disk/dsk3c, a
		    // partition keeps its name after /dev/disk/, and volume v1 in disk group dg1 becomes
		    // /dev/vol/dg1/v1. Only the first selected row is used, and a null selection leaves
		    // the text field unchanged.
		    int [] ix = grid.getSelectedRows();
		    if (ix != null) {
			VxPropsGui vp = grid.getPropertiesForSelection(ix)[0];
			String name = vp.getName();
			if (vp instanceof DiskProps) {
			    name = "/dev/disk/" + name + "c";
			} else if (vp instanceof PartitionProps) {
			    name = "/dev/disk/" + name;
			} else if (vp instanceof VolumeProps) {
			    name = "/dev/vol/" +
			    ((VolumeProps)vp).diskgroupname +"/"+ name;
			}
			nameTF.setText(name);
		    }
		    dlg.dispose();
		}
	    });
	    p2.add(ok);
	    cancel = new VButton(resource.getText("Cancel"));
	    cancel.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev)
		{
		    dlg.dispose();
		}
	    });
	    p2.add(cancel);
	    p.add(new VSeparator(),"Center");
	    p.add(p2,"South");
	    dlg.pack();
	    dlg.show();
	    r.setCursor(Cursor.getDefaultCursor());
	}

    /**
     * These fields are reassigned on each click and read by the Ok and Cancel listeners through
     * this BrowseCB. Because the dialog is modal, one click's dialog is open at a time.
     */
    VButton ok;
    VButton cancel;
    VxTableGrid grid;
    JDialog dlg;
    }

}
