/*
 * Error variant of the message dialog. Every constructor passes the errorDialog icon and then runs
 * the local buildDialog, which hides OK and Help and relabels Cancel as Close. setVisible makes
 * that button the default each time the dialog is shown. Exception constructors show the exception
 * message, except the parent-and-exception one, which shows the full stack trace. Constructors
 * without a frame create a new VFrame as parent.
 */
package vrts.gui.dialogs;

import vrts.gui.util.VAction;
import vrts.gui.util.VIconTable;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;

public class VErrorDialog extends VMessageDialog {

  public void setVisible(boolean flag) {
		 if (flag) {
			 action_panel.setDefaultButton(VAction.CANCEL);
		 }
		 super.setVisible(flag);

  }

	public VErrorDialog(VFrame parent, String title, String detail) {
		super(parent, title, detail, true,
			      VIconTable.getVIconTable().getIcon("errorDialog", "errorDialog.gif"));

		buildDialog();
	}

	public VErrorDialog(VFrame parent, String detail) {
		super(parent, "Error", detail, true,
			      VIconTable.getVIconTable().getIcon("errorDialog", "errorDialog.gif"));
		setTitle(VBaseDialog.guiResource.getText("Error"));

		buildDialog();
	}

	/**
	 * The title argument reaches the superclass but is then replaced by the localized Error title.
	 */
	public VErrorDialog(VFrame parent, String title, String detail, boolean modal) {
		super(parent, title, detail, modal,
		      VIconTable.getVIconTable().getIcon("errorDialog", "errorDialog.gif"));
		setTitle(VBaseDialog.guiResource.getText("Error"));

		buildDialog();
	}

	public VErrorDialog(VFrame parent, Exception e) {
		super(parent, "Error", Bug.getStackTrace(e), true,
		      VIconTable.getVIconTable().getIcon("errorDialog", "errorDialog.gif"));

		buildDialog();
	}

	public VErrorDialog(Exception e) {
		this(e.getMessage());
	}

	public VErrorDialog(VFrame parent, String title, Exception e) {
		this(parent, title, e.getMessage());
	}

	public VErrorDialog(VFrame parent, String title, Exception e, boolean modal) {
		this(parent, title, e.getMessage(), modal);
	}

	public VErrorDialog(String detail) {
		this(new VFrame(), detail);
	}

	private void buildDialog() {
		action_panel.showOk(false);

		action_panel.setCancelLabel(VBaseDialog.guiResource.getText("Close"));

		action_panel.showHelp(false);
	}
}
