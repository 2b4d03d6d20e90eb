package vrts.vm.voldisk;

import vrts.remote.vm.DiskProps;
import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmObjectId;

/**
 * Row for one disk media record. sdgaplist holds its subdisk and gap entries sorted by offset.
 * While expanded, the same entries sit in disks_tab right after this node, in the same order.
 */
class DmNode extends VoldNode {
	String state;
	boolean expanded;
	VxvmObjectId dmid;
	VxvmObjectId volid;
	VoldVector sdgaplist;

	public DmNode(DiskProps diskprops, VolDiskData voldiskdata) {
		super(voldiskdata);
		state = "";
		expanded = false;
		sdgaplist = new VoldVector();
		type = VoldNode.DM;
		// The public length is the disk size, and the whole disk starts out as one gap.
		size = diskprops.publen;
		id = (VxvmObjectId) diskprops.dm_id;
		name = diskprops.dmname;
		props = diskprops;
		// State 4 gets no suffix. Any other state is shown in parentheses after the name.
		if (diskprops.state != 4)
			state = "(" + diskprops.getState() + ")";
		addGapTab(0L, size, this);
	}

	public DmNode(VxvmId vxvmid, VolDiskData voldiskdata) {
		super(voldiskdata);
		state = "";
		expanded = false;
		sdgaplist = new VoldVector();
		type = VoldNode.DM;
		// Built from an id only: size is -1, there are no props until change supplies them, and no
		// gap is added.
		size = -1L;
		id = (VxvmObjectId) vxvmid;
		name = "";
	}

	public void change(DiskProps diskprops) {
		props = diskprops;
		size = diskprops.publen;
		name = diskprops.dmname;
		if (diskprops.state != 4) {
			state = "(" + diskprops.getState() + ")";
		} else {
			state = "";
		}
	}

	/**
	 * i is this node's index in disks_tab. Children go in at i+1 onward, their grid rows at i
	 * onward, and then each subdisk row gets its volume mapping.
	 */
	public void expand(int i) {
		expanded = true;
		int j = sdgaplist.size();
		for (int k = 0; k < j; k++) {
			VoldNode voldnode = (VoldNode) sdgaplist.elementAt(k);
			vdata.disks_tab.insertElementAt(voldnode, i + k + 1);
			vdata.grid.addRow2(voldnode.dispString(), i + k);
		}
		vdata.grid.addAllExpandedRows(i);
		for (int l = 0; l < j; l++) {
			VoldNode voldnode1 = (VoldNode) sdgaplist.elementAt(l);
			if (voldnode1.type == voldnode1.SD
			        && ((SdNode) voldnode1).volid != null) {
				int i1 = vdata.volumes_tab.indexOfId(voldnode1.volid);
				vdata.grid.setContent(0, i + l + 1, i1);
			}
		}

	}

	/**
	 * Removes the sdgaplist.size() entries after index i that expand added. Every removal is at
	 * i+1 because the later entries shift down.
	 */
	public void collapse(int i) {
		DmNode dmnode = (DmNode) vdata.disks_tab.elementAt(i);
		if (!expanded)
			return;
		expanded = false;
		if (i >= vdata.disks_tab.size())
			return;
		int j = i + sdgaplist.size();
		int k = i + 1;
		for (int l = k; l <= j; l++) {
			vdata.disks_tab.removeElementAt(k);
			vdata.grid.delRow(k);
		}

	}

	/**
	 * Inserts before the first entry whose offset is greater than or equal to this one, so an
	 * equal offset goes ahead of the existing entry.
	 */
	public SdNode addSdTab(SubdiskProps subdiskprops, int i) {
		SdNode sdnode = new SdNode(subdiskprops, vdata);
		int j = vdata.volumes_tab.indexOfId(sdnode.getMapping());
		if (j > -1)
			vdata.grid.setContent(0, i, j);
		long l = sdnode.offset;
		int k;
		for (k = 0; k < sdgaplist.size(); k++)
			if (l <= ((VoldNode) sdgaplist.elementAt(k)).offset)
				break;

		sdgaplist.insertElementAt(sdnode, k);
		if (expanded) {
			// When this disk is the last row the target index can be past the end, so the entry is
			// appended instead.
			if (vdata.disks_tab.size() < i + k + 1)
				vdata.disks_tab.addElement(sdnode);
			else
				vdata.disks_tab.insertElementAt(sdnode, i + k + 1);
			vdata.grid.addRow2(sdnode.dispString(), i + k);
			vdata.grid.addAllExpandedRows(i + k);
			if (j > -1)
				vdata.grid.setContent(0, i + k + 1, j);
		}
		return sdnode;
	}

