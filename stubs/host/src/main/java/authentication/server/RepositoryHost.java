package authentication.server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the native library Password (the natives of Repository): the authentication
 * server's key store, held in memory. Keys are kept by user, client session id and session id;
 * each user has one client session id (never 0, 1 or -1), the same until its keys are deleted.
 */
public class RepositoryHost {

    /** "user/csid" -> Map of session id -> byte[] key. */
    static Map store = new HashMap();
    /** "user/csid" -> time of the last use. */
    static Map used = new HashMap();
    static Map csids = new HashMap();
    static int nextCsid = 2;

    static String key(String user, int csid) {
	return user + "/" + csid;
    }

    public static synchronized boolean Put(Repository self, String user, int csid, int sid, byte[] b) {
	if (user == null || b == null)
	    return false;
	Map m = (Map) store.get(key(user, csid));
	if (m == null)
	    store.put(key(user, csid), m = new HashMap());
	m.put(new Integer(sid), b.clone());
	used.put(key(user, csid), new Long(System.currentTimeMillis()));
	return true;
    }

    public static synchronized byte[] Get(Repository self, String user, int csid, int sid) {
	Map m = (Map) store.get(key(user, csid));
	byte[] b = m == null ? null : (byte[]) m.get(new Integer(sid));
	if (b != null)
	    used.put(key(user, csid), new Long(System.currentTimeMillis()));
	return b == null ? null : b.clone();
    }

    public static synchronized boolean Remove(Repository self, String user, int csid, int sid) {
	Map m = (Map) store.get(key(user, csid));
	return m != null && m.remove(new Integer(sid)) != null;
    }

    public static synchronized boolean Delete(Repository self, String user, int csid) {
	used.remove(key(user, csid));
	if (new Integer(csid).equals(csids.get(user)))
	    csids.remove(user);
	return store.remove(key(user, csid)) != null;
    }

    /** Drops the key stores not used for idle milliseconds. */
    public static synchronized boolean Clean(Repository self, long idle) {
	long now = System.currentTimeMillis();
	for (Iterator i = used.entrySet().iterator(); i.hasNext();) {
	    Map.Entry e = (Map.Entry) i.next();
	    if (now - ((Long) e.getValue()).longValue() > idle) {
		String k = (String) e.getKey();
		store.remove(k);
		String user = k.substring(0, k.lastIndexOf('/'));
		if (k.equals(key(user, ((Integer) csids.get(user) == null ? 0 : ((Integer) csids.get(user)).intValue()))))
		    csids.remove(user);
		i.remove();
	    }
	}
	return true;
    }

    public static synchronized int GetClientSessionID(Repository self, String user) {
	Integer c = (Integer) csids.get(user);
	if (c == null) {
	    csids.put(user, c = new Integer(nextCsid++));
	}
	return c.intValue();
    }
}
