/*
 * Lets the user pick objects from a hierarchy tree in a browser dialog built on VxBrowser. Each
 * constructor passes its arguments to the superclass, keeps the content panel for error messages,
 * builds a VxExplorerSelector and then installs it with setSelector. The selector's name lookups
 * and find-object calls are routed back into this browser. A find asks the server for the object
 * in the selector's namespace and accepts it only if the hierarchy can select its node.
 */
package vrts.vxfw.widgets;

import vrts.gui.dialogs.VDialog;
import vrts.gui.widgets.VContentPanel;
import vrts.vxfw.util.VxBrand;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxGuiUtil;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;

public class VxExplorerBrowser
  extends VxBrowser
{
  /**
   * Stays null until buildSelector runs, so every constructor must call buildSelector before
   * setSelector.
   */
  VxExplorerSelector selector;
  /**
   * The tree given to buildSelector; findObjectInBrowser uses it to select the node of a found
   * object.
   */
  private VxHierarchy hierarchy;
  private VContentPanel cp; //set a panel to show error msg

  public VxExplorerBrowser(VxSelection sel, VxHierarchy tree,
      VxSelectPolicy policy,
      VDialog d, VContentPanel cp, String title, int mode, String helpId, VxBrand myBrand)
  {
    super(d, cp, sel, title, mode, helpId);
    this.cp = cp;
    // The default explorer width and row count fill the preselsize and preselpri slots; the
    // overloads that take those two values pass them through instead.
    buildSelector(sel, tree, policy,
                  VxGuiUtil.getDialogExplorerWidth(),
                  VxGuiUtil.getDialogExplorerRows(), helpId, myBrand);
    setSelector(selector);
  }
  
  public VxExplorerBrowser(VxSelection sel, VxHierarchy tree,
      VxSelectPolicy policy,
      VDialog d, VContentPanel cp, String title, int mode, int saveKey,
      int allowKey, String memo, String memoTitle, boolean lockHier,
      String helpId, VxBrand myBrand)
  {
    super(d, cp, sel, title, mode, saveKey, allowKey,
          helpId);
    this.cp = cp;
    buildSelector(sel, tree, policy,
                  VxGuiUtil.getDialogExplorerWidth(),
                  VxGuiUtil.getDialogExplorerRows(), helpId, myBrand);
    // This setSelector overload also takes the memo title, the memo text and the hierarchy lock
    // flag.
    setSelector(selector, memoTitle, memo, lockHier);
  }
 
  public VxExplorerBrowser(VxSelection sel, VxHierarchy tree,
      VxSelectPolicy policy,
      VDialog d, VContentPanel cp, String title, int mode, int saveKey,
      int allowKey, String memo, String memoTitle, boolean lockHier,
      int preselsize, int preselpri, String helpId, VxBrand myBrand)
  {
    super(d, cp, sel, title, mode, saveKey, allowKey,
          helpId);
    this.cp = cp;
    buildSelector(sel, tree, policy,
                  preselsize,
                  preselpri, helpId, myBrand);
    setSelector(selector, memoTitle, memo, lockHier);
  }
  
  public VxExplorerBrowser(VxSelection sel, VxHierarchy tree,
      VxSelectPolicy policy,
      VDialog d, VContentPanel cp, String title, int mode, 
      String helpOwner, int allowKey, int helpID, int helpStyle, String memo,
      String memoTitle, boolean lockHier, String helpId, VxBrand myBrand)
  {
    super(d, cp, sel, title, mode, helpOwner, allowKey, helpID, helpStyle, helpId);
    this.cp = cp;
    buildSelector(sel, tree, policy,
                  VxGuiUtil.getDialogExplorerWidth(),
                  VxGuiUtil.getDialogExplorerRows(), helpId, myBrand);
    setSelector(selector, memoTitle, memo, lockHier);
  }
  
  public VxExplorerBrowser(VxSelection sel, VxHierarchy tree,
      VxSelectPolicy policy,
      VDialog d, VContentPanel cp, String title, int mode, 
      String helpOwner, int allowKey, int helpID, int helpStyle, String memo,
      String memoTitle, boolean lockHier, int preselsize, int preselpri, String helpId, VxBrand myBrand)
  {
    super(d, cp, sel, title, mode, helpOwner, allowKey, helpID, helpStyle, helpId);
    this.cp = cp;
    buildSelector(sel, tree, policy,
                  preselsize,
                  preselpri, helpId, myBrand);
    setSelector(selector, memoTitle, memo, lockHier);
  } 

  private void buildSelector(VxSelection sel, VxHierarchy tree,
      VxSelectPolicy policy,
      int preselsize, int preselpri, String helpId, VxBrand myBrand)
  {
    hierarchy = tree;
    // The anonymous subclass sends getObjectName and findObject to this browser's methods, so the
    // selector resolves names the same way the browser does.
    selector = new VxExplorerSelector(new VxSelection(), sel, tree,
                                      preselsize, preselpri, policy, false, true, helpId, myBrand)
          {
            public String getObjectName(VxPropsGuiObject go)
            {
              return VxExplorerBrowser.this.getObjectNameInBrowser(go);              
            }
        
            public VxPropsGuiObject findObject(String goName)
            throws VxNameNotUniqueException
            {
              return VxExplorerBrowser.this.findObjectInBrowser(goName);
            }
          };
  }

  public VxPropsGuiObject findObjectInBrowser(String goName) 
  throws VxNameNotUniqueException
  {
    VxPropsGuiObject go;

    // The selector's namespace scopes the server lookup by name.
    int namespace = selector.getNamespace();
    try
    {
      go = session.vmServer.findObjectProps(goName, namespace);
      // A found object is returned only when its node can be selected in the hierarchy; otherwise
      // the result is null.
      if (hierarchy.selectNode(go))
      {
        return go;
      }
      else
      {
        return null;
      }
    }
    catch (VxNameNotUniqueException nuEx)
    {
      throw nuEx;
    }
    catch (Exception exc)
    {
      // Any other failure is shown in the content panel under a title built from the server host
      // name and "Find Object", and null is returned.
      cp.showError(VxClient.resource, VxDialogUtil.createDialogTitle(
                     session.server.getHostName(),
                     resource.getText("Find Object")),
                   exc);
      return null;
    }
  }

  /**
   * Only defers to the superclass; the selector reaches it through the anonymous subclass.
   */
  public String getObjectNameInBrowser(VxPropsGuiObject go)
  {
    return super.getObjectNameInBrowser(go);
  }

  public VxSelection getValidatedSelection()
  {
    // The pending selection is processed before it is read.
    processSelection(false);

    // The caller receives a new VxSelection set from the current selection rather than the field
    // itself.
    VxSelection s = new VxSelection();
    s.setSelection(selection);

    return s;
  }
}
