/*
 * Modal dialog that wraps the layout-details panel. OK tells the panel to write its fields into
 * the caller's Properties, and Cancel tells it to restore the last accepted values, each before
 * the base class closes the dialog. Because the dialog is modal, the caller can read the updated
 * Properties after it closes.
 */
package vrts.vm.voltasks;

import java.awt.event.ActionEvent;
import java.util.Properties;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.VolumeProps;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

/**
* Modal dialog for gathering mirror layout/comment details
*/

public class LayoutDetailsDialog extends VxDialog {

  private LayoutDetailsCP cp;

  public LayoutDetailsDialog(VFrame frame, Properties nvp, VolumeProps vpgo) {
    super(frame, "Layout Details", true, false);
    setTitle(resource.getText("Layout Details"));

    buildLayoutDetails(nvp, vpgo);
  }

  public LayoutDetailsDialog(VFrame frame, String title, Properties nvp, 
			     VolumeProps vpgo) {
    super(frame, title, true, false);
    // The title passed in reaches the base dialog, but the visible title is then reset to the
    // localized "Layout Details".
    setTitle(resource.getText("Layout Details"));

    buildLayoutDetails(nvp, vpgo);
  }

  private void buildLayoutDetails(Properties nvp, VolumeProps vpgo) {

    cp = new LayoutDetailsCP(this, nvp, vpgo);

    // The action panel and content panel are set before pack, so the packed size accounts for
    // both.
    setVActionPanel(new VActionPanel(true, false, false, true, true));
    setVContentPanel(cp);

    pack();
  }

  /**
  * override the cancel action This class overrides the cancel action,
  * invoking the content panel cancel action first
  */
  protected void cancelAction(ActionEvent e) {
    cp.cancel();
    super.cancelAction(e);
  }

	protected void okAction(ActionEvent e) {
		cp.ok();
		super.okAction(e);
	}

  protected void helpAction(ActionEvent e) {
    setWaitCursor(true);
    VxHelp.showDocument("mirlayoutD.htm");
    setWaitCursor(false);
  }

}
