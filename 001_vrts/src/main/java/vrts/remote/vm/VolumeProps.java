/*
 * Holds the properties of one volume and gives the GUI what it needs to show it: icon file names,
 * a property sheet, menus and an eight-column grid. getTitles, getSortPolicy, getColumnAlignment
 * and getGridInfo are index-aligned, so entry n in each one describes the same column. getState
 * and needsRepair test the state bit flags in the same priority order, while the icon choices and
 * the type tests read the type byte. getLun is the only method that calls the server, through the
 * session's maker service.
 */
package vrts.remote.vm;

import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VNumUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.util.Bug;
import vrts.vm.menus.VolumeMenu;
import vrts.vm.propsheets.VolumeDialog;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxPropertySheet;

public class VolumeProps
    extends VxPropsGuiObject
    implements Serializable {

    /**
     * Fixes the serialization identity, so both sides of a serialized transfer must use a class
     * with this same value.
     */
    static final long serialVersionUID = 6122481004873206459L;

    /**
     * Raw size, turned into display units by VNumUtil for grid column 1 and printed unconverted by
     * getProperties.
     */
    public long			size;
    public VxvmObjectId	id;
    public String		diskgroupname;
    public String		domainName;
    public String		name;
    /**
     * Overwritten as a side effect of every getLun call.
     */
    public String		lun;
    public String		mountPoint;
    /**
     * Bit set built from the State constants; several bits can be set at once, and getState
     * decides which one wins.
     */
    public byte			state;
    /**
     * Holds one of the Type constants; any other value shows as "-" in getType.
     */
    public byte			type;
    public byte			fstype;
    public byte			nummirrors;
    public byte			ncol;
    public int			stripe_size;
    public boolean		hassnap;
    public boolean		haslog;
    public boolean		alert;
    /**
     * Holds one of the NfsState constants and is checked for icons only after the RAID-5 and root
     * types.
     */
    public byte			nfslogState;
    public byte			nfslogDevice;


    // Volume Icons
    private static final String raidIcon         = "volRaidClosed.gif";
    private static final String bootIcon         = "volBootClosed.gif";
    private static final String volumeIcon       = "volumeClosed.gif";
    private static final String nfsLogEnabledIcon    = "nfsLog.gif";
    private static final String nfsLogDisabledIcon   = "nfsLogDisc.gif";


    // Volume Properties
    public static final byte    StateUninit   = 0x01,
                                StateStarted  = 0x02,
                                StateStopped  = 0x04,
                                StateDegraded = 0x08,
                                StateUnusable = 0x10;

    /**
     * Type codes kept in the type field; TypeUnknown and any unlisted value make getType return
     * "-".
     */
    public static final byte    TypeUnknown   = 0x00,
                                TypeRaid5     = 0x65, //101,
                                TypeStriped   = 0x66, //102,
                                TypeConcat    = 0x67, //103,
                                TypeStripedPro= 0x68, //104,
                                TypeConcatPro = 0x69, //105,
                                TypeRelayout  = 0x6A, //106,
                                TypeRoot      = 0x6B, //107
                                TypeMixed     = 0x6C; //108

    /**
     * Values for nfslogState, one at a time, not bit flags.
     */
    public static final byte    NfsStateNotLog      = 0, // no nfslog
                                NfsStateLogDisabled = 1, // nfslog inactive
                                NfsStateLogEnabled  = 2; // nfslog active

    /**
     * The volume's object id is the object this GUI wrapper stands for.
     */
    public final Object getObject() {
        return id;
    }

    /**
     * RAID-5 and root types take priority over NFS log state, so a root volume with an active log
     * still gets the boot icon.
     */
    public String getOpenIconFileName() {
        if (type == VolumeProps.TypeRaid5)
            return raidIcon;

        if (type == VolumeProps.TypeRoot)
            return bootIcon;

        if (nfslogState == NfsStateLogEnabled)
            return nfsLogEnabledIcon;

        if (nfslogState == NfsStateLogDisabled)
            return nfsLogDisabledIcon;

        return volumeIcon;
    }


    /**
     * Same decision order and result as getOpenIconFileName.
     */
    public String getItemIconFileName() {
        if (type == VolumeProps.TypeRaid5)
            return raidIcon;

        if (type == VolumeProps.TypeRoot)
            return bootIcon;

        if (nfslogState == NfsStateLogEnabled)
            return nfsLogEnabledIcon;

        if (nfslogState == NfsStateLogDisabled)
            return nfsLogDisabledIcon;

        return volumeIcon;
    }

    /**
     * Same decision order and result as getOpenIconFileName, so open, item and closed icons never
     * differ.
     */
    public String getClosedIconFileName() {
        if (type == VolumeProps.TypeRaid5)
            return raidIcon;

        if (type == VolumeProps.TypeRoot)
            return bootIcon;

        if (nfslogState == NfsStateLogEnabled)
            return nfsLogEnabledIcon;

        if (nfslogState == NfsStateLogDisabled)
            return nfsLogDisabledIcon;

        return volumeIcon;
    }

    /**
     * Same priority as the other icon methods, but it returns the property-sheet variants of each
     * icon.
     */
    public String getPropertyIconFileName() {
        if (type == VolumeProps.TypeRaid5)
            return "volRaidProp.gif";

        if (type == VolumeProps.TypeRoot)
            return "volBootProp.gif";

        if (nfslogState == NfsStateLogEnabled)
            return "nfsLogProp.gif";

        if (nfslogState == NfsStateLogDisabled)
            return "nfsLogDiscProp.gif";

        return "volumeProp.gif";
    }


    /**
     * The dialog gets this wrapper's session, so any actions it starts run against the same server
     * connection.
     */
    public VPropertySheet createPropertySheet (VFrame frame) {
        VxPropertySheet	view = new VolumeDialog (frame, this);
        view.setSession (getSession ());

        return view;
    }

    public VxObjectMenu changeSelectedMenu (VMenu menu,
        VxSelection objs,
        Component handler) {
        // The inherited menu is built once and reused; later calls only refresh its session in
        // case it has changed.
        if (objectMenu == null)
            objectMenu = new VolumeMenu (getSession ());
        else
            objectMenu.setSession (getSession ());

        objectMenu.changeMenu (menu, objs, handler);

        return objectMenu;
    }

    /**
     * Uses the same lazy creation as changeSelectedMenu, so both methods share a single
     * VolumeMenu.
     */
    public VPopupMenu getPopupMenu (VxSelection objs, Component handler) {
        if (objectMenu == null)
            objectMenu = new VolumeMenu (getSession ());
        else
            objectMenu.setSession (getSession ());

        return objectMenu.getPopupMenu (objs, handler);
    }

    /**
     * Column order here must match the cases in getGridInfo and the entries in getSortPolicy and
     * getColumnAlignment.
     */
    public Vector getTitles () {
        Vector titles = new Vector ();

        titles.addElement ("Obj: Name");
        titles.addElement ("Obj: Size");
        titles.addElement ("Obj: Mount Point");
        titles.addElement ("Obj: Domain Name");
        titles.addElement ("Obj: Disk Group");
        titles.addElement ("Obj: State");
        titles.addElement ("Obj: #Copies");
        titles.addElement ("Obj: Type");

        return titles;
    }

    /**
     * Class names of the comparators, one for each column; size and #Copies sort by number, and
     * state uses its own no-null alphabetic sort.
     */
    public Vector getSortPolicy () {
        Vector titles = new Vector ();

        titles.addElement ("vrts.gui.util.VAlphaColumnList");
        titles.addElement ("vrts.gui.util.VSizeColumnList");
        titles.addElement ("vrts.gui.util.VAlphaColumnList");
        titles.addElement ("vrts.gui.util.VAlphaColumnList");
        titles.addElement ("vrts.gui.util.VAlphaColumnList");
        titles.addElement ("vrts.gui.util.VAlphaNoNullColumnList");
        titles.addElement ("vrts.gui.util.VIntegerColumnList");
        titles.addElement ("vrts.gui.util.VAlphaColumnList");

        return titles;
    }

    public Vector getColumnAlignment () {
        Vector titles = new Vector ();

        titles.addElement ("ALIGNMENT_LEFT");
        titles.addElement ("ALIGNMENT_RIGHT");
        titles.addElement ("ALIGNMENT_LEFT");
        titles.addElement ("ALIGNMENT_LEFT");
        titles.addElement ("ALIGNMENT_LEFT");
        titles.addElement ("ALIGNMENT_LEFT");
        titles.addElement ("ALIGNMENT_RIGHT");
        titles.addElement ("ALIGNMENT_LEFT");

        return titles;
    }

    /**
     * Maps a column index from 0 to 7 to display text; any other index returns null. Mount point
     * and domain come back as "" when unset, but name and disk group can be null.
     */
    public String getGridInfo (byte displaySetting, int column) {
        switch (column) {
        case 0:
            return name;
        case 1:
            return VNumUtil.sizeToGridDisplayUnits (size, displaySetting);
        case 2:
            return getMountPoint ();
        case 3:
            return getDomainName ();
        case 4:
            return diskgroupname;
        case 5: {
                return getState ();
        }
        case 6:
            // A volume under relayout has no fixed copy count, so it shows "-"; otherwise the
            // signed byte is printed, so 3 gives "3".
            return (type ==
                VolumeProps.TypeRelayout ? "-"
                : Integer.toString (
                nummirrors));
        case 7:
            return getType ();
        }

        return null;
    }

    public String getMountPoint() {
        return (mountPoint == null? "": mountPoint);
    }

    public String getDomainName() {
        return (domainName == null? "": domainName);
    }

    /**
     * The first matching bit wins, in this order: uninit, stopped, degraded, unusable, started.
     * For example, state 0x0A (started and degraded) shows "Degraded", and 0 shows "-".
     */
    public String getState () {
        VGuiListResourceBundle	rb = VxClient.resource;

        if ((state & StateUninit) == StateUninit)
            return rb.getText ("Uninitialized");
        else if ((state & StateStopped) == StateStopped)
            return rb.getText ("Stopped");
        else if ((state & StateDegraded) == StateDegraded)
            return rb.getText ("Degraded");
        else if ((state & StateUnusable) == StateUnusable)
            return rb.getText ("Unusable");
        else if ((state & StateStarted) == StateStarted)
            return rb.getText ("Started");
        else
            return "-";
    }

    public String getType () {
        VGuiListResourceBundle	rb = VxClient.resource;

        switch (type) {
        case TypeRaid5:
            return rb.getText ("RAID-5");

        case TypeStriped:
            return rb.getText ("Striped");

        case TypeConcat:
            return rb.getText ("Concatenated");

        case TypeStripedPro:
            return rb.getText ("Striped Pro");

        case TypeConcatPro:
            return rb.getText ("Concatenated Pro");

        case TypeRelayout:
            return rb.getText ("Relayout");

        case TypeRoot:
            return rb.getText ("Root");

        case TypeMixed:
            return rb.getText ("Mixed");
        }

        return "-";
    }

    public boolean isRoot () {
        return ! (type != VolumeProps.TypeRoot);
    }

    /**
     * True only for relayout, concat-pro and striped-pro volumes.
     */
    public boolean isNewType () {
        return ! ( ( (type != VolumeProps.TypeRelayout) &&
            (type != VolumeProps.TypeConcatPro)) && (type !=
            VolumeProps.TypeStripedPro));
    }

    public boolean isRaid5 () {
        return ! (type != VolumeProps.TypeRaid5);
    }

    /**
     * Counts both plain striped and striped-pro layouts.
     */
    public boolean isStriped () {
        return ! ( (type != VolumeProps.TypeStriped) &&
            (type != VolumeProps.TypeStripedPro));
    }

    public boolean isMixed () {
        return ! (type != VolumeProps.TypeMixed);
    }

    public boolean changingLayout () {
        return ! (type != VolumeProps.TypeRelayout);
    }

    public String getName () {
        return name;
    }
    
    /**
     * Resets the cached lun to "none" and then asks the server for the LUN of objname. If the call
     * fails, "none" is kept, and the stack trace is printed only when Bug.DEBUGPRISM is set.
     */
    public String getLun( String objname ) {
        lun = "none";

        VxvmMaker maker =  this.getSession().services.makerService;

        try {
            lun = maker.getLun(objname);
        }
        catch (Exception e) {
            if (Bug.DEBUGPRISM)
                e.printStackTrace();
        }

        return lun;
    }
    
    /**
     * Disk group and volume name joined by a slash, such as "dg1" and "vol01" giving "dg1/vol01";
     * a null part appears as "null".
     */
    public String getFullName () { // create unique name from DG/objname.
        return new String ( diskgroupname + "/" +  name );
    }

    public String getPrefix () {
        return getDGname();
    }

    public String getDGname () {
        return diskgroupname;
    }

    public boolean hasAlert () {
        return alert;
    }

    /**
     * True for both the enabled and the disabled log state.
     */
    public boolean isNFSlog () {
        return !( nfslogState == NfsStateNotLog );
    }

    public String getNFSLogState() {
        VGuiListResourceBundle rb = VxClient.resource;

        if(nfslogState == NfsStateLogDisabled) return rb.getText("Disabled");
        else if(nfslogState == NfsStateLogEnabled) return rb.getText("Enabled");

        return "-";
    }

    /**
     * Joins the id, disk group and name with single spaces.
     */
    public String toString () {
        return id.toString () + " " + diskgroupname + " " + name;
    }

    /**
     * Uses the same bit priority as getState: an uninitialized volume never needs repair even if
     * other bits are set, so 0x05 gives false, while stopped, degraded or unusable without the
     * uninit bit gives true.
     */
    public boolean needsRepair () {
        if ((state & StateUninit) == StateUninit)
            return false;
        else if ((state & StateStopped) == StateStopped)
            return true;
        else if ((state & StateDegraded) == StateDegraded)
            return true;
        else if ((state & StateUnusable) == StateUnusable)
            return true;
        else if ((state & StateStarted) == StateStarted)
            return false;
        else
            return false;
    }

    /**
     * Tests only the started bit, so a started and degraded volume still counts as started.
     */
    public boolean isStarted () {
        return ! ((state & StateStarted) != StateStarted);
    }

    public boolean isStopped () {
        return ! ((state & StateStopped) != StateStopped);
    }

    /**
     * Raw diagnostic dump: state and type print as signed byte numbers, not as getState or getType
     * text, and an unset mount point prints "null".
     */
    public String getProperties() {
        return ( "Name: "+name+"  "+
            "DG: "+diskgroupname+"  "+
            "Size: "+size+"  "+
            "State: "+state+"  "+
            "Type: "+type+"  "+
            "Nmirrors: "+nummirrors+"  "+
            "Ncolumn: "+ncol+"  "+
            "StripeSize: "+stripe_size+"  "+
            "MountPoint: "+mountPoint+"  "+
            "Started: "+isStarted()+"  "+
            "Alert: "+hasAlert() );
    }


}
