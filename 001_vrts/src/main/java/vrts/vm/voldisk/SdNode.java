/*
 * Holds one subdisk's place on a disk: its id, its disk id and its volume id, copied from the
 * subdisk properties. The volume id is what DmNode uses to link rows to volumes.
 */
package vrts.vm.voldisk;

import vrts.remote.vm.DiskProps;
import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.db.VxvmObjectId;

class SdNode extends VoldNode {
	DmNode dmnode;
	VxvmObjectId dmid;

	public SdNode(VolDiskData voldiskdata) {
		super(voldiskdata);
		vdata = voldiskdata;
	}

	/**
	 * getMapping returns the volid copied here, and DmNode compares it before and after change to
	 * see whether the subdisk moved to another volume.
	 */
	public SdNode(SubdiskProps subdiskprops, VolDiskData voldiskdata) {
		super(voldiskdata);
		type = VoldNode.SD;
		props = subdiskprops;
		id = subdiskprops.id;
		size = subdiskprops.size;
		offset = subdiskprops.dm_offset;
		dmid = subdiskprops.dmid;
		name = subdiskprops.name;
		volid = subdiskprops.volid;
	}

	/**
	 * Builds a node of gap type, not subdisk type, with the given size and offset. It sets no id
	 * or volid, and it ignores diskprops.
	 */
	public SdNode(DiskProps diskprops, SubdiskProps subdiskprops, long size, long offset,
	        VolDiskData voldiskdata) {
		super(voldiskdata);
		type = VoldNode.GAP;
		props = subdiskprops;
		name = "<gap>";
		this.size = size;
		this.offset = offset;
	}

	public void change(SubdiskProps subdiskprops) {
		props = subdiskprops;
		size = subdiskprops.size;
		offset = subdiskprops.dm_offset;
		name = subdiskprops.name;
		volid = subdiskprops.volid;
	}

	public VxvmObjectId getMapping() {
		return volid;
	}

	/**
	 * The arguments are size then offset, as in GapNode.change(long, long).
	 */
	public void change(long size, long offset) {
		this.size = size;
		this.offset = offset;
	}

	public String dispString() {
		return String.valueOf(name) + " (" + offset + " : " + size + ")";
	}

	public void printOut() {
		System.out.println(">    name: " + name + "  size: " + size);
	}

	public String toString() {
		return "name: " + name + " id: " + id + " dmid: " + dmid + " volid: " + volid;
	}
}
