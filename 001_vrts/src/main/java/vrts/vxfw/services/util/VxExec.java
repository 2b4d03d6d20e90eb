package vrts.vxfw.services.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;

import vrts.util.Bug;
import vrts.vxfw.services.task.VxTaskProps;

/**
 * Static helpers that start external commands with Runtime.exec, optionally collecting their
 * output or waiting for their exit code.
 */
public class VxExec
{
    /**
     * Shared by all callers; when set, each command is printed between separator lines together
     * with its exit value.
     */
    private static boolean verbose = false;
    public static void setVerbose(boolean v)
    {
        verbose = v;
    }
    /**
     * Do an Exec, don't waitFor completion.
     * Do not read in or print output, return when exec returns.
     */
    public static int exec(String cmd)
    {
        // Returns 0 as soon as the process has started, or 1 if it could not be started.
        return exec(cmd, null, false, false, false, null);
    }

    /**
     * Do an Exec, and waitFor completion.
     * Do not read in or print output, return when process completes.
     */
    public static int execWait(String cmd)
    {
        return exec(cmd, null, false, false, true, null);
    }

        /**
         * Do an Exec, printing the output, without waiting for completion.
         */
    public static int execPrint(String cmd)
    {
        // exitValue is read after both streams reach end of file; if the process has not ended by
        // then, the call fails and 1 is returned.
        return exec(cmd, null, true, false, false, null);
    }
    /**
     * Do an Exec, reading output, and storing it in the StringBuffer,
     * waiting for completion.
     */
    public static int execOutput(String cmd, StringBuffer buf)
    {
        return exec(cmd, null, true, true, true, buf);
    }
    /**
     * Do an Exec, reading output, and storing it in the StringBuffer,
     * waiting for completion.
     * The command is specified as an array of args (argv[], like the argumets
     * to main(String args[]).
     */
    public static int execOutput(String argv[], StringBuffer buf)
    {
        return exec(null, argv, true, true, true, buf);
    }


    /**
     * Run the command through the command server and return its result.
     */
    public static VxCmdOut execOutput(String cmd)
    {
        return VxSystemUtil.exec(cmd, null);
    }

    /**
     * Run the command through the command server and return its result,
     * recording the process id in the task properties.
     */
    public static VxCmdOut execOutput(String cmd, VxTaskProps props)
    {
        return VxSystemUtil.exec(cmd, props);
    }


    /**
     * Each argument is followed by one space, so {"ls", "-l"} gives "ls -l ". Runtime.exec splits
     * this string on whitespace again, so an argument that contains a space becomes several words.
     */
    public static String buildCommand(String argv[])
    {
        String buf= "";
        for (int i=0; i<argv.length; i++)
            buf = buf + argv[i] + " ";
        return buf;
    }
    /**
     * If buffer is true the output is stored in buf, otherwise it is printed.
     */
    private static int exec(String cmd, String argv[],
                            boolean doOutput, boolean buffer, boolean waitFor,
                            StringBuffer buf)
    {
        Process process = null;
        BufferedReader reader;
        String str;
        BufferedReader bsReader;
        int rc = 0;

        if (verbose) {
            printSeparator();
            if (cmd != null)
                System.out.println("Executing cmd '" + cmd + "'.");
            else
                System.out.println("Executing argv '" + argv[0] + "'.");
        }
        try {
            process = null;
            reader = null;
            bsReader = null;
            str = null;
            if (cmd != null)
                process = Runtime.getRuntime().exec(cmd);
            else {
                // An argv command is passed as an array, so each element stays one argument.
                process = Runtime.getRuntime().exec(argv);
            }
            if (doOutput) {
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                bsReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                // Standard error is collected alongside standard output and added after it, so in
                // buf every output line comes before every error line.
                StringBuffer errBuf = new StringBuffer();
                Thread errThread = collect(bsReader, errBuf);
                try {
                    try {
                        while ((str = reader.readLine()) != null) {
                            if (!buffer)
                                System.out.println("Output: " + str);
                            else {
                                buf.append(str);
                                buf.append("\n");
                            }
                        }
                    }
                    catch (Exception exception1) {
                        System.out.println(exception1 + " getting cmd result");
                        // A read failure gives rc 1, but rc is overwritten by the exit value once
                        // the process is waited on.
                        rc = 1;
                    }
                    try {
                        errThread.join();
                        bsReader = new BufferedReader(new StringReader(errBuf.toString()));
                        while ((str = bsReader.readLine()) != null) {
                            if (!buffer)
                                System.out.println("Output: " + str);
                            else {
                                buf.append(str);
                                buf.append("\n");
                            }
                        }
                    }
                    catch (Exception exception2) {
                        System.out.println(exception2 + " getting cmd error");
                        rc = 1;
                    }
                    // waitFor blocks until the process ends. exitValue does not block and throws
                    // if the process is still running; that lands in the catch below.
                    if (waitFor)
                        rc = process.waitFor();
                    else
                        rc = process.exitValue();
                    if (verbose)
                        System.out.println("exitValue = " + rc);
                }
                catch (Exception e) {
                    Bug.fail(e + " VxExec error: " + cmd);
                    return 1;
                }
            }
            else if (waitFor) {
                collect(new BufferedReader(new InputStreamReader(process.getInputStream())), null);
                collect(new BufferedReader(new InputStreamReader(process.getErrorStream())), null);
                rc = process.waitFor();
            }
            return rc;
        }
        catch (Exception e) {
            return 1;
        }
        finally {
            if (process != null && (doOutput || waitFor))
                closeStreams(process);
        }
    }
    private static Thread collect(final BufferedReader in, final StringBuffer out)
    {
        Thread t = new Thread() {
            public void run() {
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        if (out != null) {
                            out.append(line);
                            out.append("\n");
                        }
                    }
                }
                catch (Exception e) {
                    if (out != null)
                        System.out.println(e + " getting cmd error");
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return t;
    }
    private static void closeStreams(Process process)
    {
        try { process.getOutputStream().close(); } catch (Exception e) {}
        try { process.getInputStream().close(); } catch (Exception e) {}
        try { process.getErrorStream().close(); } catch (Exception e) {}
    }
    private static void printError(String cmd, Exception e)
    {
        System.out.println(e + " Error doing exec(" + cmd + "): " + e.getMessage());
        System.out.println("Did you specify the full pathname?");
        Bug.stackTrace(e);
    }

        private static void printError(String cmd)
        {
                System.out.println("Error executing '" + cmd + "'.");
        }
    private static void printSeparator()
    {
        System.out.println("====================================================================");
    }

}
