/*
 * Adds one mkfdmn command built from the solution's volume name followed by its domain name.
 */
package vrts.remote.advfs;

class NewDomain extends Action {
    NewDomain() {
	name = "New Domain";
    }

    int solve(Solution solution) {
        String domain = solution.getAttr("domain", "name");
        solution.addCmd("/sbin/mkfdmn " + 
            solution.getAttr("volume", "name") + " " + domain);
        
        return 0;
    }
}
