package vrts.remote.disk;

/**
 * One partition (slice) of a disk's table of contents, filled by the native getVTOC.
 */
public class Partition {
    /**
     * Device name of the partition, relative to the disk device directory (e.g. "dsk3c").
     */
    public String devname;
}
