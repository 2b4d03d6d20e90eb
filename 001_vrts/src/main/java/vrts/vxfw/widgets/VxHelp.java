/*
 * Opens JavaHelp pages by id through a single broker shared by the whole process. The broker is
 * built lazily from a help set found through the class loader of this class. showDocument builds
 * the broker on first use if init has not run. If finding or loading the help set throws an
 * Exception, the message is printed and the broker stays null, so later calls just return. main
 * sets the test flag to skip client lookups, then shows the help window.
 */
package vrts.vxfw.widgets;

import java.applet.Applet;
import java.net.URL;
import java.util.Locale;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VComponent;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSessionClient;

	/**
	 * <B>VxHelp</B> is used to create help menus using
	 * JavaHelp.
	 */

public class VxHelp implements VComponent, VxSessionClient {

    static HelpSet helpSet;
    static DefaultHelpBroker hb;
    static boolean test = false;
        
       /**
	 * If this file is used as an applet, set the help based
	 * on an applet.
	 */

    private static Applet applet;
    private static VFrame parent;

       /** 
	 *This is the base of the help directory.
	 */

    private static String helpBase = "./" ;

       /**
	 * A listing of user preferences.
	 */

    protected static VUserPreference vup = null;
    protected VxClientSession session;

    /** The resource bundle in use. */
    static VGuiListResourceBundle resource = null;
    static Class vxHelpClass;

    public static void setHelpBase(String fn, Locale locale) {
    }

	public static void init() {
	
		initHelpFrame();
		if (hb != null)
			hb.initPresentation();
	}
	
    public static void setHelpBase(Applet a, Locale locale) {
    }

    public static void setHelpBaseAbsolute(String fn) {
    	helpBase =  fn ;
    }

    public static void setHelpFrameParent(VFrame vf) {
	parent = vf;
    }

    public static void clearHelpFrame() {
	parent = null;
    }

    private static void initHelpFrame() {
	// The help set and broker are built only once; the broker is assigned last, so a failure
	// leaves it null.
	if(hb != null)
	    return;

	try {
		// The class reference is cached in vxHelpClass after the first lookup.
		URL url =HelpSet.findHelpSet( (vxHelpClass == null ? (vxHelpClass = classForName("vrts.vxfw.widgets.VxHelp")) : vxHelpClass).getClassLoader(), "vrts/vm/applet/help/lsmsa");
		helpSet = new HelpSet(null,url);
	} catch(Exception e) {
	    System.out.println("url "+e);
	    return;
	}
	hb = (DefaultHelpBroker)helpSet.createHelpBroker();
    }
	
	// Shows the help page with the given id
	public static void showDocument(String s)
	{
		// Outside test mode, and only while the client has a session, the resource bundle is
		// refreshed from the client.
		if ( !test && VxClient.getSession() != null )
			resource = VxClient.resource;
		if (hb == null) {
			initHelpFrame();
		}
		if (hb == null)
			return;
		hb.setCurrentID(s);
		hb.setDisplayed(true);
	}

    private VxHelp(){
	if(!test) {
	    if (vup == null) {
		vup = VUserPreference.getVUserPreference();
	    }
	    session = VxClient.getSession();
	}
    }

    public void updateUnits() {
    }

    public VxClientSession getSession() {
	return session;
    }

    public void updateColor() {
    }

    public void updateFont() {
    }

    public static void main(String s[]) {

	test = true;
	init();
	hb.setDisplayed(true);
	if(s != null && s.length > 0) {
	    hb.setCurrentID("top");
	    // The top page is opened first, then the page named by the argument with ".htm" appended,
	    // e.g. "intro" opens "intro.htm".
	    hb.setCurrentID(s[0]+".htm");
	}
    }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException _ex) {
            // The checked exception is rethrown as NoClassDefFoundError, an Error that the
            // Exception catch in initHelpFrame does not intercept.
            throw new NoClassDefFoundError(_ex.getMessage());
        }
    }
        
      
}
