/*
 * Models one disk as an ordered list, sdgaplist, of subdisk and free-gap entries sorted by offset,
 * which together are meant to cover the disk from 0 to its size. While the disk is expanded, the
 * same entries also sit in vdata.disks_tab directly after the disk's own row and appear as rows in
 * vdata.grid. Every add, change and delete method therefore updates the list first and then, only
 * when expanded, the table and grid. rescan trims gaps that a subdisk now overlaps, and gapscan
 * rebuilds gaps for uncovered space. Subdisk rows that belong to a volume are also linked in the
 * grid to that volume's index in vdata.volumes_tab.
 */
package vrts.vm.voldisk;

import vrts.remote.vm.DiskProps;
import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmObjectId;

class DmNode extends VoldNode {
	String state;
	boolean expanded;
	VxvmObjectId dmid;
	VxvmObjectId volid;
	VoldVector sdgaplist;

	/**
	 * A disk built from its properties starts as one gap covering the whole public length. With
	 * publen 1000, the list holds a single gap of offset 0 and size 1000. The state text is only
	 * set for disks that are not imported.
	 */
	public DmNode(DiskProps disk, VolDiskData data) {
		super(data);
		state = "";
		expanded = false;
		sdgaplist = new VoldVector();
		type = VoldNode.DM;
		size = disk.publen;
		id = (VxvmObjectId) disk.dm_id;
		name = disk.dmname;
		props = disk;
		if (disk.state != DiskProps.StateImported)
			state = "(" + disk.getState() + ")";
		addGapTab(0L, size, this);
	}

	/**
	 * A placeholder known only by id. Its size is -1, its name is empty and its list has no
	 * entries, and change does not add any.
	 */
	public DmNode(VxvmId diskId, VolDiskData data) {
		super(data);
		state = "";
		expanded = false;
		sdgaplist = new VoldVector();
		type = VoldNode.DM;
		size = -1L;
		id = (VxvmObjectId) diskId;
		name = "";
	}

	public void change(DiskProps disk) {
		props = disk;
		size = disk.publen;
		name = disk.dmname;
		if (disk.state != DiskProps.StateImported) {
			state = "(" + disk.getState() + ")";
		} else {
			state = "";
		}
	}

	/**
	 * i is the disk's row in disks_tab; each entry k goes right after it, at row i+k+1. The volume
	 * links are set in a second pass, after addAllExpandedRows, once every child row exists.
	 */
	public void expand(int i) {
		expanded = true;
		int count = sdgaplist.size();
		for (int k = 0; k < count; k++) {
			VoldNode child = (VoldNode) sdgaplist.elementAt(k);
			vdata.disks_tab.insertElementAt(child, i + k + 1);
			vdata.grid.addRow2(child.dispString(), i + k);
		}
		vdata.grid.addAllExpandedRows(i);
		for (int k = 0; k < count; k++) {
			VoldNode child = (VoldNode) sdgaplist.elementAt(k);
			if (child.type == child.SD
			        && ((SdNode) child).volid != null) {
				int volRow = vdata.volumes_tab.indexOfId(child.volid);
				vdata.grid.setContent(0, i + k + 1, volRow);
			}
		}

	}

	/**
	 * The child rows are always the sdgaplist.size() rows after the disk. Removing at first each
	 * time works because the following rows shift up after each removal.
	 */
	public void collapse(int i) {
		DmNode diskNode = (DmNode) vdata.disks_tab.elementAt(i);
		if (!expanded)
			return;
		expanded = false;
		if (i >= vdata.disks_tab.size())
			return;
		int last = i + sdgaplist.size();
		int first = i + 1;
		for (int row = first; row <= last; row++) {
			vdata.disks_tab.removeElementAt(first);
			vdata.grid.delRow(first);
		}

	}

