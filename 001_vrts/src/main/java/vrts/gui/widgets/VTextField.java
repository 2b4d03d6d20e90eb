package vrts.gui.widgets;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VComponent;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUserPreference;
import vrts.util.Bug;

/**
 A variation of a TextField with extra functionality. The added functionality
 consists of:
 <li> Intelligent update of a user's preference: color, font, units
 <li> Update of parent content panel to notify form that this fields data changed

*/
public class VTextField extends TextField implements FocusListener, VComponent,
KeyListener, TextListener {
	
	// Initialize once (static) variables
	protected static VUserPreference vup = null;
   
    /**
	   Creates a VTextField with no text.
	*/
	public VTextField() {
		super();
		buildVTextField();
	}

	/**
	   Constructs a VTextField with of a number of columns.
	*/
	public VTextField(int columns) {
		super(columns);
		buildVTextField();
	}

    /**
	   Constructs a VTextField with a given text that can be modified.
	*/
	public VTextField(String text) {
		super(text);
		buildVTextField();
	}


	/**
	   Constructs a VTextField with a given text that can be modified of
	   a number of columns
	*/
	public VTextField(String text, int columns) {
		super(text, columns);
		buildVTextField();
	}

	/**
	   Initialize the VTextField and listeners for keys
	 */
	private void buildVTextField() {
	  // Get the user's preferences
	  if (vup == null) vup = VUserPreference.getVUserPreference();  
	  setName("default build"); 
      setBackground( Color.white ); 
	  // Colours and font come from the preference object shared by every field. The background
	  // starts white because a new TextField is editable, matching the rule in setEditable.
	  setForeground( vup.getColorPreference("foreground"));
	  setFont( vup.getFontPreference("userFont"));	
      // The field is its own focus and key listener. finalize removes both registrations.
      addFocusListener( this );
	  addKeyListener( this );
      validate(); 
    }

	/**
		Set a VTextField's property to be either editable or not. This overrides the
		java.awt.TextField method. An editable text field has a background
		color of white else it is the user's preference panel's background

		@param	editable true if the field is editable false if not preventing the user from entering data.
	*/
	public void setEditable( boolean editable ) {
		// Editable fields are white and read-only fields use the "background" preference.
		// updateColor applies the same rule, so the two must change together.
		if( editable ) setBackground( Color.white );
		else setBackground( vup.getColorPreference("background") );
		super.setEditable( editable);
	}
    
	/**
		Override java.awt.TextField's method to notify component of an event.
		Currently here as a place holder to be overriden
	*/
	public void processEvent( AWTEvent e ) {
	  // Every event, focus or not, goes to TextField's normal dispatch, so registered listeners
	  // still receive it.
	  if (e instanceof FocusEvent) super.processEvent( e );	
	  else super.processEvent( e );
	}

      
	/**
		Method which determines if a character is an english character

		@param	c	English character or not
		@return	boolean True if the character is english else false
	*/
	protected boolean isEnglishCharacter( char c ) {
		// A character is rejected only when it is above 127 and also a Java identifier part, as
		// with 'é' (233). Anything at or below 127 always passes, and so does a character above
		// 127 that is not an identifier part.
		if (( Character.isJavaIdentifierPart( c )) && (c>127)) return false;
		else return true;
	}

	/************ TextListener Implementation   ***********/
	/**
		Flag to know if this was called for first time
	 */
	boolean firsttime = true;
	/**
		The action that ocurrs when a text component's value changes.
		The first change is ignored; later ones notify a parent content panel.

		@param	t	TextEvent
	*/
	public void textValueChanged( TextEvent t ) {
		// The flag is per instance. Only the first text change of each field is skipped; every
		// later change notifies the form.
		if( firsttime ) {
			firsttime = false;
			return;
		}
		else {
			// Only the direct parent is checked. A field nested in another container under the
			// VContentPanel notifies nothing.
			Container p = getParent();
			if (p instanceof VContentPanel) {
				((VContentPanel)p).setChangedNotify();	
			}
		}

	}


	/************ FocusListener Implemenation  *******/
	/**
		Action when this component obtains focus. If "gainFocusSelectAll"
		is set to true then when focus is gained the text of the
		component will be selected

		@param	e	FocusEvent
	*/
	public void focusGained(FocusEvent e) {
		// The preference is read on every focus event, so a change to it takes effect at the next
		// focus without rebuilding the field.
		if( vup.getBooleanPreference( "gainFocusSelectAll" ) && isEditable() ) {
			selectAll();
		}
	}

	/**
		Action when this component loses focus. If "gainFocusSelectAll"
		is set to true then when focus is lost the text of the component
		will be unselected

		@param	e	FocusEvent
	*/

	public void focusLost(FocusEvent e) {
		if( vup.getBooleanPreference( "gainFocusSelectAll" ) && isEditable() ) {
			// select(0,0) collapses the selection to the start of the text.
			select(0,0);
		}
	}
	
	/******************************** KeyListener Implementation  *************************/
	
	/**
		Implmentation of KeyListener interface. Unused
	*/	
	public void keyTyped( KeyEvent e ) {}
	/**
		Implmentation of KeyListener interface. Unused
	*/	
	public void keyReleased( KeyEvent e ) {}
	
	/**
		Implmentation of KeyListener interface.
		<ul>
		<li> Enter activates the default of the parent dialog, if any
		<li> valid character a,b,c....z,1,2,3....0 without control or action keys
		<li> less than 127 meaning english

		@param	e	KeyEvent
	*/	
	public void keyPressed( KeyEvent e ) {
		// Enter is not consumed, so the field still handles it after the dialog default runs. With
		// no VDialog ancestor, Enter only reaches the field.
		if( e.getKeyCode() == KeyEvent.VK_ENTER) {	
			VDialog vd = VGuiUtil.getVDialogParent( this );			
			if (Bug.DEBUGTEST) Bug.test("TEXTFIELD ENTER:: "+vd);
			if (vd != null) vd.activateDefault();		
		}
		else if( ! isEnglishCharacter(e.getKeyChar())) e.consume();
	}
		
	/********** Color, Font, Resources Specific changes  *****/
	/**
		Change the color based on the user's displays preferences
		<ul>
		<li> background
		<li> foreground
		</ul>
	*/
	public void updateColor() {	
		Color bg = vup.getColorPreference("background");
		if( isEditable() )  setBackground( Color.white );
		else  setBackground( bg);
		setForeground( vup.getColorPreference( "foreground"));
		validate();
	}
	
	/**
		Change the font based on the user's displays preferences
		<ul>
		<li> systemFont
		<li> userFont
		</ul>
	*/
	public void updateFont() {
		// The font follows editability only here. setEditable switches the background but leaves
		// the font as it was.
		if( isEditable() ) setFont( vup.getFontPreference("userFont") );
		else setFont( vup.getFontPreference("systemFont") );
		validate();
	}

	/**
		Change the ruler based on the user's preferences
	*/
	public void updateUnits() {}
	/**
	 * Called by the garbage collector on an object when garbage collection
	 * determines that there are no more references to the object. 
	 * Removes the focus and key listeners this field registered on itself.
	 */
        protected void finalize() {
           if (Bug.DEBUGFINALIZE) Bug.finalize("Finalize: "+this.getClass().getName()+"["+this.getName()+"]");
           removeFocusListener( this );
           removeKeyListener( this );
	  }	

}
