package vrts.util;

/**
 * Assertions that stop the current operation when they fail.
 */
public class Assert {

    /**
     * Throws an IllegalArgumentException when o is null.
     */
    public static void notNull(Object o) {
	if (o == null)
	    throw new IllegalArgumentException("Assertion failed: object is null");
    }
}
