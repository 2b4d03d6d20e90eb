package vrts.vxfw.util;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.resource.VLabelWithSize;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.util.NVPairVector;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.tables.VxTableObserverImpl;

/**
 * This is a singleton class.
 */
public class VxClientTableObservers {
	// keys are remote table references, values are VxServerTableWatcher references
	private Hashtable table;
	private static VxClientTableObservers tot = null;
	// tables without observers, kept with the time they became empty
	private int cacheSize;
	private Hashtable empty;

	private VGuiListResourceBundle resource;
	private static VxClientSession session;

	public static VxClientTableObservers getVxClientTableObservers() {
		if (tot == null)
			tot = new VxClientTableObservers();
		return tot;
	}

	/**
	 * Method to add an observer to an observed table
	 * @param observer Observer who wants to listen to the table
	 * @param rt Remote table
	 */
	public void addObserver(VxServerTableObserver observer, VxRemoteTable rt) {
		VxServerTableWatcher stw;

		if (Bug.DEBUGOBSERVER)
			Bug.observer("\n + Add Observer " + observer + ": to Table " + rt);

		if (rt == null) {
			if (Bug.DEBUGTEST)
				Bug.test("VxClientTableObservers(addObserver)::  " +
						"remote table is null, cannot lookup.");
			return;
		}

		if (session == null) {
			session = VxClient.getSession();
			resource = VxClient.resource;
		}

		if (!table.containsKey(rt)) {
			try {
				stw = new VxServerTableWatcher(rt, observer);
                // remote table is not in table so put it in
			    table.put(rt, stw);
            } catch(Exception ex) {
				if (Bug.DEBUGTEST)
					Bug.test(ex + "Can't create VxServerTableWatcher");
                VGuiUtil.displayException(new VFrame(),
                    VxClient.resource, "Create Server Table Watcher", ex);
            }
		} else {
			// When adding an observer to an empty observer, then we
			// must remove table from empty and add the observer again
			// to table's outputstream.
			if (empty.containsKey(rt)) {
				empty.remove(rt);
			}
            ((VxServerTableWatcher)
                table.get(rt)).addObserver(observer);
		}
	}

	/**
	 * Sets if a table will be observed after there are
	 * no more observers listening to it.
	 *
	 * @param rt Remote table
	 * @param cache Cache table or not.
	 */
	public void cacheTable(VxRemoteTable rt, boolean cache) {
		if (rt == null) {
			if (Bug.DEBUGTEST)
				Bug.test("VxClientTableObservers(cacheTable)::  " +
						"remote table is null, cannot lookup.");
			return;
		}
		if (!table.containsKey(rt))
        {
    		if (Bug.DEBUGTEST)
        	    Bug.test("VxClientTableObservers(cacheTable)::  " +
            			"Table not registered.  Add observer to table " +
                        "before calling this method.");
            return;
        }
        ((VxServerTableWatcher)table.get(rt)).setCacheWhenEmpty(cache);
    }

	/**
	 * Method to remove an observer from an observed table
	 * @param observer Observer
	 * @param rt Remote table
	 */
	public void removeObserver(VxServerTableObserver observer, VxRemoteTable rt) {

		if (Bug.DEBUGOBSERVER)
			Bug.observer("\n - Remove Observer " + observer + ": to Table " + rt);
		if (observer != null) {
			// make sure the observer shuts down first
			observer.shutdown();
		}

		if (rt != null) {
			// find the table
			VxServerTableWatcher  stw = (VxServerTableWatcher) table.get(rt);
			if (observer != null) {
				if (stw != null) {
					if (!stw.getCacheWhenEmpty()) {
						Bug.test("-->don't cache this one!!!!");
						stw.removeObserver(observer);
						if (stw.removeObserverIfClear()) {
							table.remove(rt);
							return;
						}
					}

					// remove the observer
					int nobservers = stw.removeObserver(observer);

					// check the table to empty, remove non-cached stuff
					if (nobservers == 0) {
						// none, remove it
						processEmpty(rt, stw);
					}
				}
				else
					if (Bug.DEBUGTEST)
						Bug.test("VxClientTableObservers(removeObserver):: watcher is null, nothing removed");
			}
			else {
				if (Bug.DEBUGTEST)
					Bug.test("VxClientTableObservers(removeObserver):: observer is null, nothing removed");
			}
		}
	}

