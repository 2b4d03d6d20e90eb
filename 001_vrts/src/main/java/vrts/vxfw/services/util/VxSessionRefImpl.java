/*
 * Remote object tied to one session id. When RMI reports no remaining remote references to it,
 * unreferenced ends that session through VxServer.exitSession, which does nothing if the session
 * is already gone.
 */
package vrts.vxfw.services.util;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;

import vrts.util.Bug;
import vrts.vxfw.util.VxSessionId;

public class VxSessionRefImpl extends UnicastRemoteObject
    implements VxSessionRef, Unreferenced    
{
    static final long serialVersionUID = 4168836720855419140L;

    private VxSessionId sessid;

    public VxSessionRefImpl(VxSessionId id)
        throws RemoteException
    {
        sessid = id;
        Bug.test("Reference session " + id);
    }
    public void unreferenced()
    {
        Bug.test("session " + sessid + " unreferenced");
        VxServer.getVxServer().exitSession(sessid);
    }
}
