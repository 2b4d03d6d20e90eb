package vrts.vxfw.services.util;

/**
 * Remote callback interface. Every method can throw RemoteException, so callers must handle a lost
 * or unreachable peer.
 */
public interface VxAsyncMesg extends java.rmi.Remote {
    
    /**
     * Display error message
     */
    public void displayError(String title, String msg) throws java.rmi.RemoteException;
    
    /**
     * Display info message
     */
    public void displayInfo(String title, String msg) throws java.rmi.RemoteException;
    
    /**
     * Display the result of an fsck run on a device
     */
    public void displayFsckInfo(String title, String device, int errorcode)
    throws java.rmi.RemoteException;
    
    /**
     * Display specified title and message in a Yes/No dialog and return
     * the answer. If 'caption' is null, a default caption is used.
     *
     */
    public String displayYesNo(String caption, String msg, boolean def)
    throws java.rmi.RemoteException;
}
