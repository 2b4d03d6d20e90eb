package vrts.vm.voldisk;

import java.util.Enumeration;
import java.util.Hashtable;

import vrts.gui.widgets.VUpdateGrid;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.vxfw.util.VxPropsGuiObject;

/**
 * internal Disk and Volumes table. The innermost level is made out of
 * DmNode, VolNode, SdNode, and GapNode objects.
 *	the row is the disk-row (disks_tab), holding DmNode objects and,
 *		when a disk is expanded, its SdNode and GapNode objects
 *	the column is the volume (volumes_tab), holding VolNode objects
 */	
public class VolDiskData {

	/**
	 * hold of VolDiskGrid object of which the VolDiskData object belongs to
	 */
	public VolDiskGrid grid;

	/**
	 * VolNode vector. Each element corresponds to a volume on the grid
	 */
	public VoldVector volumes_tab;

	/**
	 * DmNode vector. Each element corresponds to a disk on the grid
	 */
	public VoldVector disks_tab;

    /**
     * hash-table of subdisk ids that map to the disk node
     */
    private Hashtable sdid_to_dmnode;

    
    /**
     * VolDiskData constructor as passed the VolDiskGrid argument. Passing this
     * information is necessary in order to keep the order of the tables, the
     * same as that visible as the grid is being filled with the contents
     * of the nodes.
     */
    public VolDiskData(VolDiskGrid grid) {
	this.volumes_tab = new VoldVector();
	this.disks_tab = new VoldVector();
	this.sdid_to_dmnode = new Hashtable();
	this.grid = grid;
    }

	/**
	 * Adds either to the internal volumes_tab or changes an already added entry
	 * in volumes_tab.
	 *
	 * @param input_vol: VolumeProps object, will create a new VolNode object
	 *						internally
	 *
	 */
	public void addVolume(VolumeProps input_vol)
	{
		if (volumes_tab.containsId(input_vol.id))
			chgVolTab(input_vol);
		else
			addVolTab(input_vol);
				
	} 
	
	/**
	 * wrapper to determine between adding a new volume or changing
	 * an already inserted one.
	 * @param input_vol	VolumeProps object to change volume with.
	 */
	public void changeVolume(VolumeProps input_vol)
	{
		if (volumes_tab.containsId(input_vol.id))
			chgVolTab(input_vol);
		else
			addVolTab(input_vol);
	}
	
	/**
	 * deletes the volume node requested. Decreases the size of the
	 * vector by one.
	 *
	 * @param input_id	VxvmId to match to volume list
	 */
	public void deleteVolume(VxvmId input_id)
	{
		if (volumes_tab.containsId(input_id))
			delVolTab(input_id);
		else
			System.out.println("Warn: deleting volume not in table");
	}  
	
	/**
	 * Adds either to the internal disks_tab or changes an already added entry
	 * in disks_tab.
	 *
	 * @param input_dm: DiskProps object, will create a new internal DmNode object
	 *						internally
	 *
	 */
	public void addDisk(DiskProps input_dm)
	{
		if (disks_tab.containsId(input_dm.dm_id))
			chgDiskTab(input_dm);
		else 
			addDiskTab(input_dm);
	}
	
	/**
	 * wrapper to determine between adding a new disk or changing
	 * an already inserted one.
	 *
	 * @param input_dm	DiskProps object to change disk in internal
	 *					representation.
	 */
	public void changeDisk(DiskProps input_dm)
	{
		if (disks_tab.containsId(input_dm.dm_id)) 
			chgDiskTab(input_dm);
		else
			addDiskTab(input_dm);
	}
	
	/**
	 * Deletes the disk node requested and the appropriate row representing
	 * the disk. Adjusts size of vector by one. If the disk is expanded it
	 * is collapsed first.
	 *
	 * @param input_id	VxvmId to match to disk list
	 */
	public void deleteDisk(VxvmId input_id)
	{
		int idx;
		if ((idx = disks_tab.indexOfId(input_id)) > -1) {
      		DmNode dmtmp = (DmNode)disks_tab.elementAt(idx);
			if (dmtmp.expanded) {
				dmtmp.collapse(idx);
			}
			delDiskTab(input_id);
		} else
			System.out.println("Warn: deleting disk not in table");
	}   
	
