/*
 * Wraps another VxHierarchy and passes node types, tables and selection straight through to it. It
 * replaces the filtering, though, so only the disk group named dgName is shown. The wrapped
 * hierarchy's own includeNode is never consulted.
 */
package vrts.vm.util;

import vrts.remote.vm.DiskGroupProps;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;

public class MatchingDGHier extends VxHierarchy {
    VxHierarchy hier;
    public String dgName;
    /**
     * Leaves dgName null. Unless the public field is set later, no group name equals it, and every
     * disk group is excluded.
     */
    public MatchingDGHier(VxHierarchy hier) {
        super(VxClient.getSession());
        this.hier = hier;
    }

    public MatchingDGHier(VxHierarchy hier, String dgName) {
        super(VxClient.getSession());
        this.hier = hier;
        this.dgName = dgName;
    }

    public byte getNodeType(VxPropsGuiObject node, VxPropsGuiObject parent) {
        return hier.getNodeType(node, parent);
    }

    public boolean includeNode(VxPropsGuiObject node, VxPropsGuiObject parent) {
        if (node instanceof DiskGroupProps)
            return ((DiskGroupProps)node).getName().equals(dgName);
        return true;
    }

    public VxRemoteTable getTable(VxPropsGuiObject node, VxPropsGuiObject parent) {
        return hier.getTable(node, parent);
    }

    public boolean selectNode(VxPropsGuiObject node) {
        return hier.selectNode(node);
    }
}
