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
import vrts.vm.MainFrame;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;

/**
 * Toolbar or menu action that shows the main frame's preference dialog. Its label, icon and
 * tooltip are fixed once, at construction.
 */
public class UserPrefAction extends VAbstractAction
{
	private VxIconTable iconTable=VxIconTable.getVxIconTable();
	private VUserPreference vup=VUserPreference.getVUserPreference();
	private VmBrand	brand = VmBrand.getVmBrand();
	
	private VxClientSession session;
	private VGuiListResourceBundle resource;
	private MainFrame frame;
	
	
	/**
	* Constructor of class UserPrefAction. calls super "saveprefaction"
	*/
	public UserPrefAction(VxClientSession session,
								VGuiListResourceBundle resource,
								MainFrame frame){
		super ("saveprefaction");
		this.session=session;
		this.resource=resource;
		this.frame=frame;		
		
		
		putValue(
			AbstractAction.NAME,
			resource.getText("Prefs")
		);
		
		// The icon name comes from the user preference "prefToolName", and the same value is
		// passed as both arguments of getIcon.
		String iconName=vup.getStringPreference("prefToolName");
		Image smallIconImg=iconTable.getIcon(iconName,iconName);
		iconTable.setNoFlush(iconName);
		
		putValue(
			AbstractAction.SMALL_ICON,
			new ImageIcon(smallIconImg,"Custom")
		);
		
		
		
		
		
		// The short product name fills {0}, giving "Set Preferences For <short name>."
		putValue(
			AbstractAction.SHORT_DESCRIPTION,
			MessageFormat.format(
				resource.getText("Set Preferences For {0}."),
				new Object[]{brand.getLocalizedBrand("short_product_name")}
			)
		);
				
		// the raw image is also stored under its own key
		putValue("SMALL_IMAGE", smallIconImg);
		final Cursor waitCursor=null, defaultCursor	= null;
	}
	
	
	/**
	 * actionPerformed of class UserPrefAction
	 * <BR>
	 * This method shows the preference dialog with the wait cursor set
	 * and resets the cursor afterwards.
	 * @param argevent Its the reference of ActionEvent event
	 */
	public void actionPerformed(ActionEvent argevent){
		
		// The wait cursor is cleared only if setVisible returns normally.
		frame.setWaitCursor(true);
		
		frame.getVMPreferenceDialog().setVisible(true);	
		
		Object source = null;
		
		frame.setWaitCursor(false);
	}
	
	/**
	 * After cleanup the action must not fire again, because actionPerformed dereferences frame.
	 */
	public void cleanup() {
		frame=null;
		vup=null;
		
	}
};
