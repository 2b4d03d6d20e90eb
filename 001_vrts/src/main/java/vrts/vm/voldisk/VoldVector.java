package vrts.vm.voldisk;

import java.util.Vector;

import vrts.remote.vm.db.VxvmId;

class VoldVector extends Vector
{
    public VoldVector()
    {
    }

    //
    // return the index of the node in the vector that
    // has an object id which matches that given.
    //
    public int indexOfId(VxvmId id)
    {
	if ( id == null ) {
	    return -1;
	}
	for ( int i=0; i < size(); i++ ) {
	    VoldNode vn = (VoldNode) elementAt(i);
	    if (vn.type == vn.GAP)
		continue;

	    if ( vn.id != null && vn.id.equals(id) ) {
		return i;
	    }
	}
	return -1;
    }


    //
    // return true if the vector contains any node with
    // a matching id.
    //
    public boolean containsId(VxvmId id)
    {
	// Uses the same rules as indexOfId, so GAP nodes and a null id never count.
	if ( indexOfId(id) == -1 ) {
	    return false;
	}
	return true;
    }
}
