/*
 * Decides whether one table row matches the volume criteria. Anything that is not VolumeProps is
 * rejected. Each searchType bit turns on one test that must pass: bit 1 the volume name, bit 2 the
 * disk-group name, bit 4 the size. With searchType 0 every volume matches.
 */
package vrts.vm.tools;

import java.io.Serializable;

import vrts.remote.vm.VolumeProps;
import vrts.vxfw.util.VxPropsGuiObject;

final

class VolumeSearch extends Search implements Serializable {


	static final long serialVersionUID=3271_3138_3690_500345_7L;


    public boolean filter(VxPropsGuiObject obj)    {
        if (!(obj instanceof VolumeProps))
            return false;

        VolumeProps props = (VolumeProps)obj;

        // volume name
        if ((searchType & 1) == 1) {
            String n = props.getName();

            if (!namematch(n))
                return false;
        }

        // disk group name
        if ((searchType & 2) == 2) {
            String n = props.getDGname();
            if (!stringmatch(dgNameCriteria, searchDgName, n))
                return false;
        }

        // total size
        if ((searchType & 4) == 4) {
            long sz = props.size;
            if (!sizeSearching(totalSizeCriteria, searchTotalSize, sz))
                return false;
        }

        return true;
    }


}