	/**
	 * The new subdisk goes before the first entry whose offset is equal or larger. With entries at
	 * 0, 100 and 200, a subdisk at 150 lands at position 2. Gaps it overlaps are left in place;
	 * rescan is what trims them.
	 */
	public SdNode addSdTab(SubdiskProps subdisk, int i) {
		SdNode newNode = new SdNode(subdisk, vdata);
		int volRow = vdata.volumes_tab.indexOfId(newNode.getMapping());
		if (volRow > -1)
			vdata.grid.setContent(0, i, volRow);
		long newOffset = newNode.offset;
		int position;
		for (position = 0; position < sdgaplist.size(); position++)
			if (newOffset <= ((VoldNode) sdgaplist.elementAt(position)).offset)
				break;

		sdgaplist.insertElementAt(newNode, position);
		// When expanded, the table row is i+position+1. The entry is appended instead if the table
		// is shorter than that row.
		if (expanded) {
			if (vdata.disks_tab.size() < i + position + 1)
				vdata.disks_tab.addElement(newNode);
			else
				vdata.disks_tab.insertElementAt(newNode, i + position + 1);
			vdata.grid.addRow2(newNode.dispString(), i + position);
			vdata.grid.addAllExpandedRows(i + position);
			if (volRow > -1)
				vdata.grid.setContent(0, i + position + 1, volRow);
		}
		return newNode;
	}

	public void chgSdTab(VxvmId sdId) {
		int i = sdgaplist.indexOfId(sdId);
		if (i > -1 && expanded) {
			VoldNode node = (VoldNode) sdgaplist.elementAt(i);
			int row = vdata.disks_tab.indexOfId(node.id);
			if (row > -1)
				vdata.grid.chgRow2(node.dispString(), row);
		}
	}

	/**
	 * The volume mapping is read before and after applying the new properties. It counts as
	 * changed on null to non-null, on non-null to null, or on two unequal ids.
	 */
	public void chgSdTab(VxvmId sdId, SubdiskProps subdisk) {
		int i = sdgaplist.indexOfId(sdId);
		if (i == -1)
			return;
		SdNode node = (SdNode) sdgaplist.elementAt(i);
		VxvmObjectId oldVolId = node.getMapping();
		node.change(subdisk);
		VxvmObjectId newVolId = node.getMapping();
		int sdRow = vdata.disks_tab.indexOf(node);
		boolean mappingChanged = false;
		if (oldVolId == null) {
			if (newVolId != null)
				mappingChanged = true;
		} else if (!oldVolId.equals(newVolId))
			mappingChanged = true;
		if (mappingChanged) {
			int newVolRow = vdata.volumes_tab.indexOfId(newVolId);
			int oldVolRow = vdata.volumes_tab.indexOfId(oldVolId);
			int diskRow = vdata.disks_tab.indexOfId(node.dmid);
			// The old volume's mark on the disk row is cleared only if no entry on this disk still
			// maps to it. The changed node already holds its new volid at this point.
			if (!volid_maps_to_vol(oldVolId))
				vdata.grid.clearContent(diskRow, oldVolRow);
			if (newVolRow > -1)
				vdata.grid.setContent(0, diskRow, newVolRow);
			if (expanded) {
				if (oldVolRow > -1)
					vdata.grid.clearContent(sdRow, oldVolRow);
				if (newVolRow > -1)
					vdata.grid.setContent(0, sdRow, newVolRow);
			}
		}
		if (expanded && sdRow > -1)
			vdata.grid.chgRow2(node.dispString(), sdRow);
	}

	/**
	 * i is the row in disks_tab, and -1 means the entry is not displayed.
	 */
	public void chgSdGapTab(VoldNode node, int i) {
		if (expanded && i > -1)
			vdata.grid.chgRow2(node.dispString(), i);
	}

	/**
	 * i indexes sdgaplist while j indexes disks_tab; they are separate because the table also
	 * holds rows from other disks.
	 */
	public void delSdGapTab(int i, int j) {
		sdgaplist.removeElementAt(i);
		if (expanded && j > -1) {
			vdata.grid.delRow(j);
			vdata.disks_tab.removeElementAt(j);
		}
	}

	public void delSdTab(VxvmId sdId) {
		int i = sdgaplist.indexOfId(sdId);
		if (i > -1) {
			if (expanded) {
				VoldNode node = (VoldNode) sdgaplist.elementAt(i);
				int row = vdata.disks_tab.indexOf(node);
				if (row > -1) {
					vdata.grid.delRow(row);
					vdata.disks_tab.removeElementAt(row);
				}
			}
			sdgaplist.removeElementAt(i);
		}
	}

