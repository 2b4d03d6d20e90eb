/*
 * Carries an alert about one volume-manager object for display. initialize sets the inherited id
 * and name plus the object type, and addAlertItem records each affected item's name and state byte
 * in two parallel vectors. The type alone picks the tree icons, falling back to the generic alert
 * image for any unmatched value. getDescription turns the recorded items into one summary line,
 * and createPropertySheet opens a detail dialog built around this object and the current session.
 */
package vrts.remote.vm;

import java.io.Serializable;
import java.util.Vector;

import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.widgets.VFrame;
import vrts.remote.misc.AlertProps;
import vrts.vm.propsheets.VMAlertDialog;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.widgets.VxPropertySheet;

public final class VMAlertProps extends AlertProps implements Serializable {

	static final long serialVersionUID=5335931177083265528L;
    /**
     * Object-type codes for the type field; they select the names returned by the three icon
     * getters.
     */
    public static final byte TypeDiskGroup = 0x1;
    public static final byte TypeVolume = 0x2;
    public static final byte TypePlex = 0x3;
    public static final byte TypeSubdisk = 0x4;
    public static final byte TypeDisk = 0x5;

    /**
     * Item-state codes passed to addAlertItem; StateUnknown and any other unlisted value render as
     * "-" in a single-item description and are left out of a multi-item one.
     */
    public static final byte StateUnknown = 0x0;
    public static final byte StateDetachedVolume = 0x1;
    public static final byte StateDisabledVolume = 0x2;
    public static final byte StateDetachedPlex = 0x3;
    public static final byte StateDisabledPlex = 0x4;
    public static final byte StateUnusablePlex = 0x5;
    public static final byte StateDetachedSubdisk = 0x6;
    public static final byte StateDisconnectedDisk = 0x7;
    public static final byte StateFailureDisk = 0x8;
    public static final byte StateDegradedVolume = 0x9;

    public byte type;
    /**
     * names and states are parallel, so index i of each describes the same item; this holds
     * because addAlertItem is the only place that appends to either.
     */
    private Vector names;
    private Vector states;

    public VMAlertProps() {
        names = new Vector();
        states = new Vector();
    }

    public void initialize(java.lang.Object obj, byte type, String name) {
        this.id = obj;
        this.type = type;
        this.name = name;
    }

    /**
     * Duplicates are kept; the state is boxed as a Byte, which getDescription and its helper unbox
     * by casting.
     */
    public void addAlertItem(String name, byte state) {
        names.addElement(name);
        states.addElement(new Byte(state));
    }

    public java.lang.String getOpenIconFileName() {
        switch(type) {
        default:
			return "alert.gif";
            
        case VMAlertProps.TypeDiskGroup:
            return "diskGroupOpen.gif";

        case VMAlertProps.TypeVolume:
            return "volumeOpen.gif";
            
        case VMAlertProps.TypePlex:
            return "plexOpen.gif";

        case VMAlertProps.TypeSubdisk:
            return "subdiskOpen.gif";

        case VMAlertProps.TypeDisk:
            return "diskOpen.gif";
        }
    }

    /**
     * Returns the same names as getClosedIconFileName.
     */
    public java.lang.String getItemIconFileName() {
        switch(type) {
        default:
			return "alert.gif";
            
        case VMAlertProps.TypeDiskGroup:
			return "diskGroupClosed.gif";

        case VMAlertProps.TypeVolume:
			return "volumeClosed.gif";
            
        case VMAlertProps.TypePlex:
			return "plexClosed.gif";

        case VMAlertProps.TypeSubdisk:
			return "subdiskClosed.gif";

        case VMAlertProps.TypeDisk:
			return "diskClosed.gif";
        }
    }

    public java.lang.String getClosedIconFileName() {
        switch(type) {
        default:
			return "alert.gif";
            
        case VMAlertProps.TypeDiskGroup:
			return "diskGroupClosed.gif";

        case VMAlertProps.TypeVolume:
			return "volumeClosed.gif";
            
        case VMAlertProps.TypePlex:
			return "plexClosed.gif";

        case VMAlertProps.TypeSubdisk:
			return "subdiskClosed.gif";

        case VMAlertProps.TypeDisk:
			return "diskClosed.gif";
        }
    }

    /**
     * The dialog is built around this object and given the session from getSession before it is
     * returned.
     */
    public VPropertySheet createPropertySheet(VFrame frame) {
		VxPropertySheet sheet = new VMAlertDialog(frame, this);
		sheet.setSession(getSession());
		return sheet;
    }

    /**
     * With no items the result is "-"; with one it is "name: state text"; with several, names are
     * sorted into two comma-separated groups.
     */
    public java.lang.String getDescription() {
		VGuiListResourceBundle resource = VxClient.resource;
		if(names.size() == 0)
			return "-";
		if(names.size() == 1) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(names.elementAt(0));
			buffer.append(": ");
			buffer.append(getItemStateString(((Byte)states.elementAt(0)).byteValue()));
			return buffer.toString();
		}
		// Damaged volumes, plexes and subdisks are listed apart from problem disks
		StringBuffer damaged = new StringBuffer();
		StringBuffer disks = new StringBuffer();
		// Each name is followed by ", " so later code can drop the last two characters; unknown
		// states fall to default and are left out, so if every state is unknown the result is an
		// empty string.
		for(int i = 0; i < names.size(); i++) {
			String s = (String)names.elementAt(i);
			switch(((Byte)states.elementAt(i)).byteValue()) {
			default:
				break;

            case StateDetachedVolume:
            case StateDisabledVolume:
            case StateDetachedPlex:
            case StateDisabledPlex:
            case StateUnusablePlex:
            case StateDetachedSubdisk:
            case StateDegradedVolume:
					damaged.append(s);
					damaged.append(", ");
				break;

            case StateDisconnectedDisk:
					disks.append(s);
					disks.append(", ");
				break;

            case StateFailureDisk:
					disks.append(s);
					disks.append(", ");
				break;
			}
		}

		// Example: items vol1 (degraded volume) and disk2 (failed disk) give the damaged-objects
		// label, "vol1", "; ", the disks label, "disk2" and "."; with only damaged items the first
		// part ends in "." instead of "; ".
		StringBuffer description = new StringBuffer();
		if(damaged.length() > 0) {
			description.append(resource.getText("Damaged Objects: "));
			damaged.setLength(damaged.length() - 2);
			description.append(damaged);
			if(disks.length() > 0)
				description.append("; ");
			else
				description.append(".");
		}
		if(disks.length() > 0) {
			disks.setLength(disks.length() - 2);
			description.append(resource.getText("Disks: "));
			description.append(disks);
			description.append(".");
		}
		return description.toString();
    }

    /**
     * Maps one state code to its localized text through the shared client resource bundle;
     * unlisted codes give "-" without a lookup.
     */
    private String getItemStateString(byte state) {
		VGuiListResourceBundle resource = VxClient.resource;
		switch(state) {
        default:
			return "-";

        case StateDetachedVolume:
			return resource.getText("detached volume");

        case StateDisabledVolume:
			return resource.getText("disabled volume");

        case StateDetachedPlex:
			return resource.getText("detached plex");

        case StateDisabledPlex:
			return resource.getText("disabled plex");

        case StateUnusablePlex:
			return resource.getText("unusable plex");

        case StateDetachedSubdisk:
			return resource.getText("detached subdisk");

        case StateDisconnectedDisk:
			return resource.getText("disconnected disk");

        case StateFailureDisk:
			return resource.getText("disk with failures");

        case StateDegradedVolume:
			return resource.getText("degraded volume");
		}
    }
}
