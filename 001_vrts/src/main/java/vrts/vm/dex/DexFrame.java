/*
 * Builds the window that draws one volume's layout, wrapping a DexWindow in a scroll pane under a
 * View, Selected and Help menu bar. The View checkboxes start from user preferences. Toggling one
 * pushes its state into the DexWindow, which then recomputes its layout and repaints. Update
 * clears and rebuilds the drawing's tree. setSelectedMenu rebuilds the Selected menu for the
 * object it is given, using the DexWindow's current selection. Resizes are saved to the dexSize
 * preference, and font-change notices restyle the drawing.
 */
package vrts.vm.dex;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Observable;

import vrts.gui.menus.VCheckboxMenuItem;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VMenuItem;
import vrts.gui.util.VFontChanger;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.util.Appl;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vm.util.VmVersion;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.widgets.VxFrame;
import vrts.vxfw.widgets.VxHelp;
import vrts.vxfw.widgets.VxObjectMenu;

public class DexFrame extends VxFrame
			implements ActionListener, ItemListener, ComponentListener {

    /**
     * Drawing component holding the volume tree; this class sets its projection flags directly and
     * drives its calclayout and repaint calls.
     */
    public DexWindow dw;

    private MenuBar menuBar;
    /**
     * Set by setSelectedMenu from the object passed in; a null argument empties the menu but
     * leaves this field as it was.
     */
    private VxObjectMenu selected_menu_handler;
    private VMenu selected_menu;
    private VMenuItem menuitem_update;
    private VMenuItem menuitem_exit;
    private VMenuItem menuitem_open;
    private VMenuItem show_layout_item;
    private VMenuItem legend_item;
    private VMenuItem shortcuts;
    private VCheckboxMenuItem menuitem_compressed;
    private VCheckboxMenuItem menuitem_projection;
    private VCheckboxMenuItem menuitem_subdisk_projection;
    /**
     * Created on the first Open... action and reused afterward, so the same dialog object is shown
     * each time.
     */
    private OpenVolumeDialog volDialog;
    private static final String framename =
					   "Volume Layout Details";
    /**
     * Java runtime version string; setSelectedMenu checks it to decide whether to restore the
     * Selected menu's label.
     */
    protected String jversion = Appl.getAppl().getJavaVersion();
    private VmBrand	brand = VmBrand.getVmBrand();
    private boolean initialized;

    public DexFrame(VxClientSession s, Container parent) {
	super(s, framename, parent);
	buildDexFrame();
    }

    public DexFrame(VxClientSession s) {
	super(s, framename, new VFrame());
	buildDexFrame();
    }

    /**
     * Opens a frame for one volume. The title gets the volume name only if the property fetch and
     * formatting succeed, since any exception is swallowed and the default title stays. The tree
     * is then built and laid out, and the frame is sized from VMGuiUtil.getDexSize().
     */
    public DexFrame(VxClientSession s, VxvmId id) {
	this(s);
	try {
	    VolumeProps vp = s.services.volumeService.getProps(id);
            String templatestr =
                            resource.getText("Volume  \"{0}\" Layout Details");
            String defaultstr = MessageFormat.format(
                templatestr, new Object [] {vp.name});

            if (vp != null)
                this.setFrameTitle(defaultstr);
        } catch (Exception e) {}
            // Runs whether or not the title lookup failed; the item is set first, then the tree
            // built, then laid out, since layout works on the built tree.
            dw.setItem(id);
	    dw.buildTree();
	    dw.calclayout();
	    Dimension dim = VMGuiUtil.getDexSize();
	    setBounds(0, 0, dim.width, dim.height);
    }

    /**
     * Creates dw and every menu item that the listener and update methods later dereference, so
     * each base constructor calls it before anything else.
     */
    private void buildDexFrame() {
	// vup is only fetched here when the superclass has not already set it.
	if (vup == null) {
	    vup = VUserPreference.getVUserPreference();
	}
        getContentPane().setLayout(new BorderLayout());
	// The three preference flags give the initial display modes, the same values the checkboxes
	// are set to below.
	dw = new DexWindow(this,
		       session,
		       vup.getBooleanPreference("dexCompressedDisplay"),
		       vup.getBooleanPreference("dexProjection"),
		       vup.getBooleanPreference("dexSubdiskProjection"));

	menuitem_open = new VMenuItem(resource.getText("Open..."));
	menuitem_open.addActionListener(this);

	menuitem_update = new VMenuItem(resource.getText("Update"));
	menuitem_update.addActionListener(this);

	menuitem_compressed = new VCheckboxMenuItem(resource.getText("Compress Display"));
	menuitem_compressed.addItemListener(this);
	menuitem_compressed.setState(vup.getBooleanPreference("dexCompressedDisplay"));

	menuitem_projection = new VCheckboxMenuItem(resource.getText("Project on Selection"));
	menuitem_projection.addItemListener(this);
	menuitem_projection.setState(vup.getBooleanPreference("dexProjection"));
	
	menuitem_subdisk_projection = new VCheckboxMenuItem(resource.getText("Subdisk Projection"));
	menuitem_subdisk_projection.addItemListener(this);
	menuitem_subdisk_projection.setState(vup.getBooleanPreference("dexSubdiskProjection"));

	menuitem_exit = new VMenuItem(resource.getText("Close"));
	menuitem_exit.addActionListener(this);

	// Scrollbars appear only when the drawing is larger than the viewport; a unit increment of 10
	// moves the view 10 units per arrow click.
	ScrollPane s = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
	s.add(dw);

	Adjustable vscroll = s.getVAdjustable();
	Adjustable hscroll = s.getHAdjustable();
	vscroll.setUnitIncrement(10);
	hscroll.setUnitIncrement(10);
        
        getContentPane().add("Center", s);
        // Sizes the frame to its content before the menu bar is attached; the volume-id
        // constructor and main later set explicit bounds.
        pack();

        menuBar = new MenuBar();

	selected_menu =
	    new VMenu(resource.getText("Selected"));

	Menu view_menu =
	new VMenu(resource.getText("View"));
	
	view_menu.add(menuitem_open);
	view_menu.add(menuitem_update);
	view_menu.add(menuitem_compressed);
	view_menu.add(menuitem_projection);
	view_menu.add(menuitem_subdisk_projection);
	view_menu.addSeparator();
	view_menu.add(menuitem_exit);
	// Re-reads the three preferences into the checkboxes, repeating the setState calls above.
	adjust_view_menuitems();

        menuBar.add(view_menu);

        menuBar.add(selected_menu);

        Menu helpMenu = new VMenu(resource.getText("Help"));

        show_layout_item =
	    new VMenuItem(resource.getText("On Layout Details..."));

        legend_item =
	    new VMenuItem(resource.getText("Icon Legend..."));

        shortcuts =
            new VMenuItem(resource.getText("Keyboard Shortcuts..."));

        helpMenu.add(show_layout_item);
        helpMenu.add(legend_item);
        helpMenu.add(shortcuts);
        show_layout_item.addActionListener(this);
        legend_item.addActionListener(this);
        shortcuts.addActionListener(this);

        menuBar.setHelpMenu(helpMenu);

        // Setup the Frame image
        String iconName = brand.getImageFileName("unix_name");
        Image img = vmicon.getIcon(iconName, iconName);
        if (img != null) {
            setIconImage(img);
        }

        // Registers this frame so componentResized can save each new size.
        addComponentListener(this);

	setMenuBar(menuBar);
    }

    /**
     * A null argument disables and empties the menu. A VxPropsGuiObject supplies a handler through
     * changeSelectedMenu, and a VxObjectMenu serves as its own handler. In both cases the items
     * are then enabled according to dw.vmselection. Any other object type leaves the menu
     * unchanged.
     */
    public void setSelectedMenu(Object o) {
	if (o == null) {
	    selected_menu.setEnabled(false);
	    selected_menu.removeAllItems();
	    // The label is restored after removeAllItems only on runtimes whose version string
	    // contains one of these substrings.
	    if (jversion.indexOf("1.1.5") > -1 || jversion.indexOf("1.15") >
		-1 || jversion.indexOf("1.1.6") > -1) {
		selected_menu.setLabel(resource.getText("Selected"));
	    }
	} else if (o instanceof VxPropsGuiObject) {
	    selected_menu_handler =
		((VxPropsGuiObject) o)
		    .changeSelectedMenu(selected_menu, dw.vmselection, this);
	    
	    selected_menu_handler.setItemsEnabled(dw.vmselection);
	} else if (o instanceof VxObjectMenu) {
	    selected_menu_handler = (VxObjectMenu) o;
	    selected_menu_handler.changeMenu(selected_menu, dw.vmselection, this);
	    selected_menu_handler.setItemsEnabled(dw.vmselection);
	}
    }

    public void windowClosing(WindowEvent e) {
	dispose();
    }

    public void  componentHidden(ComponentEvent e) {}
    public void  componentMoved(ComponentEvent e) {}
    /**
     * Stores each new frame size under the dexSize preference.
     */
    public void  componentResized(ComponentEvent e) {
	vup.setDimensionPreference("dexSize", getSize());
    }
    public void  componentShown(ComponentEvent e) {}

    /**
     * Compress changes only geometry, so highlights are not recomputed. The two projection toggles
     * change what is highlighted, so redoHighlights runs before calclayout.
     */
    public void itemStateChanged(ItemEvent e) {
	if (e.getSource() == menuitem_compressed) {
	    dw.setCompressed(menuitem_compressed.getState());
	    dw.calclayout();
	    dw.repaint();

	}
	else if (e.getSource() == menuitem_projection) {
	    dw.projection = menuitem_projection.getState();
	    dw.redoHighlights();
	    dw.calclayout();
	    dw.repaint();
	}
	else if (e.getSource() == menuitem_subdisk_projection) {
	    dw.subdisk_projection = menuitem_subdisk_projection.getState();
	    dw.redoHighlights();
	    dw.calclayout();
	    dw.repaint();
	}
    }

    public void actionPerformed(ActionEvent e) {
        Object target = e.getSource();
        if (target == menuitem_exit) {
            setVisible(false);
            dispose();
        }
	else if (target == menuitem_update) {
	    // The wait cursor covers clearing, rebuilding and laying out dw, and is reset only after
	    // calclayout returns.
	    setWaitCursor(true);
	    dw.clear();
	    dw.buildTree();
	    dw.calclayout();
	    setWaitCursor(false);	
	}
        else if (target == menuitem_open) {
            if (volDialog == null)
            	volDialog = new OpenVolumeDialog(this);
            volDialog.setVisible(true);
        }
	else if (target == show_layout_item) {
	    VxHelp.showDocument("vollayoutW.htm");
	}
	else if (target == legend_item) {
	    VxHelp.showDocument("icons.htm");
	}
        else if (target == shortcuts) {
            VxHelp.showDocument("shortcuts.htm");
        }
    }


   public void setVisible(boolean show) {
            if (show && !initialized) {
	        initialized = true;
            }
	    super.setVisible(show);
    }

    private void adjust_view_menuitems() {
	menuitem_compressed.setState(vup
			.getBooleanPreference("dexCompressedDisplay"));
	menuitem_projection.setState(vup
			.getBooleanPreference("dexProjection"));
	menuitem_subdisk_projection.setState(vup
			.getBooleanPreference("dexSubdiskProjection"));
    }

    /**
     * Standalone entry point: it uses args[0] as the volume id, or a fixed default id when no
     * argument is given. Any failure prints the stack trace and exits with status 1.
     */
    public static void main(String args[]) {
	try {
	    VxClientSession mvs =
		VxClient.getApplicationSession(VmVersion.getVmVersion());

	    VxvmId id =
		VxvmId.newVxvmId(args.length == 0 ? "849831720.1025.host.example/0.1199" : args[0]);
		DexFrame s = new DexFrame(mvs, id);
		// Overrides the size set by the constructor with a fixed 600 by 400.
		s.setBounds(0, 0, 600, 400);
		s.setVisible(true);

	} catch (Exception e) {
	    e.printStackTrace();
	    System.exit(1);
	}
    }

    /**
     * Re-applies preferences by resetting the size from VMGuiUtil.getDexSize and recomputing the
     * drawing's layout.
     */
    public void preferenceUpdate() {
	super.repaint();
	setSize(VMGuiUtil.getDexSize());
	dw.calclayout();
	dw.repaint();
    }

    // Observable
    public void update(Observable o, Object arg) {
	// Font changes affect only the drawing: the graphics font is reapplied, layout redone and the
	// frame revalidated. All other notices go to the superclass.
	if (o instanceof VFontChanger)  {
	    dw.setFont(vup.getFontPreference("graphicsDisplayFont"));
	    dw.calclayout();
	    dw.repaint();
	    this.validate();
	} else {
	    super.update(o, arg);
	}
    }
    
    public Container getContentPane() {
        // the frame itself serves as its content pane
        return this;
    }
    
}
