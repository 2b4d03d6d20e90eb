/*
 * Holds the SubdiskDexItems for a set of child nodes and orders them by one key, chosen at
 * construction. The key can be name, length, start offset on the disk, column or plex offset. Only
 * children that already have an item in the list's allSubdisks map are added.
 */
package vrts.vm.dex;

import java.awt.Canvas;
import java.util.Enumeration;

import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.VxvmTreeNode;
import vrts.util.SortList;

class SortedSubdisks extends SortList {

    Canvas window;

    SubdiskListDexItem disks;

    /**
     * One of the sort constants below; any other value sorts by start offset through the default
     * branch.
     */
    byte sdsortorder;

    public static final byte sortname = 1;

    public static final byte sortlen = 2;

    public static final byte sortstart = 3;

    public static final byte sortcolumn = 4;

    public static final byte sortoffset = 5;

    SortedSubdisks(Canvas window, SubdiskListDexItem disks, byte sortorder) {
        this.window = window;
        this.disks = disks;
        sdsortorder = sortorder;
    }

    /**
     * Children without a SubdiskDexItem in allSubdisks are skipped rather than added as null.
     */
    public void addChildren(Enumeration children) {
        VxvmTreeNode child;
        SubdiskDexItem sdi;
        while (children.hasMoreElements()) {
            child = (VxvmTreeNode) children.nextElement();
            sdi = (SubdiskDexItem) disks.allSubdisks.get(child);
            if (sdi != null) {
                addElement(sdi);
            }
        }
    }

    // internal used by "sort" method
    public int compare(Object left, Object right) {

        SubdiskDexItem sdi1 = (SubdiskDexItem) left;
        SubdiskDexItem sdi2 = (SubdiskDexItem) right;

        SubdiskProps subdisk1 = (SubdiskProps) sdi1.node.props;
        SubdiskProps subdisk2 = (SubdiskProps) sdi2.node.props;

        switch (this.sdsortorder) {
        case sortname:
            // Names use String.compareTo, so ordering is case-sensitive and lexicographic, for
            // example "sd10" before "sd2".
            return subdisk1.name.compareTo(subdisk2.name);
        case sortlen:
            if (subdisk1.size == subdisk2.size)
                return 0;
            else if (subdisk1.size < subdisk2.size)
                return -1;
            else
                return 1;
        case sortstart:
        // sortstart shares this branch with default, so an unknown order code falls back to
        // ordering by dm_offset.
        default:
            if (subdisk1.dm_offset == subdisk2.dm_offset)
                return 0;
            else if (subdisk1.dm_offset < subdisk2.dm_offset)
                return -1;
            else
                return 1;
        case sortcolumn:
            if (subdisk1.column == subdisk2.column)
                return 0;
            else if (subdisk1.column < subdisk2.column)
                return -1;
            else
                return 1;
        case sortoffset:
            // pl_offset is the subdisk's offset within its plex, which differs from the dm_offset
            // used for start order.
            if (subdisk1.pl_offset == subdisk2.pl_offset)
                return 0;
            else if (subdisk1.pl_offset < subdisk2.pl_offset)
                return -1;
            else
                return 1;
        }
    }
}
