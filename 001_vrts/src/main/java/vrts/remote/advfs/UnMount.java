/*
 * Unmount action. solve queues a umount command for the request's fileset, but only when that
 * fileset is mounted. exec drops the fileset's vfstab entry, keyed "domain#name", when data
 * carries an updatefstab value other than "0".
 */
package vrts.remote.advfs;

import org.apache.ecs.ElementAttributes;

import vrts.vxfw.services.util.VxServerUtil;

class UnMount extends Action
{

	UnMount()
	{
		name = "Unmount Fileset";
	}

	int solve(Solution solution)
	{
		FilesetProps	props = (FilesetProps)solution.getTagProps("fileset");
	
		// an unmounted fileset keeps the mount point of its vfstab entry
		if (props != null && props.isMounted())
			solution.addCmd("/sbin/umount " + props.getMountPoint());
	
		return 0;
	}

	int exec(Solution solution)
	{
		// update vfstab?
		String	updatefstab = null;
		if (solution.data != null)
			updatefstab = ((ElementAttributes)solution.data).getAttribute("updatefstab");
		// A missing data element or a missing attribute counts the same as "0", so vfstab is left
		// alone.
		if ((updatefstab == null) || (updatefstab.equals("0")))
			return 0;
		VxServerUtil.remove_from_vfstab(
					solution.getAttr("fileset", "domain") + "#" +
					solution.getAttr("fileset", "name"));
	
		return 0;
	}
}
