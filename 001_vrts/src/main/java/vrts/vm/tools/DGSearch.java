package vrts.vm.tools;

import java.io.Serializable;

import vrts.remote.vm.DiskGroupProps;
import vrts.vxfw.util.VxPropsGuiObject;

/**
* This class provides the DGSearch object used for searching on
* Disk Groups.
*/
public class DGSearch extends Search implements Serializable {

    /**
     * A fixed id keeps serialized instances readable while the class changes compatibly.
     */
    static final long serialVersionUID = -8804484454971315161L;

    /**
    * <code>filter</code> applies a given specification to the object passed
    * and returns true if it matches.
    * @param obj the referenced DiskGroup object
    * @return true if the object passes the criteria defined in
    *         this object. False otherwise.
    */
    public boolean filter(VxPropsGuiObject obj) {

    // Objects that are not disk groups never match.
    if(!(obj instanceof DiskGroupProps))
	    return false;
    // searchType bits: 1 name, 4 total size, 8 free size. A criterion is tested only when its bit
    // is set, and every tested one must pass; e.g. 9 tests name and free size.
    DiskGroupProps props = (DiskGroupProps)obj;
	// name criterion
	if ((searchType & 1) == 1) {
	    if (!namematch(obj.getName()))
		return false;
	}

	// free size criterion
	if ((searchType & 8) == 8) {
	    long freespace = props.freespace;
	    if (!sizeSearching(freeSizeCriteria, searchFreeSize, freespace))
		return false;
	}

	// total size criterion
	if ((searchType & 4) == 4) {
	    long totalspace = props.size;
	    if (!sizeSearching(totalSizeCriteria, searchTotalSize, totalspace))
		return false;
	}

	// With searchType 0 every disk group matches.
	return true;
    }
}
