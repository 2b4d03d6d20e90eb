/*
 * Draws a subdisk as a labelled box on the dex canvas. The constructor captures the subdisk's
 * column and sizes the icon area, stacking the alert icon under the subdisk icon when an alert is
 * present. calcSize then builds one or two label lines before the base class measures them.
 */
package vrts.vm.dex;

import java.awt.Canvas;
import java.awt.FontMetrics;

import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.VxvmTreeNode;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.widgets.VxDexBox;

class SubdiskDexItem2 extends VxDexBox {
    /**
     * Adds a second "column:" line in full mode; it is not set in this class.
     */
    boolean striped = false;

    int column;

    VxvmTreeNode node;

    public SubdiskDexItem2(Canvas cnvs, VxClientSession s, VxvmTreeNode node,
            boolean compressed) {
        super(cnvs);
        this.session = s;
        this.node = node;
        setCompressed(compressed);
        myIconName = "subdiskClosed";
        myIconFileName = "subdiskClosed.gif";
        this.loadIcon(myIconName, myIconFileName);

        int iconheight = iconTable.getIcon(myIconName).getHeight(cnvs);
        int alerticonheight = iconTable.getIcon(alertIconName).getHeight(cnvs);
        int iconwitdth = iconTable.getIcon(myIconName).getWidth(cnvs);
        int alerticonwitdth = iconTable.getIcon(alertIconName).getWidth(cnvs);

        // SUB DISK EXTENDED INFO
        SubdiskProps sd = (SubdiskProps) node.props;

        column = sd.column;

        icon_area.height = iconheight;
        if (has_alert)
            icon_area.height += ICONGAP + alerticonheight;
        // The icon area is as wide as the wider of the two icons, because they are stacked rather
        // than placed side by side.
        icon_area.width = Math.max(alerticonwitdth, iconwitdth);
    }

    public void calcSize(Canvas cnvs, FontMetrics fm) {
        resource = VxClient.resource;

        // SUB DISK EXTENDED INFO
        SubdiskProps sd = (SubdiskProps) node.props;

        // FULL MODE
        if (isselected || highlight || !compressed) {
            // Full mode prefixes the name with the "Subdisk: " label, while short mode below shows
            // the bare name.
            if (striped) {
                paintwords = new String[2];
                paintwords[0] = resource.getText("Subdisk: ") + sd.name;
                paintwords[1] = resource.getText("column: ")
                        + Integer.toString(column);

            } else {
                paintwords = new String[1];
                paintwords[0] = resource.getText("Subdisk: ") + sd.name;
            }

        }
        // SHORT MODE
        else {
            paintwords = new String[1];
            paintwords[0] = sd.name;
        }
        // The base class sizes the box from paintwords, so the words must be built before this
        // call.
        super.calcSize(cnvs, fm);
    }

    public VxPropsGuiObject getProps() {
        return node.props;
    }
}
