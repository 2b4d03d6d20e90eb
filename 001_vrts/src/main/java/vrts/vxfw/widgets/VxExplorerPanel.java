/*
 * Stacks a heading strip above a VxExplorerGrid and keeps the heading text fitted to the grid's
 * width. The constructor builds the grid, then links itself as the grid's parent, so the grid
 * writes its current path or name through setText. updateColor and updateFont reapply user
 * preferences, and cleanup releases the grid and heading components.
 */
package vrts.vxfw.widgets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import vrts.gui.dividers.VSeparator;
import vrts.gui.util.VCleanup;
import vrts.gui.util.VComponent;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VPanel;
import vrts.util.Bug;
import vrts.util.GraphicsUtil;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxSelection;

public class VxExplorerPanel extends VPanel implements VComponent, VCleanup
{
    private VxExplorerGrid grid;
    private VContentPanel textPanel = new VContentPanel();


    public ExplLabel label;

    public VxExplorerPanel(VxExplorerTree tree, VxSelection selection,
			   VxHierarchy hierarchy,
			   String debugString)
    {
	//we're setting this up BEFORE the grid, which
	//in turn will need access to the header panel
	//which we want to continuously display the new
	//parent that generates the grid.
	if (vup == null) {
	    // vup is read just below for the heading font, so it is loaded first if still null.
	    vup = VUserPreference.getVUserPreference();
	}
	setLayout (new BorderLayout (1, 2));
	grid = new VxExplorerGrid(tree, selection, hierarchy, debugString);

	textPanel.setLayout(new BorderLayout());
	textPanel.setInsets(new Insets(2, 0, 0, 2));
	textPanel.add(new VSeparator(), BorderLayout.NORTH);
	textPanel.add(new VSeparator(), BorderLayout.EAST);
	textPanel.add(new VSeparator(), BorderLayout.WEST);
	label = new ExplLabel();
	textPanel.setFont(vup.getFontPreference ("gridHeadingFont"));
	textPanel.add(label, BorderLayout.CENTER);

	// Gives the grid this panel as its heading target; until this link is set, the grid's drawGrid
	// skips its heading update.
	grid.parent = this;
	add(textPanel, BorderLayout.NORTH);
	add(grid, BorderLayout.CENTER);
    }

    public VxExplorerGrid
    getGrid() {
	return grid;
    }

    public void
    setFullPath(){
    	grid.setFullPath();
    }

    public void setText(String str){

        if (Bug.DEBUGTEST) {
            Bug.test("VxExplorerPanel:: set Text "+ str);
        }

        if (vup == null) {
            vup = VUserPreference.getVUserPreference();
        }

	// Width is compared with the grid's current size, so a grid not yet laid out (width 0) keeps
	// only the text after the last slash.
	Dimension strdim = GraphicsUtil.getStringSize(this, vup.getFontPreference ("gridHeadingFont"), str);
	Dimension griddim = this.grid.getSize();

        // drop leading path segments until the text fits the grid width
        for (String cnvstr=str; strdim.width>griddim.width;) {

            // Example: "/a/b/c" that is too wide becomes "a/b/c", then "b/c", then "c"; with no
            // slash left the loop stops and keeps the text even if it still does not fit.
            int sep = cnvstr.indexOf("/");

            if (sep>-1) {
                cnvstr = cnvstr.substring(sep+1);
            }
            else break;

            strdim = GraphicsUtil.getStringSize(this,
                vup.getFontPreference ("gridHeadingFont"), cnvstr);
            str = cnvstr;
        }
	label.setText(str);
    }

    public String getGridHeader() {
	return (label.getText());
    }

    public Insets getInsets() {
	return VGuiGlobals.emptyInsets;
    }


    public void updateColor() {
	setBackground (vup.getColorPreference ("background"));
	setForeground (vup.getColorPreference ("foreground"));
	this.validate();
    }

    public void updateFont() {
	textPanel.setFont (vup.getFontPreference ("gridHeadingFont"));
	label.setFont (vup.getFontPreference ("gridHeadingFont"));
	// The text panel is resized to its new preferred size so the heading height follows the new
	// font before validate lays the panel out again.
	textPanel.setSize(textPanel.getPreferredSize());
	this.validate();
    }

    public void updateUnits() {
    }

    // cleanup pointers
    public void cleanup() {
	if (Bug.DEBUGFINALIZE) {
	    Bug.finalize("\tCleanup: " + getClass().getName());
	}
	// remove all components and clear pointers
	int num = getComponentCount();
	for (int i = 0; i < num; i++) {
	    Component c = getComponent(i);
	    if (c instanceof VCleanup) {
		((VCleanup)c).cleanup();
	    }
	}

        if (grid != null) {
            grid.cleanup();
            remove(grid);
            grid = null;
        }

	if (label != null) {
	    remove(label);
	    label = null;
	}

	if (textPanel != null) {
	    remove(textPanel);
	    textPanel = null;
	}

    }

}
