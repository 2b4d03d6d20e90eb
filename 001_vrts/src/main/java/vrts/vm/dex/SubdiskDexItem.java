/*
 * Draws one subdisk as a table row in a subdisk list. The row holds an icon, then name, disk,
 * plex, length, plex offset, column and disk offset. Column widths come from the owning
 * SubdiskListDexItem's sdtitlesize array. calcSize sums those widths for the row width, and paint
 * steps across the same widths, so both rely on that array keeping its seven entries. Rows that
 * are not selected, highlighted, expanded or alerted collapse to a 10-pixel bar.
 */
package vrts.vm.dex;

import java.awt.Canvas;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import vrts.gui.util.VNumUtil;
import vrts.gui.util.VUserPreference;
import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.VxvmTreeNode;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.widgets.VxDexNode;

public class SubdiskDexItem extends VxDexNode {

    private VUserPreference vup = VUserPreference.getVUserPreference();

    /**
     * Drawn verbatim in the plex column; it is never assigned here, so the owner must set it
     * before painting.
     */
    public String pl_name;

    public String disk_name;

    /**
     * The column number is drawn only when this is true; otherwise that cell stays blank.
     */
    public boolean striped = false;

    int column;

    /**
     * Extra pixels added under the text or icon height of a full row.
     */
    static final int BARHEIGHT = 5;

    /**
     * Horizontal pixels between adjacent columns, and also before the first and after the last.
     */
    static final int COLUMNGAP = 15;

    /**
     * Supplies the shared column widths (sdtitlesize) and whether room is reserved for an alert
     * icon (show_alert).
     */
    SubdiskListDexItem sdlist;

    VxvmTreeNode node;

    public SubdiskDexItem(Canvas cnvs, VxClientSession s, VxvmTreeNode node,
            SubdiskListDexItem sdlist, boolean compressed) {
        super(cnvs);
        this.node = node;
        this.session = s;
        setCompressed(compressed);
        myIconName = "subdiskClosed";
        myIconFileName = "subdiskClosed.gif";
        this.loadIcon(myIconName, myIconFileName);

        SubdiskProps sd = (SubdiskProps) node.props;
        column = sd.column;
        this.sdlist = sdlist;
    }

    public boolean descentend() {
        return true;
    }

