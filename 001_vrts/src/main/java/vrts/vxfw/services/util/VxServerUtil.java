package vrts.vxfw.services.util;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.gui.util.VException;
import vrts.remote.advfs.DomainDB;
import vrts.remote.advfs.DomainProps;
import vrts.remote.advfs.DomainVolProps;
import vrts.remote.advfs.FilesetProps;
import vrts.remote.util.VMCommand;
import vrts.util.Bug;
import vrts.util.StringUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.util.VxBrand;
import vrts.vxfw.util.VxUserId;

/**
 * Static helpers of the server: command lines built from the command table (VMCommand) and the
 * vrts.*Cmd settings, the file-system table named by vrts.vfstab, messages to the clients, user
 * checks, logs, licence queries, product names and AdvFS queries.
 */
public final class VxServerUtil
{
    /**
     * The file-system table as it was before the last change, put back by restore_vfstab.
     */
    private static String vfstabBackup = null;

    private static VxServerOS os() {
        return VxServer.getVxServer().os;
    }

    // ------------------------------------------------------------------ commands

    /**
     * The program the command table holds for key, followed by one space, so arguments can be
     * appended at once: mkCmd("vxdisk").append("-f init da"). A key the table lacks gives "null ".
     */
    public static StringBuffer mkCmd(String key) {
        return new StringBuffer(String.valueOf(VMCommand.getCommand(key))).append(" ");
    }

    /**
     * As mkCmd(key), followed by "-g <dg> " when a disk group is given.
     */
    public static StringBuffer mkCmd(String key, String dg) {
        StringBuffer cmd = mkCmd(key);
        if (dg != null)
            cmd.append("-g ").append(dg).append(" ");
        return cmd;
    }

    /**
     * The same as mkCmd(key): the command table already places these programs under vrts.vxetcbin.
     */
    public static StringBuffer mkEtcCmd(String key) {
        return mkCmd(key);
    }

    public static StringBuffer mkEtcCmd(String key, String dg) {
        return mkCmd(key, dg);
    }

