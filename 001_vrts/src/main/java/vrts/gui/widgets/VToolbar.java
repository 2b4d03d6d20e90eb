package vrts.gui.widgets;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JToolBar;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import vrts.gui.util.VAbstractAction;
import vrts.gui.util.VButtonIconLabel;
import vrts.gui.util.VCleanup;
import vrts.gui.util.VComponent;
import vrts.gui.util.VOrientation;
import vrts.gui.util.VUserPreference;
import vrts.util.Bug;

/**
   A serviceable base class for creating a toolbar. It keeps track
   of a toolbar's location in a form. For example, a toolbar keeps
   track of its orientation; North, South, ...
   For each button in the toolbar it is responsible for
   <ul>
      <li> Assigning the action to be performed to the button
      <li> Enabling/disabling a button based on an action
      <li> Updates the status message bar
      <li> Cleaning up its buttons and actions
   </ul>

*/
public class VToolbar extends JToolBar implements MouseListener, VComponent, VCleanup {

	/**
	 * Item preference manager
	 */
	protected final static VUserPreference vup = VUserPreference.getVUserPreference();
	
	/**
		Collection of vector of buttons this toolbar manages
	*/
	private Vector	buttons = new Vector();
	
	/**
		Collection of vector of actions this toolbar manages
	*/
	private Vector actions = new Vector();
	
	/**
	 * Status bar that shows the tooltips of this toolbar's buttons
	 */
	private VStatusBar statusbar;
	
	/**
   	 * Vertical margin
	 */
	private Insets vmargin = new Insets( 2, 2, 2, 5 );
	/**
	 * Horizontal margin
	 */
	private Insets hmargin = new Insets( 2, 2, 5, 2 );
	
	/**
	 * Placement of the toolbar
	 */
	private VOrientation orientation = VOrientation.TOP;

	/**
	   VForm the form in which this toolbar exists
	 */
	private VForm tbparent;


	/**
	 * Creates a toolbar instance with name name and position tbtop. Messages
	 * of the toolbar are shown in the statusbar tbstatus
	 *
	 * @param name Name of this toolbar
	 * @param tbtop Top position of this toolbar in which it is place on a form
	 * @param tbstatus Statusbar in which this toolbar is attached
	 * @exception java.lang.NumberFormatException Raised subclasses if info is incorrect
	 */
	public VToolbar( String name, VOrientation tbtop, VStatusBar tbstatus )
	throws NumberFormatException {
		super();
		
		setName(name);
		orientation = tbtop;
		statusbar = tbstatus;
		// orientation must be assigned before setAlignment and setMargin, because both read it
		// through isVertical.
		setAlignment();
		setFont(vup.getFontPreference("systemFont"));
		setBackground( vup.getColorPreference( "background") );
		setForeground(  vup.getColorPreference("foreground") );
		setMargin();

	}

	/**
	 * Returns a newly created VToolbarButton that has been added to this
	 * VToolbar. The label of the button is the <code>Action.Name</code>
	 * defined by the Action parameter <code>ac</code>. The added
	 * button has the following commands attached to it:
	 * <ul>
	 * <li> <b>ActionListener</b>.<code>actionPerformed()</code>  - Ocurrs when the button is selected.
	 * <li> <b>PropertyChangeListener</b>.<code>propertyChange()</code>  - Ocurrs when the button's properties change
	 * </ul>
     * @param ac The action associated with tbutton
	 * @return the new button, use the methods from the Button class
	 *         to manipulate it.
	 */
	public VToolbarButton addButton(Action ac) {
		// Label and image are read from the "Name" and "SMALL_IMAGE" keys, and their values must
		// be a String and an Image for these casts. A missing key gives null, and the button then
		// goes without that label or image.
		VToolbarButton vt = new VToolbarButton( this, (String)ac.getValue("Name"),
												(Image) ac.getValue("SMALL_IMAGE"));
		// buttons and actions grow together, so index i of one matches index i of the other.
		// cleanup casts every entry of actions to VAbstractAction, so only such actions should be
		// added.
		buttons.addElement( vt );
		actions.addElement( ac );
		vt.setDisplayMode(vup.getButtonIconLabelPreference("toolbarButtonDisplay") );
		vt.setToolTipText( (String) ac.getValue("ShortDescription"));
		vt.setEnabled( ac.isEnabled());
		vt.addActionListener( ac );
		add( vt );
		// The listener keeps the button in step with later property changes on the action, such as
		// enabling.
		ac.addPropertyChangeListener(this.createActionChangeListener(vt));
		return vt;

    }

