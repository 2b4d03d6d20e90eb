/*
 * Remote RMI contract for the analysis service, so every call can fail with RemoteException.
 * Objects are addressed by rid strings, or by disk group name for isDgOn. Parameters and
 * statistics cross as serialized AnalyzeParams and AnalyzeStats copies. Load states come back as a
 * StateChange array, and clients register IRemoteObserver callbacks through addObserver and
 * deleteObserver.
 */
package vrts.vm.analyze;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IAnalyze extends Remote
{
  /*
   * IAnalyze methods 
   */
  int getHZ() throws RemoteException;
  int countObservers() throws RemoteException;
  boolean isOn(String rid) throws RemoteException;
  boolean isDgOn(String dgName) throws RemoteException;
  void stop() throws RemoteException;
  void stop(String rid) throws RemoteException;
  void add(String name, String rid) throws RemoteException;
  void remove(String rid) throws RemoteException;
  AnalyzeParams getParams() throws RemoteException;
  void setParams(AnalyzeParams params) throws RemoteException;
  AnalyzeStats getStats(String rid) throws RemoteException;
  StateChange[] getObjs() throws RemoteException;
  void addObserver(IRemoteObserver o) throws RemoteException;
  void deleteObserver(IRemoteObserver o) throws RemoteException;
}
