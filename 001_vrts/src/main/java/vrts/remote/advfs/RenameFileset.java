/*
 * Renames a fileset. solve queues the renamefset command and keeps the fileset and new name in
 * fields, which exec needs, so solve must run first on the same instance.
 */
package vrts.remote.advfs;

import vrts.util.StringUtil;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.services.util.VxServerUtil;

class RenameFileset extends Action{
    FilesetProps fp;
    String newName;

    RenameFileset() {
	name = "Rename Fileset";
    }

    int solve(Solution sol) {
	fp = (FilesetProps)sol.getTagProps("fileset");
	newName = sol.getAttr("newName", "name");
	sol.addCmd("/usr/sbin/renamefset " + fp.getDomainName() + " " + fp.getName() + " " + newName);
	return 0;
    }

    int exec(Solution sol) {
	String entry = VxServerUtil.get_vfstab_entry(fp.getFullName());
	if (entry != null){
	    // The mount point is taken from the old entry, and only the device becomes domain#newName.
	    String mnt = StringUtil.getColumn(entry, VxServer.getVxServer().os.vfstabMountPointCol, null);
	    VxServerUtil.update_vfstab(fp.getFullName(), fp.getDomainName()+"#"+newName, mnt, null);
	}
	return 0;
    }
}
