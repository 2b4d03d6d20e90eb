package vrts.util;

/**
 * Class to encapsulate user information: a name and a user id.
 */
public class User {
    /**
     * name of the user
     */
    protected String name;

    /**
     * whether the user id has been set
     */
    boolean validUid = false;

    /**
     * The uid counts only while validUid is true.
     */
    private long uid;

    /**
     * Constructor sets given name
     * @param n the user name
     */
    public User(String n) {
        name = n;
    }

    /**
     * Constructor sets given name and user id
     * @param n the user name
     * @param i user id
     */
    public User(String n, long i) {
        name = n;
        uid = i;
        validUid = true;
    }

    /**
     * Method to get this user's name
     * @return name of the user
     */
    public String getName() {
        return name;
    }

    /**
     * Method to get this user's id
     * @return id of the user
     */
    public long getUid() {
        return uid;
    }

    /**
     * Gives e.g. "User[name =root, uid = 0] ", and the uid part appears only when it was set.
     */
    public String toString() {
        String res = "User[name =" + name;
        if (validUid) {
            res += ", uid = " + uid;
        }
        res += "] ";
        return res;
    }
}
