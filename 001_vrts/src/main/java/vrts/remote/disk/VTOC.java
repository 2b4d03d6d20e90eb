/*
 * Holds a disk's partitions, sector size and a slice flag, and renders them as text.
 */
package vrts.remote.disk;

public class VTOC {
    public Partition[] part;

    public long sectorsz;

    public boolean hasVxvmSlices;

    public String toString() {
        if (part == null)
            return "no vtoc";
        // An empty array gives an empty string; otherwise each partition gets its own
        // newline-terminated line.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < part.length; i++) {
            sb.append(part[i].toString());
            sb.append("\n");
        }
        return sb.toString();
    }
}