	public void chgSdTab(VxvmId vxvmid) {
		int i = sdgaplist.indexOfId(vxvmid);
		if (i > -1 && expanded) {
			VoldNode voldnode = (VoldNode) sdgaplist.elementAt(i);
			int j = vdata.disks_tab.indexOfId(voldnode.id);
			if (j > -1)
				vdata.grid.chgRow2(voldnode.dispString(), j);
		}
	}

	/**
	 * The volume mapping is compared before and after the change. Grid cells are reworked only
	 * when it differs, including a change to or from null.
	 */
	public void chgSdTab(VxvmId vxvmid, SubdiskProps subdiskprops) {
		int i = sdgaplist.indexOfId(vxvmid);
		if (i == -1)
			return;
		SdNode sdnode = (SdNode) sdgaplist.elementAt(i);
		VxvmObjectId vxvmobjectid = sdnode.getMapping();
		sdnode.change(subdiskprops);
		VxvmObjectId vxvmobjectid1 = sdnode.getMapping();
		int j = vdata.disks_tab.indexOf(sdnode);
		boolean flag = false;
		if (vxvmobjectid == null) {
			if (vxvmobjectid1 != null)
				flag = true;
		} else if (!vxvmobjectid.equals(vxvmobjectid1))
			flag = true;
		if (flag) {
			int k = vdata.volumes_tab.indexOfId(vxvmobjectid1);
			int l = vdata.volumes_tab.indexOfId(vxvmobjectid);
			int i1 = vdata.disks_tab.indexOfId(sdnode.dmid);
			// The disk row keeps its old volume mark if another entry on this disk still maps to
			// that volume.
			if (!volid_maps_to_vol(vxvmobjectid))
				vdata.grid.clearContent(i1, l);
			if (k > -1)
				vdata.grid.setContent(0, i1, k);
			if (expanded) {
				if (l > -1)
					vdata.grid.clearContent(j, l);
				if (k > -1)
					vdata.grid.setContent(0, j, k);
			}
		}
		if (expanded && j > -1)
			vdata.grid.chgRow2(sdnode.dispString(), j);
	}

	public void chgSdGapTab(VoldNode voldnode, int i) {
		if (expanded && i > -1)
			vdata.grid.chgRow2(voldnode.dispString(), i);
	}

	/**
	 * i indexes sdgaplist. j indexes disks_tab and is -1 when the row is not shown.
	 */
	public void delSdGapTab(int i, int j) {
		sdgaplist.removeElementAt(i);
		if (expanded && j > -1) {
			vdata.grid.delRow(j);
			vdata.disks_tab.removeElementAt(j);
		}
	}

	public void delSdTab(VxvmId vxvmid) {
		int i = sdgaplist.indexOfId(vxvmid);
		if (i > -1) {
			if (expanded) {
				VoldNode voldnode = (VoldNode) sdgaplist.elementAt(i);
				int j = vdata.disks_tab.indexOf(voldnode);
				if (j > -1) {
					vdata.grid.delRow(j);
					vdata.disks_tab.removeElementAt(j);
				}
			}
			sdgaplist.removeElementAt(i);
		}
	}

