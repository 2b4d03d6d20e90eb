/*
 * HostsPanel lays out a HostsGrid above a row of buttons and a boxed key-help label, and turns
 * each button press into a call on the grid. The grid calls setDirty back after edits, which
 * paints the dirty image. applyPreference writes the grid's host list and its connected hosts to
 * the "hostsAll" and "hostsConnected" preferences, but only when the grid's changed flag is set,
 * then paints the blank image. resetPreference rebuilds the rows from "hostsAll", with each row
 * marked as not connected.
 */
package vrts.vm.view;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.gui.dialogs.VDialog;
import vrts.gui.widgets.VBoxedMultiLineLabel;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VPanel;
import vrts.util.StringVector;

/**
 * The HostsPanel allows the user to add, remove or edit a list of Hosts.
 */
public class HostsPanel extends VMPreferencePanel 
			implements ActionListener {

    /**
     * Shared constraints for the panel's rows; values carry over between add calls, so each later
     * add resets only what it changes (weighty stays 0.0 for the directions label).
     */
    private GridBagConstraints bc = new GridBagConstraints();
    private VButton addAllSys;
    private VButton deleteAllSys;
    private VButton editAllSys;
    private VButton clearConnect;
    private VButton markConnect;
    private HostsGrid hgrid;
    private VDialog dialog;
    private VPanel editPanel;
    private VPanel connectPanel;
    private VContentPanel buttonPanel;
    private VBoxedMultiLineLabel directions;

    public HostsPanel(VFrame parent, VDialog dialog) {
	super();
	setName("HostsPanel");

	// Passing this lets the grid call setDirty; the grid's constructor already loads both host
	// preferences.
	hgrid = new HostsGrid(parent, this);
	this.dialog = dialog;

	int row = 0;
	bc.gridx = 0;
	bc.gridy = row;
	bc.anchor = GridBagConstraints.WEST;
	bc.fill = GridBagConstraints.BOTH;
	bc.weightx = 0.5;
	bc.weighty = 1.0;
	add(hgrid, bc);
	row++;

	buttonPanel = new VContentPanel();

	editPanel = new VPanel();
	editPanel.setLayout(new FlowLayout());
	
	addAllSys = new VButton(resource.getText("Add"));
	addAllSys.addActionListener(this);
	editAllSys = new VButton(resource.getText("Edit"));
	editAllSys.addActionListener(this);
	deleteAllSys = new VButton(resource.getText("Delete"));
	deleteAllSys.addActionListener(this);

	editPanel.add(addAllSys);
	editPanel.add(editAllSys);
	editPanel.add(deleteAllSys);

	connectPanel = new VPanel();
	connectPanel.setLayout(new FlowLayout());
	markConnect = new VButton(resource.getText("Mark"));
	markConnect.addActionListener(this);
	clearConnect = new VButton(resource.getText("Clear"));
	clearConnect.addActionListener(this);
	connectPanel.add(clearConnect);
	connectPanel.add(markConnect);
	
	// Separate constraints inside buttonPanel: the edit group sits in column 0 anchored west, the
	// connect group in column 1 anchored east.
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.anchor = GridBagConstraints.WEST;
	buttonPanel.add(editPanel, gbc);

	gbc.gridx = 1;
	gbc.anchor = GridBagConstraints.EAST;
	buttonPanel.add(connectPanel, gbc);

	Object spacer = null;
	
	bc.gridx = 0;
	bc.gridy = row;
	// With weighty 0.0 the button row keeps its height, so the grid row (weighty 1.0) takes any
	// extra vertical space.
	bc.fill = GridBagConstraints.HORIZONTAL;
	bc.weightx = 1.0;
	bc.weighty = 0.0;
	add(buttonPanel, bc);
	row++;

    // add the instructions:
    directions = new VBoxedMultiLineLabel(resource.getText ("<esc>         cancels change\n<F2>            insert mode\n<return>    complete change\n<any key> replace mode"));

    bc.gridx = 0;
    bc.gridy = row;
    bc.fill = GridBagConstraints.HORIZONTAL;
    bc.gridwidth = 3;
    bc.weightx = 1.0;
    add(directions,bc);
    row++;

	// The default size for Hosts:
	setSize(getPreferredSize());
    }

    // Paint the dirty bit to signal a pending change:
    public void setDirty() {
	setImage(dirtyImage);
    }

    public void applyPreference() {
	    if (hgrid.changed) {
			// getHosts collects names through a Hashtable, so duplicate names are stored once and
			// the stored order need not match the grid.
			StringVector allSystems = hgrid.getHosts();
	    	vup.setStringListPreference("hostsAll", allSystems);

			StringVector connectedSystems = hgrid.getConnectedHosts();
	    	vup.setStringListPreference("hostsConnected", connectedSystems);
    	}
	
 		// Paint now unset.
    	setImage(VMPreferencePanel.blankImage);
    }

    public void resetPreference() {
	    hgrid.setFromPreference();
	
	    setImage(VMPreferencePanel.blankImage);
    }

    public void closePreference() {
	// Currently does nothing
    }

    public String toString() {
	StringBuffer sb = new StringBuffer();

	sb.append("\n\nHosts:");
	return sb.toString();
    }

    //////////////////////////////////////////////////////////////////////
    // Implement the ActionListener interface
    //////////////////////////////////////////////////////////////////////

    public void actionPerformed(ActionEvent evt) {
	// Sources are matched by identity against each button; any other source is ignored.
	Object o = evt.getSource();

	if (o == addAllSys) {
	    hgrid.addNewRow();
	}
	else if (o == editAllSys) {
	    hgrid.editRow();
	}
	else if (o == deleteAllSys) {
	    hgrid.deleteRow();
	}
	else if (o == clearConnect) {
	    hgrid.clearAllConnected();
	}
	else if (o == markConnect) {
	    hgrid.markAllConnected();
	}
    }

    public Dimension getPreferredSize() {
	// Fixed size, also applied through setSize at the end of the constructor.
	return new Dimension(465, 375);
    }
}
