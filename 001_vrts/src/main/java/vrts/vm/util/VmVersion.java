/*
 * Lazily builds one VxVersion, then reuses it, from the fixed release, version, major and patch
 * level fields held in this class.
 */
package vrts.vm.util;

import vrts.vxfw.version.VxVersion;

public class VmVersion {
    static String release = "5.2";
    static String version = "5.2";
    private static int major = 5;
    private static int patchlevel = 2;
    private static VxVersion vmversion;

    public static VxVersion getVmVersion() {
        if (vmversion == null)
            vmversion = new VxVersion(version, release, major, patchlevel);
        return vmversion;
    }

    private VmVersion() {}
}
