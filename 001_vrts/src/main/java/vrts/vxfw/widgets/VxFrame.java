/*
 * Base window for client frames that work either with one client session or with a shared vector
 * of sessions, depending on which constructor is used. Each constructor stores exactly one of the
 * two and sets the other to null, then runs init. init obtains the client, takes its resource
 * bundle and builds the title from the session and bundle through the dialog utility.
 * multipleSessions reports which mode is active by checking whether the vector is set.
 */
package vrts.vxfw.widgets;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.util.Vector;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VIconTable;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxSessionClient;

/**
 * The <B>VxFrame</B> class is the base class for all VxFrame classes.
 **/

public abstract class VxFrame extends VFrame implements VxSessionClient {

    protected static VxIconTable vmicon = VxIconTable.getVxIconTable();
    protected static VIconTable guiicon = VIconTable.getVIconTable();
    protected Vector sessions;
    protected VxClientSession session;
    protected VGuiListResourceBundle resource;

    public VxFrame(Vector v, String title, Container parent) {
	super(title, parent);
	sessions = v;
	// In vector mode the session stays null, so titles built here and in showError are made
	// without a session.
	session = null;
	init(title);
    }

    public VxFrame(VxClientSession session, String title, Container parent) {
	super(title, parent);
	this.session = session;
	sessions = null;
	init(title);
    }

    private void init(String title){
	// The client is obtained first, so the static resource field is read only after the client
	// exists.
	VxClient.getVxClient();
	resource = VxClient.resource;
	setFrameTitle(title);
    }

    public void setFrameTitle(String title){
        setTitle(VxDialogUtil.createDialogTitle(session,resource,title));

    }

    public void addSession(VxClientSession s) {
	// In single-session mode the vector is null, so adding or deleting a session does nothing.
	if (sessions != null)
	    sessions.addElement(s);
    }

    public void deleteSession(VxClientSession s) {
	if (sessions != null)
	    sessions.removeElement(s);
    }

    public void showError(String errString, Exception e) {
	showError(resource, VxDialogUtil.createDialogTitle(session,resource,errString), e);
    }

    public void dispose(){
	if(Bug.DEBUGFINALIZE) {
	    Bug.finalize("Dispose(VxFrame): "+ getClass().getName()+
			"["+getName()+"]");
	}

	// Icon caches are flushed only when the user's flushImages preference is true; the sessions
	// vector is released before the superclass dispose.
	if (vup.getBooleanPreference("flushImages")) {
	    guiicon.flush();
	    vmicon.flush();
	}
	sessions = null;
	super.dispose();
    }

    /**
     * Cleans up this frame and tells the client to exit it.
     */
    public void cleanupAndExit() {
	// The superclass cleanup runs first, and only then is the client told that this frame exits.
	super.cleanupAndExit();
	VxClient.getVxClient().exit(this);
    }

    /**
     * Listen for window close.
     *
     * @param   windowEvent    Window event (is ignored).
     */
    public void windowClosing(WindowEvent windowEvent) {
	cleanupAndExit();
    }

    public VxClientSession getSession() {
	return session;
    }

    public Vector getSessions() {
	return sessions;
    }

    public void handleDebugKey() {
    }

    public boolean multipleSessions() {
	if (sessions == null)
	    return false;
	else
	    return true;
    }

    public void setVisible(boolean what) {
        super.setVisible(what);
	if (what == true) {
            String javaVersion = VxClient.getVxClient().getJavaVersion();
            // If the reported Java version contains one of these strings, the frame is widened by
            // one pixel right after being shown, e.g. 400x300 becomes 401x300.
            if (javaVersion.indexOf("1.1.3") > -1 ||
		javaVersion.indexOf("1.1.5") > -1 ||
                javaVersion.indexOf("1.15") > -1) {
                Dimension d = getSize();
                int width = d.width;
                int height = d.height;
                setSize(width + 1, height);
            }
	}
    }

}
