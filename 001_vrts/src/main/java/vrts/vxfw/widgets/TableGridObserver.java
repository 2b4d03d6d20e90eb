package vrts.vxfw.widgets;

import java.awt.Component;
import java.rmi.RemoteException;

import mlsoft.mct.MlResources;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUpdateLock;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxServerTableObserver;

/**
 * TableGridObserver handles messages sent to us when information has been
 * changed on the server for the Table Grid to which we are registered.
 */
class TableGridObserver implements VxServerTableObserver {
        // Our Table Grid.
        VxTableGrid tGrid;
        MlResources res = new MlResources();

        // used for debugging purposes only.
        private String debugString;

        private VFrame frameParent;

        public TableGridObserver(VxTableGrid tGrid, String debugString)
                throws RemoteException {
                this.tGrid = tGrid;
                // The frame is captured once. If the grid has no frame yet, this stays null until
                // an error creates a new VFrame.
                this.frameParent = VGuiUtil.getVFrameParent(tGrid);
                this.debugString = debugString;
        }

        public void shutdown() {

        }

        /**
         * Applies the added, changed and deleted objects of the VxTableChanges
         * argument to our Table Grid.
         */
        public void update(VxRemoteTable table, VxTableChanges obj)
                throws RemoteException {
                // might get a null object; ignore.
                if (obj == null) {
                        // A null change set is skipped without error.
                        if (Bug.DEBUGTEST) {
                                Bug.test("TableGridObserver("
                                                 + debugString
                                                 + "):: VxTableChanges is null");
                        }
                        return;
                }

                if (Bug.DEBUGEXPLORER) {
                        Bug.explorer("VxTableGrid("
                                             + debugString
                                             + ") VxTableChanges"
                                             + "\tDeleted:" + obj.deletedSize()
                                             + "\tChanged:" + obj.changedSize()
                                             + "\tAdded:" + obj.addedSize());

                }

                try {
                        // Update lock first, then the grid's tree lock, the same order as
                        // ExchangeWaitThread, so grid changes never interleave with other locked
                        // updates.
                        synchronized (VUpdateLock.getVUpdateLock()) {
                                synchronized (((Component) tGrid).getTreeLock()) {
                                        // All three passes run under both locks, so no other
                                        // holder of these locks sees a change set that is only
                                        // partly applied.
                                        tGrid.processAdded(obj);
                                        tGrid.processChanged(obj);
                                        tGrid.processDeleted(obj);
                                }
                        }
                } catch (Exception e) {
                        // An RMI exception is passed on to the caller.
                        if (e instanceof RemoteException) {
                                // The original RemoteException is rethrown, so its message and
                                // cause reach the caller.
                                throw (RemoteException) e;
                        }
                        // Any other failure is reported to the user.
                        if (Bug.DEBUGTEST) {
                                Bug.test(e + ": Failed update in TableGridObserver");
                        }

                        VxClientSession session = getSession();
                        VGuiListResourceBundle res = VxClient.resource;

                        // A frame is created only on the first error when none was found; it is
                        // kept and reused for later errors.
                        if(frameParent == null)
                        	frameParent = new VFrame();

                        // The title combines the server host name with the "Table Grid" text; both
                        // the session and its server must be non-null here.
                        frameParent.showError(VxClient.resource,
					      VxDialogUtil.createDialogTitle(session.server
									       .getHostName(),
									     res.getText("Table Grid")),
									     e);

                        // After reporting the error, update returns normally, so the caller sees
                        // no exception.
                        return;
                }
        }

        public VxClientSession getSession() {
                return tGrid.getSession();
        }
}
