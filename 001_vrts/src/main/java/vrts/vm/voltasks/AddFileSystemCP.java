/*
 * A form panel for a dialog that creates a file system on a volume. The constructor builds the
 * widgets and lays them out: a volume browser (non-modal) or a read-only volume name field
 * (modal), then a mount point field, a mount-at-boot checkbox and a group of file system type
 * checkboxes. It adds mount and newfs details buttons, and on OS type 4 with advfs installed it
 * also adds domain and fileset fields. itemStateChanged and actionPerformed keep these widgets in
 * step while the user edits, and setValues copies the form into the fs_* strings. In modal mode
 * ok() checks the form and writes the values into the caller's nvp; otherwise it calls apply(),
 * which checks the form, resolves the volume and calls the remote domain or volume service to
 * create the file system.
 */
package vrts.vm.voltasks;

import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.dividers.VBox;
import vrts.gui.util.VAlignment;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VTextField;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.util.Bug;
import vrts.util.OS;
import vrts.util.StringUtil;
import vrts.vm.fstasks.MkfsDetailsDialog;
import vrts.vm.fstasks.MountDetailsDialog;
import vrts.vm.util.DGVolumeHier;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxExplorerBrowser;

/**
 * The panel listens to its own buttons and type checkboxes. Its widget fields are read by
 * setValues into the fs_* strings, which ok and apply then check and send on.
 */
class AddFileSystemCP extends VxContentPanel implements ActionListener, ItemListener {

    /**
     * Starts true and is only re-read from the cluster service when isSol holds, so on other OS
     * types every inCluster branch runs as if clustered.
     */
    boolean inCluster = true;
	boolean	modal;
	AddFSDialog	dialog;
	VolumeProps	props;
	Properties	nvp;
	/**
	 * Passed to MountDetailsDialog, which writes the chosen options into it; actionPerformed
	 * copies any text into fs_mountoptions and then empties the buffer.
	 */
	StringBuffer	mnt_options;

	/**
	 * Shared with MkfsDetailsDialog in the same way as mnt_options, feeding fs_mkfsoptions.
	 */
	StringBuffer	mkfs_options;
	VCheckbox	ufs;
	VCheckbox	vxfs;
    VCheckbox   advfs;
	CheckboxGroup	FSGroup;
	VCheckbox	yes;
	VCheckbox	no;
	CheckboxGroup	autoMountGroup;
	VCheckbox	autoMount;
	VButton		browse;
	VButton		mountDetails;
	VButton		mkfsDetails;
	MountDetailsDialog mnt_details;
	MkfsDetailsDialog mkfs_details;
	VButton		fsDetails;
	VxSelection	selection;
	VTextField	mountPoint;
	VTextField	volumeName;
	VTextField	domainName;
	VTextField	fsetName;
	VFrame		frameParent;
	VxExplorerBrowser browser;
	String		fs_type;
	/**
	 * Empty unless nvp supplies fs_size; apply replaces it with the volume size for ufs and hfs.
	 */
	String		fs_size = "";
	String		fs_mountpoint;
	String		fs_automount;
	String		fs_mountoptions;
	String		fs_mkfsoptions;
    String		fs_domainName;
    String		fs_fset;
	String 		name;
    /**
     * Stays true if the licence query below throws, so vxfs is then selected by default.
     */
    boolean     hasVxFS = true;

