/*
 * Hosts the Remove Log dialog. It chooses RemoveLogCP3 or RemoveLogCP depending on whether the
 * server supports layered volumes, then sends OK, Apply, Cancel and Help to that panel.
 */
package vrts.vm.voltasks;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.VolumeProps;
import vrts.vm.widgets.VMTaskPanel;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class RemoveLogDialog extends VxDialog {
	private VMTaskPanel rcp;
	private VActionPanel ap;
	private boolean haveVolProps = false;
	private boolean newType = false;
	private String dgname;

	/**
	 * The two frame constructors differ in the last flag passed to VxDialog and in whether a
	 * selection is forwarded.
	 */
	public RemoveLogDialog(vrts.gui.widgets.VFrame frame) {
		super(frame, "Remove Log", // help string
				false, // modeless
				true);
		setTitle(resource.getText("Remove Log"));
		buildRemoveLogDialog(frame, null);
	}

	public RemoveLogDialog(vrts.gui.widgets.VFrame frame, vrts.vxfw.util.VxSelection sel) {
		super(frame, "Remove Log", // help string
				false, // modeless
				false);
		setTitle(resource.getText("Remove Log"));
		buildRemoveLogDialog(frame, sel);
	}

	/**
	 * A new VFrame serves as parent when none is given.
	 */
	public RemoveLogDialog() {
		this(new VFrame());
	}

	private void buildRemoveLogDialog(vrts.gui.widgets.VFrame frame, vrts.vxfw.util.VxSelection sel) {
		vrts.remote.vm.VolumeProps vprops = null;
		if (sel != null) {
			vrts.vxfw.util.VxPropsGuiObject sp = sel.getPropertyAt(0);
			if (sp instanceof vrts.remote.vm.VolumeProps) vprops = (VolumeProps) sp;
		}
		// Layered-volume servers get RemoveLogCP3, which keeps only a volume preselection. Others
		// get RemoveLogCP, which also keeps a plex and is told whether a volume was given. Any
		// other preselected object is dropped.
		newType = session.services.supportsLayeredVols;
		if (newType) {
			if (sel != null && (sel.getPropertyAt(0) instanceof vrts.remote.vm.VolumeProps) == false) sel = null;
			rcp = new RemoveLogCP3(frame, sel, this);
		} else {
			if (sel != null) {
				vrts.vxfw.util.VxPropsGuiObject sp = sel.getPropertyAt(0);
				if ((sp instanceof vrts.remote.vm.PlexProps) || (sp instanceof vrts.remote.vm.VolumeProps)) {
					if (sp instanceof vrts.remote.vm.VolumeProps) {
						haveVolProps = true;
					}
				} else {
					sel = null;
					haveVolProps = false;
				}
			}
			rcp = new RemoveLogCP(frame, sel, this, haveVolProps);
		}
		ap = new VActionPanel(true, // ok
				true, // apply
				false, // reset
				true, // cancel
				true); // help
		setVActionPanel(ap);
		setVContentPanel(rcp);
		pack();
	}

	protected void cancelAction(java.awt.event.ActionEvent e) {
		rcp.cancelTask();
		super.cancelAction(e);
	}

	/**
	 * The dialog closes through the superclass only when doTask succeeds.
	 */
	protected void okAction(java.awt.event.ActionEvent e) {
		setWaitCursor(true);
		if (rcp.doTask()) {
			super.okAction(e);
		}
		setWaitCursor(false);
	}

	/**
	 * Unlike OK, the superclass apply action runs whatever doTask returns.
	 */
	protected void applyAction(java.awt.event.ActionEvent e) {
		setWaitCursor(true);
		rcp.doTask();
		super.applyAction(e);
		setWaitCursor(false);
	}

	protected void helpAction(java.awt.event.ActionEvent e) {
		setWaitCursor(true);
		// The help page follows the panel chosen when the dialog was built.
		if (newType)
			VxHelp.showDocument("logremoveD_3.htm");
		else
			VxHelp.showDocument("logremoveD.htm");
		setWaitCursor(false);
	}
}
