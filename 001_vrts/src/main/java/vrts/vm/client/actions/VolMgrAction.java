package vrts.vm.client.actions;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VAbstractAction;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.vm.MainFrame;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;

/**
 *Action that opens a new main window.
 */
public class VolMgrAction extends VAbstractAction
{
	private VxIconTable iconTable=VxIconTable.getVxIconTable();
	private VUserPreference vup=VUserPreference.getVUserPreference();
	private VxClientSession session;
	private String title;
	private VFrame parent;
	private boolean debug;
	private VGuiListResourceBundle resource;
	private VmBrand	brand = VmBrand.getVmBrand();
	
	/**
	* Constructor of class VolMgrAction, it takes the parameters and sets them 
	*/
	public VolMgrAction(
		VxClientSession session,
		VGuiListResourceBundle guiRes,
		VFrame vf,
		boolean debug) {
		

		super("volmgraction");
		this.session=session;
		// The title is read once here, so every window opened through this action gets the same
		// title.
		title = brand.getLocalizedBrand("product_name");
		parent=vf;
		this.debug=debug;
		this.resource=guiRes;
		
		
		putValue(
			AbstractAction.NAME,
			brand.getLocalizedBrand("product_toolbar_label")
		);
		
		// The icon name comes from the user preference "volMgrToolOutName" and is passed as both
		// arguments of getIcon.
		String iconName=vup.getStringPreference("volMgrToolOutName");
		Image smallIconImg=iconTable.getIcon(iconName,iconName);
		iconTable.setNoFlush(iconName);
		
		putValue(
			AbstractAction.SMALL_ICON,
			new ImageIcon(smallIconImg,"Vol Mgr")
		);
		
		
		
		
		
		// The short product name fills {0}, giving "Open a new <short name> window."
		putValue(
			AbstractAction.SHORT_DESCRIPTION,
			MessageFormat.format(
				resource.getText("Open a new {0} window."),
				new String[]{brand.getLocalizedBrand("short_product_name")}));
				
		// the raw image is also stored under its own key
		putValue("SMALL_IMAGE", smallIconImg);
		final Cursor waitCursor	= null;
	}
	/**
	 * actionPerformed of class VolMgrAction
	 * <BR>
	 * This method opens a new main frame with the wait cursor set
	 * and resets the cursor afterwards.
	 * @param evecdtd Its the reference of ActionEvent event
	 */
	public void actionPerformed(ActionEvent evecdtd){

		// The wait cursor is set on the parent frame, not on the window being opened. It is
		// cleared only if getMainFrame and setVisible both return normally.
		parent.setWaitCursor(true);

		MainFrame mainFrame=MainFrame.getMainFrame(
			session,
			title,
			parent,
			debug
		);
		
		mainFrame.setVisible(true);
		Object obj= null;		
		parent.setWaitCursor(false);
	}
	
	/**
	 * After cleanup, actionPerformed would fail on the null parent, so the action must not fire
	 * again.
	 */
	public void cleanup() {
		parent=null;
		vup=null;
	}	
};
