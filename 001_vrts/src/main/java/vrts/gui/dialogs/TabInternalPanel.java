/*
 * A tab page container whose preferred, minimum and reported sizes all equal the owning dialog's
 * shared panelSize, so all pages are sized alike.
 */
package vrts.gui.dialogs;

import java.awt.Dimension;
import java.awt.Panel;

class TabInternalPanel extends Panel {
    public VBaseTabDialog parent;

    public Dimension getPreferredSize() {
        return parent.panelSize;
    }

    public Dimension getSize() {
        return getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
}
