package vrts.remote.vm.dmp;

/**
 * Stand-in for the native library vmdmpjava (PathTable.init): the stand-in host has no multipath
 * driver, so a path table has no rows.
 */
public class PathTableHost {

    public static void init(PathTable self, String diskgroup) {
    }
}
