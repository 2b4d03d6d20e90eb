package vrts.vxfw.util;

import java.rmi.RemoteException;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlGridRow;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.util.Bug;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.widgets.VxHierTree;

// Observer that updates the logical tree
//
public class VxTreeObserver implements VxServerTableObserver {

    private VxHierTree sTree;

    private String tag;

    private MlGridRow row;

    private VxHierarchy hierarchy;

    // need to set the selection to the correct row
    // after a server update
    //
    private VxSelection selection;

	private boolean canBeSorted = true;

    private boolean rowExpands = false;

    private VxIconTable iconTable = VxIconTable.getVxIconTable();

    private int currentRowNum = -1;

    /* For debugging only */
    private VxTableChanges tc;

    private TreeUpdateThread uThread;

	protected VxClientSession session = null;

    protected VGuiListResourceBundle resource = null;

	// For debugging only
	private String debugString;

    public VxTreeObserver( VxHierTree sTree,
                           String allocatorTag,
                           int rowNum,
                           VxHierarchy h,
                           VxSelection sl,
                           String debugVmomString)   // For debugging only
    	 throws RemoteException
	{

		this.session = sTree.getSession();

		this.resource = VxClient.resource;
		resource = VxClient.resource;


        this.tag = allocatorTag;

        this.sTree = sTree;

        // get the table row once here and hand it off to the updater
		//
		row = ((MlGrid)this.sTree).getRow( 1, rowNum );

        this.selection = sl;

        this.hierarchy = h;

		debugString = debugVmomString;
    }

	public void shutdown()
    {
		if( this.uThread != null )
		{
			uThread.stop();
			uThread = null;
		}
	}

	public void cleanup() {

		shutdown();
	}

	public void setCanBeSorted( boolean canBeSorted )
	{
		this.canBeSorted = canBeSorted;
	}

    // hands the changes to a new update thread
    //
    public void update( VxRemoteTable table,
                        VxTableChanges changes )
       throws RemoteException
    {
        // manualUpdate can pass null changes when reading the cache failed; those are ignored
        // here.
        if ( changes == null )
            return;

        if( Bug.DEBUGEXPLORER )
        {
        	StringBuffer dbg = new StringBuffer();

            dbg.append("(VxTreeObserver("+debugString+")" + "<" + tag + ">)VxTableChanges\tDeleted:");
    		dbg.append(changes.deletedSize());
    		dbg.append("\tChanged:").append(changes.changedSize());
    		dbg.append("\tAdded:").append(changes.addedSize());

            Bug.explorer( dbg.toString() );
         }

        sTree.setUpdateActive( true );

		// Each update starts a new thread and overwrites uThread. shutdown stops only the most
		// recent thread, so earlier ones keep running.
		uThread = new TreeUpdateThread( changes, table, this.sTree, hierarchy, row, selection, canBeSorted, debugString );
        uThread.start();
    }

    // for debugging only
	public String toString()
	{
		return new StringBuffer()
			.append( "[VxTreeObserver on " )
			.append( tag )
			.append( "]" )
			.toString();
	}

	public VxClientSession getSession()
    {
    	return session;
    }

    /**
     * <p>Cleanup the finer objects and render the object for proper finilization.</p>
     */
    public void finalize()
    {
        if( Bug.DEBUGFINALIZE )
            Bug.finalize( "Finalize: " + getClass().getName() );

        sTree = null;
        row = null;
        selection = null;
        hierarchy = null;
    }
}
