/*
 * Single registry that maps each VFrame to its own VmStatusAreaInstance status bar. Per-frame
 * methods look up the frame's bar and create and register one on first use; the overloads without
 * a frame broadcast to every registered bar. alertState records the last alert value broadcast, so
 * toggleAlertStatus and getAlertState agree across frames.
 */
package vrts.vm.widgets;

import java.awt.Panel;
import java.util.Enumeration;
import java.util.Hashtable;

import vrts.gui.widgets.VFrame;
import vrts.util.Bug;

public class VmStatusArea extends Panel {

    private Hashtable saTable;
    private static VmStatusArea sa = null;
    private boolean alertState = false;

    private VmStatusArea() {
        saTable = new Hashtable();
    }

    public static VmStatusArea getVmStatusArea() {
	if(sa == null)
	    sa = new VmStatusArea();

	return sa;
    }
 
    public VmStatusAreaInstance getInstance(VFrame t) {
	// A null frame is reported through Bug.test before the lookup.
	if(t == null)
	    Bug.test("VmStatusArea(getInstance):: null target frame, cannot get a status area instance.");

	VmStatusAreaInstance ssai = (VmStatusAreaInstance)saTable.get(t);
	if(ssai == null) {
	    ssai = new VmStatusAreaInstance(this);
	    saTable.put(t, ssai);
	}

	return ssai;
    }

    public void removeInstance(VFrame t) {
        if (Bug.DEBUGFINALIZE) {
            Bug.finalize("removeInstance: "+getClass().getName());
	    printAllInstances();
	}
	// Expects t to be registered; the removed bar's cleanup drops its link back to this registry.
	VmStatusAreaInstance ssai = (VmStatusAreaInstance)saTable.remove(t);
	ssai.cleanup();
	ssai = null;
    }
 
    public void remove(VFrame t) {
        // Unlike removeInstance, drops the entry without calling cleanup on it.
        saTable.remove(t);
    }

    public void clearMessage(VFrame t) {
        // Goes through getInstance, so clearing a frame that has no bar yet creates and registers
        // one.
        getInstance(t).clearMessage();
    }

    public void clearMessage() {
	Enumeration e = saTable.elements();
	while(e.hasMoreElements())
	    ((VmStatusAreaInstance)e.nextElement()).clearMessage();
    }

    public void setInfoMessage(VFrame t, String s) {
	getInstance(t).setInfoMessage(s);
    }
    
    public void setInfoMessage(String s) {
	Enumeration e = saTable.elements();
	while(e.hasMoreElements())
	    ((VmStatusAreaInstance)e.nextElement()).setInfoMessage(s);
    }

    public void setWarningMessage(VFrame t, String s) {
	getInstance(t).setWarningMessage(s);
    }
   
    public void setWarningMessage(String s) {
	Enumeration e = saTable.elements();
	while(e.hasMoreElements())
	    ((VmStatusAreaInstance)e.nextElement()).setWarningMessage(s);
    }

    public void setAlertStatus(boolean status) {
	Enumeration e = saTable.elements();
	while(e.hasMoreElements()) 
	    ((VmStatusAreaInstance)e.nextElement()).setAlertStatus(status);
	// Stored after the loop so the shared state matches what every bar was just given.
	alertState = status;
    }

    public void setDirtyStatus(boolean status) {
	Enumeration e = saTable.elements();
	while(e.hasMoreElements()) 
	    ((VmStatusAreaInstance)e.nextElement()).setDirtyStatus(status);
    }

    public void toggleAlertStatus() {
	Enumeration e = saTable.elements();
	while(e.hasMoreElements()) 
	    ((VmStatusAreaInstance)e.nextElement()).setAlertStatus(!alertState);
	alertState = !alertState;
    }

    public void printAllInstances() {
	Enumeration e = saTable.elements();
	while(e.hasMoreElements()) {
	    VmStatusAreaInstance ssai = (VmStatusAreaInstance)e.nextElement();
	    Bug.test("\tInstance: "+ssai);
	}
    } 

    public boolean getAlertState() {
	return alertState;
    }
}