	/**
	 * nvp entries override the name taken from props. An nvp fs_mountpoint only sets the field,
	 * which setValues later replaces with the mount point text box, so only props.mountPoint
	 * appears in the form.
	 */
	public AddFileSystemCP(AddFSDialog dialog, Properties nvp, VolumeProps props, boolean modal) {
		super(dialog);
        this.dialog = dialog;
        frameParent = VGuiUtil.getVFrameParent(dialog);

		this.nvp = nvp;
		this.modal = modal;
		this.props = props;

		GridBagConstraints constraints = new GridBagConstraints();
		String fmountpt = "";
		int os = session.getVxServerOS().type;
		// OS type 4 offers advfs/ufs instead of vxfs
		boolean isSol = os == 4;

		if (props != null) {
			name = props.getFullName();
			fmountpt = props.mountPoint;
		}

		if (nvp != null) {
			String tmpname = nvp.getProperty("name");
			if (tmpname != null)
				name = new String(tmpname);

			tmpname = nvp.getProperty("fs_size");
			if (tmpname != null)
				fs_size = new String(tmpname);

			tmpname = nvp.getProperty("fs_mountpoint");
			if (tmpname != null)
				fs_mountpoint = new String(tmpname);
		}

		selection = new VxSelection();

        {
        	
        	// Only isSol consults the cluster service; a RemoteException leaves inCluster at its
        	// default of true.
        	try {
        	    if (isSol) {
        		if ((session.services.clusterService.isInCluster()))
        	    	    inCluster = true;
        		else
                	    		inCluster = false;
        	    }    	    
            } catch (RemoteException e) {
            }
        }

		
		// Non-modal mode lets the user pick a volume, with the selection seeded from props when
		// given; modal mode shows the fixed name read-only.
		if (!modal) {
			if (props != null)
				selection.setSelection(-1, props);
			// includeNode drops any volume with an alert, and selectNode applies the same rule, so
			// alerted volumes can neither be listed nor chosen.
			DGVolumeHier data = new DGVolumeHier() {
				public boolean includeNode(VxPropsGuiObject p, VxPropsGuiObject root) { 
					if (p instanceof VolumeProps && ((VolumeProps)p).hasAlert())
						return false;
					return true; }
				public boolean selectNode(VxPropsGuiObject p) { 
					return includeNode(p, null);}
			};
			browser = new VxExplorerBrowser(selection, 
					data, VxSelectPolicy.VXSELECT_NONE_SINGLE, 
					dialog, this, 
							resource.getText("Volume Name:"), 
							VMGuiUtil.getBrowseFieldLength(), 0, 0,
							resource.getText("Browse Volumes"),
							resource.getText("Select a volume in which to add the file system:"),
					false, "AddFS", VmBrand.getVmBrand());
			browser.setObjectName(resource.getText("Volumes"));
			browser.setNamespace(2);
		} else {

			volumeName = placeCaption(
					resource.getText("Volume Name:"),0,0,-1, 
					0, 30, 
					name, null);
			volumeName.setEditable(false);
		}
		// Mount point
		
		int grid;
		// The same grid value is passed to placeCaption for the mount point and later for the
		// domain and fileset captions.
		if (modal)
		    grid = -1;
		else
		    grid = 1;
		mountPoint = placeCaption(
				resource.getText("Mount Point:"), 0, 2, grid,
				0, 30, 
				fmountpt, new Insets(8, 0, 0, 0));

		// Mount At Boot option
		constraints.gridx = 1;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(4,0,0,0);
		// Checked by default; reset() sets it back to checked.
		autoMount = new VCheckbox(resource.getText("Mount at Boot"), true);
		placeComponent(autoMount, constraints);

		// File System Type
		VContentPanel fstypePanel = new VContentPanel();
		VBox fsbox = new VBox(fstypePanel, resource.getText("FS Type"), 
				VAlignment.ALIGNMENT_LEFT);
		FSGroup = new CheckboxGroup();

        // On isSol, advfs appears only when installed and ufs only outside a cluster; otherwise
        // vxfs is added together with a second checkbox labelled with the server's default fs,
        // which is held in the ufs field.
        if (isSol) {
          if (dialog.advfsInstalled) {
              advfs = new VCheckbox("advfs",
                      FSGroup, false);
		advfs.addItemListener(this);
          }
          if(!inCluster){
		ufs = new VCheckbox("ufs", 
                      FSGroup, false);
		ufs.addItemListener(this);
          }
	} else {
		vxfs = new VCheckbox("vxfs", 
                      FSGroup, false);
		vxfs.addItemListener(this);
		
		String defaultfs = session.services.defaultfs;
		ufs = new VCheckbox(defaultfs, 
                     FSGroup, false);
		ufs.addItemListener(this);
	}
	
	// Any exception is ignored and hasVxFS keeps its previous value.
	try {
            hasVxFS = session.vmServer.hasVxFSLicense();
        } catch (Exception e) {
        }

        // Initial choice: a licensed non-isSol server selects vxfs; an unlicensed one disables
        // vxfs and selects the default fs; isSol outside a cluster selects ufs; isSol in a cluster
        // selects advfs when it is installed.
        if (hasVxFS && !isSol) {
	    vxfs.setState(true);
	} else if (!isSol) {
	    vxfs.setEnabled(false);
	    ufs.setState(true);

	} else  {
            if(!inCluster)
	    {
                if (dialog.advfsInstalled)
	        advfs.setState(false);

	        ufs.setState(true);
	    }    
	    else
	    {
                if (dialog.advfsInstalled)
	        advfs.setState(true);
	    }

        }
        
        GridBagConstraints fpc = new GridBagConstraints();
		fpc.gridx = 0;
		fpc.gridy = GridBagConstraints.RELATIVE;
		fpc.gridwidth = GridBagConstraints.REMAINDER;
		fpc.anchor = GridBagConstraints.WEST;
        fpc.fill = GridBagConstraints.NONE;

        // Order inside the type box: the default fs before vxfs on other OS types, advfs before
        // ufs on isSol.
        if (!isSol) {
                fstypePanel.placeComponent(ufs,fpc);
        } else {
            if (dialog.advfsInstalled)
                fstypePanel.placeComponent(advfs,fpc);
            
            if(!inCluster){
                fpc.gridy = GridBagConstraints.RELATIVE;
                fpc.anchor = GridBagConstraints.NORTHWEST;
                fstypePanel.placeComponent(ufs,fpc);
	}
        }
        
        fpc.gridy = GridBagConstraints.RELATIVE;
        fpc.anchor = GridBagConstraints.NORTHWEST;
        // Re-reads the OS type, which is the same test as !isSol, so vxfs is placed only where it
        // was created.
        if (session.getVxServerOS().type != 4) {
                fstypePanel.placeComponent(vxfs,fpc);
        }
        
        // Non-modal layout puts the type box in column 2 spanning two rows beside the mount
        // fields; modal layout stacks it below in column 1.
        constraints.gridy = 2;
        constraints.gridx = 2;
        constraints.gridheight = 2;
        constraints.anchor = GridBagConstraints.EAST;
        if (modal) {
            constraints.gridy = GridBagConstraints.RELATIVE;
            constraints.gridx = 1;
            constraints.anchor = GridBagConstraints.WEST;
        }
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        placeComponent(fsbox, constraints);

		// Mount details
		mountDetails = new VButton(resource.getText("Mount Details..."));
		constraints.gridx = 1;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.NORTHEAST;
        constraints.insets = new Insets(4,0,0,0);
		mountDetails.addActionListener(this);
		mountDetails.setActionButtonParticipation(true);
		placeComponent(mountDetails, constraints);

        // The newfs details button is always built unless isSol has advfs installed; in that case
        // it exists only outside a cluster, so clustered advfs setups have no mkfsDetails.
        if (!isSol || !dialog.advfsInstalled) {

		// Mkfs details
		mkfsDetails = new VButton(resource.getText("Newfs Details..."));
		mkfsDetails.addActionListener(this);
		mkfsDetails.setActionButtonParticipation(true);
		placeComponent(mkfsDetails, constraints);
        } else {
            if(!inCluster){

            mkfsDetails = new VButton(resource.getText("Newfs Details..."));
            mkfsDetails.addActionListener(this);
            mkfsDetails.setActionButtonParticipation(true);
            placeComponent(mkfsDetails, constraints);
            }
            
            // Domain Name and Fileset

            String CdomainName=null;
            // Inside a cluster the domain is prefilled from getDefaultDomainName; outside a
            // cluster it starts empty and read-only until advfs is chosen in itemStateChanged.
            if(inCluster)
                CdomainName = getDefaultDomainName();
            domainName = placeCaption(
                resource.getText("Domain Name:"), 0, 12, grid,
                0, 30, CdomainName, null);
            domainName.setBackground(Color.white);
            domainName.setForeground(Color.black);    
            
		    if(!inCluster)
	        domainName.setEditable(false);
		    else
		    domainName.setEditable(true);
            
            fsetName = placeCaption(
                resource.getText("Fileset:"), 0, 14, grid,
                0, 30, null, null);
            fsetName.setBackground(Color.white);
            fsetName.setForeground(Color.black);
            if(!inCluster) {
	        fsetName.setEditable(false);
            } else {
                fsetName.setEditable(true);
            }
        }
        
	}
    /**
     * domainName exists only when isSol has advfs installed, so this setter works only in that
     * layout.
     */
    void updateDomainName(String value) {
	domainName.setText(value);
    }

