/*
 * Holds one disk's properties in plain public fields and turns them into what the console shows.
 * The daidiskey flag picks the disk's name. The state byte picks its icon. The fields also become
 * localized state and type text and ten table cells. The table is defined by four parallel methods
 * (getTitles, getSortPolicy, getColumnAlignment and getGridInfo), whose positions 0 to 9 must stay
 * matched. Property sheets and menus are built on demand and given the object's current session.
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
import vrts.remote.vm.db.VxvmId;
import vrts.vm.menus.DiskMenu;
import vrts.vm.propsheets.DiskDialog;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxPropertySheet;

/**
 * Instances are serialized; the fixed serialVersionUID keeps the stream identity stable across
 * recompiles, so field changes must stay compatible with streams already written.
 */
public class DiskProps extends VxPropsGuiObject implements Serializable
{
    static final long serialVersionUID = 6956931039553431377L;
    
    /**
     * Values of the type field; getType maps the first three to localized text and any other
     * value, TypeUnknown included, to a dash.
     */
    public static final byte TypeSimple = 0;
    public static final byte TypeNopriv = 1;
    public static final byte TypeSliced = 2;
    public static final byte TypeUnknown = 3;
    /**
     * Values of the state field; getState maps each to localized text and any other value, such as
     * 0 or 13, to a dash. The icon methods, isUnitialized and isForeignOwned also test these
     * values.
     */
    public static final byte StateOffline = 1;
    public static final byte StateNotSetup = 2;
    public static final byte StateNotInitialized = 3;
    public static final byte StateImported = 4;
    public static final byte StateFree = 5;
    public static final byte StateDeported = 6;
    public static final byte StateLocked = 7;
    public static final byte StateInactive = 8;
    public static final byte StateImportFailed = 9;
    public static final byte StateDisconnected = 10;
    public static final byte StateNoAttrs = 11;
    public static final byte StateForeignOwned = 12;
    public static final byte StateAdvfs = 14;
    public static final byte UsageNone = 0;
    public static final byte UsageIndeterminate = 1;
    public static final byte UsageFree = 2;
    public static final byte UsageDisconnected = 3;
    public static final byte UsageOffline = 4;
    public static final byte UsageInUse = 5;
    public static final byte UsageNeedsPartitioning = 6;
    public static final byte UsageHasFilesystem = 7;
    public static final byte UsageHasSwap = 8;
    public static final byte UsageNotSliced = 9;
    public static final byte UsageOkay = 10;
    public static final byte UsageNoEncapsulation = 11;
    public static final byte UsageForeignOwned = 12;
    /**
     * Raw sizes that getGridInfo passes to VNumUtil.sizeToGridDisplayUnits for grid columns 5 and
     * 6.
     */
    public long publen;
    public long unallocated;
    /**
     * When true the disk is identified by its access id: getObject, getName and getPrefix then use
     * da_id instead of dm_id, dmname and dgname.
     */
    public boolean daidiskey;
    public VxvmId da_id;
    public VxvmId dm_id;
    public String dmname;
    public String dgname;
    public byte state;
    public byte type;
    public boolean reserved;
    public boolean spare;
    public boolean alert;
    /**
     * Shown as-is in grid column 1; stays a dash when never set.
     */
    public String deviceType = "-";
    public int bus;
    /**
     * Icon names for getOpenIconFileName; the property-sheet icons use separate literal names in
     * getPropertyIconFileName.
     */
    private static final String freeDiskIcon = "freeDiskClosed.gif";
    private static final String unitDiskIcon = "unitDiskClosed.gif";
    private static final String foreignDiskIcon = "foriegnDisk.gif";
    private static final String offlineDiskIcon = "offlineDisk.gif";
    private static final String diskIcon = "diskClosed.gif";

    /**
     * Returns da_id when daidiskey is set, otherwise dm_id, which getGridInfo allows to be null
     * for a disk with no media record.
     */
    public final Object getObject()
    {
        if(daidiskey)
            return da_id;
        return dm_id;
    }
    
    public final VxvmId getDiskMediaId()
    {
        return dm_id;
    }
    
    public final VxvmId getDiskAccessId()
    {
        return da_id;
    }
    
    /**
     * Each test depends only on state, and the tested states are all distinct, so at most one
     * branch matches and the order does not change the result; for example StateNotSetup yields
     * the uninitialized icon.
     */
    public String getOpenIconFileName()
    {
        if(state == StateFree)
            return freeDiskIcon;
        if(isUnitialized())
            return unitDiskIcon;
        if(isForeignOwned())
            return foreignDiskIcon;
        if(state == StateOffline)
            return offlineDiskIcon;
        return diskIcon;
    }
    
    /**
     * Closed and item icons equal the open icon, so one state-to-icon rule serves all three.
     */
    public String getClosedIconFileName()
    {
        return getOpenIconFileName();
    }
    
    public String getItemIconFileName()
    {
        return getOpenIconFileName();
    }
    
