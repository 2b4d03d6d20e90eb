package vrts.vm.voldisk;

import vrts.remote.vm.db.VxvmObjectId;
import vrts.vxfw.util.VxPropsGuiObject;

/**
 * Base node for the voldisk lists. The type codes SD, GAP and DM are constants, read as
 * VoldNode.GAP or from a node, for example vn.GAP.
 */
class VoldNode
{
    static final int SD = 1; // subdisk
    static final int GAP = 2; // gap
    static final int DM = 3; // disk media
    int VOL = 4; // volume

    int type;
    VolDiskData vdata;
    DmNode dmnode;
    VxvmObjectId id;
    VxvmObjectId volid;

    VxPropsGuiObject props;
    /**
     * -1 means the offset or size has not been set.
     */
    long offset = -1;
    long size = -1;
    String name = "";

    public VoldNode()
    {
    }

    public VoldNode(VolDiskData vdata)
    {
	this.vdata = vdata;
    }

    public String dispString()
    {
	return "";
    }
}