    /**
     * fsetName is created alongside domainName, so the same layout rule applies.
     */
    void updateFsetName(String value) {
        fsetName.setText(value);
    }
    /**
     * volumeName is only built in modal mode; in non-modal mode this field is null.
     */
    void updateVolumeName(String value) {
	volumeName.setText(value);
    }

    /**
     * Reads advfs's current state rather than the event, so it gives the same result for select
     * and deselect events. Choosing advfs unlocks domain and fileset, clears the fileset and
     * refills the default domain; choosing another type clears both and, outside a cluster, locks
     * them again. Outside a cluster the newfs button is disabled only while advfs is chosen.
     */
    public void itemStateChanged(ItemEvent e) {
	if (dialog.advfsInstalled) {
	    if(advfs.getState()==true) {
	        if (!inCluster) {
	            mkfsDetails.setEnabled(false);
	        }
	        domainName.setEditable(true);
	        fsetName.setEditable(true);
	        
	        fsetName.setText(null);
	        domainName.setText(getDefaultDomainName());
	    } else {
	        
	        fsetName.setText(null);
	        domainName.setText(null);
	        if (!inCluster) {
	            mkfsDetails.setEnabled(true);
	            domainName.setEditable(false);
	            fsetName.setEditable(false);
	        }
	    }
	} else {
	    mkfsDetails.setEnabled(true);
	}
    }
    