	private void processEmpty(VxRemoteTable vrt, VxServerTableWatcher stw) {

		// When an observer disappears, a secondary check to make sure that
		// the same observer is not going to be requested in a few seconds.

		if (empty.size() >= cacheSize) {
			Date oldest = new Date();
			VxRemoteTable longesttable = null;
			VxRemoteTable remTable;
			Date theDate;
			Enumeration keys = empty.keys();
			while (keys.hasMoreElements()) {
				remTable = (VxRemoteTable)keys.nextElement();
				theDate = (Date)empty.get(remTable);
				if (!theDate.after(oldest)) {
					oldest = theDate;
					longesttable = remTable;
				}
			}
			if (longesttable != null) {
				empty.remove(longesttable);
				if (!table.containsKey(longesttable)) {
					Bug.test("VxClientTableObservers(processEmpty): VxRemoteTable not in table");
				} else {
					VxServerTableWatcher stwActive = (VxServerTableWatcher)table.get(longesttable);
					if (stwActive == null) {
						Bug.test("VxClientTableObservers(processEmpty): no VxServerTableWatcher");
					} else if (stwActive.removeObserverIfClear()) {
						table.remove(longesttable);
						stwActive = null;
					}
				}
			}
		}
		empty.put(vrt, new Date());
	}

	/**
	 * Method to retrieve current row data from VxServerTableObserver of an observed table.
	 * @param rt Remote table
	 * @return rowdata Table Row data
	 */
	public VxTableChanges getObservedTable(VxRemoteTable rt) {
		VxServerTableWatcher stw = null;
		if (rt != null) {
			stw = (VxServerTableWatcher) table.get(rt);
			if (stw != null) {
				return (stw.getRows());
			}
			else
				if (Bug.DEBUGTEST)
					Bug.test("VxClientTableObservers(getObservedTable):: stw is null");
		}
		else
			if (Bug.DEBUGTEST)
			Bug.test("VxClientTableObservers(getObservedTable):: rt is null");
		return null;
	}

	public void refreshTable(VxRemoteTable rt) {
		VxTableObserverImpl toi = null;
		if (rt == null)
			return;
		toi = (VxServerTableWatcher) table.get(rt);
		if(toi == null)
			return;
		try {
			toi.observeChanges(session.id);
		} catch(RemoteException e) {
			VGuiUtil.displayException(new VFrame(),
                VxClient.resource, "Observe Changes", e);
		}
	}

	public void clearObservers() {
		if (table.isEmpty())
			return;
		Enumeration keys = table.keys();
		VxRemoteTable rt;
		VxServerTableWatcher stw;
		while(keys.hasMoreElements()) {
			rt = (VxRemoteTable)keys.nextElement();
			stw = (VxServerTableWatcher)table.get(rt);
			try {
				stw.finalize();
			} catch (Throwable e) {
				if (Bug.DEBUGTEST)
					Bug.test("VxClientTableObservers(clearObservers):: failed to remove observers");
			}
		}
		table.clear();
		empty.clear();
	}

	public String dumpTableCache() {
		VUserPreference.getVUserPreference();
		StringBuffer sb = new StringBuffer();
		Enumeration elems = table.elements();
		VxServerTableWatcher stw;
		while (elems.hasMoreElements()) {
			stw = (VxServerTableWatcher)elems.nextElement();
			sb.append("** TABLE: ");
			try {
				sb.append(stw.getTableName());
			} catch(Exception e) {
				sb.append("unknown");
			}
			sb.append(" [");
			sb.append(stw.getNumObservers());
			sb.append("]");
			sb.append("**");
			VxTableChanges tc = stw.getRows();
			int size = tc.addedSize();
			VxPropsGuiObject vpo;
			boolean firstPass = true;

			for (int i=0; i < size; i++) {
				vpo = tc.getAdded(i);
				if (firstPass) {
					sb.append("\n");
					Vector keys = vpo.getTitles();
					NVPairVector nvp = new NVPairVector();
					VLabelWithSize lws;
					sb.append("\t");
					for(int k=0; k < keys.size(); k++) {
						lws = (VLabelWithSize)resource.getObj((String)keys.elementAt(k));
						nvp.addElement(lws.getText(),lws.getSize());
					}
					int colSize = nvp.size();
					for (int x=0; x < colSize; x++)
						sb.append(nvp.elementAt(x).name + "\t");
					sb.append("\n");
					firstPass = false;
				}
				sb.append("\t");
				sb.append(VxGridObserver.assembleGridInfo(vpo, VMGuiUtil.getDisplaySizeUnit()).replace('|','\t'));
				sb.append("\n");
			}
		sb.append("\n");
		}
		return sb.toString();
	}


	public void listEmptyTables() {
		Enumeration keys = empty.keys();
		Bug.test("\nEmpty Tables:");
		while (keys.hasMoreElements()) {
			Bug.test(keys.nextElement().toString());
		}
	}

	public void listCachedTables() {
		Enumeration keys = table.keys();
		Bug.test("\nCached Tables:");
		while (keys.hasMoreElements()) {
			Bug.test(keys.nextElement().toString());
		}
	}


	/**
	 * Private constructor; use getVxClientTableObservers()
	 */
	private VxClientTableObservers() {
		super();
		table = new Hashtable();
		cacheSize = 2;
		empty = new Hashtable(cacheSize);
	}

}
