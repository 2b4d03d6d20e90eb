/*
 * Prompts for the name of a volume to add to the selected domain, with a browse component wired to
 * the name field, and accepts only a non-empty name. It uses the same label and field rows as the
 * other add dialogs built on AdvfsDialog.
 */
package vrts.advfs;

import com.compaq.zso.AttachConst;
import javax.swing.JPanel;

import java.awt.Frame;
import java.awt.event.ActionListener;

import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.vxfw.util.VxSelection;

public class AddVolDlg extends AdvfsDialog implements AttachConst, ActionListener {
    private static String[] labelStrings = {"Domain:", "Volume name:"};

    private VTextField nameTF;
    private JPanel browse;
    private Frame frame;
    
    AddVolDlg(Frame frame, VxSelection sel) {
        super(frame, sel);
        setTitle(resource.getText("Add Volume")); 
	// The frame is stored before BrowsePanel is created, because that panel is constructed from
	// this frame.
	this.frame = frame;
        helpFile = "addDomainVolD";

	VLabel[] labels = new VLabel[labelStrings.length];

	int labelWidth = AdvfsDialog.getLabelWidth(this, labelStrings,labels);
	nameTF = new VTextField(32);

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
	
	// The browse component is built from the frame and nameTF and is attached below nameTF.
	browse = new BrowsePanel(this.frame, nameTF);
	
	fc.clear();
	fc.leftAttachment = 3;
	fc.topAttachment = 4;
	fc.topComponent = nameTF;
	panel.add(browse,fc);
	
        //---- third row
	fc.leftAttachment = 4;
	// The attachments used for browse are reused and extended here, so the selected object's name
	// label is tied to nameTF on both sides and to labels[0] above and below.
	fc.rightAttachment = 4;
	fc.leftComponent = nameTF;
	fc.rightComponent = nameTF;
	fc.topAttachment = 4;
	fc.bottomAttachment = 4;
	fc.bottomComponent = labels[0];
	fc.topComponent = labels[0];
        panel.add(new VLabel(getProp().getName()),fc);
	pack();
    }
    //---------------------------------------------------------------------------
    void okCB() {
	setName(nameTF.getText());
	// An empty field also fails this check, because setName stores empty text as null.
	if(getName() == null) {
	    inputError(AdvfsDialog.resource.getText("Missing volume name"));
	    return;
	}
	status = 0;
	dispose();
    }
    //---------------------------------------------------------------------------
}
