package vrts.gui.util;

/**
 * Singleton object used as a lock for updates.
 */

public class VUpdateLock {

    /**
     * Static call to return the VUpdateLock
     * @return Current VUpdateLock
     */
    public static synchronized VUpdateLock getVUpdateLock() {
        // After the first call, every call returns the same instance, so code synchronizing on it
        // shares one monitor.
        if (lock == null) {
            lock = new VUpdateLock();
        }
        return lock;
    }

    private VUpdateLock() { }

    /**
     * This <code>toString</code> method returns the string "VUpdateLock"
     *
     * @return A string with the result.
     */
    public String toString(){
        return "VUpdateLock";
    }

    private static VUpdateLock lock = null;
}
