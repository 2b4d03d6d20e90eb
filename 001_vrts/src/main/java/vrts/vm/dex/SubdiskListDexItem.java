/*
 * Lays out and paints a table-like box of subdisk rows gathered from a set of plexes, with a title
 * row of seven column headings above them. Callers run initialize to collect and sort the
 * subdisks, then calcsubdisksize to widen the columns and total the size, then position to stack
 * the rows. After that, paint draws the header from the column widths and icon width left by the
 * sizing pass. The sdtitlesize array is shared by these steps: the constructor seeds it with
 * heading widths, and sizing only ever grows it.
 */
package vrts.vm.dex;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.util.VNumUtil;
import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.VxvmTreeNode;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.widgets.VxDexBox;
import vrts.vxfw.widgets.VxDexItem;

public class SubdiskListDexItem extends VxDexBox {
    public Dimension sizesds = new Dimension();
    public Hashtable allSubdisks ;
    Vector gotplexes;
    Vector gotsubdisks;
    Canvas dw;
    boolean show_alert = false;
    /**
     * Widest row icon area, found in calcsubdisksize and used by paint to start the headings past
     * the icon column; it is never reset, so it can only grow.
     */
    int max_icon_area_width;
    public byte sdsortorder;
    public String TITLENAME;
    public String TITLEDISK;
    public String TITLEPLEX;
    public String TITLELENGTH;
    public String TITLEOFFSET;
    public String TITLECOLUMN;
    public String TITLESTART;
    /**
     * Column widths in pixels, by index: name, disk, plex, length, offset, column, start.
     */
    int sdtitlesize[] = new int[7];

    public SubdiskListDexItem(Canvas dw, VxClientSession session, VxvmTreeNode
        subdisk, boolean compressed){
        super(dw);
        this.session = session;
        this.dw = dw;
        sdsortorder = 5;
        this.setCompressed(compressed);

        allSubdisks = new Hashtable();

        gotsubdisks = new Vector();

        resource = VxClient.resource;

        TITLENAME = new StringBuffer(String.valueOf(resource.getText("Subdisk"))).
                append("  ").toString();
        TITLEDISK = new StringBuffer(String.valueOf(resource.getText("Disk"))).
                append("   ").toString();
        TITLEPLEX = new StringBuffer(String.valueOf(resource.getText("Plex"))).
                append("  ").toString();
        TITLELENGTH = new StringBuffer(String.valueOf(resource.getText("Length"))).
                append("  ").toString();
        TITLEOFFSET = new StringBuffer(String.valueOf(resource.getText("Offset"))).
                append("  ").toString();
        TITLECOLUMN = new StringBuffer(String.valueOf(resource.getText("Column"))).
                append("  ").toString();
        TITLESTART = new StringBuffer(String.valueOf(resource.getText("Start"))).
                append("  ").toString();

        // Each width starts as its heading's width in the canvas font, trailing spaces included,
        // so a column is never narrower than its title.
        FontMetrics ts = dw.getFontMetrics(dw.getFont());
        sdtitlesize[0] = ts.stringWidth(TITLENAME);
        sdtitlesize[1] = ts.stringWidth(TITLEDISK);
        sdtitlesize[2] = ts.stringWidth(TITLEPLEX);
        sdtitlesize[3] = ts.stringWidth(TITLELENGTH);
        sdtitlesize[4] = ts.stringWidth(TITLEOFFSET);
        sdtitlesize[5] = ts.stringWidth(TITLECOLUMN);
        sdtitlesize[6] = ts.stringWidth(TITLESTART);



        }
    /**
     * Rebuilds gotsubdisks as one flat list: plexes are walked in the order given, and each plex's
     * children are sorted on their own before being appended, so rows stay grouped by plex.
     */
    public void initialize(Canvas w, Vector plexes, DexVolumeTree volumeTree) {
        //get  subdisks  under plex or volume

        gotplexes = plexes;
        gotsubdisks.removeAllElements();
        for(int i=0; i< gotplexes.size(); i++){
            SortedSubdisks subdisks = new SortedSubdisks(w, this, sdsortorder);
            java.util.Enumeration searchDeep = volumeTree.getChildren((VxvmTreeNode)
                                                       gotplexes.elementAt(i));
            subdisks.addChildren(searchDeep);
            subdisks.sort();

            for(int k =0; k < subdisks.size(); k++){
                SubdiskDexItem sd = (SubdiskDexItem) subdisks.elementAt(k);
                gotsubdisks.addElement(sd);
            }
        }
    }

    public boolean descentend(){
        return true;
    }

