/*
 * Holds one disk group's identity, name, update transaction id, shared/current flags, detached
 * table and vectors of disk media and top volumes. Building properties, field lookup and freeing
 * are done by native VxvmLib calls on this object. hasChanges tells whether a newer transaction id
 * makes this copy stale.
 */
package vrts.remote.vm.db;

import java.util.Hashtable;
import java.util.Vector;

import vrts.remote.vm.DiskGroupProps;
import vrts.vxfw.util.VxPropsGuiObject;

public final class VxvmDiskGroup  {
    public VxvmDGId id;
    public String update_tid;
    public String name;

    public Hashtable detached_table;
    public boolean shared;
    public boolean current;

    public VxvmDiskGroup() {
        shared = false;
        detached_table = new Hashtable();
    }

    public Vector diskMedia = new Vector();
    public Vector topVolumes = new Vector();

    long cself;
    long cdg_config;
    long cdg_hash;

    public VxPropsGuiObject getProps() {
	DiskGroupProps dgprops = VxvmLib.getDiskGroupProps(this);
	dgprops.id = this.id;
	dgprops.name = this.name;
	// alert is set whenever the detached table holds at least one entry.
	dgprops.alert = this.detached_table.size() > 0;
	dgprops.shared = this.shared;
	dgprops.current = this.current;

	return dgprops;
    }

    public boolean isRootDiskGroup() {
	return  name.equals("rootdg");
    }

    /**
     * Plain lexicographic String comparison: "b" against "a" gives true, and equal ids give false.
     */
    public boolean hasChanges(String newUpdate_tid){
	int result = newUpdate_tid.compareTo(update_tid);
	if (result > 0)
	    return true;	// this object is out of date
	else
	    return false;
    }

    public boolean isShared() {
	return shared;
    }

    public String getField(String name){
	return VxvmLib.getDiskGroupField(this, name);
    }

    public String getName() {
	return name;
    }

    public String toString() {
	return "Diskgroup: " + name;
    }

    protected void finalize() {
	VxvmLib.freeDiskGroup(this);
    }
}
