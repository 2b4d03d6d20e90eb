/*
 * Builds the content of the main window. It installs a MainPanel (with the explorer) as the form's
 * component, attaches a VmToolbar to both the form and the panel, and takes the shared status bar
 * for the parent frame. A static firstTime flag makes the first form built drive the startup
 * banner, create the AlertMonitor singleton and post info messages when the server reports Vold
 * inactive or Advfs not installed. Later forms skip all of that. Most other methods forward to
 * MainPanel or rebuild, move or show the toolbar according to user preferences. cleanup tears the
 * form down in a fixed order.
 */
package vrts.vm;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.rmi.RemoteException;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VButtonIconLabel;
import vrts.gui.util.VCleanup;
import vrts.gui.util.VComponent;
import vrts.gui.util.VOrientation;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VForm;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VStatusBar;
import vrts.gui.widgets.VToolbar;
import vrts.util.Bug;
import vrts.vm.client.mw.VmToolbar;
import vrts.vm.util.VmBrand;
import vrts.vm.widgets.VMBanner;
import vrts.vm.widgets.VmStatusArea;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSessionClient;
import vrts.vxfw.widgets.VxExplorer;

public class MainForm extends VForm implements VComponent, VxSessionClient, VCleanup {

   /**
    * Created in buildMainForm. Most public methods delegate to it, so they must not be called
    * after cleanup has set it to null.
    */
   private MainPanel mPanel;
   private VmToolbar toolBar;
   VStatusBar statusBar; 

   Image alertIcon1, volMgrIcon1, docIcon1, taskIcon1, requestIcon1; 
   Image searchIcon;
   protected static VUserPreference vup = 
                              VUserPreference.getVUserPreference();
   VmStatusArea sArea
         = VmStatusArea.getVmStatusArea();    
   MainFrame frameParent;
   boolean showLaunch = true;
   boolean debug = true;
   /**
    * Static, so every MainForm shares it: only the first constructor to finish runs the banner
    * steps and server checks, and that constructor sets it false at the end.
    */
   private static boolean firstTime = true;
   VxClientSession session;
   VGuiListResourceBundle resource;
   VMBanner banner;
   VmBrand brand = VmBrand.getVmBrand();
   VxSelection selection;

   /**
    * frameParent and showLaunch are assigned before buildMainForm because MainPanel and VmToolbar
    * are constructed from them.
    */
   public MainForm (VxClientSession session, MainFrame frameParent, 
         VxSelection selection, boolean showLaunch, boolean debug) {
      this.session = session;
      resource = VxClient.resource;
 
      if (firstTime) {
         banner = VMBanner.getVMBanner (resource);
         banner.setStatus (resource.getText("Starting ") 
                + brand.getLocalizedBrand("product_acronym") + resource.getText(" window ........"));
      }
      statusBar = sArea.getInstance(frameParent);

      this.frameParent = frameParent;
      this.showLaunch = showLaunch;
      buildMainForm (selection, debug);

      if (firstTime) {
         banner.setStatus 
               (resource.getText("Initializing alert monitor ...."));
         // Create the AlertMonitor singleton
         AlertMonitor.getAlertMonitor 
               (new VFrame("AlertMonParentFrame"), sArea, toolBar);  

         // Each server query can throw RemoteException; in that case no message is posted for that
         // check and startup continues with the next one.
         try {
             if (!session.vmServer.isVoldActive())  {
                 sArea.setInfoMessage 
                       (resource.getText("Vold is not enabled. Operating in Advfs only mode."));
             }
         }  catch (RemoteException e) { 
         }
         try {
            if (!session.vmServer.isAdvfsInstalled()) {
                sArea.setInfoMessage 
                       (resource.getText("Advfs is not installed. Operating in LSM only mode."));
            }
         }   catch (RemoteException e) { 
         }
         // Clearing the flag ends the one-time startup work for all later forms, and the banner
         // reference is dropped because no later step uses it.
         firstTime = false;
         banner = null;
      }
   }

   /**
    * Applies font and colours from preferences, installs MainPanel as the form's component, then
    * creates the toolbar. The toolbar is built with mPanel.explorer, so the panel must exist
    * first.
    */
   private void buildMainForm (VxSelection selection, boolean debug) {
      if (firstTime)
         banner = VMBanner.getVMBanner (resource);
      this.selection = selection;
      this.setFont(vup.getFontPreference ("systemFont"));
      this.setBackground(vup.getColorPreference ("background"));
      this.setForeground (vup.getColorPreference ("foreground"));
      this.debug = debug;

      if (firstTime)
         banner.setStatus (resource.getText("Starting ") 
                + brand.getLocalizedBrand("product_acronym") + resource.getText(" window ......"));
      this.setBackground(vup.getColorPreference ("background"));

      mPanel = new MainPanel (frameParent, null, selection, showLaunch, this);

      this.setComponent(mPanel);

      // Create the toolbar
      toolBar = new VmToolbar (frameParent, session, resource, 
            vup.getOrientationPreference("toolbarOrientation"), sArea,
            mPanel.explorer, selection, debug); 
      // The panel gets the same toolbar instance; whether the toolbar is also added to the form
      // follows the showToolbar preference.
      mPanel.setToolbar (toolBar);
      this.showToolbar(vup.getBooleanPreference ("showToolbar"));
      if (firstTime)
banner.setStatus (resource.getText("Starting ") + brand.getLocalizedBrand("product_acronym") + resource.getText(" window .........."));
   }

