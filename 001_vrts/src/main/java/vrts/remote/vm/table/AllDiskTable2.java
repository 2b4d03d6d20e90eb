/*
 * Composite table made of two member tables, AllDiskTable and DisDiskTable, each fetched from
 * VxTableRegistrar with a null argument. The two classes are resolved by name and cached in static
 * fields.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;

import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.services.tables.VxMultiTable;
import vrts.vxfw.services.tables.VxTableRegistrar;

public final class AllDiskTable2 extends VxMultiTable {
    static final long serialVersionUID = -8372800791701753024L;
    static Class allDiskTableClass;
    static Class disDiskTableClass;

    public AllDiskTable2() throws RemoteException {
    }

    public void tableInitialize(Object obj) throws Exception {
        // The conditional stores the Class on first use, so later initializations skip
        // Class.forName.
        VxGenericTable vxgenerictable = VxTableRegistrar.getTable(allDiskTableClass != null ? allDiskTableClass
                : (allDiskTableClass = classForName("vrts.remote.vm.table.AllDiskTable")), null);
        tables.addElement(vxgenerictable);
        vxgenerictable = VxTableRegistrar.getTable(disDiskTableClass != null ? disDiskTableClass
                : (disDiskTableClass = classForName("vrts.remote.vm.table.DisDiskTable")), null);
        tables.addElement(vxgenerictable);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need not
     * handle ClassNotFoundException.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
