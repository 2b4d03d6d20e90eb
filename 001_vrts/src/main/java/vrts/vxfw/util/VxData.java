package vrts.vxfw.util;

/**
 *  All objects that wish to be encapsulated by
 *  a container specific object must implement this interface.
 */

public interface VxData {
    /**
     * Returns the object associated with this interface
     */
    public Object getObject();

    /**
     * Tests if this VxData is equal to the specified VxData
     */
    public boolean equals(VxData other);

    /**
     * Tests if this VxData is equal to the specified object
     */
    public boolean equals(Object other);

    public int hashCode();
    public boolean hasAlert();
}
