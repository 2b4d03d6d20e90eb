/*
 * Holds a volume's object tree, fetched in one call from the volume service as a vector of vectors
 * of VxvmTreeNode. Each node's children_index selects the inner vector that holds its children.
 */
package vrts.vm.dex;

import java.util.Enumeration;
import java.util.Vector;

import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.VxvmTreeNode;
import vrts.remote.vm.db.VxvmId;
import vrts.util.Bug;
import vrts.vxfw.util.VxClientSession;

class DexVolumeTree {
    Vector tree; 
   
    /**
     * If the fetch throws, the exception is passed to Bug.stackTrace and tree stays null.
     */
    public DexVolumeTree(VxvmId volid, VxClientSession vs) {
	try {
	    tree = vs.services.volumeService.getVxvmTreeVector(volid);
	} catch (Exception e) {
	    Bug.stackTrace(e);
	}
    }
    
    public Vector elementAt(int i) {
	return (Vector) tree.elementAt(i);
    }

    /**
     * Returns an empty enumeration when children_index is -1, or when the node is a subdisk that
     * is not layered even if it has an index. Otherwise it returns the indexed vector; for
     * example, children_index 3 yields the elements of tree.elementAt(3).
     */
    public Enumeration getChildren(VxvmTreeNode node) {
	int children_index = node.children_index;
	if (children_index == -1) {
	    return new Vector().elements();
	}
	else {
	    if ((node.props instanceof  SubdiskProps)
		&& (((SubdiskProps) node.props).isLayered == false))
		return new Vector().elements();
		
	    return ((Vector) tree.elementAt(children_index)).elements();
	}
    }



    public int size() {
	return tree.size();
    }


    /**
     * Prints each inner vector's position, then every node in it with its children_index.
     */
    private void print_tree() {
	System.out.println("tree.size() = " + tree.size());
	for (int i=0; i< tree.size(); ++i) {
	    Vector v = (Vector) tree.elementAt(i);
	    System.out.println(i);
	    for (int j = 0; j < v.size(); ++j) {
		System.out.println("     " + j + " > " + v.elementAt(j));
		System.out.println("       > "
				   + ((VxvmTreeNode) v.elementAt(j)).children_index);

	    }
	}

    }

}
