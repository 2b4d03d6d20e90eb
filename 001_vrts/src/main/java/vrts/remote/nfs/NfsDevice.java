/*
 * Models one accelerator device read from a status line, with two tables keyed by name for the
 * volumes and file systems listed under it. NfsUtil fills these tables while it reads the status
 * command's output.
 */
package vrts.remote.nfs;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class NfsDevice {
	/**
	 * The line must contain "vxlog", then "dg: " followed later by ")", then "state:". For
	 * example, "...vxlog12 (dg: dg1) state: RUNNING" gives devnum 12, diskgroup "dg1" and enabled
	 * true.
	 */
	public NfsDevice(String line) {
		this.line = line;
		int offset = line.indexOf("vxlog") + "vxlog".length();
		// Only the two characters after "vxlog" are read and trimmed, so "vxlog3 " gives 3.
		this.devnum = Integer.parseInt(line.substring(offset, offset + 2).trim());

		offset = line.indexOf("dg: ") + "dg: ".length();
		this.diskgroup = line.substring(offset, offset + line.substring(offset).indexOf(")"));
		
		offset = line.indexOf("state:");
		this.enabled = line.substring(offset).indexOf("RUNNING") > -1;
	}
	
	public String line;
	public int devnum;
	public String diskgroup;
	public boolean enabled;
	
	public Hashtable accVols = new Hashtable();

	public Hashtable NfsFileSystems = new Hashtable(); 

	public void addNfsVolume(String line) {
		NfsVolume vol = new NfsVolume(line, this);
		addNfsVolume(vol);
	}
	
	public void addNfsVolume(NfsVolume vol) {
		// A volume whose name is already present replaces the earlier entry.
		accVols.put(vol.name, vol);
	}
	
	public void addNfsFileSystem(String line) {
		NfsFileSystem fs = new NfsFileSystem(line, this);
		NfsFileSystems.put(fs.name, fs);
	}
	
	public void addFileSystem(NfsVolume vol, NfsFileSystem fs) {
		NfsFileSystems.put(fs.name, fs);
	}
	
	public Vector getTitles() {
		return null;
	}
	
	public String getName() { return "vxlog" + devnum; }

	public String getFullName() { return "/dev/Nfs/vxlog" + devnum; }

	public String toString() {
		String s = "NfsDevice-\n" +
				   "line:\t" + line + "\n" +
				   "devnum:\t" + devnum + "\n" +
				   "enabled:\t" + enabled + "\n" +
				   "dg:\t" + diskgroup + "\n";

		for (Enumeration e = NfsFileSystems.elements();e.hasMoreElements();) {
			s += e.nextElement().toString();
		}

		for (Enumeration e = accVols.elements();e.hasMoreElements();) {
			s += e.nextElement().toString();
		}

		return s;
	}
}
