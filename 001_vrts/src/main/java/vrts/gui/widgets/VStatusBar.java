package vrts.gui.widgets;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.Vector;

import vrts.gui.util.VCleanup;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VIconTable;
import vrts.util.Bug;

/**
 * This class is a separate status bar below the main window
 * for displaying a message and any status items
 *
 */
public abstract class VStatusBar extends VPanel implements VCleanup {

    private Image warningImage;
    private Image infoImage;
    private Image blankImage;
    
    private  VIconTable iconTable = VIconTable.getVIconTable();

    private IconContainer ic;
    private VImageIcon msgType;
    private VTextField msgText;
    /**
     * setBlankImageName must be called before initStatusBar, because createIcons reads this name
     * only there.
     */
    private String blankImageName = "veritas20.gif";
    private GridBagConstraints bc = new GridBagConstraints();

    private Dimension cellSize;


    /**
     * set the image name that will be shown when no
     * image is to be displayed
     * @param imageName String file name of image to be used for this
     *                  purpose
     */
    public void setBlankImageName(String imageName) {
        blankImageName = imageName;
    }
    
    /**
     * customize the StatusBar. Use of this method is required
     * to use the StatusBar.
     * @param cellNames Vector of Strings each string is the
     *                  tool tip text of an icon cell
     * @param icon      image default to an image if an image
     *                  cannot be loaded
     * @param iconSize  Dimension of the icon image
     * @param cellImages Vector of Strings each String if a
     *                  file name of an image to be used for each icon
     */
    public void initStatusBar(Vector cellNames, Image icon,
	Dimension iconSize, Vector cellImages) {
	
	// set up my panel layout
	setLayout(new GridBagLayout());

	// make my images
	createIcons();
	    
	// my tool tip and msg type icon
	msgType = new VImageIcon(blankImage , iconSize.width, iconSize.height, this);
	// Column 0 holds the message type icon, column 1 the message text, column 2 the status icons.
	int ix = 0;
	bc.gridx = ix; bc.gridy = 0;
	bc.weightx = 0.0;bc.weighty = 0.0;
	bc.fill = bc.NONE; bc.anchor = bc.WEST;
	bc.insets = new Insets(0 , 4 , 0 , 3);
	add(msgType , bc);
	msgType.repaint();
	ix++;
	    
	// my message text
	//
	msgText = new VTextField(70);
	msgText.setEditable(false);
	// bc is reused for every cell, so fields not reset carry over; ipady 1 set here also applies
	// to the icon container.
	bc.insets = VGuiGlobals.emptyInsets; bc.gridx = ix;
	// weightx 1.0 makes the message text the only column that takes extra width.
	bc.weightx = 1.0;bc.ipady = 1;
	bc.fill = bc.HORIZONTAL; bc.anchor = bc.CENTER;
	add(msgText , bc);
	ix++;
	// Must come after msgType and msgText are created, since clearMessage uses both.
	clearMessage();

	// my container for the status icons
	//
	ic = new IconContainer(this , cellNames , iconSize,
		icon, cellImages);
	// The container is configured before it is added to the layout.
	ic.configureIconContainer();
	bc.gridx = ix;bc.weightx = 0.0;
	bc.fill = bc.VERTICAL;bc.anchor = bc.EAST;
	bc.insets = new Insets(1, 0, 0, 0);
	add(ic, bc);
	ix++;
    }

    /**
     * return the current state of the indicated cell
     * @param cell int of the cell whose state shall be
     *             returned
     * @return boolean True the cell is glowing (enabled)
     */
    public boolean getStatusCell(int cell) {
	// initStatusBar must run first; ic is null until then, and after cleanup.
	return(ic.getStatusCell(cell));
    }

    /**
     * turn on the indicated cell
     * @param cell int index of the cell to change
     * @param on boolean true to turn the cell on
     *                   false to turn the cell to black
     */
    public void setStatusCell(int cell, boolean on) {
	ic.setStatusCell(cell , on);
    }

    /**
     * set the message stripe to a given message
     * and type.
     * @param msg String the message displayed
     */
    public void setInfoMessage(String msg) {
	msgText.setText(msg);
	msgType.setImage(infoImage);
    }
    public void setWarningMessage(String msg) {
	msgText.setText(msg);
	msgType.setImage(warningImage);
    }

    /**
     * clear the message and type stripe
     */
    public void clearMessage() {
	msgText.setText("");
	msgType.setImage(blankImage);
    }

    private void createIcons() {
	blankImage = iconTable.getIcon(blankImageName , blankImageName);
	warningImage = iconTable.getIcon("warningStatus.gif", "warningStatus.gif");
	infoImage = iconTable.getIcon("infoStatus.gif", "infoStatus.gif");
    }

    
    /**
     * select the cell.
     * This method must be supplied by each program
     * that subclasses this class.
     * @param cell int of the cell in the icon panel to be
     *                 selected
     */
    public abstract void selectCell(int cell);

    /**
     * shows the loaded image in the message type icon.
     */
    @Override
    public boolean imageUpdate(Image image, int flags, int x, int y,
        int width, int height) {
        // Once the image is fully loaded it is shown in the message type icon; msgType is null
        // before initStatusBar and after cleanup.
        if ((flags & ALLBITS) != 0) {
	    if (msgType != null ) {
		msgType.setImage(image);
		msgType.repaint();
	    }
            repaint();
        }
	if ((flags & ERROR) != 0) {
	    Bug.test("**** Failed in loading "+
		     "image(VStatusArea) "+image + " ****");
	}
        // Return false when image loading is done or
        // an error occurred, otherwise return true to
        // continue receiving updates about the image
        return ( (flags & (ALLBITS|ERROR)) == 0 );
    }

    /**
     * After cleanup the message setters and status cell methods cannot be used, since msgText,
     * msgType and ic are null. The ic check lets cleanup run before initStatusBar.
     */
    public void cleanup() {
        if ( Bug.DEBUGFINALIZE ) {
	    Bug.finalize("\tCleanup: "+getClass().getName()+"[" +
		getName() + "]");
	}

	warningImage = null;
	msgType = null;
	msgText = null;
	iconTable = null;

	if ( ic != null ) {
	    ic.cleanup();
	    ic = null;
	}

    }
}