    /**
     * Walks the domain list as strings and stops at the first entry whose text does not contain
     * "root". That entry's text before the first ':' is returned. Example: ["root_x:a", "usr_y:b"]
     * skips the first and returns "usr_y". An empty list, or one where every entry contains
     * "root", gives null, and so does any exception, including a null list.
     */
    public String getDefaultDomainName() {
        try {

            Vector domains;
            domains = session.services.domainService.getDomains();
            String dom_str=null;
            if(!domains.isEmpty()) {
                Enumeration vEnum = domains.elements();
                int index=0;
                String token = null;
                while( vEnum.hasMoreElements()) {
                    token = vEnum.nextElement().toString();
                    index = token.indexOf("root");
                    if(index<0)
                        break;
                }
                if(index<0) {
                    // A token with no ':' is returned whole.
                    StringTokenizer stkn = new StringTokenizer(token,":");
                    dom_str = stkn.nextToken();
                }
            }
	    return dom_str;
            
        } catch (Exception e) {
            return null;
        }
    }

	// Called when an action is performed on this component
	public void actionPerformed(ActionEvent ae) {
		// Read before the source check so both details dialogs get the currently selected type.
		String working_fstype = FSGroup.getSelectedCheckbox().getLabel();
        VFrame vparent = VGuiUtil.getVFrameParent(this);

		if (ae.getSource() == mountDetails) {

			// Mount Details...
			dialog.setWaitCursor(true);
			// Each details dialog is built once and reused; only its fs type is refreshed on later
			// clicks.
			if (mnt_details == null) {
				if (mnt_options == null)
					mnt_options = new StringBuffer();
				mnt_details = new MountDetailsDialog(
								vparent, working_fstype, mnt_options);
			}
			mnt_details.setFSType(working_fstype);
			// show the dialog if not already shown
			mnt_details.setVisible(true);
			dialog.setWaitCursor(false);
			// The buffer is read as soon as setVisible returns. Because it is emptied after
			// copying, an unchanged later visit leaves the earlier fs_mountoptions in place.
			if (mnt_options != null && mnt_options.length() > 0) {
				// options were changed
				fs_mountoptions = mnt_options.toString();
				mnt_options.setLength(0);
			}


		} else if (ae.getSource() == mkfsDetails) {

			// Mkfs Details...
			dialog.setWaitCursor(true);
			if (mkfs_details == null) {
				if (mkfs_options == null)
					mkfs_options = new StringBuffer();
				mkfs_details = new MkfsDetailsDialog(
								vparent, working_fstype, mkfs_options);
			}
			mkfs_details.setFSType(working_fstype);
			// show the dialog if not already shown
			mkfs_details.setVisible(true);
			dialog.setWaitCursor(false);
			// Same copy-then-clear handling as for mount options, feeding fs_mkfsoptions.
			if (mkfs_options != null && mkfs_options.length() > 0) {
				// options were changed
				fs_mkfsoptions = mkfs_options.toString();
				mkfs_options.setLength(0);
			}
		}

	}