	/**
	 * Trims or removes every other entry that overlaps node's range [start, end). Example: a
	 * node at 100 with size 50 shrinks a gap spanning 120..200 to offset 150, size 50, and shrinks
	 * a gap spanning 80..130 to size 20.
	 */
	public void rescan(VoldNode node) {
		if (node == null) {
			return;
		} else {
			// With fewer than two entries there is no other entry for node to overlap.
			if (sdgaplist.size() < 2)
				return;
			long start = node.offset;
			long end = node.offset + node.size;
			for (int i = 0; i < sdgaplist.size(); i++) {
				VoldNode other = (VoldNode) sdgaplist.elementAt(i);
				if (other != node) {
					VxvmObjectId otherId = other.id;
					long otherStart = other.offset;
					long otherEnd = other.offset + other.size;
					int otherRow = vdata.disks_tab.indexOf(other);
					// trim or drop entries that overlap the given node
					if (end > otherStart && start < otherEnd)
						if (start < otherStart) {
							if (end < otherEnd) {
								other.size = otherEnd - end;
								other.offset = end;
								chgSdGapTab(other, otherRow);
							} else if (end == otherEnd) {
								// i-- makes the loop look again at the same index, which after the
								// removal holds the next entry.
								delSdGapTab(i--, otherRow);
							} else if (end > otherEnd) {
								delSdGapTab(i--, otherRow);
							}
						} else if (start > otherStart) {
							if (end < otherEnd) {
								other.size = start - otherStart;
								chgSdGapTab(other, otherRow);
							} else if (end == otherEnd) {
								other.size = start - otherStart;
								chgSdGapTab(other, otherRow);
							} else if (end > otherEnd) {
								other.size = start - otherStart;
								chgSdGapTab(other, otherRow);
							}
						} else if (start == otherStart)
							if (end < otherEnd) {
								other.offset = end;
								other.size = otherEnd - end;
								chgSdGapTab(other, otherRow);
							} else if (end == otherEnd) {
								delSdGapTab(i--, otherRow);
							} else if (end > otherEnd) {
								delSdGapTab(i--, otherRow);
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
		// Each pass pairs the current entry, current, with the one before it, previous. The
		// extra final pass, with current null, covers the tail up to diskSize.
		int count = sdgaplist.size();
		VoldNode current = null;
		VoldNode previous = null;
		long diskSize = size;
		long curStart = 0L;
		long unused = 0L;
		long curEnd = 0L;
		long prevStart = 0L;
		long prevEnd = 0L;
		// With an empty list the whole disk becomes one gap.
		if (count == 0) {
			addGapTab(0L, diskSize, this);
			return;
		}
		// Example on a disk of size 1000 holding subdisks [0,100) and [300,400): the pass at j=1
		// adds gap (100, 200), and the tail pass adds gap (400, 600). This leaves subdisk, gap,
		// subdisk, gap with no holes.
		for (int j = 0; j < sdgaplist.size() + 1; j++) {
			previous = current;
			if (previous != null) {
				prevStart = previous.offset;
				prevEnd = prevStart + previous.size;
			}
			if (j == sdgaplist.size())
				current = null;
			else {
				current = (VoldNode) sdgaplist.elementAt(j);
				curStart = current.offset;
				curEnd = curStart + current.size;
			}
			if (previous == null && current != null
			        && current.type == current.SD && curStart > 0L) {
				// The new gap is inserted before current, which pushes current to j+1. The j++
				// skips it, so the next pass pairs current with the entry that came after it.
				addGapTab(0L, curStart, this);
				j++;
			} else if (previous == null && current != null
			        && current.type == current.GAP && curStart > 0L)
				chgGapTab((GapNode) current, 0L, curEnd);
			else if (previous != null
			        && current != null
			        && previous.type == previous.SD
			        && current.type == current.SD
			        && prevEnd < curStart) {
				addGapTab(prevEnd, curStart - prevEnd, this);
				j++;
			} else if (previous != null && current != null
			        && previous.type == previous.SD
			        && current.type == current.GAP && prevEnd < curStart)
				chgGapTab((GapNode) current, prevEnd, curEnd - prevEnd);
			else if (previous != null
			        && current != null
			        && previous.type == previous.GAP
			        && current.type == current.SD
			        && prevEnd < curStart)
				chgGapTab((GapNode) previous, prevStart, curStart - prevStart);
			else if (previous != null && current != null
			        && previous.type == previous.GAP
			        && current.type == current.GAP) {
				// Two adjacent gaps merge into the later one, stretched back to the start of the
				// earlier one. j-- makes up for the removal so the merged gap becomes previous in
				// the next pass.
				delGapTab((GapNode) previous);
				chgGapTab((GapNode) current, prevStart, curEnd - prevStart);
				j--;
			} else if (previous != null && current == null
			        && previous.type == previous.SD && prevEnd < diskSize) {
				// Here j++ moves past the list end and ends the loop, so the tail gap is not
				// looked at again.
				addGapTab(prevEnd, diskSize - prevEnd, this);
				j++;
			} else if (previous != null && current == null
			        && previous.type == previous.GAP && prevEnd < diskSize)
				chgGapTab((GapNode) previous, prevStart, diskSize - prevStart);
		}

	}

	/**
	 * Inserts after every entry whose offset is less than or equal to offset, which keeps
	 * sdgaplist sorted. disk locates the disk row in disks_tab.
	 */
	public void addGapTab(long offset, long size, DmNode disk) {
		GapNode gap = new GapNode(offset, size, disk);
		int diskRow = 0;
		int position = 0;
		int count = sdgaplist.size();
		for (position = 0; position < count; position++)
			if (offset < ((VoldNode) sdgaplist.elementAt(position)).offset)
				break;

		sdgaplist.insertElementAt(gap, position);
		if (expanded) {
			diskRow = vdata.disks_tab.indexOf(disk);
			// diskRow + position + 1 puts the gap at the same position among the disk's child rows
			// that it holds in sdgaplist.
			vdata.disks_tab.insertElementAt(gap, diskRow + position + 1);
			vdata.grid.addRow2(gap.dispString(), diskRow + position);
			vdata.grid.addAllExpandedRows(diskRow + position);
		}
	}

	public void delGapTab(GapNode gap) {
		int i = sdgaplist.indexOf(gap);
		sdgaplist.removeElementAt(i);
		if (expanded) {
			int row = vdata.disks_tab.indexOf(gap);
			vdata.disks_tab.removeElementAt(row);
			vdata.grid.delRow2(row);
		}
	}

	/**
	 * The arguments are offset then size, the reverse of the order used by GapNode.change(long,
	 * long).
	 */
	public void chgGapTab(GapNode gap, long offset, long size) {
		gap.offset = offset;
		gap.size = size;
		if (expanded) {
			int row = vdata.disks_tab.indexOf(gap);
			if (row > -1)
				vdata.grid.chgRow2(gap.dispString(), row);
		}
	}

	/**
	 * Returns false for null. Otherwise it returns true when any entry on this disk, subdisk or
	 * gap, carries the same volume id.
	 */
	public boolean volid_maps_to_vol(VxvmObjectId volumeId) {
		if (volumeId == null)
			return false;
		for (int i = 0; i < sdgaplist.size(); i++)
			if (volumeId.equals(((VoldNode) sdgaplist.elementAt(i)).volid))
				return true;

		return false;
	}

	/**
	 * Flags each entry whose offset does not follow on from the previous end. A trailing gap is
	 * noted when coverage stops short of size, including for an empty list when size is above
	 * zero.
	 */
	public void printOut() {
		System.out.println(">    name: " + name + "  size: " + size);
		long offset = 0L;
		long unused = 0L;
		long end = 0L;
		long prevEnd = 0L;
		if (sdgaplist != null) {
			for (int i = 0; i < sdgaplist.size(); i++) {
				VoldNode node = (VoldNode) sdgaplist.elementAt(i);
				offset = node.offset;
				end = offset + node.size;
				if (offset != prevEnd)
					System.out.println("-           " + node.name + "  "
					        + node.offset + "  " + node.size + " << GAP");
				else
					System.out.println("-           " + node.name + "  "
					        + node.offset + "  " + node.size);
				prevEnd = end;
			}

		}
		if (end < size)
			System.out.println("-           << GAP >>");
	}

	/**
	 * Reports a break in coverage, such as entries [0,100) and [150,200), and prints a full dump
	 * for each break found.
	 */
	public void checkList() {
		long offset = 0L;
		long unused = 0L;
		long end = 0L;
		long prevEnd = 0L;
		if (sdgaplist != null) {
			for (int i = 0; i < sdgaplist.size(); i++) {
				VoldNode node = (VoldNode) sdgaplist.elementAt(i);
				offset = node.offset;
				end = offset + node.size;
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

	/**
	 * String.valueOf shows a null name as "null" rather than throwing.
	 */
	public String dispString() {
		return String.valueOf(name) + " " + state;
	}
}
