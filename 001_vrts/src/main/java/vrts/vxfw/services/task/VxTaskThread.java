package vrts.vxfw.services.task;

import java.util.Date;
import java.util.Vector;

import vrts.remote.vm.db.VxvmDB;
import vrts.util.Bug;
import vrts.util.VRTSProperties;
import vrts.vxfw.services.tables.VxTableRegistrar;
import vrts.vxfw.services.util.VxCmdOut;
import vrts.vxfw.services.util.VxExec;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxUserId;

/**
 * Define your task here.  A few possible options:
 * <ul>
 * <li>execute one or more commands as a task.
 * <li>execute one or more command, but do something when done.
 * <li>execute one or more commands and based on the status from the previous
 *     perform different commands next.
 * </ul>
 */
public class VxTaskThread extends Thread {
	private boolean task_added=false;
	private boolean last_command_successful;
	/**
	 * Shared counter, seeded from the clock when the class loads and incremented once per task.
	 * For example, with a seed of 1000 the first task is "gui1001".
	 */
	private static long taskId = new Date().getTime();

	public VxTaskProps tp;
	public String[] commands;
	public boolean continue_on_error;
	public boolean ignore_output;
	public boolean ignore_errors;
	public boolean display_output;
	public boolean display_errors;

	/**
	 * The task table is looked up once, when the class initialises, and shared by all task
	 * threads.
	 */
	static VxTaskTable tasktable = (VxTaskTable)VxTableRegistrar.getTable(
		VxTaskTable.class, null );

	/**
	 * Create a task object.
     	 * @param desc String
     	 * @param userId VxUserID
     	 */
	public VxTaskThread(
	    String desc,
	    VxUserId userId) {
	    super();
	    continue_on_error = false;
	    ignore_output = true;
	    ignore_errors = false;
	    display_output = true;
	    display_errors = true;
	    // Ids built here start with "gui". filterCommandTag later matches " -t " followed by this
	    // id.
	    final String taskIdPrefix = "gui";

	    tp = new VxTaskProps();
	    long id;
	    synchronized (VxTaskThread.class) {
		id = ++taskId;
	    }
	    tp.taskId = new StringBuffer(taskIdPrefix).
		append(Long.toString(id)).toString();
	    tp.description = desc;
	    tp.who = userId;
	}


	/**
	 * Set user data attached along with this task.
	 */
    public void setUserData(Object obj)
    {
      tp.setUserData(obj);
    }

	/** Check to see if the task option needs to be sent with
	* the command.
	*
	* Return the " -t taskId " option string if the server supports
	*  tasks, or return an empty string.
	*/
        public final String getTaskOpt() {
          // The option has spaces on both sides so it can be spliced between words of a command.
          // addCommand strips " -t <id>" again before the command is stored.
          if (VxvmDB.getVxvmServices().supportsTasks)
	     return new StringBuffer(" -t ").append(tp.taskId).append(" ").toString();
	  return ("");
	}

	/**
	 * Create a task object.
     	 * @param desc String
     	 * @param userId VxUserID
     	 * @param command String
     	 */
	public VxTaskThread(
	    String desc,
	    VxUserId userId,
	    String command) {
	    // These constructors start the thread at once. Options set after construction may not be
	    // seen by the commands that are already running.
	    this( desc, userId );
	    execute( command );
	}

	/**
	 * Create a task object.
     	 * @param desc String
     	 * @param userId VxUserID
     	 * @param commands String[]
     	 */
	public VxTaskThread(
	    String desc,
	    VxUserId userId,
	    String[] commands) {
	    this( desc, userId );
	    execute( commands );
	}

	/**
	 * Create a task object.
     	 * @param desc String
     	 * @param userId VxUserID
     	 * @param commands Vector of String objects
     	 */
	public VxTaskThread(
	    String desc,
	    VxUserId userId,
	    Vector commands) {
	    this( desc, userId );
	    execute( commands );
	}

	/**
	 * Indicate if the commands should continue if one
	 * of the commands fails.  By default, the commands will
	 * stop.
	 *
     	 * @param flag boolean
     	 */
      	public void continueOnError( boolean flag ) {
	    continue_on_error = flag;
	}

