/*
 * Task that starts a volume on its own thread, using the volrecover or vxvol command depending on
 * the VxVM version. If the first attempt ends with exit code 24, it asks the user whether to retry
 * with the force option.
 */
package vrts.remote.vm;

import vrts.remote.vm.db.VxvmLib;
import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.services.util.VxCmdOut;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxUserId;

class StartVolumeTask extends VxTaskThread {
    String dgname;
    String volname;
    public StartVolumeTask(
	VxUserId who,
	String dgname,
	String volname)
    {
	super("Start Volume", who);
	this.dgname = dgname;
	this.volname = volname;
	// The thread starts only after dgname and volname are set, because run builds the command from
	// them.
	startThread(false);
    }

    public void run() {
	VxCmdOut out;
	StringBuffer cmdBuf;
	boolean useVolrecover;
	// This is a String comparison: "3.0" or "3.1" gives zero or more, so volrecover is used, while
	// "2.5" sorts below and uses vxvol start.
	useVolrecover=(VxvmLib.getVxvmVersion().compareTo("3.0")< 0)?false:true;
	if(useVolrecover) {
		cmdBuf = VxServerUtil.mkCmd("volrecover", dgname);
		cmdBuf.append(getTaskOpt());	// print task tag
		cmdBuf.append(" -s -E ");
	}
	else {
		cmdBuf = VxServerUtil.mkCmd("vxvol", dgname);
		cmdBuf.append(getTaskOpt());	// print task tag
		cmdBuf.append(" start ");
	}
	cmdBuf.append(volname);
	out = execOneCommand(cmdBuf.toString());
	if (out.rc == 0) {
	    appendTaskOutput(out.output);
	    done(true);
	    return;
	} else if (out.rc != 24) {
	    tp.failed_index = 0;
	    appendTaskError(out.output);
	    done(false);
	    return;
	}

	String ans = VxServerUtil.sendAsyncQuestion(tp.who,
	    "Start Volume",
	    new StringBuffer().append(out.output)
	    .append("\n\nDo you wish to override safety checks "
			    + "(use \"-f\" option)?").toString(),
	    false);
	// Only an exact "Yes" answer retries; if the forced run fails, the failure is recorded at
	// index 1, the second command.
	if (ans.equals("Yes")) {
	     if(useVolrecover) {
               	cmdBuf = VxServerUtil.mkCmd("volrecover", dgname);
                cmdBuf.append(getTaskOpt());    // print task tag
                cmdBuf.append(" -o force -s -E ");
             }
             else {
		// force the start.
                cmdBuf = VxServerUtil.mkCmd("vxvol", dgname);
                cmdBuf.append(getTaskOpt());    // print task tag
                cmdBuf.append(" -f start ");
             }
	    cmdBuf.append(volname);
	    out = execOneCommand(cmdBuf.toString());
	    if (out.rc == 0) {
		appendTaskOutput(out.output);
		done(true);
		return;
	    }
	    tp.failed_index = 1;
	    appendTaskError(out.output);
	    done(false);
	    return;
	}
	// If the user declines, the error output of the first attempt is reported and the task fails
	// at index 0.
	displayErrors(false);
	tp.failed_index = 0;
	appendTaskError(out.output);
	done(false);
    }
}
