package vrts.util;

import java.applet.Applet;
import java.net.InetAddress;

/**
 * The program's environment: whether it runs as an application or as an applet (and in which
 * browser), the user, the local host, the Java version and the UI style. There is one, made by
 * the first getAppl(Applet) call; getAppl() returns null before that.
 */
public class Appl {

    /**
     * Browser types returned by getBrowserType.
     */
    private static final int NO_BROWSER = 0;
    private static final int NETSCAPE = 1;
    private static final int EXPLORER = 2;
    private static final int OTHER_BROWSER = 3;
    private static final int JAVA_PLUGIN = 4;

    private static Appl appl = null;

    private Applet applet;
    private AppletInfo appletInfo;
    private ApplicationInfo applicationInfo = new ApplicationInfo();

    private Appl(Applet applet) {
	this.applet = applet;
	if (applet != null)
	    appletInfo = new AppletInfo(applet);
    }

    /**
     * The environment, or null if getAppl(Applet) was not called yet.
     */
    public static Appl getAppl() {
	return appl;
    }

    /**
     * Sets up the environment on the first call: null for an application, the applet for an
     * applet. A later call with an applet (the applet started again) sets it up anew for that
     * applet; a later call with null returns the one there is.
     */
    public static synchronized Appl getAppl(Applet applet) {
	if (appl == null || applet != null)
	    appl = new Appl(applet);
	return appl;
    }

    /**
     * Null when the program runs as an application.
     */
    public AppletInfo getAppletInfo() {
	return appletInfo;
    }

    public ApplicationInfo getApplicationInfo() {
	return applicationInfo;
    }

    public boolean isApplet() {
	return applet != null;
    }

    /**
     * True for an applet that may not leave its sandbox: a security manager is installed and
     * refuses it the user's name.
     */
    public boolean isUnsignedApplet() {
	if (applet == null)
	    return false;
	SecurityManager sm = System.getSecurityManager();
	if (sm == null)
	    return false;
	try {
	    sm.checkPropertyAccess("user.name");
	    return false;
	} catch (SecurityException e) {
	    return true;
	}
    }

    public boolean inBrowser() {
	return getBrowserType() != NO_BROWSER;
    }

    /**
     * NO_BROWSER for an application, otherwise the browser told by the class of the applet
     * context: NETSCAPE, EXPLORER, JAVA_PLUGIN or OTHER_BROWSER.
     */
    public int getBrowserType() {
	if (applet == null)
	    return NO_BROWSER;
	String ctx = applet.getAppletContext().getClass().getName();
	if (ctx.indexOf("MozillaAppletContext") > -1)
	    return NETSCAPE;
	if (ctx.startsWith("com.ms."))
	    return EXPLORER;
	if (ctx.startsWith("sun.plugin."))
	    return JAVA_PLUGIN;
	return OTHER_BROWSER;
    }

    public String getJavaVersion() {
	return System.getProperty("java.version");
    }

    /**
     * 1 (Windows conventions: popup menus on button release, Cancel next to OK, buttons on the
     * right) on Windows, otherwise 0 (Motif conventions).
     */
    public int getUIStyle() {
	String os = System.getProperty("os.name");
	if (os != null && os.startsWith("Windows"))
	    return 1;
	return 0;
    }

    public String getUserName() {
	return System.getProperty("user.name");
    }

    /**
     * The host an applet came from, or the local host for an application: the default server.
     */
    public String getHostName() {
	if (applet != null)
	    return applet.getCodeBase().getHost();
	return Host.getLocalHost().getName();
    }

    /**
     * The local host's IP address, as text.
     */
    public String getHostAddress() {
	InetAddress a = Host.getLocalHost().getAddress();
	return a.getHostAddress();
    }

    /**
     * Ends an application once the current event is handled, so that the caller (on the event
     * thread) can still close its windows and sessions. An applet stays; the caller closes its
     * windows and sessions.
     */
    public void exit() {
	if (applet == null) {
	    java.awt.EventQueue.invokeLater(new Runnable() {
		    public void run() {
			System.exit(0);
		    }
		});
	}
    }
}
