/*
 * Server-side RMI object for an SSA controller that also serves as a generic Controller. Its state
 * lives in one SSAProps whose controller field points back to this object, so getProps and
 * toString both work from that shared record. getDiskTable looks up the registered
 * ControllerToDisk table keyed by the controller number. getDisplay checks the caller's
 * authorization before running the ssaadm display command for that number.
 */
package vrts.remote.disk;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import vrts.gui.util.VException;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableRegistrar;
import vrts.vxfw.services.util.VxExec;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxUserId;

public class SSAImpl extends UnicastRemoteObject implements Controller, SSA {
	static final long serialVersionUID = -3441232277132440542L;
	SSAProps props = new SSAProps();

    public SSAImpl(String cnum, String dev)
	throws RemoteException {
	props.controller = this;
	props.dev = dev;
	props.cnum = cnum;
    }
    
	public ControllerProps getProps() {
		return props;
    }

    public VxRemoteTable getDiskTable() {
	return VxTableRegistrar.getTable(vrts.remote.vm.table.ControllerToDisk.class, props.cnum);
    }

    public String getDisplay(VxUserId userId)
	throws VException {
	try {
	    VxServerUtil.authorizeUser(userId);

	    // With cnum "c2" the command becomes "/usr/sbin/ssaadm display c2", and only the captured
	    // output text is returned.
	    String cmd = "/usr/sbin/ssaadm display " + props.cnum;
	    return VxExec.execOutput(cmd).output;
	}
	catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
	return "";
    }
    
    public void stop(VxUserId userId, int secs)
	throws VException {
	try {
	    VxServerUtil.authorizeUser(userId);
	}
	catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }
    
    public void start(VxUserId userId, int secs)
	throws VException {
	try {
	    VxServerUtil.authorizeUser(userId);
	}
	catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }    
    
    
    public Hashtable invoke(Hashtable param)
	throws VException {
	return null;
    }    
    
    public String toString() {
	return props.toString();
    }
    
}
