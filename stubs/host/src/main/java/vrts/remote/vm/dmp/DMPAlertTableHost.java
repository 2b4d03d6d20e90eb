package vrts.remote.vm.dmp;

/**
 * Stand-in for the native library vmdmpjava (DMPAlertTable.init): the stand-in host has no
 * multipath driver, so there are no multipath alerts.
 */
public class DMPAlertTableHost {

    public static void init(DMPAlertTable self) {
    }
}
