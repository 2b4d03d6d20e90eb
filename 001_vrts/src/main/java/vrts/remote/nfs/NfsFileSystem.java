/*
 * Holds one file system line from a device's listing. Its name is the "/dev" path up to the next
 * space, and it counts as enabled when "LOGGED" appears after "state:".
 */
package vrts.remote.nfs;

public class NfsFileSystem {
	public NfsFileSystem(String line, NfsDevice dev) {
		this.line = line;
		this.dev = dev;
		
		int offset = line.indexOf("/dev");
		this.name = line.substring(offset, offset + line.substring(offset).indexOf(" "));
		
		offset = line.indexOf("state:");
		this.enabled = line.substring(offset).indexOf("LOGGED") > -1;
	}

	public String line;
	public NfsDevice dev;
	public String name;
	public boolean enabled;
	
	public String getLogDevice() {
		return new Integer(dev.devnum).toString();
	}
	
	public String toString() {
		return "\tNfsFileSystem-\n" +
			   "\tline:\t" + line + "\n" +
			   "\tname:\t" + name + "\n" +
			   "\tenabled:\t" + enabled + "\n";
	}
}
