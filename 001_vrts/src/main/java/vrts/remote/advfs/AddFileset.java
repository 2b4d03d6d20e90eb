/*
 * Records one mkfset command for the fileset in its domain, or nothing when fileset.name is
 * missing; solve always returns 0.
 */
package vrts.remote.advfs;

/**
 *  AddFileset
 *
 *  properties
 *    fileset.name=
 *    domain.name=
 */

class AddFileset extends Action
{
    AddFileset() {name = "Add Fileset";}
    
    int solve(Solution sol)
    {
	String name   = sol.getAttr("fileset", "name");
	
	if(name != null) {
	    String domain = sol.getAttr("domain", "name");
	    
	    sol.addCmd("/sbin/mkfset " + domain + " " + name);
	}
	return 0;
    }
}
