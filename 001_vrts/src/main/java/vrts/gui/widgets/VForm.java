/*
 * A panel whose BorderLayout centre holds an inner centerPanel. setComponent puts the client
 * content in the centre of centerPanel. An optional VToolbar goes at the BorderLayout position the
 * toolbar reports for its orientation. toolbarDisplayed keeps the toolbar from being added twice,
 * and reorientToolbar removes and re-adds it so that a changed orientation takes effect. cleanup
 * passes cleanup down to VCleanup children, the toolbar and the content, then drops the
 * references.
 */
package vrts.gui.widgets;

import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import vrts.gui.util.VCleanup;
import vrts.util.Bug;

/**
 * A VForm is a composite containing the client data and an
 * optional toolbar area.

 *            +-------------------------------+
 *            |             Toolbar           |
 *            +-------------------------------+
 *            |                               |
 *            |    				      |
 *            |        Client data            |
 *            |        				      |
 *            |				      |
 *            +-------------------------------+

 */
public class VForm extends JPanel implements VCleanup {

   // do we show the status?
    boolean    statusDisplayed = false;

    // codes to layout toolbar
    JPanel centerPanel = new JPanel();
    VToolbar toolbar;

    boolean toolbarDisplayed = false;

    Component content;

    /**
     * Constructs the client data form; a toolbar can be added later.
     */
    public VForm() {
	super();
	((Container)this).setLayout(new BorderLayout(0,0));
	((Container)centerPanel).setLayout(new BorderLayout(0,0));
	((Container)this).add(centerPanel, BorderLayout.CENTER);
    }

    /**
     * Add a toolbar to the form.
     * <p>
     */
    public void addToolbar (VToolbar toolbar) {
	// The toolbar is stored and aligned before the displayed check. If a toolbar is already shown,
	// the new one is kept in the field but not added to the panel.
	this.toolbar = toolbar;
	String layoutPosition =
	    this.toolbar.getOrientationLayoutPosition();
        this.toolbar.setAlignment();
	if (this.toolbar != null && !toolbarDisplayed) {
	    ((Container)centerPanel).add(toolbar, layoutPosition);
            toolbar.setParent(this);
            toolbarDisplayed = true;
	}
    }

    public void removeToolbar (VToolbar toolbar) {
        if (toolbarDisplayed) {
            ((Container)centerPanel).remove(toolbar);
            toolbarDisplayed = false;
        }
    }

    /**
     * Re-adding calls getOrientationLayoutPosition again, which moves the toolbar to the side
     * matching its current orientation.
     */
    public void reorientToolbar() {
	removeToolbar(toolbar);
	addToolbar(toolbar);
    }


    public void setComponent(Component content) {
        this.content = content;
        ((Container)centerPanel).add(content, BorderLayout.CENTER);
    }

    /**
     * Releases the components and references held by this form.
     */
    public void cleanup(){
	if(Bug.DEBUGFINALIZE) Bug.finalize("\tCleanup: VForm");

	Component cmp;
	int cnt = ((Container)this).getComponentCount();
	// Only direct children of this panel are visited here.
	for (int i = 0; i < cnt; i++) {
	    cmp = ((Container)this).getComponent(i);
	    if (cmp instanceof VCleanup) {
        	((VCleanup)cmp).cleanup();
            }
	}

        // The toolbar is taken off centerPanel before its own cleanup runs.
        if ( toolbar != null ) {
            removeToolbar(toolbar);
            toolbar.cleanup();
            toolbar = null;
        }


	if (centerPanel != null ) {
	    if ( content != null ) {
		((Container)centerPanel).remove(content);
		// Content that is not a VCleanup is only removed, and a debug message is logged.
		if ( content instanceof VCleanup ) {
		    Bug.test(":: content is " + content);
		    ((VCleanup)content).cleanup();
		} else {
                    Bug.finalize("VForm: couldn't cleanup 'content', not a VCleanup");
		}
	    }
	    centerPanel = null;
	}
	content = null;
    }
}
