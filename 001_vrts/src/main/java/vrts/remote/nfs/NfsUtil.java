/*
 * Runs the device status command and parses its text into a table of devices keyed by device
 * number. It then reports which device numbers still have room and what each device holds. Each
 * query runs the command again, so results follow its current output.
 */
package vrts.remote.nfs;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxfw.services.util.VxExec;
import vrts.vxfw.services.util.VxServerUtil;

public class NfsUtil {
	public NfsUtil() { }

	/**
	 * Device numbers 1 to 31 as strings, returned as they are when no device status is available.
	 */
	public static final String allDevices[] = {
		new String("1"),
		new String("2"),
		new String("3"),
		new String("4"),
		new String("5"),
		new String("6"),
		new String("7"),
		new String("8"),
		new String("9"),
		new String("10"),
		new String("11"),
		new String("12"),
		new String("13"),
		new String("14"),
		new String("15"),
		new String("16"),
		new String("17"),
		new String("18"),
		new String("19"),
		new String("20"),
		new String("21"),
		new String("22"),
		new String("23"),
		new String("24"),
		new String("25"),
		new String("26"),
		new String("27"),
		new String("28"),
		new String("29"),
		new String("30"),
		new String("31"),
	};

	/**
	 * Offers each number from 1 to 31 that has no parsed device, or whose device lists fewer than
	 * 4 volumes. For example, device 2 with 4 volumes is left out, while device 3 with 1 volume
	 * stays.
	 */
	public static String[] availableVolAccdevs() {
		Hashtable nfsdevs = getNfsDevices();
		if (nfsdevs == null || nfsdevs.size() == 0) return allDevices;

		Vector devs = new Vector();
		for (int i = 1; i <= 31; i++) {
			Integer devnum = new Integer(i);
			NfsDevice dev = (NfsDevice)nfsdevs.get(devnum);
			if (dev != null) {
				Hashtable vols = dev.accVols;
				if (vols == null || vols.size() < 4)
					devs.addElement(devnum.toString());
			} else {
				devs.addElement(devnum.toString());
			}
		}

		String retval[] = new String[devs.size()];
		devs.copyInto(retval);
		return retval;
	}

	/**
	 * Uses the same scan as for volumes, but a device stays available while it lists fewer than 32
	 * file systems.
	 */
	public static String[] availableFsAccdevs() {
		Hashtable nfsdevs = getNfsDevices();
		if (nfsdevs == null || nfsdevs.size() == 0) return allDevices;

		Vector devs = new Vector();
		for (int i = 1; i <= 31; i++) {
			Integer devnum = new Integer(i);
			NfsDevice dev = (NfsDevice)nfsdevs.get(devnum);
			if (dev != null) {
				Hashtable fs = dev.NfsFileSystems;
				if (fs == null || fs.size() < 32)
					devs.addElement(devnum.toString());
			} else {
				devs.addElement(devnum.toString());
			}
		}

		String retval[] = new String[devs.size()];
		devs.copyInto(retval);
		return retval;
	}

	public Vector getNfsVolumes(int accdev) {
		Vector vols = new Vector();
		
		// The lookup uses an Integer key, which matches the keys that parse stores.
		NfsDevice dev = (NfsDevice)getNfsDevices().get(new Integer(accdev));

		for (Enumeration e = dev.accVols.elements();e.hasMoreElements();) {
			NfsVolume vol = (NfsVolume)e.nextElement();
			if (vol.dev.devnum == accdev) vols.addElement(vol.name);
		}
		return vols;
	}

	public Vector getNfsFilesystems(int accdev) {
		Vector fs = new Vector();
		
		NfsDevice dev = (NfsDevice)getNfsDevices().get(new Integer(accdev));

		for (Enumeration e = dev.NfsFileSystems.elements();e.hasMoreElements();) {
			NfsFileSystem file = (NfsFileSystem)e.nextElement();
			if (file.dev.devnum == accdev) fs.addElement(file.name);
		}
		return fs;
	}

	public static Hashtable getNfsDevices() {
		return parse(vxld_print());
	}

	/**
	 * Returns the command's output, or null when it printed nothing; getNfsDevices then yields
	 * null, and callers treat that as no devices.
	 */
	public static String vxld_print() {
		StringBuffer outputBuf = new StringBuffer();
		VxExec.execOutput("/sbin/vxld_print", outputBuf);
		if (outputBuf.length() > 0)
			return outputBuf.toString();
		else
			return null;
	}

	public boolean hasNfs() {
		if (VxServerUtil.fileExists("/dev/vxld") && VxServerUtil.fileExists("/usr/lib/fs/vxfs"))
			return (true);
		else
			return (false);
	}

	private static Hashtable parse(String str) {
		if (str == null) return null;

		Hashtable nfs = new Hashtable();
		
		StringTokenizer tokenizer = new StringTokenizer(str, "\n");
		
		String line = tokenizer.nextToken();
		// Lines are read one device at a time. Each "Accelerator device" line starts a device, and
		// parse_accdev returns the next device line, or null to end the loop.
		while (line != null && line.startsWith("Accelerator device")) {
			NfsDevice dev = new NfsDevice(line);
			Integer k = new Integer(dev.devnum);
			nfs.put(k, dev);

			line = parse_accdev(tokenizer, dev);
		}
		return nfs;
	}

	private static String parse_accdev(StringTokenizer tokenizer, NfsDevice dev) {
		String line = null;

		boolean hasToken = true;
		// a line already read but not yet handled is processed even after the last token
		while (!hasToken || tokenizer.hasMoreTokens()) {
			StringTokenizer accdev = null;
			// When hasToken is false, the line left over from the inner loop is handled again
			// instead of a new one being read.
			if (hasToken)
				line = tokenizer.nextToken().trim();
			
			hasToken = true;
			
			if (line.startsWith("Accelerator device")) return line;

			// For example, the lines "Accelerator volume ...", "VxFS volume ...", "VxFS volume
			// ...", "Accelerator volume ..." add one volume and two file systems to dev. The
			// second volume line then goes back to the outer loop.
			if (line.startsWith("Accelerator volume")) {

				NfsVolume vol = new NfsVolume(line, dev);
				dev.addNfsVolume(vol);
				while (tokenizer.hasMoreTokens()) {
					line = tokenizer.nextToken().trim();
					if (line.startsWith("VxFS volume")) {
						dev.addNfsFileSystem(line);
					} else if (line.startsWith("Accelerator device")) {
						// If this the next device, we'll need to return
						return line;
					} else {
						// If this is the next volume, we'll return to
						// the main loop
						hasToken = false;
						break;
					}
				}
			}
		}
		// Null tells parse that the output is used up.
		return null;
	}
	
}