	/**
	 * The listener that addButton gives an action: it enables and disables the button with the
	 * action. JToolBar's own gives none.
	 */
	protected PropertyChangeListener createActionChangeListener(final JButton b) {
		return new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if ("enabled".equals(e.getPropertyName()))
					b.setEnabled(((Boolean) e.getNewValue()).booleanValue());
			}
		};
	}

	/**
		Set the display mode of all the buttons in this toolbar
		@param vm Display mode as either icon only, label only, etc.
		@see vrts.gui.util.VButtonIconLabel
	*/
	public void setDisplayMode( VButtonIconLabel vm ) {
		// Only buttons created through addButton are affected. Components added to the toolbar
		// directly keep their mode.
		int size = buttons.size();
		for( int i = 0; i < size; i++ ) {
			((VToolbarButton)buttons.elementAt( i )).setDisplayMode( vm );
		}
	}


	/**
	 	Sets the margin between the buttons and the border
	*/
	public void setMargin() {
		// Insets are top, left, bottom, right. A vertical toolbar gets 5 on the right and a
		// horizontal one 5 at the bottom, with 2 everywhere else.
		if( isVertical()) setMargin( vmargin );
		else setMargin( hmargin );
	}


	/**
	   Set the parent of this toolbar
	 */
	public void setParent( VForm vf ) {
	  tbparent = vf;
	}

	/**
		Set the toolbar's orientation on a form

		@param top Position on a form such as NORTH, SOUTH,
	*/
	public void setVOrientation(VOrientation top) {
		// This only stores the orientation; layout and margin stay unchanged.
		// setAlignment(VOrientation) also rebuilds the layout.
		orientation = top;
	}


	/**
		Get the toolbar's orientation on a form

		@return the placement of the toolbar
		@see java.awt.BorderLayout
		@see #setVOrientation
	*/
	public VOrientation getVOrientation() {
		return orientation;
	}


	/**
		Set the toolbar's orientation on a form to top and
		set the alignment of this toolbar

		@param top Position on a form such as NORTH, SOUTH,
	*/
	public void setAlignment( VOrientation top ) {
		orientation = top;
		setAlignment();
	}


	/**
		Set the alignment of this toolbar
	*/
	public void setAlignment() {
		if( isVertical() ) {
			setLayout( new BoxLayout(this, BoxLayout.Y_AXIS));
		}
		else {
			setLayout( new BoxLayout(this, BoxLayout.X_AXIS));
		}
		validate();
	}

	/**
	 	Sets all the sizes of all the buttons to the same size
	 	@return the maximum dimension of a button inside this toolbar
	*/
	public Dimension setButtonSizes() {
		// Every managed button gets the largest width and the largest height found, even when they
		// come from different buttons. For example, 40x20 and 30x28 give 40x28 for both. With no
		// buttons the result is 0x0.
		int size = buttons.size();
		Dimension wd = new Dimension(0,0);
		Dimension tmp;
		for( int i = 0; i < size; i++ ) {
			tmp = ((VToolbarButton)buttons.elementAt( i )).getPreferredSize();
			if( tmp.width > wd.width ) wd.width = tmp.width;
			if( tmp.height > wd.height )  wd.height = tmp.height;
		}
		VToolbarButton vt;
		for( int i = 0; i < size; i++ ) {
			vt = ((VToolbarButton)buttons.elementAt( i ));
			vt.setPreferredSize( wd );
			vt.setMinimumSize( wd );
			vt.setSize( getPreferredSize() );
		}
		updateUI(); // update this toolbar's ui
		return wd;
	}


	/**
		Returns a String which can be used to tell a border layout the
		placement of the toolbar

		@return a string for placement depending on the orientation of the orientation
		@see #getVOrientation
		@see java.awt.LayoutManager
	*/
	public String getOrientationLayoutPosition() {
		return orientationToBorderPosition( orientation );
	}


	private int convertOrientation(VOrientation top) {
		return -1;
	}


	/**
		Convert an orientation to a string that can be used to place the orientation
		in a border layout

		@return the string representation for placing this alignment in a layout manager,
		        that is either NORTH, SOUTH, EAST or WEST
		@see java.awt.BorderLayout
	*/
	private String orientationToBorderPosition( VOrientation top ) {
		// These strings equal the BorderLayout constants. Each side has two VOrientation names.
		// VERTICAL, any other value and null fall through to "North".
		if( top == VOrientation.BOTTOM || top == VOrientation.SOUTH )
			return "South";
        else if( top == VOrientation.RIGHT || top == VOrientation.EAST )
			return "East";
		else if( top == VOrientation.TOP || top == VOrientation.NORTH )
			return "North";
		else if( top == VOrientation.LEFT || top == VOrientation.WEST )
			return "West";
		return "North";
	}

	private VOrientation convertJOrient( int top) {
		return VOrientation.TOP;
    }



	/**
		Returns true if this alignment is orientationed vertically false if horizontally

		@return true if it is a vertical alignment else false
		@see #setAlignment
	*/
	public boolean isVertical() {
		// Only these five values count as vertical. TOP, BOTTOM, NORTH, SOUTH, any other value and
		// null lay out horizontally.
		if( orientation == VOrientation.VERTICAL ||
			orientation == VOrientation.RIGHT ||
			orientation == VOrientation.LEFT ||
			orientation == VOrientation.EAST ||
			orientation == VOrientation.WEST ) return true;
		return false;
	}



	/**
		Returns true if this is a horizontal alignment orientation

		@return true if it is a horizontal alignment else false
	*/
	public boolean isHorizontal() {
		if( isVertical() ) return false;
		else return true;
	}


	/************  Color, Font, Resources Specific changes  ****************/

	/**
		Change the color based on the user's displays preferences
		<ul>
		<li> background
		<li> foreground
		</ul>
	*/
	public void updateColor() {
		setBackground( vup.getColorPreference("background"));
		setForeground( vup.getColorPreference("foreground") );
		updateUI();
	}

	/**
		Change the font based on the user's displays preferences
		<ul>
		<li> systemFont
		</ul>
	*/
	public void updateFont() {
		setFont(vup.getFontPreference("systemFont") );
		updateUI();
	}

	/**
		Change the ruler based on the user's preferences
	*/
	public void updateUnits() {}


	/*********** MouseListener Specific listeners ******************/

	/**
	  	MouseClicked event invoked when a button  is pushed<br>
		Unused
		@param	e	MouseEvent
	*/
	public void mouseClicked( MouseEvent e ) {}

	/**
	  	MouseEntered event invoked when when the mouse hovers over a component
	  	It will set the infobar if the source is a VToolbarButton

		@param	e	MouseEvent
	*/
	public void mouseEntered( MouseEvent e ) {
			// Buttons register this toolbar as their mouse listener in buildButton. The text comes
			// from the button's "ToolTipText" client property and may be null.
			Object o = e.getSource();
			if( !(o instanceof VToolbarButton)) return;
			String tooltip = ((VToolbarButton)o).getToolTipText();
			// This uses the status bar given to the constructor.
			statusbar.setInfoMessage( tooltip );
	}
	
	/**
	  	During mouseExit events the placement of the mouse is outside the
	  	component so we clear the message from the infobar
		@param	e	MouseEvent
	*/
	public void mouseExited( MouseEvent e ) {
	    // Only a VToolbarButton source clears the message, mirroring mouseEntered.
	    if( !(e.getSource() instanceof VToolbarButton)) return;
		statusbar.clearMessage();
	}

	/**
	  	MousePressed event. Unused
		@param	e	MouseEvent
	*/	
	public void mousePressed( MouseEvent e ) {}
 	/**
		MouseReleased event. Unused
		@param	e	MouseEvent
	*/
	public void mouseReleased( MouseEvent e ) {}

	/**
	 * Buttons are cleaned up and removed before the vectors are emptied. A second call finds both
	 * vectors empty and does nothing.
	 */
	public void cleanup() {
          if (Bug.DEBUGFINALIZE) Bug.finalize("VToolbar cleanup");
		
	  int size = buttons.size();
	  VToolbarButton vt;
	  for (int x=0; x < size; x++) {
	      vt = ((VToolbarButton)buttons.elementAt(x));
              vt.cleanup();
	      remove( vt );
		}
	  buttons.removeAllElements();
	  
	  size = actions.size();
	  for (int x=0; x < size; x++) {
               ((VAbstractAction)actions.elementAt(x)).cleanup();
		}
		actions.removeAllElements();
	}
}