    public void paint(Canvas cnvs, Graphics g) {

        SubdiskProps sdprop = (SubdiskProps) node.props;
        // R O W
        if (isselected || highlight || !compressed || has_alert) {

            g.setColor(isselected ? vup.getColorPreference("selectionColor")
                    : vup.getColorPreference("background"));
            g.fill3DRect(location.x, location.y, location.width,
                    location.height, true);
            g.setColor(vup.getColorPreference("foreground"));
            g.drawRect(location.x, location.y, location.width, location.height);

            // ICON : JUST FOR SUBDISK
            Image icon = iconTable.getIcon(myIconName);
            int iconheight = icon.getHeight(cnvs);
            int alerticonheight = iconTable.getIcon(alertIconName).getHeight(
                    cnvs);
            int iconwitdth = icon.getWidth(cnvs);
            int alerticonwitdth = iconTable.getIcon(alertIconName).getWidth(
                    cnvs);

            int atop = location.y + 2;
            int aleft = location.x + 7;
            g.drawImage(iconTable.getIcon(myIconName), aleft, atop, cnvs);

            // OVERLAY STATUS ICON (alert)
            if (has_alert) {
                // Centres the alert icon vertically; for example, a 20-pixel row and a 10-pixel
                // icon put it at y + 2 + 5.
                atop = location.y + 2
                        + ((location.height / 2 - alerticonheight / 2));
                // Right-aligns the alert icon within the icon area, next to the subdisk icon.
                aleft += icon_area.width - alerticonwitdth;
                g.drawImage(iconTable.getIcon(alertIconName), aleft, atop, cnvs);
            }
            // Text begins after a 7-pixel margin, the icon area and another 7-pixel gap.
            aleft = location.x + 7 + icon_area.width + 7;
            atop = location.y + g.getFontMetrics().getAscent() + 2;

            if (highlight)
                g.setColor(vup.getColorPreference("projectionColor"));
            else
                g.setColor(isselected ? vup
                        .getColorPreference("selectionForegroundColor") : vup
                        .getColorPreference("foreground"));

            // n a m e
            g.drawString(sdprop.name, aleft, atop);
            // d i s k d e v i c e a c c e s s

            aleft += (sdlist.sdtitlesize[0] + COLUMNGAP);
            g.drawString(disk_name, aleft, atop);

            // p l e x
            aleft += (sdlist.sdtitlesize[1] + COLUMNGAP);
            g.drawString(pl_name, aleft, atop);
            // l e n g t h
            aleft += (sdlist.sdtitlesize[2] + COLUMNGAP);
            g.drawString(VNumUtil.sizeToGridDisplayUnits(sdprop.size,
                    VMGuiUtil.getDisplaySizeUnit(), VNumUtil.SHORT_DISPLAY,
                    VMGuiUtil.getDisplaySizePrecision()), aleft, atop);

            // o f f s e t
            aleft += (sdlist.sdtitlesize[3] + COLUMNGAP);
            g.drawString(VNumUtil.sizeToGridDisplayUnits(sdprop.pl_offset,
                    VMGuiUtil.getDisplaySizeUnit(), VNumUtil.SHORT_DISPLAY,
                    VMGuiUtil.getDisplaySizePrecision()), aleft, atop);

            // c o l u m n
            aleft += (sdlist.sdtitlesize[4] + COLUMNGAP);
            if (striped) {
                g.drawString(Integer.toString(column), aleft, atop);
            } else {
                g.drawString("", aleft, atop);
            }

            // d i v m o f f s e t
            aleft += (sdlist.sdtitlesize[5] + COLUMNGAP);
            g.drawString(VNumUtil.sizeToGridDisplayUnits(sdprop.dm_offset,
                    VMGuiUtil.getDisplaySizeUnit(), VNumUtil.SHORT_DISPLAY,
                    VMGuiUtil.getDisplaySizePrecision()), aleft, atop);

            // e n d

            aleft += (sdlist.sdtitlesize[6] + COLUMNGAP);

            // L I N E

            if (highlight) {
                g.setColor(vup.getColorPreference("projectionColor"));
                g.drawRect(location.x, location.y + 1, 1, location.height - 2);
            }

        }
        // C O M P R E S S E D M O D E
        else {
            // NON - SELECTED MODE
            g.setColor(vup.getColorPreference("background"));
            // Only a 10-pixel strip is filled, which matches the compressed height set in
            // calcSize.
            g.fill3DRect(location.x, location.y, location.width,
                    10, true);
            g.setColor(vup.getColorPreference("foreground"));
            g.drawRect(location.x, location.y, location.width, location.height);

        }

    }

    public void calcSize(Canvas cnvs, FontMetrics fm) {
        // ICONS
        int iconheight = iconTable.getIcon(myIconName).getHeight(cnvs);
        int alerticonheight = iconTable.getIcon(alertIconName).getHeight(cnvs);
        int iconwitdth = iconTable.getIcon(myIconName).getWidth(cnvs);
        int alerticonwitdth = iconTable.getIcon(alertIconName).getWidth(cnvs);

        icon_area.width = iconwitdth;
        // Reserve alert-icon space whenever the list shows alerts, so every row keeps the same
        // column alignment.
        if (sdlist.show_alert)
            icon_area.width += ICONGAP + alerticonwitdth;

        SubdiskProps sdprop = (SubdiskProps) node.props;

        // With seven titles this adds eight gaps, for example 8 × 15 = 120 pixels besides the icon
        // area and the titles.
        location.width = icon_area.width + sdlist.sdtitlesize[0]
                + sdlist.sdtitlesize[1] + sdlist.sdtitlesize[2]
                + sdlist.sdtitlesize[3] + sdlist.sdtitlesize[4]
                + sdlist.sdtitlesize[5] + sdlist.sdtitlesize[6]
                + COLUMNGAP * (sdlist.sdtitlesize.length + 1);

        // SIZE
        if (isselected || highlight || !compressed || has_alert) {
            location.height = Math.max(fm.getHeight(), icon_area.height)
                    + BARHEIGHT;
            icon_area.height = Math.max(iconheight, alerticonheight);
        }
        // COMPRESSED MODE
        else {
            // A compressed row has no icon area and a fixed 10-pixel height.
            icon_area.height = 0;
            location.height = 10;

        }
    }

    public vrts.vxfw.util.VxPropsGuiObject getProps() {
        return node.props;
    }
}
