package vrts.vxfw.util;

import java.text.MessageFormat;
import java.util.Vector;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vm.util.VMNameException;
import vrts.vxfw.widgets.VxDialog;

public class VxDialogUtil {

    /** Calls assertSelectionNGetIds(VxDialog, Vector, String, String, VxSelectPolicy)
     *  with the properties of the selection.
     *
     * @param selection The selection
     * @param className The reference entity class name
     * @param entityName The entity name
     * @param policy Selection assertion policy
     */
    public static Vector assertSelectionNGetIds(VxDialog dlg, VxSelection selection,
    		String className, String entityName, VxSelectPolicy policy) {
    	return assertSelectionNGetIds(dlg, selection.getSelectionProperties(), className, entityName, policy);
    }
    
    public Vector assertSelectionNGetIds(VxDialog dlg, String nameProps,
    		int selectProps, String className, String entityName, VxSelectPolicy policy) {
	Vector objVector = null;
	try {
		objVector = VxPropsVector.getNameProps(nameProps, selectProps);
	} catch (VMNameException ne) {
		String title = "Selection Error in " + entityName;
		VErrorDialog ed = new VErrorDialog(VGuiUtil.getVFrameParent(dlg),
			title,
			ne.getMessage());
		ed.show();
	}
	
	return assertSelectionNGetIds(dlg, objVector, className, entityName, policy);
    }

    /** Asserts selection.
     *
     * @param objVector The objects selected
     * @param selectedEntity The entity selected
     * @param policy Selection assertion policy
     */
    public static boolean assertSelection(VxDialog dlg,
						Vector objVector,
						String selectedEntity,
						VxSelectPolicy policy) {
	String title = "Selection Error in " + selectedEntity;
	if (objVector == null || objVector.size() == 0) {
	    String msg = "Invalid or no " + selectedEntity + " was selected.";
	    VErrorDialog ed = new VErrorDialog((VFrame)dlg.getParent(),
					       title, msg);
	    ed.show();
	    return false;
	}
	else if (policy == VxSelectPolicy.VXSELECT_NONE_SINGLE &&
		 objVector.size() != 1) {
	    String msg = "More than one " + selectedEntity + " was selected.";
	    VErrorDialog ed = new VErrorDialog((VFrame)dlg.getParent(),
					       title, msg);
	    ed.show();
	    return false;
	}
	return true;
    }

    /** Gets a vector of ids of objects selected provided that the they:
     *  <UL>
     *  <LI> are not null.
     *  <LI> are of class &lt;i&gt;className&lt;/i&gt;.
     *  </UL>
     *
     * @param objVector The objects selected
     * @param className The reference entity class name
     * @param selectedEntity The entity selected
     * @param policy Selection assertion policy
     */
    public static Vector assertSelectionNGetIds(VxDialog dlg,
						Vector objVector,
						String className,
						String selectedEntity,
						VxSelectPolicy policy) {
    	if (!assertSelection(dlg, objVector, selectedEntity, policy))
    		return null;

	String title = "Selection Error in " + selectedEntity;

	Vector ids = new Vector();
	int size = objVector.size();
	for (int i= 0; i < size; ++i) {
	    VxPropsGuiObject vgo = (VxPropsGuiObject) objVector.elementAt(i);
	    if (vgo == null) {
		Bug.fail(selectedEntity + " is null: " + objVector);
		return null;
	    }
	    else if (!((vgo.getClass().getName().equals(className)))) {
		String msg = "Selected entity is not " + selectedEntity + ".";
		VErrorDialog ed = new VErrorDialog((VFrame)dlg.getParent(),
						   title, msg);
		ed.show();
		return null;
	    }
	    ids.addElement(vgo.getObject());
	}
	return ids;
    }

    /** Strip the string and asserts that the length of the string is not equal to zero.
      *
      * @param dlg The dialog under which the error dialog will be created
      * @param str The string to be stripped
      * @param entityName The entity name
      * @param res The GUI resource class
      * @return The stripped string
      */
    public static String stripNAssertText(VxDialog dlg, String str,
									String entityName, VGuiListResourceBundle res)
    {
	String newStr = null;
	String msg = res.getText("No text entered for {0}");
	Object args[] = { entityName };
	if (str == null || (newStr = str.trim()).equals(""))
	{
	    VErrorDialog ed = new VErrorDialog((VFrame)dlg.getParent(), MessageFormat.format(msg, args));
	    ed.show();
	}

	return newStr;
    }

    /**
     * Create the dialog title for both host and resource bundle.
     */
    public static String createDialogTitle(VxClientSession session, VGuiListResourceBundle resId,
            String myTitle)
    {
        StringBuffer dialogTitle = new StringBuffer();
        if (session == null) {
            dialogTitle.append(resId.getText(myTitle));
			if (Bug.DEBUGTEST)
            	Bug.test("createDialogTitle:: session is null");

        } else {
            dialogTitle.append(resId.getText(myTitle))
                .append(" @ '")
                .append(session.server.getHostName())
                .append("'");
        }
        return dialogTitle.toString();
    }

    public static String createDialogTitle(String hostName, String myTitle)
    {
        StringBuffer dialogTitle = new StringBuffer();
        dialogTitle.append(myTitle)
                .append(" @ '")
                .append(hostName)
                .append("'");

        return dialogTitle.toString();
    }
}
