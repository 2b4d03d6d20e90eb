package authentication.server;

import java.util.Date;

/**
 * This class removes Repositories that haven't been used in a while.
 */

class ConnectionRemover extends Thread {
	final static long IDLE = 60*60*1000; // Check the directories every hour for old items.

	Repository repository = null;

	ConnectionRemover() {
		repository = new Repository();
	}
	
	public void run()	{
		while (true) {
			System.out.println("Clean old repositories at " + (new Date(System.currentTimeMillis())).toString());
			repository.clean(IDLE);
			try {
				sleep(IDLE);
			}
			catch (InterruptedException e) {
			}
		}
	}
}