	/**
	 * Type preference on reset is vxfs if licensed and present, then advfs, then ufs. Domain and
	 * fileset text is not cleared here.
	 */
	public void reset() {
		mountPoint.setText("");
        if (hasVxFS && vxfs != null) {
            FSGroup.setSelectedCheckbox(vxfs);
        } else if (advfs != null) {
            FSGroup.setSelectedCheckbox(advfs);
        } else {
            FSGroup.setSelectedCheckbox(ufs);
        }
		autoMount.setState(true);
		
		// Dropping the dialog makes the next click build a new one, while the option buffers are
		// kept; mkfs_details is dropped only outside a cluster.
		mnt_details = null;
        if(!inCluster)
            mkfs_details = null;
	}

	/**
	 * Called by ok in modal mode and twice by apply. Domain and fileset are read only for advfs,
	 * so for other types fs_domainName and fs_fset keep whatever they held before.
	 */
	private void setValues() {
		fs_mountpoint = mountPoint.getText().trim();

		if (autoMount.getState()) {
			fs_automount = "Yes";
		} else {
			fs_automount = "No";
		}

		fs_type = FSGroup.getSelectedCheckbox().getLabel();
		if( fs_type.equals("advfs")) {
	        fs_domainName = domainName.getText().trim();
		    fs_fset = fsetName.getText().trim();
		}
		
	}
    // Returns true if s has characters that are invalid in advfs names.
    public boolean hasInvalidCharacters(String s){
        // Space, tab, '/', '#', ':', '*' and '?' are rejected; for example "my set" is caught at
        // the space. An empty string has none, so emptiness is checked separately by the callers.
        char arr[] = {' ', '\t', '/', '#', ':', '*', '?'};
        boolean found = false;
        for(int i=0; i < arr.length; i++){
            if(s.indexOf(arr[i]) >= 0){
                found = true;
                break;
            }
        }
        return found;
    }
    