    /**
     * Same state mapping as getOpenIconFileName, but with the property-sheet variant of each
     * image.
     */
    public String getPropertyIconFileName()
    {
        if(isForeignOwned())
            return "foriegnDiskProp.gif";
        if(state == StateOffline)
            return "offlineDiskProp.gif";
        if(state == StateFree)
            return "freeDiskProp.gif";
        if(isUnitialized())
            return "unitDiskProp.gif";
        return "diskProp.gif";
    }

    /**
     * Access-id string for da-keyed disks, otherwise the media name, which may be null.
     */
    public String getName()
    {
        if(daidiskey)
            return da_id.toString();
        else
            return dmname;
    }

    /**
     * Imported disks and media-keyed disks show group/media; for example dgname dg1 and dmname
     * disk01 give dg1/disk01, and String.valueOf turns a null group into the text null. Other
     * da-keyed disks show their access id.
     */
    public String getFullName()
    {
        if(state == StateImported || !daidiskey)
            return (new StringBuffer(String.valueOf(dgname))).append("/").append(dmname).toString();
        else
            return da_id.toString();
    }

    /**
     * Empty for da-keyed disks; otherwise the group name, which may be null.
     */
    public String getPrefix()
    {
        if(daidiskey)
            return "";
        else
            return dgname;
    }

    /**
     * Unlike getName, this and getDMname return an empty string instead of null.
     */
    public String getDAname()
    {
        if(da_id == null)
            return "";
        else
            return da_id.toString();
    }

    public String getDMname()
    {
        if(dmname == null)
            return "";
        else
            return dmname;
    }

    /**
     * May return null, unlike getDAname and getDMname.
     */
    public String getDGname()
    {
        return dgname;
    }

    /**
     * The dialog gets this object and is tied to the same session as this object.
     */
    public VPropertySheet createPropertySheet(VFrame frame)
    {
        VxPropertySheet sheet = new DiskDialog(frame, this);
        sheet.setSession(getSession());
        return sheet;
    }

    /**
     * Reuses one DiskMenu per object, created on first use. Each later call refreshes the session,
     * so a reused menu acts on the current session rather than the one it was built with.
     */
    public VxObjectMenu changeSelectedMenu(VMenu menu, VxSelection selection, Component component)
    {
        if(objectMenu == null)
            objectMenu = new DiskMenu(getSession());
        else
            objectMenu.setSession(getSession());
        objectMenu.changeMenu(menu, selection, component);
        return objectMenu;
    }

    /**
     * Shares the menu instance and session refresh with changeSelectedMenu, so either method can
     * create the menu first.
     */
    public VPopupMenu getPopupMenu(VxSelection selection, Component component)
    {
        if(objectMenu == null)
            objectMenu = new DiskMenu(getSession());
        else
            objectMenu.setSession(getSession());
        return objectMenu.getPopupMenu(selection, component);
    }

    /**
     * Column headers for the disk table. Entry i here, in getSortPolicy and in getColumnAlignment
     * all describe the cell getGridInfo returns for column i, so the four must change together.
     */
    public Vector getTitles()
    {
        Vector titles = new Vector();
        titles.addElement("Obj: Device");
        titles.addElement("Obj: Device Type");
        titles.addElement("Obj: Bus");
        titles.addElement("Obj: Disk Name");
        titles.addElement("Obj: Disk Group");
        titles.addElement("Obj: Size");
        titles.addElement("Obj: Unused");
        titles.addElement("Obj: State");
        titles.addElement("Obj: Spare");
        titles.addElement("Obj: Reserve");
        return titles;
    }

    /**
     * Sort class names per column; the size and unused columns (5 and 6) sort as sizes, the rest
     * alphabetically.
     */
    public Vector getSortPolicy()
    {
        Vector policies = new Vector();
        policies.addElement("vrts.gui.util.VAlphaColumnList");
        policies.addElement("vrts.gui.util.VAlphaColumnList");
        policies.addElement("vrts.gui.util.VAlphaColumnList");
        policies.addElement("vrts.gui.util.VAlphaColumnList");
        policies.addElement("vrts.gui.util.VAlphaColumnList");
        policies.addElement("vrts.gui.util.VSizeColumnList");
        policies.addElement("vrts.gui.util.VSizeColumnList");
        policies.addElement("vrts.gui.util.VAlphaColumnList");
        policies.addElement("vrts.gui.util.VAlphaColumnList");
        policies.addElement("vrts.gui.util.VAlphaColumnList");
        return policies;
    }

    /**
     * Numbers are right-aligned, names left-aligned, and type, bus, state and flags centered.
     */
    public Vector getColumnAlignment()
    {
        Vector alignments = new Vector();
        alignments.addElement("ALIGNMENT_LEFT");
        alignments.addElement("ALIGNMENT_CENTER");
        alignments.addElement("ALIGNMENT_CENTER");
        alignments.addElement("ALIGNMENT_LEFT");
        alignments.addElement("ALIGNMENT_LEFT");
        alignments.addElement("ALIGNMENT_RIGHT");
        alignments.addElement("ALIGNMENT_RIGHT");
        alignments.addElement("ALIGNMENT_CENTER");
        alignments.addElement("ALIGNMENT_CENTER");
        alignments.addElement("ALIGNMENT_CENTER");
        return alignments;
    }

