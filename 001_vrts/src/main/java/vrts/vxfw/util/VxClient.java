/*
 * Keeps one shared client object that reads startup settings from applet parameters or system
 * properties, sets the RMI hostname and RMI security, and tracks the live server sessions.
 * initSession drives login: getNewSession builds a pending session, either directly or through a
 * login dialog, and a connect loop retries after failures. A successful session is stored in two
 * hash tables, one keyed by session id and one keyed by server id. removeSession caches the user
 * name and password per host name so that getNewSession can prefill them later, and addSession
 * drops that cache entry. Static fields such as client, resource, brand and gui_version are shared
 * by all callers, so getVxClient(Applet...) must run before the no-argument getVxClient, the
 * static getSession or initIcons.
 */
package vrts.vxfw.util;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Image;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Vector;

import vrts.gui.dialogs.VBanner;
import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VScrollableErrorDialog;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VException;
import vrts.gui.util.VIconTable;
import vrts.gui.util.VImageUpdateObserver;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VImageIcon;
import vrts.util.Appl;
import vrts.util.Bug;
import vrts.util.Host;
import vrts.util.StringUtil;
import vrts.util.VRTSProperties;
import vrts.vxfw.security.VxAuthenticationException;
import vrts.vxfw.security.VxSecureSocketFactory;
import vrts.vxfw.services.util.VxConnectMonitor;
import vrts.vxfw.widgets.VxSessionInitDialog;

/////////////////////////////////////////////////////////////////////////////
//
//  VxClient
//
//  This is the one per VMM GUI.  It is the main holder
//  of global context
//
/////////////////////////////////////////////////////////////////////////////
public class VxClient extends VxBaseClient {
    /**
     * Pairs a user name and password that removeSession stores under the server host name;
     * getNewSession reads them back when no user name is passed.
     */
    private class CacheParams {

	String userName;
	String password;

	CacheParams(String userName, String password) {
	    this.userName = userName;
	    this.password = password;
	}
    }

    /**
     * Maps VxSessionId to VxClientSession; the address lookups, getUserSessions and exit walk its
     * values.
     */
    private java.util.Hashtable session;
    /**
     * Maps VxServerId to the same session objects; addSession and removeSession keep it in step
     * with session.
     */
    private java.util.Hashtable serverSession;
    /**
     * Host used by getNewSession when no host is given; it comes from the vrts.server.host
     * property or falls back to appl's host name.
     */
    public String defServerHost;
    /**
     * Static so that the login dialog and showVersion see what setBrand stores; showVersion in
     * applet mode and initIcons in application mode read it without a null check, so it must be
     * set first.
     */
    public static VxBrand brand = null;
    public static VGuiListResourceBundle resource;
    private static VUserPreference vup;
    static public Locale locale;
    public boolean debug = false;
    /**
     * The single instance, created lazily by getVxClient(Applet, Locale) and null until then.
     */
    private static VxClient client;
    /**
     * True installs the secure RMI socket factory; false installs an RMI security manager when not
     * running in a browser.
     */
    public boolean security = true;
    public boolean prism = false;
    public String pkgname = "SOL";
    /**
     * Static; set by the constructor. In applet mode initIcons appends it to the codebase path.
     */
    private static String iconBase = null;
    public Appl appl;
    private java.util.Hashtable cache;
    /**
     * The session being connected by initSession; while it is non-null a second initSession
     * returns null, and getPendingSession compares against it.
     */
    private VxClientSession pending;
    /**
     * Login dialog for the current attempt; it stays null in non-interactive or sms mode, which
     * makes initSession stop after the first failure instead of asking again.
     */
    private VxSessionInitDialog dialog;
    