    /**
     * Computes the box size from its rows and returns a new Dimension; position and paint read
     * sizesds.width, the column widths and max_icon_area_width set here, so this must run first.
     */
    public Dimension calcsubdisksize(Canvas w, FontMetrics fm){
        location.width = 0;
        location.height = 0;
        sizesds.width = 0;
        // A compressed box has no header row, so its height starts at zero. Otherwise it starts
        // with one text line for the titles plus the 2px gap used in position.
        if(compressed) {
            sizesds.height = 0;
        } else {
            sizesds.height = fm.getHeight() + 2;
        }

        for(int i=0; i< gotsubdisks.size(); i++){
            SubdiskDexItem sd = (SubdiskDexItem) gotsubdisks.elementAt(i);
            SubdiskProps vp = (SubdiskProps) sd.getProps();

            // Columns only widen here, since each value is compared against the current width and
            // never reset; index 5, the column heading, keeps its title width because no row value
            // is measured for it.
            sdtitlesize[0] = Math.max(sdtitlesize[0], fm.stringWidth(vp.name));
            sdtitlesize[1] = Math.max(sdtitlesize[1], fm.stringWidth(sd.disk_name));
            sdtitlesize[2] = Math.max(sdtitlesize[2], fm.stringWidth(sd.pl_name));
            sdtitlesize[3] = Math.max(sdtitlesize[3], fm.stringWidth(VNumUtil.
                sizeToGridDisplayUnits(vp.size,vup.getBytePreference("displaySizeUnit"),
                VNumUtil.SHORT_DISPLAY, vup.getIntPreference("displaySizePrecision"))));
            sdtitlesize[4] = Math.max(sdtitlesize[4], fm.stringWidth(VNumUtil.
                sizeToGridDisplayUnits(vp.pl_offset,vup.getBytePreference("displaySizeUnit"),
                VNumUtil.SHORT_DISPLAY, vup.getIntPreference("displaySizePrecision"))));
            sdtitlesize[6] = Math.max(sdtitlesize[6], fm.stringWidth(VNumUtil.
                sizeToGridDisplayUnits(vp.dm_offset,vup.getBytePreference("displaySizeUnit"),
                VNumUtil.SHORT_DISPLAY, vup.getIntPreference("displaySizePrecision"))));
        }

        // Height is the header line, if any, plus each row's height, and width is the widest row;
        // for example a 12px font gives a 14px header, and three 18px rows make 14 + 54 = 68.
        for(int i=0; i< gotsubdisks.size(); i++){
            SubdiskDexItem sd = (SubdiskDexItem) gotsubdisks.elementAt(i);

            sd.calcSize(w, fm);
            sizesds.height += sd.location.height;
            sizesds.width = Math.max(sizesds.width, sd.location.width);
            max_icon_area_width = Math.max(max_icon_area_width, sd.icon_area.width);
        }
        // The extra 8px leave the 4px inset on each side that position and paint use.
        location.width   = sizesds.width + 8;
        location.height  = sizesds.height ;
        return new Dimension(location.width, location.height );
    }

    //modified paint method for this DexItem
    public void paint(Canvas w, Graphics g){
        // A compressed box paints nothing of its own; only an uncompressed box with at least one
        // row gets a header.
        if(compressed) {
        } else {
            if (gotsubdisks.size() > 0) {
                FontMetrics fm = g.getFontMetrics();
                int y = location.y;
                int x = location.x + 4;

                g.setColor(vup.getColorPreference("foreground"));
                g.draw3DRect(x,y, location.width-8, fm.getHeight(), true);

                g.setColor(vup.getColorPreference("foreground"));
                y += fm.getAscent() +1;
                // Headings start past a 7px margin, the widest icon area and another 7px, and each
                // next heading moves by the previous column width plus 15px. With location.x 10
                // and an icon area of 16, the name heading sits at 14 + 30 = 44, and a 60px name
                // column puts the disk heading at 44 + 75 = 119.
                x +=  (7 + max_icon_area_width + 7);
                g.drawString(TITLENAME, x, y);
                x += sdtitlesize[0] + 15;
                g.drawString(TITLEDISK, x, y);
                x += sdtitlesize[1] + 15;
                g.drawString(TITLEPLEX, x, y);
                x += sdtitlesize[2] + 15;
                g.drawString(TITLELENGTH, x, y);
                x += sdtitlesize[3] + 15;
                g.drawString(TITLEOFFSET, x, y);
                x += sdtitlesize[4] + 15;
                g.drawString(TITLECOLUMN, x, y);
                x += sdtitlesize[5] + 15;
                g.drawString(TITLESTART, x, y);
                x += sdtitlesize[6] + 15;
            }
        }
    }


    public void position(int x, int y) {
        location.x = x;
        location.y = y;

        int h = location.y;
        if(!compressed) {
            FontMetrics fm = dw.getFontMetrics(dw.getFont());
            // Skips the header line plus 2px, the same amount calcsubdisksize added to the height,
            // measured here with the canvas font.
            h += fm.getHeight() + 2;
        }

        for(int i =0; i< gotsubdisks.size(); i++){
            VxDexItem sd = (SubdiskDexItem) gotsubdisks.elementAt(i);
            sd.position(x + 4, h);
            sd.location.width = sizesds.width;
            h += sd.location.height;
        }
    }
}
