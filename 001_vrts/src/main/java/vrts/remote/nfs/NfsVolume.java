/*
 * Holds one accelerator volume line and a link to its device. Its name is the "/dev" path up to
 * the next space, and it counts as enabled when "OPENED" appears after "state:".
 */
package vrts.remote.nfs;

public class NfsVolume {
	public NfsVolume(String line, NfsDevice dev) {
		this.dev = dev;
		this.line = line;
		
		int offset = line.indexOf("/dev");
		this.name = line.substring(offset, offset + line.substring(offset).indexOf(" "));
		
		offset = line.indexOf("state:");
		this.enabled = line.substring(offset).indexOf("OPENED") > -1;
	}

	public NfsDevice dev;
	public String line;
	public String name;
	public boolean enabled;
	
	public String getLogDevice() {
		return new Integer(dev.devnum).toString();
	}
	
	public String toString() {
		return "\tNfsVolume-\n" +
			   "\tline:\t" + line + "\n" +
			   "\tname:\t" + name + "\n" +
			   "\tenabled:\t" + enabled + "\n";
	}
}
