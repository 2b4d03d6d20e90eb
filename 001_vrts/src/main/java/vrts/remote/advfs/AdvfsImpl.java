/*
 * Serves the remote Advfs calls from one shared instance created at class load. Domain queries go
 * to DomainDB, and tables come from VxTableRegistrar by class. exec turns an action code and its
 * parameters into a Solution, lets ActionTable record commands, runs them as one task and, only if
 * the task succeeds, runs the action's exec step. doSearch filters domains, then their volumes or
 * filesets, by name and size and returns the matches as a SearchTable.
 */
package vrts.remote.advfs;

import java.util.List;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.ecs.xml.XML;

import vrts.advfs.AdvfsSearch;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableRegistrar;
import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxUserId;

public class AdvfsImpl extends UnicastRemoteObject implements Advfs
{
    static      final long serialVersionUID = -3139162613373028842L;

    private static AdvfsImpl  instance;

    public static AdvfsImpl getInstance() {return instance;}

    static Class domainExplorerTableClass,
	         filesetTableClass;

    /**
     * Creating the object also exports it through the UnicastRemoteObject constructor; if that
     * fails, the error is printed and getInstance returns null.
     */
    static
    {
        try {
	    instance                = new AdvfsImpl();
	} catch(Exception e) {
	    System.out.println("AdvfsImpl:static " + e);
	}
    }

    private AdvfsImpl() throws RemoteException

    {
    }

    public Hashtable getDomains()
    {
	return DomainDB.getDomains();
    }
    
    public DomainProps getDomain(String name)
    {
	DomainDB.getInstance();
	return DomainDB.getDomain(name);
    }

    public VxRemoteTable getDomainExplorerTable(String node)
    {
	return VxTableRegistrar.getTable((domainExplorerTableClass != null)
					 ? domainExplorerTableClass
					 : (domainExplorerTableClass = classForName("vrts.remote.advfs.DomainExplorerTable")), node);
    }

    public VxRemoteTable getFilesetTable(String node)
    {
	return VxTableRegistrar.getTable((filesetTableClass != null)
					 ? filesetTableClass
					 : (filesetTableClass = classForName("vrts.remote.advfs.FilesetTable")), node);
    }

    /**
     * The task takes its title from the handler's name, and the commands run in the order solve
     * recorded them. A failed task returns -1 without calling ActionTable.exec; otherwise that
     * exec's result is returned.
     */
    public int exec(VxUserId vxui, int action, Object params, Object table)
    {
	int retval = 0;

	try {
	    Solution sol = new Solution(action, params, table);
	    ActionTable.solve(sol);

	    String cmds[] = new String[sol.getCmds().size()];
	    for(int i=0; i<cmds.length; i++) cmds[i] = (String)sol.getCmds().get(i);
	    VxTaskThread task = new VxTaskThread(ActionTable.table[action].name, vxui);
	    
	    if(task.execute_wait(cmds))
		retval = ActionTable.exec(sol);
	    else    retval = -1;
	} catch(Exception e) {
	    // Any failure is logged and rethrown with the text of params and table, pretty-printed
	    // when they are XML, so the caller sees which request failed.
	    String xml2 = "\n";
	    if(params instanceof XML) ((XML)params).setPrettyPrint(true);
	    xml2 += params.toString() + "\n";
	    if(table != null) {
		if(table instanceof XML) ((XML)table).setPrettyPrint(true);
		xml2 += table.toString() + "\n";
	    }	    
	    xml2 += e;
	    System.out.println(xml2);
	    throw new RuntimeException(xml2);
	}
	return retval;
    }