    /**
     * The text for the inside of a double-quoted word of a command line: \\, ", $ and ` each get
     * a backslash before them; null gives "".
     */
    public static String escapeQuoted(String s) {
        if (s == null) return "";
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '"' || c == '$' || c == '`')
                out.append('\\');
            out.append(c);
        }
        return out.toString();
    }

    /**
     * Block device of a volume: vrts.vxbdevdir + dg/vol.
     */
    public static String mkvolbdev(String dg, String vol) {
        return os().vxbdevdir + dg + "/" + vol;
    }

    /**
     * Raw device of a volume: vrts.vxrdevdir + dg/vol.
     */
    public static String mkvolrdev(String dg, String vol) {
        return os().vxrdevdir + dg + "/" + vol;
    }

    /**
     * True for a value that is set; "-" is the file-system table's word for no value.
     */
    private static boolean hasValue(String s) {
        return s != null && s.trim().length() > 0 && !s.trim().equals("-");
    }

    /**
     * The file-system type option of mount, mkfs and fsck: "-t type" on OS type 4, "-F type"
     * elsewhere. Empty when the type is not known.
     */
    private static String typeOption(String fstype) {
        if (fstype == null)
            return "";
        return (VxServerOS.ostype == 4 ? " -t " : " -F ") + fstype;
    }

    /**
     * "<mountCmd> -t|-F type [-o options] device mountPoint". Returns null when no mount point is
     * given, so a command list built with it ends before the mount.
     */
    public static String makeMountCmd(String fstype, String device, String options,
                                      String mountPoint) {
        if (!hasValue(mountPoint))
            return null;
        StringBuffer cmd = new StringBuffer(String.valueOf(os().mountCmd));
        cmd.append(typeOption(fstype));
        if (hasValue(options))
            cmd.append(" -o ").append(options.trim());
        cmd.append(" ").append(device.trim());
        cmd.append(" ").append(mountPoint.trim());
        return cmd.toString();
    }

    /**
     * "<umountCmd> target", the target being a device or a mount point.
     */
    public static String makeUmountCmd(String target) {
        return os().umountCmd + " " + target.trim();
    }

    /**
     * "<mkfsCmd> -t|-F type [-o options] device [size]"; options is the comma list of the mkfs
     * details dialog, size a number of blocks.
     */
    public static String makeMkfsCmd(String fstype, String device, String size,
                                     String options) {
        StringBuffer cmd = new StringBuffer(String.valueOf(os().mkfsCmd));
        cmd.append(typeOption(fstype));
        if (hasValue(options))
            cmd.append(" -o ").append(options.trim());
        cmd.append(" ").append(device.trim());
        if (hasValue(size))
            cmd.append(" ").append(size.trim());
        return cmd.toString();
    }

    /**
     * "<fsckCmd> -t|-F type [flags] device".
     */
    public static String makeFsckCmd(String fstype, String flags, String device) {
        StringBuffer cmd = new StringBuffer(String.valueOf(os().fsckCmd));
        cmd.append(typeOption(fstype));
        if (hasValue(flags))
            cmd.append(" ").append(flags.trim());
        cmd.append(" ").append(device.trim());
        return cmd.toString();
    }

    /**
     * "<vrts.fsdir>fstyp device", which prints the type of the file system on the device; null
     * when vrts.fsdir is not set.
     */
    public static String makeFstypCmd(String device) {
        String dir = os().fsdir;
        if (dir == null)
            return null;
        return dir + "fstyp " + device.trim();
    }

    /**
     * "<shutdownCmd> "Reboot requested by <user><reason>"", reason starting with a space.
     */
    public static String makeShutdownCmd(VxUserId user, String reason) {
        return os().shutdownCmd + " \"Reboot requested by " + user.userId + reason + "\"";
    }

    /**
     * The command that clears a disk's volume-manager set-up: the vxdiskunsetup program of the
     * command table followed by the disk access name.
     */
    public static StringBuffer makeDiskUnsetupCmd(String da) {
        return mkCmd("vxdiskunsetup").append(da);
    }

    /**
     * The commands of Rescan Disks: the host's device scan (vrts.scanDisksCmd, when set), then
     * "vxdctl enable" so that the volume manager reads the disks again.
     */
    public static Vector makeScanDisksCmd(VxUserId uid) {
        Vector cmds = new Vector();
        String scan = os().scanDisksCmd;
        if (scan != null)
            cmds.addElement(scan);
        cmds.addElement(mkCmd("vxdctl").append("enable").toString());
        return cmds;
    }

    /**
     * "<mkfdmnCmd> volume domain".
     */
    public static String makeMkdomainCmd(String domain, String volume) {
        return os().mkfdmnCmd + " " + volume.trim() + " " + domain;
    }

    /**
     * "<addvolCmd> volume domain".
     */
    public static String makeAddVolCmd(String domain, String volume) {
        return os().addvolCmd + " " + volume.trim() + " " + domain;
    }

    /**
     * "<mkfsetCmd> domain fileset".
     */
    public static String makeMkfsetCmd(String domain, String fileset) {
        return os().mkfsetCmd + " " + domain + " " + fileset;
    }

    // ------------------------------------------------------------------ file-system table

    /*
     * The table named by vrts.vfstab has one entry a line, its fields separated by white space,
     * at the columns given by the vrts.vfstab*Col settings; "#" starts a comment line. A field
     * without a value is written "-". A column whose setting is missing is not read or written.
     */

    private static String vfstabText() throws IOException {
        String name = os().vfstab;
        if (name == null || !new File(name).exists())
            return "";
        return StringUtil.readFile(name);
    }

    private static String[] vfstabLines(String text) {
        if (text.length() == 0)
            return new String[0];
        return text.split("\n");
    }

    /**
     * The device field of a line; null for comment and blank lines.
     */
    private static String vfstabDevice(String line) {
        String t = line.trim();
        if (t.length() == 0 || t.startsWith("#"))
            return null;
        return StringUtil.getColumn(line, os().vfstabDevCol, null);
    }

    private static void writeVfstab(String old, String text) throws IOException {
        StringUtil.writeFile(os().vfstab, text, false);
        vfstabBackup = old;
    }

    /**
     * The entry of the device, or null when the table has none.
     */
    public static synchronized String get_vfstab_entry(String device) {
        try {
            String[] lines = vfstabLines(vfstabText());
            for (int i = 0; i < lines.length; i++) {
                if (device.trim().equals(vfstabDevice(lines[i])))
                    return lines[i];
            }
        } catch (IOException e) {
            logStackTrace(e);
        }
        return null;
    }

    /**
     * The entry of the volume's block device.
     */
    public static String get_vfstab_entry(String dg, String vol) {
        return get_vfstab_entry(mkvolbdev(dg, vol));
    }

    /**
     * Replaces the entry of device by entry, or removes it when entry is null; appends entry when
     * the table has none for the device.
     */
    private static synchronized void putVfstabEntry(String device, String entry) {
        try {
            String text = vfstabText();
            String[] lines = vfstabLines(text);
            StringBuffer out = new StringBuffer();
            boolean found = false;
            for (int i = 0; i < lines.length; i++) {
                if (device.trim().equals(vfstabDevice(lines[i]))) {
                    if (!found && entry != null)
                        out.append(entry).append("\n");
                    found = true;
                } else {
                    out.append(lines[i]).append("\n");
                }
            }
            if (!found) {
                if (entry == null)
                    return;
                out.append(entry).append("\n");
            }
            writeVfstab(text, out.toString());
        } catch (IOException e) {
            logStackTrace(e);
        }
    }

    /**
     * The entry old (null for a new one) with the given values put in their columns. values are
     * in the order device, fsck device, mount point, type, fsck pass, mount at boot, options; a
     * null value keeps the old entry's field, or "-" in a new entry. Where two settings name one
     * column (a table whose device field is also the fsck device), the first value is kept.
     */
    private static String vfstabEntry(String old, String[] values) {
        VxServerOS os = os();
        int[] cols = { os.vfstabDevCol, os.vfstabDevFsckCol, os.vfstabMountPointCol,
                       os.vfstabFsTypeCol, os.vfstabFsckPassCol, os.vfstabMountAtBootCol,
                       os.vfstabOptionsCol };
        Vector fields = new Vector();
        if (old != null) {
            StringTokenizer t = new StringTokenizer(old);
            while (t.hasMoreTokens())
                fields.addElement(t.nextToken());
        }
        for (int i = cols.length - 1; i >= 0; i--) {
            if (cols[i] < 0)
                continue;
            while (fields.size() <= cols[i])
                fields.addElement("-");
            if (values[i] != null && values[i].trim().length() > 0)
                fields.setElementAt(values[i].trim(), cols[i]);
        }
        return StringUtil.joinStringVector(fields, "\t");
    }

    /**
     * Sets the entry of an AdvFS fileset (domain#fileset) to be mounted at boot: the entry of
     * oldDevice is replaced, or a new one added, with newDevice as its device (and fsck device),
     * the mount point, the type advfs and the options.
     */
    public static synchronized void update_vfstab(String oldDevice, String newDevice,
                                                  String mountPoint, String options) {
        String old = get_vfstab_entry(oldDevice);
        String[] values = { newDevice, newDevice, mountPoint, "advfs", null, "yes", options };
        putVfstabEntry(oldDevice, vfstabEntry(old, values));
    }

    /**
     * Sets the entry of volume dg/vname: the entry of dg/oldvname is replaced (a renamed volume),
     * or a new one added.
     */
    public static synchronized void update_vfstab(String oldvname, String dg, String vname,
                                                  String mountPoint, String fstype,
                                                  String fsckPass, String automount,
                                                  String options) {
        String oldDevice = mkvolbdev(dg, oldvname);
        String old = get_vfstab_entry(oldDevice);
        String[] values = { mkvolbdev(dg, vname), mkvolrdev(dg, vname), mountPoint, fstype,
                            fsckPass, automount, options };
        putVfstabEntry(oldDevice, vfstabEntry(old, values));
    }

    /**
     * After a disk group rename, points the entries of its volumes at the new name.
     */
    public static synchronized void update_vfstab_dg(String oldname, String newname) {
        VxServerOS os = os();
        try {
            String text = vfstabText();
            String[] lines = vfstabLines(text);
            StringBuffer out = new StringBuffer();
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                if (vfstabDevice(line) != null) {
                    line = line.replace(os.vxbdevdir + oldname + "/", os.vxbdevdir + newname + "/");
                    line = line.replace(os.vxrdevdir + oldname + "/", os.vxrdevdir + newname + "/");
                }
                out.append(line).append("\n");
            }
            writeVfstab(text, out.toString());
        } catch (IOException e) {
            logStackTrace(e);
        }
    }

    /**
     * Removes the entry of the device, if any.
     */
    public static void remove_from_vfstab(String device) {
        putVfstabEntry(device, null);
    }

    /**
     * Removes the entry of volume dg/vol, if any.
     */
    public static void remove_from_vfstab(String dg, String vol) {
        putVfstabEntry(mkvolbdev(dg, vol), null);
    }

    /**
     * Puts back the table as it was before its last change (once).
     */
    public static synchronized void restore_vfstab() {
        if (vfstabBackup == null)
            return;
        try {
            StringUtil.writeFile(os().vfstab, vfstabBackup, false);
        } catch (IOException e) {
            logStackTrace(e);
        }
        vfstabBackup = null;
    }

    // ------------------------------------------------------------------ messages to clients

    /**
     * The callbacks of the session the id names; for an id without a session id (one taken from
     * a server-side session), those of every session of that user.
     */
    private static Vector asyncMesgs(VxUserId uid) {
        Vector mesgs = new Vector();
        VxServer server = VxServer.getVxServer();
        if (uid.sessId != null) {
            VxServerSession session = server.getSession(uid.sessId);
            if (session != null && session.asyncMesg != null)
                mesgs.addElement(session.asyncMesg);
        } else {
            for (Enumeration e = VxServer.sessions.elements(); e.hasMoreElements(); ) {
                VxServerSession session = (VxServerSession) e.nextElement();
                if (uid.userId.equals(session.getUserName()) && session.asyncMesg != null)
                    mesgs.addElement(session.asyncMesg);
            }
        }
        return mesgs;
    }

    public static void sendAsyncError(VxUserId uid, String title, String msg) {
        Vector mesgs = asyncMesgs(uid);
        for (int i = 0; i < mesgs.size(); i++) {
            try {
                ((VxAsyncMesg) mesgs.elementAt(i)).displayError(title, msg);
            } catch (Exception e) {
                Bug.stackTrace(e);
            }
        }
    }

    public static void sendAsyncInfo(VxUserId uid, String title, String msg) {
        Vector mesgs = asyncMesgs(uid);
        for (int i = 0; i < mesgs.size(); i++) {
            try {
                ((VxAsyncMesg) mesgs.elementAt(i)).displayInfo(title, msg);
            } catch (Exception e) {
                Bug.stackTrace(e);
            }
        }
    }

    public static void sendAsyncFsckInfo(VxUserId uid, String title, String device, int code) {
        Vector mesgs = asyncMesgs(uid);
        for (int i = 0; i < mesgs.size(); i++) {
            try {
                ((VxAsyncMesg) mesgs.elementAt(i)).displayFsckInfo(title, device, code);
            } catch (Exception e) {
                Bug.stackTrace(e);
            }
        }
    }

    /**
     * Asks the user a yes/no question and returns the answer ("Yes" or "No"); "No" when no
     * client can be asked.
     */
    public static String sendAsyncQuestion(VxUserId uid, String title, String msg, boolean def) {
        Vector mesgs = asyncMesgs(uid);
        for (int i = 0; i < mesgs.size(); i++) {
            try {
                return ((VxAsyncMesg) mesgs.elementAt(i)).displayYesNo(title, msg, def);
            } catch (Exception e) {
                Bug.stackTrace(e);
            }
        }
        return "No";
    }

    // ------------------------------------------------------------------ users

    /**
     * Checks the password and the membership of the admin group; 0 means accepted.
     */
    public static int authenticateUser(String user, String password) {
        return VxSystemUtil.authenticateUser(user, password);
    }

    /**
     * Checks the membership of the admin group only; 0 means accepted.
     */
    public static int authenticateUser(String user) {
        return VxSystemUtil.authenticateUser(user);
    }

    /**
     * Passes when the session of the id exists and belongs to the id's user.
     */
    public static void authorizeUser(VxUserId uid) throws VxUnauthorizedException {
        VxServerSession session = null;
        if (uid != null && uid.sessId != null)
            session = VxServer.getVxServer().getSession(uid.sessId);
        if (session == null || !session.getUserName().equals(uid.userId)) {
            Bug.authorization("not authorized: " + uid);
            throw new VxUnauthorizedException("User "
                                              + (uid == null ? null : uid.userId)
                                              + " is not authorized.");
        }
    }

    // ------------------------------------------------------------------ logs

    /**
     * Appends a dated record to the file; nothing when the file is not set.
     */
    private static void appendLog(String file, String text) {
        if (file == null)
            return;
        try {
            StringUtil.writeFile(file, new Date() + " " + text + "\n", true);
        } catch (IOException e) {
            Bug.fail("Cannot write " + file + ": " + e);
        }
    }

    /**
     * Records a refused login in the access log (vrts.accessLogFile). The password is not written.
     */
    public static void logAuthentication(String user, String password, byte errSubType) {
        appendLog(VxServer.getVxServer().accessLogFile,
                  "authentication failed for user " + user + " (error " + errSubType + ")");
    }

    /**
     * Records a finished task in the task log (vrts.taskLogFile).
     */
    public static void logTask(VxTaskProps task) {
        appendLog(VxServer.getVxServer().taskLogFile, task.toString());
    }

    /**
     * Prints the stack trace (Bug.stackTrace) and adds it to the log file (vrts.logFile).
     */
    public static void logStackTrace(Exception e) {
        Bug.stackTrace(e);
        appendLog(os().logFile, Bug.getStackTrace(e));
    }

    /**
     * Passes an exception of a remote method on to the client: a VException or a runtime
     * exception as it is, any other exception (logged) as a VException with its text.
     */
    public static void reportException(Exception e) throws VException {
        if (e instanceof VException)
            throw (VException) e;
        logStackTrace(e);
        if (e instanceof RuntimeException)
            throw (RuntimeException) e;
        throw new VException(e.toString());
    }

    // ------------------------------------------------------------------ host queries

    /**
     * Asks the licence program of the command table (vxlicense -t feature, 0 meaning licensed).
     * A host whose command table has no licence program has no licence.
     */
    private static boolean hasLicense(String feature) {
        String cmd = VMCommand.getCommand("vxlicense");
        if (cmd == null)
            return false;
        return VxExec.execOutput(cmd + " -t " + feature).rc == 0;
    }

    public static boolean hasVxvmLicense() {
        return hasLicense("VxVM");
    }

    public static boolean hasVxFSLicense() {
        return hasLicense("VxFS");
    }

    public static boolean hasRaidLicense() {
        return hasLicense("RAID");
    }

    /**
     * The cluster mode of the volume manager (MASTER, SLAVE, inactive...), or null when the host
     * is not in a cluster: vrts.clusterInfoCmd is not set or fails.
     */
    public static String getCVMMode() {
        String cmd = os().clusterInfoCmd;
        if (cmd == null || VxExec.execOutput(cmd).rc != 0)
            return null;
        return VxConnectionUtil.getMode(VxServer.getVxServer().getHostName());
    }

    /**
     * The host's defaults for new volumes (keys diskgroup, mirrors, columns, min_columns,
     * max_columns, stripe_stripeunitsize, raid5_stripeunitsize). None is configured, so the
     * table is empty and the dialogs use their own defaults.
     */
    public static Hashtable getVxvmDefaults() {
        return new Hashtable();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * The output of vrts.vendorNameCmd.
     */
    public static String getVendorNameAbbrev() throws VException {
        String cmd = os().vendorNameCmd;
        if (cmd != null) {
            VxCmdOut out = VxExec.execOutput(cmd);
            if (out.rc == 0)
                return out.output.trim();
        }
        throw new VException("Cannot get the vendor name.");
    }

    private static String brandName(String key) throws VException {
        VmBrand brand = VmBrand.getVmBrand();
        String name = (brand == null) ? null : brand.getBrand(key);
        if (name == null)
            throw new VException("Cannot get the product name.");
        return name;
    }

    public static String getCompanyProductName() throws VException {
        return brandName(VxBrand.PRODUCT_NAME);
    }

    public static String getCompanyBaseProductName() throws VException {
        return brandName(VxBrand.BASE_PRODUCT_NAME);
    }

    // ------------------------------------------------------------------ AdvFS

    /**
     * AdvFS is installed when the domain directory (vrts.fdmndir) exists.
     */
    public static boolean isAdvfsInstalled() {
        String dir = os().fdmndir;
        return dir != null && new File(dir).isDirectory();
    }

    /**
     * A domain exists when it has a directory in the domain directory.
     */
    public static boolean domainExists(String domain) {
        return isAdvfsInstalled() && new File(os().fdmndir, domain).isDirectory();
    }

    /**
     * One string a domain: "<domain>:" followed by its fileset names, separated by spaces.
     */
    public static Vector getDomains() {
        Vector v = new Vector();
        Hashtable db = isAdvfsInstalled() ? DomainDB.getDomains() : null;
        if (db == null)
            return v;
        for (Enumeration e = db.elements(); e.hasMoreElements(); ) {
            DomainProps dom = (DomainProps) e.nextElement();
            StringBuffer sb = new StringBuffer(dom.name).append(":");
            for (int i = 0; i < dom.getFilesets().size(); i++)
                sb.append(" ").append(((FilesetProps) dom.getFilesets().get(i)).name);
            v.addElement(sb.toString());
        }
        return v;
    }

    /**
     * True when the domain has a fileset of that name.
     */
    public static boolean isFsetInDomain(String fileset, String domain) {
        Hashtable db = isAdvfsInstalled() ? DomainDB.getDomains() : null;
        if (db == null || domain == null)
            return false;
        DomainProps dom = (DomainProps) db.get(domain);
        if (dom == null)
            return false;
        for (int i = 0; i < dom.getFilesets().size(); i++) {
            if (((FilesetProps) dom.getFilesets().get(i)).name.equals(fileset))
                return true;
        }
        return false;
    }

    /**
     * True when a volume of the disk group is a volume of a domain.
     */
    public static boolean isInAdvfsDomain(String dg) {
        Hashtable db = isAdvfsInstalled() ? DomainDB.getDomains() : null;
        if (db == null)
            return false;
        String prefix = os().vxbdevdir + dg + "/";
        for (Enumeration e = db.elements(); e.hasMoreElements(); ) {
            DomainProps dom = (DomainProps) e.nextElement();
            for (int i = 0; i < dom.getVolumes().size(); i++) {
                if (((DomainVolProps) dom.getVolumes().get(i)).name.startsWith(prefix))
                    return true;
            }
        }
        return false;
    }

    /**
     * True when volume dg/vol is a volume of a domain.
     */
    public static boolean isInAdvfsDomain(String dg, String vol) {
        if (!isAdvfsInstalled() || DomainDB.getDomains() == null)
            return false;
        return DomainDB.domainOfVolume(dg, vol).length() > 0;
    }
}
