/*
 * Builds the menus offered when alerts are selected: a popup holding only Object Properties, and a
 * main-bar menu holding Properties and Object Properties. getPopupMenu and changeMenu each store
 * the selection and the parent frame before doing anything else. processAction runs later, when an
 * item fires, and works on whatever those calls stored. Object Properties treats each selected
 * alert's object as a VxvmId, asks the session's server for its properties and opens one property
 * sheet per alert.
 */
package vrts.vm.menus;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;

import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VGuiUtil;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxPropsGui;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxObjectMenuItem;

/*
* This is the menu that is displayed when alerts are selected.
*
 */

public class AlertMenu extends VxObjectMenu
{
    /**
     * Created disabled, and setItemsEnabled never touches it, so it stays greyed out in the main
     * menu built by changeMenu.
     */
    VxObjectMenuItem properties;
    /**
     * Used in both menus; setItemsEnabled turns it on only while at least one item is selected.
     */
    VxObjectMenuItem obj_properties;

    /**
     * Static, so every AlertMenu shares one popup; each getPopupMenu call detaches the previous
     * popup from the component saved in comp before building a new one.
     */
    protected static VPopupMenu popup = null;

    // constructor for alert menu
    public AlertMenu(VxClientSession session) {
        super(session);

        if (properties == null) {
            properties = new VxObjectMenuItem(resource.getText("Properties..."),
                                              resource.getText("Properties..."),
                                              this);
            properties.setEnabled(false);
        }

        if (obj_properties == null) {
            obj_properties = new VxObjectMenuItem(resource.getText("Object Properties..."),
                resource.getText("Object Properties..."),this);
        }
    }

    // Create the popup menu for the alerts
    public VPopupMenu getPopupMenu(VxSelection selection, Component c) {

        // The selection is stored first because setItemsEnabled at the end of this method reads
        // this.selection.
        setSelection(selection);
        parentFrame = VGuiUtil.getVFrameParent(c);

        // remove the old popup from the previous component
        if (comp != null && popup != null) {
            comp.remove(popup);
        }
        popup = new VPopupMenu();
        popup.setLabel(resource.getText("Alerts"));
        popup.add(obj_properties.getPopupMenuItem());

        comp = c;
        comp.add(popup);

        // Refreshes obj_properties for the new selection, so an empty selection leaves it
        // disabled.
        setItemsEnabled(this.selection);

        return popup;
    }

    // modify the properties menu for alerts
    public void changeMenu(VMenu baseMenu, VxSelection selection, Component c) {
        parentFrame = VGuiUtil.getVFrameParent(c);
        baseMenu.setName("AlertMenu");
        setSelection(selection);
        String label = resource.getText("Alerts");
        // When the menu already carries the Alerts label for this same component, the existing
        // items are kept and only re-enabled.
        if (label.equals(labelstr) && c == comp) {
            // currently properties menu for this same component
            baseMenu.setEnabled(true);
            return;
        }

        // lets add our menu items, but first lets remove all of
        // the menu items so we can set new ones:
        labelstr = label;
        // Storing the label in labelstr lets the next call for the same component take the early
        // return above.
        setSelectedLabel(baseMenu, label);
        baseMenu.setEnabled(true);
        baseMenu.removeAllItems();

        baseMenu.add(properties.getMenuItem());
        baseMenu.add(obj_properties.getMenuItem());
    }

    // enable/disable menu items for a given selection list
    public void setItemsEnabled(VxSelection selection) {
        // A null selection leaves both items in their current state.
        if (selection == null)
            return;

        if (selection.getNumSelected() > 0) {
            obj_properties.setEnabled(true);
        } else {
            obj_properties.setEnabled(false);
        }
    }

    public void processAction(ActionEvent evt) {
        if (properties.findButtonForAction(evt)) {
            showPropertySheets(selection);
        } else if (obj_properties.findButtonForAction(evt)) {
            VxvmId volid = null;
            Dialog dialog = null;
            VxPropsGui vg;
            VxPropsGuiObject obj;
            int i;
            // Each selected alert is handled on its own, so an exception for one alert is reported
            // and the loop moves on to the next.
            for (i = 0; i < numSel; i++) {
                obj = selection.getPropertyAt(i);
                try {
                    // An object that is not a VxvmId throws ClassCastException, which the catch
                    // below shows as an error dialog.
                    volid = (VxvmId)obj.getObject();
                    vg = session.vmServer.findObjectProps(volid);  // remote call
                    // When the server returns no properties for the id, no sheet is opened and no
                    // error is shown.
                    if (vg != null) {
                        dialog = (Dialog)vg.createPropertySheet(parentFrame);
                        dialog.show();
                    }
                } catch (Exception e) {
                    parentFrame.showError(VxClient.resource, VxDialogUtil.createDialogTitle(session.server.getHostName(),resource.getText("Selected Menu")), e);
                }
            }
        }
    }
}
