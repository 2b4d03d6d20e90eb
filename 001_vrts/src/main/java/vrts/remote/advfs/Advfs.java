/*
 * Declares the interface that clients call over RMI, together with the integer action codes that
 * index ActionTable. exec carries out one action, and the other methods return domain data and
 * tables.
 */
package vrts.remote.advfs;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

import vrts.advfs.AdvfsSearch;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxUserId;

public interface Advfs extends Remote
{
    /**
     * Codes are offsets from NO_ACTION (0), with gaps at 13, 16, 19 and 22 to 31; every code must
     * stay below MAX_ACTION, since ActionTable.table is sized by it.
     */
    public static final int NO_ACTION       = 0;
    public static final int ADD_FILESET     = NO_ACTION+1;
    public static final int REMOVE_FILESET  = NO_ACTION+2;
    public static final int ADD_VOLUME      = NO_ACTION+3;
    public static final int REMOVE_VOLUME   = NO_ACTION+4;
    public static final int NEW_DOMAIN      = NO_ACTION+5;
    
    public static final int MOUNT              = NO_ACTION+6;
    public static final int UNMOUNT            = NO_ACTION+7;
    public static final int BALANCE            = NO_ACTION+8;
    public static final int DEFRAGMENT         = NO_ACTION+9;
    public static final int REMOVE_DOMAIN      = NO_ACTION+10;
    public static final int CLONE_FILESET      = NO_ACTION+11;
    public static final int ADD_DISK           = NO_ACTION+12;
    
    public static final int CHFSETS            = NO_ACTION+14;
    
    public static final int REMOVE_CLONE       = NO_ACTION+15;
    
    /**
     * Underscore codes name single steps that groups use as children, for example _ADD_FILESET
     * inside AddFilesetGroup.
     */
    public static final int _REMOVE_FILESET    = NO_ACTION+17;
    public static final int _ADD_FILESET       = NO_ACTION+18;

    public static final int _NEW_DOMAIN        = NO_ACTION+20;
    public static final int RENAME_FILESET     = NO_ACTION+21;
    
    public static final int MAX_ACTION         = NO_ACTION+32;

    public VxRemoteTable doSearch(AdvfsSearch vxs) throws RemoteException;
    public Hashtable    getDomains() throws RemoteException;
    public DomainProps  getDomain(String name) throws RemoteException;
    public VxRemoteTable getDomainExplorerTable(String node) throws RemoteException;
    public VxRemoteTable getFilesetTable(String node) throws RemoteException;

    public int exec(VxUserId vxui, int action, Object params, Object table) throws Exception;
}
