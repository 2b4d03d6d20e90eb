package vrts.gui.util;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Locale;
import java.util.ResourceBundle;

import vrts.gui.resource.VGuiListResourceBundle;

/**
 *
 * The VGuiGlobals class has the major global variables for 
 * maintenance.
 */
public class VGuiGlobals{
    /** default insets for dialog box */
    public static final Insets dialogInsets=new Insets( 15, 10, 20, 10);
    
    /**
     * Insets for property panels: 15 top and bottom, 10 left and right. That is 5 less at the
     * bottom than dialogInsets.
     */
    public static final Insets propsPanelInsets=new Insets(15,10,15,10);
    
    /** default emptyInsets */
    public static final Insets emptyInsets=new Insets( 0, 0, 0, 0);

    /** Default wait cursor for searching */
    public static final Cursor waitCursor=new Cursor(Cursor.WAIT_CURSOR);
    
    /** Default cursor */
    public static final Cursor defaultCursor=new Cursor(Cursor.DEFAULT_CURSOR);
    
    /** Cursor for an active link */
    public static final Cursor handCursor=new Cursor(Cursor.HAND_CURSOR);
    /**
     * A shared move cursor, created once like the other cursors here, so components reuse the same
     * object.
     */
    public static final Cursor moveCursor=new Cursor(Cursor.MOVE_CURSOR);
    



    /** Separator for user input fields, dialog boxes, etc...*/
    public static final String space=" ";
    /** OLD: Separator for input fields, dialog boxes, etc...*/
    public static final String pipe="|";
    /** Separator for user input fields, dialog boxes, etc...*/
    public static final String eol="\n";
    /** Separator for fields, dialog boxes, etc...*/
    public static final String slash="/";
    /** Separator for fields, dialog boxes, etc...*/
    public static final String colon=":";
    /** Separator for fields, dialog boxes, etc...*/
    public static final String comma=",";
    

    /** default size width of scrollbars when unavailable from AWT/Toolkit */
    public static final int defaultScrollbarWidth=15;
        

    /** default button margin width */
    public static final int defaultButtonMarginWidth=2;    
    /** default button margin height */
    public static final int defaultButtonMarginHeight=2;    
    
    /** default minimum font size */
    public static final int defaultMinimumFontSize=8;    
    /** default maximum font size */
    public static final int defaultMaximumFontSize=24;

    /** default size for vgrid panel.  */
    public static final Dimension defaultVGridPanelDimension=
	new Dimension(400,400);
    /** default dimension for large icons */
    public static final Dimension defaultLargeImageSize=
	new Dimension(36,36);

    /** default center divider position on exploring */
    public static final int defaultExplorerCenterDividerPosition=30;
    
    /** default display properties for toolbar */
    public static final VButtonIconLabel defaultToolbarButtonDisplay=VButtonIconLabel.LABEL_BOTTOM;

    /** default detailed size.  Example say "File Size page gives 30.222KB */
    public static final int defaultDetailedSizePrecision=3;
    /** default display size.  Example say 30.6KB. Default value 1*/
    public static final int defaultDisplaySizePrecision=1;

    /** by default the size units for user input are in Kilobytes */
    public static final byte defaultInputSizeUnit=5;
    /** by default the display units (strings, numbers, etc..) are in KB/Mb/G/T*/
    public static final byte defaultDisplaySizeUnit=0;



    
    // localized resource
    public static VGuiListResourceBundle guiLocalizedResource=
	(VGuiListResourceBundle)ResourceBundle.getBundle(
	    "vrts.gui.resource.VGuiLocalizedResource", 
	    Locale.getDefault());

    /**
     * Code that matches the literal "action_panel" must change along with this value.
     */
    public static final String JS_ACTION_PANEL="action_panel";
    
    }