	/**
	 * Adds either to the internal disks_tab as a new disk node, or finds the
	 * appropriate disk node and then adds the subdisk to that. It also
	 * updates the internal map from the added subdisk id to the disk node.
	 *
	 * @param input_sd: SubdiskProps object to add to its disk node
	 */
	public void addSubdisk(SubdiskProps input_sd)
	{
		int idx = -1;
		DmNode dmtmp = null;
		SdNode inTmpNode = null;
		
		// check whether appropriate DmNode exists or not.
		if ((idx = disks_tab.indexOfId(input_sd.dmid)) == -1) {
			addDiskTab(input_sd.dmid);
			idx = disks_tab.indexOfId(input_sd.dmid);
		}
		// appropriate DmNode exists, now add subdisk info to DmNode
		dmtmp = (DmNode)disks_tab.elementAt(idx);
		inTmpNode = dmtmp.addSdTab(input_sd, idx);
		sdid_to_dmnode.put(input_sd.id, dmtmp);

		dmtmp.rescan(inTmpNode);	// fix up subdisks enclosed under DmNode
		
		dmtmp.gapscan();			// sanity check for gap problems
		dmtmp.checkList();

	}
	
	/**
	 * Finds disk node involved, and changes the appropriate information about
	 * the subdisk.
	 *
	 * @param input_sd: SubdiskProps object to change the subdisk with
	 */
	public void changeSubdisk(SubdiskProps input_sd)
	{
		int idx = -1;
		DmNode dmtmp = null;
		
		// if subdisk is already mapped to a disk
		if ((idx = disks_tab.indexOfId(input_sd.dmid)) > -1) {
			dmtmp = (DmNode)disks_tab.elementAt(idx);
			// change information in referenced dmnode.
			dmtmp.chgSdTab(input_sd.id, input_sd);
		} else {
			             // if not, appropriate disk is the one specified
						 // in the subdisk's props
			dmtmp = addDiskTab(input_sd.dmid);
			SdNode tmpsd = dmtmp.addSdTab(input_sd, idx);
			sdid_to_dmnode.put(input_sd.id, dmtmp);

			
			dmtmp.rescan(tmpsd);
			
		}         
					
		dmtmp.gapscan();
		dmtmp.checkList();
	}
	
	/**
	 * Finds disk node referenced by given subdisk id and deletes subdisk.
	 *
	 * @param input_id	VxvmId of subdisk
	 */
	public void deleteSubdisk(VxvmObjectId input_id)
	{
		DmNode tmp = (DmNode)sdid_to_dmnode.get(input_id);
		if (tmp != null) {
			tmp.delSdTab(input_id);
			tmp.gapscan();
			tmp.checkList();
		}
		sdid_to_dmnode.remove(input_id);
      
	}

	/**
	 * Inserts a volume node with an empty name at the first column and
	 * updates the subdisk mappings for it.
	 *
	 * @param input_vol VxvmId of the volume
	 */
	private void addVolTab(VxvmId input_vol)
	{
		VolNode nvol = new VolNode(input_vol);
		volumes_tab.insertElementAt(nvol, 0);
		grid.addCol("", 0);
		updateSdMappings(input_vol, 0);

	}

	/**
	 * private function used by addVolume. Adds the volume in the appropriate
	 * place. Inserts name into string at that column.
	 *
	 * @param input_vol VolumeProps object
	 */
	private void addVolTab(VolumeProps input_vol)
	{
		((VUpdateGrid)grid).setWaitCursor(true);
		VolNode nvol = new VolNode(input_vol);
		String input_name = nvol.name;
		int i;
		for (i = 0; i < volumes_tab.size(); i++) {
			if (input_name.compareTo(((VolNode)volumes_tab.elementAt(i)).name) < 0) {
				volumes_tab.insertElementAt(nvol, i);
				grid.addCol(nvol.name, i);
				updateSdMappings(nvol.id, i);
				((VUpdateGrid)grid).setWaitCursor(false);
		 		return;
			}
		}

		volumes_tab.addElement(nvol);
		grid.addCol(nvol.name, i);
		updateSdMappings(nvol.id, i);
		((VUpdateGrid)grid).setWaitCursor(false);
	}
	
