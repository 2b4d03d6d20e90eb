/*
 * Gives content panels a client session and resource bundle, and tracks the browsers and selectors
 * attached to them so they can be released together. The session comes either from another session
 * client or from the global VxClient. cleanup calls cleanup on every registered browser and then
 * every selector, then empties both lists, so a second call releases nothing more.
 */
package vrts.vxfw.widgets;

import java.util.Vector;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VIconTable;
import vrts.gui.widgets.VContentPanel;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxSessionClient;

/**
 * Superclass for a VContentPanel that also implements VxSessionClient.
 */
public class VxContentPanel extends VContentPanel implements VxSessionClient {
    /**
     * Static icon tables, shared by every panel instance.
     */
    protected static VxIconTable vmicon = VxIconTable.getVxIconTable();
    protected static VIconTable guiicon = VIconTable.getVIconTable();
    protected VxClientSession session;
    protected VGuiListResourceBundle resource;
    protected Vector browserList = new Vector();
    protected Vector selectorList = new Vector();
    
    public VxContentPanel(VxSessionClient xsc) {
	super();
	// The panel shares the session of the client passed in, not the global one.
	session = xsc.getSession();
	resource = VxClient.resource;
	resource = VxClient.resource;
    }
    
    public VxContentPanel() {
	super();
	session = VxClient.getSession();
	resource = VxClient.resource;
    }
    
    public void showError(String title, Exception e) {
	// Prefixes the title with the session's server host name, so session and its server must be
	// non-null.
	showError(resource, VxDialogUtil.createDialogTitle(session.server.getHostName(), title), e);
    }
    
    //---------------------------------------------------------------------
    // Implementation of VxSessionClient
    //---------------------------------------------------------------------
    
    public VxClientSession getSession() {
	return session;
    }
    
    public void setBrowser(VxBrowser browser) {
	// Appends rather than replaces, so a browser added twice is cleaned up twice.
	browserList.addElement(browser);
    }
    
    public void setSelector(VxSelector sel) {
	selectorList.addElement(sel);
    }
    
    /**
     * Browsers are cleaned before selectors; the lists are emptied only after every cleanup call
     * has returned.
     */
    public void cleanup() {
	int sz = browserList.size();
	int i; 
	for (i = 0; i < sz; i++) {
	    VxBrowser browser = (VxBrowser) browserList.elementAt(i);
	    browser.cleanup();
	}
	sz = selectorList.size();
	for (i = 0; i < sz; i++) {
	    VxSelector sel = (VxSelector) selectorList.elementAt(i);
	    sel.cleanup();
	}
	browserList.removeAllElements();
	selectorList.removeAllElements();
    }
}
