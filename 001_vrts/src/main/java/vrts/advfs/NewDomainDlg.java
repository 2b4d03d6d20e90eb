/*
 * Collects the inputs for creating a domain: a domain name, a volume, an optional fileset and
 * mount point, and a Mount at Boot flag. The constructor stacks four labels with a text field
 * beside each and adds a browse panel under the volume field. okCB checks the entries in a fixed
 * order and closes with status 0 only when every check passes. The getters read the widgets
 * directly.
 */
package vrts.advfs;

import com.compaq.zso.AttachConst;

import java.awt.Frame;
import java.awt.event.ActionListener;

import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.vxfw.util.VxSelection;

/**
 * The New Domain dialog.
 */

public class NewDomainDlg extends AdvfsDialog
    implements AttachConst, ActionListener
{
    private static String[]  labelStrings = {
	"Domain name:",
	"Volume:",
	"Fileset:",
	"Mount point:",
    };

    private VTextField nameTF, volTF, filesetTF, mountTF;
    private VCheckbox autoMountCB;

    /**
     * Returns the mount point.
     */
    public String getMountPoint() 
    { 
	return(getText(mountTF));
    }

    /**
     * Returns the automount value. 
     */
    public boolean getAutoMount() { return autoMountCB.getState(); }

    /**
     * Returns the fileset name
     */
    public String getFileset() { return(getText(filesetTF)); }

    /**
     * Returns the volume name
     */
    public String getVolume() { return(volTF.getText()); }

    /**
     * Sets up the dialog.
     */
    public NewDomainDlg(Frame parent, VxSelection selection)
    {
	super(parent, selection);
	setTitle(resource.getText("New Domain"));
	helpFile = "newDomainD";

	nameTF = new VTextField(32);
        VLabel labels[] = new VLabel[labelStrings.length];
	nameTF = new VTextField(32);
	int max = getLabelWidth(this, labelStrings, labels);
        labels[0].setSize(max + 10, 0);

	// The height difference between a label and a text field becomes the top offset of the labels,
	// clamped at zero.
	int h = getHeightDiff(labels[0], nameTF);
	if(h < 0) h = 0;

	fc.clear();
	fc.topAttachment = 1;
	fc.leftAttachment = 1;
        panel.add(labels[0], fc);

	// Labels 1 to 3 and the checkbox are added with the same constraints; the checkbox only drops
	// the right attachment.
	fc.topAttachment = 3;
	fc.leftAttachment = 4;
	fc.rightAttachment = 4;
	fc.topOffset = h;
        panel.add(labels[1], fc);
        panel.add(labels[2], fc);
        panel.add(labels[3], fc);

        autoMountCB = new VCheckbox(resource.getText("Mount at Boot"));
        fc.rightAttachment = 0;
        panel.add(autoMountCB, fc);

	// Each text field is tied above and to the left to its own label, so field i sits on the row
	// of label i.
	int i = 0;
        fc.clear();
	fc.leftAttachment = 3;
	fc.topAttachment = 4;
        fc.topComponent = labels[i];
        fc.leftComponent = labels[i];
	panel.add(nameTF, fc);

	volTF = new VTextField(32);
	filesetTF = new VTextField(32);
	mountTF = new VTextField(32);
        fc.topComponent = labels[1];
        fc.leftComponent = labels[1];
	panel.add(volTF, fc);
        fc.topComponent = labels[2];
        fc.leftComponent = labels[2];
	panel.add(filesetTF, fc);
        fc.topComponent = labels[3];
        fc.leftComponent = labels[3];
	panel.add(mountTF, fc);
	// Pressing Enter in the mount point field delivers an action event to this dialog.
	mountTF.addActionListener(this);

        // Browse panel for the volume, placed below the volume text field
        BrowsePanel VolBrowsePanel = new BrowsePanel(parent, volTF);
	fc.clear();
	fc.topAttachment = 4;
        // The browse panel is given the volume field and is placed below it, aligned with its left
        // edge.
        fc.topComponent = volTF;
        fc.leftComponent = volTF;
	fc.leftAttachment = 3;
	panel.add(VolBrowsePanel, fc);
	pack();
    }

    void okCB()
    {
	// The checks run in order, and the first failure shows its message and returns, leaving the
	// dialog open with status unchanged.
	setName(nameTF.getText());
	if(getName() == null) {
	    inputError(resource.getText("Missing domain name"));
	     return;
	}

        String vol = volTF.getText();
	// The volume must be non-empty and start with a slash. For example "dsk1" is rejected, and the
	// entered text itself becomes the error message.
	if(vol == null || vol.length() == 0 || !vol.startsWith("/"))  {
	    inputError(vol);
	     return;
	}

	// A mount point without a fileset is rejected, but a fileset without a mount point is
	// accepted.
	if(getMountPoint() != null && getFileset() == null)  {
	    inputError(resource.getText("Fileset name"));
	     return;
	}
	String mountpt = getMountPoint();
	// Reuses the mount dialog's rule: starts with a slash, contains no spaces, and is not an
	// existing regular file.
	if (mountpt != null && !MountDlg.isValid(mountpt)) {
	    inputError(resource.getText("Invalid Mount point: "), mountpt);
	    return;
	}
	    
	status = 0;
	dispose();
    }		
}
