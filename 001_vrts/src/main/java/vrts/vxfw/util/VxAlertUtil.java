/*
 * Builds alert versions of icons and caches them in the shared icon table. The base image is
 * filtered, and a small overlay icon named in user preferences is drawn in its bottom-left corner.
 * Small group icons use getAlertIcon with the bleach filter, and properties icons use
 * getPropsAlertIcon with the dissolve filter. Each variant has its own overlay grabber, size and
 * pixel array in static state. A variant's overlay is set up on its first call, and again on later
 * calls while its grabber is null. Results are stored under the icon name plus "ALERT", so later
 * calls with that name return the cached image.
 */
package vrts.vxfw.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.PixelGrabber;

import vrts.gui.image.VBleachImageFilter;
import vrts.gui.image.VDissolveFilter;
import vrts.gui.image.VImageUtil;
import vrts.gui.util.VUserPreference;
import vrts.vm.util.VMGuiGlobals;

/**
 * Holds only static members; every caller shares the overlay state and the icon cache.
 */
public final class VxAlertUtil {

  private static VxIconTable iconTable = VxIconTable.getVxIconTable();
  private static VUserPreference vup = VUserPreference.getVUserPreference();
  //=========================== Group Icon Overlay Information ============

  private static PixelGrabber smallOverlayGrabber = null;
  /**
   * Overlay width, height and pixels, filled in by initOverlayGrabber.
   */
  private static int oWidth;
  private static int oHeight;
  private static int[] oPixels;

  private static void initOverlayGrabber(Component parent) {
    String iconName = vup.getStringPreference("overlayIconName");
    Image overlayImage = iconTable.getIcon(iconName);
    // If the one-argument lookup finds nothing, the two-argument form is tried with the preference
    // value as both arguments.
    if (overlayImage == null) {
      overlayImage = iconTable.getIcon(vup.getStringPreference("overlayIconName"),
                                      vup.getStringPreference("overlayIconName"));
    }
    Dimension overlaySize;
    // A malformed size preference falls back to the default overlay size.
    try {
      overlaySize = vup.getDimensionPreference("overlayIconSize");
    } catch (NumberFormatException nfe) {
      overlaySize = VMGuiGlobals.defaultOverlayIconSize;
    }
    oWidth = overlaySize.width;
    oHeight = overlaySize.height;
    smallOverlayGrabber = VImageUtil.createPixelGrabber(overlayImage, 0, 0,
                                                        oWidth, oHeight);
    // Pixels are read only when a grabber was created; otherwise oPixels keeps its previous value.
    if (smallOverlayGrabber != null) {
      oPixels = (int[])smallOverlayGrabber.getPixels();
    }
  }

  //=========================== Properties Icon Overlay Information ============

  private static PixelGrabber propsOverlayGrabber = null;
  private static int pWidth;
  private static int pHeight;
  private static int[] pPixels;

  private static void initPropsOverlayGrabber(Component parent) {
    String iconName = vup.getStringPreference("propsOverlayIconName");
    Image overlayImage = iconTable.getIcon(iconName,
                                    	   iconName);
    Dimension overlaySize;
    try {
      // A malformed size preference falls back to the default properties overlay size.
      overlaySize = vup.getDimensionPreference("propsOverlayIconSize");
    } catch (NumberFormatException nfe) {
      overlaySize = VMGuiGlobals.defaultPropsOverlayIconSize;
    }
    pWidth = overlaySize.width;
    pHeight = overlaySize.height;
    propsOverlayGrabber = VImageUtil.createPixelGrabber(overlayImage, 0, 0,
                                                        pWidth, pHeight);
    if (propsOverlayGrabber != null) {
      pPixels = (int[])propsOverlayGrabber.getPixels();
    }
  }

  /**
   * filter bleaches small group icons; bfilter dissolves properties icons. Both are applied before
   * the overlay is drawn.
   */
  private static ImageFilter filter = new VBleachImageFilter(85);
  private static ImageFilter bfilter = new VDissolveFilter(225);


  public static Image getAlertIcon(Component parent, String iconName, Image image) {
    if (smallOverlayGrabber == null)
        initOverlayGrabber(parent);
    // A base name such as "disk.gif" gives the cache key "disk.gifALERT".
    iconName = iconName + "ALERT";
    
    Image alertIcon = iconTable.getIcon(iconName);
    
    // The cache is checked by name only, so a different image passed under a cached name still
    // returns the cached icon.
    if (alertIcon == null) {
      Dimension groupIconSize;
      try {
        groupIconSize = vup.getDimensionPreference("smallGroupImageSize");
      } catch (NumberFormatException nfe) {
        groupIconSize = VMGuiGlobals.defaultSmallGroupImageSize;
      }
      int iWidth = groupIconSize.width;
      int iHeight = groupIconSize.height;
      // The bleached copy is made through the parent component, and bryx is the base the overlay
      // is drawn onto.
      Image bryx = parent.createImage((new FilteredImageSource(image.getSource(),filter)));
      // The overlay sits at x 0 and y iHeight - oHeight, in the bottom-left corner. For a 16x16
      // group icon and an 8x8 overlay, y is 8.
      alertIcon = VImageUtil.overlayImage(parent, smallOverlayGrabber, bryx, 
                                 		  0, 0, iWidth, iHeight, 
                  					      0, (iHeight - oHeight));
      iconTable.addIcon(iconName, alertIcon);
    }
    return alertIcon;
  }


  /**
   *  determines the alert status for a properties icon.  If image does not yet exist
   *  one is created and added to the iconTable.  A concatenated string is created
   *  by adding the string "ALERT" to the icon name.  The icon to be overlayed
   *  must also be specified in the preferences.
   *  @param	parent	Component calling getPropsAlertIcon
   *  @param	iconName	name of the icon
   *  @param	image		original image (icon)
   *  @return	Image		overlay icon
   */
  public static Image getPropsAlertIcon(Component parent, String iconName, Image image) {
    if (propsOverlayGrabber == null)
        initPropsOverlayGrabber(parent);
    iconName = iconName + "ALERT";
    
    Image alertIcon = iconTable.getIcon(iconName);
    
    if (alertIcon == null) {
      Dimension groupIconSize;
      try {
        // Properties icons are sized by the large group image preference, with a default if that
        // preference is malformed.
        groupIconSize = vup.getDimensionPreference("largeGroupImageSize");
      } catch (NumberFormatException nfe) {
        groupIconSize = VMGuiGlobals.defaultLargeGroupImageSize;
      }
      int iWidth = groupIconSize.width;
      int iHeight = groupIconSize.height;
      Image bryx = parent.createImage((new FilteredImageSource(image.getSource(),bfilter)));
      // As with group icons, the overlay is anchored bottom-left at y = iHeight - pHeight.
      alertIcon = VImageUtil.overlayImage(parent, propsOverlayGrabber, bryx,
                                 		  0, 0, iWidth, iHeight, 
                  					      0, (iHeight - pHeight));
      iconTable.addIcon(iconName, alertIcon);
    }
    return alertIcon;
  }


}
