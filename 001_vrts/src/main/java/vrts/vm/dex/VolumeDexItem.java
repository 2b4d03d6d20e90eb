/*
 * Shows a volume as an icon box whose label lines depend on whether it is compressed, selected or
 * highlighted. The constructor sizes the icon area once, and calcSize picks the label lines before
 * the base class calcSize runs; getProps returns the properties held by the volume's tree node.
 */
package vrts.vm.dex;

import java.awt.Canvas;
import java.awt.FontMetrics;

import vrts.gui.util.VNumUtil;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.VxvmTreeNode;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.widgets.VxDexBox;

public class VolumeDexItem extends VxDexBox {
    VxvmTreeNode node;

    public VolumeDexItem(Canvas dw, VxClientSession session, VxvmTreeNode volume, boolean compressed){
        super(dw);

        this.session = session;
        this.node = volume;
        this.setCompressed(compressed);
        myIconName = "volumeClosed";
        myIconFileName = "volumeClosed.gif";
        loadIcon(myIconName, myIconFileName);

        // The icon area is as tall as the volume icon, plus a gap and the alert icon when
        // has_alert is set, and as wide as the wider of the two icons whether or not an alert is
        // shown.
        int ih = iconTable.getIcon(myIconName).getHeight(dw);
        int ah = iconTable.getIcon(alertIconName).getHeight(dw);
        int iw = iconTable.getIcon(myIconName).getWidth(dw);
        int aw = iconTable.getIcon(alertIconName).getWidth(dw);

        icon_area.height = ih;
        if(has_alert){
            icon_area.height += ICONGAP + ah;
        }
        icon_area.width  = Math.max(iw, aw);

    }

    /* build the label lines: name only when compressed and not selected or highlighted */
    public void calcSize(Canvas w, FontMetrics fm) {
        resource = VxClient.resource;

        VolumeProps props = (VolumeProps)node.props;
        // Full labels show for an uncompressed box or one that is selected or highlighted: a
        // heading, the name, the size in the chosen display unit, and a mount point line only when
        // one is set, so the array holds three or four entries.
        if (isselected || highlight || (!compressed)) {
            String mntPoint = props.getMountPoint();
            String labelTexts[];
            if (mntPoint == null)
                labelTexts = new String[3];
            else
                labelTexts = new String[4];

            labelTexts[0] = resource.getText("Volume");
            labelTexts[1] = props.name;
            labelTexts[2] = new StringBuffer(String.valueOf(resource.getText("Size: "))).
                append(VNumUtil.sizeToGridDisplayUnits(props.size,
                 VMGuiUtil.getDisplaySizeUnit(), VNumUtil.SHORT_DISPLAY,
                 VMGuiUtil.getDisplaySizePrecision())).toString();
            if (mntPoint != null)
                labelTexts[3] = new StringBuffer(String.valueOf(resource.
                                    getText("Mount Point: " ))).
                                    append(mntPoint).toString();
            paintwords = labelTexts;
        } else {
            // Otherwise the label is the name alone.
            paintwords = new String[1];
            paintwords[0] = props.name;
        }
        super.calcSize(w, fm);
    }


    public VxPropsGuiObject getProps() {
        return  node.props;
    }
}
