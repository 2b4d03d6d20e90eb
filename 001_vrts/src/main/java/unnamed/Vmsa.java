/*
 * Starts the volume manager client either as a browser applet or as a standalone program. Both
 * entry points register default preferences once, pick a look and feel from the client's browser
 * type, install brand, help and icons, open a server session and build a MainFrame. In init, a
 * quickStart value of true launches the window at once; otherwise an AppletPanel launches it on a
 * click. main parses flags and opens the main window or a single named command dialog, and may add
 * a dex view for a volume given with -volume.
 */
package unnamed;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;

import netscape.security.PrivilegeManager;

import vrts.gui.dialogs.VDialog;
import vrts.gui.dialogs.VMessageDialog;
import vrts.gui.plaf.motif.VMotifLookAndFeel;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VImageUpdateObserver;
import vrts.gui.util.VProperty;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VPanel;
import vrts.remote.vm.db.VxvmId;
import vrts.util.Appl;
import vrts.util.Bug;
import vrts.util.I18NUtil;
import vrts.vm.MainFrame;
import vrts.vm.dex.DexFrame;
import vrts.vm.dex.DexWindow;
import vrts.vm.util.VmBrand;
import vrts.vm.util.VmVersion;
import vrts.vm.view.VMPreferenceDialog;
import vrts.vm.widgets.VMBanner;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxGC;
import vrts.vxfw.util.VxGuiGlobals;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxServerTableWatcher;
import vrts.vxfw.version.VxVersion;
import vrts.vxfw.widgets.VxCmdLauncherBase;
import vrts.vxfw.widgets.VxHelp;

public class Vmsa extends Applet {

    /**
     * Shared by init and main; while it is null, defaults have not been registered yet.
     */
    private static VUserPreference vup = null;

    Font font;
    private static VMBanner banner = null;
    private static VmBrand brand = null;
    MainFrame f;
    private boolean debug = false;
    /**
     * Captured when the class loads; initPreferences reads it to decide whether to add the
     * non-English font defaults.
     */
    static Locale locale = Locale.getDefault();
    private VxClient client;
    private VxClientSession session;
    
    VGuiListResourceBundle resource; 

    private static VxVersion version;

    /**
     * Chooses Metal only when the client reports browser type 4 and the Motif-style look
     * otherwise. If that fails, Metal is tried as a fallback. Failures are only reported through
     * Bug.test, so startup continues with whatever look and feel is active.
     */
    private static void initLAF(VxClient client) {
	MetalLookAndFeel metalLAF = null;
	VMotifLookAndFeel motifLAF = new VMotifLookAndFeel();

	if (client.getBrowserType() == 4) {
	    metalLAF = new MetalLookAndFeel();
	}
	try {
	    if (metalLAF != null) {
		UIManager.setLookAndFeel(metalLAF);
	    } else {
		UIManager.setLookAndFeel(motifLAF);
	    }
	} catch (Exception e) {
	    try {
		MetalLookAndFeel laf = new MetalLookAndFeel();
		UIManager.setLookAndFeel(laf);
	    } catch (Exception ex) {
		Bug.test("LookAndFeel not set\n" + ex);
	    }
	    Bug.test("VMotif LookAndFeel not set\n" + e);
	}
    }


