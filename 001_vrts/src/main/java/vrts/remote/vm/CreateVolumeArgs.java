package vrts.remote.vm;

import java.io.Serializable;

import vrts.util.StringUtil;

/**
 * The settings of a new volume (and of the file system made on it), filled by the New Volume
 * dialog and passed to VxvmMaker.makeVolume and maxVolumeSize.
 * Layout codes: 101 raid5, 102 stripe, 103 concat, 104 stripe-mirror, 105 concat-mirror.
 */
public class CreateVolumeArgs implements Serializable {

    static final long serialVersionUID = -9129469965744278998L;

    public String diskgroup;
    public String volname;
    /** size as typed, with its unit */
    public String size;
    public String comment;
    public int layout;
    public boolean mirrored;
    public int nmirrors;
    public int ncolumns;
    public String stripeunit;
    public boolean enable_logging;
    /** disks to allocate from, to mirror on and to stripe on */
    public String disks;
    public String mirror_disks;
    public String stripe_disks;
    public int lun;

    public boolean make_fs;
    public String fs_type;
    /** file-system size in blocks */
    public String fs_size;
    public String fs_mkfsoptions;
    public String fs_mountpoint;
    public String fs_mountoptions;
    public boolean fs_automount;
    /** AdvFS domain and fileset */
    public String fs_domainName;
    public String fs_fset;

    /**
     * The layout word of vxassist for a layout code; null for an unknown code.
     */
    public String layoutToString(int layout) {
	switch (layout) {
	case 101:
	    return "raid5";
	case 102:
	    return "stripe";
	case 103:
	    return "nostripe";
	case 104:
	    return "striped-mirror";
	case 105:
	    return "concat-mirror";
	}
	return null;
    }

    /**
     * True when the settings that decide the largest possible size (disk group, layout and
     * disks) are the same in both.
     */
    public boolean equalState(CreateVolumeArgs a) {
	return StringUtil.equals(diskgroup, a.diskgroup)
	    && layout == a.layout
	    && mirrored == a.mirrored
	    && nmirrors == a.nmirrors
	    && ncolumns == a.ncolumns
	    && StringUtil.equals(stripeunit, a.stripeunit)
	    && enable_logging == a.enable_logging
	    && StringUtil.equals(disks, a.disks)
	    && StringUtil.equals(mirror_disks, a.mirror_disks)
	    && StringUtil.equals(stripe_disks, a.stripe_disks);
    }
}
