package vrts.vxfw.services.filters;

import java.io.Serializable;

import vrts.vxfw.util.VxPropsGuiObject;

/**
 * Row filter of a filtered table view (VxRemoteTable.createFilter). It is sent to the server
 * with the request, so it is Serializable.
 */
public interface VxTableFilter extends Serializable {

    /**
     * @return true to keep the row in the filtered view
     */
    public boolean filter(VxPropsGuiObject row);
}
