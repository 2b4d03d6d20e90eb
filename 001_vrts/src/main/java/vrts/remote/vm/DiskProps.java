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

public class DiskProps extends VxPropsGuiObject implements Serializable
{
    static final long serialVersionUID = 6956931039553431377L;
    
    public static final byte TypeSimple = 0;
    public static final byte TypeNopriv = 1;
    public static final byte TypeSliced = 2;
    public static final byte TypeUnknown = 3;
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
    public long publen;
    public long unallocated;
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
    public String deviceType = "-";
    public int bus;
    private static final String freeDiskIcon = "freeDiskClosed.gif";
    private static final String unitDiskIcon = "unitDiskClosed.gif";
    private static final String foreignDiskIcon = "foriegnDisk.gif";
    private static final String offlineDiskIcon = "offlineDisk.gif";
    private static final String diskIcon = "diskClosed.gif";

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
    
    public String getClosedIconFileName()
    {
        return getOpenIconFileName();
    }
    
    public String getItemIconFileName()
    {
        return getOpenIconFileName();
    }
    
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

    public String getName()
    {
        if(daidiskey)
            return da_id.toString();
        else
            return dmname;
    }

    public String getFullName()
    {
        if(state == StateImported || !daidiskey)
            return (new StringBuffer(String.valueOf(dgname))).append("/").append(dmname).toString();
        else
            return da_id.toString();
    }

    public String getPrefix()
    {
        if(daidiskey)
            return "";
        else
            return dgname;
    }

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

    public String getDGname()
    {
        return dgname;
    }

    public VPropertySheet createPropertySheet(VFrame vframe)
    {
        VxPropertySheet vxpropertysheet = new DiskDialog(vframe, this);
        vxpropertysheet.setSession(getSession());
        return vxpropertysheet;
    }

    public VxObjectMenu changeSelectedMenu(VMenu vmenu, VxSelection vxselection, Component component)
    {
        if(objectMenu == null)
            objectMenu = new DiskMenu(getSession());
        else
            objectMenu.setSession(getSession());
        objectMenu.changeMenu(vmenu, vxselection, component);
        return objectMenu;
    }

    public VPopupMenu getPopupMenu(VxSelection vxselection, Component component)
    {
        if(objectMenu == null)
            objectMenu = new DiskMenu(getSession());
        else
            objectMenu.setSession(getSession());
        return objectMenu.getPopupMenu(vxselection, component);
    }

    public Vector getTitles()
    {
        Vector vector = new Vector();
        vector.addElement("Obj: Device");
        vector.addElement("Obj: Device Type");
        vector.addElement("Obj: Bus");
        vector.addElement("Obj: Disk Name");
        vector.addElement("Obj: Disk Group");
        vector.addElement("Obj: Size");
        vector.addElement("Obj: Unused");
        vector.addElement("Obj: State");
        vector.addElement("Obj: Spare");
        vector.addElement("Obj: Reserve");
        return vector;
    }

    public Vector getSortPolicy()
    {
        Vector vector = new Vector();
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        vector.addElement("vrts.gui.util.VSizeColumnList");
        vector.addElement("vrts.gui.util.VSizeColumnList");
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        vector.addElement("vrts.gui.util.VAlphaColumnList");
        return vector;
    }

    public Vector getColumnAlignment()
    {
        Vector vector = new Vector();
        vector.addElement("ALIGNMENT_LEFT");
        vector.addElement("ALIGNMENT_CENTER");
        vector.addElement("ALIGNMENT_CENTER");
        vector.addElement("ALIGNMENT_LEFT");
        vector.addElement("ALIGNMENT_LEFT");
        vector.addElement("ALIGNMENT_RIGHT");
        vector.addElement("ALIGNMENT_RIGHT");
        vector.addElement("ALIGNMENT_CENTER");
        vector.addElement("ALIGNMENT_CENTER");
        vector.addElement("ALIGNMENT_CENTER");
        return vector;
    }

