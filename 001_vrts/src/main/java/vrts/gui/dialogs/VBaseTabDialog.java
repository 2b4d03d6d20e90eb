package vrts.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import mlsoft.mct.MlPanel;
import mlsoft.mct.MlResources;
import mlsoft.mct.MlTabPanel;
import mlsoft.mct.MlTabPanelEvent;
import mlsoft.mct.MlTabPanelListener;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VColorChanger;
import vrts.gui.util.VFontChanger;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VUserPreference;
import vrts.gui.util.VWindowUtil;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VTab;
import vrts.util.Bug;

/**
 * <P>
 *  Provides a base class for a "mainframe" dialog with VTab
 *  support
 */

public abstract class VBaseTabDialog extends VDialog
        implements MlTabPanelListener, Observer, ComponentListener
{
    protected  VTab            tab;
    protected  VFrame          parentFrame;
    protected  MlResources     res = new MlResources();
    protected  Hashtable       containerTable = new Hashtable();
    protected  Hashtable       panelTable     = new Hashtable();
    /**
     * All TabInternalPanels return this one object as their size. It is changed in place and never
     * replaced, so every page follows it.
     */
    protected  Dimension       panelSize      = new Dimension(0, 0);
    /**
     * This alias holds only until the constructor stores getSize(). From then on, pack and resize
     * events keep it as the baseline size.
     */
    protected  Dimension       dialogSize     = panelSize;
    protected  VGuiListResourceBundle  resource = VGuiGlobals.guiLocalizedResource;

    /**
     * Creates an empty tabbed dialog.
     * <p>
     */

    public VBaseTabDialog(VFrame parentFrame, String title, boolean modal, boolean sizeable) {

        super(parentFrame, title, modal, sizeable);

        // The shared preference object is loaded on first use.
        if (vup == null) {
            vup = VUserPreference.getVUserPreference();
        }

        this.parentFrame = parentFrame;
        setBackground(vup.getColorPreference("background"));
        setForeground(vup.getColorPreference("foreground"));
        setFont(vup.getFontPreference("systemFont"));
        // Listens to its own resizes so panelSize follows the dialog.
        addComponentListener(this);
        dialogSize = getSize();
    }

    /**
    *
    *  Sets the "Apply" button visible.
    */

    public void setApply(boolean apply) {
        if (actionPanel == null) {
            return;
        }

        // Ok and Apply are always shown or hidden together.
        if (apply == true)  {
            actionPanel.showOk(true);
            actionPanel.showApply(true);
        } else {
            actionPanel.showOk(false);
            actionPanel.showApply(false);
        }
    }

    /**
     * Set the active tab image for the specified tab.
     * @param name Name of the tab (page)
     * @param im Image to associate with the tab's active and in active state
     */

    public void setTabImage(String name, Image im) {

        if (tab == null) {
            return;
        }

        // res is reused for every tab setting and is cleared so earlier keys are not applied
        // again.
        res.clear();
        res.add("tab", name);
        res.add("tabImage"  , im);
        tab.setValues(res);
    }

    /**
     * Set the inactive tab image for the specified tab.
     * @param name Name of the tab (page)
     * @param im Image to associate with the tab's in active state
     */

    public void setTabInactiveImage(String name, Image im)
    {

        if (tab == null) {
            return;
        }

        res.clear();
        res.add("tab", name);
        res.add("tabInactiveImage"  , im);
        tab.setValues(res);
    }

    /**
     * Set the tab label for the specified tab.
     * @param name Name of the tab (page)
     * @param label Label for the tab
     */

    public void setTabLabel(String name, String label)
    {

        if (tab == null) {
            return;
        }

        res.clear();
        res.add("tab", name);
        res.add("tabLabel"  , label);
        tab.setValues(res);
    }

    /**
     * Add a content panel page to the tab control.
     * @param name Name given to this page
     * @param label Label to associate this page with on the tab.
     * @param im the image to associate with this page on the tab.
     * @param panel the content panel of this page.
     */


    public void addTab(String name, String label, Image im, VContentPanel panel)
    {

        // The tab holds only this wrapper. The content panel is attached later, by showPage or
        // onTabSelect.
        TabInternalPanel cont = new TabInternalPanel();
        cont.parent = this;

        Dimension displaysize = panel.getSize();

        // panelSize only grows, taking the maximum of all pages. Panels of 300x200 and 250x260
        // give 300x260.
        if (displaysize.width > panelSize.width) {
            panelSize.width = displaysize.width;
        }

        if (displaysize.height > panelSize.height) {
            panelSize.height = displaysize.height;
        }

        cont.setLayout(new BorderLayout());
        cont.setSize(panelSize);
        // If tab is null nothing is added to the control, but the tables below still record the
        // page.
        addTab(name, label, im, cont);
        panelTable.put(name, panel);
        containerTable.put(name, cont);
    }

    /**
     * Add a component to the tab control.
     * @param name Name given to this component
     * @param label Label to associate this component with on the tab.
     * @param im the image to associate with this component on the tab.
     * @param comp the component to add.
     */

    public void addTab(String name, String label, Image im, Component comp)
    {

        if (tab == null) {
            return;
        }

        tab.add(name, label, im, comp);

    }

    /**
     * Remove a name tab (page).
     * @param name Name of tab (page) to remove.
     */

    public void removeTab(String name)
    {

        if (tab == null) {
            return;
        }

        panelTable.remove(name);
        tab.remove(name);
    }

    /**
     * Show the page with the given name.
     * @param name Name of component to show.
     * @param sflag Specify true to show the page by its right offset.
     */

    public void showPage(String name, boolean sflag)
    {
        Component comp;

        if (tab == null) {
            return;
        }

        // Pages added through the Component overload are not in panelTable. They are logged and
        // not shown.
        if (!(panelTable.get(name) instanceof VContentPanel)) {
            Bug.test("VBaseTabDialog:: can't show page");

            return;
        } else {
            comp = (VContentPanel)panelTable.get(name);
        }

        // The content is attached to its wrapper when shown, then pack fits the dialog to
        // panelSize.
        Panel cont = (Panel)containerTable.get(name);
        comp.setSize(panelSize);
        cont.add(comp, BorderLayout.CENTER);
        cont.setSize(panelSize);
        pack();

        tab.showPage(name, sflag);
    }

    /**
     * Show the page with the given name.
     * @param name Name of component to show.
     */

    public void showPage(String name)
    {

        if (tab == null) {
            return;
        }

        showPage(name, false);

    }

    // Show the page at the given index
    // Specify true to show the page by its right offset

    public void showPage(int offset, boolean sflag)
    {

        if (tab == null) {
            return;
        }

        tab.showPage(offset, sflag);
    }

    /**
     * Set the total number of tabs (pages) per row.
     * @param numberOfTabs Total number of tabs (pages) per row.
     */

    public void setTabsPerRow(int numberOfTabs)
    {
        if (tab == null) {
            return;
        }

        res.clear();
        res.add("tabsPerRow", numberOfTabs);
        tab.setValues(res);
    }

    /**
     * Every selectable tab must have been added through the VContentPanel overload; other names
     * find no panel here.
     */
    public void onTabSelect(MlTabPanelEvent e) {
        String name = e.getName();

        Component comp = (VContentPanel)panelTable.get(name);
        comp.setSize(panelSize);
        TabInternalPanel cont = (TabInternalPanel)containerTable.get(name);
        cont.setSize(panelSize);
        cont.add(comp, BorderLayout.CENTER);
        pack();
    }

    public void update(Observable o, Object arg) {
        super.update(o, arg);

        Enumeration panels = panelTable.elements();

        while (panels.hasMoreElements()) {
            VContentPanel cp = (VContentPanel)panels.nextElement();

            // A color change recolors every page. A font change resizes each page to its preferred
            // size and can only grow panelSize.
            if (o instanceof VColorChanger) {
                cp.setBackground(vup.getColorPreference("background"));
                cp.setForeground(vup.getColorPreference("foreground"));
                VWindowUtil.updateComponentTreeColor(cp);
            } else if (o instanceof VFontChanger) {
                cp.setFont(vup.getFontPreference("systemFont"));
                VWindowUtil.updateComponentTreeFont(cp);
                Dimension dim = cp.getPreferredSize();
                maxPanelSize(dim);
                cp.setSize(dim);
            }
        }

        validate();
    }

    /**
     * Grows panelSize to cover dim and never shrinks it.
     */
    public void maxPanelSize(Dimension dim) {

        if (dim.width > panelSize.width) {
            panelSize.width = dim.width;
        }

        if (dim.height > panelSize.height) {
            panelSize.height = dim.height;
        }
    }

    ////////////////////////////////////////////////////////////
    //                     Listener Methods
    ////////////////////////////////////////////////////////////

    /**
    * Invoked when the dialog is hidden.
    * @param e the <i>ComponentEvent</i> recieved
    */

    public void componentHidden(ComponentEvent e) {}

    /**
    * Invoked when the dialog is moved.
    * @param e the <i>ComponentEvent</i> recieved
    */

    public void componentMoved(ComponentEvent e) {}

    /**
    * Invoked when the dialog is resized. Grows or shrinks the panel
    * size by the change in dialog size since the last pack or resize.
    *
    * @param e the <i>ComponentEvent</i> recieved
    */

    public void componentResized(ComponentEvent e) {

        Dimension dim = getSize();
        int x = 0;
        int y = 0;
        // The change is measured from the size at the last pack or resize. A dialog packed at
        // 500x400 and dragged to 560x380 gives panelSize 60 more width and 20 less height.
        int diffw = dim.width - dialogSize.width;
        int diffh = dim.height - dialogSize.height;
        panelSize.width += diffw;
        panelSize.height += diffh;
        dialogSize = dim;
    }

    /**
    * Invoked when the dialog is shown.
    * @param e the <i>ComponentEvent</i> recieved
    */

    public void componentShown(ComponentEvent e) {}

    public void pack() {
        super.pack();
        // Records the packed size as the baseline for componentResized.
        dialogSize = getSize();
    }
}