    /**
     * Fills one Properties table with the built-in defaults and hands it to the store. Sizes are
     * written as width,height strings, and numbers and fonts are converted through VProperty.
     */
    private static void initPreferences(VUserPreference vup) {
	// The main window defaults to 680 by 450. Both command launcher sizes use a third of the
	// height, which gives 525 by 150.
	int height = 450;
	int width = 680;

	Properties defaults = new Properties();

	defaults.put("alertMonitorSize", "600,300");
	defaults.put("alertToolOutName", "alertTool.gif");
	defaults.put("autoSaveOnExit", "false");
	defaults.put("browseFieldLength", 
	    VProperty.intToString(40));
	defaults.put("columnSizeLength", VProperty.intToString(8));
    	defaults.put("commandLauncherDockedSize",
            VProperty.dimensionToString(new Dimension(525,(height / 3))));
	defaults.put("commandLauncherTitle", "Command Launcher");
    	defaults.put("commandLauncherUndockedSize",
            VProperty.dimensionToString(new Dimension(525,(height / 3))));
	defaults.put("commandToolOutName", "taskTool.gif");
	defaults.put("commentLength", VProperty.intToString(20));
	defaults.put("copyGridIconName", "tearoffTool.gif"); 
	defaults.put("createVolToolName", "createVolTool.gif"); 
	defaults.put("dexCompressedDisplay", "false");
	defaults.put("dexProjection", "true");
	defaults.put("dexSize", "600,400");
	defaults.put("dexSubdiskProjection", "false");
	defaults.put("dialogExplorerRows", "10");
	defaults.put("dialogExplorerWidth", "400");
	defaults.put("dialogSingleSelectorWidth", VProperty.intToString(300));
	defaults.put("dockCommandLauncher", "true");
	defaults.put("docToolOutName", "docsTool.gif");
	defaults.put("flushImages", "true");
	defaults.put("explorerSize",
	    VProperty.dimensionToString(VxGuiGlobals.defaultExplorerSize));
	defaults.put("hostsAll", "");
	defaults.put("hostsConnected", "");
	defaults.put("mainWindowSize", 
	    VProperty.dimensionToString(new Dimension(width,height)));
	defaults.put("mkfsExtraOptions", "");
	defaults.put("mirrorQtyLength", VProperty.intToString(4));	
	/* Mount options: */
	defaults.put("mountEnableAccelerator", "false");
	defaults.put("mountHonorSUIDOption", "true");
	defaults.put("mountImplicitFsyncOption", "false");
	defaults.put("mountQuickIOOption", "true");
	defaults.put("mountQuotaOption", "false");
	defaults.put("mountReadOnlyOption", "false");

	defaults.put("overlayIconName", "alertOverlay.gif");
	defaults.put("overlayIconSize",  "12,12");
	defaults.put("prefSaveToolName", "prefSaveTool.gif");
	defaults.put("prefToolName", "prefTool.gif");
	defaults.put("propSheetToolName", "propSheetTool.gif");
	defaults.put("propsOverlayIconName", "alertPropOverlay.gif");
	defaults.put("propsOverlayIconSize",  "22,22");
	defaults.put("requestToolOutName", "reqMonTool.gif");
	defaults.put("requestMonitorSize", "600,300");
	defaults.put("scrollOnUpdate", "false");
	defaults.put("searchSize", "536,620");
	defaults.put("searchIconName", "searchAnim.gif");
	defaults.put("showStatusArea", "true");
	defaults.put("showSupportDialog", "true");
	defaults.put("showCommandLauncher", "false");
	defaults.put("singleBrowseFieldLength",  "8");
	defaults.put("statusImageSize", 
	    VProperty.dimensionToString(VxGuiGlobals.defaultStatusImageSize));
	defaults.put("tabColor", "color_tab");
	defaults.put("tabDex", "dex_tab");
	defaults.put("tabFont", "font_tab");
	defaults.put("tabGeneral", "general_tab");
	defaults.put("tabGeometry", "geometry_tab");
	defaults.put("tabMain", "main_tab");
	defaults.put("tabSearch", "search_tab");
	defaults.put("tabHosts", "host_tab");
	defaults.put("tabTreegrid", "treegrid_tab");
	defaults.put("tabToolbar", "toolbar_tab");
	defaults.put("tearOffSize", "600,300");
	defaults.put("unitSizeLength", 
	    VProperty.intToString(8));
	defaults.put("showVolDiskSubdisks", "true");
	defaults.put("vmNameLength",  VProperty.intToString(20));
	defaults.put("volDiskViewSize", "600,425");
	defaults.put("volMgrToolOutName", "volMgrTool.gif"); 

	// For any non-English locale, five font keys are set to 12 point SansSerif, with italic only
	// for the highlighted grid heading. English locales get no font defaults here.
	if (!I18NUtil.isEnglishLocale(locale)) {
	    Font f = new Font("SansSerif", Font.PLAIN, 12);
	    Font fB = new Font("SansSerif", Font.ITALIC, 12);
	    defaults.put("graphicsDisplayFont", VProperty.fontToString(f));
	    defaults.put("gridHeadingFont", VProperty.fontToString(f));
	    defaults.put("gridHeadingHighlightFont", VProperty.fontToString(fB));
	    defaults.put("systemFont", VProperty.fontToString(f));
	    defaults.put("toolbarFont", VProperty.fontToString(f));
	}
	vup.setDefaults(defaults);
    }

