/*
 * Table for one disk group with up to three rows, each wrapping a sub-table: file systems, disks
 * and volumes, all fetched from VxTableRegistrar with the same argument. tableInitialize builds
 * the rows once, and getInitialConditions returns that same object, so it must not be called
 * before initialization.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;

import vrts.remote.table.TableProps;
import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.tables.VxTableRegistrar;

public class DGExplorerTable extends VxGenericTable {
    static final long serialVersionUID = 4762176880279697870L;
    VxTableChanges tc;
    static Class dgFileSysTableClass;
    static Class dgDiskTableClass;
    static Class volumeTableClass;

    public DGExplorerTable() throws RemoteException {
    }

    public void tableInitialize(Object obj) throws Exception {
        tc = new VxTableChanges();
        VxGenericTable vxgenerictable = VxTableRegistrar.getTable(
                dgFileSysTableClass != null ? dgFileSysTableClass : (dgFileSysTableClass = classForName("vrts.remote.vm.table.DGFileSysTable")), obj);
        // A sub-table the registrar returns as null is left out, so the table can hold fewer than
        // three rows.
        if (vxgenerictable != null) {
            TableProps tableprops = new TableProps("File Systems", vxgenerictable, (byte) 10);
            tc.addRow(tableprops);
        }
        vxgenerictable = VxTableRegistrar.getTable(dgDiskTableClass != null ? dgDiskTableClass
                : (dgDiskTableClass = classForName("vrts.remote.vm.table.DGDiskTable")), obj);
        if (vxgenerictable != null) {
            TableProps tableprops1 = new TableProps("Disks", vxgenerictable, (byte) 9);
            tc.addRow(tableprops1);
        }
        vxgenerictable = VxTableRegistrar.getTable(
                volumeTableClass != null ? volumeTableClass : (volumeTableClass = classForName("vrts.remote.vm.table.VolumeTable")), obj);
        if (vxgenerictable != null) {
            TableProps tableprops2 = new TableProps("Volumes", vxgenerictable, (byte) 8);
            tc.addRow(tableprops2);
        }
    }

    public VxTableChanges getInitialConditions() {
        return tc;
    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
