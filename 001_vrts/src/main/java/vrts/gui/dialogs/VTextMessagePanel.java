package vrts.gui.dialogs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextComponent;

import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VImageIcon;
import vrts.gui.widgets.VTextArea;
import vrts.util.Bug;
import vrts.util.StringUtil;

 /**
 * A VTextMessagePanel is a panel that displays text messages in a non-editable
 * VTextArea.
 * If the text is larger than the supplied size, scrollbars are provided by
 * the VTextArea.
 * The panel uses a static variable from VUserPreferences for the size of the
 * TextArea.
 * It also displays an icon.
 *
 * @see VTextArea
 */

class VTextMessagePanel extends Panel {

     /**
     * The icon to be displayed.
     */
   VImageIcon icon;

    /**
    * Constructs an VTextMessagePanel with the specified message.
    * @param message text message string.
    */    
    
    public VTextMessagePanel(String message) {
        int rows;

        // This vup is separate from VTextMessageDialog.vup and is also fetched only once per
        // class.
        if (vup == null) {
           vup = VUserPreference.getVUserPreference();
        }
        // width is the text area's column count, and height is the most rows shown before the text
        // scrolls.
        Dimension size = vup.getDimensionPreference("exceptionErrorTextSize");
        int numMsgLines = StringUtil.numLines(message);
        // With a height of 10, a 3-line message gets 3 rows and a 12-line message gets 10. A
        // message counted as 0 lines also gets 10.
        if (numMsgLines < size.height && numMsgLines !=0) {
            rows = numMsgLines;
        }
        else {
            rows = size.height;
        }
        TextComponent text_def;
        //create scrollbars only if the scrollbar preference is set to true
        if (vup.getBooleanPreference("exceptionErrorScrollbars")) {
           text_def = new VTextArea(message, rows, size.width, VTextArea.SCROLLBARS_BOTH);
        }
        else {
           text_def = new VTextArea(message, rows, size.width, VTextArea.SCROLLBARS_NONE);
        }
        text_def.setEditable(false);
        add("Center", text_def);
    }


    private static VUserPreference vup = null; 
   
    /**
     * Creates a new panel with the supplied text decorated with the supplied 
     * icon.
     */
   
    public VTextMessagePanel(String message, Image image) {
	// The panel is the image observer, so imageUpdate receives later load events for this image.
	int width = image.getWidth(this);
	int height = image.getHeight(this);
	setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();
        TextComponent text_def;
        int rows;
      
        // text field
         if (vup == null) {
             vup = VUserPreference.getVUserPreference();
         }
         Dimension size = vup.getDimensionPreference("exceptionErrorTextSize");
         int numMsgLines = StringUtil.numLines(message);
         // With the icon the count is lines + 2. With a height of 10, 3 lines give 5 rows and 9
         // lines give 11, one more than the preference.
         if (numMsgLines < size.height && numMsgLines !=0) {
             //give a little more room for text to avoid scrollbar at the bottom
             //if the vertical scrollbar is created
             rows = numMsgLines + 2;
         }
         else {
             rows = size.height;
         }
        //create scrollbars only if the scrollbar preference is set to true
        if (vup.getBooleanPreference("exceptionErrorScrollbars")) {
            text_def = new VTextArea(message, rows, size.width, VTextArea.SCROLLBARS_BOTH);
        }
        else {
            text_def = new VTextArea(message, rows, size.width, VTextArea.SCROLLBARS_NONE);
        }
        text_def.setEditable(false);

	// text icon
	c.gridx = 0;
	// The icon sits in column 0 at its natural size and never stretches.
	c.gridy = 0;
	c.anchor = GridBagConstraints.WEST;
        c.weightx = 0.0;
        c.weighty = 0.0;
    	c.fill = GridBagConstraints.NONE;
	if( image != null ) {
            icon = new VImageIcon(image,width,height, this);
            add(icon,c);
        }

	// text message
        c.gridx = 1;
        // The text takes column 1 and all extra space in both directions, 5 pixels below the top
        // and 8 from the icon.
        c.weightx = 1.0;
        c.weighty = 1.0;
	c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(5,8,0,0);
	add (text_def, c);
    }

    // OVERRIDES default insets :
    
    /**
     * Overrides the getInsets method to provide top insets for spacing of different parts of the panel.
     */
    
    public Insets getInsets() {
        Insets ins = (Insets) VGuiGlobals.dialogInsets.clone();
        ins.top = 18;
        return ins;
    }

    /**
     * Overrides the imageUpdate method to update the icon once the image is loaded.
     */
    
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        // ALLBITS means the image is complete, so the icon is redrawn with the full image.
        if ((infoflags & ALLBITS) != 0) {
            if (icon != null) {
                icon.setImage(img);
                icon.repaint();
            }
            repaint();    
        }
        if ((infoflags & ERROR) != 0) {
            Bug.test("**** Failed in loading image(VTextMessageDialog) "+ img + " ****");
        }
        //stop updates once the image is complete or has failed
        if ((infoflags & (ALLBITS | ERROR)) != 0) {
            return false;
        }
        return true;
    }

}
