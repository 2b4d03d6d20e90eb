/*
 * Builds the "New" menu whose Volume, Disk Group and File System items each open their creation
 * dialog. That dialog gets the frame and the selection saved at construction. The whole menu is
 * disabled when the server reports that vold is not active; if that check throws, the exception is
 * ignored and the menu stays enabled. cleanup detaches the listeners and drops the references the
 * menu holds.
 */
package vrts.vm.create;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.gui.menus.VMenuItem;
import vrts.gui.menus.VMenuShortcut;
import vrts.gui.util.VShortcutKey;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vm.voltasks.AddFSDialog;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxSessionMenu;

/**
 * frameParent is both the parent of each dialog and the window whose wait cursor is shown while a
 * dialog is opened.
 */
public class CreateMenu extends VxSessionMenu implements ActionListener {

    VxSelection selection;
    VMenuItem create_dg;
    VMenuItem create_volume;
    VMenuItem create_filesys;
    VFrame frameParent;

    /** Creates a new instance of CreateMenu */
    public CreateMenu(VFrame frameParent, VxSelection selection) {
        super(VxClient.getSession(), "New");
        // set the label to be internationalized
        setLabel(resource.getText("New"));

        this.frameParent = frameParent;
        this.selection = selection;

        // volume create menu
        create_volume = new VMenuItem(resource.getText("Volume..."), new VMenuShortcut(VShortcutKey.V_V_SHIFT));
        create_volume.addActionListener(this);
        add(create_volume);

        // disk group create menu
        create_dg = new VMenuItem(resource.getText("Disk Group..."), new VMenuShortcut(VShortcutKey.V_G));
        create_dg.addActionListener(this);
        add(create_dg);

        // filesystem create menu
        create_filesys = new VMenuItem(resource.getText("File System..."), new VMenuShortcut(VShortcutKey.V_F));
        create_filesys.addActionListener(this);
        add(create_filesys);

        // disable the menu when vold is not active
        try {
            // The true branch is empty; only an inactive result disables the menu.
            if (VxClient.getSession().vmServer.isVoldActive()) {
            } else {
                setEnabled(false);
            }
        } catch (Exception e) {
        }

    }


    public void actionPerformed(ActionEvent e) {

        frameParent.setWaitCursor(true);
        if (e.getSource() == create_volume) {
            // A null selection picks the single-argument CreateVolumeDialog constructor instead of
            // passing null.
            if (selection != null) {
                CreateVolumeDialog createVolumeDialog = new CreateVolumeDialog(frameParent, selection);
                createVolumeDialog.setVisible(true);
                createVolumeDialog = null;
            } else {
                CreateVolumeDialog createVolumeDialog = new CreateVolumeDialog(frameParent);
                createVolumeDialog.setVisible(true);
                createVolumeDialog = null;
            }
        } else if (e.getSource() == create_filesys) {
            // AddFSDialog receives the selection as is, null included, and its title is changed to
            // the New File System text.
            AddFSDialog af = new AddFSDialog(frameParent, null, selection, false);
            /* Change the title of the dialog */
            af.setTitle(resource.getText("New File System"));
            af.setVisible(true);
            af = null;
        } else if (e.getSource() == create_dg) {
            // The disk group dialog itself drops the selection when its first entry is not a disk.
            CreateDiskGroupDialog createDiskGroupDlg = new CreateDiskGroupDialog(frameParent, selection);
            createDiskGroupDlg.setVisible(true);
            createDiskGroupDlg = null;
        }
        // The wait cursor is cleared after the chosen dialog's setVisible call returns.
        frameParent.setWaitCursor(false);
    }

    public void cleanup() {
        if(Bug.DEBUGFINALIZE) Bug.finalize("CreateMenu cleanup" );
        frameParent = null;
        selection = null;
        // Each item stops notifying this menu; only create_filesys is removed explicitly, and
        // removeAll then clears the rest.
        create_dg.removeActionListener(this);
        create_dg = null;
        create_volume.removeActionListener(this);
        create_volume = null;
        create_filesys.removeActionListener(this);
        remove(create_filesys );
        create_filesys = null;
        removeAll();
    }

}
