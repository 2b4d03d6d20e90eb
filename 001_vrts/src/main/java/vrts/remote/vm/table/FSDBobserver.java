/*
 * Keeps the mount points in a table's volume rows in step with file system changes. The observer
 * registers with the file system database when it is constructed and receives that database as the
 * update argument, then walks its added, deleted and changed lists. Entries whose resource name
 * starts with the block device directory are mapped to a volume by the rest of the name. When that
 * volume is in the shared idtoprops map, its VolumeProps are edited in place and sent to the
 * owning table as row changes. cleanup deregisters the observer.
 */
package vrts.remote.vm.table;

import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import vrts.remote.disk.FileSystemDB;
import vrts.remote.disk.FileSystemProps;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.util.VxNameNotUniqueException;

class FSDBobserver implements Observer
{


	VxvmTable vtable;

	/**
	 * Volume id to props map owned by the table; its entries are changed here, so the table's own
	 * state sees the new mount points.
	 */
	Hashtable idtoprops;

	FSDBobserver(VxvmTable vxvmtable)
	{
		vtable = vxvmtable;
		FileSystemDB filesystemdb = FileSystemDB.getFSDB();
		filesystemdb.addObserver(this, false);
	}

	/**
	 * Length of the device directory, read once when the observer is created and used to strip
	 * that prefix from resource names.
	 */
	private int prefixlen = VxServer.getVxServer().os.vxbdevdir.length();

	public void cleanup()
	{
		FileSystemDB filesystemdb = FileSystemDB.getFSDB();
		filesystemdb.deleteObserver(this);
	}

	public void setPropsHash(Hashtable hashtable)
	{
		idtoprops = hashtable;
	}

	public void update(Observable observable, Object obj)
	{
		FileSystemDB filesystemdb = (FileSystemDB)obj;
		VxTableChanges vxtablechanges = new VxTableChanges();
		VxvmDB vxvmdb = VxvmDB.getVxvmDB();
		// Locks the volume database and then the table, in the same order on every update; holding
		// the table's monitor keeps its synchronized start and stop tracking methods from running
		// meanwhile.
		synchronized(vxvmdb)
		{
			synchronized(vtable)
			{
				String devDir = VxServer.getVxServer().os.vxbdevdir;
				for(int i = 0; i < filesystemdb.added.size(); i++)
				{
					FileSystemProps filesystemprops = (FileSystemProps)filesystemdb.added.elementAt(i);
					if(filesystemprops.resourceName.startsWith(devDir))
					{
						// For example, with a device directory of /dev/bd/ (8 characters), a
						// resource name of /dev/bd/vol1 gives the name vol1.
						String volumeName = filesystemprops.resourceName.substring(prefixlen);
						VxvmId vxvmid = null;
						try
						{
							vxvmid = vxvmdb.findByName(volumeName);
						}
						catch(VxNameNotUniqueException e)
						{
							// An ambiguous name skips only this entry; the other entries are still
							// processed.
							continue;
						}
						if(vxvmid != null && idtoprops.containsKey(vxvmid))
						{
							VolumeProps volumeprops = (VolumeProps)idtoprops.get(vxvmid);
							volumeprops.mountPoint = filesystemprops.mountPoint;
							vxtablechanges.changeRow(volumeprops);
						}
					}
				}

				for(int j = 0; j < filesystemdb.deleted.size(); j++)
				{
					FileSystemProps filesystemprops = (FileSystemProps)filesystemdb.deleted.elementAt(j);
					if(filesystemprops.resourceName.startsWith(devDir))
					{
						String volumeName = filesystemprops.resourceName.substring(prefixlen);
						VxvmId vxvmid = null;
						try
						{
							vxvmid = vxvmdb.findByName(volumeName);
						}
						catch(VxNameNotUniqueException e)
						{
							continue;
						}
						if(vxvmid != null)
						{
							if(idtoprops.containsKey(vxvmid))
							{
								VolumeProps volumeprops = (VolumeProps)idtoprops.get(vxvmid);
								// An unmount clears the mount point on the shared props.
								volumeprops.mountPoint = null;
								vxtablechanges.changeRow(volumeprops);
							}
						}
					}
				}

				for(int k = 0; k < filesystemdb.changed.size(); k++)
				{
					FileSystemProps filesystemprops = (FileSystemProps)filesystemdb.changed.elementAt(k);
					// The entry is re-read by resource name, so the current mount point is used
					// rather than the copy in the changed list.
					filesystemprops = FileSystemDB.findFileSystem(filesystemprops.resourceName);
					if(filesystemprops.resourceName.startsWith(devDir))
					{
						String volumeName = filesystemprops.resourceName.substring(prefixlen);
						VxvmId vxvmid = null;
						try
						{
							vxvmid = vxvmdb.findByName(volumeName);
						}
						catch(VxNameNotUniqueException e)
						{
							continue;
						}
						if(vxvmid != null && idtoprops.containsKey(vxvmid))
						{
							VolumeProps volumeprops = (VolumeProps)idtoprops.get(vxvmid);
							volumeprops.mountPoint = filesystemprops.mountPoint;
							vxtablechanges.changeRow(volumeprops);
						}
					}
				}

				// All edits go out as one batch, sent even when nothing matched.
				vtable.notifyVxTableObservers(vxtablechanges);
			}
		}
	}

}
