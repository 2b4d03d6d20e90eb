/*
 * Builds the form of a dialog that turns an unmounted volume into an Accelerator log device, with
 * a volume browser and a combo box of log device numbers. The constructor preselects any volume
 * passed in, filters the browser to eligible volumes, and asks the volume service for the
 * available device numbers. apply resolves the chosen name to volume properties, looking it up on
 * the server when it differs from the name captured at construction. It then sends a makeNFSLog
 * request carrying the volume id, the device number and the user id.
 */
package vrts.vm.voltasks;

import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VComboBox;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.util.StringUtil;
import vrts.vm.util.DGVolumeHier;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxExplorerBrowser;

/**
 * Content panel owned by MakeNfsLogDialog, which calls ok, apply and cleanup on it.
 */
class MakeNfsLogCP extends VxContentPanel {
    
    MakeNfsLogDialog dialog;
    /**
     * Volume to act on; null when none was preselected, and reassigned by apply when it looks the
     * chosen name up on the server.
     */
    VolumeProps      props;

    //
    // Explorer Browser
    //
    VxExplorerBrowser browser;

    VButton browse;

    //
    // Panel elements
    //
    Insets  captionInsets = new Insets( 2, 2, 2, 2 );

    //
    // name of volume
    //
    String    name = "";
    /**
     * Offers the device numbers the volume service reports as available, or only the default when
     * that query fails.
     */
    VComboBox device_number;

    //
    // new name
    //
    String newname;

    //
    // new mount point
    //
    String newmountpoint;

    //
    // Selection table
    //
    VxSelection selection;

    //
    // This constructs the panel
    //
    MakeNfsLogCP( MakeNfsLogDialog dialog, VolumeProps props ) {
	super( dialog );
	this.dialog = dialog;
	this.props  = props;

	// With no preselected volume, name stays empty and newmountpoint stays null.
	if( props != null ) {
	    name = props.getName();
	    newmountpoint = props.mountPoint;
        }

	//
	// Create selection object
	//
        selection = new VxSelection();

        //
        // Preselect the given volume, if any
        //
	if( props != null ) {
	    selection.setSelection( -1, props );
        }

        //
        // Create filter for hierarchy
        //
        DGVolumeHier hier = new DGVolumeHier() {
            // Hides volumes that are changing layout, already mounted or already an NFS log; disk
            // groups and other nodes always pass.
            public boolean includeNode( VxPropsGuiObject prop,
                VxPropsGuiObject parent ) {
                if( prop instanceof VolumeProps ) {
                    VolumeProps props = (VolumeProps) prop;
                    if( props.changingLayout() ) {
                        return false;
                    }
                    //
                    // If this is aready a mounted  volume, skip.
                    //
                    if( props.mountPoint != null )
                        return false;

                    //
                    // If this is  a  NFSlog volume, skip.
                    //
                    if( props.isNFSlog() )
                        return false;

                }
                return true;
            }

            // Selectable nodes follow the same rule; includeNode ignores its parent argument, so
            // passing null is fine.
            public boolean selectNode( VxPropsGuiObject prop ) {
                return includeNode(prop, null);
            }
        };
        //
	// Create explorer browser to browse volumes
	//
        browser = new VxExplorerBrowser(
            selection,
            hier,
            VxSelectPolicy.VXSELECT_NONE_SINGLE,
            dialog,
            this,
            resource.getText( "Volume Name:" ),
            VMGuiUtil.getBrowseFieldLength(),
            0,
            0,
            // browse dialog title
            resource.getText( "Browse Volumes" ),
            // browse dialog prompt
            resource.getText( "Select a volume to make an Accelerator log device:" ),
            false,
            "Accelerator Make Log",
            VmBrand.getVmBrand() );
        browser.setObjectName( resource.getText( "Volumes" ) );
        // Same namespace value that apply passes to findObjectProps.
        browser.setNamespace( 2 );

	Hashtable params = new Hashtable();
	params.put( "task", "nfs_available" );

	// Fallback list of one number, which is also the combo's initial choice; it stays in place if
	// the query below throws.
	String     defnum = "1";
	String[]   avail = { defnum };
	try {
	    Volume volService = session.services.volumeService;
	    Hashtable map = volService.invoke( params );
	    avail = ( String[] ) map.get( "available" );
	} catch (Exception e) {
	    // The error is reported but construction goes on, so the panel still opens with the
	    // default list.
	    showError(resource.getText( "Make Accelerator Log" ), e);
	    
	}
	device_number = placeLabelAndComboBox( "Log Device Number:", avail,
	    defnum, 2, 0, 2, null, 0 );
	device_number.setName( "Log Device Number:" );

	//
	// Validate and we r set
	//
        validate();
    }