	/**
	 * private function used by changeVolume. Changes the name of the volume
	 * internally, as well as in the string entry in the grid at that column.
	 *
	 * @param input_vol VolumeProps object to change with.
	 */
	private void chgVolTab(VolumeProps input_vol)
	{		

		int idx = volumes_tab.indexOfId(input_vol.id);
		
		VolNode voltmp = (VolNode)volumes_tab.elementAt(idx);
		voltmp.name = input_vol.name;

		grid.chgCol(voltmp.name, idx);
    
	} 
	
	/**
	 * private function used by deleteVolume. Deletes volume node from internal
	 * table, and deletes the string representation at that column.
	 *
	 * @param input_id	VxvmId of the volume to delete
	 */
	private void delVolTab(VxvmId input_id)
	{
		int idx = volumes_tab.indexOfId(input_id);
		VoldNode voltmp = (VoldNode)volumes_tab.elementAt(idx);
		volumes_tab.removeElementAt(idx);
		grid.delCol(idx);  

	} 

	/**
	 * Inserts a disk node with an empty label at the first row of
	 * disks_tab and of the grid.
	 *
	 * @param	input_dm VxvmId of the disk
	 * @return			 Returns the new internal DmNode
	 */
	public DmNode addDiskTab(VxvmId input_dm)
	{
		DmNode ndm = new DmNode(input_dm, this);
		disks_tab.insertElementAt(ndm,0);
		grid.addRow1("", 0);
		return ndm;
	}  
	
	/**
	 * used by addDisk and changeDisk. Adds the disk in the disk_tab within
	 * its sorted order, as well as updating the disks/rows of the grid.
	 *
	 * @param	input_dm DiskProps object
	 * @return			 Returns an internal DmNode version of input_dm
	 */
	public DmNode addDiskTab(DiskProps input_dm)
	{
		DmNode ndm = new DmNode(input_dm, this);
		String input_name = ndm.name;
		int i;
		for (i = 0; i < disks_tab.size(); i++) {

			if ((disks_tab.elementAt(i) instanceof DmNode)
				&& input_name.compareTo(((DmNode)disks_tab.elementAt(i)).name) < 0) {
				disks_tab.insertElementAt(ndm,i);
				grid.addRow1(ndm.dispString(), i);
				return ndm;
			} 
		}

		disks_tab.addElement(ndm);
		grid.addRow1(ndm.dispString(), i);
		return ndm;
	}  
	
  
	/**
	 * private function used by addDisk and changeDisk. Changes the internal
	 * disk node, as well as the displayed string.
	 *
	 * @param input_dm DiskProps to change internal node with
	 */
	private void chgDiskTab(DiskProps input_dm)
	{

		int idx = -1;

		if ((idx = disks_tab.indexOfId(input_dm.dm_id)) > -1) {
      		DmNode dmtmp = (DmNode)disks_tab.elementAt(idx);
			dmtmp.change(input_dm);
			
			grid.chgRow1(dmtmp.dispString(), idx);
			
		} 

	}  
	
	/**
	 * private function used by deleteDisk. Deletes the disk node in the
	 * vector, and its string representation in the grid.
	 *
	 * @param input_dm	VxvmId to match against table
	 */
	private void delDiskTab(VxvmId input_dm)
	{
		int idx;
		if ((idx = disks_tab.indexOfId(input_dm)) > -1) {
      		disks_tab.removeElementAt(idx);
			grid.delRow(idx);
		}
		
	}

