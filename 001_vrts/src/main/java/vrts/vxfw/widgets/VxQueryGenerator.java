/*
 * Asks the user to confirm an action for each object in a list, one yes/no dialog per object, and
 * then runs the service on the confirmed objects in a new thread. queryLoop collects the objects
 * into v, and run hands v to the subclass's executeService, so queryLoop must finish before run
 * reads it. The button hook sees each answer and can stop the loop by returning false.
 */
package vrts.vxfw.widgets;

import java.util.Vector;

import vrts.gui.dialogs.VYesNoDialog;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSessionClient;

public abstract class VxQueryGenerator implements Runnable, VxSessionClient {

    protected VFrame f;

    protected Vector props;

    protected String title;

    protected String message;

    /**
     * Objects confirmed by the last queryLoop; rebuilt on each call and read by run.
     */
    private Vector v;

    protected VxClientSession session;

    protected VGuiListResourceBundle resource;

    /**************************************************************
     *
     * Constructor
     *
     **************************************************************/
    public VxQueryGenerator(VxClientSession session, VFrame f, String title, String message, Vector props) {
        this.session = session;
        resource = VxClient.resource;
        this.f = f;
        this.title = title;
        this.message = message;
        this.props = props;
    }

    /**************************************************************
     *
     * Public Methods
     *
     **************************************************************/
    public abstract void executeService(Vector v);

    /**
     * Hook called with the object and the localized label of the pressed button; returning false
     * ends queryLoop at once, so nothing is executed. The default accepts every answer.
     */
    public boolean button(VxPropsGuiObject obj, Vector props, String selectedButtonText) {
        return true;
    }

    public void queryLoop() {
        VxPropsGuiObject obj;
        boolean isMult = false;
        int ndx;
        boolean yesToAll = false;

        if (props == null)
            return;

        int propsSize = props.size();
        // With more than one object the dialog is created with its multiple-object flag set.
        isMult = (propsSize > 1);

        v = new Vector();

        for (ndx = 0; ndx < propsSize; ndx++) {
            boolean bit = false;

            obj = (VxPropsGuiObject) props.elementAt(ndx);

            // Null entries are skipped without a prompt.
            if (obj == null)
                continue;

            if (!yesToAll) {
                VYesNoDialog yesNo = new VYesNoDialog(f, title, message + " "+ obj.getFullName()+ " ?", isMult);

                yesNo.setVisible(true);

                if (yesNo.isYes()) {
                    if (!button(obj, props, resource.getText("Yes"))) {
                        return;
                    }
                    bit = true;
                } else if (yesNo.isYesToAll()) {
                    if (!button(obj, props, resource.getText("YesToAll"))) {
                        return;
                    }
                    bit = true;
                    // After Yes to All, later objects are added without showing a dialog.
                    yesToAll = true;
                } else if (yesNo.isNo()) {
                    if (!button(obj, props, resource.getText("No"))) {
                        return;
                    }
                    continue;
                } else if (yesNo.isCancel()) {
                    // Cancel ignores the hook's result and ends the loop, dropping objects already
                    // confirmed.
                    button(obj, props, resource.getText("Cancel"));
                    return;
                } // if
            } // if

            // Add the selected objects to the list.
            if (bit || yesToAll) {
                // An object is added only after Yes or Yes to All; a dialog closed with none of
                // the four answers leaves it out.
                v.addElement(obj);
            } // if
        } // for

        // If nothing was confirmed, executeService is never called.
        if (v.size() > 0) {
            // executeService runs on a new thread, not on the one that showed the dialogs.
            new Thread(this).start();
        }
    }

    public void run() {
        executeService(v);
    }

    protected VFrame getParentFrame() {
        return f;
    }

    public VxClientSession getSession() {
        return session;
    }

    public void showError(String title, Exception e) {
        VGuiUtil.displayException(f, resource, title, e);
    }
}
