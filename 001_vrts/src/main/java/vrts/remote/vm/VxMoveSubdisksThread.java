package vrts.remote.vm;

import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.util.VxUserId;

/*
 * Task thread that runs a sequence of commands: the first command starts
 * the task, later commands are handed to the waiting continueTask.
 */
class VxMoveSubdisksThread extends VxTaskThread {
    /**
     * endOfTask marks the current command as finished, cmdSet marks a new command as queued, and
     * end asks the task to stop.
     */
    volatile boolean endOfTask = false;
    volatile boolean cmdSet = false;
    volatile boolean end = false;
    volatile boolean error = false;

    private boolean first = true;

    private String [] pendingCmds;

    VxMoveSubdisksThread (
        String name,
        VxUserId uid) {
        super (name, uid);
    }

    // Waits until a further command is queued or the task is ended.
    protected boolean continueTask(boolean ok) {
        error = !ok;
        endOfTask = true;
        for (;;) {
            if (end || cmdSet) {
                break;
            }
            try {
                Thread.sleep (300);
            } catch (Exception e) {
            }
        }
        // This is assigned even when ending, so commands then holds whatever was queued last.
        commands = pendingCmds;
        if (cmdSet) {
               cmdSet = false;
            return true;
        }
        return false;
    }

    void end () {
        end = true;
    }

    /**
     * Set the command to execute.
     * @param cmd The command to execute.
     */
    public void execute(String cmd) {
        String[] cmds = new String[1];
        cmds[0] = cmd;
        execute(cmds);
    }

    public void execute(String[] cmds) {
        // the first cmd starts the task through 'execute'.  For subsequent
        // commands we already are in 'continueTask', so we set the cmd and
        // return to that.
        if (first) {
            // only executed the first time
           first = false;
           super.execute (cmds);
        } else {
            // Cleared so that waitEOT blocks until this new command reports completion.
            endOfTask = false;
	    pendingCmds = cmds;
	    cmdSet = true;
        }
    }

    /**
     * Polls every 300 ms until continueTask reports the current command done. It returns false if
     * that command failed, and never returns if continueTask is not reached.
     */
    public boolean waitEOT () {
        for (;;) {
            if (endOfTask) 
                break;
            try {
                Thread.sleep (300);
            } catch (Exception e) {
            }
        }
        if (error) 
            return false;

        return true;
    }
}