	/**
	 * Trims or removes every other entry that overlaps voldnode's range [start, end). Example: a
	 * node at 100 with size 50 shrinks a gap spanning 120..200 to offset 150, size 50, and shrinks
	 * a gap spanning 80..130 to size 20.
	 */
	public void rescan(VoldNode voldnode) {
		if (voldnode == null) {
			return;
		} else {
			// With fewer than two entries there is nothing else to overlap.
			if (sdgaplist.size() < 2)
				return;
			long start = voldnode.offset;
			long end = voldnode.offset + voldnode.size;
			for (int i = 0; i < sdgaplist.size(); i++) {
				VoldNode voldnode1 = (VoldNode) sdgaplist.elementAt(i);
				if (voldnode1 != voldnode) {
					VxvmObjectId vxvmobjectid = voldnode1.id;
					long otherStart = voldnode1.offset;
					long otherEnd = voldnode1.offset + voldnode1.size;
					int j = vdata.disks_tab.indexOf(voldnode1);
					// trim or drop entries that overlap the given node
					if (end > otherStart && start < otherEnd)
						if (start < otherStart) {
							if (end < otherEnd) {
								voldnode1.size = otherEnd - end;
								voldnode1.offset = end;
								chgSdGapTab(voldnode1, j);
							} else if (end == otherEnd) {
								delSdGapTab(i--, j);
							} else if (end > otherEnd) {
								delSdGapTab(i--, j);
							}
						} else if (start > otherStart) {
							if (end < otherEnd) {
								voldnode1.size = start - otherStart;
								chgSdGapTab(voldnode1, j);
							} else if (end == otherEnd) {
								voldnode1.size = start - otherStart;
								chgSdGapTab(voldnode1, j);
							} else if (end > otherEnd) {
								voldnode1.size = start - otherStart;
								chgSdGapTab(voldnode1, j);
							}
						} else if (start == otherStart)
							if (end < otherEnd) {
								voldnode1.offset = end;
								voldnode1.size = otherEnd - end;
								chgSdGapTab(voldnode1, j);
							} else if (end == otherEnd) {
								delSdGapTab(i--, j);
							} else if (end > otherEnd) {
								delSdGapTab(i--, j);
							}
				}
			}

			return;
		}
	}

	/**
	 * Walks the subdisk/gap list and inserts, resizes or merges gap entries so that
	 * the free regions of the disk are represented.
	 */
	public void gapscan() {
		if (type != VoldNode.DM) {
			System.out.println("ERROR: this is not a DM");
			return;
		}
		// Each pass pairs the current entry, voldnode, with the one before it, voldnode1. The
		// extra final pass, with voldnode null, covers the tail up to diskSize.
		int i = sdgaplist.size();
		VoldNode voldnode = null;
		VoldNode voldnode1 = null;
		long diskSize = size;
		long curStart = 0L;
		long l2 = 0L;
		long curEnd = 0L;
		long prevStart = 0L;
		long prevEnd = 0L;
		if (i == 0) {
			addGapTab(0L, diskSize, this);
			return;
		}
		for (int j = 0; j < sdgaplist.size() + 1; j++) {
			voldnode1 = voldnode;
			if (voldnode1 != null) {
				prevStart = voldnode1.offset;
				prevEnd = prevStart + voldnode1.size;
			}
			if (j == sdgaplist.size())
				voldnode = null;
			else {
				voldnode = (VoldNode) sdgaplist.elementAt(j);
				curStart = voldnode.offset;
				curEnd = curStart + voldnode.size;
			}
			if (voldnode1 == null && voldnode != null
			        && voldnode.type == voldnode.SD && curStart > 0L) {
				addGapTab(0L, curStart, this);
				// The new gap took index j, so j is stepped past it and the next pass reaches the
				// entry after the current subdisk.
				j++;
			} else if (voldnode1 == null && voldnode != null
			        && voldnode.type == voldnode.GAP && curStart > 0L)
				chgGapTab((GapNode) voldnode, 0L, curEnd);
			else if (voldnode1 != null
			        && voldnode != null
			        && voldnode1.type == voldnode1.SD
			        && voldnode.type == voldnode.SD
			        && prevEnd < curStart) {
				addGapTab(prevEnd, curStart - prevEnd, this);
				j++;
			} else if (voldnode1 != null && voldnode != null
			        && voldnode1.type == voldnode1.SD
			        && voldnode.type == voldnode.GAP && prevEnd < curStart)
				chgGapTab((GapNode) voldnode, prevEnd, curEnd - prevEnd);
			else if (voldnode1 != null
			        && voldnode != null
			        && voldnode1.type == voldnode1.GAP
			        && voldnode.type == voldnode.SD
			        && prevEnd < curStart)
				chgGapTab((GapNode) voldnode1, prevStart, curStart - prevStart);
			else if (voldnode1 != null && voldnode != null
			        && voldnode1.type == voldnode1.GAP
			        && voldnode.type == voldnode.GAP) {
				// Two adjacent gaps merge into the later one. The list shrank by one, and j--
				// keeps the next pass on the entry after the merged gap.
				delGapTab((GapNode) voldnode1);
				chgGapTab((GapNode) voldnode, prevStart, curEnd - prevStart);
				j--;
			} else if (voldnode1 != null && voldnode == null
			        && voldnode1.type == voldnode1.SD && prevEnd < diskSize) {
				addGapTab(prevEnd, diskSize - prevEnd, this);
				j++;
			} else if (voldnode1 != null && voldnode == null
			        && voldnode1.type == voldnode1.GAP && prevEnd < diskSize)
				chgGapTab((GapNode) voldnode1, prevStart, diskSize - prevStart);
		}

	}

