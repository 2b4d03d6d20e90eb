/*
 * Runs a file system check as a task and reports its exit status when it ends. returnedCode starts
 * at -1, failed stores a failing command's code, and done sets it to 0 on success, sends it with
 * the name, then refreshes FileSystemDB.
 */
package vrts.remote.vm;

import java.util.Vector;

import vrts.remote.disk.FileSystemDB;
import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxUserId;

public class FsckTask
    extends VxTaskThread
{

    public FsckTask(String name, VxUserId userId, Vector commands)
    {
        super("File System Check", userId);
        returnedCode = -1;
        this.name = name;
        // Only the list form keeps running after a command fails.
        continueOnError(true);
        execute(commands);
    }

    public FsckTask(String name, VxUserId userId, String command)
    {
        super("File System Check", userId);
        returnedCode = -1;
        this.name = name;
        execute(command);
    }

    protected void done(boolean success)
    {
        if(success)
            returnedCode = 0;
        VxServerUtil.sendAsyncFsckInfo(tp.who, tp.getDescription(), name, returnedCode);
        tp.standardOutput = null;
        super.done(success);
        FileSystemDB.check();
    }

    protected void failed(int index, int code, String message)
    {
        returnedCode = code;
        FileSystemDB.check();
    }

    String name;
    int returnedCode;
}
