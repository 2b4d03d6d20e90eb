/*
 * Dialog that shows the selected fileset's name and reads a clone name, closing only when
 * getName() is non-null after the entry is stored.
 */
package vrts.advfs;

import com.compaq.zso.AttachConst;

import java.awt.Frame;
import java.awt.event.ActionListener;

import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.vxfw.util.VxSelection;

public class CloneFilesetDlg extends AdvfsDialog 
implements AttachConst, ActionListener
{
    private VTextField nameTF;
    
    private static String [] labelStrings = {
	"Fileset:",
	"Clone name:",
    };

    CloneFilesetDlg(Frame f, VxSelection se)
    {
	super(f, se);
	
	setTitle(resource.getText("Clone Fileset"));
	helpFile = "cloneFsetD";
	
	VLabel labels [] = new VLabel [labelStrings.length];
	
        int width = getLabelWidth(this, labelStrings, labels);

	
	labels[0].setSize(width+10,0);
	
	// The shared fc constraints are cleared before the labels and again before the text field, so
	// label settings do not carry over. The fileset name label is then set on the same row as
	// labels[0] and aligned to the text field's sides.
	fc.clear();
	// set attachments.
	fc.topAttachment = 1;
	fc.leftAttachment = 1;
	panel.add(labels[0],fc);
	fc.topAttachment = 3;
	fc.leftAttachment = 4;
	fc.rightAttachment = 4;
	panel.add(labels[1],fc);
	fc.clear();
	fc.leftAttachment = 3;
	fc.topAttachment = 4;
	fc.topComponent = labels[1];
	fc.leftComponent = labels[1];
	nameTF = new VTextField(32);
	panel.add(nameTF,fc);
	nameTF.addActionListener(this);
	fc.leftAttachment = 4;
	fc.rightAttachment = 4;
	fc.leftComponent = nameTF;
	fc.rightComponent = nameTF;
	fc.bottomComponent = labels[0];
	fc.topComponent = labels[0];
	panel.add(new VLabel(getProp().getName()),fc);

	pack();
    }

    void okCB()
    {
	// When the name is missing, an error is reported and the dialog stays open; otherwise status
	// becomes 0 before it closes.
	setName(nameTF.getText());
	// the clone name is required.
	if (getName() == null) {
	    inputError(resource.getText("Missing clone name"));
	    return;
	}
	status = 0;
	dispose();
    }
}
