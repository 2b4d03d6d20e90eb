/*
 * A panel holding two exclusive choices side by side: check only or check and repair, and
 * unmount-check-remount or unmount-check. The owning dialog reads getFsckOption and mountAfterFsck
 * when it runs the check. It can grey out the mount choices with setMountOption. Every toggle
 * change reports a content change to the dialog.
 */
package vrts.vm.fstasks;

import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import vrts.gui.dividers.VBox;
import vrts.gui.util.VAlignment;
import vrts.gui.widgets.VCheckbox;
import vrts.vxfw.widgets.VxContentPanel;

public class FSCheckControlPanel extends VxContentPanel	
	implements ItemListener {

    /**
     * Each CheckboxGroup makes its pair of toggles mutually exclusive.
     */
    CheckboxGroup optionGroup, mountGroup;
    VCheckbox	fsck_y_tgl, fsck_m_tgl,
		umountNfsck_tgl, fsckNmount_tgl;
    

    public FSCheckControlPanel(FSCheckBaseDialog baseDialog) {
	super(baseDialog);


	GridBagLayout gb;
	GridBagConstraints c;

	// One layout and one constraints object serve both inner panels. GridBagLayout stores a copy
	// of the constraints for each component, so reusing c is safe.
	gb = new GridBagLayout();
	c = new GridBagConstraints();
	// gridx 0 with REMAINDER puts each toggle on its own row in a single column.
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.gridx = 0;
	c.anchor = GridBagConstraints.WEST;

	optionGroup = new CheckboxGroup();

	Container optPanel = new Panel();
	optPanel.setLayout(gb);

	fsck_m_tgl  = new VCheckbox(resource.getText("Check with no repair"), 
				optionGroup, false);
	fsck_m_tgl.addItemListener(this);
	gb.setConstraints(fsck_m_tgl, c);

	fsck_y_tgl  = new VCheckbox(resource.getText("Check and repair"), 
				optionGroup, false);
	fsck_y_tgl.addItemListener(this);
	gb.setConstraints(fsck_y_tgl, c);
	// Check without repair is the default, so getFsckOption returns "-m" until the user changes
	// it.
	optionGroup.setSelectedCheckbox(fsck_m_tgl);

	optPanel.add(fsck_m_tgl);
	optPanel.add(fsck_y_tgl);

	VBox optionBox = new VBox(optPanel, resource.getText("Fsck Options"), VAlignment.ALIGNMENT_LEFT);


	mountGroup = new CheckboxGroup();

	Container mountPanel = new Panel();
	mountPanel.setLayout(gb);

	fsckNmount_tgl = new VCheckbox(resource.getText("Unmount and check, then mount"), 
				mountGroup, false);
	fsckNmount_tgl.addItemListener(this);
	gb.setConstraints(fsckNmount_tgl, c);

	umountNfsck_tgl  = new VCheckbox(resource.getText("Unmount and check"), 
				mountGroup, false);
	umountNfsck_tgl.addItemListener(this);
	gb.setConstraints(umountNfsck_tgl, c);
	
	mountPanel.add(fsckNmount_tgl);
	mountPanel.add(umountNfsck_tgl);
	// Remount after the check is the default.
	mountGroup.setSelectedCheckbox(fsckNmount_tgl);

	VBox mountBox = new VBox(mountPanel, resource.getText("Mount Options"), VAlignment.ALIGNMENT_LEFT);

	// One row and two columns with a 20-pixel gap, so the options box sits left of the mount box.
	GridLayout gl = new GridLayout(1, 2, 20, 30);
	setLayout(gl);

	add(optionBox);
	add(mountBox);

    }

    /**
     * Changes only whether the toggles can be used; the selected toggle is kept, so mountAfterFsck
     * still reports it while disabled.
     */
    public void setMountOption(boolean flag) {
	if (flag == true) {
	    fsckNmount_tgl.setEnabled(true);
	    umountNfsck_tgl.setEnabled(true);
	} else {
	    fsckNmount_tgl.setEnabled(false);
	    umountNfsck_tgl.setEnabled(false);
	}
    }

    /**
     * Returns "-y" for check and repair, "-m" for check only, and a single space when neither
     * toggle is on.
     */
    public String getFsckOption() {
	String option = " ";
	if (fsck_y_tgl.getState()) 
	    option = "-y";
	else if (fsck_m_tgl.getState()) 
	    option = "-m";
	return option;
    }

    /**
     * True only while the unmount-check-remount toggle is selected.
     */
    public boolean mountAfterFsck() {
	if (fsckNmount_tgl.getState())
	    return true;
	else
	    return false;
    }

    /**
     * Any toggle change marks the dialog's content as changed.
     */
    public void itemStateChanged(ItemEvent evt) {
	setChangedNotify();
    }

}
