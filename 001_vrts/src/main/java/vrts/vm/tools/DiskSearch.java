/*
 * Decides whether a disk's properties match a disk search. filter rejects anything that is not a
 * DiskProps, then checks only the criteria whose searchType bit is set. The order is disk group
 * name, disk access name, disk media name, free size, then total size. It returns false at the
 * first check that fails, and true if every selected check passes or none is selected.
 */
package vrts.vm.tools;

import java.io.Serializable;

import vrts.remote.vm.DiskProps;
import vrts.vxfw.util.VxPropsGuiObject;

////////////////////////////////////////////////////////////////////////////////
//                                                                            //
//   DiskSearch.java:  Class providing filtering capability for Disks         //
//                                                                            //
////////////////////////////////////////////////////////////////////////////////

final class DiskSearch extends Search implements Serializable {

    static final long serialVersionUID = 6645448198334166648L;
    /**
     * Name and comparison code for the disk access name, used when searchType bit 0x80 is set; the
     * next pair serves the disk media name under bit 0x40.
     */
    public String searchDaName;
    public short  daNameCriteria;
    public String searchDmName;
    public short  dmNameCriteria;

    public boolean filter(VxPropsGuiObject obj)  {

	if (!(obj instanceof DiskProps)) {
	    return false;
        }

        DiskProps props = (DiskProps)obj;

        // disk group name criterion
        if ((searchType & 2) == 2) {

            String dgName;
            // state 5: disk has no disk group name to match
            if (props.state != DiskProps.StateFree) {
               dgName = props.getDGname();
            }
            else {
               // A free disk is compared as having an empty disk group name.
               dgName = "";
            }

            if (!stringmatch(dgNameCriteria, searchDgName, dgName))  {
	        return false;
            }
        }

        // disk access name criterion
        if ((searchType & 0x80) == 128) {
	    if (!stringmatch(daNameCriteria, searchDaName,
                                             props.getDAname()))  {
                return false;
            }
        }

        // disk media name criterion
        if ((searchType & 0x40) == 64) {
	    if (!stringmatch(dmNameCriteria, searchDmName, 
                                             props.getDMname()))  {
                return false;
            }
        }

	// free size criterion
	if ((searchType & 8) == 8) {
	    // Free size is compared with the disk's unallocated space, and total size with its publen
	    // value.
	    if (!sizeSearching(freeSizeCriteria, searchFreeSize, props.unallocated))  {
                return false;
            }
	}

	// total size criterion
	if ((searchType & 4) == 4) {
	    if (!sizeSearching(totalSizeCriteria, searchTotalSize, props.publen))  {
                return false;
            }
	}
	return true;
    }

}
