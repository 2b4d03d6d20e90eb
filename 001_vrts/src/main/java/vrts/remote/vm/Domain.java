/*
 * Declares the remote calls a client can make about AdvFS domains and filesets on the server:
 * existence and membership checks, listing domains, and creating a fileset on a volume. Every
 * method can fail with RemoteException, and addFileSet can also report a VException.
 */
package vrts.remote.vm;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import vrts.gui.util.VException;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.util.VxUserId;

public interface Domain
    extends Remote {
    public abstract void addFileSet(String domainName, String filesetName,
                                    VxvmId volumeid, String mountPoint,
                                    boolean addToVFstab, String options,
                                    VxUserId userID)
        throws RemoteException, VException;
    public abstract Vector getDomains() throws RemoteException;

    boolean isFsetInDomain(String diskgroup, String fsetName)
	throws RemoteException;

    boolean isInAdvfsDomain(String diskgroup)
	throws RemoteException;
    
    boolean isInAdvfsDomain(String diskgroup, String volume)
	throws RemoteException;

    boolean domainExists(String dgName)
	throws RemoteException;
}
