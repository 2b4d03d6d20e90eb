/*
 * Serializable record of a version string, release string, major number and patch level, set in
 * the constructor and read through getters.
 */
package vrts.vxfw.util;

import java.io.Serializable;

public final class VxVersion implements Serializable {
    static final long serialVersionUID = 6570586658822217616L;
    String version;
    String release;
    int major;
    int patchlevel;
    /**
     * Initialized per instance rather than passed in, so every instance carries this same text and
     * it is serialized with the other fields.
     */
    String copyright = "Copyright(C) 1997-1999 Example Vendor Inc.  ALL RIGHTS RESERVED.";

    public VxVersion( String version,
                      String release,
                      int major,
                      int patchlevel ) {
        this.version = version;
        this.release = release;
        this.major = major;
        this.patchlevel = patchlevel;
    }

    public String getVersion() {
        return version;
    }

    public String getRelease() {
        return release;
    }

    public String getCopyright() {
        return copyright;
    }

    public int getMajor() {
        return major;
    }

    public int getPatchlevel() {
        return patchlevel;
    }
}
