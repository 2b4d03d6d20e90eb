/*
 * Content panel for starting volumes. An explorer browser lets the user pick several volumes into
 * a selection owned by this panel, and apply enables each chosen volume through the remote volume
 * service. The owning dialog calls apply on Apply or OK, and calls cleanup when it is disposed.
 */
package vrts.vm.voltasks;

import java.util.Vector;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.VolumeProps;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxExplorerBrowser;

class EnableVolumeCP extends VxContentPanel {

  VxExplorerBrowser browser;
  EnableVolumeDialog dialog;
  VxSelection selection;
  boolean disable;
  VFrame parentFrame;

  EnableVolumeCP(EnableVolumeDialog dialog, VxSelection selection) {
    super(dialog);

    resource.getText("Select a volume to enable:");

    this.dialog = dialog;
    parentFrame = VGuiUtil.getVFrameParent(dialog);

    // The browser works on this panel's own selection, seeded from the one the caller passed in.
    this.selection = new VxSelection();
    this.selection.setSelection(selection);

    browser = new VxExplorerBrowser(this.selection,
			new DVVxHierarchy(),
		        VxSelectPolicy.VXSELECT_NONE_MULTI,
			dialog,
			this,
			resource.getText("Volume(s):"),
			VMGuiUtil.getBrowseFieldLength(),
			0, 0,
			resource.getText("Browse Volumes"),
			resource.getText("Select one or more volumes to start:"),
			true,
			"EnableVol", VmBrand.getVmBrand());
		
    browser.setObjectName(resource.getText("Volumes"));
    browser.setNamespace(2);
    browser.setInfoMessage(
	   resource.getText("Volumes shown are restricted to disabled volumes."));
    validate();
  }

  public boolean apply() {
      // process browses
      if (! browser.processSelection(true))
	  return false;
      
      // Entries that are not volumes are skipped without error.
      Vector v = selection.getSelectionProperties();
      int n = v.size();
      // Volumes are enabled one at a time, and the loop stops at the first failure. With three
      // volumes where the second fails, the first stays started, the third is never tried and
      // apply returns false.
      for (int i = 0; i < n; i++) {
	  VxPropsGuiObject obj = (VxPropsGuiObject)v.elementAt(i);
	  if (obj instanceof VolumeProps) {
	      VolumeProps vol = (VolumeProps)obj;
	      try {
		  session.services.volumeService.enable(vol.id, 
						      session.getVxUserId());
	      } catch (Exception e) {
		  // The wait cursor is cleared before the error box appears, so the user is not left with
		  // a busy pointer.
		  setWaitCursor(false);
		  showError(resource.getText("Start Volume"), e);
		  return false;
	      }
	  }
      }
      
      return true;
  }

  public void cleanup() {
      // The null check and reset make a second cleanup call do nothing.
      if (null != browser) {
	  browser.cleanup();
	  browser = null;
      }
  }


}
