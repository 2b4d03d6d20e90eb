package vrts.vm.widgets;

import vrts.vm.util.DGPlexHier;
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
 * Explorer selector for plexes, built on a DGPlexHier hierarchy unless the caller supplies its
 * own.
 */
public class PlexSelector extends VxExplorerSelector {
    
    public PlexSelector(boolean filter, String dgname) {
        // Default policy is VXSELECT_NONE_SINGLE, and the selection is a private one the caller
        // cannot reach.
        super(new VxSelection(), // filter status 
                null, // for  empty status table
                new DGPlexHier(), // the hierarchy structure
                VMGuiUtil.getDialogExplorerWidth(),
                VMGuiUtil.getDialogExplorerRows(),
                VxSelectPolicy.VXSELECT_NONE_SINGLE,
                filter, dgname, 
                VmBrand.getVmBrand());
    }
    
    // This constructor allows for specification of 
    // a user selection policy 
    public PlexSelector( VxSelectPolicy sp, boolean filter, 
                                String dgname) {
    	super(new VxSelection(), // filter status 
    		null, // for  empty status table
    		new DGPlexHier(), // the hierarchy structure
    		VMGuiUtil.getDialogExplorerWidth(),
    		VMGuiUtil.getDialogExplorerRows(),
    		sp,
    		filter, dgname, VmBrand.getVmBrand());
    }
    
    public PlexSelector(VxSelection selection, 
    			boolean filter, String dgname) {
    	super(selection, // filter status 
    		null, // for  empty status table
    		new DGPlexHier(), // the hierarchy structure
    		VMGuiUtil.getDialogExplorerWidth(),
    		VMGuiUtil.getDialogExplorerRows(),
    		VxSelectPolicy.VXSELECT_NONE_SINGLE,
    		filter, dgname, VmBrand.getVmBrand());
    }
    
    public PlexSelector(VxSelection selection, 
                                VxSelectPolicy sp,boolean filter, 
                                String dgname) throws NumberFormatException {
    	super(selection, // filter status 
    		null, // for  empty status table
    		new DGPlexHier(), // the hierarchy structure
    		VMGuiUtil.getDialogExplorerWidth(),
    		VMGuiUtil.getDialogExplorerRows(),
    		sp,
    		filter, dgname, VmBrand.getVmBrand());
    
    }
    
    /**
     * Passing a status selection here fills the slot the other constructors leave null.
     */
    public PlexSelector(VxSelection selection, 
    			VxSelection statusSelection, 
    			VxSelectPolicy sp, 
    			boolean filter, String dgname) {
    	super(selection, 
                statusSelection,
    		new DGPlexHier(), // the hierarchy structure
    		VMGuiUtil.getDialogExplorerWidth(),
    		VMGuiUtil.getDialogExplorerRows(),
    		sp,
    		filter, dgname, VmBrand.getVmBrand());
    }

    /**
     * Same as the constructor above, with a caller-chosen size instead of the dialog defaults from
     * VMGuiUtil.
     */
    public PlexSelector( VxSelection selection, 
                                VxSelection statusSelection, 
                                VxSelectPolicy sp, 
                                int width, 
                                int rows, boolean filter, 
                                String dgname) {
    	super(selection, 
    			statusSelection,
    			new DGPlexHier(), // the hierarchy structure
    			width,
    			rows,
    			sp,
    			filter, dgname, VmBrand.getVmBrand());
    }
    
    /**
     * The detailHier constructors replace DGPlexHier with the caller's hierarchy, so the
     * plex-specific lookup below still uses type 3 whatever that hierarchy holds.
     */
    public  PlexSelector(VxHierarchy detailHier,
    			VxSelection selection,
    			VxSelectPolicy sp,
    			boolean filter, 
    			String dgname) {
    	super(selection,
    		null, // for  empty status table
    		detailHier,
    		VMGuiUtil.getDialogExplorerWidth(),
    		VMGuiUtil.getDialogExplorerRows(),
    		sp,
    		filter, dgname, VmBrand.getVmBrand());
    }
    
    public  PlexSelector(VxHierarchy detailHier,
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
    public  PlexSelector(VxHierarchy detailHier,
                                VxSelection detailSelection,
                                VxSelection statusSelection,
                                VxSelectPolicy sp, 
                                int width, 
                                int rows,
                                boolean filter,
                                String dgname) throws NumberFormatException {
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
     * Looks up plex properties by name. A name that is not unique is passed on; any other
     * exception from the lookup is shown in an error dialog titled with the host name, and then
     * null is returned. Callers must therefore handle null.
     */
    public VxPropsGuiObject findObject(String name) 
    						throws VxNameNotUniqueException {
	try {
	    // 3 is the plex object type
	    return session.vmServer.findObjectProps(name, 3);
        } catch (VxNameNotUniqueException nuEx) {
	    throw nuEx;
        } catch (Exception e) {
            showError(VxClient.resource, 
                VxDialogUtil.createDialogTitle( session.server.getHostName(), 
			    resource.getText("Find Plex")), e);
	}
	return null;
    }
}