    /**
     * Applet entry point. It sets up preferences, privileges, the client, look and feel, brand,
     * banner and help, then either launches the main window at once or shows the click-to-launch
     * panel. Exceptions escaping these steps are shown in an error dialog instead of reaching the
     * browser.
     */
    public void init() {

	version = VmVersion.getVmVersion();

	try {
	    Appl.getAppl(this);

	    // Only the first init in this class loader registers defaults; every init reads the system font.
	    if (vup == null) {
		vup = VUserPreference.getVUserPreference();
		/*
		 * only set defaults the first time around
		 */
		initPreferences(vup);
	    }
	    // Applied on every init, so child components without their own font use the systemFont
	    // preference.
	    font = vup.getFontPreference("systemFont");
	    setFont(font);

	    /*
	     * VM on web
	     * enable Netscape privilege
	     */
	    try {
		// A privilege failure shows the trace in a Close-only dialog and ends init before any
		// client is created.
		if ((getAppletContext().toString()).indexOf("MozillaAppletContext") > -1) {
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
		    vrts.util.Bug.getStackTrace(ee),
		    true, ap, null).setVisible(true);
		return;
	    }

	    // Initialize client with this applet.
	    client = VxClient.getVxClient(this);
	    initLAF(client);

	    /*
	     * Other required initialization
	     */
	    VxClient.getVxClient();
	    // The resource bundle is read only after the VxClient calls above, and the brand lookup
	    // needs both it and the client's package name.
	    resource = VxClient.resource;
	    brand = VmBrand.getVmBrand(resource, client.pkgname);
	    client.setBrand(brand);
	    VxClient.initIcons(this);

	    // This banner stays up until unsetBanner runs at the end of init, or when the panel's
	    // click handler finishes.
	    client.setBanner(VMBanner.getVMBanner(VxClient.resource));


	    VxHelp.setHelpBase(this, VxClient.locale);

            /*
             * quickStart parameter
             */

            String quickStart = getParameter("quickStart");
            // Only the exact string true enables quick start; a missing parameter or any other
            // value shows the AppletPanel.
            if (quickStart != null && quickStart.equals("true")) {
               /*
                 * Skipping the applet panel by just launching
                 * vmsa straight
                 */
                /*
                 * VM on web
                 * enable Netscape privilege
                 */
                try {
                    // Quick start repeats the privilege request and the client, brand, help and
                    // icon setup before opening a session, instead of going through the panel's
                    // click handler.
                    if ((getAppletContext().toString()).indexOf("MozillaAppletContext") > -1) {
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
                        vrts.util.Bug.getStackTrace(ee),
                        true, ap, null).setVisible(true);
                    return;
                }

                // Initialize client
                client = VxClient.getVxClient(this);

                // Initialize brand
                brand = VmBrand.getVmBrand(VxClient.resource, client.pkgname);
                client.setBrand(brand);
                VxHelp.setHelpBase(this, VxClient.locale);
                VxClient.initIcons(this);

                // Initialize connection
                VxClientSession session = null;
                // Retries until initSession returns a session. An interrupt ends init at once and
                // skips the final frame reset and banner removal.
                while (session == null) {
                     try {
                        session = client.initSession(null, VmVersion.getVmVersion());
                     } catch (InterruptedException ie) {
                     return;
                     }
                 }

                 try {
                     // Load defaults and preferences
                     VxIconTable iconTable = VxIconTable.getVxIconTable();
                     VMPreferenceDialog.loadDefaultPreferences(
                           VMPreferenceDialog.defaultsFileName,
                           false );
                     VMPreferenceDialog.loadPreferences(
                          VMPreferenceDialog.prefFileName,
                          false);
                     // Launch Vm
                     f = new MainFrame(session,
                                  brand.getLocalizedBrand("product_name"),
                                  this,
                                  client.debug);
                     session.asyncMesg.setFrame(f);
                     String imageUnixName = brand.getImageFileName("unix_name");
                     iconTable.addIcon(imageUnixName, imageUnixName);
                     Image icon = iconTable.getIcon(imageUnixName);
                     VxHelp.setHelpFrameParent(f);
                     if (icon != null) {
                        f.setIconImage(icon);
                     }
                     f.setVisible(true);
                     VxServerTableWatcher.startTableObservation();
                 }  catch (Exception except) {
                            VGuiUtil.displayException(
                                new VFrame("GeneralVxvmException"),
                                VxClient.resource,
                                "Vxvm",
                                except);
                 }

            } else {
               // Without quick start, the panel is the only child of a GridBagLayout with zero
               // weights and no fill, so it keeps its preferred size in the centre. No session
               // opens until its label is clicked.
               AppletPanel p = new AppletPanel(this, client.debug, client);
	       f = p.f;
	       setLayout(new GridBagLayout());
	       GridBagConstraints bc = new GridBagConstraints();
	       bc.gridx = 0;
	       bc.gridy = 0;
	       bc.weightx = 0;
	       bc.weighty = 0;
	       bc.fill = GridBagConstraints.NONE;
	       add(p, bc);
        }


	} catch (Exception except) {
	    VGuiUtil.displayException(
		new VFrame("GeneralVxvmException"),
		VxClient.resource,
		"Vxvm",
		except);
	}
	// Reached after either launch path or a reported error. The applet drops its frame reference,
	// and the banner is removed only if a client was created.
	f = null;
	if (client != null)
	    client.unsetBanner();
    }

