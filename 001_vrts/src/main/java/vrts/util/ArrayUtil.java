package vrts.util;

import java.net.InetAddress;

/**
 * Array helpers.
 */
public class ArrayUtil {

    /**
     * Prints each address on its own line of standard output.
     */
    public static void print(InetAddress[] a) {
	for (int i = 0; i < a.length; i++)
	    System.out.println("\t" + a[i]);
    }
}
