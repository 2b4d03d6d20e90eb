/*
 * Draws one plex as a box on the dex canvas, labelled with lines taken from the node's PlexProps.
 * The constructor classifies the plex by its numeric type and sizes the icon area. calcSize
 * rebuilds the label lines, either full or just the name, before the base class measures them.
 * paint then adds an inner frame for log plexes.
 */
package vrts.vm.dex;

import java.awt.Canvas;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.MessageFormat;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VNumUtil;
import vrts.remote.vm.PlexProps;
import vrts.remote.vm.VxvmTreeNode;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.widgets.VxDexBox;

public class PlexDexItem extends VxDexBox {

    /**
     * Set only for plex types 4 and 5.
     */
    boolean striped_plex = false;

    /**
     * Set for plex type 2; it adds 2 pixels to the icon area and the box, and paint draws an inner
     * rectangle.
     */
    boolean log_plex = false;

    VxvmTreeNode node;

    public PlexDexItem(Canvas cnvs, VxClientSession s, VxvmTreeNode node,
            boolean compressed) {
        super(cnvs);
        this.session = s;
        this.node = node;
        setCompressed(compressed);
        myIconName = "plexClosed";
        myIconFileName = "plexClosed.gif";
        this.loadIcon(myIconName, myIconFileName);

        // EXTENDED INFO FOR NODE

        PlexProps plex = (PlexProps) node.props;
        if (plex.type == 4 || plex.type == 5)
            striped_plex = true;
        if (plex.type == 2) {
            log_plex = true;
        }

        int iconheight = iconTable.getIcon(myIconName).getHeight(cnvs);
        int alerticonheight = iconTable.getIcon(alertIconName).getHeight(cnvs);
        int iconwitdth = iconTable.getIcon(myIconName).getWidth(cnvs);
        int alerticonwitdth = iconTable.getIcon(alertIconName).getWidth(cnvs);

        icon_area.height = iconheight;
        // The alert icon is stacked under the plex icon with an ICONGAP between them, so both
        // heights count.
        if (has_alert)
            icon_area.height += ICONGAP + alerticonheight;
        icon_area.width = Math.max(iconwitdth, alerticonwitdth);
        // Grows the icon area and shifts its offset by 2 pixels, leaving room for the inner frame
        // that paint draws.
        if (log_plex) {
            icon_area.height += 2;
            icon_area.width += 2;
            icon_offset_x += 2;
            icon_offset_y += 2;
        }
    }

    public void calcSize(Canvas cnvs, FontMetrics fm) {
        resource = VxClient.resource;
        VGuiListResourceBundle rsrc = VxClient.resource;
        PlexProps plex = (PlexProps) node.props;
        // FULL MODE
        if (isselected || highlight || !compressed) {
            // Types 4 and 5 need a fourth line for the column count and stripe width.
            int tcnt;
            if (plex.type == 5 || plex.type == 4)
                tcnt = 4;
            else
                tcnt = 3;
            paintwords = new String[tcnt];

            if (plex.type == 5 || plex.type == 4) {
                String format = rsrc.getText("Col/Width: {0}x{1}");
                Object sl[] = { Integer.toString(plex.numcolumns),
                        Integer.toString(plex.stripeunitsize) };
                // For example, 3 columns with a stripe unit size of 128 gives "Col/Width: 3x128"
                // when the resource text is unchanged.
                paintwords[3] = MessageFormat.format(format, sl);
            }

            String type = plex.getType();
            // "Concatenated" is shortened to "Concat" before lookup, and other type names are
            // looked up unchanged; with identity translations the first line reads "Concat Plex".
            if (type.equals("Concatenated")) {
                paintwords[0] = rsrc.getText("Concat");
            } else {
                paintwords[0] = rsrc.getText(type);
            }
            paintwords[0] = paintwords[0] + " " + rsrc.getText("Plex");
            paintwords[1] = plex.name;
            paintwords[2] = rsrc.getText("Size: ");
            paintwords[2] += VNumUtil.sizeToGridDisplayUnits(plex.size,
                    VMGuiUtil.getDisplaySizeUnit(), VNumUtil.SHORT_DISPLAY,
                    VMGuiUtil.getDisplaySizePrecision());
        }
        // SHORT MODE
        else {

            paintwords = new String[1];
            paintwords[0] = plex.name;
        }
        // The base class sizes the box from paintwords, so the words must be set first; log plexes
        // then get the extra 2 pixels each way.
        super.calcSize(cnvs, fm);

        if (log_plex) {
            location.height += 2;
            location.width += 2;
        }
    }

    public void paint(Canvas cnvs, Graphics g) {
        super.paint(cnvs, g);
        if (log_plex) {
            g.setColor(vup.getColorPreference("foreground"));
            // The frame is inset 4 pixels on every side, hence the width and height minus 8.
            g.drawRect(this.location.x + 4, this.location.y + 4,
                    this.location.width - 8, this.location.height - 8);
        }

    }

    public VxPropsGuiObject getProps() {
        return node.props;
    }
}
