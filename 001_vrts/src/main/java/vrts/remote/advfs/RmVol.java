/*
 * Removes a volume by queuing rmvol with force, passing the volume's full name and then its
 * domain.
 */
package vrts.remote.advfs;

class RmVol extends Action{

    RmVol() {
	name = "Remove Volume";
    }

    int solve(Solution sol) {
	DomainVolProps dp = (DomainVolProps)sol.getTagProps("volume");
	sol.addCmd("/usr/sbin/rmvol -f " + dp.getFullName() + " " + dp.getDomainName());
	return 0;
    }

}
