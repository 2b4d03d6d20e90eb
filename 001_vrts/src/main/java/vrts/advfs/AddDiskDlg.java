/*
 * Prompts for a disk name for the selected object and offers a Browse button that opens a modal
 * table of disk groups from the current server session. Choosing a row and pressing Ok in that
 * table copies its name into nameTF. The dialog's own Ok, or Enter in nameTF, then calls okCB,
 * which stores the text through setName, sets status to 0 and closes. BrowseCB builds a fresh grid
 * and dialog on every click.
 */
package vrts.advfs;

import com.compaq.zso.AttachConst;
import javax.swing.JDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mlsoft.mct.MlGrid;

import vrts.gui.dividers.VSeparator;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VBaseGrid;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VPanel;
import vrts.gui.widgets.VTextField;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxTableGrid;

public class AddDiskDlg extends AdvfsDialog implements AttachConst, ActionListener {
    /**
     * These are resource keys. getLabelWidth looks each one up through resource and creates one
     * VLabel per entry, so the labels array must be the same length as this array.
     */
    private static String[] labelStrings = {"Disk:", "Disk Group name:"};
    private VTextField nameTF;
    private VButton browse;
    private Frame frame;

    //---------------------------------------------------------------------------

    // Shows a modal disk group table and copies the chosen name into nameTF.
    private class BrowseCB implements ActionListener {
	/**
	 * These are rebuilt on each Browse click and kept as fields so the Ok and Cancel listeners
	 * below can reach the current grid and dialog.
	 */
	VxTableGrid grid;
	JDialog dlg;
	VButton ok;
	VButton cancel;
	
	
        public void actionPerformed(ActionEvent e){
            if (e.getSource() == browse){
		String title = AdvfsDialog.resource.getText("Select Disk Group");
		VxRemoteTable rtable = null;
		// If the server table cannot be fetched, the error is printed and no browse dialog opens,
		// so nameTF keeps its text.
		try {
		    rtable = VxClient.getSession().vmServer.getDiskGroupTable();
		} catch(Exception ex) {
		    System.out.println("AddDiskDlg "+ex);
		    return;
		}

		// Because the grid allows only single-row selection, the Ok handler below reads only the
		// first selected entry, p[0].
		grid = new VxTableGrid(rtable, title); 
		((VBaseGrid)(grid))
		    .setSelectPolicy(VSelectPolicy.SELECT_SINGLE_ROW);
		grid.displayRows(rtable);

		dlg = new JDialog(frame, title, true);
		Container cp = dlg.getContentPane();
		cp.setLayout(new BorderLayout());

		((Component)grid).setSize(440, 250);
		cp.add((Component)grid, BorderLayout.NORTH);
		
		AddDiskDlg.this.buttonPanel = new VPanel();
		ok = new VButton(resource.getText("Ok"));
		ok.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			// When no row is selected, nameTF is left as it was; the browse dialog is disposed
			// either way.
			int rows[] = ((MlGrid)grid).getSelectedRows();
			if(rows != null) {
			    VxPropsGuiObject p[] = grid.getPropertiesForSelection(rows);
			    nameTF.setText(p[0].getName());
			}
			dlg.dispose();
		    }
		});
		AddDiskDlg.this.buttonPanel.add(ok);
		cancel = new VButton(resource.getText("Cancel"));
		cancel.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			dlg.dispose();
		    }
		});
		AddDiskDlg.this.buttonPanel.add(cancel);
		cp.add(new VSeparator(), BorderLayout.CENTER);
		cp.add(AddDiskDlg.this.buttonPanel, BorderLayout.SOUTH);
		// The dialog is modal, so show() returns only after Ok or Cancel disposes it.
		dlg.pack(); dlg.show();
	    }
	}
    }

    //---------------------------------------------------------------------------
    AddDiskDlg(Frame frame, VxSelection sel) {
        super(frame, sel);
	// The frame is kept so BrowseCB can parent its modal table dialog on the same frame.
	this.frame = frame;
        setTitle(resource.getText("Add Disk Partition")); 
        helpFile = "addPartitionD";

	VLabel[] labels = new VLabel[labelStrings.length];

	nameTF = new VTextField(32);

	int labelWidth = AdvfsDialog.getLabelWidth(this, labelStrings,labels);

	int heightDiff = AdvfsDialog.getHeightDiff(labels[0],nameTF);
	// A field font shorter than the label font would give a negative offset, so it is floored at
	// 0. For example, a field height of 16 and a label height of 13 give an offset of 3.
	if(heightDiff < 0)
	    heightDiff = 0;
		
	// labels[0] is widened to the widest label plus 10 pixels; for example, label widths of 40 and
	// 95 give 105.
	labels[0].setSize(labelWidth+10,0);

        //---- first row
	fc.clear();
	fc.topAttachment = 1;
	fc.leftAttachment = 1;
	panel.add(labels[0],fc);

	fc.topAttachment = 3;
	fc.topOffset = heightDiff;

	fc.leftAttachment = 4;
	fc.rightAttachment = 4;
	panel.add(labels[1],fc);

	//---- second row
	fc.clear();
	fc.leftAttachment = 3;
	fc.topAttachment = 4;
	fc.topComponent = labels[1];
	fc.leftComponent = labels[1];
	panel.add(nameTF,fc);
	nameTF.addActionListener(this);
	
	browse = new VButton(resource.getText("Browse..."));
	fc.clear();
	fc.leftAttachment = 3;
	fc.topAttachment = 4;
	fc.topComponent =  labels[1];
	panel.add(browse,fc);
	browse.addActionListener(new BrowseCB());
	
        //---- third row
	fc.leftAttachment = 4;
	fc.rightAttachment = 4;
	fc.leftComponent = nameTF;
	fc.rightComponent = nameTF;
	fc.topAttachment = 4;
	fc.bottomAttachment = 4;
	fc.bottomComponent = labels[0];
	fc.topComponent = labels[0];
        // This label shows the name of the selected object, which requires exactly one selection,
        // because getProp() returns null otherwise.
        panel.add(new VLabel(getProp().getName()),fc);
	pack();
    }
    //---------------------------------------------------------------------------
    void okCB() {
	// setName stores an empty field as null. Status 0 marks the input as accepted; any other way
	// of closing leaves the initial value of 2.
	setName(nameTF.getText());
	status = 0;
	dispose();
    }
    //---------------------------------------------------------------------------

}