    public String getGridInfo(byte byte0, int i)
    {
        VGuiListResourceBundle vguilistresourcebundle = VxClient.resource;
        String s = "-";
        String s1 = vguilistresourcebundle.getText("Yes");
        String s2 = vguilistresourcebundle.getText("No");
        String s3;
        String s4;
        String s5;
        String s6;
        if(dm_id != null)
        {
            if(state == StateImported || state == StateDisconnected)
            {
                s3 = dmname;
                s4 = dgname;
            } else
            {
                s3 = s;
                s4 = s;
            }
            s5 = VNumUtil.sizeToGridDisplayUnits(publen, byte0);
            s6 = VNumUtil.sizeToGridDisplayUnits(unallocated, byte0);
        } else
        {
            s3 = s;
            if(dgname != null)
                s4 = dgname;
            else
                s4 = s;
            s5 = VNumUtil.sizeToGridDisplayUnits(publen, byte0);
            s6 = s;
        }
        String s7;
        String s8;
        if(dm_id != null && (state == StateImported || state == StateDisconnected))
        {
            if(reserved)
                s8 = s1;
            else
                s8 = s2;
            if(spare)
                s7 = s1;
            else
                s7 = s2;
        } else
        {
            s7 = s;
            s8 = s;
        }
        switch(i)
        {
        case 0: // '\0'
            String s9 = vguilistresourcebundle.getText("disconnected");
            if(state == StateDisconnected)
            {
                if(da_id == null)
                    return s9;
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append(s9).append(":");
                stringbuffer.append(da_id.toString());
                return stringbuffer.toString();
            }
            if(da_id == null)
                return s9;
            else
                return da_id.toString();

        case 1: // '\001'
            return deviceType;

        case 2: // '\002'
            return Integer.toString(bus);

        case 3: // '\003'
            return s3;

        case 4: // '\004'
            return s4;

        case 5: // '\005'
            return s5;

        case 6: // '\006'
            return s6;

        case 7: // '\007'
            return getState();

        case 8: // '\b'
            return s7;

        case 9: // '\t'
            return s8;
        }
        return null;
    }

    public String getType()
    {
        VGuiListResourceBundle vguilistresourcebundle = VxClient.resource;
        switch(type)
        {
        case 0: // '\0'
            return vguilistresourcebundle.getText("simple");

        case 1: // '\001'
            return vguilistresourcebundle.getText("nopriv");

        case 2: // '\002'
            return vguilistresourcebundle.getText("sliced");
        }
        return "-";
    }

    public String getState()
    {
        VGuiListResourceBundle vguilistresourcebundle = VxClient.resource;
        switch(state)
        {
        case 1: // '\001'
            return vguilistresourcebundle.getText("Offline");

        case 2: // '\002'
            return vguilistresourcebundle.getText("Not Setup");

        case 3: // '\003'
            return vguilistresourcebundle.getText("Not Initialized");

        case 4: // '\004'
            return vguilistresourcebundle.getText("Imported");

        case 5: // '\005'
            return vguilistresourcebundle.getText("Free");

        case 6: // '\006'
            return vguilistresourcebundle.getText("Deported");

        case 7: // '\007'
            return vguilistresourcebundle.getText("Locked");

        case 8: // '\b'
            return vguilistresourcebundle.getText("Inactive");

        case 9: // '\t'
            return vguilistresourcebundle.getText("Import Failed");

        case 10: // '\n'
            return vguilistresourcebundle.getText("Disconnected");

        case 11: // '\013'
            return vguilistresourcebundle.getText("No Attributes");

        case 12: // '\f'
            return vguilistresourcebundle.getText("In Use");

        case 14: // '\016'
            return vguilistresourcebundle.getText("AdvFS");
        }
        return "-";
    }
    
    public boolean hasAlert()
    {
        return alert;
    }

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
