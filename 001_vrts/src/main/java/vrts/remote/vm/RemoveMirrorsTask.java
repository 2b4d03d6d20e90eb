/*
 * Task labelled "Remove Mirror" that starts running as soon as it is constructed, by passing opts
 * to the inherited execute.
 */
package vrts.remote.vm;

import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.util.VxUserId;

class RemoveMirrorsTask extends VxTaskThread {
    public RemoveMirrorsTask(
	VxUserId who,
	String opts,
	String dgname,
	String plexList)
    {
	super("Remove Mirror", who);
	execute(opts);
    }
}
