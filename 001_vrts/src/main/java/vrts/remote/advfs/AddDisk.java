/*
 * Records the commands that set up a partition as a disk, and adds the disk to a disk group only
 * when partition.diskgroup is present.
 */
package vrts.remote.advfs;

/**
 *  AddDisk
 *
 *  properties
 *    partition.name=
 *    partition.diskgroup=missingOrNullIndicatesRootDisk
 */

class AddDisk extends Action
{
    AddDisk() {name = "Add Disk";}
    
    int solve(Solution sol)
    {
	PartitionProps partition = (PartitionProps)sol.getTagProps("partition");
	sol.addCmd("/usr/sbin/voldisksetup -i -q " + partition.getName());
	
	String group = sol.getAttr("partition", "diskgroup");
	if(group != null) sol.addCmd("/sbin/voldg -g "+group+" adddisk " + partition.getName());

	return 0;
    }
}
