package vrts.vm.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VIntegerTextField;
import vrts.gui.widgets.VLabel;
import vrts.vm.MainForm;
import vrts.vm.MainFrame;
import vrts.vm.util.VMGuiGlobals;

/**
 * Preference panel for the status bar, the command launcher's show and dock states, and the docked
 * launcher height.
 */
public class MainWindowPanel extends VMPreferencePanel implements ItemListener, ComponentListener, KeyListener {
    private VCheckbox status, showCmd, dockCmd;
    private GridBagConstraints bc = new GridBagConstraints();
    private VLabel statusL, showCmdL, dockCmdL;
    private VIntegerTextField cmdHeightV;
    private VDialog dialog;
    private boolean firstTime;
    private MainForm mForm;
    private MainFrame parent;

    public MainWindowPanel(MainFrame parent, MainForm m, VDialog dialog) { 
    	super();

	    setName("MainWindowPanel");
	    firstTime = true;
	    this.parent = parent;
	    this.mForm = m;
	    this.dialog = dialog;

	int row = 0;
	    statusL = new VLabel(resource.getText("Show Status Bar:"), Label.RIGHT);
	bc.gridx = 0;
	bc.gridy = row;
	bc.anchor = GridBagConstraints.EAST;
	bc.gridwidth = GridBagConstraints.RELATIVE;
	add(statusL, bc);
	
	    status = new VCheckbox();
	    status.addItemListener(this);
	statusL.setCheckbox(status);
	    status.setState(vup.getBooleanPreference("showStatusArea"));
	bc.gridx = 1;
	bc.anchor = GridBagConstraints.WEST;
	bc.gridwidth = GridBagConstraints.REMAINDER;
	add(status, bc);
	row++;

	placeSeparator(4, 4);
	row++;

	showCmdL = new VLabel(resource.getText("Show Command Launcher:"), Label.RIGHT);
	    bc.gridx = 0;
	    bc.gridy = row;
	    bc.anchor = GridBagConstraints.EAST;
	    bc.gridwidth = GridBagConstraints.RELATIVE;
	    add(showCmdL, bc);

	    showCmd = new VCheckbox();
	showCmdL.setCheckbox(showCmd);
	    showCmd.setState(vup.getBooleanPreference("showCommandLauncher"));
	    showCmd.addItemListener(this);
	    bc.gridx = 1;
	    bc.anchor = GridBagConstraints.WEST;
	    bc.gridwidth = GridBagConstraints.REMAINDER;
	    add(showCmd, bc);
	    row++;

	dockCmdL = new VLabel(resource.getText("Dock Command Launcher:"), Label.RIGHT);
	bc.gridx = 0;
	bc.gridy = row;
	bc.anchor = GridBagConstraints.EAST;
	bc.gridwidth = GridBagConstraints.RELATIVE;
	add(dockCmdL, bc);
	
	    dockCmd = new VCheckbox();
	    dockCmd.addItemListener(this);
	dockCmdL.setCheckbox(dockCmd);
	    dockCmd.setState(vup.getBooleanPreference("dockCommandLauncher"));
	    bc.gridx = 1;
	bc.anchor = GridBagConstraints.WEST;
	bc.gridwidth = GridBagConstraints.REMAINDER;
	add(dockCmd, bc);
	row++;
	
	// The dock controls are usable only while the launcher is shown. itemStateChanged keeps them
	// in step with the Show checkbox.
	if (!vup.getBooleanPreference("showCommandLauncher")) {
	    dockCmd.setEnabled(false);
	    dockCmdL.setEnabled(false);
	}
	    

	Dimension size;
	// get the size of the docked command launcher
	try {
	    // A stored size that cannot be parsed falls back to the global default instead of failing
	    // the panel.
	    size = vup.getDimensionPreference("commandLauncherDockedSize");
	} catch (NumberFormatException e) {
		size = VMGuiGlobals.defaultDockedCmdLauncherSize;
	}

	cmdHeightV = placeIntegerCaption(resource.getText("Docked Command Launcher Height:"), 0, row, 
			-1, 0, 4, Integer.toString(size.height), null);
	cmdHeightV.addKeyListener(this);
	row++;
	
	this.addComponentListener(this);

	// The default size for this panel:
	setSize(getPreferredSize());
    }

    // Set whether or not the command launcher is shown to 'state':
    public void setShowLauncherState (boolean state) {
    	showCmd.setState(state);
    }

