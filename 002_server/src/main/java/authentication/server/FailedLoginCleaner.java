package authentication.server;

import java.util.Date;

/**
 *  Every so often we need to check the list of people on the failed login list 
 *  and see if any of the lockouts have expired.
 */
class FailedLoginCleaner extends Thread {
    // Variables
    // ---------------------------------

    // As you'd expect, this is the instance of the FailedLogins
    // that needs to be maintained.
    FailedLogins failedLogins;

    // This is the time between cleanup calls.
	private static final int SLEEP_TIME = 15 * 60 * 1000; // 15 minutes in ms.

    // Constructors
    // ---------------------------------

	/**
	 * Create a new FailedLoginCleaner to work on this failedLogins instance.
	 */
    FailedLoginCleaner(FailedLogins failedLogins) {
        this.failedLogins = failedLogins;
    }

    // Methods
    // ---------------------------------

	/**
	 * Run your little thread, run.
	 * 
	 * Basically we set up a loop that
	 * 	sleeps
	 *  calls failedLogins.removeOldEntries()
	 */
    public void run() {
	System.out.println("Thread FailedLoginCleaner starts running");
	
	while (true) {     // Run forever
	    try {
		sleep(SLEEP_TIME);
		failedLogins.removeOldEntries();
		System.out.println("locked out users at  " + 
				   (new Date(System.currentTimeMillis())).toString() + 
				   " are : " + failedLogins);
	    }
	    catch (InterruptedException e) {
		e.printStackTrace();
	    }
	}
    }
}
