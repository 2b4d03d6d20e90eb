/*
 * Declares a single method that returns a disk group name as a String.
 */
package vrts.vm.util;

public interface DiskGroupFilter {
    public String getDiskGroup();
}
