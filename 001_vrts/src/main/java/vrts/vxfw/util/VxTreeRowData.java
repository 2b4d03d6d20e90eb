package vrts.vxfw.util;

import java.rmi.RemoteException;

import mlsoft.mct.MlGridRow;

import vrts.gui.util.VCleanup;
import vrts.util.Bug;
import vrts.vxfw.services.tables.VxRemoteTable;

/**
 * <p>VxTreeRowData defines and maintains a row in a vrts hierarchial tree (of MlGridRows).<p>
 *
 */
public class VxTreeRowData implements VCleanup {

    //***************************************************************************************
    // Fields
    //***************************************************************************************

    private VxPropsGuiObject properties;
    private VxPropsGuiObject parent;
    private VxTreeObserver observer;
    private VxRemoteTable table;
    private MlGridRow row;
    private MlGridRow parentTreeRow;
    private boolean expanded = false;

    /**
     * Obtained from a static accessor. observeTable and cleanup register and unregister the
     * observer through it.
     */
    private VxClientTableObservers ctc = VxClientTableObservers.getVxClientTableObservers();

    //***************************************************************************************
    // Constructors
    //***************************************************************************************

    /**
     * <p>Constructs a hierarchial table row data object for a given vxtreerow.</p>
     *
     * @param properties        The properties to construct the row with.
     * @param observer          The observer object that observes the row's children.
     * @param remoteTable       The table that contains the row's children.
     */
    public VxTreeRowData( VxPropsGuiObject properties,
                          VxTreeObserver observer,
                          VxRemoteTable remoteTable,
                          MlGridRow row )
    {
        // This constructor supplies the table directly and leaves parent null.
        this.properties = properties;
        this.observer = observer;
        this.table = remoteTable;
        this.row = row;
    }

    /**
     * <p>Constructs a hierarchial table row data object for a given vxtreerow.</p>
     *
     * @param properties        The properties to construct the row with.
     * @param parent            The properties for which this row is the child.
     * @param observer          The observer object that observes the row's children.
     */
    public VxTreeRowData( VxPropsGuiObject properties,
                          VxPropsGuiObject parent,
                          VxTreeObserver observer,
                          MlGridRow row,
                          MlGridRow parentTreeRow )
    {
        // This constructor leaves table null, so observeTable looks it up from the hierarchy on
        // first use.
        this.parent = parent;
        this.properties = properties;
        this.observer = observer;
        this.row = row;
        this.parentTreeRow = parentTreeRow;
    }

    //***************************************************************************************
    // Methods
    //***************************************************************************************
    public final int getRowNumber() { return row.getPos(); }

    /**
     * <p>Set the properties of this row in the tree.</p>
     *
     * @param properties        The properties with which to construct the row with.
     */
    public final void setProperties( VxPropsGuiObject properties ) { this.properties = properties; }

    /**
     * <p>Get the properties of this row in the tree.</p>
     *
     * @return the properties associated with this row in the tree.
     */
    public final VxPropsGuiObject getProperties() { return properties; }

    public final void setParent( VxPropsGuiObject parent ) { this.parent = parent; }

    /**
     * <p>Get the parent properties associated with this row in the tree.</p>
     *
     * @return the parent properties associated with this row in the tree.
     */
    public final VxPropsGuiObject getParent() { return parent; }

    /**
     * <p>Get the observer associated with this row.</p>
     *
     * @return the observer associated with this row.
     */
    public final VxTreeObserver getObserver() { return observer; }

    /**
     * <p>Set the observer associated with this row.</p>
     *
     * @param observer the observer associated with this row.
     */
    public final void setObserver( VxTreeObserver observer ) { this.observer = observer; }

    /**
     * <p>Set the remote table associated with this row.</p>
     *
     * @param table       The remotetable associated with this row.
     */
    public final void setTable( VxRemoteTable table ) { this.table = table; }

    /**
     * <p>Get the table associated with the row.</p>
     *
     * @return VxRemoteTable table associated with the row.
     */
    public final VxRemoteTable getTable() { return table; }

    public final void setRow( MlGridRow row ) { this.row = row; }

    public final MlGridRow getRow() { return row; }

    public final void setParentTreeRow( MlGridRow parentTreeRow ) { this.parentTreeRow = parentTreeRow; }

    public final MlGridRow getParentTreeRow() { return parentTreeRow; }

    public final boolean getExpanded() { return expanded; }

    public final void setExpanded( boolean flag ) { expanded = flag; }

    /**
     * <p>Register or unregister this observer with the allocator's table that traps changes
     * on the next level of the hierarchy.</p>
     *
     * @param hierarchy The hierarchy used to retrieve contained tables.
     * @param register Boolean value, if true then register, otherwise, unregister the observer.
     */
    public void observeTable( VxHierarchy hierarchy, boolean register )
                               throws RemoteException
    {
        // The table is looked up once and cached. Later calls reuse it even if setProperties or
        // setParent have changed the row since.
        if( table == null )
            table = hierarchy.getTable( properties, parent );

        if( register )
            ctc.addObserver( observer, table );
        else
            ctc.removeObserver( observer, table );
    }

    //***************************************************************************************
    // Public Methods
    //***************************************************************************************

    /**
     * <p>Describe the data contained in this row.</p>
     *
     * @return a string containing the data contained in this row.
     */
    public String toString()
    {
        StringBuffer contents = new StringBuffer();

        contents.append( "[VxTreeRowData:" );
        contents.append( "(Properties: " ).append( properties ).append( ") " );
        contents.append( "(Observer: " ).append( observer ).append( ") " );
        contents.append( "(VxRemoteTable: " ).append( table ).append( ") " );

        return contents.toString();
    }

    /**
     * <p>Clear the objects held by this row object for finilization.</p>
     */
    public void finalize()
    {
        if( Bug.DEBUGFINALIZE )
            Bug.finalize( "Finalize: " + getClass().getName() );
		// Running cleanup a second time finds observer and table already null, so it only logs.
		cleanup();
    }

	/**
	 * <p>Clear the objects held by this row object for finalization.</p>
	 */
	public void cleanup()
	{
		if( Bug.DEBUGFINALIZE )
            Bug.finalize( "\tCleanup: " + getClass().getName() );

		// The observer's update thread is stopped before the observer is unregistered. The fields
		// are cleared only after removeObserver, which needs both observer and table.
		if( observer != null )
			observer.cleanup();

    	if( ctc != null )    	{
    		if( table != null )    	{
            	ctc.removeObserver( observer, table );
		}
        }


        observer = null;
        table = null;
		parent = null;
        properties = null;
        row = null;
        parentTreeRow = null;
    }
}
