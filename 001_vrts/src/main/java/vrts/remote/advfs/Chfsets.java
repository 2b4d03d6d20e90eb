/*
 * Builds a single chfsets command line for the solution's fileset and adds it to the solution.
 * Each quota option is included only when its attribute is present, and the domain and fileset
 * names always come last.
 */
package vrts.remote.advfs;

/**
 * Action to change a fileset.
 */
class Chfsets extends Action {
	/**
	 * Constructor.
	 */
	Chfsets() { 
		name = "Change Fileset";
	}

	int solve(Solution sol) {
		FilesetProps fs = (FilesetProps) sol.getTagProps("fileset");
		String attr;
		long val;
		StringBuffer cmd = new StringBuffer("/sbin/chfsets ");
		if ((attr = sol.getAttr("hardblock", "value")) != null) {
			val = Long.parseLong(attr);
			// The block value is halved before it is passed; for example, 2048 becomes 1024 for
			// -b. A non-numeric value makes parseLong throw NumberFormatException.
			val = val >> 1;
			cmd.append(" -b " + Long.toString(val));
		}
		if ((attr = sol.getAttr("softblock", "value")) != null) {
			val = Long.parseLong(attr);
			val = val >> 1;
			cmd.append(" -B " + Long.toString(val));
		}
		if ((attr = sol.getAttr("hardfile", "value")) != null) {
			cmd.append(" -f " + attr);
		}
		if ((attr = sol.getAttr("softfile", "value")) != null) {
			cmd.append(" -F " + attr);
		}
		// Positional arguments follow all the options: domain first, then fileset.
		cmd.append(" " + fs.getDomainName() + " " + fs.getName());
		sol.addCmd(cmd.toString());
		return 0;
	}
}
