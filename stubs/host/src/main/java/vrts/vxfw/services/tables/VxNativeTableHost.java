package vrts.vxfw.services.tables;

import java.util.Vector;

/**
 * Stand-in for the native library nativetable (the natives of VxNativeTable). Only the
 * multipath (DMP) tables use it, and the stand-in host has no multipath driver: every table is
 * empty and never changes.
 */
public class VxNativeTableHost {

    public static Vector get_added(VxNativeTable self) {
	return new Vector();
    }

    public static Vector get_changed(VxNativeTable self) {
	return new Vector();
    }

    public static Vector get_deleted(VxNativeTable self) {
	return new Vector();
    }

    public static void check(VxNativeTable self) {
    }

    public static void free(VxNativeTable self) {
    }

    public static void start_tracking(VxNativeTable self) {
    }

    public static void stop_tracking(VxNativeTable self) {
    }

    public static Vector get_initial_values(VxNativeTable self) {
	return new Vector();
    }
}
