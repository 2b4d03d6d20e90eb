/*
 * Shows one clickable label that, when clicked, connects to the server and opens the main
 * management window. The constructor builds the label and listens to its mouse events. The hover
 * and press handlers change the cursor and the label colour. mouseClicked enables browser
 * privileges when needed, retries session setup, loads preferences, then builds and shows a
 * MainFrame bound to that session. The client is shared with the owning applet.
 */
package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.rmi.RemoteException;

import netscape.security.PrivilegeManager;

import unnamed.Vmsa;

import vrts.gui.dialogs.VMessageDialog;
import vrts.gui.util.VException;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vm.MainFrame;
import vrts.vm.util.VmBrand;
import vrts.vm.util.VmVersion;
import vrts.vm.view.VMPreferenceDialog;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxServerTableWatcher;
import vrts.vxfw.widgets.VxHelp;

class AppletPanel extends VContentPanel implements MouseListener {

    private GridBagConstraints bc = new GridBagConstraints();
    private Label l;
    private VxClient client;
    private VxIconTable iconTable = VxIconTable.getVxIconTable();
    private Vmsa applet;
    public MainFrame f;
    private VxClientSession session;
    private boolean debug = false;


    public AppletPanel(Vmsa applet, boolean debug, VxClient client) {
	this.client = client;
	this.applet = applet;
	this.debug  = debug;

	bc.gridx = 0;
	bc.gridy = 0;
	bc.gridwidth = GridBagConstraints.RELATIVE;
	bc.anchor = GridBagConstraints.WEST;

	// The label text stays " - " whenever no session is set or the server lookup throws, because
	// both exception types are swallowed and construction goes on.
	String vendor = " - ";
	try {
	    if (session != null) {
		vendor = session.vmServer.getCompanyProductName();
	    }
	} catch (VException ve) {
	} catch (RemoteException re) {
	}
	l = new Label(vendor);
	l.setForeground(Color.blue);
	l.addMouseListener(this);
	add(l, bc);
    }


    public void mouseClicked(MouseEvent e) {

	setCursor(VGuiGlobals.waitCursor);

	/*
	 * VM on web
	 * enable Netscape privilege
	 */
	try {
	    // Privileges are requested only when the applet context's string form contains
	    // MozillaAppletContext. If a request fails, the stack trace is shown in a modal dialog
	    // whose only button is Close, and the click is abandoned with the cursor restored.
	    if ((applet.getAppletContext().toString()).indexOf("MozillaAppletContext") > -1) {
		System.out.println("Enable Netscape privilege:   UniversalConnect");
		PrivilegeManager.enablePrivilege("UniversalConnect");

		System.out.println("Enable Netscape privilege:    UniversalSetFactory");
		PrivilegeManager.enablePrivilege("UniversalSetFactory");
	    }
	} catch (Exception ee) {
	    VActionPanel ap = new VActionPanel(false, false, false, true, false);
	    ap.setCancelLabel("Close");
	    new VMessageDialog(
		new VFrame("NetscapeSecurityPriv"),
		"Netscape Security Privilege",
		Bug.getStackTrace(ee),
		true, ap, null).setVisible(true);
	    setCursor(VGuiGlobals.defaultCursor);
	    return;
	}

	session = null;

	/*
	 * Initialize connection
	 */
	while (session == null) {
	    try {
		session = client.initSession(null, VmVersion.getVmVersion());
	    } catch (InterruptedException ie) {
		setCursor(VGuiGlobals.defaultCursor);
		return;
	    }
	}

	/*
	 * Launch VxVM
	 */
	try {
	    /*
	     * Load user preferences
	     */
	    VUserPreference.getVUserPreference();

	    /*
	     * Load defaults and preferences
	     */
	    VMPreferenceDialog.loadDefaultPreferences(
		VMPreferenceDialog.defaultsFileName,
		false);
	    VMPreferenceDialog.loadPreferences(
		VMPreferenceDialog.prefFileName,
		false);

	    /*
	     * Launch Vm
	     */
	    f = new MainFrame(session,
		    VmBrand.getVmBrand().getLocalizedBrand("product_name"),
		    this,
		    client.debug);


	    session.asyncMesg.setFrame(f);

	    String imageUnixName =
		VmBrand.getVmBrand().getImageFileName("unix_name");

	    iconTable.addIcon(imageUnixName, imageUnixName);
	    Image icon = iconTable.getIcon(imageUnixName);

	    VxHelp.setHelpFrameParent(f);
	    VxClient.getVxClient();

	    if (icon != null) {
		f.setIconImage(icon);
	    }

	    f.setVisible(true);
	    VxServerTableWatcher.startTableObservation();
	    setCursor(VGuiGlobals.defaultCursor);

	} catch (Exception except) {
	    setCursor(VGuiGlobals.defaultCursor);
	    VGuiUtil.displayException(
		new VFrame("VxvmGeneralError"),
		VxClient.resource,
		"Vxvm",
		except);
	}
	// Runs after success and after a reported failure alike. The frame reference is dropped and
	// the client's banner is removed, so each later click builds a new MainFrame.
	f = null;
	client.unsetBanner();

    }

    public void mouseEntered(MouseEvent e) {
	setCursor(vrts.gui.util.VGuiGlobals.handCursor);
    }
    public void mouseExited(MouseEvent e) {
	setCursor(VGuiGlobals.defaultCursor);
    }
    /**
     * Press turns the label red and release turns it blue again, while mouseEntered and
     * mouseExited switch between the hand cursor and the default cursor.
     */
    public void mousePressed(MouseEvent e) {
	l.setForeground(Color.red);
    }
    public void mouseReleased(MouseEvent e) {
	l.setForeground(Color.blue);
    }
}
