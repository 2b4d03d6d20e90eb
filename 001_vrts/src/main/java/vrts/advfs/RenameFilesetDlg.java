/*
 * Asks for a new name for the selected fileset. The constructor shows the current name on the
 * Fileset row and a text field on the New name row. okCB stores the typed text as the dialog name
 * and closes with status 0 only when a name is present.
 */
package vrts.advfs;

import com.compaq.zso.AttachConst;

import java.awt.Frame;
import java.awt.event.ActionListener;

import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.vxfw.util.VxSelection;

/**
 * The XP Rename Fileset dialog.
 */

public class RenameFilesetDlg extends AdvfsDialog
    implements AttachConst, ActionListener
{
    private VTextField nameTF;
    private static String[]  labelStrings = {
	"Fileset:",
	"New name:",
    };

    RenameFilesetDlg(Frame parent, VxSelection selection)
    {
	super(parent, selection);
	setTitle(resource.getText("Rename Fileset"));
	helpFile = "renameFilesetD";

        VLabel labels[] = new VLabel[labelStrings.length];
	int max = getLabelWidth(this, labelStrings, labels);
        labels[0].setSize(max + 10, 0);

	fc.clear();
	fc.topAttachment = 1;
	fc.leftAttachment = 1;
        panel.add(labels[0], fc);

	fc.topAttachment = 3;
	fc.leftAttachment = 4;
	fc.rightAttachment = 4;
        panel.add(labels[1], fc);

	fc.clear();
	fc.leftAttachment = 3;
	fc.topAttachment = 4;
        fc.topComponent = labels[1];
        fc.leftComponent = labels[1];
	nameTF = new VTextField(32);
	panel.add(nameTF, fc);
	// Pressing Enter in the field delivers an action event to this dialog.
	nameTF.addActionListener(this);

        fc.leftAttachment = 4;
        fc.rightAttachment = 4;
        // Attached horizontally to the text field and vertically to the first label, so the
        // current name appears in the field column on the Fileset row.
        fc.leftComponent = nameTF;
        fc.rightComponent = nameTF;
        fc.bottomComponent = labels[0];
        fc.topComponent = labels[0];
        panel.add(new VLabel(getProp().getName()), fc);

        pack();
    }

    void okCB()
    {
	setName(nameTF.getText());
	// A missing name shows an error and keeps the dialog open with status unchanged.
	if(getName() == null) {
	    inputError(resource.getText("Missing fileset name"));
	     return;
	}
	status = 0;
	dispose();
    }		
}
