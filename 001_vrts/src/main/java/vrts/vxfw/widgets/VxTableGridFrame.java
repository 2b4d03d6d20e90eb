package vrts.vxfw.widgets;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.util.Observer;

import vrts.gui.menus.VMenu;
import vrts.gui.menus.VMenuItem;
import vrts.gui.menus.VMenuShortcut;
import vrts.gui.util.VShortcutKey;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxBrand;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSelection;

/**
A frame which has some predefined menus and a MlGrid.
It is instantiated to conform to an existing VxRemoteTable whose data is
displayed in the grid. The grid is populated when the frame is built and
stops observing the table when the frame is closed.

@see VxTableGrid  
@see vrts.vxfw.services.tables.VxRemoteTable  
*/

public class VxTableGridFrame extends VxSelectedMenuFrame
    implements ComponentListener, ActionListener, Observer
{
	
	private VxTableGrid tg;
	
	private VMenu console_menu;
	private VMenu help_menu;
	private VMenuItem close;
	private VMenuItem help_tearoff;
	
/**
The constructor which creates the grid, and all other
related objects.
@param session the VxClientSession to be used for renderer construction
and by observers of selection changes.
@param table the table whose rows are shown in this grid.
@param label A text field label placed above the grid.
@param tag the frame title
@param image the container the tear-off originates from.
@param brand the Brand that is currently active
*/

    public VxTableGridFrame(VxClientSession session,
						    VxRemoteTable table,
						    String label,
						    String tag,
						    Container image,
						    VxBrand brand)
    {
	// The frame title is set from the same tag that is passed to the superclass.
	super(session, tag, image, brand);
	setFrameTitle(tag);
	initMenus();

	VContentPanel cp = new VContentPanel();
	cp.setInsets(new Insets(13, 20, 10, 15));
	cp.placeLabel(label, 0, 0, 0, 0, GridBagConstraints.WEST);
	
	// The frame creates its own selection and observes it. dispose() removes this observer, so
	// every frame that is built is also detached when it is closed.
	selection = new VxSelection();
	selection.addObserver(this);
	
	// The grid shares this selection, so row selections in the grid reach update() through the
	// observer added above.
	tg = new GTTableGrid(table, selection, "TearOff");
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 1;
	gbc.gridy = 1;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.fill = GridBagConstraints.BOTH;
	cp.placeComponent(tg, gbc);
	// getContentPane() returns the frame itself, so this layout and the add below apply directly
	// to the frame.
	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(cp);
	// The listener is attached before pack(), so the packed size can also be stored as the
	// tear-off size preference.
	addComponentListener(this);

	// Try to load the brand's icon image.
	{
	    String icon_id = brand.getImageFileName("unix_name");
	    Image tag_image = iconTable.getIcon(icon_id, icon_id);
	    if (tag_image != null) setIconImage(tag_image);
	}

	// The frame is packed before population starts, so its initial size does not depend on how
	// many rows the table returns.
	pack();
	tg.vxpopulate();
    }

//**************************  Menu initialization  ************************

    private void initMenus()
    {
	// Console menu
	console_menu = new VMenu(resource.getText("Console"));
	close = new VMenuItem(resource.getText("Close"), new VMenuShortcut(VShortcutKey.V_C));
	console_menu.add(close);
	close.addActionListener(this);
        addMenu(console_menu);

        // Selected menu
	initSelectedMenu();

	// Help
	help_menu = new VMenu(resource.getText("Help"));
	help_tearoff = new VMenuItem(resource.getText("On TearOff"));
	help_tearoff.addActionListener(this);
	help_menu.add(help_tearoff);
	addHelpMenu(help_menu);

    }
    
//*************************  Component events ******************************

    public void componentHidden(ComponentEvent e) {}
    public void componentMoved(ComponentEvent e) {}
    public void componentResized(ComponentEvent e)
    {
	// Every resize overwrites the shared "tearOffSize" preference, so the last tear-off resized
	// sets the saved size.
	VFrame.vup.setDimensionPreference("tearOffSize", getSize());
    }
    public void componentShown(ComponentEvent e) {}

//*************************  ActionEvents **********************************

    public void actionPerformed(ActionEvent evt)
    {
	Object source = evt.getSource();
	setWaitCursor(true);
	if (source == help_tearoff) {
	    VxHelp.showDocument("gridW.htm");

	} else if (source == close) {
	    // Table observation is turned off before dispose, so later table changes no longer reach a
	    // grid whose frame is gone.
	    tg.observeTable(false);
	    setVisible(false);
	    dispose();
	}
	setWaitCursor(false);
    }

//*************************  Window Events  ********************************

    public void windowClosing(WindowEvent e)
    {
	// This repeats the Close menu steps, so both ways of closing leave the table unobserved.
	tg.observeTable(false);
	setVisible(false);
	dispose();
    }

//*************************  finalize stuff  *******************************

    public void dispose()
    {
	if (Bug.DEBUGFINALIZE) 
	    Bug.finalize("Dispose: " + this.getClass().getName());
        // The close and help_tearoff items are created in the constructor through initMenus(), so
        // they are non-null by the time dispose runs.
        selection.deleteObserver(this);

        removeComponentListener(this);
        close.removeActionListener(this);
	help_tearoff.removeActionListener(this);
        super.dispose();
    }

/** Returns this frame as its own content pane.
*/
    public Container getContentPane()
    {
	return this;
    }
}