	/**
	 * Inserts after every entry whose offset is less than or equal to offset, which keeps
	 * sdgaplist sorted. dmnode locates the disk row in disks_tab.
	 */
	public void addGapTab(long offset, long size, DmNode dmnode) {
		GapNode gapnode = new GapNode(offset, size, dmnode);
		int i = 0;
		int j = 0;
		int k = sdgaplist.size();
		for (j = 0; j < k; j++)
			if (offset < ((VoldNode) sdgaplist.elementAt(j)).offset)
				break;

		sdgaplist.insertElementAt(gapnode, j);
		if (expanded) {
			i = vdata.disks_tab.indexOf(dmnode);
			vdata.disks_tab.insertElementAt(gapnode, i + j + 1);
			vdata.grid.addRow2(gapnode.dispString(), i + j);
			vdata.grid.addAllExpandedRows(i + j);
		}
	}

	public void delGapTab(GapNode gapnode) {
		int i = sdgaplist.indexOf(gapnode);
		sdgaplist.removeElementAt(i);
		if (expanded) {
			int j = vdata.disks_tab.indexOf(gapnode);
			vdata.disks_tab.removeElementAt(j);
			vdata.grid.delRow2(j);
		}
	}

	public void chgGapTab(GapNode gapnode, long offset, long size) {
		gapnode.offset = offset;
		gapnode.size = size;
		if (expanded) {
			int i = vdata.disks_tab.indexOf(gapnode);
			if (i > -1)
				vdata.grid.chgRow2(gapnode.dispString(), i);
		}
	}

	/**
	 * True when any entry on this disk belongs to the given volume. Null never matches.
	 */
	public boolean volid_maps_to_vol(VxvmObjectId vxvmobjectid) {
		if (vxvmobjectid == null)
			return false;
		for (int i = 0; i < sdgaplist.size(); i++)
			if (vxvmobjectid.equals(((VoldNode) sdgaplist.elementAt(i)).volid))
				return true;

		return false;
	}

	public void printOut() {
		System.out.println(">    name: " + name + "  size: " + size);
		long offset = 0L;
		long l1 = 0L;
		long end = 0L;
		long prevEnd = 0L;
		if (sdgaplist != null) {
			for (int i = 0; i < sdgaplist.size(); i++) {
				VoldNode voldnode = (VoldNode) sdgaplist.elementAt(i);
				offset = voldnode.offset;
				end = offset + voldnode.size;
				if (offset != prevEnd)
					System.out.println("-           " + voldnode.name + "  "
					        + voldnode.offset + "  " + voldnode.size + " << GAP");
				else
					System.out.println("-           " + voldnode.name + "  "
					        + voldnode.offset + "  " + voldnode.size);
				prevEnd = end;
			}

		}
		if (end < size)
			System.out.println("-           << GAP >>");
	}

	/**
	 * Debug check: the entries must tile the disk contiguously from 0 to size, and any hole prints
	 * the whole list.
	 */
	public void checkList() {
		long offset = 0L;
		long l1 = 0L;
		long end = 0L;
		long prevEnd = 0L;
		if (sdgaplist != null) {
			for (int i = 0; i < sdgaplist.size(); i++) {
				VoldNode voldnode = (VoldNode) sdgaplist.elementAt(i);
				offset = voldnode.offset;
				end = offset + voldnode.size;
				if (offset != prevEnd) {
					System.out.println("ERROR in sdgaplist:");
					printOut();
				}
				prevEnd = end;
			}

		}
		if (end < size) {
			System.out.println("ERROR in sdgaplist:");
			printOut();
		}
	}

	public String dispString() {
		return String.valueOf(name) + " " + state;
	}
}
