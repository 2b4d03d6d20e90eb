package vrts.remote.vm.task;

import vrts.vxfw.services.task.VxTaskProps;

/**
 * A task the volume manager runs (tagged with the GUI task's id); such a task can be aborted,
 * paused, resumed and throttled through vxtask.
 */
public class VMTaskProps extends VxTaskProps {

    static final long serialVersionUID = -8077882515713846788L;

    public boolean isVmTask() {
        return true;
    }
}
