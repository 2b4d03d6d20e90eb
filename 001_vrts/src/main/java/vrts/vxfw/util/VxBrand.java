/*
 * Maps brand keys, given as public string constants, to strings held in a protected table. This
 * class adds no entries itself, and its protected constructor leaves the table empty.
 * getLocalizedBrand treats the stored string as a resource key when a bundle is set, and otherwise
 * returns it unchanged. The bundle and package name are static, so each construction replaces them
 * for every instance.
 */
package vrts.vxfw.util;

import java.util.Hashtable;

import vrts.gui.resource.VGuiListResourceBundle;

public class VxBrand {
  protected Hashtable brands;
  /**
   * Keys for the brands table; image keys are read through getImageFileName.
   */
  static public final String COMPANY_NAME=              "company_name";
  static public final String BASE_PRODUCT_NAME=         "base_product_name";
  static public final String SHORT_PRODUCT_NAME=        "short_product_name";
  static public final String PRODUCT_NAME=              "product_name";
  static public final String COMPANY_BASE_PRODUCT_NAME= "company_base_product_name";
  static public final String PRODUCT_TOOLBAR_LABEL=     "product_toolbar_label";
  static public final String COMPANY_PRODUCT_NAME=      "company_product_name";
  static public final String PRODUCT_ACRONYM=	        "product_acronym";
  static public final String SUPPORT_EMAIL_ADDRESS=     "supp_email_address";
  static public final String SUPPORT_US_PHONE=	        "s_us_phone";
  static public final String SUPPORT_INTL_PHONE=        "s_international_phone";
  static public final String SUPPORT_FAX=	        "s_fax_number";
  static public final String SUPPORT_WEB_ADDRESS=       "s_web_address";
  static public final String ABOUT_IMAGE_NAME=          "logo_name";
  static public final String TOP_TREE_IMAGE_NAME=       "top_tree_name";
  static public final String STATUS_IMAGE_NAME=		"status_name";
  static public final String UNIX_MINIMIZED_IMAGE_NAME= "unix_name";

  protected static VGuiListResourceBundle resource;

  /**
   * resource and pkgName are static, so the most recent construction sets them for all instances.
   */
  protected VxBrand(VGuiListResourceBundle r, String name) {
    brands = new Hashtable();
    pkgName = name;
    resource = r;
  }

  protected static String pkgName = null;

  public String getLocalizedBrand(String brandIndex) {
    if (hasResource()) {
      // The stored value is used as a key into the resource bundle, not shown directly.
      return resource.getText((String)brands.get(brandIndex));
    }
    return getBrand(brandIndex);
  }

  public String getBrand(String brandIndex) {
    // Returns null for a key that has no entry, as Hashtable.get does.
    return (String)brands.get(brandIndex);
  }

  /**
   * Same lookup as getBrand, with no localization.
   */
  public String getImageFileName(String brandIndex) {
    return (String)brands.get(brandIndex);
  }

  public boolean hasResource() {
    if (resource != null)
      return true;
    return false;
  }
}
