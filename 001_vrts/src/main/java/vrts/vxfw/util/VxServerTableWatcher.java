package vrts.vxfw.util;

import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.util.Enumeration;
import java.util.Vector;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.tables.VxTableObserverImpl;

/**
 * Client-side cache of one remote table's rows that passes each server change on to a list of
 * local observers. One remote registration serves every observer in the list.
 */
public class VxServerTableWatcher extends VxTableObserverImpl {

    private Vector observers;

    private boolean firstTime = true;

    private boolean		cacheWhenEmpty = true;

	// for debugging only
	private String tableName;
	private String longTableName;

    private VxClientSession session;

	//--------------------------------------------------------------------------------
	// Construction
	//--------------------------------------------------------------------------------

    /**
     * Constructs a table watcher that enables an object to observe changes to
     * the given remote table.
     *
     * @param remoteTable   a remote table to watch/observe
     * @param observer      an observer of the given remote table
     */
    public VxServerTableWatcher( VxRemoteTable remoteTable,
                                 VxServerTableObserver observer
                                 )
        throws RemoteException
    {
        super();

        observers = new Vector();

        this.remoteTable = remoteTable;

        // With no remote table the constructor stops here. Session and names stay null, no
        // observer is kept, and addObserver refuses every observer afterwards.
        if ( this.remoteTable == null )
        {
            if ( Bug.DEBUGTEST )
                Bug.test( "Remote Table is null, can't set up VxServerTableWatcher" );

            return;
        }

        session = VxClient.getSession();

        tableName = remoteTable.debugName();
        longTableName = remoteTable.toString();

        // With a null observer the watcher is never registered with the server. Nothing else in
        // this class registers it remotely, so observers added later only get the cached contents.
        if ( observer == null )
            return;

        observers.addElement( observer );

        // register this watcher with the remote table
        delayAddTableObserver( observer );
    }


	//--------------------------------------------------------------------------------
	// Start Observing Tables
	//--------------------------------------------------------------------------------

	// returns number of observers for this table observer
    //
    public int getNumObservers() {
        int numObs = 0;

        synchronized( observers ) {
            numObs = observers.size();
        }

        return numObs;
    }

    public void setCacheWhenEmpty( boolean flag )
    {
        cacheWhenEmpty = flag;
    }

    public boolean getCacheWhenEmpty()
    {
        return cacheWhenEmpty;
    }

    // registrations queued until startTableObservation() is called
    //
    static Vector	delayrt = new Vector();
	/**
	 * The three queues are parallel: index g in each describes one pending registration. They are
	 * always appended together and read by the same index.
	 */
	static Vector	delayto = new Vector();
	static Vector	delaysto = new Vector();
	/**
	 * Set once and never reset. After it is true the queues are null, so delayAddTableObserver
	 * must test this flag before it touches them.
	 */
	static boolean	started = false;

	//  Defers addVxTableObserver until startTableObservation() has been
	//	called; afterwards the watcher is registered immediately.
	//
	private void delayAddTableObserver( VxServerTableObserver observer )
	{

		if( started == false )
		{
			delayrt.addElement( remoteTable );
			delayto.addElement( this );
			delaysto.addElement( observer );
			return;
		}

		try {
			// Only this immediate path calls setTable. Queued registrations replayed by
			// startTableObservation call addVxTableObserver alone.
			setTable( remoteTable );
			remoteTable.addVxTableObserver( this, session.getId() );

		} catch( Exception e ) {

			handleAddTOError( e, observer );
		}

	}

	/**
	 * Replays the queued registrations once, in the order they were queued; a second call returns
	 * at once. A failed entry is reported through handleAddTOError and does not stop the entries
	 * after it.
	 */
	public static void startTableObservation()
	{
		if( started == true )
			return;

		started = true;

		for( int g=0; g < delayrt.size(); g++ )
		{
			Thread.yield();
			VxRemoteTable rt = (VxRemoteTable)delayrt.elementAt( g );
			VxServerTableWatcher to = (VxServerTableWatcher)delayto.elementAt( g );

			try {

				rt.addVxTableObserver( to, VxClient.getSession().getId() );

			} catch( Exception e ) {

				to.handleAddTOError( e, (VxServerTableObserver)delaysto.elementAt( g ) );
			}
		}

		// The flag is already set, so later watchers register directly and never reach these
		// released queues.
		delayrt = null;
		delayto = null;
		delaysto = null;
	}

	/**
	 * Drops the observer so it receives no further updates, then shows a dialog. A
	 * ConnectException gets its own title.
	 */
	private void handleAddTOError(Exception e, VxServerTableObserver observer)
	{
		observers.removeElement( observer );
		Bug.test( "\n\tCan't add table observer to remote table" );

		if( e instanceof ConnectException )
		{
			VGuiUtil.displayException( new VFrame(),
													 VxClient.resource,
													 "Server connection lost",
													 e );
		} else {
			VGuiUtil.displayException( new VFrame(),
													 VxClient.resource,
													 "Server Connection",
													 e );
		}
	}

