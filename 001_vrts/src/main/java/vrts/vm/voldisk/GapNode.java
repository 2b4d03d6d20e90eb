/*
 * Holds an unused stretch of a disk at a given offset and size, tied to its disk node. Its display
 * text shows the offset and size.
 */
package vrts.vm.voldisk;

import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.db.VxvmObjectId;

class GapNode extends VoldNode {
	DmNode dmnode;
	VxvmObjectId dmid;

	public GapNode(long offset, long size, DmNode dmnode) {
		type = VoldNode.GAP;
		name = "<gap>";
		this.offset = offset;
		this.size = size;
		this.dmnode = dmnode;
	}

	public void change(SubdiskProps subdiskprops) {
		size = subdiskprops.size;
		offset = subdiskprops.dm_offset;
		name = subdiskprops.name;
		volid = subdiskprops.volid;
	}

	public VxvmObjectId getMapping() {
		return volid;
	}

	/**
	 * The arguments are size then offset, the reverse of DmNode.chgGapTab.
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
}
