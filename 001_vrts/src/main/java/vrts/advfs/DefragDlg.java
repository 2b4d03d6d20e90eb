/*
 * Dialog that shows the selected domain's name beside an integer field for minutes; the entered
 * value is read back through getMinutes.
 */
package vrts.advfs;

import com.compaq.zso.AttachConst;

import java.awt.Frame;
import java.awt.event.ActionListener;

import vrts.gui.widgets.VIntegerTextField;
import vrts.gui.widgets.VLabel;
import vrts.vxfw.util.VxSelection;

public class DefragDlg extends AdvfsDialog 
implements AttachConst, ActionListener
{
    
    private static String [] labelStrings = {
	"Domain:",
	"Minutes:",
    };
    
    private VIntegerTextField valueTF;
    private VLabel minutes;

    DefragDlg(Frame f, VxSelection se)
    {
	super(f, se);
	
	setTitle(resource.getText("Defragment Domain"));
	helpFile = "defragDomainD";
	
	VLabel labels [] = new VLabel [labelStrings.length];
	valueTF = new VIntegerTextField(32);

        int labelsWidth = getLabelWidth(this, labelStrings, labels);
	int heightDiff = getHeightDiff(labels[0], valueTF);
	// A negative height difference is clamped to zero, so the top offset given to the Minutes
	// label is never negative.
	if (heightDiff <0) {
	    heightDiff=0;
	}
	labels[0].setSize(labelsWidth+10,0);
	
	fc.clear();
	// set attachments.
	fc.topAttachment = 1;
	fc.leftAttachment = 1;
	// set labels
	panel.add(labels[0],fc);
	fc.topAttachment = 3;
	fc.topOffset = heightDiff;
	fc.leftAttachment = 4;
	fc.rightAttachment = 4;
	panel.add(labels[1],fc);
	fc.clear();
	fc.leftAttachment = 3;
	fc.topAttachment = 4;
	// add TF values
	fc.topComponent = labels[1];
	fc.leftComponent = labels[1];
	panel.add(valueTF, fc);
	fc.leftAttachment = 4;
	fc.rightAttachment = 4;
	fc.leftComponent = valueTF;
	fc.rightComponent = valueTF;
	fc.bottomComponent = labels[0];
	fc.topComponent = labels[0];
	panel.add(new VLabel(getProp().getName()),fc);
	pack();
    }

    /**
     * Returns the field's text through the inherited getText helper, as a string rather than a
     * parsed integer.
     */
    String getMinutes()
    {
        return getText(valueTF);
    }

    /**
     * Closes with status 0 without checking the minutes field, so an empty field is accepted as
     * well.
     */
    void okCB()
    {
	status = 0;
	dispose();
    }
}
