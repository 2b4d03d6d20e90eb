package vrts.vxfw.version;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps serialized instances readable across builds only while the
 * serialized fields stay compatible.
 */
public final class VxVersion implements Serializable {
	static final long serialVersionUID = 7508015562472436700L;
	String version;
	String release;
        int major;
        int patchlevel;

	String copyright = "Copyright(C) 1999 Example Vendor Inc.  ALL RIGHTS RESERVED.";

	public VxVersion(String version, String release, int major, int patchlevel) {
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
