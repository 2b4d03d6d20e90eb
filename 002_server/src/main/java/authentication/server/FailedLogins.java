package authentication.server;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  This class is used to keep track of who has been bad recently. In 
 *  particular, it keeps a Map of user names of people who need to be
 *  locked out at the moment. It also provides a method to scan through 
 *  and clear the list when those people are free to login again.
 */

class FailedLogins extends Hashtable {

    // Methods
    // ---------------------------------

	/**
	 *  Adds this userName to this FailedLogins list with a time stamp that is now.
	 */
    public void put(String userName) {

		if (userName != null)
		{
			super.remove(userName);
			super.put(userName, new Long(System.currentTimeMillis()));
			System.out.println(userName + " is added to the lock out list.");
		}
		else {
			System.out.println("user name is " + userName);
		}
    }

	/**
	 *  Checks if this userName is on the list of people who have been locked out
	 *  and whose lockout time has not yet expired.
	 *
	 * @param userName
	 * @return True if the user should be locked out, false otherwise.
	 */
    public boolean has(String userName) {
		if (userName == null)
		{
			return false;
		}
		if (!containsKey(userName))
		{	
			return false;
		}
		
		if (System.currentTimeMillis() > 900000L + ((Long) get(userName)).longValue()) // 15 minutes
		{	
				return false;
		}
		System.out.println(userName + " is still being locked out.");
		return true;
    }
	
	/**
	 * Scan through this FailedLogins list and take out any people whose
	 * lockout time has expired.
	 */
	public void removeOldEntries()
	{	
		long now = System.currentTimeMillis();
		Enumeration e = keys();
		for (;e.hasMoreElements();)
		{
			String userName = (String) e.nextElement();
			if (now > 900000L + ((Long) get(userName)).longValue()) // 15 minutes
			{
				System.out.println(userName + " is free to login again");
				remove(userName);
			}
		}
	}
	
	/**
	 *  A simple main used only for testing. For each line you type, it
	 *  tells you if that user is being locked out, otherwise it adds
	 *  the user to the lock out list.
	 */
	static public void main(String s[]) {
		FailedLogins f = new FailedLogins();
		StringBuffer b = new StringBuffer(80);
		new FailedLoginCleaner(f).start();
		try {
			while (true) {
				int c = System.in.read();
				if (c == -1)
					break;
				if ((char) c != '\n')
					b.append((char) c);
				else {
					String user = b.toString();
					if (f.has(user)) {
						System.out.println(user + " can NOT login.");
					}
					else {
							f.put(user);
					}
					System.out.println(f);
					b = new StringBuffer(80);
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