    // Apply this preference panels changes:
    public void applyPreference() { 
		// Fetches the shared preference table again if it is null.
		if (vup == null) {
	        vup = VUserPreference.getVUserPreference();
		}

		boolean status1 = status.getState();

		boolean oldStatus = vup.getBooleanPreference("showStatusArea");
	
		// If the status has changed, make a call back to the main window:
		if (oldStatus != status1) {
			mForm.showVmStatusArea(status1);
			vup.setBooleanPreference("showStatusArea", status1);
		}

		// Dock and show states are always passed to the main form on every apply, changed or not.
		mForm.dockAndShowTaskLauncher(dockCmd.getState(), showCmd.getState());

		// get the size of docked command launcher
		Dimension origSize, newSize;
		try {
		    origSize = vup.getDimensionPreference("commandLauncherDockedSize");
		} catch (NumberFormatException e) {
			origSize = VMGuiGlobals.defaultDockedCmdLauncherSize;
		}

		// Only the height is editable, and the stored width is kept. For example, stored 400x120
		// with "150" in the field stores 400x150.
		int width = origSize.width;
		int height = origSize.height;
		
		String s = cmdHeightV.getText();
		
		// When the field is empty, nothing is stored and the dirty mark stays set.
		if (s!=null && !s.equals("")) {
			// try to set the new size if the height changed
			height = Integer.parseInt(s);
			newSize = new Dimension(width, height);
			
			// The size is stored only when the height differs from the stored one.
			if (origSize.height!=newSize.height) {
			// just store the new prefs
			vup.setDimensionPreference("commandLauncherDockedSize", newSize);
			}

        // Paint now unset.
    		setImage(VMPreferencePanel.blankImage);
    
		} 
    }

    // Change made to one of the checkboxes:
    public void itemStateChanged(ItemEvent ie) { 
    	// If this was the 'Show' checkbox, then set the 'dock' enabled state:
    	if (ie.getSource() == showCmd) {
			// The Dock checkbox and its label both follow the Show state.
			dockCmd.setEnabled(showCmd.getState());
			dockCmdL.setEnabled(showCmd.getState());
	    }

	// Paint now set.
	setImage(VMPreferencePanel.dirtyImage);
    }

    // Paint the dirty bit to signal a pending change:
    public void keyPressed(KeyEvent ke) {
	// Any key press marks the panel dirty, even one that leaves the text unchanged.
	setImage(VMPreferencePanel.dirtyImage);
    }

    public void keyReleased(KeyEvent ke) {
    }

    public void keyTyped(KeyEvent ke) {
    }

    public void resetPreference() { 
   	    status.setState(vup.getBooleanPreference("showStatusArea"));

		// get if the launcher is shown
	    showCmd.setState(vup.getBooleanPreference("showCommandLauncher"));
	    dockCmd.setEnabled(showCmd.getState());
	    dockCmdL.setEnabled(showCmd.getState());

		// get if the launcher is docked
		dockCmd.setState(vup.getBooleanPreference("dockCommandLauncher"));

		Dimension size;
		// get the size of the docked command launcher
		try {
		    size = vup.getDimensionPreference("commandLauncherDockedSize");
		} catch (NumberFormatException e) {
			size = VMGuiGlobals.defaultDockedCmdLauncherSize;
		}

		Integer i = new Integer(size.height);
		cmdHeightV.setText(i.toString());

        // Paint now unset.
    	setImage(VMPreferencePanel.blankImage);
    }

    public String toString() {
	StringBuffer sb = new StringBuffer();

	sb.append("\n\nMainWindow:");
	sb.append("\n\tshowStatusArea=" + vup.getBooleanPreference("showStatusArea"));

	sb.append("\n\tshowCommandLauncher=" + vup.getBooleanPreference("showCommandLauncher"));

	sb.append("\n\tdockCommandLauncher=" + vup.getBooleanPreference("dockCommandLauncher"));

	Dimension size;
	// get the size of the docked command launcher
	try {
	    size = vup.getDimensionPreference("commandLauncherDockedSize");
	} catch (NumberFormatException e) {
		size = VMGuiGlobals.defaultDockedCmdLauncherSize;
	}
	sb.append("\n\tcommandLauncherDockedSize.height=" + size.height);

	return sb.toString();
    }

    public void closePreference() {
	// Currently does nothing:
    }

	public void componentHidden(ComponentEvent e) {
	}
	
	public void componentMoved(ComponentEvent e) {
	}
	
	public void componentResized(ComponentEvent e) {
	}
	
	/**
	 * The first show is skipped because the constructor has already loaded every value from the
	 * preferences. Each later show reloads them, which discards edits that were not applied.
	 */
	public void componentShown(ComponentEvent e) {
		// Reset the preferences each time the panel is shown, except the first:
		if (firstTime) {
			firstTime = false;
			return;
		}

		resetPreference();
	}
}
