/*
 * Removes a fileset by queuing rmfset with the force flag for its domain and fileset name.
 */
package vrts.remote.advfs;

class RmFileset extends Action{

    RmFileset() {
	this.name = "Remove Fileset";
    }

    int solve(Solution sol){
	FilesetProps fp = (FilesetProps)sol.getTagProps("fileset");
	sol.addCmd("/sbin/rmfset -f " + fp.getDomainName() + " " + fp.getName());
	return 0;
    }

}
