/*
 * Holds up to two child rows, Filesets and Volumes, each pointing to the table that
 * VxTableRegistrar returns for the given server. tableInitialize must run before
 * getInitialConditions, which returns the rows that were built and null before that.
 */
package vrts.remote.advfs;

import java.rmi.RemoteException;

import vrts.remote.table.TableProps;
import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.tables.VxTableRegistrar;

/**
 * DomainExplorerTable is a class to ease the building of DomainExplorers.
 * A DomainExplorer consists of a filesets and domain volumes table only.
 */
public class DomainExplorerTable extends VxGenericTable {
    static final long serialVersionUID = 4762176880279697870L;
    VxTableChanges tc;
    /**
     * Filled on first use through classForName and then reused on later initializations.
     */
    static Class filesetTableClass, domainVolTableClass;

    /**
     * Constructor.
     */
    public DomainExplorerTable() throws RemoteException {
    }

    /**
     * Registers Filesets and Volumes tables as children.
     */
    public void tableInitialize(Object server) throws Exception {
	VxGenericTable tovl;

	tc = new VxTableChanges();

        // A row is added only when the registrar returns a table, so the result may hold one, both
        // or neither row.
        if ((tovl=VxTableRegistrar.getTable(filesetTableClass==null? 
		filesetTableClass=
		classForName("vrts.remote.advfs.FilesetTable"):
		filesetTableClass, server)) != null)
            tc.addRow(new TableProps("Filesets", tovl, 
		(byte) 15));

        if ((tovl=VxTableRegistrar.getTable(domainVolTableClass==null? 
		domainVolTableClass=
		classForName("vrts.remote.advfs.DomainVolTable"):
		domainVolTableClass, server)) != null)
            tc.addRow(new TableProps("Volumes", tovl, 
		(byte) 19));
    }

    public VxTableChanges getInitialConditions() {
        return tc;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error that callers need not
     * declare.
     */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch(ClassNotFoundException cnf) {
	    throw new NoClassDefFoundError(cnf.getMessage());
	}
    }
}