	//--------------------------------------------------------------------------------
	// Observer registration
	//--------------------------------------------------------------------------------

    /**
     * Register the given callback object  as a remote table
     * observer to receive notifications when the remote object is
     * changed.
     *
     * @param observer - a remote table observer
     */
    public void addObserver( VxServerTableObserver observer ) {

        if (observer == null)
            return;

        
        if ( remoteTable == null )
        {
            if ( Bug.DEBUGTEST )
                Bug.test( "No remote table, can't register observer" );

            return;
        }

        if( Bug.DEBUGOBSERVER )
			Bug.observer( "AddObserver to '" + tableName + "'" );

		// Duplicates are not checked. An observer added twice is notified twice for every update.
		observers.addElement( observer );

        // give instant table info, so they do not have
        // to ask the server
        //
        manualUpdate( observer );
    }

    /**
     * Removes the given observer.
     *
     * @return the number of observers that remain
     */
    public int removeObserver( VxServerTableObserver observer )
    {
        // Removes only the first matching entry. The watcher stays registered with the server;
        // removeObserverIfClear is what unregisters it.
        observers.removeElement( observer );

        return observers.size();
    }

    /**
     *
     * @return (true) if there are no more observers and if it successfully
     * uses the Object's finalizer to remove itself from a
     * remote table.    returns (false) if observers were found
     */
    public boolean removeObserverIfClear() {

        // finalize is called directly to unregister from the remote table. remoteTable is then
        // nulled, so a later finalize by the collector returns at once.
        synchronized( observers ) {
            if ( observers.size() != 0 ) {

                return false;
            }

        	// have the finalize do the removing
            try {
                finalize();

                // no further packets will be processed since the
                // remote table has just been cleared
                remoteTable = null;

            } catch( Throwable e ) {

                Bug.test( "VxServerTableWatcher(removeObserver): can't stop observing table " );

                return false;
            }

            return true;
        }

    }



    //--------------------------------------------------------------------------------
    // Observers Notification
	//--------------------------------------------------------------------------------


    /**
     * Applies the changes to the cached contents and notifies the
     * registered observers if anything changed.
     *
     * @param changes	the change information for this remote observer to
     * receive as a callback
     */
    public void update(VxRemoteTable table, VxTableChanges changes )
        throws RemoteException
    {
        int deleted, added, changed, index;

        boolean send = false;

        if( Bug.DEBUGOBSERVER || Bug.DEBUGTABLEUPDATE )
        {
        	StringBuffer dbg = new StringBuffer();

            dbg.append("(VxServerTableObserver)VxTableChanges\tDeleted:");
    		dbg.append(changes.deletedSize());
    		dbg.append("\tChanged:").append(changes.changedSize());
    		dbg.append("\tAdded:").append(changes.addedSize());

            if( Bug.DEBUGOBSERVER )
            {
            	Bug.observer("\n(VxServerTableWatcher)Table observed is " + remoteTable);
                Bug.observer( dbg.toString() );
			} else if( Bug.DEBUGTABLEUPDATE )
			{
				Bug.tableUpdate("\n(VxServerTableWatcher)Table observed is " + remoteTable);
                Bug.tableUpdate( dbg.toString() );
			}
        }

        // Deletions are applied first, then additions, then changes. A row listed as both deleted
        // and added in one batch therefore ends up present. send becomes true for any non-empty
        // list, even when the cache ends up unchanged.
        synchronized( contents )
        {

             deleted = changes.deletedSize();
             if (deleted != 0) send = true;
             for (index = deleted - 1; index >= 0; index--) {
                 Object deletedObject = changes.getDeleted(index);
                 contents.remove( deletedObject );
             }

             added = changes.addedSize();
             if (added != 0) send = true;
             for (index = added - 1; index >= 0; index--) {
                 VxPropsGuiObject addedObject = changes.getAdded(index);
                 contents.put( addedObject, addedObject);
             }

             changed = changes.changedSize();

             if (changed != 0) send = true;
             for (index = 0; index < changed; index++) {
                 VxPropsGuiObject changedObject = changes.getChanged(index);

                 // The hash table does not replace the old key when an
                 // equal key is put, so the old entry is removed first
                 contents.remove( changedObject );

                 // stored object *and* key replaced by changedObject
                 contents.put( changedObject, changedObject );
             }
        }

        // notify the observers only if the table has changed
        //
    	if( send == false )
    	{
    		if( Bug.DEBUGOBSERVER )
				Bug.observer("VxServerTableWatcher(update):: >>> update not sent <<<");

            return;
        }

        try {

            // len is taken once. Observers removed during notification shrink the vector, so the
            // index is checked against the current size. Observers added during the loop are not
            // notified this round.
            int len = observers.size();

            if( Bug.DEBUGOBSERVER )
            	Bug.observer("VxServerTableWatcher(update):: update *"+ len + "* observers");

            for (int l=0; l < len; l++) {

                if( l >= observers.size() )
                {
                    if ( Bug.DEBUGTEST )
                        Bug.test( "observers table size(" + len +
                                       ") is less than index " + l +
                                       ", can't update");
                	break;
				}

                VxServerTableObserver observer =
                    (VxServerTableObserver)observers.elementAt( l );

                if (observer != null) {

                    observer.update(table, changes);
                }
                else
                	if ( Bug.DEBUGTEST )
						Bug.test( "VxServerTableWatcher(update):: got a null " +
								 "VxServerTableObserver from the observers vector" );
            }


        } catch( Exception e ) {

            // A RemoteException from an observer is wrapped and passed back to the caller. Any
            // other exception is shown in a dialog and swallowed. Either way the observers after
            // the failing one are not notified.
            if ( e instanceof RemoteException ) {

	            if ( Bug.DEBUGTEST )
					Bug.test( "VxServerTableWatcher(update):: throw remote excpetion" );

                throw new RemoteException( "VxServerTableWatcher", e );

            } else {

            	if ( Bug.DEBUGTEST )
					Bug.test( e + ": Failed update in VxServerTableWatcher" );

                VGuiUtil.displayException( new VFrame(),
                                                         VxClient.resource,
                                                         "Server Table Watcher Update",
                                                         e );
            }
        }

    	// Reached only when changes were sent and no RemoteException was thrown.
    	System.gc();
    }

