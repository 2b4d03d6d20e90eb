package vrts.vm.sdtasks;

import java.awt.event.ActionEvent;
import java.util.Vector;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VIntegerTextField;
import vrts.remote.vm.Subdisk;
import vrts.remote.vm.db.VxvmId;
import vrts.vm.util.DGSubdiskHier;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxPropsVector;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxExplorerBrowser;
import vrts.vxfw.widgets.VxHelp;

///////////////////////////////////////////////////////////////////////////////////
//                                                                               //
// SplitSubdiskDialog.java: Split Subdisk dialog                                 //
//                                                                               //
///////////////////////////////////////////////////////////////////////////////////
/**
 * The Split Subdisk dialog is used to split a subdisk into multiple subdisks.
 *
 * It can be invoked in two ways:<OL>
 *<LI>with no arguments, for selection of the subdisk</LI>
 *<LI>with a selection, in which case the first selected subdisk is used</LI>
 *</OL>
 *
 */
public class SplitSubdiskDialog extends VxDialog {

   /* Attributes  */
   //
   /**
    * The Explorer browser panel used for selecting subdisks.
    */
   VxExplorerBrowser browser;
   /**
    * Number of subdisks to create; it starts at "2", the smallest value applyAction accepts.
    */
   VIntegerTextField numField;
   VxSelection selection;


   /**
    *The constructor creates the necessary GUI and builds the dialog.
    */

   public SplitSubdiskDialog ()
   {
      // With no parent given, a new VFrame is used so the dialog still has an owner.
      this(new VFrame());
   }


   /*
    *The constructor creates the necessary GUI and builds the dialog.
    */
   public SplitSubdiskDialog (VFrame parent) {
      this(parent, null);
   }

   /**
    *The constructor creates the necessary GUI and builds the dialog.
    */
   public SplitSubdiskDialog (VFrame parent, VxSelection selectedObjects)

   {
      super(parent, "Split Subdisk", false, false);
      setTitle(resource.getText("Split Subdisk"));

      VxContentPanel cp = new VxContentPanel(this);

      // Create the Explorer browser(s)
      //
      selection = new VxSelection();
      selection.setSelection(selectedObjects);
      // Single-selection policy; applyAction uses only the first selected id.
      browser =
	 new VxExplorerBrowser(selection, new DGSubdiskHier(),
			       VxSelectPolicy.VXSELECT_NONE_SINGLE,
			       this, cp, resource.getText("Subdisk Name:"), 
			       VMGuiUtil.getBrowseFieldLength(),
			       0, 0,
			       resource.getText("Browse Subdisks"),
			       resource.getText("Select a subdisk to split:"),
			       false, "SplitSd",VmBrand.getVmBrand());

      browser.setObjectName(resource.getText("Subdisks"));
      browser.setNamespace(4); // subdisk namespace

      // Create the number of copies to be made field.
      //
      numField =
	 cp.placeIntegerCaption(
				resource.getText("Number of Target Subdisks:"), 
				0, 1, 1, 1, 2, 
				"2",
				null);

      cp.validate();

      VActionPanel ap = new VActionPanel(true, true, false, true, true);

      setVContentPanel(cp);
      setVActionPanel(ap);

      pack();
   }


   /**
    * Apply button pressed.
    */
   protected void applyAction(ActionEvent e)   {
      // The result of applyAction is ignored here, so the base Apply handling runs even when the
      // split fails.
      applyAction();
      super.applyAction(e);
   }

   /**
    * Splits the selected subdisk; returns true on success.
    */
   protected boolean applyAction () {

      // Verify selection.
      //
      if (!browser.processSelection(resource.getText("subdisks"), true))
      {
	 return false; // Try again.
      }

      Vector sd_props = selection.getSelectionProperties();
      if (sd_props == null)
      {
	 return false;
      }

      // The ids, not the property objects, are what the split service takes.
      Vector svids = VxPropsVector.getIds(sd_props);
      if (svids == null)
      {
	 return false;
      }


      // Get the number of subdisks to be created.
      //
      int numSdsToSplit = 0;
      // Any parse failure, such as a blank field or "abc", leaves the count at 0, which then fails
      // the check below.
      try
      {
	 String numStr = numField.getText();
	 numSdsToSplit = Integer.parseInt(numStr);
      }
      catch (Exception e) {}

      // A split must produce at least two subdisks; no upper bound is checked here.
      if (numSdsToSplit < 2)
      {
	 VWarningDialog msg = new VWarningDialog(
						 (VFrame)getParent(),
						 resource.getText ("Split Subdisk"),
						 resource.getText ("Number to split into must be at least 2"));
	 msg.setVisible(true);
	 return false;
      }

      Subdisk sdservice = session.services.subdiskService;
      // Only the first id is used, matching the single-selection policy.
      VxvmId sdId = (VxvmId)svids.elementAt(0);

      try
      {
	 // True is returned only when the service call completes without an exception.
	 sdservice.split(sdId, numSdsToSplit, session.getVxUserId());
	 return true;
      }
      catch (Exception e)
      {
	 // Clears any wait cursor before the error is shown.
	 setWaitCursor(false);
	 showError(resource.getText("Split Subdisk"), e);
      }
      // Failure keeps the dialog open when OK was pressed.
      return false;
   }

   /**
    * OK button pressed.
    */
   protected void okAction(ActionEvent ev) {
      // OK closes the dialog only after a successful split.
      if (applyAction()==true) {
	 super.okAction(ev);
      }
   }


   protected void helpAction(ActionEvent e) {
      setWaitCursor(true);
      VxHelp.showDocument("sdsplitD.htm");
      setWaitCursor(false);
   }
}
