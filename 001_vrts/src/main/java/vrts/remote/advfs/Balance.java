package vrts.remote.advfs;

/**
 * Action to perform a balance on a domain.
 */
class Balance extends Action {
	/**
	 * Constructor.
	 */
	Balance() {
		name = "Balance Domain";
	}

	int solve(Solution sol) {
		DomainProps domrd = (DomainProps) sol.getTagProps("domain");
		sol.addCmd(("/usr/sbin/balance " + domrd.getName()));
		return 0;
	}
}
