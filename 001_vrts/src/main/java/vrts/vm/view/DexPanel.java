/*
 * Preference page for three boolean display options. Each is a label-and-checkbox row whose state
 * starts from the saved preference. Any checkbox change marks the page dirty. applyPreference
 * writes back only the values that differ from the saved ones, and resetPreference reloads the
 * checkboxes from them. Applying sends no change notification.
 */
package vrts.vm.view;

import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingConstants;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VPanel;
import vrts.vm.MainForm;

public class DexPanel extends VMPreferencePanel implements ItemListener {

	private VCheckbox compressed;
	private VCheckbox projection;
	private VCheckbox sProjection;
	private VLabel compressedL;
	private VLabel projectionL;
	private VLabel sProjectionL;
	private GridBagConstraints bc = new GridBagConstraints();
	private VDialog dialog;
	private MainForm vmForm;
	
    
    /**
     * Adds rows 0 to 2 in order, advancing count after each. Each label goes in column 0 anchored
     * east, and its checkbox goes in column 1 anchored west.
     */
    public DexPanel(MainForm tVmForm, VDialog vDialog) {
        super();
 		setName("DexPanel");
		vmForm = tVmForm;
		dialog = vDialog;

        int count = 0;

		compressedL = new VLabel(resource.getText("Compress Display:"), SwingConstants.LEFT);
		bc.gridx = 0;
		bc.gridy = count;
		bc.anchor = GridBagConstraints.EAST;
		bc.gridwidth = GridBagConstraints.RELATIVE;
		add(compressedL, bc);
		compressed = new VCheckbox();
		compressed.addItemListener(this);
		// Links the label to its checkbox, as is done for the other two rows.
		compressedL.setCheckbox(compressed);
		// Initial state is the saved preference, so a freshly built page shows the stored values.
		compressed.setState(VPanel.vup.getBooleanPreference("dexCompressedDisplay"));
		bc.gridx = 1;
		bc.anchor = GridBagConstraints.WEST;
		bc.gridwidth = GridBagConstraints.RELATIVE;
		add(compressed, bc);
        
		count++;
					
		projectionL = new VLabel(resource.getText("Projection on Selection:"), SwingConstants.LEFT);
		bc.gridx = 0;
		bc.gridy = count;
		bc.anchor = GridBagConstraints.EAST;
		bc.gridwidth = GridBagConstraints.RELATIVE;
		add(projectionL, bc);
		projection = new VCheckbox();
		projection.addItemListener(this);
		projectionL.setCheckbox(projection);
		projection.setState(VPanel.vup.getBooleanPreference("dexProjection"));
		bc.gridx = 1;
		bc.anchor = GridBagConstraints.WEST;
		bc.gridwidth = GridBagConstraints.RELATIVE;
		add(projection, bc);
        
		count++;

		sProjectionL = new VLabel(resource.getText("Subdisk Projection:"), SwingConstants.LEFT);
		bc.gridx = 0;
		bc.gridy = count;
		bc.anchor = GridBagConstraints.EAST;
		bc.gridwidth = GridBagConstraints.RELATIVE;
		add(sProjectionL, bc);
		sProjection = new VCheckbox();
		sProjection.addItemListener(this);
		sProjectionL.setCheckbox(sProjection);
		sProjection.setState(VPanel.vup.getBooleanPreference("dexSubdiskProjection"));
		bc.gridx = 1;
		bc.anchor = GridBagConstraints.WEST;
		bc.gridwidth = GridBagConstraints.RELATIVE;
		add(sProjection, bc);
		
		count++;    
        
        this.setSize(this.getPreferredSize());
 
	}
 

    /**
     * Writes a key only when its checkbox differs from the stored value. For example, if only
     * Subdisk Projection was toggled, exactly one setBooleanPreference call is made. The dirty
     * marker is cleared afterwards even when nothing changed.
     */
    public void applyPreference() {
		if (VPanel.vup == null) {
			VPanel.vup = VUserPreference.getVUserPreference();
		}
		
		if (VPanel.vup.getBooleanPreference("dexCompressedDisplay") != compressed.getState()) {
            VPanel.vup.setBooleanPreference("dexCompressedDisplay", compressed.getState());
	    }
        
		if (VPanel.vup.getBooleanPreference("dexProjection") != projection.getState()) {
            VPanel.vup.setBooleanPreference("dexProjection", projection.getState());
	    }

		if (VPanel.vup.getBooleanPreference("dexSubdiskProjection") != sProjection.getState()) {
            VPanel.vup.setBooleanPreference("dexSubdiskProjection", sProjection.getState());
	    }

		setImage(VMPreferencePanel.blankImage);
       
	}


	/**
	 * Discards pending checkbox edits by reloading all three from the saved preferences, then
	 * clears the dirty marker.
	 */
	public void resetPreference() {
		compressed.setState(VPanel.vup.getBooleanPreference("dexCompressedDisplay"));
		projection.setState(VPanel.vup.getBooleanPreference("dexProjection"));
		sProjection.setState(VPanel.vup.getBooleanPreference("dexSubdiskProjection"));

		setImage(VMPreferencePanel.blankImage);
	}


	/**
	 * Reports the saved values, not the current checkbox states.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n\nDex:");
		sb.append("\n\tdexCompressedDisplay=").append(VPanel.vup.getBooleanPreference("dexCompressedDisplay"));
		sb.append("\n\tdexProjection=").append(VPanel.vup.getBooleanPreference("dexProjection"));
		sb.append("\n\tdexSubdiskProjection=").append(VPanel.vup.getBooleanPreference("dexSubdiskProjection"));
		return sb.toString();
	}
	
	
	/**
	 * This page opens no dialogs, so there is nothing to close.
	 */
	public void closePreference() {}
        
        
    /**
     * Shared by all three checkboxes. Any toggle, even one back to the saved value, marks the page
     * dirty until apply or reset clears it.
     */
    public void itemStateChanged(ItemEvent e) {
		setImage(dirtyImage);
    } 
        
}
