/*
 * Builds and validates a dialog for mounting a fileset. The constructor lays out a Fileset row
 * showing the selected fileset's name, a mount point field prefilled from the fileset's
 * properties, and a Mount at Boot checkbox. okCB stores the typed mount point as the dialog name
 * and checks it with isValid; only when the check passes does it set status 0 and close. isValid
 * is static, so the new domain dialog applies the same mount point rule.
 */
package vrts.advfs;

import com.compaq.zso.AttachConst;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.io.File;

import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.remote.advfs.FilesetProps;
import vrts.vxfw.util.VxSelection;

/**
 * The XP Mount Fileset dialog
 */

public class MountDlg extends AdvfsDialog
    implements AttachConst, ActionListener
{
    private static String[]  labelStrings = {
	"Fileset:",
	"Mount point:",
    };
    private VTextField nameTF;
    private VCheckbox autoMountCB;

    MountDlg(Frame parent, VxSelection selection)
    {
	super(parent, selection);
	setTitle(resource.getText("Mount Fileset"));

	// The selection's properties must be FilesetProps, or this cast throws ClassCastException.
	FilesetProps prop = (FilesetProps)getProp();
	helpFile = "mountFsetD";

        VLabel labels[] = new VLabel[labelStrings.length];
	nameTF = new VTextField(32);
	int max = getLabelWidth(this, labelStrings, labels);
	int h = getHeightDiff(labels[0], nameTF);
	labels[0].setSize(max + 10, 0);

	fc.clear();
	fc.topAttachment = 1;
	fc.leftAttachment = 1;
        panel.add(labels[0], fc);

	fc.topAttachment = 3;
	// A negative height difference is replaced by zero, so the gap above the label is never
	// negative.
	fc.topOffset = (h > 0) ? h : 0;
	fc.leftAttachment = 4;
	fc.rightAttachment = 4;
        panel.add(labels[1], fc);

	fc.clear();
	fc.leftAttachment = 3;
	fc.topAttachment = 4;
	fc.topComponent = labels[1];
	fc.leftComponent = labels[1];
	if(prop.getMountPoint() != null)
	    nameTF.setText(prop.getMountPoint());
	panel.add(nameTF, fc);

        fc.leftAttachment = 4;
        fc.rightAttachment = 4;
        // Attached horizontally to the text field and vertically to the first label, so the
        // fileset name lines up in the field column on the Fileset row.
        fc.leftComponent = nameTF;
        fc.rightComponent = nameTF;
        fc.bottomComponent = labels[0];
        fc.topComponent = labels[0];
	fc.topOffset = 0;
	fc.bottomOffset = 0;
	panel.add(new VLabel(prop.getName()), fc);

	autoMountCB =
	    new VCheckbox(resource.getText("Mount at Boot"));
	fc.clear();
	fc.topAttachment = 3;
	fc.topComponent = labels[1];
	fc.topOffset = (h > 0) ? h : 0;
	fc.leftAttachment = 1;
	panel.add(autoMountCB, fc);

        pack();
    }

    boolean getAutoMount() { return autoMountCB.getState(); }

    void okCB()
    {
	setName(nameTF.getText());
	// On failure the dialog stays open and status is not set to 0, so nothing acts on a bad mount
	// point.
	if(!isValid(getName())) {
	    inputError(resource.getText("Invalid mount point name"));
	    return;
	}
	status = 0;
	dispose();
    }
    
    /**
     * Accepts only a non-null path that starts with a slash, has no spaces and is not an existing
     * regular file; a path that does not exist yet passes. For example "/mnt/data" passes, while
     * "mnt/data" and "/my data" fail.
     */
    static boolean isValid(String mountpoint)
    {	
	if(mountpoint == null || !mountpoint.startsWith("/") ||
	   mountpoint.indexOf(' ') > -1)
	    return false;
	File dir = new File(mountpoint);
	if(dir.isFile())
	    return false;
	return true;
    }
}
