package stubs.browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.Vmsa;

/**
 * Stand-in for the web browser that runs the client as an applet: it does the browser's part
 * (AppletStub and AppletContext) around unnamed.Vmsa in a frame of its own, as for a page with
 * an applet tag. The arguments are the applet's parameters, name=value (quickStart, iconbase,
 * registryPort, serverName, security, debug...). The code base is the directory the browser
 * starts in, named with this machine's host name, since the page would come from the server's
 * host; images under it are read from that directory. Then the applet is initialized and
 * started.
 *
 * Usage: java stubs.browser.Browser [name=value ...]   (bin/applet)
 */
public class Browser extends Frame implements AppletStub, AppletContext {

    Applet applet;
    Map params = new HashMap();
    URL codeBase;

    public static void main(String[] args) throws Exception {
	Browser b = new Browser(args);
	b.run(new Vmsa());
    }

    public Browser(String[] args) throws Exception {
	super("Applet");
	for (int i = 0; i < args.length; i++) {
	    int eq = args[i].indexOf('=');
	    params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
	}
	codeBase = new URL("file", InetAddress.getLocalHost().getHostName(),
			   new File(".").getCanonicalPath() + "/");
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    System.exit(0);
		}
	    });
    }

    /** Shows the applet in this frame, then initializes and starts it. */
    public void run(Applet a) {
	applet = a;
	applet.setStub(this);
	add(applet);
	setSize(300, 100);
	setVisible(true);
	applet.init();
	validate();
	applet.start();
    }

    // AppletStub

    public boolean isActive() {
	return true;
    }

    public URL getDocumentBase() {
	return codeBase;
    }

    public URL getCodeBase() {
	return codeBase;
    }

    public String getParameter(String name) {
	return (String) params.get(name);
    }

    public AppletContext getAppletContext() {
	return this;
    }

    public void appletResize(int width, int height) {
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) {
	return null;
    }

    public Image getImage(URL url) {
	return Toolkit.getDefaultToolkit().getImage(url.getFile());
    }

    public Applet getApplet(String name) {
	return null;
    }

    public Enumeration getApplets() {
	return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url) {
    }

    public void showDocument(URL url, String target) {
    }

    /** The browser's status line. */
    public void showStatus(String status) {
	System.out.println(status);
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
	return null;
    }

    public Iterator getStreamKeys() {
	return Collections.emptyIterator();
    }
}
