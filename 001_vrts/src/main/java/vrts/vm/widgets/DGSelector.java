/*
 * Disk group selector grid built on VxTableGridSelector. Every constructor supplies a new
 * VxSelectorFilter and forwards the filter flag and disk group name unchanged. Width and rows come
 * from the dialog single-selector width and dialog explorer row count unless the caller gives
 * them. Constructors without a table argument fetch the disk group table from the current
 * session's VM server, so they can throw RemoteException; the others take the table from the
 * caller. getSelectedProperties reads back what the user picked.
 */
package vrts.vm.widgets;

import java.rmi.RemoteException;
import java.util.Vector;

import vrts.gui.util.VSelectPolicy;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxTableGridSelector;

/**
 * Adds no behaviour of its own beyond constructors and one accessor.
 */
public class DGSelector extends VxTableGridSelector { 

    // The following constructors create a selector based on 
    // the disk group table retrieved from the VmServer

    // single selection with the {@link VSelectPolicy#SELECT_SINGLE_ROW} 
    // view selection policy
    public DGSelector( boolean filter, String dgname) 
        throws RemoteException { 
        // Uses a new private VxSelection, so a caller reads picks through getSelection rather than
        // through a shared object.
        super( new VxSelection(), new VxSelectorFilter(), 
                VxClient.getSession().
                                vmServer.getDiskGroupTable(),
                VMGuiUtil.getDialogSingleSelectorWidth(),
                VMGuiUtil.getDialogExplorerRows(),
                VSelectPolicy.SELECT_SINGLE_ROW,
                filter, dgname);
    }

    // same as above, except with user defined view selection policy
    public DGSelector( VSelectPolicy csvp,  boolean filter, 
                             String dgname) 
        throws RemoteException { 
        super( new VxSelection(), new VxSelectorFilter(), 
                VxClient.getSession().
                                vmServer.getDiskGroupTable(),
                VMGuiUtil.getDialogSingleSelectorWidth(),
                VMGuiUtil.getDialogExplorerRows(), 
                csvp, filter, dgname);
    }

    public DGSelector( VxSelection selection, 
                             VSelectPolicy csvp, boolean filter, 
                             String dgname) 
        throws RemoteException { 

        // The caller's selection object is handed to the base class in place of a new one.
        super(selection, new VxSelectorFilter(), 
                VxClient.getSession().
                                vmServer.getDiskGroupTable(),
                VMGuiUtil.getDialogSingleSelectorWidth(),
                VMGuiUtil.getDialogExplorerRows(), 
                csvp, filter, dgname);
       
    }

    // The following constructors create a selector based on 
    // the disk group table passed from the caller
    public DGSelector(VxSelection selection,
                       VxRemoteTable table, boolean filter,
                       String dgname) {
        // Unlike the constructors above, this one defaults to SELECT_MULTIPLE_ROW rather than
        // SELECT_SINGLE_ROW.
        super( selection, new VxSelectorFilter(), 
                table,
                VMGuiUtil.getDialogSingleSelectorWidth(),
                VMGuiUtil.getDialogExplorerRows(), 
                VSelectPolicy.SELECT_MULTIPLE_ROW, filter, dgname);
    }

    public DGSelector(VxSelection selection, 
                       VxRemoteTable table, 
                       VSelectPolicy csvp, boolean filter,
                       String dgname) {
        super( selection, new VxSelectorFilter(), table,
               VMGuiUtil.getDialogSingleSelectorWidth(),
               VMGuiUtil.getDialogExplorerRows(), csvp, filter, dgname);
    }

    public DGSelector(VxSelection selection, 
                       VxSelection statusSelection,
                       VxRemoteTable table, 
                       VSelectPolicy csvp, boolean filter,
                       String dgname) {
        // Both status-selection variants call a different base constructor that takes an extra
        // flag, passed as false here.
        super(selection, statusSelection,
                new VxSelectorFilter(), table, 
                VMGuiUtil.getDialogSingleSelectorWidth(),
                VMGuiUtil.getDialogExplorerRows(), 
                csvp, filter, false, dgname);
    }

    // Full signature of constructor 
    public  DGSelector( VxSelection selection,
                        VxSelection statusSelection,
                        VxRemoteTable table, 
                        VSelectPolicy csvp,
                        int width,
                        int rows,
                        boolean filter, 
                        String dgname) {
        // Only this constructor lets the caller set width and rows instead of the VMGuiUtil dialog
        // defaults.
        super( selection, statusSelection, 
                new VxSelectorFilter(), table, width, 
                rows, csvp,filter, false, dgname);
    }

    /**
    * Returns the properties of the selected nodes.
    */ 
    public Vector getSelectedProperties() {
        // Delegates to the base class's selection, which is the caller's object when one was
        // passed in, and returns its property vector.
        return getSelection().getSelectionProperties();
    }
}
