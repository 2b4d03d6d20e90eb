/*
 * Keeps plex tree nodes in the order of their on-screen PlexDexItem, from top to bottom. compare
 * looks each node up in the window's item map, so every node added through addPlexes must already
 * have an item there.
 */
package vrts.vm.dex;

import java.util.Vector;

import vrts.remote.vm.VxvmTreeNode;
import vrts.util.SortList;

class SortedPlexes extends SortList {

    DexWindow window;

    SortedPlexes(DexWindow window) {
        this.window = window;
    }

    public void addPlexes(Vector v) {
        for (int i = 0; i < v.size(); i++) {
            addElement(v.elementAt(i));
        }
    }

    // internal used by "sort" method
    public int compare(Object left, Object right) {

        VxvmTreeNode tn1 = (VxvmTreeNode) left;
        VxvmTreeNode tn2 = (VxvmTreeNode) right;
        PlexDexItem pi1 = (PlexDexItem) window.items.get(tn1);
        PlexDexItem pi2 = (PlexDexItem) window.items.get(tn2);

        int y1 = pi1.location.y;
        int y2 = pi2.location.y;

        // Nodes whose items share a y position compare as equal.
        if (y1 < y2)
            return -1;
        else if (y1 == y2)
            return 0;
        else
            return 1;
    }

}
