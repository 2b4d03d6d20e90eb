/*
 * Receives table-change notifications for an explorer grid and hands each non-null batch to a new
 * GridUpdateThread, which gets the grid, parent props and row, hierarchy, selection and this
 * observer. The newDisplay, titlesDrawn and leavesOnly flags are held here for other code to read
 * and set between updates, and setNewDisplay(VxRemoteTable) clears the grid when the shown table
 * changes. shutdown clears the runThread flag of the most recent thread only. After cleanup the
 * grid reference is null, so later updates are logged and dropped.
 */
package vrts.vxfw.util;

import java.rmi.RemoteException;
import java.util.Vector;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlGridRow;
import mlsoft.mct.MlResources;

import vrts.util.Bug;
import vrts.util.Pair;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.widgets.VxExplorerGrid;

/**
 * An observer of a row or grid that will basically redraw the row/grid
 * with newly supplied data.
 */
public class VxGridObserver implements VxServerTableObserver
{

	VxExplorerGrid  sGrid;
	private MlResources res = new MlResources();
	private VxPropsGuiObject parentProps;
	private MlGridRow parentRow;
	private VxHierarchy hierarchy;
	private VxSelection selection;
	private boolean newDisplay = true;
	private boolean leavesOnly = false;
	private boolean titlesDrawn = false;
	private boolean rowExpands = false;
	public  VxTableChanges tc;
	GridUpdateThread uThread;
	private String debugString;
	/**
	 * Table passed to the last setNewDisplay(VxRemoteTable) call, which compares against it to
	 * decide whether rows must be cleared.
	 */
	VxRemoteTable lastRT;


	public VxGridObserver(VxExplorerGrid sGrid, VxSelection selection, String debugString)
		throws RemoteException
	{
		this.sGrid = sGrid;
		this.selection = selection;
		this.debugString = debugString;
	}


	public VxGridObserver(VxExplorerGrid sGrid)
		throws RemoteException
	{
		this.sGrid = sGrid;
		this.selection = null;
	}


	public VxGridObserver(VxExplorerGrid sGrid, VxHierarchy h, VxPropsGuiObject p, VxSelection s)
		throws RemoteException
	{
		this.sGrid = sGrid;
		parentProps = p;
		hierarchy = h;
		selection = s;
	}

	public void shutdown()
	{
		if ( uThread != null )
			uThread.runThread = false;
	}
	
	public void cleanup()
	{
		shutdown();
		hierarchy = null;
		selection = null;
		parentProps = null;
		sGrid = null;
	}

	public void setParentProps(VxPropsGuiObject p)
	{
		parentProps = p;
	}
	public void setParentRow(MlGridRow r)
	{
		parentRow = r;
	}
	public void setVxHierarchy(VxHierarchy h)
	{
		hierarchy = h;
	}
	/**
	 * titlesDrawn is set to the opposite of b, so starting a new display also marks the titles as
	 * not yet drawn.
	 */
	public void setNewDisplay(boolean b)
	{
		newDisplay = b;
		titlesDrawn = !b;
	}
	/**
	 * Three cases. A null table with no earlier table only sets the flags. A null table after a
	 * table, or a table not equal to lastRT, deletes both row groups, marks titles undrawn and
	 * records the table. The same table keeps the rows and marks titles drawn. newDisplay ends up
	 * true in every case.
	 */
	public void setNewDisplay(VxRemoteTable aRT)
	{
		if ( aRT == null )
		{
			if ( lastRT == null )
			{
				newDisplay = true;
				titlesDrawn = true;
				return;
			}
			newDisplay = true;
			titlesDrawn = false;
			((MlGrid)sGrid).deleteAllRows(1);
			((MlGrid)sGrid).deleteAllRows(0);
			lastRT = aRT;
			return;
		}
		if (!aRT.equals(lastRT))
		{
			newDisplay = true;
			titlesDrawn = false;
			((MlGrid)sGrid).deleteAllRows(1);
			((MlGrid)sGrid).deleteAllRows(0);
			lastRT = aRT;
			return;
		}
		newDisplay = true;
		titlesDrawn = true;
	}
	public boolean getNewDisplay()
	{
		return newDisplay;
	}
	public void setTitlesDrawn(boolean b)
	{
		titlesDrawn = b;
	}
	public boolean getTitlesDrawn()
	{
		return titlesDrawn;
	}
	public void setLeavesOnly(boolean b)
	{
		leavesOnly = b;
	}
	public boolean getLeavesOnly()
	{
		return leavesOnly;
	}


	/**
	 * Asks p for entries 0, 1, 2 and so on until one is null, appending each with a trailing "|";
	 * entries "a", "b", then null give "a|b|". When the index equals extraPos, a Pair of that
	 * entry and the current size of info is added before the null check. If extraPos is the first
	 * missing index, the Pair holds null.
	 */
	public static String assembleGridInfo(VxPropsGuiObject p, byte objKind,
	                                      Vector info, int extraPos)
	{
		StringBuffer sb = new StringBuffer();
		int i=0;
		while (true)
		{
			String item = p.getGridInfo(objKind, i);
			if ( i == extraPos )
			{
				int pos = info.size();
				info.addElement(new Pair(item, new Integer(pos)));
			}
			if ( item == null )
			{
				return sb.toString();
			}
			sb.append(item);
			sb.append("|");
			i++;
		}
	}
	/**
	 * Same joining loop without recording an extra position; a props object whose first entry is
	 * null gives "".
	 */
	public static String assembleGridInfo(VxPropsGuiObject p, byte objKind)
	{
		StringBuffer sb = new StringBuffer();
		int i=0;
		while (true)
		{
			String item = p.getGridInfo(objKind, i);
			if ( item == null )
			{
				return sb.toString();
			}
			sb.append(item);
			sb.append("|");
			i++;
		}
	}


	/**
	 * A null change set is ignored. Otherwise, after optional debug logging of the deleted,
	 * changed and added counts, a fresh thread is started on every call and replaces uThread.
	 */
	public void update(VxRemoteTable vrt, VxTableChanges vrtc)
		throws RemoteException
	{
		if ( vrtc == null )
			return;

		//
		// debug
		//
		if ( Bug.DEBUGEXPLORER )
		{
			StringBuffer sb = null;
			sb = new StringBuffer("VxGridObserver(");
			sb.append(debugString).append(")VxTableChanges\tDeleted:");
			sb.append(vrtc.deletedSize()).append("\tChanged:");
			sb.append(vrtc.changedSize()).append("\tAdded:");
			sb.append(vrtc.addedSize());
			Bug.explorer(sb.toString());
			sb = null;
		}
		//
		// end debug
		//



		if ( sGrid == null )
		{
			Bug.test("sGrid is null in VxGridObserver");
			return;
		}

		// The grid is marked as updating before the thread starts, so the flag is already set
		// while the thread runs.
		sGrid.setUpdateActive(true);
		uThread = new GridUpdateThread(vrtc, vrt, sGrid, parentProps, parentRow,
		                               hierarchy, selection, this, debugString);
		uThread.start();
	}


	/**
	 * Returns null once cleanup has dropped the grid.
	 */
	public VxClientSession getSession()
	{
		if ( sGrid == null )
			return null;
		return sGrid.getSession();
	}


	public void 	finalize()
	{
		if ( Bug.DEBUGFINALIZE )
			Bug.finalize("Finalize: "+getClass().getName());
	}
}
