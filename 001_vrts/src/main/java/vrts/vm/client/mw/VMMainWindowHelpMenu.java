package vrts.vm.client.mw;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import vrts.gui.menus.VMenu;
import vrts.gui.menus.VMenuItem;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.widgets.VxHelp;

/**
 *Builds the help menu "hyperlinks".
 */

public class VMMainWindowHelpMenu extends VMenu implements ActionListener
{

/**
 * Help menu whose items each open one help document, plus an About item.
 */
VMenuItem overview,usinghelp,about_item;
VMenuItem legend,glossary,main_window,index,shortcuts;
 private VGuiListResourceBundle resource=VxClient.resource;
	private VmBrand	brand = VmBrand.getVmBrand();
Color bg_color;
Color fg_color;
VFrame frameParent=null;
	/**
	 * VMMainWindowHelpMenu
	 * <BR>
	 * Constructor of VMMainWindowHelpMenu class.
	 * It creates MenuItems that 'contains' hyperlinks and
	 * adds them to the menu.
	 * @param vf_Frame- vf_Frame is VFrame on which help menu is added
	 * @param menuLabel- this is label of help menu
	 * @see VMenuItem
	 */
	public VMMainWindowHelpMenu(VFrame vf_Frame, String menuLabel) {

		super(menuLabel);
		// vup is inherited and is fetched here only if it is still null, before the colors are
		// read from it.
		if (vup == null) 
			vup	= VUserPreference.getVUserPreference(); 
									
		bg_color= vup.getColorPreference("background");
		fg_color=	vup.getColorPreference("foreground");
		
		
		frameParent=vf_Frame;
		overview=new VMenuItem(resource.getText("Overview..."));
		overview.addActionListener(this);
		add(overview);

		main_window=new VMenuItem(resource.getText("Contents..."));
		main_window.addActionListener(this);
		add(main_window);

		legend=new VMenuItem(resource.getText("Icons..."));
		legend.addActionListener(this);
		add(legend);

		shortcuts=new VMenuItem(resource.getText("Keyboard Shortcuts..."));
		shortcuts.addActionListener(this);
		add(shortcuts);

		glossary=new VMenuItem(resource.getText("Glossary..."));
		glossary.addActionListener(this);
		add(glossary);

		index=new VMenuItem(resource.getText("Index..."));
		index.addActionListener(this);
		add(index);

		usinghelp=new VMenuItem(resource.getText("Using Help..."));
		usinghelp.addActionListener(this);
		add(usinghelp);
		
		// The separator sets the About item apart from the help documents.
		addSeparator();

		about_item=new VMenuItem(
			MessageFormat.format(resource.getText("About {0} ..."), 
				new Object[] {brand.getLocalizedBrand("short_product_name")} 
			));
		about_item.addActionListener(this);
		add(about_item);
	}



		/**
		 * actionPerformed
		 * <BR>
		 * Method that processes menu item events by showing the
		 * matching help document or the about dialog.
		 * @param argevent- argevent is ActionEvent reference that default
		 * because registered as callback.
		 */
	public void actionPerformed(ActionEvent argevent){

		// The wait cursor is cleared only if the chosen branch returns normally.
		frameParent.setWaitCursor(true);

		Object source = argevent.getSource();
		VxClient.getSession();
		 // Each About click builds a new VMAboutDialog, and every other item maps to exactly one
		 // help document.
		 if(source==about_item){

			VMAboutDialog gmab =new VMAboutDialog(frameParent );
			gmab.setVisible(true);
         }
		else if(source==overview) {
			VxHelp.showDocument("overview.htm");

		} else if(source==legend) {
			VxHelp.showDocument("icons.htm");

		} else if(source==shortcuts) {
			VxHelp.showDocument("shortcuts.htm");

		} else if(source==glossary) {
		
			VxHelp.showDocument("vmglossary.htm");

		} else if (source==index) {
         	VxHelp.showDocument("helpindex.htm");
		} else if (source==usinghelp) {
			VxHelp.showDocument("usinghlp.htm");
		} else if (source==main_window) {
			VxHelp.showDocument("mainW.htm");
		}
		
		frameParent.setWaitCursor(false);		
	}

    /**
     * After cleanup, actionPerformed would fail on the null frameParent, so the menu must not be
     * used again.
     */
    public void cleanup()
    {
        frameParent = null;
        about_item = null;
        overview = null;
        legend = null;
        glossary = null;
        main_window = null;
        index = null;
        shortcuts = null;
        removeAll();
    }
}
