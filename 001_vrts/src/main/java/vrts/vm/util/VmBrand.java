/*
 * Keeps one shared brand object whose constructor overwrites a set of display strings and image
 * file names in the brands map inherited from VxBrand. The first call to the two-argument
 * getVmBrand creates it. Later calls return that same object and ignore their arguments.
 */
package vrts.vm.util;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.vxfw.util.VxBrand;

public class VmBrand extends VxBrand {
    private static VmBrand brand = null;

    public static VmBrand getVmBrand(VGuiListResourceBundle listr,
      String rname) {
        if (brand == null)
            brand = new VmBrand(listr, rname);
        return brand;
    }

    /**
     * Returns null until the two-argument getVmBrand has run once.
     */
    public static VmBrand getVmBrand() {
        return brand;
    }

    private VmBrand(VGuiListResourceBundle listr, String rname) {
        super(listr, rname);
        brands.put("base_product_name", "Logical Storage Manager");
        brands.put("short_product_name", "Storage Administrator");
        brands.put("product_name", "Storage Administrator");
        brands.put("product_toolbar_label", " LSMSA ");
        brands.put("product_acronym", "lsmsa");
        brands.put("supp_email_address", "");
        brands.put("s_us_phone", "");
        brands.put("s_international_phone", "");
        brands.put("s_fax_number", "");
        brands.put("s_web_address", "-");
        brands.put("logo_name", "lsmsa.gif");
        brands.put("unix_name", "lsmsa48.gif");
        brands.put("status_name", "lsmsa20.gif");
        brands.put("top_tree_name", "lsmsaClosed.gif");
    }
}
