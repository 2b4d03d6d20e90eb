package vrts.vm.analyze;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IRemoteObserver extends Remote
{
  /**
   * Remote callback interface that IAnalyze.addObserver and deleteObserver take.
   */
  void update(Object unused) throws RemoteException;
}
