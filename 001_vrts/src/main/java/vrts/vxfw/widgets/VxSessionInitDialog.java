/*
 * Presents a login form that collects a server host, user name and password for starting a
 * session. The constructor builds a content panel with a product version label, a separator and
 * three captioned text fields, filling each from the given defaults when present. okAction checks
 * the host and user name, showing an error dialog and keeping the form open on failure, or hides
 * the dialog when both pass. Closing the window or pressing cancel sets the cancel flag, after
 * which every getter returns null, so callers read the values only once the dialog is hidden.
 */
package vrts.vxfw.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;

import vrts.gui.dialogs.VDialog;
import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.util.Bug;
import vrts.vxfw.util.VxBrand;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.version.VxVersion;

public class VxSessionInitDialog extends VDialog implements WindowListener {
    
    private VFrame parent;
    private VTextField serverHost;
    private VTextField userName;
    private VTextField password;
    private boolean cancel = false;
    
    /**
     * Static, like brand, so each new dialog replaces the value seen by every instance.
     */
    private static VxVersion version;
    private VGuiListResourceBundle resource;

    private static VxBrand brand;

    public VxSessionInitDialog(VFrame f, String s, VGuiListResourceBundle resource, VxBrand brand, VxVersion version) {
        this(f, s, null, null, null, resource, brand, version);
    }

    public VxSessionInitDialog(VFrame f, String s, String defName, String defUser,
    						   String defPassword, VGuiListResourceBundle resource, VxBrand brand, VxVersion version){
	super(f, s, true, false);
	this.brand = brand;
	this.version = version;
	
	VContentPanel vcp = null;
	parent = f;
        // A null title is replaced by the localized session initiation title.
        if( s == null )
                setTitle(resource.getText("Session Initiation ") );
	this.resource = resource;
	
	vcp = new VContentPanel();
	
	int row=1;
	VxClient.getVxClient();
	String productName = brand.getLocalizedBrand("product_name");
	String usString = MessageFormat.format(
			resource.getText("{0} Version"), new Object[]{productName} );
	vcp.placeLabel(usString + " " + this.version.getRelease(), 0, row++,2);
	
	vcp.placeSeparator(4, 12);
	row++;
	
	serverHost = vcp.placeCaption(resource.getText("Server Host:"), 0, row++, -1, 0, 25, "", null);
	// A default host that fails hostIsValid, such as "localhost", leaves the field blank.
	if (hostIsValid(defName)) {
	    serverHost.setText(defName);
	}

	userName = vcp.placeCaption(resource.getText("User Name:"), 0, row++, -1, 0, 25, "", null);
	if (defUser != null) {
	    userName.setText(defUser);
	}

	password = vcp.placeCaption(new VLabel(resource.getText("Password:"), 2), 
					  0, row++, -1, 0, 25, "", null);
	// Masks typed characters so the password is not shown on screen.
	password.setEchoChar('*');
	if (defPassword != null) {
	    password.setText(defPassword);
	}

        setVContentAndVActionPanel(vcp, new VActionPanel(true, false, false, 
        true, true));
	
	addWindowListener(this);
    }

    public void setServerEditable( boolean isEditable )
    {	    serverHost.setEditable( isEditable ); }

    public void windowClosing(WindowEvent e) {
	cancelAction(null);
    }
    
    public void okAction(ActionEvent ae) {
	// The host is trimmed before the check, so " localhost " becomes "localhost" and is rejected.
	if (!hostIsValid(getServerHostName().trim())) {
	    // A throwaway frame parents the error dialog and is disposed once show returns.
	    VFrame errFrame = new VFrame();
	    new VErrorDialog(errFrame,"Session Inititiation",
	    resource.getText("No host or 'localhost' is not valid."))
	    .show();
	    errFrame.dispose();
	    return;
	} else if (getUserName().equals("")) {
	    VFrame errFrame = new VFrame();
	    new VErrorDialog(errFrame,"Session Inititiation",
	    resource.getText("User name is required."))
	    .show();
	    errFrame.dispose();
	    return;
	}
	// Hidden rather than disposed, so the caller can still read the field values.
	setVisible(false);
    }

    public void cancelAction(ActionEvent ae) {
	// Set before the superclass handling, so the getters already return null.
	cancel = true;
	super.cancelAction(ae);
    }

    public void helpAction(ActionEvent ae) {

		VxHelp.setHelpFrameParent(parent);
		VxHelp.showDocument("sessioninitD.htm");
		VxHelp.clearHelpFrame();

    }

   /**
     * Method to get the VMServer host name specified
     * by the user.
     */
    public String getServerHostName() {
	if (cancel) {
	    return null;
	}
	return serverHost.getText().trim();
    }

   /**
     * Method to get the user name specified
     * by the user.
     */
    public String getUserName() {
	if (cancel) {
	    return null; 
	}
	return userName.getText().trim();
    }

   /**
     * Method to get the password specified
     * by the user.
     */
    public String getPassword() {
	if (cancel) {
	    return null; 
	}
	// Unlike the host and user name, the password is returned untrimmed, keeping any spaces the
	// user typed.
	return password.getText();
    }

   /**
     * Method to determine if the dialog was cancelled.
     */
    public boolean cancelled() {
	return cancel;
    }

    public void dispose() {
	if (Bug.DEBUGFINALIZE) {
	    Bug.finalize("Dispose: " + getClass().getName()
		+ "[" + getName() + "]");
	}
	super.dispose();
    }
    private boolean hostIsValid(String host) {
	if (host == null || host.equals("") || host.equals("localhost") || host.equals("127.0.0.1")) {
	    return false;
	}
	return true;
    }
}
