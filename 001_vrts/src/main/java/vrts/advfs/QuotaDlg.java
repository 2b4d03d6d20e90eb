/*
 * Edits the four quota limits of the selected fileset. The constructor fills integer fields with
 * the fileset's current hard and soft block and file limits. okCB parses all four values and sets
 * status 0, or 2 when none differs from the fileset's values. getChanges then appends one XML
 * element for each changed limit. It relies on the limits that okCB parsed, so it gives meaningful
 * output only after okCB has succeeded.
 */
package vrts.advfs;

import com.compaq.zso.AttachConst;

import java.awt.Frame;
import java.awt.event.ActionListener;

import org.apache.ecs.xml.XML;

import vrts.gui.widgets.VIntegerTextField;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.remote.advfs.FilesetProps;
import vrts.vxfw.util.VxSelection;

/**
 * The XP Change Fileset Quotas dialog.
 */

public class QuotaDlg extends AdvfsDialog
    implements AttachConst, ActionListener
{
    private VTextField softFileTF, hardFileTF, softBlockTF, hardBlockTF;
    /**
     * Hold the values parsed by the last okCB call; getChanges compares them against fp.
     */
    private long softFileLimit, hardFileLimit;
    private long softBlockLimit, hardBlockLimit;
    private static String[] labelStrings = {
	"Fileset:",
	"Hard block limit:",
	"Soft block limit:",
	"Hard file limit:",
	"Soft file limit:"
    };

    QuotaDlg(Frame parent, VxSelection selection)
    {
	super(parent, selection);
	setTitle(resource.getText("Fileset Quotas"));

	helpFile = "chFsetQuotaD";

        VLabel labels[] = new VLabel[labelStrings.length];
	int max = getLabelWidth(this, labelStrings, labels);

	// fp is already set here even though it is declared further down, because field initializers
	// run right after the superclass constructor and before the rest of this body.
	hardBlockTF = new VIntegerTextField(Long.toString(fp.hardBlockLimit),
					    16);
	softBlockTF = new VIntegerTextField(Long.toString(fp.softBlockLimit),
					    16);
	hardFileTF = new VIntegerTextField(Long.toString(fp.hardFileLimit), 16);
	softFileTF = new VIntegerTextField(Long.toString(fp.softFileLimit), 16);
	int h = getHeightDiff(labels[0], hardBlockTF);
	if(h < 0) h = 0;

	labels[0].setSize(max + 10, 0);

	fc.clear();
	fc.topAttachment = 1;
	fc.leftAttachment = 1;
	panel.add(labels[0], fc);

	fc.topAttachment = 3;
        fc.topOffset = h + 6;   // extra space for the Fileset: label
	fc.leftAttachment = 4;
	fc.rightAttachment = 4;
	// Labels 1 to 4 all share one set of constraints.
	for(int i = 1; i < labels.length; i++)
	    panel.add(labels[i], fc);

	fc.clear();
	fc.topAttachment = 4;
	int i = 1;
        fc.topComponent = labels[i];
	fc.leftAttachment = 3;
        fc.leftComponent = labels[i];
	panel.add(hardBlockTF, fc);

	fc.clear();
	fc.topAttachment = 4;
	i++;
        fc.topComponent = labels[i];
	fc.leftAttachment = 4;
	fc.rightAttachment = 4;
	panel.add(softBlockTF, fc);

	i++;
        fc.topComponent = labels[i];
	panel.add(hardFileTF, fc);
	i++;
        fc.topComponent = labels[i];
	panel.add(softFileTF, fc);

        // The fileset name keeps the attachments used by the limit fields but is tied to the first
        // label, so it lands on the Fileset row.
        fc.topComponent = labels[0];
	panel.add(new VLabel(getProp().getName()), fc);

	pack();
    }

    /**
     * Requires the selection's properties to be FilesetProps; any other type causes a
     * ClassCastException during construction.
     */
    private FilesetProps fp = (FilesetProps)getProp();

    void okCB()
    {
	// If a later field fails to parse, earlier limits may already hold new values, but status is
	// not set and the dialog stays open.
	try {
	    hardBlockLimit = Long.parseLong(hardBlockTF.getText());
	    softBlockLimit = Long.parseLong(softBlockTF.getText());
	    hardFileLimit = Long.parseLong(hardFileTF.getText());
	    softFileLimit = Long.parseLong(softFileTF.getText());
	} catch(NumberFormatException e) {
	    // Keep the dialog open so the limit can be corrected.
	    getToolkit().beep();
	    return;
	}
	status = 0;

	// Status 2 marks an OK with no edits, for example when all four fields still show their
	// original numbers.
	if(hardBlockLimit == fp.hardBlockLimit &&
	   softBlockLimit == fp.softBlockLimit &&
	   softFileLimit == fp.softFileLimit &&
	   hardFileLimit == fp.hardFileLimit)
	    status = 2;
	dispose();
    }

    /* Add the modified properties. */
    XML getChanges(XML xml)
    {   
	// Each element carries the field text as typed rather than the parsed number, so "0200" is
	// sent as "0200" but compares as 200. For example, a hard block limit changed from 100 to 200
	// adds a hardblock element with value "200".
	if(hardBlockLimit != fp.hardBlockLimit)
	    xml.addElement(
	     new XML("hardblock").addXMLAttribute("value",
	      hardBlockTF.getText()));
	if(softBlockLimit != fp.softBlockLimit)
	    xml.addElement(
	     new XML("softblock").addXMLAttribute("value",
	      softBlockTF.getText()));
	if(hardFileLimit != fp.hardFileLimit)
	    xml.addElement(
	     new XML("hardfile").addXMLAttribute("value",
	      hardFileTF.getText()));
	if(softFileLimit != fp.softFileLimit)
	    xml.addElement(
	     new XML("softfile").addXMLAttribute("value",
	      softFileTF.getText()));
	// Returns the same element it was given, now holding the change elements.
	return xml;
    }
}
