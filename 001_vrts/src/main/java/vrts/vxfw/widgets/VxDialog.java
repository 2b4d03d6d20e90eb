/*
 * Abstract dialog base that binds itself to the client's current session when constructed and
 * keeps the plain title apart from the displayed one. The displayed title is rebuilt from the
 * session server's host name through VxDialogUtil each time setTitle or setSession runs. dispose
 * can flush the two shared icon tables and cleans a VxContentPanel content panel before the base
 * disposal.
 */
package vrts.vxfw.widgets;

import vrts.gui.dialogs.VDialog;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VIconTable;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxSessionDialog;

public abstract class VxDialog extends VDialog
  implements VxSessionDialog
{
  protected VxClientSession session;
  protected static VxIconTable vmicon = VxIconTable.getVxIconTable();
  protected static VIconTable guiicon = VIconTable.getVIconTable();
  protected VGuiListResourceBundle resource;
  private String title;

  public VxDialog(VFrame vframe, String s, boolean flag)
  {
    this(vframe, s, flag, true);
  }

  public VxDialog(VFrame vframe, String s, boolean flag, boolean flag1)
  {
    super(vframe, s, flag, flag1);
    // title must be stored before setSession runs, because setSession reapplies it through
    // setTitle.
    title = s;
    setSession(VxClient.getSession());
  }

  public void setTitle(String s)
  {
    title = s;
    // Dereferences session.server, so a session has to be set before this is called.
    super.setTitle(VxDialogUtil.createDialogTitle(session.server.getHostName(), s));
  }

  public void showError(String s, Exception exception)
  {
    showError(resource, VxDialogUtil.createDialogTitle(session, resource, s), exception);
  }

  public VxClientSession getSession()
  {
    return session;
  }

  public void dispose()
  {
    if(Bug.DEBUGFINALIZE)
      Bug.finalize("Dispose(VxDialog): " + getClass().getName());
    // Both icon tables are static and shared by every VxDialog, so this flush empties the caches
    // for all instances.
    if(vup.getBooleanPreference("flushImages"))
    {
      if(Bug.DEBUGTEST)
        Bug.test("VxDialog flush images");
      guiicon.flush();
      vmicon.flush();
    }
    if(contentPanel instanceof VxContentPanel)
      ((VxContentPanel)contentPanel).cleanup();
    super.dispose();
  }

  public void setSession(VxClientSession vxclientsession)
  {
    session = vxclientsession;
    VxClient.getVxClient();
    resource = VxClient.resource;
    // Rebuilds the displayed title so it carries the new session's host name.
    setTitle(title);
  }
}
