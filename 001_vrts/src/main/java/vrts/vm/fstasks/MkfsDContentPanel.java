/*
 * Builds the panel of extra mkfs settings and, when ok() is called, turns them into a
 * comma-separated option string appended to the StringBuffer it shares with the owning dialog. The
 * block-size list and the no-quota checkbox depend on fstype, which setFSType can change later,
 * refilling the list and updating the checkbox. On server OS type 4 the block-size widgets and the
 * checkbox are built but not placed, and makeFSBlockSizeArg returns null, so no bsize entry is
 * written. The extra-options field starts from the saved mkfsExtraOptions preference.
 */
package vrts.vm.fstasks;

import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VChoice;
import vrts.gui.widgets.VPanel;
import vrts.gui.widgets.VTextField;
import vrts.util.GraphicsUtil;
import vrts.vxfw.widgets.VxContentPanel;

//Content panel for local mkfs, includes block size, quota layout and extra options
class MkfsDContentPanel extends VxContentPanel implements ItemListener
{      
    /**
     * Shared with the caller; setValues appends to it and never clears it, so whatever it already
     * holds stays in front.
     */
    StringBuffer options;
    String fstype;

    //widgets
    VChoice bsize;
    VCheckbox noquota;
    VTextField extras;
    
    public MkfsDContentPanel (MkfsDetailsDialog pdg, String ft, StringBuffer opts) {
    	super(pdg);
    	options = opts;
    	fstype = ft; 
    	
    	//make panel
    	GridBagConstraints gridBagConstraints1;
    	
    	gridBagConstraints1 = new GridBagConstraints();
        setGridBagConstraints(gridBagConstraints1);
        Label bsizeLabel = new Label (resource.getText("Block Size:"), Label.RIGHT);
        reset (gridBagConstraints1);
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;        
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        // On server OS type 4 the label, choice and checkbox are still created but not placed, so
        // later calls on them still have objects to work on.
        if (session.getVxServerOS().type != 4) {
            placeComponent(bsizeLabel, gridBagConstraints1);	        
        }       

        reset (gridBagConstraints1);
        // A gridx of -1 is GridBagConstraints.RELATIVE, which puts the choice just after the label
        // in row 0.
        gridBagConstraints1.gridx = -1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        bsize = new VChoice ();
        // Must run after bsize exists and fstype is set, because it clears and refills the list
        // from fstype.
        setBsizeMenuItems ();
        if (session.getVxServerOS().type != 4) {
            placeComponent(bsize, gridBagConstraints1);        
        }
        reset (gridBagConstraints1);
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        noquota = new VCheckbox (resource.getText("Version 2 layout without quotas"), false);
        if (session.getVxServerOS().type != 4) {
            placeComponent(noquota, gridBagConstraints1);
        }

        //Extras
        Label extrasLabel = new Label (resource.getText("Extra Options:"), Label.RIGHT);
        reset (gridBagConstraints1);
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;        
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        placeComponent(extrasLabel, gridBagConstraints1);
        reset (gridBagConstraints1);
        gridBagConstraints1.gridx = -1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        String str = VPanel.vup.getStringPreference("mkfsExtraOptions");
        extras = new VTextField (str, 30);
        placeComponent(extras, gridBagConstraints1);
        // Sets the checkbox's enabled state for the starting fstype.
        setButtons ();
    }
    private void reset (GridBagConstraints g) {
        GraphicsUtil.GBConstraintsReset (g);
    }
    public void itemStateChanged (ItemEvent event) {      
    }   
    /**
     * The list is rebuilt, so any earlier block-size pick is lost when the type changes.
     */
    public void setFSType (String fst){
	fstype = fst;
	setBsizeMenuItems ();
	setButtons ();
    }
    /**
     * Index 0 is always the localized Default entry, and setValues reads index 0 as no bsize
     * option; vxfs gets the four sizes 1024 to 8192, any other type only 4096.
     */
    private void setBsizeMenuItems () {
        bsize.removeAll();
        bsize.addItem(resource.getText("Default"));
	if (fstype.equals("vxfs")){
	    bsize.addItem("1024");
	    bsize.addItem("2048");
	    bsize.addItem("4096");
	    bsize.addItem("8192");
        } else {
	    bsize.addItem("4096");
	}
    }
    /**
     * The fstype parameter is not used; the result depends only on the server OS, e.g. val 4096
     * gives bsize=4096.
     */
    public String makeFSBlockSizeArg (String fstype, String val) {
	if (session.getVxServerOS().type == 4) {
            return null; 
        }
	return "bsize="+val;
    }

   	
    //collect the selected values into the comma-delimited options
    private void setValues () {
        if (options == null) {
            options = new StringBuffer();
        }
	// Index 0 (Default) or -1 (no selection) writes no block-size option.
	int ix = bsize.getSelectedIndex();
	if (ix > 0) {
	    String opt = makeFSBlockSizeArg (fstype, bsize.getItem(ix));
	    if (opt != null) {
                options.append(opt);
	    }
        }
        
            // noquota is written only for vxfs, even if the box was ticked before the type
            // changed.
            if (fstype.equals("vxfs")) {
            	if (noquota.getState() == true) {
                    if (options.length() > 0) {
                        options.append(",");
                    }
            	    options.append("noquota");
                }
            	
            }
            String text = extras.getText();
            // Example: block size 2048, noquota ticked and extras "x=1" on vxfs give
            // bsize=2048,noquota,x=1.
            if (text != null && text.length() > 0) {
                if (options.length() > 0) {
                    options.append(",");
                }
                options.append(text);
            }
    }
    //noquota is only available for vxfs
    public void setButtons () {

        if(fstype.equals("vxfs")) {
        	noquota.setEnabled(true);
        }else {
        	noquota.setEnabled(false);
        }
    }
    /**
     * Restores the widgets only; the shared options buffer is not touched here.
     */
    public void reset () {
	extras.setText("");
        bsize.select(0);
        noquota.setState(false);
	
    }
    /**
     * Called from the dialog's OK handler; each call appends once more.
     */
    public void ok () {
	   setValues ();
    }

}