    /**
     * Gives applet viewers name, type and description triples for each parameter; of these, this
     * class reads only quickStart.
     */
    public String[][] getParameterInfo() {
	String[][] info = {
	    {"server",		"string", "the system to be monitored"},
	    {"debug",		"true or false", "turn debugging on or off"},
	    {"quickStart", "true or false", "fast startup, skip mouse-click"},
	    {"serverName", "string", "the RMI server name"}
	};
	return info;
    }


    /**
     * Standalone entry point. -V prints the release and exits, and -sms turns on the client's sms
     * mode. -volume takes the following names up to the next argument starting with '-'. A lone
     * argument that is not -sms names a command dialog to open instead of the main window.
     */
    public static void main(String args[]) {
	String[] volList = null;
	int volmode = 0;

	boolean sms = false;
	version = VmVersion.getVmVersion();
	MainFrame f = null;
	VxClientSession session = null;
        new VImageUpdateObserver("Vxvm");
	Appl.getAppl(null);

	try {
	    // -V is checked in its own pass before anything else is parsed, so it takes effect
	    // wherever it appears.
	    if (args.length > 0) {
		/*
		 * Show version on std output
		 */
		for (int i = 0; i < args.length; i++) {
		    if (args[i].equals("-V")) {
			System.out.println(version.getRelease());
			System.exit(0);
		    }
		}
	    }
	    for (int i = 0; i < args.length; i++) {
		if (args[i].equals("-sms")) {
		    sms = true;
		} else if (args[i].equals("-volume")) {
                    int j;
		    // j counts the names after -volume and stops at the end of args or at the first
		    // argument starting with '-'. For "-volume dg vol1 -sms", j is 2, volList is {dg,
		    // vol1}, i moves past both names, and the loop then reads -sms.
		    for (j = 0; (i + j + 1) < args.length; j++) {
		        if(args[i+j+1].charAt(0) == '-') {
			    break;
                        }

                    }
		    // If no names follow -volume, a message is printed and parsing stops, so later
		    // arguments are ignored and volume mode stays off.
		    if (j == 0) {
			System.out.println("invalid volume name ");
			break;
		    }
		    volList = new String[j];
                    for(int k = 0; k < j; k++) {
			volList[k] = args[i+k+1];
                    }

		    i += j;
		    volmode = 1;
		} else {
		    System.out.println("invalid arguments " + args[i]);
		}
	    }

	    if (vup == null) {
		vup = VUserPreference.getVUserPreference();
		/*
		 * only set defaults the first time around
		 */
		initPreferences(vup);
	    }

	    Object vdialog = null;

	    /*
	     * Application Mode
	     */
	    VPanel vxPanel = new VPanel();
	    Locale locale = Locale.getDefault();
	    VxClient vxClient = null;
	    VxClient.sms = sms;
	    vxClient = VxClient.getVxClient(null);

	    initLAF(vxClient);

	    /*
	     * Other required initialization
	     */
	    brand = VmBrand.getVmBrand(VxClient.resource, vxClient.pkgname);
	    vxClient.setBrand(brand);
	    // With no applet, help is based on the client's application code base and the default
	    // locale read above.
	    VxHelp.setHelpBase(vxClient.getApplicationCodeBase(), locale);
	    banner = VMBanner.getVMBanner(VxClient.resource);
	    vxClient.setBanner(banner);
	    VxClient.initIcons(null);

	    try {
		// Only one attempt is made here: a null session or an interrupt exits the process with
		// status 0.
		session = vxClient.initSession(null, VmVersion.getVmVersion());
		if (session == null)
		    System.exit(0);
	    } catch (InterruptedException ie) {
		System.exit(0);
	    }

	    try {
		// The main window is built in sms mode or for any argument count other than one. Exactly
		// one argument that is not -sms opens only the dialog it names, and f stays null then.
		if (sms || args.length != 1) {
		    vxClient.showStatus(MessageFormat.format(
			VxClient.resource.getText("Launching {0} window ...."), 
			brand.getLocalizedBrand("product_acronym")));
		    /*
		     * Load defaults and preferences
		     */
		    VMPreferenceDialog.loadDefaultPreferences(
			    VMPreferenceDialog.defaultsFileName,
			    false);
		    VMPreferenceDialog.loadPreferences(
			    VMPreferenceDialog.prefFileName,
			    false);
		    // vxPanel fills the argument that the applet paths fill with the applet or its panel.
		    f = new MainFrame(session,
		      brand.getLocalizedBrand("product_name"), vxPanel,
		      vxClient.debug);
		      session.asyncMesg.setFrame(f);
		      VxHelp.setHelpFrameParent(f);
		      
	        } else {
		  if (args.length == 1) {
		      VxIconTable vxit = VxIconTable.getVxIconTable();
		      String unixName =
                          vup.getStringPreference("overlayIconName");
		      // Loads the icon named by the overlayIconName preference into the icon table before
		      // the dialog is created.
		      vxit.getIcon(unixName, unixName);

		      vdialog = VxCmdLauncherBase.createDialog(session,
			new VFrame("CmdLaunchFrameParent"),
			args[0], null);
		      if (vdialog == null) {
			  Bug.test("dialog " + args[0] + " not found");
			  System.exit(1);
		      }
		      // A VFrame result gets the brand icon and becomes the help parent but is not made
		      // visible here. A VDialog is shown at once, and an unknown name has already exited
		      // with status 1.
		      if (vdialog instanceof VFrame) {
			  String imageUnixName =
			      brand.getImageFileName("unix_name");
			  vxit.addIcon(imageUnixName, imageUnixName);
			  Image icon = vxit.getIcon(imageUnixName);
			  if (icon != null) {
			      ((VFrame)vdialog).setIconImage(icon);
			  }
			  VxHelp.setHelpFrameParent((VFrame)vdialog);
		      } else if (vdialog instanceof VDialog) {
			  ((VDialog)vdialog).setVisible(true);
		      }
		    }
	    	    vxPanel = null;
		}
	    } catch (Exception except) {
		VGuiUtil.displayException(
		    new VFrame("VxvmGeneralError"),
		    VxClient.resource,
		    "Vxvm",
		    except);
		// A failure while building the window or dialog is shown, and then the process exits with
		// status 1.
		System.exit(1);
	    }

	    // Once the window or dialog exists, the static banner is hidden and disposed. The main
	    // frame, if it was built, is then shown.
	    if (banner != null) {
		banner.setVisible(false);
		banner.dispose();
		banner = null;
	    }

	    if (f != null) {
		f.setVisible(true);
	    }
	    VxServerTableWatcher.startTableObservation();
	    vxClient.unsetBanner();

	    VxPropsGuiObject hostNode = null;

	    vdialog = null;


	    // Volume mode is on only if -volume had at least one name, which makes args.length at
	    // least two. The main-window branch therefore ran, and f is set when the dex frame copies
	    // its size and position.
	    if (volmode != 0) {
		String mydomain;
		hostNode = null;
		mydomain = "";
		if (volList != null)  {
		    mydomain = volList[0];
		    // The first -volume name is looked up on the server; a null result prints a not-found
		    // message and no dex view opens.
		    hostNode = session.vmServer.findObjectProps(mydomain, 2);
		}
		if(hostNode == null) {
		    System.out.println("volume " + mydomain + " not found");
		} else {
		    DexFrame dexFrame = new DexFrame(session,
			    (VxvmId)hostNode.getObject());
		    dexFrame.setSize(f.getSize());
		    // Offsets the dex frame from the main window by the main window's top inset on both
		    // axes.
		    dexFrame.setLocation(f.getLocation().x +
			    f.getInsets().top, f.getLocation().y +
                            f.getInsets().top);
		    dexFrame.show();
		    DexWindow dw = dexFrame.dw;
		    // The object's own name is selected by default, and a second -volume name replaces it.
		    // A failed select only prints a message.
		    String requestedName = hostNode.getName();
		    if(volList.length > 1) {
		      requestedName = volList[1];
                    }
		    if(!dw.select(requestedName))
			System.out.println(requestedName + " not in " +
			    hostNode.getFullName());
		}
	    }
	    VxGC.startGC(0);

	} catch (Exception except) {
	    VGuiUtil.displayException(
		new VFrame("VxvmGeneralError"),
		VxClient.resource,
		"Vxvm",
		except);
	}

	session = null;
    }
}
