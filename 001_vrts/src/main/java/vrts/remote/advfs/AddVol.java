/*
 * Records one addvol command built from volume.name and volume.domain; solve always returns 0.
 */
package vrts.remote.advfs;

/**
 *  AddVol
 *
 *  properties
 *    volume.name= dxx
 *    volume.domain=
 */
class AddVol extends Action
{
    AddVol() {name = "Add Volume";}
    
    int solve(Solution sol)
    {
	DomainProps domain = (DomainProps)sol.getTagProps("domain");
	
	sol.addCmd("/usr/sbin/addvol " + sol.getAttr("volume", "name") + " " + sol.getAttr("volume", "domain"));
	return 0;
    }
}
