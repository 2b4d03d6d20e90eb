/*
 * Frame whose "Selected" menu follows its own VxSelection, which it observes to rebuild or disable
 * the menu as objects are selected. When the selection is non-empty, the props object at position
 * 0 rebuilds the menu through changeSelectedMenu, but only if its class differs from the last one
 * used. Otherwise the existing menu only refreshes item enablement. An empty selection resets the
 * menu to its disabled default. initSelectedMenu must run before selection updates arrive, since
 * update uses selected_menu, and dispose calls cleanup to detach the observer.
 */
package vrts.vxfw.widgets;

import java.awt.Container;
import java.awt.Image;
import java.util.Observable;
import java.util.Observer;

import vrts.gui.menus.VMenu;
import vrts.gui.menus.VMenuBar;
import vrts.gui.widgets.VFrame;
import vrts.util.Appl;
import vrts.util.Bug;
import vrts.vxfw.util.VxBrand;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxPropsGui;
import vrts.vxfw.util.VxSelection;

public class VxSelectedMenuFrame extends VxFrame implements Observer {
    private VMenuBar menubar;

    protected VMenu selected_menu;

    protected VxSelection selection;

    private VxObjectMenu currentMenu;

    protected static VxIconTable iconTable = VxIconTable.getVxIconTable();

    protected String jversion = Appl.getAppl().getJavaVersion();

    protected int uistyle = Appl.getAppl().getUIStyle();

    protected VxBrand brand;

    /**
     * Class of the props that last built the menu; the frame's own class stands for "no menu
     * built".
     */
    private Class lastPropsClass;

    private StringBuffer sb;


    public VxSelectedMenuFrame(VxClientSession session, String title,
                    Container cont, VxBrand brand) {

        super(session, title, cont);
        this.lastPropsClass = this.getClass();
        this.setFrameTitle(title);
        this.brand = brand;
        if (iconTable == null)
            iconTable = VxIconTable.getVxIconTable();

        setFont(VFrame.vup.getFontPreference("systemFont"));
        setBackground(VFrame.vup.getColorPreference("background"));
        setForeground(VFrame.vup.getColorPreference("foreground"));

        menubar = new VMenuBar();
        menubar.setFont(VFrame.vup.getFontPreference("systemFont"));
        setMenuBar(menubar);
        selection = new VxSelection();
        selection.addObserver(this);
        
        String icon=brand.getImageFileName("unix_name");
        Image image = iconTable.getIcon(icon, icon);
        if (image != null) {
            setIconImage(image);
        }
    }

    public void setFrameCloseIcon(String icon) {
        Image image = iconTable.getIcon(icon, icon);
        if (image != null) {
            setIconImage(image);
        }
    }

    protected void initSelectedMenu() {

        // Create the Selected menu
        selected_menu = new VMenu(resource.getText("Selected"));
        menubar.add(selected_menu);
        selectedMenuToDefault(selected_menu);
    }

    protected void addMenu(VMenu newMenu) {
        menubar.add(newMenu);
    }

    protected void removeMenu(VMenu menu) {
        menubar.remove(menu);
    }

    protected void addHelpMenu(VMenu newMenu) {
        menubar.add(newMenu);
        menubar.setHelpMenu(newMenu);
    }

    protected void selectedMenuToDefault(VMenu menu) {
	// The label is reset to "Selected" only on Java versions containing 1.1.5 or 1.1.6 or when
	// uistyle is non-zero; the menu is disabled in every case.
	if ((this.jversion.indexOf("1.1.5") > -1 || this.jversion.indexOf("1.1.6") > -1) || this.uistyle != 0) {
            menu.setLabel(resource.getText("Selected"));
        }
        menu.setEnabled(false);
    }

    public void resetSelected() {
        selectedMenuToDefault(selected_menu);
    }

    public void update(Observable o, Object param) {

        if (o instanceof VxSelection) {
            if (((VxSelection) o).isSelectionEmpty()) {
                // Resetting lastPropsClass to the frame's class makes the next non-empty selection
                // rebuild the menu, even for the same type as before.
                selectedMenuToDefault(selected_menu);
                // Keep the lastPropsClass up-to-date
                lastPropsClass = this.getClass();
            } else {
                // Only the first selected object decides which menu is built; objects at later
                // positions do not change it.
                VxPropsGui props = ((VxSelection) o).getPropertyAt(0);

                // No props object at position 0: the menu can't be changed.
                if (props == null) {
                    if (Bug.DEBUGTEST) {
                        sb = new StringBuffer();
                        sb.append("VxSelectedMenuFrame(update) selection not empty, but no VxPropsGuiObject at position 0, can't change menu.");
                        sb.append("\tselected row is ");
                        sb.append(((VxSelection) o).getSelectionAt(0));
                        Bug.test(sb.toString());
                    }
                    return;
                }
                ///////////////////////////////////////

                Class cl = props.getClass();

                // Avoid recreating the menu for the same type
                // objects when they are (de)selected
                if (!lastPropsClass.equals(cl)) {
                    // changeSelectedMenu returns the VxObjectMenu now driving the menu; it is kept
                    // so later updates can refresh enablement without rebuilding.
                    currentMenu = props.changeSelectedMenu(selected_menu,
                                    selection, this);
                    lastPropsClass = cl;
                }

                // Runs on every non-empty update, e.g. when a second object of the same type is
                // added, so items match the whole current selection.
                currentMenu.setItemsEnabled(selection);
            }

        } else {

            // Updates from any other Observable go to the base frame.
            super.update(o, param);

        }

    }

    public void cleanup() {
	if (Bug.DEBUGFINALIZE) {
	    Bug.finalize("Cleanup(VxSelectedMenuFrame): " +
			 getClass().getName() + "[" + getName() +
			 "]");
	}

	if (VFrame.vup.getBooleanPreference("flushImages")) {
	    if (Bug.DEBUGTEST)
		Bug.test("VxSelectedMenuFrame flush images");
	    iconTable.flush();
	} 

	if (selection != null) {
	    // Detaches this frame so the selection no longer calls update on it.
	    selection.deleteObserver(this);
	} 

	super.cleanup();
    }

    public void cleanupMenuBar() {
        menubar = null;
    }

    public void dispose() {
        if (Bug.DEBUGFINALIZE) {
            Bug.finalize("Dispose(VxSelectedMenuFrame): "
                            + getClass().getName() + "[" + getName() + "]");
        }

	// cleanup runs before the base dispose so the observer is removed first.
	cleanup();
        super.dispose();
    }
}