    //
    // Do Ok action
    //
    public boolean ok() {
        // OK and Apply run the same validation and the same request.
        return apply();
    }

    //
    // Do apply action
    //
    public boolean apply() {
	String s = null;

        // processSelection returning false aborts before any checks or server calls.
        if( browser.processSelection( true ) == false )
            return false;

        // Only the first selected volume is used; with nothing selected s stays null.
        Vector selProps = selection.getSelectionProperties();
        if( selProps.size() > 0 ) {
            VolumeProps prop = (VolumeProps) selProps.elementAt(0);
            s = prop.getFullName();
        }

        //
        // check to see if  the field has value.
        //
	String volname = StringUtil.stripWhite( s );

        VFrame parent = VGuiUtil.getVFrameParent( this );

	if( volname == null || volname.equals("") ) {
	    VWarningDialog warningDialog = new VWarningDialog( parent,
		resource.getText( "Accelerator Make Log" ),
		resource.getText( "Specify a volume name." ) );

	    warningDialog.setVisible( true );
	    return false;
	}

	// The combo's text is sent as the device number without further checks.
	String devnum = device_number.getText();

	//
	// If we dont have the volumes  already  specified, we have to
	// browse and search again.
	//
	Object errorArgs[] = new Object[1];

	// Resolves the volume again whenever the chosen name differs from the one captured at
	// construction. name comes from getName while volname comes from getFullName, so the two
	// strings must match exactly for the preselected props to be reused. Example: opened on one
	// volume and then browsed to a different one, the names differ and the server lookup runs.
	if( name == null || ( volname != null && !(	name.equals( volname ) )
	    ) ) {
	    try {
		props = (VolumeProps)session.vmServer.findObjectProps(
		    volname, 2 );
	    } catch( VxNameNotUniqueException e1 ) {
	        // A name that matches several objects gets its own warning instead of the generic
	        // error.
	        VWarningDialog dialog;
                String message = resource.getText( "Cannot find {0}, " +
                        "name is not unique" );
                errorArgs[0] = volname;
                dialog = new VWarningDialog( parent,
                        resource.getText("Accelerator Make Log"),
			MessageFormat.format( message, errorArgs ));
                dialog.setVisible( true );
		return false;
	    } catch( Exception e1 )  {
		// The wait cursor set by the dialog's okAction is cleared before the error is shown.
		setWaitCursor(false);
	        showError(resource.getText( "Accelerator Make Log" ), e1);
		return false;
	    }
	}

	// Reached only when the server lookup returned nothing, because an empty name always differs
	// from a non-empty volname and forces the lookup.
	if( props == null ) {
            VWarningDialog dialog;
            // Cannot find {0}.
            String message = resource.getText( "Cannot find {0}." );
            errorArgs[0] = volname;
            dialog = new VWarningDialog( parent,
                    resource.getText("Accelerator Make Log"),
                    MessageFormat.format( message, errorArgs ));
            dialog.setVisible( true );
	    return false;
	}

	Vector v = new Vector();
	v.addElement( props );

	boolean success = false;
	Volume volservice = session.services.volumeService;
	try {
	    // The request names the task and carries the volume id, the chosen device number and the
	    // session's user id.
	    Hashtable params = new Hashtable();
	    params.put( "task", "makeNFSLog" );
	    params.put( "id", props.id );
	    params.put( "devnum", devnum );

	    // add user=<user-domain> to parameters
	    params.put( "who", session.getVxUserId() );

	    volservice.invoke( params );
	    // success becomes true only if invoke returns without throwing.
	    success = true;
        } catch (Exception e) {
	    setWaitCursor(false);
	    showError(resource.getText( "Accelerator Make Log" ), e);
	}
	return success;
    }

    //
    // Cleanup
    //
    public void cleanup() {
        // Called from the dialog's dispose; the null check keeps the browser from being cleaned up
        // twice.
        selection = null;
	if( browser != null  ) {
          browser.cleanup();
          browser = null;
        }
    }
}
