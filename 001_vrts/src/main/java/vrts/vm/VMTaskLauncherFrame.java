package vrts.vm;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import vrts.gui.menus.VMenu;
import vrts.gui.menus.VMenuBar;
import vrts.gui.menus.VMenuItem;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSessionClient;
import vrts.vxfw.widgets.VxHelp;

/**
 * Undocked window for the command launcher. It acts as its own content pane. Its size is kept in
 * the user preference "commandLauncherUndockedSize", which is read on construction and in
 * preferenceUpdate and written back on every resize.
 */
public class VMTaskLauncherFrame extends VFrame implements ComponentListener, ActionListener, VxSessionClient

{
	protected VxClientSession session;
	protected VGuiListResourceBundle resource;
    private static VUserPreference vup = VUserPreference.getVUserPreference();


	private VMenu helpMenu;
	private VMenu fileMenu;
	private VMenu viewMenu;
	private VMenuItem onLauncher;
	private VMenuItem dock;
	private VMenuItem close;
	private MainForm vmForm;

	public VMTaskLauncherFrame(String name, Container parentContainer, MainForm vmForm)

	{
		super(name, parentContainer);
		// getContentPane returns the frame itself, so this one-cell grid applies to the frame and
		// lets its single child fill the whole window.
		getContentPane().setLayout(new GridLayout(1,1));
		this.session = vmForm.getSession();
		this.resource = VxClient.resource;
		this.vmForm = vmForm;

		// Registered before the setSize below, so a resize from that call also reaches
		// componentResized and is saved to the preference.
		addComponentListener(this);

		buildMenus();
		setSize(VMGuiUtil.getPrimaryWindowSize("commandLauncherUndockedSize"));
	}

	/**
	*  Called whenever preference can be updated by VMConfiguration
	*/
	public void preferenceUpdate()

	{
		// resize the undocked frame
		setSize(VMGuiUtil.getPrimaryWindowSize("commandLauncherUndockedSize"));
		repaint();
	}


	/**
	 * Set the frame visible or not. If true, repaint in order to
	 * redraw the menubar. On some older Java versions the menubar
	 * is only painted after the window is resized a little bit.
	 * Hence the dummy setSize
	 */
	public void setVisible(boolean b)
	{
		super.setVisible(b);

		if (b) {
			String ver = VxClient.getVxClient().getJavaVersion();
			// These are substring tests, so any version string that contains one of these values
			// also matches.
			if ((ver.indexOf("1.1.3") > -1) || (ver.indexOf("1.1.5") > -1) ||
			    (ver.indexOf("1.15") > -1)) {
				Dimension size = getSize();
				// Each show on a matching version widens the frame by one pixel, and
				// componentResized saves that width. A stored width of 400 becomes 401 after the
				// next show.
				setSize(size.width+1, size.height);
				size = null;
			}
			repaint();
		}
	}


	/**
	* Called when frame is hidden. Not implemented.
	*//*
	* I18N_OK:NOTE
	* @param  event java.awt.ComponentEvent
	*/
	public void componentHidden(ComponentEvent event)
	{
	}

	/**
	* Called when frame is moved.  Not implemented.
	*//*
	* I18N_OK:NOTE
	*/
	public void componentMoved(ComponentEvent event)
	{
	}

	/**
	* Called when frame is resized. Stores the new size in the
	* user preferences.
	*//*
	* I18N_OK:NOTE
	*/
	public void componentResized(ComponentEvent event)
	{
		//
		// Update the user preferences config info
		//
		vup.setDimensionPreference("commandLauncherUndockedSize", getSize());

	}

	/**
	* Called when frame is shown. Not implemented.
	*//*
	* I18N_OK:NOTE
	* @param  event java.awt.ComponentEvent
	*/
	public void componentShown(ComponentEvent event)
	{
	}

	private void buildMenus()
	{
		MenuBar menuBar = new VMenuBar();

		// View menu.
		viewMenu = new VMenu(resource.getText("View"));

		// Dock menu item.
		dock = new VMenuItem(resource.getText("Dock"));
		dock.addActionListener(this);
		viewMenu.add(dock);

		// Separator.
		viewMenu.addSeparator();

		// Close menu item.
		close = new VMenuItem(resource.getText("Close"));
		close.addActionListener(this);
		viewMenu.add(close);

		menuBar.add(viewMenu);

		// Help menu.
		helpMenu = new VMenu(resource.getText("Help"));
		// Help/Command Launcher Contents.
		onLauncher = new VMenuItem(resource.getText("On Command Launcher..."));
		onLauncher.addActionListener(this);
		helpMenu.add(onLauncher);

		// Set as the help menu rather than added, so AWT places it where the platform puts help
		// menus.
		menuBar.setHelpMenu(helpMenu);
		setMenuBar(menuBar);
	}

	/**
	* Action listener code
	*/
	public void actionPerformed(ActionEvent e)
	{
		// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
		Object source = e.getSource();

		if (source == close) {
			// Show docked, if that preference is set, and hide the launcher.
			vmForm.dockAndShowTaskLauncher(vup.getBooleanPreference("dockCommandLauncher"), false);
			return;
		}

		// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
		if (source == dock) {
			// Show docked and, if the preference is set, show the launcher too.
			vmForm.dockAndShowTaskLauncher(true, vup.getBooleanPreference("showCommandLauncher"));
			return;
		}

		// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
		if (source == onLauncher) {
			VxHelp.showDocument("cmdlaunchW.htm");
			return;
		}
	} //end of actionPerformed

	/**
	* Return insets
	*/
	public Insets getInsets()
	{
	    // Adjust insets to account for the menu bar.
	    return new Insets(65, 10, 10, 10);
	}

	/**
	* Return session
	*/
	public VxClientSession getSession()
	{
		return (session);
	}

    /**
     * Returning the frame means every caller, the constructor included, adds components and sets
     * layout directly on the frame.
     */
    public Container getContentPane() {
        return this;
    }


}
