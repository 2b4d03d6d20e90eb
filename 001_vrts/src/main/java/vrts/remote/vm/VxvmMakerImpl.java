/*
 * Turns volume-manager requests received over RMI into shell command strings and runs them.
 * makeVolume builds a vxassist command through makeCreateVolumeCmd and may append filesystem
 * creation and mount commands, then runs the whole sequence as one task. makeDiskGroup and
 * importDiskGroup collect vxdisk, vxencap and vxdg commands in a Vector that a VxTaskThread runs
 * in order. The vxlun methods each run one command and parse its text output; getUsedLuns and
 * getLun both read the listing returned by getMapList. Exceptions in the task-driven methods are
 * passed to VxServerUtil.reportException.
 */
package vrts.remote.vm;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.gui.util.VException;
import vrts.remote.disk.FileSystemDB;
import vrts.remote.vm.db.VxvmDAId;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDGId;
import vrts.util.Bug;
import vrts.util.StringUtil;
import vrts.util.StringVector;
import vrts.vm.util.VmBrand;
import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.services.util.VxCmdOut;
import vrts.vxfw.services.util.VxExec;
import vrts.vxfw.services.util.VxRequestException;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.services.util.VxServerOS;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxUserId;

public class VxvmMakerImpl extends UnicastRemoteObject
	implements VxvmMaker
{
public VxvmMakerImpl()
throws RemoteException
{
	super();
}

// Request to create a volume

public void makeVolume(CreateVolumeArgs args, VxUserId userId)
throws VException
{
	// Set to 1 only after update_vfstab returns, so the catch block restores vfstab only when this
	// call has changed it.
	int vfstabUpdated = 0;
	try 
	{
		VxServerUtil.authorizeUser(userId);

		String padmin = "3";

		// Five slots cover the longest path, which is the advfs case with four commands (vxassist,
		// mkdomain or addvol, mkfset, mount); any unused slots at the end stay null.
		int cnt = 5;
		String seq[] = new String[cnt];
		for (int i = 0; i < cnt; i++)
			seq[i] = null;
		int n = 0;

		CreateVolumeTask task = new CreateVolumeTask("Create Volume", userId);
		// The vxassist make command always comes first, so the volume exists before any filesystem
		// command runs against it.
		seq[n++] = makeCreateVolumeCmd(args, "make", task);

		String vxrdevdir = VxServer.getVxServer().os.vxrdevdir;
		// Raw device path padded with spaces on both sides; for diskgroup "dg1" and volume "vol1"
		// it is " " + vxrdevdir + "dg1/vol1 ".
		String d = new StringBuffer(" ").append(vxrdevdir).append(args.diskgroup).append("/").append(args.volname).append(" ").toString();
		if (args.make_fs)
		{
			if (args.fs_type.equals("advfs"))
			{
				// An advfs volume either creates a new domain or is added to the existing one.
				// Both commands use the block device path, not the raw path.
				if (!VxServerUtil.domainExists(args.fs_domainName))
				{
					String vxbdevdir = VxServer.getVxServer().os.vxbdevdir;
					d = new StringBuffer(" ").append(vxbdevdir).append(args.diskgroup).append("/").append(args.volname).append(" ").toString();
					seq[n++] = VxServerUtil.makeMkdomainCmd(args.fs_domainName, d);
				}
				else
				{
					String vxbdevdir = VxServer.getVxServer().os.vxbdevdir;
					d = new StringBuffer(" ").append(vxbdevdir).append(args.diskgroup).append("/").append(args.volname).append(" ").toString();
					seq[n++] = VxServerUtil.makeAddVolCmd(args.fs_domainName, d);
				}
				seq[n++] = VxServerUtil.makeMkfsetCmd(args.fs_domainName, args.fs_fset);
				if (args.fs_mountpoint != null && !args.fs_mountpoint.equals(""))
				{
					File file = new File(args.fs_mountpoint);
					file.mkdirs();
				}
				// From here d holds "domain#fileset", which the mount command and the vfstab entry
				// both use.
				d = new StringBuffer(String.valueOf(args.fs_domainName)).append("#").append(args.fs_fset).toString();
				seq[n++] = VxServerUtil.makeMountCmd("advfs", d,
								     args.fs_mountoptions,
								     args.fs_mountpoint);
				// The advfs path runs and waits on its own commands. If execution fails it returns
				// early, which skips the vfstab update and FileSystemDB.check.
				VxTaskThread tt = new VxTaskThread("Create Volume", userId);
				if (!tt.execute_wait(seq))
					return;
				if (args.fs_automount)
				{
					VxServerUtil.update_vfstab(d, d, args.fs_mountpoint, args.fs_mountoptions);
					vfstabUpdated = 1;
				}
				FileSystemDB.check();
				return;
			}
			// mkfs gets the raw device in d. Mounting needs the block device, so d is rebuilt
			// before the mount command is made.
			seq[n++] = VxServerUtil.makeMkfsCmd(args.fs_type, d, args.fs_size, args.fs_mkfsoptions);
			if (args.fs_mountpoint != null && !args.fs_mountpoint.equals(""))
			{
				File  file = new File(args.fs_mountpoint);
				String vxbdevdir = VxServer.getVxServer().os.vxbdevdir;
				file.mkdirs();
				d = new StringBuffer(" ").append(vxbdevdir).append(args.diskgroup).append("/").append(args.volname).append(" ").toString();
				seq[n++] = VxServerUtil.makeMountCmd(args.fs_type, d,
								     args.fs_mountoptions, args.fs_mountpoint);
			}
			// On this path CreateVolumeTask gets the sequence together with the mount and
			// automount details, and vfstab is not touched here.
			task.execute(userId, seq, args.diskgroup, args.volname, args.volname,
				     args.fs_mountpoint, args.fs_type, padmin,
				     args.fs_automount, args.fs_mountoptions);
		}
		else
		{
			task.execute(userId, seq, args.diskgroup, args.volname, args.volname,
				     args.fs_mountpoint, args.fs_type, padmin,
				     args.fs_automount, args.fs_mountoptions);
		}
	}
	catch (Exception ex)
	{
		// Undo the vfstab change only if the failure happened after it was made.
		if (vfstabUpdated != 0)
			VxServerUtil.restore_vfstab();
		VxServerUtil.reportException(ex);
	}
}

public String getNextLun()
throws VException
{
	StringBuffer cmd = VxServerUtil.mkCmd("vxlun");
	cmd.append(" next");
	VxCmdOut ret = VxExec.execOutput(cmd.toString());
	// The raw output of "vxlun next" is returned without parsing.
	return ret.output;
}

public String getMapList()
{

	StringBuffer cmd = VxServerUtil.mkCmd("vxlun");
	cmd.append(" list");
	VxCmdOut ret = VxExec.execOutput(cmd.toString());
	return ret.output;
}

public Vector getUsedLuns()
throws VException
{
	return getVolLunVector(getMapList());
}

public boolean isUsed(String l)
throws VException
{
	// Checks every entry with no early exit. The list also holds the "Used LUNs..." label at index
	// 0.
	boolean result = false;
	Vector usedLuns = getUsedLuns();
	for (int i = 0; i < usedLuns.size(); i++)
		if (((String)usedLuns.elementAt(i)).equals(l))
			result = true;
	return result;
}

public String getLun(String volume)
{
	// Returns column 2 of the last matching map line, or "none" when no line names the volume.
	String result = "none";
	StringVector mapList = StringUtil.splitStringLines(getMapList());
	for (int i = 0; i < mapList.size(); i++)
		if (hasVolumeToken(mapList.elementAt(i), volume))
			result = StringUtil.getColumn(mapList.elementAt(i),
						      2, null);
	return result;
}

private boolean hasVolumeToken(String line, String volume)
{
	StringTokenizer st = new StringTokenizer(line);
	while (st.hasMoreTokens())
	{
		String tok = st.nextToken();
		// A token matches on the exact name or a path ending in "/name". For "vol1", both "vol1"
		// and "dg1/vol1" match, but "myvol1" does not.
		if (tok.equals(volume) || tok.endsWith("/" + volume))
			return true;
	}
	return false;
}

public Vector getVolLunVector(String volLunMapping)
throws VException
{
	Vector usedLuns = new Vector();
	Bug.prism("vol_lun mapping: " + volLunMapping);
	StringVector volLunMappingList = StringUtil.splitStringLines(volLunMapping);
	// The array is sized for every line, but only the first size-2 entries are filled.
	String[] vLunMap = new String[volLunMappingList.size()];
	usedLuns.addElement("Used LUNs...");
	// The first two output lines are skipped. For example, a five-line listing gives three LUN
	// entries after the label. With fewer than three lines the loop body does not run and only the
	// label is returned.
	for (int i = 0; i < (volLunMappingList.size() - 2); i++)
	{
		vLunMap[i] = StringUtil.getColumn(volLunMappingList.elementAt(i + 2), 2, null);
		usedLuns.addElement(vLunMap[i]);
		Bug.prism("used lun: " + vLunMap[i]);
	}
	return usedLuns;
}

public String mapVolLun(String volumeName, String wwn)
throws VException
{
	StringBuffer cmd = VxServerUtil.mkCmd("vxlun");
	cmd.append(" map \"");
	// Both arguments are escaped and then wrapped in double quotes, so spaces or quotes in the
	// names stay within one argument.
	cmd.append(VxServerUtil.escapeQuoted(volumeName));
	cmd.append("\" \"");
	cmd.append(VxServerUtil.escapeQuoted(wwn));
	cmd.append("\"");
	VxCmdOut ret = VxExec.execOutput(cmd.toString());
	return ret.output;
}

public void setWWN(String wwn)
throws VException
{
	StringBuffer cmd = VxServerUtil.mkCmd("vxlun");
	cmd.append(" setwwn \"");
	cmd.append(VxServerUtil.escapeQuoted(wwn));
	cmd.append("\"");
	// Output is discarded; only an exception from the command reaches the caller.
	VxExec.execOutput(cmd.toString());
}

// Request for maximum allowable size for vxassist 
public String maxVolumeSize(CreateVolumeArgs args, VxUserId spuserId)
throws VException
{
	try
	{
		// Passing a null task leaves out the task option, and "maxsize" makes the command ask for
		// a size instead of creating a volume.
		String cmd = makeCreateVolumeCmd(args, "maxsize", null);
		VxTaskThread tt = new VxTaskThread("Maxsize", spuserId);
		// Output stays hidden. Standard output is returned on success, otherwise the error
		// message; after a reported exception the method returns "".
		tt.displayOutput(false);
		tt.displayErrors(false);
		tt.ignoreOutput(false);
		if (tt.execute_wait(cmd) && tt.standardOutput() != null)
			return tt.tp.standardOutput;
		return tt.tp.errorMessage;
	}
	catch (Exception ex)
	{
		VxServerUtil.reportException(ex);
	}
	return "";
}

public void makeDiskGroup(String name, VxvmDAId daIds[],
			  boolean encapsulate, boolean setup,
			  boolean sharedMode, String alias,
			  String comments,
			  VxUserId spuserId)
throws VException
{
	try
	{
		VxServerUtil.authorizeUser(spuserId);

		// An empty disk array is rejected before any command is built.
		if (daIds.length == 0)
			throw new VxRequestException("No disks specified");

		VxTaskThread tt = new VxTaskThread("Create Disk Group", spuserId);
		tt.ignoreOutput(false);

		Vector sequence = new Vector();

		if (encapsulate)	// Encapsulate disk
		{
			for (int i = 0; i < daIds.length; i++)
			{
				VxvmDAId daId = daIds[i];
				String da = daId.toString();

				DiskProps dp = (DiskProps)VxvmDB.getProps(daId);
				// Only disks in these four states may be encapsulated. Any other state rejects the
				// whole request before anything runs.
				if (dp.state != DiskProps.StateNotSetup &&
				    dp.state != DiskProps.StateNotInitialized &&
				    dp.state != DiskProps.StateFree &&
				    dp.state != DiskProps.StateDisconnected)
					throw new VxRequestException("Cannot encapsulate disk.");
				StringBuffer cmd = VxServerUtil.mkEtcCmd("vxencap", name);
				// When ostype is not 4, vxencap gets "-c"; when it is 4, each vxencap is followed
				// by "vxreconfig -t".
				if (VxServerOS.ostype != 4)
					cmd.append("-c ");
				cmd.append(da);
				sequence.addElement(cmd.toString());
				if (VxServerOS.ostype == 4)
				{
					StringBuffer cmd2 = VxServerUtil.mkCmd("vxreconfig");
					cmd2.append(" -t");
					sequence.addElement(cmd2.toString());
				}
			}
			if (setup)	// Reboot at end
			{
				// Used in the shutdown message if the product-name lookup throws.
				String brand = " - ";
				try
				{
					brand = VxServerUtil.getCompanyBaseProductName();
				}
				catch (VException ex)
				{
				}
				VmBrand.getVmBrand();
				sequence.addElement(VxServerUtil.makeShutdownCmd(spuserId, " to encapsulate disks into " + brand));
			}
			// Encapsulation returns here, so no vxdg init or comment commands are added.
			tt.execute(sequence);
			return;
		}	

		// Initialize disk
		String dmNames[] = MakeVMName.getDMNames1(name, alias, daIds.length);
		String daList = ""; // string of dm=da pairs
		String allDmnames = ""; // string of disk media names 
		for (int i = 0; i < daIds.length; i++)
		{
			VxvmDAId daId = daIds[i];
			String da = daId.toString();

			DiskProps dp = (DiskProps)VxvmDB.getProps(daId);
			if (dp.state != DiskProps.StateNotSetup &&
			    dp.state != DiskProps.StateNotInitialized &&
			    dp.state != DiskProps.StateFree &&
			    dp.state != DiskProps.StateImportFailed &&
			    dp.state != DiskProps.StateDisconnected)
				throw new VxRequestException("Cannot initialize disk.");
			// Import-failed disks are force-reinitialised with vxdisk, disks not set up or not
			// initialised go through vxdisksetup, and free or disconnected disks get no
			// preparation command.
			if (dp.state == DiskProps.StateImportFailed)
			{
				StringBuffer cmd = VxServerUtil.mkEtcCmd("vxdisk");
				cmd.append(" -f init ");
				cmd.append(da);
				sequence.addElement(cmd.toString());
			}
			else if (dp.state != DiskProps.StateFree && dp.state != DiskProps.StateDisconnected)
			{
				StringBuffer cmd = VxServerUtil.mkEtcCmd("vxdisksetup");
				cmd.append(" -i ");
				cmd.append(StringUtil.stripSlice(da));
				sequence.addElement(cmd.toString());
			}
			// Builds the " dm=da" list for vxdg init, using the device name after stripSlice. Two
			// disks give " dm0=da0 dm1=da1".
			daList = daList + " " + dmNames[i] + "=" +
				 StringUtil.stripSlice(da);

			allDmnames = allDmnames + " " + dmNames[i];
		}
		// vxdg init is added after every per-disk command, so the disks are prepared before the
		// group is created.
		StringBuffer cmd = VxServerUtil.mkCmd("vxdg");
		if (sharedMode)
			cmd.append(" -s ");
		cmd.append("init ");
		cmd.append(name);
		cmd.append(" ");
		cmd.append(daList);
		sequence.addElement(cmd.toString());

		// Set comments field for disks
		if (comments.length() > 0)
		{
			// One vxedit call sets the same comment on every disk media name collected above.
			StringBuffer comcmd = VxServerUtil.mkCmd("vxedit",name);
			comcmd.append("set comment=\"");
			comcmd.append(comments);
			comcmd.append("\" ");
			comcmd.append(allDmnames);
			sequence.addElement(comcmd.toString());
		}
		tt.execute(sequence);
	}
	catch (Exception ex)
	{
		VxServerUtil.reportException(ex);
	}
}

public void importDiskGroup(VxvmDGId name, boolean setvols, boolean clearBackup,
			    boolean clearImport, boolean shared,
			    String hostName, boolean temporary, VxUserId spuserId)
throws VException
{
	try
	{
		VxServerUtil.authorizeUser(spuserId);
		VxTaskThread tt = new VxTaskThread("Import Disk Group", spuserId);
		Vector sequence = new Vector();
		StringBuffer vxbuf = VxServerUtil.mkCmd("vxdg");
		// "-f" and "-C" are added independently. "-t" is added only when a host name is given, and
		// "-n host" follows it.
		if (clearImport)
			vxbuf.append("-f ");
		if (clearBackup)
			vxbuf.append("-C ");
		if (shared)
		  vxbuf.append("-s ");
		if (hostName != null && hostName.length() > 0)
		{
			if (temporary)
				vxbuf.append("-t ");
			vxbuf.append(" -n ");
			vxbuf.append(hostName);
		}

		vxbuf.append(" import ");
		vxbuf.append(name.toString());

		sequence.addElement(vxbuf.toString());
		// vxvol startall is queued after the import because the volumes can only be started once
		// the group is imported.
		if (setvols)
		{
			vxbuf = VxServerUtil.mkCmd("vxvol", name.toString());
			vxbuf.append(tt.getTaskOpt());
			vxbuf.append("startall");
			sequence.addElement(vxbuf.toString());
		}
		tt.execute(sequence);
	}
	catch (Exception ex)
	{
		VxServerUtil.reportException(ex);
	}
}

private String makeCreateVolumeCmd(CreateVolumeArgs a, String testMode, CreateVolumeTask task)
{
	// Example: layout 102, not mirrored, volname "v1", size "1g", ncolumns 3 gives the vxassist
	// prefix + " make v1 1g layout=" + layoutToString(102) + " ncolumn=3".
	String result = VxServerUtil.mkCmd("vxassist", a.diskgroup).toString();
	VxvmDB.getVxvmServices();
	if (testMode.equals("maxsize"))
		result += " -p maxsize ";
	else
	{
		if (task != null)
			result += task.getTaskOpt();
		result += " make " + a.volname + " " + a.size;
	}
	String allocMode = a.layoutToString(a.layout);
	// Layouts 105 and 104 override the name from layoutToString with "concat-mirror" and
	// "stripe-mirror".
	if (a.layout == 105)
		allocMode = "concat-mirror";
	else if (a.layout == 104)
		allocMode = "stripe-mirror";
	result += " layout=" + allocMode;
	// A log option, log or nolog, is added only for layout 101 or a mirrored volume.
	if (a.layout == 101 || a.mirrored)
	{
		if (a.enable_logging)
			result += ",log";
		else
			result += ",nolog";
	}
	// For 104 and 105, nmirror is written only above 2; other mirrored layouts except 101 write it
	// for any positive count.
	if (a.layout == 105 || a.layout == 104)
	{
		if (a.nmirrors > 2)
			result += " nmirror=" + a.nmirrors;
	}
	else if (a.layout != 101 && a.mirrored)
	{
		if (a.nmirrors > 0)
			result += " nmirror=" + a.nmirrors;
	}
	// Stripe unit and column count apply only to layouts 101, 102 and 104.
	if (a.layout == 101 || a.layout == 102 || a.layout == 104)
	{
		if (a.stripeunit != null && a.stripeunit.length() > 0)
			result += " stripeunit=" + a.stripeunit;
		if (a.ncolumns > 0)
			result += " ncolumn=" + a.ncolumns;
	}

	// If there is a comment then specify it.
	if (a.comment !=null && !a.comment.equals(""))
	{
		result += " comment=\"" + a.comment +"\"";
	}


	// If a set of allocators has been specified then use them
	if (a.disks != null && !a.disks.equals(""))
	{
		result += " alloc=\"" + a.disks +"\"";
	}

	// If stripe disks have been specified then use them
	if ((a.layout == 102 || a.layout == 104) && a.stripe_disks != null && a.ncolumns > 0 && !a.stripe_disks.equals(""))
	{
		result += " stripe=" + a.stripe_disks;
	}

	// If mirror disks have been specified then use them
	if (a.nmirrors > 0 && a.layout != 101 && a.mirror_disks != null && !a.mirror_disks.equals(""))
	{
		result += " mirror=\"" + a.mirror_disks +"\"";
	}

	return result;
}
    public Hashtable invoke(Hashtable p)
	throws VException
    {
// Always returns null without reading p.
return null;
    }

static final long serialVersionUID = 7791631952004186186L;
}
