/*
 * Asks the user through the query loop inherited from VxQueryGenerator and then removes the given
 * plexes in one remote call. Both constructors start queryLoop() themselves, and the second one
 * first swaps in localized title and message text. executeService() casts each object to
 * PlexProps, collects their remote objects, and passes them with the session user id to
 * removeMirrors, showing any failure as an error.
 */
package vrts.vm.voltasks;

import java.util.Vector;

import vrts.gui.widgets.VFrame;
import vrts.remote.vm.Plex;
import vrts.remote.vm.PlexProps;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.widgets.VxQueryGenerator;

public class RemoveMirrorQuery extends VxQueryGenerator
{

public RemoveMirrorQuery(VxClientSession session,
                VFrame parent, String title, String msg, Vector objs) {
        super(session, parent, title, msg, objs);
    queryLoop();
}

public RemoveMirrorQuery(VxClientSession session,
                VFrame parent, Vector objs) {
        super(session, parent,
      "Remove Mirror",
      "Removing a mirror can result in a loss of redundancy.\nDo you want to continue to remove the mirror",
      objs);
    // Overwrites the fixed strings given to the superclass with their localized versions before
    // the query loop starts.
    title = resource.getText("Remove Mirror");
    message = resource.getText("Removing a mirror can result in a loss of redundancy.\nDo you want to continue to remove the mirror");
    queryLoop();
}

public void executeService(Vector objs)
{

  Vector ids = new Vector();
  for (int i = 0; i < objs.size(); i++) {
    // Each element must be a PlexProps; its remote object, not its id, is what gets sent.
    PlexProps pp = (PlexProps)objs.elementAt(i);
    ids.addElement(pp.getObject());

  }

  Plex ps = session.services.plexService;

  try {

    ps.removeMirrors(ids, session.getVxUserId());

  } catch (Exception e) {
    showError(
      resource.getText("Remove Mirror"),
      e);
    return;
  }

}

}
