/*
 * Removes a domain by queuing rmfdmn with the force flag for the domain's name.
 */
package vrts.remote.advfs;

class RmDomain extends Action{

    RmDomain(){
	this.name = "Remove Domain";
    }

    int solve(Solution sol){
	DomainProps dp = (DomainProps)sol.getTagProps("domain");
	sol.addCmd("/sbin/rmfdmn -f " + dp.getName());
	return 0;
    }

}
