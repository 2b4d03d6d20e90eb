package vrts.remote.vm.task;

import java.rmi.RemoteException;

import vrts.vxfw.services.tables.VxJoinTable;
import vrts.vxfw.util.VxPropsGuiObject;

/**
 * The task table of a server whose volume manager runs tasks (version 3.0 and later): the join
 * of the GUI task rows with the volume manager's rows of the same task id. The two source tables
 * would be given with initJoinTable; this tree has no table of the volume manager's tasks, so
 * none is given and the table stays empty.
 */
public class VMTaskJoinTable extends VxJoinTable {

    static final long serialVersionUID = 3643883808029390828L;

    public VMTaskJoinTable() throws RemoteException {
    }

    /**
     * The volume manager's row when there is one, else the GUI task row.
     */
    protected VxPropsGuiObject joinone(VxPropsGuiObject a, VxPropsGuiObject b) {
        return (b != null) ? b : a;
    }
}