   /**
    * invalidate followed by validate lays the form out again straight away rather than waiting
    * for a later layout pass.
    */
   public void updateColor() {
      this.setBackground(vup.getColorPreference ("background"));
      this.setForeground (vup.getColorPreference ("foreground"));
      this.invalidate();
      this.validate();      
   }

   /**
    * Same immediate relayout as updateColor, for the systemFont preference.
    */
   public void updateFont() {
      this.setFont(vup.getFontPreference ("systemFont"));
      this.invalidate();
      this.validate();      
   }

   public void updateUnits() {
   }

   public void showVmStatusArea(boolean bVisible) {
      mPanel.showVmStatusArea(bVisible);
   }

   public void dockAndShowTaskLauncher(boolean dock, boolean visible) {
      mPanel.dockAndShowTaskLauncher(dock, visible);
   }

   public boolean getHoldsLauncher() {
      return mPanel.getHoldsLauncher();
   }

   /**
    * Visibility is applied to the panel before the form itself.
    */
   public void setVisible(boolean visible) {
      mPanel.setVisible(visible);
      super.setVisible(visible);
   }

   public void setFullPath() {
      mPanel.setFullPath();
   }

   public void setExplorerDividerLocation() {
      if (vup == null)
          vup = VUserPreference.getVUserPreference();
      mPanel.explorer.setDividerLocation();
   }

   /**
    * Rebuilds the toolbar rather than changing it in place. The old one is removed and cleaned up,
    * a new VmToolbar is built with the same arguments as in buildMainForm and handed to the panel,
    * and it is shown according to the showToolbar preference.
    */
   public void setToolbarButtonDisplayMode(VButtonIconLabel vLabel) {
      this.removeToolbar(toolBar);
      toolBar.cleanup();
      toolBar = new VmToolbar (frameParent, session, resource, 
             vup.getOrientationPreference ("toolbarOrientation"), sArea, 
             mPanel.explorer, selection, debug);
      mPanel.setToolbar (toolBar);
      this.showToolbar(vup.getBooleanPreference ("showToolbar"));
   }

   /**
    * Keeps the same toolbar instance: it is removed, given the new orientation, added again under
    * that orientation, and updateUI refreshes the display.
    */
   public void setToolbarPosition(VOrientation whichOrientation) {
      this.removeToolbar(toolBar);
      ((VToolbar)toolBar).setVOrientation(whichOrientation);
      this.addToolbar(toolBar);
      this.updateUI();
   }

   /**
    * Adds or removes the toolbar according to the argument but returns the stored showToolbar
    * preference, so the result differs from show whenever the two disagree.
    */
   public boolean showToolbar(boolean show){
      if (show) {
         this.addToolbar(toolBar);
      } else {
         this.removeToolbar(toolBar);
      }
      return vup.getBooleanPreference ("showToolbar");
   }

   /** method to enable or disabled the alert message button
     * @param enable - If true, enable the alert button. 
     * If false, disable it.  
     */
   public void enableAlertButton (boolean enable) {
      // Only a VmToolbar has an alert button.
      if (toolBar instanceof VmToolbar) {
         toolBar.enableAlertButton(enable);
      } else {
        if (Bug.DEBUGTEST) 
           Bug.test ("MainForm:: cannot EnableAlertButton, not a VmToolbar.");
      }
   } 

   public void dockToolbar(boolean dock) {

   }

   public VxExplorer getExplorer() {
      return mPanel.explorer;   
   } 

   /**
    * ImageObserver callback. It repaints once the image is complete, reports a load error through
    * Bug.test, and returns false after either, so no more updates are asked for. E.g. infoflags
    * with only SOMEBITS set returns true and loading updates continue.
    */
   public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
   
    {
    boolean image_still_loading = true;
    if ((infoflags & ImageObserver.ALLBITS) != 0) {
        repaint();
    }  
    if ((infoflags & ImageObserver.ERROR) != 0) {
       Bug.test("Failed in loading image " + img);
    }  
    if ((infoflags & (ImageObserver.ALLBITS|ImageObserver.ERROR)) != 0) {
        image_still_loading = false;
    }
    return image_still_loading;
   } 
   public void calcSize() {
      mPanel.calcSize();
   } 
   public void setWaitCursor(boolean waitOn) {
      mPanel.setWaitCursor(waitOn);
    } 
    public VxClientSession getSession() {
       return session;
    }

	/**
         * Call cleanup on all VCleanup components in the container.
	 * Remove all components in the container.
	 */
	public void cleanup() {
	  if (Bug.DEBUGFINALIZE) 
            Bug.finalize ("Cleanup: " + this.getClass().getName() + "[" + getName() + "]");

	  // VCleanup children are cleaned before super.cleanup and removeAll, while they are still
	  // attached. The fields are nulled last, after which the delegating methods such as calcSize
	  // or getExplorer must not be called.
	  int cCount = getComponentCount();
	  for (int i=0; i<cCount; i++) {
	    Component comp = getComponent(i);
	    if(comp instanceof VCleanup) {
	      ((VCleanup)comp).cleanup();
	    }
	  }
	  super.cleanup();

          removeAll();
	  sArea = null;
	  frameParent = null; 
          mPanel = null; 
          toolBar = null; 
          statusBar = null; 
          banner = null;
          selection = null;
    	} 
}