	/**
	 * Expands a closed disk. Basically calls DmNode expand().
	 * Returns true if the row is a disk node, false otherwise.
	 * @param idx	row of the disk node to be expanded.
	 */
	public boolean expandDisk(int idx)
	{
		VoldNode vol1tmp = (VoldNode)disks_tab.elementAt(idx); 
		if (vol1tmp.type == vol1tmp.DM) {
			((DmNode)vol1tmp).expand(idx);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * collapses node at the index passed. Calls the DmNode collapse method.
	 * Returns true if the row is a disk node, false otherwise.
	 * @param idx	row of the disk node to be closed.
	 */
	public boolean collapseDisk(int idx)
	{
		if (disks_tab.elementAt(idx) instanceof DmNode) { 
			((DmNode)disks_tab.elementAt(idx)).collapse(idx);
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Returns props of disk at row referenced. If is a subdisk, returns the
	 * subdisk's props.
	 * @param row	row of disk requested.
	 */
	public VxPropsGuiObject getPropsFromRow(int row)
	{
		VoldNode tmp = (VoldNode)disks_tab.elementAt(row);
		return tmp.props;
	}
	
	/**
	 * Gets props from the VolNode element at the column referenced.
	 * @param idx	column to retrieve.
	 */
	public VxPropsGuiObject getPropsFromColumn(int idx)
	{
      VoldNode tmp = (VoldNode)volumes_tab.elementAt(idx);
      return tmp.props;
	}
  
	/**
	 * Updates the current table mapping of subdisks to columns. This
	 * is nessesary if a volume is added and subdisks change as a result.
	 * @param input_vol		vol-id of volume changed, added, etc.
	 * @param index			column where volume was inserted.
	 */
	private void updateSdMappings(VxvmId input_vol, int index)
	{
		VoldNode tmp;
		int tmp_Size = disks_tab.size();
		for (int i = 0; i < tmp_Size; i++) {
			if (disks_tab.elementAt(i) instanceof DmNode) {
				DmNode dmtmp = (DmNode)disks_tab.elementAt(i);
				// DmNode handles subdisks enclosed
				if (dmtmp.volid_maps_to_vol((VxvmObjectId)input_vol))
					grid.setContent(0, i, index);
			}
			tmp = (VoldNode)disks_tab.elementAt(i);
			// must handle subdisks on their own.
			if (tmp.type == tmp.SD) {
				SdNode sdtmp = (SdNode)tmp;
				if ((sdtmp.volid != null) && 
					(sdtmp.volid.equals(input_vol)))
					grid.setContent(0, i, index);
			}
		}
	}

	/**
	 * Prints out the table. For debugging only.
	 */
	public void printOut()
	{
		VoldNode vtmp;
		System.out.println("==================");
		System.out.println("      DISKS");
		for (int i = 0; i < disks_tab.size(); i++) {
			vtmp = (VoldNode)disks_tab.elementAt(i);
			if (vtmp.type == vtmp.DM) {
				((DmNode)vtmp).printOut(); 
			}
			if (vtmp.type == vtmp.SD)
				((SdNode)vtmp).printOut();
			if (vtmp.type == vtmp.GAP)
				((GapNode)vtmp).printOut();
		}

		System.out.println("      VOLUMES");

		for (int i = 0; i < volumes_tab.size(); i++) {
			vtmp = (VolNode)volumes_tab.elementAt(i);
			((VolNode)vtmp).printOut();
		}
		System.out.println("==================");
	}

    /*
     * free references to allow gc to free memory
     */
    public void cleanup()  {
	VoldNode vtmp;
	grid = null;
	for (int i = 0, len = volumes_tab.size(); i < len; i++) {
	    vtmp = (VoldNode)volumes_tab.elementAt(i);
	}
	volumes_tab.removeAllElements();
	volumes_tab = null;
	
	Enumeration enu = sdid_to_dmnode.elements();
	DmNode dmtmp;
	while (enu.hasMoreElements()) {
	  dmtmp = (DmNode)enu.nextElement();
	}
	sdid_to_dmnode.clear();
	sdid_to_dmnode = null;
    }

}
