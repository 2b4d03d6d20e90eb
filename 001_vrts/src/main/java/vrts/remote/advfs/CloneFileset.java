/*
 * Adds one clonefset command with the fileset's domain, the fileset name and the clone name taken
 * from the solution's clone attribute.
 */
package vrts.remote.advfs;

/**
 * Action to clone a fileset.
 */
class CloneFileset extends Action {
	/**
	 * Constructor.
	 */
	CloneFileset() {
		name = "Clone Fileset";
	}

	int solve(Solution sol) {
		FilesetProps fs = (FilesetProps) sol.getTagProps("fileset");
		sol.addCmd(("/usr/sbin/clonefset " + fs.getDomainName() + " " + 
			fs.getName() + " " + sol.getAttr("clone", "name")));
		return 0;
	}
}
