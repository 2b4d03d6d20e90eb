package vrts.vm.sdtasks;

import java.awt.Dialog;
import java.text.MessageFormat;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxClient;

/**
* This class contains static utility methods for subdisks.
*/
public class SDUtil {
    //
    // Static Attributes.
    //
    public static String SDPROPS_CLASS = "vrts.remote.vm.SubdiskProps";
    public static String DISKPROPS_CLASS = "vrts.remote.vm.DiskProps";

    /**
     * Set once when the class loads, from the shared VxClient.
     */
    public static VGuiListResourceBundle resource;
    static {
	VxClient vxclient = VxClient.getVxClient();
	resource = vxclient.resource;
    }


/**
* Checks if the source disk group is the same as the target.
*
* @param	parent It is the parent Dialog box.
* @param	srcDgName It is the source disk group ( from where the subdisk
*                         is to be moved
* @param	tarDgName The target disk group ( to where the subdisk is to be moved)
* @return       true if the disk groups are same, false otherwise.
*/
    public static boolean assertDG(Dialog parent, String srcDgName,
                                   String tarDgName) {
	VxClient vxclient = VxClient.getVxClient();
	VGuiListResourceBundle resource = vxclient.resource;

	// srcDgName must not be null or this throws; a null tarDgName counts as a mismatch and shows
	// the warning.
	if (srcDgName.equals(tarDgName)) {
	    return true ;
	} else {

	    // MessageFormat fills {0} with the source and {1} with the target name, e.g. "dg1" and
	    // "dg2".
	    String msg = resource.getText("Source subdisk disk group {0} " +
					  "is different from the target subdisk disk group {1}.");
	    Object [] messageArguments = new Object [2];
	    messageArguments[0] = (Object) srcDgName ;
	    messageArguments[1] = (Object) tarDgName ;

	    // The parent dialog's own parent must be a VFrame, otherwise the cast throws.
	    VWarningDialog separatedg = new VWarningDialog(
				       (VFrame)parent.getParent(),
				       resource.getText("Subdisk Selection"),
				        MessageFormat.format(msg, messageArguments)
			);

	    separatedg.setVisible(true);

	    return false ;
	}

    }


}
