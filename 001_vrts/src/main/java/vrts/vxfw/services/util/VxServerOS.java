/*
 * Holds one shared set of platform settings: install paths, device directories, command strings
 * and vfstab column indexes, all read from VRTSProperties. getVxServerOS builds the object on its
 * first call, runs setLocalOSParams, copies the resulting type into the static ostype, asks
 * VxSystemUtil for the security level with that type, then fills every field from properties.
 * Later calls return the same object without rereading properties.
 */
package vrts.vxfw.services.util;

import vrts.util.OS;
import vrts.util.VRTSProperties;

public class VxServerOS extends OS
{

    static final long serialVersionUID = 7132995979682860433L;
    /**
     * Cached instance; null until the first getVxServerOS call and never cleared afterwards.
     */
    private static VxServerOS os = null;

    public String vfstab;
    public String vxetcbin;
    public String vxbin;
    public String vxldbin;
    public String vxfsbin;
    public String fsdir;
    public String defaultfs;
    public String fdmndir;
    public String vxbdevdir;
    public String vxrdevdir;
    public String devdsk;
    public String devrdsk;
    public String devdmp;
    public String devrdmp;
    public String logFile;
    public String userPreferenceDir;
    public String vendorNameCmd;
    public String clusterInfoCmd;
    public String mkfsetCmd;
    public String mkfdmnCmd;
    public String showfsetsCmd;
    public String addvolCmd;
    public String mountCmd;
    public String umountCmd;
    public String mkfsCmd;
    public String fsckCmd;
    public String killCmd;
    public String shutdownCmd;
    public String scanDisksCmd;

    /**
     * Integer column positions for fields of the file named by vfstab, one per field, taken from
     * getIntProperty.
     */
    public int vfstabDevCol;
    public int vfstabDevFsckCol;
    public int vfstabMountPointCol;
    public int vfstabFsTypeCol;
    public int vfstabFsckPassCol;
    public int vfstabMountAtBootCol;
    public int vfstabOptionsCol;

    /**
     * Set from VxSystemUtil.getSecurityLevel; VxSystemUtil passes it to its native authentication
     * and password calls.
     */
    public int securityLevel;

    /**
     * Static copy of the cached instance's type, set during the first getVxServerOS call and zero
     * before it.
     */
    public static int ostype = 0;

    /**
     * Private so that instances come only from getVxServerOS.
     */
    private VxServerOS() {
    }

    public static VxServerOS getVxServerOS()
    {
        if (os != null)
            return os;

        os = new VxServerOS();
        // Must run before ostype is copied, since that copy and the security-level lookup below
        // both depend on os.type.
        os.setLocalOSParams();
        ostype = os.type;

        // For ostype 4 this runs a command through the command server, so creating the first
        // instance can start an external process.
        os.securityLevel = VxSystemUtil.getSecurityLevel(ostype);

        // Each string field takes its value from the property with the matching vrts. name.
        os.vxbin = VRTSProperties.getProperty("vrts.vxbin");
        os.vxldbin = VRTSProperties.getProperty("vrts.vxldbin");
        os.vxetcbin = VRTSProperties.getProperty("vrts.vxetcbin");
        os.vxfsbin = VRTSProperties.getProperty("vrts.vxfsbin");
        os.vfstab = VRTSProperties.getProperty("vrts.vfstab");
        os.fsdir = VRTSProperties.getProperty("vrts.fsdir");
        os.defaultfs = VRTSProperties.getProperty("vrts.defaultfs");
        os.vxbdevdir = VRTSProperties.getProperty("vrts.vxbdevdir");
        os.vxrdevdir = VRTSProperties.getProperty("vrts.vxrdevdir");
        os.devdsk = VRTSProperties.getProperty("vrts.devdsk");
        os.devrdsk = VRTSProperties.getProperty("vrts.devrdsk");
        os.devdmp =  VRTSProperties.getProperty("vrts.devdmp");
        os.devrdmp =  VRTSProperties.getProperty("vrts.devrdmp");
        os.logFile = VRTSProperties.getProperty("vrts.logFile");
        os.userPreferenceDir = VRTSProperties.getProperty("vrts.userPreferenceDir");
        os.mountCmd = VRTSProperties.getProperty("vrts.mountCmd");
        os.umountCmd = VRTSProperties.getProperty("vrts.umountCmd");
        os.mkfsCmd = VRTSProperties.getProperty("vrts.mkfsCmd");
        os.fsckCmd = VRTSProperties.getProperty("vrts.fsckCmd");
        os.killCmd = VRTSProperties.getProperty("vrts.killCmd");
        os.shutdownCmd = VRTSProperties.getProperty("vrts.shutdownCmd");
        os.scanDisksCmd = VRTSProperties.getProperty("vrts.scanDisksCmd");
        os.vendorNameCmd = VRTSProperties.getProperty("vrts.vendorNameCmd");
        os.fdmndir = VRTSProperties.getProperty("vrts.fdmndir");
        os.clusterInfoCmd = VRTSProperties.getProperty("vrts.clusterInfoCmd");
        os.mkfsetCmd = VRTSProperties.getProperty("vrts.mkfsetCmd");
        os.mkfdmnCmd = VRTSProperties.getProperty("vrts.mkfdmnCmd");
        os.addvolCmd = VRTSProperties.getProperty("vrts.addvolCmd");
        os.showfsetsCmd = VRTSProperties.getProperty("vrts.showfsetsCmd");

        os.vfstabDevCol = VRTSProperties.getIntProperty("vrts.vfstabDevCol");
        os.vfstabDevFsckCol =
            VRTSProperties.getIntProperty("vrts.vfstabDevFsckCol");
        os.vfstabMountPointCol =
            VRTSProperties.getIntProperty("vrts.vfstabMountPointCol");
        os.vfstabFsTypeCol =
            VRTSProperties.getIntProperty("vrts.vfstabFsTypeCol");
        os.vfstabFsckPassCol =
            VRTSProperties.getIntProperty("vrts.vfstabFsckPassCol");
        os.vfstabMountAtBootCol =
            VRTSProperties.getIntProperty("vrts.vfstabMountAtBootCol");
        os.vfstabOptionsCol =
            VRTSProperties.getIntProperty("vrts.vfstabOptionsCol");

        return os;
    }
}
