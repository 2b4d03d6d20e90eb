/*
 * Adds a defragment command for the solution's domain, with a -t option only when the solution's
 * data carries a minutes attribute.
 */
package vrts.remote.advfs;

import org.apache.ecs.ElementAttributes;

/**
 * Action to perform a defragment on a domain.
 */
class Defrag extends Action {
	/**
	 * Constructor.
	 */
	Defrag() {
		name = "Defragment Domain";
	}

	int solve(Solution sol) {
		DomainProps domrd = (DomainProps) sol.getTagProps("domain");
		String minutes;
		String cmd = "/usr/sbin/defragment";
		// Any non-null data must be ElementAttributes, or the cast throws ClassCastException.
		if (sol.data != null && 
		    (minutes = ((ElementAttributes) sol.data).
		     getAttribute("minutes")) != null) {
			cmd += " -t " + minutes;
		}
		cmd += " " + domrd.getName();
		sol.addCmd(cmd);
		return 0;
	}
}