    /**
     * Builds every cell's text first, then returns the one column asks for; columns outside 0 to 9
     * give null. units is passed through to VNumUtil to format the two size columns.
     */
    public String getGridInfo(byte units, int column)
    {
        VGuiListResourceBundle bundle = VxClient.resource;
        String none = "-";
        String yes = bundle.getText("Yes");
        String no = bundle.getText("No");
        String diskName;
        String groupName;
        String sizeText;
        String unusedText;
        // A disk with a media id shows its name and group only while imported or disconnected,
        // otherwise dashes; its size and unused space are formatted in either case.
        if(dm_id != null)
        {
            if(state == StateImported || state == StateDisconnected)
            {
                diskName = dmname;
                groupName = dgname;
            } else
            {
                diskName = none;
                groupName = none;
            }
            sizeText = VNumUtil.sizeToGridDisplayUnits(publen, units);
            unusedText = VNumUtil.sizeToGridDisplayUnits(unallocated, units);
        } else
        {
            // Without a media id there is no media name or unused figure, but a known group is
            // still shown.
            diskName = none;
            if(dgname != null)
                groupName = dgname;
            else
                groupName = none;
            sizeText = VNumUtil.sizeToGridDisplayUnits(publen, units);
            unusedText = none;
        }
        String spareText;
        String reservedText;
        // Spare and reserve show localized yes or no only under the same condition that reveals
        // the disk name; otherwise they show dashes.
        if(dm_id != null && (state == StateImported || state == StateDisconnected))
        {
            if(reserved)
                reservedText = yes;
            else
                reservedText = no;
            if(spare)
                spareText = yes;
            else
                spareText = no;
        } else
        {
            spareText = none;
            reservedText = none;
        }
        switch(column)
        {
        // A disconnected disk shows the localized disconnected word, followed by a colon and the
        // access id when there is one, e.g. disconnected:sdb. A connected disk with no access id
        // also shows the bare word.
        case 0:
            String disconnected = bundle.getText("disconnected");
            if(state == StateDisconnected)
            {
                if(da_id == null)
                    return disconnected;
                StringBuffer result = new StringBuffer();
                result.append(disconnected).append(":");
                result.append(da_id.toString());
                return result.toString();
            }
            if(da_id == null)
                return disconnected;
            else
                return da_id.toString();

        case 1:
            return deviceType;

        // bus prints as a plain number even when never set, so 0 appears rather than a dash.
        case 2:
            return Integer.toString(bus);

        case 3:
            return diskName;

        case 4:
            return groupName;

        case 5:
            return sizeText;

        case 6:
            return unusedText;

        // State text comes from getState, so unknown codes show as a dash.
        case 7:
            return getState();

        case 8:
            return spareText;

        case 9:
            return reservedText;
        }
        return null;
    }

    public String getType()
    {
        VGuiListResourceBundle bundle = VxClient.resource;
        switch(type)
        {
        case TypeSimple:
            return bundle.getText("simple");

        case TypeNopriv:
            return bundle.getText("nopriv");

        case TypeSliced:
            return bundle.getText("sliced");
        }
        return "-";
    }

    public String getState()
    {
        VGuiListResourceBundle bundle = VxClient.resource;
        switch(state)
        {
        case StateOffline:
            return bundle.getText("Offline");

        case StateNotSetup:
            return bundle.getText("Not Setup");

        case StateNotInitialized:
            return bundle.getText("Not Initialized");

        case StateImported:
            return bundle.getText("Imported");

        case StateFree:
            return bundle.getText("Free");

        case StateDeported:
            return bundle.getText("Deported");

        case StateLocked:
            return bundle.getText("Locked");

        case StateInactive:
            return bundle.getText("Inactive");

        case StateImportFailed:
            return bundle.getText("Import Failed");

        case StateDisconnected:
            return bundle.getText("Disconnected");

        case StateNoAttrs:
            return bundle.getText("No Attributes");

        // The foreign-owned state is shown with the In Use text rather than a foreign-owned label.
        case StateForeignOwned:
            return bundle.getText("In Use");

        case StateAdvfs:
            return bundle.getText("AdvFS");
        }
        return "-";
    }
    
    public boolean hasAlert()
    {
        return alert;
    }

    /**
     * Both NotSetup and NotInitialized count as uninitialized when choosing icons.
     */
    public boolean isUnitialized()
    {
        if(state == StateNotSetup || state == StateNotInitialized)
            return true;
        else
            return false;
    }

    public boolean isForeignOwned()
    {
        if(state == StateForeignOwned)
            return true;
        else
            return false;
    }
}