    static {
	// Each step has its own try, so one failure only prints a message and leaves that field null
	// instead of aborting class loading.
	try {
	    locale = Locale.getDefault();
	} catch(Exception E) {
	    System.out.println("getLocale " + E);
	}

	try {
            // The cast requires the bundle to be a VGuiListResourceBundle; any other class raises
            // ClassCastException, which is caught below and leaves resource null.
            resource = (VGuiListResourceBundle) java.util.ResourceBundle.getBundle(
               "vrts.vm.applet.resource.VmLocalizedResource", locale);
	} catch(Exception E) {
	    System.out.println("getBundle(vrts.vm.applet.resource.VmLocalizedResource " + E);
	}

	try {
	    vup = VUserPreference.getVUserPreference();
	} catch(Exception E) {
	    System.out.println("getVUserPreference" + E);
	}

    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Set rmi server hostname to the address of the local host,
    //  as found by Host.getLocalHost().  Used in applet mode and
    //  application mode.
    //
    //////////////////////////////////////////////////////////////////////
    private static void setRMIServerHostname() {

	// The new Properties takes the current system properties as defaults, so only the hostname key
	// is stored directly, while other lookups fall through to the old values after setProperties.
	try {

	    //
	    //  Change the system properties table.  This will
	    //  affect all of the GUI server code and rmi.
	    //

	    Properties p = new Properties(System.getProperties());
	    Host l_host = Host.getLocalHost();

	    // The numeric address string, not the host name, is stored, so RMI references exported
	    // from this JVM name the host by address.
	    p.put("java.rmi.server.hostname", 
		l_host.getAddress().getHostAddress());

	    System.setProperties(p);
	} catch (Exception e) {
	    // On any failure RMI keeps whatever hostname setting it had before.
	    Bug.net(e+":  setRMIServerHostname");
	}
    }

    /**
     * Set by setBanner in application mode; showStatus, showVersion and initSession only touch it
     * when non-null.
     */
    private VBanner banner;
    /**
     * Static. When true, getNewSession skips the login dialog and initSession passes it to
     * connect.
     */
    public static boolean  sms = false;

    public void setBanner(VBanner banner) {
	this.banner = banner;
    }

    public void unsetBanner() {
	banner = null;
    }


    /////////////////////////////////////////////////////////////////////////////
    //
    //  this constructor should only be called by the VxClient.getVxClient() static method
    //
    /////////////////////////////////////////////////////////////////////////////
    private VxClient(Applet applet, Locale tmp_locale) {

        // The hostname must be set before the secure socket factory or security manager is
        // installed below, and before any RMI object is exported.
        setRMIServerHostname();

	session = new java.util.Hashtable(10);
	serverSession = new java.util.Hashtable(10);
	cache = new java.util.Hashtable(10);	//  hostname -> cached user name and password

	// Stays null in applet mode; it is filled only from the vrts.codebase property.
	String applicationCodeBase = null;      //  for applications only

	if (applet != null) {

	    // Applet mode: each parameter changes its field only when present, so absent ones keep the
	    // defaults (debug false, security true, prism false).
	    String value = applet.getParameter("debug");
	    if (value != null) {
		debug = StringUtil.stringToBoolean(value);
	    }

	    value = applet.getParameter("security");
	    if (value != null) {
		security = StringUtil.stringToBoolean(value);
	    }

	    value = applet.getParameter("iconbase");
	    if (value != null) {
		iconBase = value;
	    }

	    value = applet.getParameter("packageName");
	    // Unlike the other parameters, a missing packageName explicitly resets the field to SOL.
	    pkgname = (value == null) ? "SOL" : value;

	    value = applet.getParameter("prism");
	    if (value != null) {
		// Boolean.valueOf is true only for "true" in any letter case, while the other flags go
		// through StringUtil.stringToBoolean.
		prism = Boolean.valueOf(value);
	    }
	    Bug.prism("prism parameter: "+prism);

	    value = applet.getParameter("debug.prism");
	    if (value != null) {
		Bug.enablePrism(StringUtil.stringToBoolean(value));
	    }

	    // Server-side settings are read from the same source: the applet here, and null in the
	    // application branch.
	    VxBaseServer.setProps(applet);

	    value = applet.getParameter("debug.security");
	    if (value != null) Bug.enableSecurity(StringUtil.stringToBoolean(value));

	    value = applet.getParameter("debug.encryption");
	    if (value != null) Bug.enableEncryption(StringUtil.stringToBoolean(value));

	    value = applet.getParameter("debug.secureDataDump");
	    if (value != null) Bug.enableSecureDataDump(StringUtil.stringToBoolean(value));

	    value = applet.getParameter("debug.startup");
	    if (value != null) Bug.enableStartup(StringUtil.stringToBoolean(value));
	} else {

	    // Application mode: values come from VRTSProperties with defaults of null codebase,
	    // "../../" icon base, SOL package and security enabled.
	    String tmp = VRTSProperties.getProperty("vrts.codebase", null);
	    applicationCodeBase = tmp;

	    tmp = VRTSProperties.getProperty("vrts.iconbase", "../../");
	    iconBase = tmp;

	    tmp = VRTSProperties.getProperty("vrts.packageName", "SOL");
	    pkgname = tmp;

	    prism = VRTSProperties.getBoolProperty("vrts.prism");
	    Bug.prism("prism parameter(applic): "+prism);

	    Bug.enablePrism(VRTSProperties.getBoolProperty("vrts.debug.prism"));

	    debug = VRTSProperties.getBoolProperty("vrts.debug");

	    security = VRTSProperties.getBoolProperty("vrts.security", true);

	    Bug.enableSecurity(VRTSProperties.getBoolProperty("vrts.debug.security"));

	    Bug.enableEncryption(VRTSProperties.getBoolProperty("vrts.debug.encryption"));

	    Bug.enableSecureDataDump(VRTSProperties.getBoolProperty("vrts.debug.secureDataDump"));

	    Bug.enableStartup(VRTSProperties.getBoolProperty("vrts.debug.startup"));

	    VxBaseServer.setProps(null);
	}

	host = Host.getLocalHost();

	appl = Appl.getAppl(applet);

	// Only applications store codebase and icon base in appl; getApplicationCodeBase,
	// getApplicationIconBase and initIcons read them back from there.
	if (applet == null) {
	    appl.getApplicationInfo().setCodeBase(applicationCodeBase);
	    appl.getApplicationInfo().setIconBase(iconBase);
	}

	defServerHost = VRTSProperties.getProperty("vrts.server.host");

	// A literal "unknown" is treated the same as an unset property.
	if (defServerHost == null || defServerHost.equals("unknown")) {
	    defServerHost = appl.getHostName();
	}

	try {
	    // RMISocketFactory.setSocketFactory throws if a factory is already installed, so this must
	    // run only once per JVM, which the singleton construction provides.
	    if (!security) {

		// Inside a browser the existing security manager is left in place.
		if (!appl.inBrowser()) {
		    System.setSecurityManager(new java.rmi.RMISecurityManager());
		}
	    } else {
		java.rmi.server.RMISocketFactory.setSocketFactory(new VxSecureSocketFactory(0));
	    }
	} catch (Exception E) {
	    // A failure only shows an error dialog; construction still finishes and the client is
	    // usable without the requested security setup.
	    VErrorDialog errorDialog = new VErrorDialog(
		    new vrts.gui.widgets.VFrame(), 
		    resource.getText("Security"), 
		    resource.getText("Unable to set security manager or secure sockets."));
	    errorDialog.setVisible(true);
	}

    }



    /**
     * Delegates with a null locale.
     */
    static public VxClient getVxClient(Applet applet) {
	return getVxClient(applet, null);
    }
    ///////////////////////////////////////////////////////////////////////////////
    //
    //  Use this method to initialize and get the one and only vxclient
    //
    ///////////////////////////////////////////////////////////////////////////////
    static public VxClient getVxClient(Applet applet, Locale tmp_locale) {
	// The first call wins: an applet or locale passed on later calls is ignored.
	if (client == null) {
	    client = new VxClient(applet, tmp_locale);
	}
	return client;
    }
	
    /////////////////////////////////////////////////////////////////////////////
    //
    //  Return the vxclient, or null if it has not been created yet.
    //
    //////////////////////////////////////////////////////////////////////////////
    static public VxClient getVxClient() {
	// Never creates the client, so it returns null before the first getVxClient(Applet...) call.
	return client;
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    //  getPendingSession()
    //
    //////////////////////////////////////////////////////////////////////////////
    public VxClientSession getPendingSession(String servername) {
	// An unresolvable name returns null, the same result as no matching pending session.
	try {
	    InetAddress host = InetAddress.getByName(servername);
	    return getPendingSession(host);
	} catch (UnknownHostException e) {
	    return null;
	}
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    //  getPendingSession()
    //
    //////////////////////////////////////////////////////////////////////////////
    public VxClientSession getPendingSession(InetAddress host) {
	// Only one pending session exists at a time, so the match is a single Host.equal check of its
	// server address.
	if (pending == null) {
	    return null;
	}

	if (Host.equal(pending.server.getHostAddress(), host)) {
	    return pending;
	}
	return null;
    }



    /////////////////////////////////////////////////////////////////////////////
    //
    //  getSession(VxSessionId)
    //
    //////////////////////////////////////////////////////////////////////////////
    public VxClientSession getSession(VxSessionId sessionId) {
        // Exact key lookup; it returns null when the id is not registered.
        return(VxClientSession)(session.get(sessionId));
    }

    public VxClientSession getSession(VxServerId serverId) {
        return(VxClientSession)(serverSession.get(serverId));
    }
    //////////////////////////////////////////////////////////////////////
    //
    //  Get a session from server host
    //
    //////////////////////////////////////////////////////////////////////

    public VxClientSession getSession(String servername) {
        // A name that does not resolve returns null, the same as "no session with that server".
        InetAddress server = null;

        try {
            server = java.net.InetAddress.getByName(servername);
        } catch (java.net.UnknownHostException e) {
            return null;
        }

        return getSession(server);
    }

    //////////////////////////////////////////////////////////////////////
    //
    //  Get a session from an inetaddress (returns the first session)
    //
    //////////////////////////////////////////////////////////////////////
    public VxClientSession getSession(InetAddress server) {

        // Returns the first session, in hashtable enumeration order, whose server address matches;
        // a null server matches any session, so with several sessions the result depends on that
        // order.
        Enumeration en = session.elements();
        VxClientSession sess = null;

        try {
            while(en.hasMoreElements()) {
                sess = (VxClientSession)(en.nextElement());
		if (server == null || Host.equal(sess.server.getHostAddress(), server)) {
		    return sess;
		}
            }
        } catch (java.util.NoSuchElementException nse) {
	    return null; //should not happen
	}
	
        return null;    //No session alive found.
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    // Convenience method, (compatibility) return first session.
    // 
    //////////////////////////////////////////////////////////////////////////////
    static public  VxClientSession getSession() {
        // Uses the static client, which is null until getVxClient(Applet...) has run; calling this
        // earlier throws NullPointerException.
        return client.getSession((InetAddress)null);
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    //  removeSession()
    //
    //////////////////////////////////////////////////////////////////////////////
    public void removeSession(VxClientSession s) {
	//cache user name and password
	cache.put(s.server.getHostName(),
		new CacheParams(s.getUserName(), s.user.getPassword()));
	// The credentials are cached under the exact host name string of s.server. getNewSession looks
	// them up with the server string it was given, so only an identical spelling of the name finds
	// them.
	session.remove(s.id);
	serverSession.remove(s.id.getVxServerId());
    }

    /**
     * Static; the last version passed to getApplicationSession or initSession. It goes to the
     * login dialog and is appended to the version-mismatch message.
     */
    static private vrts.vxfw.version.VxVersion gui_version;
    static public VxClientSession getApplicationSession(vrts.vxfw.version.VxVersion gui_version) {


	// Application entry point: passing a null applet creates the client in application mode. A
	// null session or an interruption ends the JVM with status 0, so a caller only ever receives a
	// non-null session.
	VxClient client = getVxClient(null);
	VxClientSession client_session = null;

	vrts.vxfw.util.VxClient.gui_version = gui_version;

	try {
	    client_session = client.initSession(null, VxClient.gui_version);

	    if (client_session == null) {
		System.exit(0);
	    }
	} catch (InterruptedException e) {
	    System.exit(0);
	}
	
	return client_session;
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    //  getUserSessions()                (returns a list of sessions, or null if there aren't any)
    //
    //////////////////////////////////////////////////////////////////////////////
    public VxClientSession[] getUserSessions(VxUserId userId) {
	// Collects every session whose user id equals userId; it returns null, not an empty array,
	// when there are none.
	Enumeration en = session.elements();
	VxClientSession sess = null;
	Vector a = new Vector();

	try {
	    while(en.hasMoreElements()) {
		sess = (VxClientSession)(en.nextElement());
		if (sess.getVxUserId().equals(userId)) {
		    a.addElement(sess);
		}
	    }
	} catch (java.util.NoSuchElementException nse) {}
	int size = a.size();
	if (size == 0) {
	    return null;
	}


	VxClientSession sa[] = new VxClientSession[size];
	// Fills the array from the end, but each slot keeps its vector index, so the order matches the
	// enumeration order.
	while(--size >= 0) {
	    sa[size] = (VxClientSession)a.elementAt(size);
	}
	return sa;
    }
    //////////////////////////////////////////////////////////////////////
    //
    //  Get new session.  Ask the user for a username and password,
    //  unless running non-interactively or in sms mode.
    //
    //////////////////////////////////////////////////////////////////////
    public VxClientSession getNewSession(String host, String username, String password) {
	// Working copies: server, user and pw may each be replaced below by the default host, cached
	// credentials or system properties.
	String server = host;
	String user = username;
	String pw = password;

	// A host passed explicitly that already has a session is refused with null, and no dialog is
	// shown.
	if (server != null) {
	    //
	    //  refuse a second session with an already connected server
	    //
	    if (getSession(server) != null) {
		Bug.fail("There is already a session with the server" + server);
		return null;
	    }
	} else {

	    //
	    //  Make the server defServerHost if it's not connected already
	    //
	    server = defServerHost;
	    // If the default host is already connected, the server becomes an empty string, so the
	    // dialog opens with a blank server field.
	    if (getSession(server) != null) {
		server = "";
	    }
	}

	//
	//  make the username current user if it's not there.
	//
	if (user == null) {
	    // Example: after removeSession for host "alpha", getNewSession("alpha", null, null) fills
	    // in the cached user and password. If a user name is passed, the cache is skipped and the
	    // password stays as given.
	    if (server != null) {
		CacheParams p = (CacheParams)cache.get(server);
		if (p != null) {
		    user = p.userName;
		    pw = p.password;
		}
	    }

	    if (user == null) {
		user = appl.getUserName();
	    }
	}

	boolean nonInteractive = false;
	try {
	    // System properties override here: "password" replaces any password passed or cached, even
	    // when a user name was given. Any exception, such as a SecurityException in a restricted
	    // environment, leaves the values unchanged.
	    String value = System.getProperty("non-interactive");
	    if (value != null) {
		nonInteractive = StringUtil.stringToBoolean(value);
	    }

	    value = System.getProperty("password");
	    if (value != null) {
		pw = value;
	    }
	}
	catch (Exception e) {
	}

	// Without a dialog the session is built directly, and dialog is set to null so that
	// initSession will not retry after a failure.
	if (nonInteractive || sms) {
	    dialog = null;
	    try {
		return new VxClientSession(server, user, pw);
	    } catch (UnknownHostException e) {
		return null;
	    }
	} 
	else {
	    // Interactive path: the dialog is prefilled with server, user and password, and
	    // VxClientSession.getNewSession(dialog) produces the session from it.
	    dialog = new VxSessionInitDialog(new vrts.gui.widgets.VFrame("SessionInitParentFrame"), null, server, user, pw, resource, brand, gui_version);
	    VxClient client = getVxClient();
	    // An unsigned applet in a browser cannot change the server shown in the dialog.
	    if (client.isUnsignedApplet() && client.inBrowser()) {
		dialog.setServerEditable(false);
	    }

	    dialog.center();
	    return VxClientSession.getNewSession(dialog);
	}
    }
    public void setBrand(VxBrand bndt) {
	VxClient.brand = bndt;
    }

    //////////////////////////////////////////////////////////////////////
    //
    //  showVersion
    //
    //////////////////////////////////////////////////////////////////////
    public void showVersion(String version) {

	// Application mode shows the version on the banner, if one is set. Applet mode formats the
	// localized "{0} version {1}" pattern with the brand product name; for example, a name N and
	// version "3.2" give "N version 3.2" in the browser status bar.
	if (!isApplet()) {
	    if (banner != null) {
		banner.setVersion(version);
	    }
	} else {
	    String u = resource.getText("{0} version {1}");
	    String a[] = {brand.getLocalizedBrand("base_product_name"), version};
		u = MessageFormat.format(u, (Object[])a);
		appl.getAppletInfo().getApplet().showStatus(u);
        }
    }



    //////////////////////////////////////////////////////////////////////
    //
    //  initSession
    //
    //////////////////////////////////////////////////////////////////////
    public VxClientSession initSession(String host, vrts.vxfw.version.VxVersion gui_version) throws java.lang.InterruptedException {

	// Stored first so the login dialog and handleInitException see the version for this attempt.
	vrts.vxfw.util.VxClient.gui_version = gui_version;
	// A non-null pending means another initSession is still under way, so this call returns null
	// instead of starting a second login.
	if (pending != null) {
	    return null;
	}

        String server = host;
        String u = null;    //username
        String p = null;    //password
	// A null host makes getNewSession fall back to defServerHost.
	pending = getNewSession(server, u, p);

	if ((pending != null) && !isApplet()) {
	    if (banner != null) {
		banner.setVisible(true);
	    }
	}

	showStatus(resource.getText("Starting session...."));

	//
	//  try to connect loop
	//
	boolean success = false;
	// The delay doubles before each sleep after an authentication failure, giving waits of 1500,
	// 3000, 6000 and 12000 ms. The fifth authentication failure gives up without sleeping and
	// returns null. Other exceptions neither sleep nor count.
	long delay = 750;
	int timedOut = 0;
	while(!success) {
	    // A null pending means the dialog was cancelled or there was no dialog to retry with; all
	    // sessions are shut down through exit and the caller gets InterruptedException.
	    if (pending == null) {
		exit(null);
		throw new InterruptedException();
	    }

	    try {
	        pending.connect(sms);

		success = true;
	    } catch (Exception e) {
        	// The error dialog is shown for every failure before the retry decision is made.
        	handleInitException(pending, e);
		if (e instanceof VxAuthenticationException) {
		    delay <<= 1;
		    if (++timedOut == 5) {
			if (dialog != null) {
			    dialog.dispose();
			    dialog = null;
			}
			pending = null;
			return null;
		    }
		    Thread.currentThread().sleep(delay);
		}
		// A retry needs the dialog; without one, pending becomes null and the next pass through
		// the loop exits.
		pending = (dialog == null) ? null : VxClientSession.getNewSession(dialog);
	    }
	}
	//connect successful
        if (dialog != null) {
	    dialog.dispose(); 
	    dialog = null;
	}
	
	// pending is cleared before registration so that a later initSession is allowed to start.
	VxClientSession sess = pending;
	pending = null;

	addSession(sess);

	VxConnectMonitor.addConnection(sess);
	// The version string comes from the connected session's services.
	showVersion(sess.services.VxvmVersion);
	return sess;
    }

    /**
     * The session is stored under both of its keys, and any credentials cached for its host name
     * are dropped now that the host has a live session.
     */
    public void addSession(VxClientSession sess) {
	session.put(sess.id, sess);
	serverSession.put(sess.id.getVxServerId(), sess);

	String hostName = sess.server.getHostName();
        if (cache.get(hostName) != null) {
     		cache.remove(hostName);
	}
    }


    /////////////////////////////////////////////////////////////////////////////
    //
    //  Remove a session from vVM
    //
    /////////////////////////////////////////////////////////////////////////////
    public void removeSession(VxSessionId id) {
	// The id must belong to a registered session; an unknown id yields null, and
	// removeSession(VxClientSession) then fails on s.server.
	removeSession((VxClientSession)session.get(id));
    }

    ////////////////////////////////////////////////////////////////////
    //
    //  Return the appletCodeBase
    //
    ////////////////////////////////////////////////////////////////////
    public java.net.URL getAppletCodeBase() {
	// Meaningful only in applet mode, where appl holds the applet information.
	return appl.getAppletInfo().getCodeBase();
    }

    //////////////////////////////////////////////////////////////////////////////
    // 
    //  Return the codeBase (applications only) 
    //
    //////////////////////////////////////////////////////////////////////////////
    public String getApplicationCodeBase() {
	// Returns what the constructor stored from vrts.codebase, which may be null.
	return appl.getApplicationInfo().getCodeBase();
    }

    //////////////////////////////////////////////////////////////////////////////
    // 
    //  Return the iconBase (applications only) 
    //
    //////////////////////////////////////////////////////////////////////////////
    public String getApplicationIconBase() {
	return appl.getApplicationInfo().getIconBase();
    }

    //////////////////////////////////////////////////////////////////////////////
    // 
    //  Is this object in a browser?
    //
    //////////////////////////////////////////////////////////////////////////////
    public boolean inBrowser() {
        // These queries all forward to appl from the constructor; isApplet decides whether status
        // and version text go to the applet status bar or to the banner.
        return appl.inBrowser();
    }

    public int getBrowserType() {
        return appl.getBrowserType();
    }

    public String getJavaVersion() {
        return appl.getJavaVersion();
    }

    public int getUIStyle() {
	return appl.getUIStyle();
    }

    public boolean isApplet() {
	return appl.isApplet();
    }

    public boolean isUnsignedApplet() {
	return appl.isUnsignedApplet();
    }

    //////////////////////////////////////////////////////////////////////////////
    // 
    //  Set the status.
    //  Status is set on the Applet in Applet mode and on the banner in application mode.
    //
    //////////////////////////////////////////////////////////////////////////////
    public void showStatus(String str) {
	// Logged first; any exception from the banner or applet is only traced, so a status failure
	// never interrupts callers such as initSession.
	Bug.test(str);
	try {
	    if (!this.isApplet()) {
		if (banner != null) {
		    banner.setStatus(str);
		}
	    } else {
		appl.getAppletInfo().getApplet().showStatus(str);
	    }
	} catch (Exception e) {
	    Bug.stackTrace(e);
	}
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    //  Initialize and cache the icons.  We need to use a different path for
    //  applet and for applications.
    //
    /////////////////////////////////////////////////////////////////////////////
    static public void initIcons(Applet applet) {

	// Requires the client to exist already; getVxClient() returns null before the first
	// getVxClient(Applet...) call.
	VxClient client = VxClient.getVxClient();
	VImageUpdateObserver observer;

	URL codeBase; 
	VIconTable vIconTable;
	VxIconTable vIconTable1;
        Image image;
	VImageIcon imageIcon;

	// Shared observer for getWidth and getHeight, which return -1 until AWT knows an image's size.
	observer = new VImageUpdateObserver("VxClient");

	Bug.test("VImageUpdateObserver: vxclient o is " + observer);

	if (applet != null) {	//applet mode

	    codeBase = client.getAppletCodeBase();

            URL tcodeBase;
	    if (iconBase != null) {		//relative to the codebase
		String host = codeBase.getHost();
		String dir = codeBase.getFile();       //File => no host or port, but includes dir info and fn
		int port = codeBase.getPort();
		String protocol = codeBase.getProtocol();	//e.g. "http"
		dir = dir + iconBase;
		codeBase.getRef();

		try {
		    // If the URL cannot be built, the icons fall back to the plain codebase.
		    tcodeBase = new URL(protocol, host, port, dir);
		} catch (Exception e) {
		    tcodeBase = codeBase;
                    Bug.test("VxClient(initIcons):: malformed URL.  iconBase will be set to codeBase.");
                }
	    } else {
		tcodeBase = codeBase;
	    }


	    // Both icon tables point at the same base, and the applet is passed along for image
	    // loading.
	    vIconTable = VIconTable.getVIconTable();
	    vIconTable.setIconBase(tcodeBase, applet);            //cache by codebase
	
	    vIconTable1 = VxIconTable.getVxIconTable();
	    vIconTable1.setIconBase(tcodeBase, applet);

           
	    // Loads the product icon; building a VImageIcon with the observer measures the image. The
	    // variable is reused for every icon below.
	    image = vIconTable1.getIcon("vxvm36.gif", "vxvm36.gif");
            imageIcon = new VImageIcon(
		image,
		image.getWidth(observer),
		image.getHeight(observer),
		observer);


	} else {            //applications

	    client.getApplicationCodeBase();

	    vIconTable = VIconTable.getVIconTable();

	    String applicationIconBase = client.getApplicationIconBase();
	    // Applications address icons by the icon base string instead of a URL.
	    vIconTable.setIconBase(applicationIconBase);            //cache by iconbase
			
	    vIconTable1 = VxIconTable.getVxIconTable();
	    vIconTable1.setIconBase(applicationIconBase);

	    // The logo file name comes from the brand, which must be set before initIcons in
	    // application mode.
	    String bandtIcon = brand.getImageFileName("logo_name");

	    image = vIconTable1.getIcon(bandtIcon, bandtIcon);

	    Bug.test("image is " + image);
	    imageIcon = new VImageIcon(
		image,
		image.getWidth(observer),
		image.getHeight(observer),
		observer);


	    image = vIconTable1.getIcon(bandtIcon, bandtIcon);

	    imageIcon = new VImageIcon(
		image,
		image.getWidth(observer),
		image.getHeight(observer),
		observer);
       
	}

	// The generic table is initialised only after its base is set in either branch; the dialog
	// icons below are then loaded from it by key and file name.
	vIconTable.init();


	image=vIconTable.getIcon("errorDialog","errorDialog.gif");
        imageIcon = new VImageIcon(
               image,
               image.getWidth(observer),
               image.getHeight(observer),
	       observer);

	image=vIconTable.getIcon("warningDialog","warningDialog.gif");
        imageIcon = new VImageIcon(
               image,
               image.getWidth(observer),
               image.getHeight(observer),
	       observer);

	image=vIconTable.getIcon("questionDialog","questionDialog.gif");
        imageIcon = new VImageIcon(
               image,
               image.getWidth(observer),
               image.getHeight(observer),
	       observer);

	image=vIconTable.getIcon("infoDialog","infoDialog.gif");
        imageIcon = new VImageIcon(
               image,
               image.getWidth(observer),
               image.getHeight(observer),
	       observer);

        image=vIconTable.getIcon("sunvrts","sunvrts.gif");
        imageIcon = new VImageIcon(
               image,
               image.getWidth(observer),
               image.getHeight(observer),
               observer);

	// Drops the last local references once every icon has been requested.
	image = null;
        imageIcon = null;

    }

    //////////////////////////////////////////////////////////////////
    //
    //  This cleans up static vars
    //  and stuff, before closing the GUI (and waiting for a new login).
    //
    //////////////////////////////////////////////////////////////////
    public void exit(Component comp) {

	// Shutdown order: appl first, then the given component is hidden and every frame in its parent
	// frame's table is disposed, then each session in the map is exited. This method itself does
	// not remove entries from the maps.
	appl.exit();

	if (comp != null) {
	    comp.setVisible(false);

	    vrts.gui.widgets.VFrame vf = vrts.gui.util.VGuiUtil.getVFrameParent(comp);
	    vf.getFrameTable().disposeAllFrames();
	}

	//
	//  Disconnect all sessions.
	//
	Enumeration en = session.elements();
	try {
		while(en.hasMoreElements()) {
			((VxClientSession)(en.nextElement())).exit();
		}
	} catch(NoSuchElementException e) {}
    }

    //////////////////////////////////////////////////////////////////
    //
    //  exit session
    //
    //////////////////////////////////////////////////////////////////
    public void exitSession(VxSessionId sessionId) {
	// An unknown id is ignored.
	VxClientSession sess = (VxClientSession)session.get(sessionId);
	if (sess != null) {
	    sess.exit();
	}
    }

    /**
     * Rethrows e so the catch clauses pick a message by exception type; the generic Exception
     * clause must stay last. Every branch sets a non-null message, so the error dialog is shown
     * for each failure.
     */
    private void handleInitException(VxClientSession sess, Exception e) {

	String detailedMessage = null;

        try {
	    throw e;
        } catch (java.rmi.ConnectIOException cioe) {
	    detailedMessage = 	resource.getText("SUMMARY:") + "\n" +
				resource.getText("Unable to connect to the server. Make sure the server is running\nand the client and server are properly configured.") +
				"\n\n" + 
				resource.getText("DETAIL:") + "\n" +
				cioe.getMessage();
	} catch (vrts.vxfw.version.VxVersionMismatchException vvme) {
            // Asks the server for its product name; if that call fails, " - " is used. The GUI
            // release is appended when known, so pattern text with name N becomes "... N version "
            // followed by the release.
            String f = null;
            String str = resource.getText("Possible client/server version mismatch.  {0} version ");
            VxClient.getVxClient();

            try {
               f = sess.vmServer.getCompanyProductName();
 	    } catch (VException | RemoteException E) {
		f = " - ";
	    }
            String[] header = {f};
            str = MessageFormat.format(str, (Object[])header);

	    detailedMessage = str;

	    if (gui_version != null) {
		detailedMessage += gui_version.getRelease();
	    }
        } catch (java.net.UnknownHostException uhe) {
	    // Names the host the client tried to reach, followed by the exception text.
	    detailedMessage = 	resource.getText("SUMMARY:") + "\n" +
				resource.getText("There is no such server.") + " (" +
				sess.server.getHostName() + ")" +
				"\n\n" + 
				resource.getText("DETAIL:") + "\n" +
				uhe.toString();
        } catch (java.net.ProtocolException pe) {
	    detailedMessage = 	resource.getText("Error in client/server protocol.");
	} catch (java.net.NoRouteToHostException nrthe) {
	    detailedMessage = 	resource.getText("No route to host.") + " (" +
				sess.server.getHostName() + ")";
	} catch (VxAuthenticationException ae) {
	    // Names the user from the pending session and points to the server access log.
	    detailedMessage = 	resource.getText("User is not authorized to connect to the server.") +
	    			" (" + sess.user.getName() + ")" + "\n" +
				resource.getText("Check the server access log for more information.");
        } catch (Exception E) {
	    detailedMessage = 	"Unexpected error";
	}

	if (detailedMessage != null) {
            vrts.gui.widgets.VFrame f = new vrts.gui.widgets.VFrame();
            VScrollableErrorDialog ungd = new VScrollableErrorDialog(f,
					resource.getText("Session Initiation"),
					detailedMessage);
	    ungd.setVisible(true);
	}
    }
}