    /**
     * Unregisters from the remote table unless remoteTable is already null. That is the case after
     * a constructor given no table, or after removeObserverIfClear. The early return also skips
     * super.finalize.
     */
    protected void finalize()
      throws Throwable
    {
        if (remoteTable == null)
            return;

        try {
            remoteTable.removeVxTableObserver( this);

        } catch( UnmarshalException um ) {
            Bug.test( "UnmarshalException in VxServerTableWatcher.finalize()" );

        } catch( ConnectException ce ) {
            Bug.test( "ConnectException in VxServerTableWatcher.finalize()" );
            Bug.fail( "VxVM Storage Administrator Server possibly not running." );

        } catch( Exception e ) {

            if (Bug.DEBUGTEST)
                Bug.test( e + " Can't remove table observer to remote table");

            VGuiUtil.displayException( new VFrame(),
			 VxClient.resource, "Remove Table Observer", e );
        }

        super.finalize();
    }


    // Sends the currently cached table contents to a newly added
    // observer as a set of added rows.
    //
    private void manualUpdate( VxServerTableObserver observer ) {

        if( Bug.DEBUGOBSERVER )
			Bug.observer("(VxServerTableWatcher) manual update on " + observer );

        VxTableChanges tempTable = null;

        try {

            // If this throws, tempTable stays null and the observer below is handed null changes.
            tempTable = getRows();

            if( Bug.DEBUGOBSERVER )
            	Bug.observer("\tafter get rows, added size is " + tempTable.addedSize() );

        } catch( Exception e ) {

            if (Bug.DEBUGTEST)
                Bug.test( e + ": can't get table changes via getRows" );

            VGuiUtil.displayException( new VFrame(),
                                                     VxClient.resource,
                                                     "Table Update",
                                                     e );
        }


        // let observer know about the table manually
        //
        try {

        	if( Bug.DEBUGOBSERVER )
				Bug.observer("\t(STW-manualUpdate) before observer update");

            observer.update( remoteTable, tempTable );

            if( Bug.DEBUGOBSERVER )
				Bug.observer("\t(STW-manualUpdate) after observer update");

        } catch( Exception e ) {

            if (Bug.DEBUGTEST)
                Bug.test( e + ": Can't update observer " + observer );

            VGuiUtil.displayException( new VFrame(),
                                                     VxClient.resource,
                                                     "Table Update",
                                                     e );
        }
    }

    /**
     * Return the cached table contents as a value object, with every
     * row reported as an added row.
     *
     * @return  the remote table contents as a VxTableChanges object
     */
    public VxTableChanges getRows() {
        // Builds a snapshot of the cache. Rows are added in reverse enumeration order: an
        // enumeration of A, B, C yields added rows C, B, A.
        Enumeration e;
        e = contents.elements();
        VxPropsVector temp = new VxPropsVector();
        while (e.hasMoreElements()) {
            temp.addElement((VxPropsGuiObject) e.nextElement());
        }

        // return whatever is in the table as add changes
        // to update the client view
        //
        VxTableChanges rc = new VxTableChanges();
        for (int k = temp.size() - 1; k >= 0; k--)
            rc.addRow(temp.elementAt(k));

        return rc;
    }

    public String getTableName()
    {
		return tableName;
	}

    public String getLongTableName()
    {
		return longTableName;
	}
}
