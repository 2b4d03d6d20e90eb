/*
 * Adds shell commands that mount a fileset as domain#name on its mount point, creating the
 * directory first when needed. In exec it records the mount in vfstab when autoMount is set.
 */
package vrts.remote.advfs;

import java.io.File;

import vrts.vxfw.services.util.VxServerUtil;

class Mount extends Action {
    Mount() {
	name = "Mount Fileset";
    }

    int solve(Solution solution) {

	// No mount point means the fileset is not to be mounted
	String mountPoint =
	    solution.getAttr("fileset", "mountPoint");
	if (mountPoint == null)
	    return 0;

	String domain = solution.getAttr("fileset", "domain");
	String fileSystem = solution.getAttr("fileset", "name");

	// The directory check runs at solve time on the machine executing this code; a missing path
	// gets mkdir -p first.
	if ((new File(mountPoint)).isDirectory() != true) {
	     solution.addCmd("/sbin/mkdir -p " + mountPoint);
	}

	solution.addCmd("/sbin/mount " + domain + "#" + fileSystem + 
	    " " + mountPoint); 

	return 0;
    }

    int exec(Solution solution)
    {
	String autoMount = solution.getAttr("fileset", "autoMount");
	// An absent autoMount or a value of "0" means no vfstab entry is written.
	if (autoMount == null || autoMount.equals("0") == true)
	    return 0;

	// Get the FilesetProps object associated with the fileset
	FilesetProps fsprops = (FilesetProps) solution.getTagProps("fileset");
	VxServerUtil.update_vfstab(fsprops.getFullName(), fsprops.getFullName(),
	    solution.getAttr("fileset", "mountPoint"), null);
	return 0;
    }
}
