package vrts.vm.widgets;

import vrts.vm.util.DGVolumeHier;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxExplorerSelector;

/**
 * Explorer selector for volumes, built on a DGVolumeHier hierarchy unless the caller supplies its
 * own.
 */
public class VolumeSelector extends VxExplorerSelector {

    public VolumeSelector(boolean filter, String dgname) {
    	// Default policy is VXSELECT_NONE_SINGLE, and the selection is a private one the caller
    	// cannot reach.
    	super(new VxSelection(), // filter status 
    		null, // for  empty status table
    		new DGVolumeHier(), // the hierarchy structure
    		VMGuiUtil.getDialogExplorerWidth(),
    		VMGuiUtil.getDialogExplorerRows(),
    		VxSelectPolicy.VXSELECT_NONE_SINGLE,
    		filter, dgname, VmBrand.getVmBrand());
    }
    
    public VolumeSelector(VxSelectPolicy sp,boolean filter,
                                String dgname) {
    	super(new VxSelection(), // filter status 
    		null, // for  empty status table
    		new DGVolumeHier(), // the hierarchy structure
    		VMGuiUtil.getDialogExplorerWidth(),
    		VMGuiUtil.getDialogExplorerRows(),
    		sp,
    		filter, dgname, VmBrand.getVmBrand());
    }
    
    public VolumeSelector(VxSelection selection, 
                                boolean filter, String dgname) {
    	// The caller's selection receives the picked volume, so the caller can read it after the
    	// dialog closes.
    	super(selection, // filter status 
    		null, // for  empty status table
    		new DGVolumeHier(), // the hierarchy structure
    		VMGuiUtil.getDialogExplorerWidth(),
    		VMGuiUtil.getDialogExplorerRows(),
    		VxSelectPolicy.VXSELECT_NONE_SINGLE,
    		filter, dgname, VmBrand.getVmBrand());
    }
    
    public VolumeSelector(VxSelection selection, 
			VxSelectPolicy sp, boolean filter,
			String dgname) {
    	super(selection, // filter status 
    		null, // for  empty status table
    		new DGVolumeHier(), // the hierarchy structure
    		VMGuiUtil.getDialogExplorerWidth(),
    		VMGuiUtil.getDialogExplorerRows(),
    		sp,
    		filter, dgname, VmBrand.getVmBrand());
    
    }

    /**
     * Passing a status selection here fills the slot the other constructors leave null.
     */
    public VolumeSelector(VxSelection selection, 
    			VxSelection statusSelection, 
    			VxSelectPolicy sp, 
    			boolean filter, String dgname) {
    	super(selection, 
    		statusSelection, 
    		new DGVolumeHier(), // the hierarchy structure
    		VMGuiUtil.getDialogExplorerWidth(),
    		VMGuiUtil.getDialogExplorerRows(),
    		sp,
    		filter, dgname, VmBrand.getVmBrand());
    }

    /**
     * Same as the constructor above, with a caller-chosen size instead of the dialog defaults from
     * VMGuiUtil.
     */
    public VolumeSelector(VxSelection selection, 
			VxSelection statusSelection,
			VxSelectPolicy sp,
			int width, 
			int rows, boolean filter, String dgname) {
    	super(selection, 
    		statusSelection,
    		new DGVolumeHier(), // the hierarchy structure
    		width,
    		rows,
    		sp,
    		filter, dgname, VmBrand.getVmBrand());
    }
    
    /**
     * The detailHier constructors replace DGVolumeHier with the caller's hierarchy, so the volume
     * lookup below still uses type 2 whatever that hierarchy holds.
     */
    public  VolumeSelector(VxHierarchy detailHier,
    			VxSelection selection,
    			VxSelectPolicy sp, boolean filter, String dgname) {
    	super(selection,
    		null, // for  empty status table
    		detailHier,
    		VMGuiUtil.getDialogExplorerWidth(),
    		VMGuiUtil.getDialogExplorerRows(),
    		sp,
    		filter, dgname, VmBrand.getVmBrand());
    }

    public VolumeSelector(VxHierarchy detailHier,
                                VxSelection detailSelection,
                                VxSelection statusSelection,
                                VxSelectPolicy sp,
                                boolean filter, String dgname) {
        super(detailSelection,
                statusSelection,
                detailHier,
                VMGuiUtil.getDialogExplorerWidth(),
                VMGuiUtil.getDialogExplorerRows(),
                sp,
                filter, dgname, VmBrand.getVmBrand());
    }
    
    // Full signature of constructor 
    public VolumeSelector(VxHierarchy detailHier,
                                VxSelection detailSelection,
                                VxSelection statusSelection,
                                VxSelectPolicy sp,
                                int width,
                                int rows,
                                boolean filter, String dgname) {
        super(detailSelection,
                statusSelection,
                detailHier,
                width,
                rows,
                sp,
                filter, dgname, 
                VmBrand.getVmBrand());
    }

    /**
     * Looks up volume properties by name. A name that is not unique is passed on; any other
     * exception from the lookup is shown in an error dialog titled with the host name, and then
     * null is returned. Callers must therefore handle null.
     */
    public VxPropsGuiObject findObject(String name) 
    						throws VxNameNotUniqueException {
	try {
	    // 2 is the volume object type
	    return session.vmServer.findObjectProps(name, 2);
        } catch (VxNameNotUniqueException nuEx) {
	    throw nuEx;
        } catch (Exception e) {
            showError(VxClient.resource, VxDialogUtil.createDialogTitle( 
			session.server.getHostName(), 
			resource.getText("Find Volume")), e);
	}
	return null;
    }
}