    public VxRemoteTable doSearch(AdvfsSearch vxs) throws RemoteException
    {
	SearchTable avxt = new SearchTable();
	boolean b = false;
	Vector domainSearchResult = new Vector();
	Vector volSearchResult    = new Vector();

	Hashtable domains = DomainDB.getDomains();

	// 0x2: domain search
	if ((vxs.searchType&0x2) == 0x2) {
	    for (Enumeration domainEnum = domains.elements(); domainEnum.hasMoreElements(); ) {
		DomainProps domain = (DomainProps)domainEnum.nextElement();
	    
		if (vxs.stringmatch(vxs.domSearchCriteria, vxs.domainName, domain.getName())) {
		    // Size is checked only when domainTotalSize is positive; otherwise a name match alone
		    // adds the domain.
		    if ((vxs.domainTotalSize <= 0) || 
			(vxs.sizeSearching(vxs.domainSizeCriteria, vxs.domainTotalSize, domain.size)))
			domainSearchResult.addElement(domain);
		}
	    }
	}

	Enumeration searchResultEnumeration = null;
	// When no domain matched, or no domain search was asked for, the volume or fileset search
	// below scans every domain.
	if (domainSearchResult.isEmpty()) searchResultEnumeration = domains.elements();
	else                              searchResultEnumeration = domainSearchResult.elements();

	// 0x1: volume search
	if ((vxs.searchType&0x1) == 0x1) { 
	    // Volume search takes precedence: with bits 0x1 and 0x400 both set, as in 0x401, only
	    // volumes are searched.
	    for (; searchResultEnumeration.hasMoreElements(); ) {
		List volEnum = ((DomainProps)searchResultEnumeration.nextElement()).volumes;

		for (int i=0; i<volEnum.size(); i++) {
		    DomainVolProps vol = (DomainVolProps)volEnum.get(i);
		    if (vxs.stringmatch(vxs.volSearchCriteria, vxs.volumeName, vol.getName())) {
			if ((vxs.volumeTotalSize <= 0) || 
			    (vxs.sizeSearching(vxs.volumeSizeCriteria, vxs.volumeTotalSize, vol.size)))
			    volSearchResult.addElement(vol);
		    }
		}
	    }
	} else 
	    // 0x400: fileset search
	    if ((vxs.searchType&0x400) == 0x400) { 
		for (; searchResultEnumeration.hasMoreElements(); ) {
		    List fsetEnum = ((DomainProps)searchResultEnumeration.nextElement()).filesets;

		    for (int i=0; i<fsetEnum.size(); i++) {
			FilesetProps fset = (FilesetProps)fsetEnum.get(i);
			// Matching filesets also go into volSearchResult, so that list holds either volumes or
			// filesets, not both.
			if (vxs.stringmatch(vxs.fsetSearchCriteria, vxs.fsetName, fset.getName())) {
			    if ((vxs.fsetTotalSize <= 0) || 
				(vxs.sizeSearching(vxs.fsetSizeCriteria, vxs.fsetTotalSize, fset.size)))
				volSearchResult.addElement(fset);
			}
		    }
		}
	    }
	
	// With no volume or fileset hit, a searchType of 0 lists all domains; any other type falls
	// back to the matched domains, which may be empty.
	if (volSearchResult.isEmpty()) {
	    if (vxs.searchType == 0x0) searchResultEnumeration = domains.elements();
	    else                       searchResultEnumeration = domainSearchResult.elements();
	} else searchResultEnumeration = volSearchResult.elements();

	// b records whether there was anything to add, so the table is returned even if every
	// addToTable call fails; null means no results.
	if (searchResultEnumeration.hasMoreElements()) b = true;
	while (searchResultEnumeration.hasMoreElements()) {
	    try {
		avxt.addToTable((VxPropsGuiObject)searchResultEnumeration.nextElement());
	    } catch (Exception e) {
		System.out.println("AdvfsImpl:doSearch: addRow failed: e = " + e);
		e.printStackTrace();
	    }
	}

	if (b) return avxt;
	else return null;
    }

    /**
     * A missing table class raises NoClassDefFoundError on the first call to the table method that
     * needs it.
     */
    static Class classForName(String clazzName)
    {
	Class retval = null;
	try {
	    retval = Class.forName(clazzName);
	} catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
	return retval;
    }
}