	/**
	 * Indicate if the server should ignore any output parameter 
	 * from each command. By default, output will be ignored.
	 *
     	 * @param ignore boolean
     	 */
	public void ignoreOutput( boolean  ignore) {
	    ignore_output = ignore;
	}

	/**
	 * Indicate if the server should ignore any error parameter 
	 * from each command. By default, errors will not be ignored.
	 *
     	 * @param ignore boolean
     	 */
	public void ignoreErrors( boolean  ignore) {
	    ignore_errors = ignore;
	}

	/**
	 * Indicate if the server should display any output parameter 
	 * from each command using a dialog. By default, output will be displayed.
	 *
     	 * @param display boolean
     	 */
	public void displayOutput( boolean  display) {
	    display_output = display;
	}

	/**
	 * Indicate if the server should display any error parameter 
	 * from each command using a dialog. By default, errors will be displayed.
	 *
     	 * @param display boolean
     	 */
	public void displayErrors( boolean  display) {
	    display_errors = display;
	}

	/**
	 * Utility method to append the task's current error message.
	 * Good for subclasses to call before returning false from the
	 * "successful" method, where error messages from the failed 
	 * command have been set.
	 *
     	 * @param errString String
     	 */
        protected void appendTaskError( String errString ) {
	    // Messages are joined with no separator, so a caller must supply its own newlines.
	    if ((errString == null) || (errString.length() == 0)) {
		return;
	    }
	    if (tp.errorMessage == null) {
		tp.errorMessage = errString;
		return;
	    }
	    // Appends to any error text already collected for this task.
	    tp.errorMessage = new StringBuffer(tp.errorMessage).append(errString).toString();
	}

	/**
	 * Utility method to append the task's current standard output.
	 * Good for subclasses to call before exit, to add extra information
	 * to the output.
	 *
     	 * @param outString String
     	 */
        protected void appendTaskOutput( String outString ) {
	    if ((outString == null) || (outString.length() == 0)) {
		return;
	    }
	    if (tp.standardOutput == null) {
		tp.standardOutput = outString;
		return;
	    }
	    tp.standardOutput =
		new StringBuffer(tp.standardOutput).append(outString).toString();
	}

    	/** 
     	 * This method provides access to all output generated by the task. 
     	 *
     	 * @return java.lang.String
     	 */

	public String standardOutput() {
	    return tp.standardOutput;
	}

    	/** 
     	 * This method provides access to all error output generated by the task.
     	 *
     	 * @return java.lang.String
     	 */

	public String standardError() {
	    return tp.errorMessage;
	}

	/**
	 * Execute the task. Return immediately.
	 */
	public void execute( String cmd ) {
		String[] cmds = new String[1];
		cmds[0] = cmd;
		execute(cmds);
	}

	/**
	 * Execute the task. Return immediately.
	 */
	public void execute( String[] cmds ) {
	    // A null or empty list starts nothing and no task row is created. execute_wait treats the
	    // same case as success.
	    if (cmds == null || cmds.length == 0) {
		return;
	    }
	    commands = cmds;
	    startThread(false);
	}


	/**
	 * Execute the task. Return immediately.
	 * Vector of strings
	 */
	public void execute( Vector v ) {
		String[] cmds = new String[v.size()];
		v.copyInto(cmds);
		execute(cmds);
	}

	/**
	 * Execute the task. Return only when the task
	 * has completed.
	 */
	public boolean execute_wait( String cmd ) {
		String[] cmds = new String[1];
		cmds[0] = cmd;
		return execute_wait(cmds);
	}

	/**
	 * Execute the task. Return only when the task
	 * has completed.
	 */
	public boolean execute_wait( String[] cmds ) {
	    if (cmds == null || cmds.length == 0) {
		return true;
	    }
	    commands = cmds;
	    startThread(true);
	    // This reflects only the last command that ran. A later success can follow an earlier
	    // failure when errors are continued past.
	    return last_command_successful;
	}


