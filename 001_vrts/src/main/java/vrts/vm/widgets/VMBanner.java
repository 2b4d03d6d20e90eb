/*
 * Startup banner kept as a lazily built singleton. getVMBanner uses a BannerCP content panel when
 * the client package name is SUNW, and otherwise a plain text banner titled with the branded
 * product name. setVersion later fills in the version string in the same two ways and repacks.
 * dispose clears the singleton so the next request builds a new banner.
 */
package vrts.vm.widgets;

import java.text.MessageFormat;

import vrts.gui.dialogs.VBanner;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.util.Bug;
import vrts.vm.util.VmBrand;
import vrts.vm.util.VmVersion;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.version.VxVersion;

public class VMBanner extends VBanner {

    static VMBanner banner = null;
    /**
     * Placeholder shown until setVersion is called; the text constructor reads it.
     */
    static String version = "-----";
    VGuiListResourceBundle resource;
    static BannerCP bannerPanel = null;

    private static VxVersion vmversion = null;
    private static VmBrand brand = null;
    private static String pkgname = null;

    /**
     * The resource argument only matters on the first call; later calls return the existing banner
     * unchanged.
     */
    public static VMBanner getVMBanner(VGuiListResourceBundle resource) {
    	if (banner==null) {
    	    // These statics must be set before either constructor runs, because the text
    	    // constructor uses vmversion and brand inside its super call, where instance fields
    	    // are not yet available.
    	    vmversion = VmVersion.getVmVersion();
    	    brand = VmBrand.getVmBrand();
    	    pkgname = VxClient.getVxClient().pkgname;
    	    if (pkgname.equals("SUNW")){
    	        bannerPanel = new BannerCP(resource);
    	        banner = new VMBanner(resource, bannerPanel);
            } else { 
                String banner_title =  
                MessageFormat.format(
                resource.getText("{0} Version"),
                brand.getLocalizedBrand("product_name"));
                banner = new VMBanner(resource, banner_title);
            }
    	    banner.centerOnScreen();
        }
    	return banner;
    }

    public synchronized void setVersion(String version) {
    	VMBanner.version = version;
    	if (VxClient.getVxClient().pkgname.equals("SUNW"))
    	    bannerPanel.setVersion(version);
    	else
    	    setMainLabel(MessageFormat.format(
            resource.getText
            ("{0} version {1} \n{2} version {3}"),
            brand.getLocalizedBrand("product_name"),
	    vmversion.getRelease(),
            brand.getLocalizedBrand("base_product_name"),
            version));

    	// pack resizes the window to fit the new label or panel text.
    	pack();
    }
    
    public synchronized void setStatus( String status)   {
    	changeStatus(status);
    }
	  
    private VMBanner(VGuiListResourceBundle resource, 
        	           String banner_title) {

        super(banner_title + " "
    	    + vmversion.getRelease() + "\n" +
        brand.getLocalizedBrand("base_product_name") + 
        resource.getText(" version ") + version);
        this.resource = resource;
    }

    private VMBanner(VGuiListResourceBundle resource, 
                           BannerCP contentPanel) {
    	super(contentPanel);
    	this.resource = resource;
    	
    }

    /*
     *  Override dispose method to finalize VMBanner object  
     */
    public void dispose() {
        if(Bug.DEBUGFINALIZE) Bug.finalize("Finalize: "
                        + getClass().getName());
    	// Clearing the static reference lets getVMBanner rebuild the banner after disposal.
    	banner = null;
    	super.dispose();
    }

}
