/*
 * Opens a frame that shows how the volumes of one disk group map onto its disks. The constructor
 * takes the group name from the passed DiskGroupProps, sets the title and icon, shows the frame,
 * then builds the Console, Selected, Analyze and Help menus and a layout around a VolDiskGrid. The
 * grid fills its tables last. Menu clicks go to actionPerformed, which passes analysis commands to
 * the grid and opens help pages. Close and windowClosing both hide the frame and ask the grid to
 * clean up. Colour and font changes are applied again through update.
 */
package vrts.vm.voldisk;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Observable;
import java.util.Vector;

import vrts.gui.menus.VMenu;
import vrts.gui.menus.VMenuBar;
import vrts.gui.menus.VMenuItem;
import vrts.gui.menus.VMenuShortcut;
import vrts.gui.util.VColorChanger;
import vrts.gui.util.VFontChanger;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VShortcutKey;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VVerticalLabel;
import vrts.remote.vm.DiskGroupProps;
import vrts.vm.util.VMGuiGlobals;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.widgets.VxFrame;
import vrts.vxfw.widgets.VxHelp;

public class VolDiskView extends VxFrame
    implements ActionListener, WindowListener, ItemListener,
	       ComponentListener {

    /**
     * Built in buildVoldiskFrame; each clickable item registers this frame as listener, and
     * actionPerformed tells the items apart by object identity.
     */
    private MenuBar mb = new VMenuBar();

    private VMenuItem menuitem_close;
    private VMenuItem menuitem_dvMapping_help;
    private VMenuItem menuitem_analyze_help;
    private VMenuItem menuitem_analysisStart;
    private VMenuItem menuitem_analysisStop;
    private VMenuItem menuitem_analysisStartAll;
    private VMenuItem menuitem_analysisStopAll;
    private VMenuItem menuitem_analysisParameters;

    private VmBrand brand = VmBrand.getVmBrand();

    /**
     * Created in buildVoldiskFrame, so it stays null until that method runs; the close paths test
     * it before calling cleanup.
     */
    private VolDiskGrid vgrid;

    /**
     * Package-visible; its colours and font are set again in update when the preferences change.
     */
    VVerticalLabel leftLabel;

    /**
     * Copied from DiskGroupProps.name and used for the "Disk Group:" heading and for getDiskGroup.
     */
    private String dgname;

    // indicates whether view has already been
    // popped up and initialized
    private boolean initialized = false;

    public VolDiskView(VxClientSession session,
			    Container owner,
			    VxPropsGuiObject vxViewObject) {
	// The empty Vector and the plain title are replaced at once by the session-aware title set
	// below.
	super(new Vector(), "Volume to Disk Mapping", owner);

	setTitle(VxDialogUtil.createDialogTitle(session,
					 resource, "Volume to Disk Mapping"));

	this.session = session;
	// The cast requires the view object to be a DiskGroupProps; any other type throws
	// ClassCastException here, before anything is built.
	dgname = ((DiskGroupProps)vxViewObject).name;

	String imageName = brand.getImageFileName("unix_name");
        Image dgicon = vmicon.getIcon(imageName, imageName);
        // The icon is only applied when the image lookup finds something; otherwise the frame
        // keeps its default icon.
        if (dgicon != null) {
	    setIconImage(dgicon);
        }
	// The frame is shown before its contents exist, and the overridden setVisible sets the
	// initialized flag at this point.
	setVisible(true);
	buildVoldiskFrame(vxViewObject);
    }

    // build the main frame
    private void buildVoldiskFrame(VxPropsGuiObject vxViewObject) {

	GridBagConstraints gbc;

	mb.setFont(vup.getFontPreference("systemFont"));

// console menu

	Menu consoleMenu = new VMenu(resource.getText("Console"));
	mb.add(consoleMenu);

// selected menu

	VMenu selectedMenu = new VMenu(resource.getText("Selected"));
	mb.add(selectedMenu);

// Analyze menu

	VMenu analyzeMenu = new VMenu(resource.getText("Analyze"));
	mb.add(analyzeMenu);

// console menu items

	menuitem_close =
	    new VMenuItem(resource.getText("Close"),
			       new VMenuShortcut(VShortcutKey.V_C));
	menuitem_close.addActionListener(this);
	consoleMenu.add(menuitem_close);

// analyze menu items

	menuitem_analysisStart = new VMenuItem(resource.getText("Start Analysis"));
	menuitem_analysisStart.addActionListener(this);
	analyzeMenu.add(menuitem_analysisStart);

	menuitem_analysisStop = new VMenuItem(resource.getText("Stop Analysis"));
	menuitem_analysisStop.addActionListener(this);
	analyzeMenu.add(menuitem_analysisStop);

	menuitem_analysisStartAll = new VMenuItem(resource.getText("Analyze All"));
	menuitem_analysisStartAll.addActionListener(this);
	analyzeMenu.add(menuitem_analysisStartAll);

	menuitem_analysisStopAll = new VMenuItem(resource.getText("Stop All"));
	menuitem_analysisStopAll.addActionListener(this);
	analyzeMenu.add(menuitem_analysisStopAll);

	menuitem_analysisParameters = new VMenuItem(resource.getText("Parameters"));
	menuitem_analysisParameters.addActionListener(this);
	analyzeMenu.add(menuitem_analysisParameters);

// help menu

	Menu helpmenu = new VMenu(resource.getText("Help"));
	menuitem_dvMapping_help = new VMenuItem(resource.getText("On Disk/Volume Mapping..."));
	menuitem_analyze_help = new VMenuItem(resource.getText("On Analysis..."));
	menuitem_dvMapping_help.addActionListener(this);
	menuitem_analyze_help.addActionListener(this);
	helpmenu.add(menuitem_dvMapping_help);
	helpmenu.add(menuitem_analyze_help);
	// Placed with setHelpMenu rather than add, so AWT treats it as the menu bar's help menu.
	mb.setHelpMenu(helpmenu);

	setMenuBar(mb);

	VContentPanel cpanel = new VContentPanel();
	gbc = new GridBagConstraints();

// voldisk grid start
	vgrid = new VolDiskGrid(session, vxViewObject,
					selectedMenu, analyzeMenu);

// disk group label
	VLabel dgLabel = new VLabel(resource.getText("Disk Group: ")+dgname, 1);
	dgLabel.setFont(vup.getFontPreference("systemTitleFont"));
	gbc.gridx = 1;
	gbc.gridy = 0;
	gbc.anchor = GridBagConstraints.SOUTH;
	// Heading at column 1, row 0, so it lines up with the grid column rather than the vertical
	// "Disks" label.
	cpanel.add(dgLabel, gbc);

// disk label
	leftLabel = new VVerticalLabel(resource.getText("Disks"),
					3, 3);
	leftLabel.setSize(getPreferredSize());
	leftLabel.setFont(vup.getFontPreference("categoryHeaderFont"));

	VLabel rightLabel = new VLabel(resource.getText("Volumes"));
	rightLabel.setFont(vup.getFontPreference("categoryHeaderFont"));
	gbc.gridx = 1;
	gbc.gridy = 1;
	gbc.anchor = GridBagConstraints.SOUTH;
	// The same GridBagConstraints object is reused, so anchor and insets are set again before each
	// add; any field left unchanged carries over to later components.
	gbc.insets = new Insets(0, 0, 4, 0);
	cpanel.add(rightLabel, gbc);

// tables
	gbc.gridx = 0;
	gbc.gridy = 2;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(0, 0, 0, 4);
	cpanel.add(leftLabel, gbc);

	gbc.gridx = 1;
	gbc.gridy = 2;
	gbc.anchor = GridBagConstraints.CENTER;
	// Only the grid fills its cell and has weight 1, so all extra space from resizing goes to the
	// grid; the labels keep their preferred size.
	gbc.fill = GridBagConstraints.BOTH;
	gbc.weightx = 1;
	gbc.weighty = 1;
	cpanel.add(vgrid, gbc);

	cpanel.setInsets(VGuiGlobals.propsPanelInsets);

	// create a Vpanel to be top most container
	VContentPanel vp = new VContentPanel();
	vp.setLayout(new BorderLayout());
	// An AWT component has only one parent, so adding dgLabel here takes it out of cpanel; the
	// heading ends up above the whole panel.
	vp.add("North", dgLabel);
	vp.add("Center", cpanel);
	vp.setInsets(VGuiGlobals.propsPanelInsets);

	// see if there is a preference for the size of this frame
	Dimension psize = null;
	// A stored size preference that cannot be parsed as numbers falls back to the default primary
	// window size.
	try {
	    psize = vup.getDimensionPreference("volDiskViewSize");
	} catch (NumberFormatException numform) {
	    psize = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}
	// getContentPane returns the frame itself, so this replaces the frame's own layout with
	// BorderLayout.
	getContentPane().setLayout(new BorderLayout());
	getContentPane().add("Center", vp);
	setSize(psize);

	// All four ComponentListener methods are empty, so registering has no visible effect.
	addComponentListener(this);

	// ask grid to populate itself
	vgrid.startTables(vxViewObject);
    }

    /**
     * Respond to analysis->parameter menu
     */
    private void analysisParameters() {
	// With no active analysis session the Parameters item does nothing and no dialog opens.
	if ( vgrid.activeAnalysisSession() == false ) {
	    return;
	}
	setWaitCursor(true);
        AnalyzeParamsDlg apd = new AnalyzeParamsDlg(session, this);
	apd.pack();
	apd.show();
	setWaitCursor(false);
    }

    public void componentHidden(ComponentEvent e){}
    public void componentMoved(ComponentEvent e){}
    public void componentResized(ComponentEvent e){}
    public void componentShown(ComponentEvent e){}

    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        // The tests are separate ifs, not else-if; each menu item is a distinct object, so at most
        // one branch runs per event.
        if (src == menuitem_close) {
	    // Hides the frame before the grid cleans up; windowClosing follows the same steps.
	    setVisible(false);
	    if ( vgrid != null ) {
	        vgrid.cleanup();
	    }
        }
        if (src == menuitem_dvMapping_help) {
           VxHelp.showDocument("voldiskmapW.htm");
        }
        if (src == menuitem_analyze_help) {
           VxHelp.showDocument("analyzeW.htm");
        }
        if (src == menuitem_analysisStart) {
	   vgrid.analysisStart();
        }
        if (src == menuitem_analysisStop) {
	   vgrid.analysisStop();
        }
        if (src == menuitem_analysisStartAll) {
	   vgrid.analysisStartAll();
        }
        if (src == menuitem_analysisStopAll) {
	   vgrid.analysisStopAll();
        }
        if (src == menuitem_analysisParameters) {
	   analysisParameters();
        }
    }

    // gets disk group mapped by this voldisk view
    public String getDiskGroup() {
        return dgname;
    }

    /**
     * Same steps as the Close menu item, so closing from the window border also releases the grid.
     */
    public void windowClosing(WindowEvent e) {
	setVisible(false);
	if ( vgrid != null ) {
	    vgrid.cleanup();
	}
    }

    public void itemStateChanged(ItemEvent evt) {
		System.out.println("itemStateChanged evt = "+evt);
    }

    /**
     * The frame acts as its own content pane, so getContentPane().add places components directly
     * on the frame.
     */
    public Container getContentPane() {
	return this;
    }


    // marks the view as initialized when first shown
    public void setVisible(boolean flag) {
	// The flag only ever changes from false to true; hiding the frame later leaves it set.
	if ( flag && !initialized ) {
	    initialized = true;
	}
	super.setVisible(flag);
    }

    /**
     * Colour changes set the vertical label's background and foreground again, and font changes
     * set its font again. super.update then handles the rest of the frame.
     */
    public void update(Observable observable, Object obj) {
       if (observable instanceof VColorChanger) {
           leftLabel.setBackground(vup.getColorPreference("background"));
           leftLabel.setForeground(vup.getColorPreference("foreground"));
       }
       if (observable instanceof VFontChanger) {
           leftLabel.setFont(vup.getFontPreference("categoryHeaderFont"));
       }

       super.update(observable, obj);
    }
}