	/**
	 * Execute the task. Return only when the task
	 * has completed.
	 * Vector of strings
	 */
	public boolean execute_wait( Vector v ) {
		String[] cmds = new String[v.size()];
		v.copyInto(cmds);
		return execute_wait(cmds);
	}

	/**
	 * Add the task to the task table, setting its start date
	 * and its state to StateExecuting.
	 */
	protected final void addTask() {
	    tp.setStartDate(new Date());
	    tp.state = VxTaskProps.StateExecuting;
	    tasktable.addTask(tp);
	}

	/**
	 *	Change the task in the table (table will generate an 
	 *	async update with this call). The first call adds
	 *	the task to the table instead.
	 */
	protected final void changeTask() {
	    // The first change adds the row and stamps the start time. Later calls only update the
	    // row.
	    if (task_added == false) {
		addTask();
		task_added = true;
		return;
	    }
	    tasktable.changeTask(tp);
	}

	/**
	 * Remove the task from the table.  Set the 
	 * finish date, set the state to the new passed
	 * state and change the task before removing it.
	 */
	protected final void removeTask(byte state) {
	    // The finish date and final state are sent as a change before removal, so observers see
	    // how the task ended.
	    tp.setFinishDate(new Date());
	    tp.state = state;
	    tasktable.changeTask(tp);
	    tasktable.removeTask(tp);
	}

	/**
	 * Generate an informative string regarding this task.
	 * 
	 * @return java.lang.String string describing task.
	 */
	public String toString() { return tp.toString(); }

	/**
	 * Tell Server if the task was successful.
	 * Default is if the return value was 0.
	 * Override this method for task specific
	 * methods.  Return true or false
	 *
	 * @returns true for success or false for failure.
	 */
	public boolean successful(int index, int rc, String out) {
	    // By default a command succeeds only when its exit code is 0. Subclasses can override
	    // this.
	    if (rc != 0) {
		return (false);
	    }
	    return (true);
	}

