/*
 * Menu that keeps the client session it was built with and the shared resource bundle, and hands
 * the session back through VxSessionClient; the two-argument constructor passes alwaysEnabled as
 * false.
 */
package vrts.vxfw.widgets;

import vrts.gui.menus.VMenu;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSessionClient;

public class VxSessionMenu extends VMenu
implements VxSessionClient {
		
    protected VxClientSession session;
    protected VGuiListResourceBundle resource;
    
    public VxSessionMenu(VxClientSession session, String name) {
	this(session, name, false);
    }

    public VxSessionMenu(VxClientSession session, String name, boolean alwaysEnabled) {
	super(name, alwaysEnabled);
	this.session = session;
	this.resource = VxClient.resource;
    }
  	
    public VxClientSession getSession()
    {
	return session;
    }
    
}
