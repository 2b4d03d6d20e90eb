/*
 * Tests whether a file system object matches the search, rejecting anything that is not
 * FileSystemProps. Each enabled bit of searchType adds one test: 1 name, 0x100 mount point, 0x200
 * capacity, 0x10 used size, 0x20 type. The object passes only if every enabled test passes.
 */
package vrts.vm.tools;

import java.io.Serializable;

import vrts.remote.disk.FileSystemProps;
import vrts.vxfw.util.VxPropsGuiObject;

final class FSSearch extends Search implements Serializable
{
    static final long serialVersionUID = 5513106278385024233L;
    /**
     * Type codes are matched against fstype in typeSearching: 40 pairs with 1, 41 with 2, 42 with
     * 4.
     */
    public static final short TYPE_UFS = 40;
    public static final short TYPE_VXFS = 41;
    public static final short TYPE_ADVFS = 42;
    public short mountPCriteria;
    public String searchMountP;
    public short capacityCriteria;
    public long searchCapacity;
    public short typeCriteria;

    public boolean filter(VxPropsGuiObject object)
    {
        if(!(object instanceof FileSystemProps))
            return false;
        FileSystemProps fileSystemProps = (FileSystemProps)object;
        if((searchType & 1) == 1)
            if(!namematch(fileSystemProps.getName()))
                return false;
        if((searchType & 0x100) == 256)
            if(!stringmatch(mountPCriteria, searchMountP, fileSystemProps.mountPoint))
                return false;
        if((searchType & 0x200) == 512)
            if(!sizeSearching(capacityCriteria, searchCapacity, fileSystemProps.capacity))
                return false;
        if((searchType & 0x10) == 16)
            if(!sizeSearching(usedSizeCriteria, searchUsedSize, fileSystemProps.used))
                return false;
        if((searchType & 0x20) == 32)
            if(!typeSearching(fileSystemProps))
                return false;
        return true;
    }

    /**
     * True only for one of the three listed pairs; any other typeCriteria value rejects every file
     * system while the type bit is set.
     */
    private boolean typeSearching(FileSystemProps fileSystemProps)
    {
        if((typeCriteria == 40 && fileSystemProps.fstype == 1) || (typeCriteria == 41 && fileSystemProps.fstype == 2) || (typeCriteria == 42 && fileSystemProps.fstype == 4))
            return true;
        return false;
    }
}
