package vrts.util;

import java.applet.Applet;
import java.net.URL;

/**
 * What the program knows of the applet it runs as: the applet and its code base.
 */
public class AppletInfo {

    private Applet applet;

    AppletInfo(Applet applet) {
	this.applet = applet;
    }

    /**
     * The applet information of the running program, or null when it runs as an application
     * or Appl was not set up yet.
     */
    public static AppletInfo getAppletInfo() {
	Appl appl = Appl.getAppl();
	return appl == null ? null : appl.getAppletInfo();
    }

    public Applet getApplet() {
	return applet;
    }

    public URL getCodeBase() {
	return applet.getCodeBase();
    }
}
