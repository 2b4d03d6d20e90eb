/*
 * Volume node for the voldisk lists. It sets type VOL (4) and copies name, id and props from a
 * VolumeProps, or it holds only an id with an empty name.
 */
package vrts.vm.voldisk;

import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmObjectId;

class VolNode extends VoldNode
{
    public VolNode(VolumeProps volume_props)
    {
	type = VOL;
	name = volume_props.name;
	id = volume_props.id;
	props = volume_props;
    }

    public VolNode(VxvmId id) {
        type = VOL;
	this.id = (VxvmObjectId)id;
	name = "";
    }

    public void printOut()
    {
        System.out.println("        name: " + name + "  type: volume " );
    }
}
