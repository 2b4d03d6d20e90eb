/*
 * Collects a fileset name, an optional mount point and a mount-at-boot choice for the selected
 * domain, using the shared AdvfsDialog panel and buttons. The constructor lays out the labels,
 * text fields and checkbox; okCB validates the input, and getMountPoint and getAutoMount read the
 * values back.
 */
package vrts.advfs;

import com.compaq.zso.AttachConst;

import java.awt.Frame;
import java.awt.event.ActionListener;

import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.vxfw.util.VxSelection;

public class AddFilesetDlg extends AdvfsDialog implements AttachConst, ActionListener {
    private static String[] labelStrings = {"Domain:", "Fileset:", "Mount point:"};
    private VTextField nameTF;
    private VTextField mountTF;
    private VCheckbox autoMountCB;

    //---------------------------------------------------------------------------
    public String getMountPoint() {
	// A blank mount point comes back as null through getText, and okCB treats null as no mount
	// point.
	return getText(mountTF);
    }
    //---------------------------------------------------------------------------
    boolean getAutoMount() {
	return autoMountCB.getState();
    }
    //---------------------------------------------------------------------------
    AddFilesetDlg(Frame frame, VxSelection sel) {
        super(frame, sel);
        setTitle(resource.getText("Add Fileset")); 
        helpFile = "addFsetD";


	VLabel[] labels = new VLabel[labelStrings.length];
	nameTF = new VTextField(32);

	int labelWidth = AdvfsDialog.getLabelWidth(this, labelStrings,labels);

	int heightDiff = AdvfsDialog.getHeightDiff(labels[0],nameTF);
	if(heightDiff < 0)
	    heightDiff = 0;
		
	labels[0].setSize(labelWidth+10,0);

        //---- first row
	fc.clear();
	fc.topAttachment = 1;
	fc.leftAttachment = 1;
	panel.add(labels[0],fc);

	fc.topAttachment = 3;

	fc.leftAttachment = 4;
	fc.rightAttachment = 4;
	fc.topOffset = heightDiff;
	panel.add(labels[1],fc);
	panel.add(labels[2],fc);

	//---- second row
	fc.clear();
	fc.leftAttachment = 3;
	fc.topAttachment = 4;
	fc.topComponent = labels[1];
	fc.leftComponent = labels[1];
	panel.add(nameTF,fc);

        mountTF = new VTextField(32);
        
        fc.clear();
	fc.leftAttachment = 4;
	fc.rightAttachment = 4;
        fc.topAttachment = 4;
	fc.topComponent =  labels[2];
	panel.add(mountTF,fc);
	// Only mountTF is registered, so pressing Enter there runs okCB through
	// AdvfsDialog.actionPerformed, while Enter in nameTF does nothing.
	mountTF.addActionListener(this);

	//---- third row
	
	fc.bottomComponent = labels[0];
	// fc is not cleared here, so the selected object's name label keeps the side attachments set
	// for mountTF and is tied above and below to labels[0].
	fc.topComponent = labels[0];
	fc.topOffset = 0;
	fc.bottomOffset = 0;
        panel.add(new VLabel(getProp().getName()),fc);

	autoMountCB = new VCheckbox(resource.getText("Mount at Boot"));
	fc.clear();
	fc.topAttachment = 3;
	fc.topComponent = labels[2];
	// The checkbox gets the same heightDiff offset as the labels and is placed under the mount
	// point label.
	fc.topOffset = heightDiff;
	fc.leftAttachment = 1;
	panel.add(autoMountCB,fc);

	pack();
    }
    //---------------------------------------------------------------------------
    void okCB() {
	setName(nameTF.getText());
	// getName() is null for both a null field and an empty field, because setName turns empty text
	// into null.
	if(getName() == null) {
	    inputError(resource.getText("Missing fileset name"));
	    return;
	}
	String mp = getMountPoint();
	// A mount point is optional, but if one is given it must pass MountDlg.isValid; the rejected
	// text is shown in the error dialog.
	if(mp != null && !MountDlg.isValid(mp)) {
	    inputError(mp);
	    return;
	}
	status = 0;
	dispose();
    }
    //---------------------------------------------------------------------------
}