	/**
	 * In modal mode every failed check shows a warning and stores "applied"="false" in nvp without
	 * returning early. Processing continues, all values are written to nvp and true is returned.
	 * Non-modal mode defers to apply(), which stops at the first failure.
	 */
	public boolean ok() {
        if (Bug.DEBUGTEST) {
            Bug.test("OK pressed");
        }
		if (modal) {
			setValues();
            if(fs_type.equals("advfs")) {
    	        // setValues has just read both advfs fields, so these strings are non-null here.
    	        if( fs_domainName.equals("")) {
    	            new VWarningDialog(frameParent,VxDialogUtil.createDialogTitle(
		        session.server.getHostName(),
		        resource.getText("New FileSystem")),
		        resource.getText("Specify a domain name.")).setVisible(true);
		            nvp.put("applied", "false");
    	        }
                if ( fs_fset.equals("")) {
    	            new VWarningDialog(frameParent,VxDialogUtil.createDialogTitle(
		        session.server.getHostName(),
		        resource.getText("New FileSystem")),
		        resource.getText("Specify a fileset.")).setVisible(true);
		            nvp.put("applied", "false");
	            }
                // The fileset character check runs only when the domain name passes its own
                // character check.
                if (hasInvalidCharacters(fs_domainName)){
                    new VWarningDialog(frameParent,
                               VxDialogUtil.createDialogTitle(
                               session.server.getHostName(),
                               resource.getText("New FileSystem")),
                               resource.getText("Invalid character(s) in domain name.")).setVisible(true);
                    nvp.put("applied", "false");
                }

                else
                  if (hasInvalidCharacters(fs_fset)){
                      new VWarningDialog(frameParent,
                               VxDialogUtil.createDialogTitle(
                               session.server.getHostName(),
                               resource.getText("New FileSystem")),
                               resource.getText("Invalid character(s) in fileset name.")).setVisible(true);
                      nvp.put("applied", "false");
                  } 
                 
                // A RemoteException from the lookup is ignored, so the duplicate-fileset warning
                // is simply skipped.
                try {
                      if(session.services.domainService.isFsetInDomain(
                                     fs_fset, fs_domainName)) {
                              new VWarningDialog(frameParent,
                              VxDialogUtil.createDialogTitle(
                              session.server.getHostName(),
                              resource.getText("New FileSystem")),
                              resource.getText("Fileset")+" "+fs_fset+" "+
                              resource.getText("currently exists in AdvFS domain") + " "+fs_domainName +"\n"+
                              resource.getText("Please choose another file set name")).setVisible(true);
                              nvp.put("applied", "false");
                      }
                       
                 } catch(RemoteException e) {}
                
            }
            fs_mountpoint = StringUtil.stripWhite( fs_mountpoint );
		
			// The mount point is checked only when mounting at boot; its first character must
			// match the server's file separator, so "/mnt" passes with "/" and "mnt" fails.
			if (fs_automount.equals("Yes")) {
				if ("".equals(fs_mountpoint)) {
					new VWarningDialog(frameParent,VxDialogUtil.createDialogTitle(
		                                                        session.server.getHostName(),
					resource.getText("New FileSystem")),
		                        resource.getText("Specify a mount point.")).setVisible(true);
					nvp.put("applied", "false");
				}  else {
					char ch = fs_mountpoint.charAt(0);
					OS os = session.getVxServerOS();				
					if (ch != os.fileSeparator.charAt(0)) {
						String msg = resource.getText( "The mount point must start with a {0}." );
						Object args[] = {os.fileSeparator};
						new VWarningDialog(frameParent,VxDialogUtil.createDialogTitle(
							session.server.getHostName(),
							resource.getText("New FileSystem")),
							MessageFormat.format(msg, args)).setVisible(true);
						nvp.put("applied", "false");
					}
				}
			}

            // Type, automount flag and mount point are always written; domain, fileset and the two
            // option strings only when non-null.
            nvp.put("fs_type",fs_type);
			nvp.put("fs_automount", fs_automount);
			nvp.put("fs_mountpoint", fs_mountpoint);
            if ( fs_domainName !=null )
                nvp.put("fs_domainName",fs_domainName);
            if ( fs_fset != null )
                nvp.put("fs_fset",fs_fset);
			if (fs_mountoptions != null)
				nvp.put("fs_mountoptions", fs_mountoptions);
			if (fs_mkfsoptions != null)
				nvp.put("fs_mkfsoptions", fs_mkfsoptions);
			return true;
		} else
			return apply();
	}