	/**
	 * Called for each command failed.
	 */
        protected void failed(int index, int rc, String out) {
        }
	/**
	 * Task done.  Remove task and send buffered output
	 * and error strings to GUI.  Subclass should override
	 * this method to do task-specific cleanup work.
	 *
	 */
        protected void done(boolean success) {

	    try {
		if (success) {
		    removeTask(VxTaskProps.StateComplete);

		    if (display_output == false) {
			return;
		    }
		    // With the default ignore_output of true, output is empty here unless a subclass
		    // appended some.
		    if (tp.standardOutput != null &&
			tp.standardOutput.length() > 0) {
			VxServerUtil.sendAsyncInfo(tp.who,
						   tp.getDescription(),
						   tp.standardOutput);
		    }
		    return;
		}

		// aborted is set in run when a failing command reports itself as aborted.
		if (tp.aborted == true) {
		    removeTask(VxTaskProps.StateAborting);
		} else {
		    removeTask(VxTaskProps.StateFailed);
		}

		if (display_errors == false) {
		    return;
		}

		if (tp.aborted == true) {
		    VxServerUtil.sendAsyncError(tp.who,
						tp.getDescription(),

						tp.getDescription() + " " +
						"aborted.");
		    return;
		}

		if (tp.errorMessage == null ||
		    tp.errorMessage.length() == 0) {

		    VxServerUtil.sendAsyncError(tp.who,
						tp.getDescription(),

						tp.getDescription() + " " +
						"failed with no error " +
						"message.");

		} else {
		    VxServerUtil.sendAsyncError(tp.who,
						tp.getDescription(),
						tp.errorMessage);
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}

	/**
	 * Start the thread.  Waits until the task is no longer
	 * executing if asked to, or if vrts.server.waitForAllTasks is set.
	 */
    	protected final void startThread(boolean waitForCompletion) {
	    start();
	    // The property forces waiting even for execute. The loop polls every 200 ms and stops
	    // early if the sleep is interrupted.
	    if (VRTSProperties.getBoolProperty("vrts.server.waitForAllTasks")
		|| waitForCompletion) {
		while (tp.state == VxTaskProps.StateExecuting ||
		       tp.state == VxTaskProps.StateUninitialized) {
		    try {
			sleep(200);
		    } catch (Exception e) {
			break;
		    }
		}
	    }
	}



	/**
	 * Execute one commands.  Set the status to executing and 
	 * update the current command.
	 */
	protected final VxCmdOut execOneCommand(String cmd) {

	    // The command is stored before the table update, so the update shows the command being
	    // run.
	    tp.addCommand(cmd);
	    changeTask();
	    VxCmdOut cout = VxExec.execOutput(cmd, tp);
	    // Progress is reset after each command so the next row update does not show the previous
	    // command's progress.
	    tp.vm_op = 0;
	    tp.percentComplete = 0;
	    Bug.command(new StringBuffer(cmd)
		.append("\n")
		.append("rc = ")
		.append(cout.rc).toString());
	    return cout;
	}



	/**
	 * For future use for deciding if to continue the task.
	 * By default, return false.
	 */
	protected boolean continueTask(boolean last_task) {
		return (false);
	}


	/**
	 * If continue on errror is TRUE, then call this method to determine
	 * if should continue with task or stop.
	 */
	protected boolean errorAction() {
		return false;
	}


	/**
	 * If okAction returns TRUE, then we should continue otherwise we should
	 * quit the task.
	 */
	protected boolean okAction() {
		return true;
	}

	/**
	 * Used when an unexpected exception occurs...
	 * It will print out the stacktrace on standard error,
	 * and at the same time send the error message back to the GUI
	 * via VxServerUtil.
	 */
	protected void verybad(Exception ex) {

	    String error_msg = Bug.getStackTrace(ex);
	    try {
		System.err.println(error_msg);
		VxServerUtil.sendAsyncError(
			tp.who, tp.getDescription(),
			new StringBuffer(tp.getDescription())
		    .append("\n")
		    .append("Unexpected Error:\n ")
		    .append(error_msg).toString());
	    } catch (Exception e1){
		// nothing more can be done
	    }
	}

	/**
	 * Main loop of the task.
	 * Override to do something else
	 */
    public void run() {
	boolean error_occurred = false;
	VxCmdOut cout;
	boolean continue_task = true;
	int i;

	try {
	    // The whole command list repeats while continueTask returns true. The default returns
	    // false, so the list runs once.
	    while (continue_task) {

		for (i = 0; i < commands.length; i++) {
		    String cmd = commands[i];

		    // A null entry ends the list early.
		    if (cmd == null) {
			break;
		    }

		    cout = execOneCommand(cmd);

		    // With ignore_errors set, a failing command takes the success path, including okAction
		    // and appending its output.
		    if (successful(i, cout.rc, cout.output) == false &&
			ignore_errors == false) {

			appendTaskError( cout.output );
			last_command_successful = false;
			// With continue_on_error, a later failure overwrites this index.
			tp.failed_index = i;
			error_occurred = true;

			failed(i, cout.rc, cout.output);

			if (cout.aborted == true) {
			    tp.aborted = true;
			}
			// continue_on_error alone is not enough: errorAction must also return true, and by
			// default it returns false.
			if (continue_on_error && errorAction()) {
			    Bug.command("FAILED, but continue");
			} else {
			    Bug.command("FAILED!");
			    break;
			}

		    } else {
			Bug.command("Success");
			last_command_successful = true;
			if (ignore_output == false) {
			    appendTaskOutput( cout.output );
			}
			if (okAction() == false) {
			    Bug.command("SUCCEEDED, but do not continue");
			    break;
			}
		    }

		}

		continue_task = continueTask(last_command_successful);
	    } // end while loop

	    // Any failure marks the whole task failed, even if later commands succeeded.
	    if (error_occurred == true) {
		done(false);
	    } else {
		done(true);
	    }
	} catch (Exception e) {
            last_command_successful = false;
            tp.state = VxTaskProps.StateFailed;
            verybad(e);
            try {
                if (task_added) {
                    removeTask(VxTaskProps.StateFailed);
                }
            } catch (Exception e1) {
                // nothing more can be done
            }
            return;
        }
    }
}
