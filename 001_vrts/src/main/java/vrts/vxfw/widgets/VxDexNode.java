/*
 * Abstract node type that adds alert, size and session state to VxDexItem; the constructor
 * allocates empty tree and icon dimensions and stores the given canvas in the inherited dw field.
 */
package vrts.vxfw.widgets;

import java.awt.Canvas;
import java.awt.Dimension;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.vxfw.util.VxClientSession;

public abstract class VxDexNode extends VxDexItem
{
  public boolean has_alert;
  public Dimension treesize;
  public Dimension icon_area;
  protected VGuiListResourceBundle resource;
  public VxClientSession session;

  public VxDexNode(Canvas dw)
  {
    this.treesize = new Dimension();
    this.icon_area = new Dimension();
    this.dw = dw;
  }

  /**
   * Returns false unless a subclass overrides it.
   */
  public boolean descentend()
  {
    return false;
  }
}
