package vrts.vm.voldisk;

import java.io.Serializable;

import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.db.VxvmDGId;
import vrts.vxfw.services.filters.VxTableFilter;
import vrts.vxfw.util.VxPropsGuiObject;

/**
 * filter class for Subdisks table
 */
class SubdisksFilter
    implements VxTableFilter,
	       Serializable
  {

    /**
     * Disk Group Id
     */
    VxvmDGId dgid;
  
    /**
     * accepts only subdisks belonging to the disk group dgid
     */
    public boolean filter(VxPropsGuiObject raw_props) {
	SubdiskProps props = (SubdiskProps)raw_props;
	VxvmDGId d_dgid = props.id.diskgroupid;
	if ((dgid != null) && (dgid.equals(d_dgid)))
	    return true;
	else
	    return false;
    }
}
