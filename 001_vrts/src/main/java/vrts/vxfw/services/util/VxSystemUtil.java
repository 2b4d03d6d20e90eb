/*
 * Wraps a native library, loaded once in the static initializer, for user authentication, uid and
 * gid lookups, password encryption, environment, file and process calls, and running commands
 * through the command server. Java wrappers add argument checks and supply the admin group from
 * VxServer and the security level from VxServerOS before calling the natives. exec sends a command
 * with csexec, records its pid, then collects output with get_output into the same VxCmdOut.
 */
package vrts.vxfw.services.util;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import vrts.util.Bug;
import vrts.util.OS;
import vrts.vxfw.services.task.VxTaskProps;

public class VxSystemUtil
{
    static {
        try {
            // A load failure is caught and passed to Bug.fail rather than propagated as
            // UnsatisfiedLinkError.
            System.loadLibrary("systemutils");
        }
        catch (UnsatisfiedLinkError e) {
            Bug.fail("Cannot load library: systemutils");
        }
    }
    public static native int authenticateUser(String username,
                                              String passwd,
                                              String groupname,
                                              int securityLevel);
    public static native int authenticateGroup(String username,
                                               String groupname,
                                               int securityLevel);

    /**
     * Returns 5 for a null or empty name and 6 when no admin group is configured, without calling
     * native code; otherwise the native result. VxServer.getNewSession treats any non-zero code as
     * an authentication failure.
     */
    public static int authenticateUser(String username, String passwd) {
        if (username == null || username.length() == 0)
            return 5;

        String groupname = VxServer.getVxServer().adminGroup;

        if (groupname == null)
            return 6;

        return authenticateUser(username, passwd, groupname,
                                VxServerOS.getVxServerOS().securityLevel);
    }


    /**
     * Same codes as the password form, but checks only membership of the admin group.
     */
    public static int authenticateUser(String username) {
        if (username == null || username.length() == 0)
            return 5;

        String groupname = VxServer.getVxServer().adminGroup;

        if (groupname == null) 
            return 6;

        return authenticateGroup(username, groupname,
                                 VxServerOS.getVxServerOS().securityLevel);
    }


    public static native long getUID(String username);

    public static native long getGID(String username);


    /**
     * @param clearpswd The password to convert.
     * @param securityLevel The security level.
     * @return Return the encrypted string that corresponds to the clear
     *         text password.
     */
    public static native String getEncryptedPassword(String clearpswd,
                                                     int securityLevel);

    /**
     * @param clearpswd The password to convert.
     * @return Return the encrypted string that corresponds to the clear
     *         text password.
     */
    public static String getEncryptedPassword(String clearpswd) {
        // Uses the security level cached in VxServerOS, so the first call may trigger that
        // object's setup.
        return getEncryptedPassword(clearpswd, VxServerOS.getVxServerOS().securityLevel);
    }


    public static native String getenv(String s);
    public static native int putenv(String entry);

    public static native String gethostname();
    
    /**
     * File kind codes; FILE_UNK is the only negative value.
     */
    public static final int FILE_UNK = -1,
        FILE_REG = 1, 
        FILE_DIR = 2,
        FILE_CHR = 3,
        FILE_BLK = 4,
        FILE_FIFO = 5,
        FILE_LNK = 6,
        FILE_SOCK = 7;

    public static native int fileType(String filename);

    public static native int openmax();

    public static native int rename(String oldname, String newname);

    public static native int remove(String filename);
    
    public static native String tmpnam(String dir);

    public static native int getpid();
    
    public static native int getuid();
    
    public static native int geteuid();
    
    public static native int chdir(String dirName);
    
    public static native int umask(int mask);
    
    public static native int setuid(int uid);
    
    /**
     * @return The last error number recorded by the O/S in the global errno
     * variable (man perror for more info).
     */
    public static native int geterrno();
    
    /**
     * Sets the global errno variable to the specified val.
     * @param val The value to set the errno variable to.
     */
    public static native void seterrno(int val);

    public static native String getTimeZone();

    /**
     * Formats with the long date and long time styles of the default locale; on any exception the
     * result falls back to Date.toString().
     */
    public static String formatDate(Date date) {
        try {
            DateFormat dateFmt = DateFormat.getDateTimeInstance(DateFormat.LONG,
                                                                DateFormat.LONG);
            // On x86 the default time zone of the JVM is kept
            if (!OS.getLocalOS().arch.equals("x86")) {
                // TimeZone.getTimeZone maps an id it does not recognise to GMT rather than
                // failing.
                dateFmt.setTimeZone(TimeZone.getTimeZone(getTimeZone()));
            }
            return dateFmt.format(date);
        } 
        catch(Exception e) {
            Bug.test("" + e + " in VxSystemUtil.formatDate()");
            return date.toString();
        }
    }

    public static native int chown(String path, long uid, long gid);
    public static native int chmod(String path, int mode);
    public static native int getFileUID (String path);
    public static native int getFileGID (String path);
    public static native int getFileMode (String path);    
        
    /**
     * Returns 0 by default and on any exception. For ostype 4 the result is 1 only when rcmgr
     * exits with 0 and its trimmed output equals ENHANCED, so ENHANCED followed by a newline still
     * yields 1; other types use the native getSecurityLvl.
     */
    public static int getSecurityLevel(int ostype) {
        int ret = 0;

        try {
            if (ostype == 4) {
                // enhanced security is reported by rcmgr on this OS type
                VxCmdOut out = VxExec.execOutput("/usr/sbin/rcmgr get SECURITY");
                if (out != null
                    && out.rc == 0
                    && out.output != null
                    && out.output.trim().equals("ENHANCED"))
                    ret = 1;
            }
            else
                ret = getSecurityLvl();
        }
        catch (Exception e) {
        }

        return ret;
    }
    private static native int getSecurityLvl();

    public static VxCmdOut exec(String cmd, VxTaskProps props) {
        VxCmdOut out = new VxCmdOut();

        // A null command returns a fresh VxCmdOut without contacting the command server.
        if (cmd == null)
            return out;

        int cnx = csexec(cmd, out);
        // A negative handle means no connection, reported with rc -1 and a fixed message in
        // output.
        if (cnx < 0) {
            // cmdserver connection failed
            Bug.fail("cmdserver connection error");
            out.rc = -1;
            out.output =  "cmdserver connection error";
            return out;
        }

        // The pid is recorded before get_output runs, so the task properties hold it while output
        // is still being collected.
        if (props != null)
            props.pid = out.pid;

        // Fills the remaining fields of out from connection cnx for process pid.
        get_output(cnx, out.pid, out);

        return out;
    }

    /**
     * Static synchronized, so only one thread at a time opens a command-server request; get_output
     * is not synchronized.
     */
    private static synchronized native int csexec(String cmd, VxCmdOut out);

    private static native void get_output(int cnx, int pid, VxCmdOut out);

}