	/**
	 * Resolves the volume name, checks the mount point, looks up the volume's properties, asks for
	 * confirmation if the volume is open, then checks advfs fields or creates a plain file system.
	 * Each failure returns false at once.
	 */
	public boolean apply() {
		setValues();
	
		String fullname = "";

		if (modal) {
		    fullname = volumeName.getText();
		}
		else {
			// A false result from the browser aborts before any other check runs.
			if (!browser.processSelection(true))
				return false;

	            // One item only
				
			Vector dgproplist = selection.getSelectionProperties();
			// Only the first selected volume is used.
			if (dgproplist.size() > 0) {
				fullname = ((VolumeProps)dgproplist.elementAt(0)).getFullName();
			}
		}

		// Make sure volume name was entered
		VolumeProps	volprops;

		// A null or blank name stops here with a warning.
		String volname = StringUtil.stripWhite( fullname );
		if (volname == null || volname.equals("")) {
			new VWarningDialog(frameParent,VxDialogUtil.createDialogTitle(
                                                        session.server.getHostName(),
			resource.getText("New FileSystem")),
                        resource.getText("Specify a volume name.")).setVisible(true);
			nvp.put("applied", "false");
			return false;
		}
		String msg;
		Object args[] = new Object[1];
		if (fs_automount.equals("Yes")) {
			fs_mountpoint = StringUtil.stripWhite( fs_mountpoint );
			if ("".equals(fs_mountpoint)) {
				new VWarningDialog(frameParent,VxDialogUtil.createDialogTitle(
                                                        session.server.getHostName(),
				resource.getText("New FileSystem")), 
				resource.getText("Specify a mount point.")).setVisible(true);
				nvp.put("applied", "false");
				return false;
			}  else {
				char ch = fs_mountpoint.charAt(0);
				OS os = session.getVxServerOS();
				if (ch != os.fileSeparator.charAt(0)) {
						msg = resource.getText( "The mount point must start with a {0}." );
						args[0] = os.fileSeparator;
						new VWarningDialog(frameParent,VxDialogUtil.createDialogTitle(
							session.server.getHostName(),
							resource.getText("New FileSystem")),
							MessageFormat.format(msg, args)).setVisible(true);
						nvp.put("applied", "false");
						return false;	
					}
			}
		}

		// When the volume differs from the one the panel was opened with, or none was given, its
		// properties are fetched by name and cached in props. An ambiguous name, a lookup
		// exception or a null result each stop with a warning or a Bug.fail report.
		if (name == null || (volname != null && !name.equals(volname))) {
			// No props or different props - look up name.

                        try {
	                    volprops = (VolumeProps)session.vmServer.findObjectProps(
				volname, 2);
	                    props = volprops;
                        } catch (VxNameNotUniqueException e) {
			    msg = resource.getText( "Cannot find {0}, name is not unique" );
			    args[0] = volname;
			    new VWarningDialog(frameParent,VxDialogUtil.createDialogTitle(
                                                        session.server.getHostName(),
			            resource.getText("New File System")),
			            MessageFormat.format(msg, args)).setVisible(true);
                        return false;
                        } catch (Exception e) {
                            Bug.fail(e + "New FS");
                            return false;
                        }

		       	if (volprops == null) {
			    msg = resource.getText( "Cannot find {0}" );
			    args[0] = volname;
			    new VWarningDialog(frameParent,VxDialogUtil.createDialogTitle(
                                                        session.server.getHostName(),
			            resource.getText("New File System")),
			            MessageFormat.format(msg, args)).setVisible(true);

				return false;
			}

		} else {
			volprops = props;
                	volname = name;
		}

		Volume volobj = session.services.volumeService;

		// Create the file system

        setValues();

		// ufs and hfs take their size from the volume, for example a volume size of 2048 becomes
		// "2048"; other types keep fs_size from nvp or the empty default.
		if (fs_type.equals("ufs") || fs_type.equals("hfs")) {
			fs_size = Long.toString(volprops.size);
		}

		try {
			// Only a "Yes" answer lets creation go on an open volume; any other answer marks nvp
			// as not applied.
			if (volobj.isOpen(volprops.id)) {
                VFrame vparent = VGuiUtil.getVFrameParent(this);
				msg = resource.getText(
					"Volume is currently open.( {0} )\n\nDo you want to continue ?" );
				args[0] = volname;
				VQuestionDialog dlg = new VQuestionDialog(vparent,VxDialogUtil.createDialogTitle(
                                                        session.server.getHostName(),
					resource.getText("New File System")),
					MessageFormat.format(msg, args)
				);
                dlg.showHelp(false);
                dlg.setVisible(true);
				if (!dlg.isYes()) {
				nvp.put("applied", "false");
				return false;
				}
			}

			// advfs checks run in this order: fileset empty, fileset characters, domain
			// characters, domain empty, then the remote check that the fileset is not already in
			// the domain. Only then is addFileSet called, and neither fs_size nor the newfs
			// options are passed to it.
			if (fs_type.equals("advfs")) {
			    // setValues sets fs_fset for advfs, so the equals call runs on a non-null string.
			    if (fs_fset.equals("") || fs_fset == null) {
			        new VWarningDialog(frameParent,VxDialogUtil.createDialogTitle(
		                session.server.getHostName(),
		                resource.getText("New FileSystem")),
		                resource.getText("Specify a fileset.")).setVisible(true);
		                nvp.put("applied", "false");
		            return false;
			    }
			    if (hasInvalidCharacters (fs_fset)){
				new VWarningDialog(frameParent,
					VxDialogUtil.createDialogTitle(
					session.server.getHostName(),
					resource.getText("New FileSystem")),
					resource.getText("Invalid character(s) in file set name.")).setVisible(true);
				nvp.put("applied", "false");
				return false;
			    }
                 			    
                if (hasInvalidCharacters(fs_domainName)){
                    new VWarningDialog(frameParent,
                               VxDialogUtil.createDialogTitle(
                               session.server.getHostName(),
                               resource.getText("New FileSystem")),
                               resource.getText("Invalid character(s) in domain name.")).setVisible(true);
                    nvp.put("applied", "false");
                    return false;
                }
                
                if (fs_domainName == null || fs_domainName.equals("")) {
                    new VWarningDialog(frameParent,VxDialogUtil.createDialogTitle(
	                session.server.getHostName(),
	                resource.getText("New FileSystem")),
	                resource.getText("Specify a domain name.")).setVisible(true);
	                nvp.put("applied", "false");
	            return false;
                }    
                if (session.services.domainService.isFsetInDomain(
                                     fs_fset, fs_domainName)) {
                  new VWarningDialog(frameParent,VxDialogUtil.createDialogTitle(
                  session.server.getHostName(),
                  resource.getText("New FileSystem")),
                  resource.getText("Fileset")+" "+fs_fset+" "+
                  resource.getText("currently exists in AdvFS domain") + " "+fs_domainName +"\n"+
                  resource.getText("Please choose another fileset name")).setVisible(true);
                  nvp.put("applied", "false");

			      return false; 		
			    }               
				 
                session.services.domainService.addFileSet(fs_domainName,fs_fset,
                                    volprops.id,
				    fs_mountpoint,
				    fs_automount.equals("Yes"),
				    fs_mountoptions,
				    session.getVxUserId());
			} else {

			// fs_type is the checkbox label, which may be the server's default fs name rather than
			// "ufs".
			volobj.addFileSystem(volprops.id,
				fs_type,
				fs_size,
				fs_mountpoint,
				fs_automount.equals("Yes"),
				fs_mountoptions,
				fs_mkfsoptions,
				session.getVxUserId());
			}
			return true;
        } catch (Exception e) {
			setWaitCursor(false);
			showError(resource.getText("New File System"), e);

			return false;
		}
	}

	/**
	 * In modal mode there is no browser, so only the references are cleared. After this, dialog
	 * and frameParent are null, so ok and apply can no longer show warnings.
	 */
	public void cleanup() {
		if (browser != null) {
		    browser.cleanup();
		    browser = null;
		}
		selection = null;
		frameParent = null;	
		mnt_details = null;
		mkfs_details = null;
		dialog = null;
	}
}
