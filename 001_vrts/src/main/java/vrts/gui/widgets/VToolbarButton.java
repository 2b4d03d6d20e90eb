package vrts.gui.widgets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.FilteredImageSource;

import vrts.gui.image.VDarkenImageFilter;
import vrts.gui.image.VDissolveFilter;
import vrts.gui.util.VButtonIconLabel;
import vrts.gui.util.VCleanup;
import vrts.gui.util.VComponent;
import vrts.gui.util.VUserPreference;
import vrts.util.Bug;

/**
 A base class for buttons placed in a toolbar. A VToolbarButton can 
 have a label and/or image associated with it. Either or both can be null.
 How the button appears depends upon the display style from VUserPreference.
 
 WHAT TO DO IF
 <ul>
 <li> Creating a button and don't care if it updates its color if the user changes a preference. <br>
      <li> Call setUpdateColor(false) before adding it to the toolbar. <br>
 <li> Creating a button and don't care if it updates its font if the user changes a preference. <br>
      <li> Call setUpdateFont(false) before adding it to the toolbar.  <br>
 </ul>

<p><b>Table of displays properties of toolbar buttons based on <CODE>VButtonIconLabel</code></b>
<TR>
  <TABLE BORDER-1>
  <TR>
 <TD><BLOCKQUOTE>ICON_ONLY</BLOCKQUOTE></TH>
 <TD><BLOCKQUOTE>Label part of the button is hidden <br>(setText(null))</BLOCKQUOTE></TD> 
 </TR>
<TR>
  <TABLE BORDER-1>
  <TR>
 <TD><BLOCKQUOTE>LABEL_ONLY</BLOCKQUOTE></TH>
 <TD><BLOCKQUOTE>Icon part of the button is hidden (setIcon(null))</BLOCKQUOTE></TD> 
 </TR>
 <TR>
  <TABLE BORDER-1>
  <TR>
 <TD><BLOCKQUOTE>LABEL_BOTTOM</BLOCKQUOTE></TH>
 <TD><BLOCKQUOTE>setHorizontalTextPosition(com.sun.java.swing.SwingConstants.CENTER), setVerticalTextPosition(com.sun.java.swing.SwingConstants.BOTTOM)</BLOCKQUOTE></TD> 
 </TR>
 <TR>
  <TABLE BORDER-1>
  <TR>
 <TD><BLOCKQUOTE>LABEL_RIGHT</BLOCKQUOTE></TH>
 <TD><BLOCKQUOTE>setHorizontalTextPosition(com.sun.java.swing.SwingConstants.RIGHT), setVerticalTextPosition(com.sun.java.swing.SwingConstants.CENTER)</BLOCKQUOTE></TD> 
 </TR><TR>
  <TABLE BORDER-1>
  <TR>
 <TD><BLOCKQUOTE>LABEL_LEFT</BLOCKQUOTE></TH>
 <TD><BLOCKQUOTE>setHorizontalTextPosition(com.sun.java.swing.SwingConstants.LEFT), setVerticalTextPosition(com.sun.java.swing.SwingConstants.CENTER)</BLOCKQUOTE></TD> 
 </TR>
 <TR>
  <TABLE BORDER-1>
  <TR>
 <TD><BLOCKQUOTE>LABEL_TOP</BLOCKQUOTE></TH>
 <TD><BLOCKQUOTE>setHorizontalTextPosition(com.sun.java.swing.SwingConstants.CENTER), setVerticalTextPosition(com.sun.java.swing.SwingConstants.TOP)</BLOCKQUOTE></TD> 
 </TR>
</TR>
</TABLE></b></p>

@see vrts.gui.widgets.VToolbar
*/
public class VToolbarButton extends JButton
	implements VComponent, VCleanup {

	/**
	 * Icon associated with this tool bar button
	 */
	private Icon icon;
	/**
	 * Label associated with this tool bar
	 */
	private String text;
	/**
	 * Image associated with the button
	 */
	private Image image;
	
	/**
	 * Toolbar associated with this button
	 */
	private VToolbar toolbar;
	
	/**
	  	Use for toolTipTextHandling
	*/
	private ToolTipManager toolTipManager;
	/**
	 * Percentage to darken image when button is pressed
	 */
	protected static int DARKEN_PERCENT = 40;
	/**
	 * Grey level the for disabling button
	 */
	protected static int DISSOLVE_PERCENT = 150;
	
	/**
	 * Designates how much to darken toolbar icon when pressed
	 */
	private static VDarkenImageFilter dif = new VDarkenImageFilter(DARKEN_PERCENT);
	/**
	 * Greyscale for disabling button
	 */
	private static VDissolveFilter bif = new VDissolveFilter(DISSOLVE_PERCENT);
	/**
	 * Button information preference
	 */
	protected static VUserPreference vup = null;
	
   /**
	*Blank label
	*/
	private String label = new String("");		
	
	/**
	 * Variable that contains background color
	 */
	private Color background;
	
	/**
	 * Flag to update the font of the button based on the user's preferences
	 */
	protected boolean updateFont = true;
	
	/**
	 * Flag to update the color of the button based on the user's preferences
	 */
	protected boolean updateColor = true;


	/**
		Creates a button with neither label nor image.
	
		@param tb holds the info for this button
	*/
	public VToolbarButton(VToolbar tb) {
		// No label and no image are set. text stays null, so the label modes show no text.
		super();
		if (vup== null) vup = VUserPreference.getVUserPreference();		
		toolbar = tb;
		buildButton("base constructor");
	}

	/**
		Creates a button with a text label

		@param tb holds info of toolbar
		@param textLabel string to label this toolbar button
	*/
	public VToolbarButton(VToolbar tb, String textLabel) {
		super(textLabel);
		if (vup== null) vup = VUserPreference.getVUserPreference();
		toolbar = tb;
		// text is stored before buildButton because setDisplayMode restores the label from this
		// field, not from the button.
		text = textLabel;
		buildButton(textLabel);
	}

	/**
		Construct a button with an image
		@param tb info about this toolbar 
		@param i icon for the button
	*/
	public VToolbarButton(VToolbar tb,  Image i) {
		super();
		if (vup== null) vup = VUserPreference.getVUserPreference();
		toolbar = tb;
		image = i;
		buildButton("base constructor 2");
	}

	/**
		Components work on the Java 1.1 event model. As opposed to Java 1.0 
		listeners need to be added to catch events such as mouse up, down, 
		exit, enter.

		@param tb info about this toolbar
		@param textLabel string to place in button
		@param i image to place in button
	*/
	public VToolbarButton(VToolbar tb, String textLabel, Image i) {
		super(textLabel);
		if (vup== null) vup = VUserPreference.getVUserPreference();
		toolbar = tb;
		// image must be set before buildButton, because setIcons runs there only when image is not
		// null.
		image = i;
		text = textLabel;
		buildButton(textLabel);
	}


	/**
		Change color/font of item based on the user's preferences
		Add mouse listener to button
	*/	
	private void buildButton(String s) {
	  setName(s);
	  // Icons are built before setDisplayMode, which shows the icon field in every mode except
	  // LABEL_ONLY.
	  if (image != null) setIcons();
 	  setFont(vup.getFontPreference("toolbarFont"));  
	  background = vup.getColorPreference("background");
	  setBackground(background);
	  setDisplayMode( vup.getButtonIconLabelPreference("toolbarButtonDisplay" ));
	  // tool tips
	  toolTipManager = ToolTipManager.sharedInstance();
      // The ToolTipManager instance is shared by all Swing components, so this switch to
      // heavyweight popups applies everywhere, not just to this button.
      toolTipManager.setLightWeightPopupEnabled(false);
	  // A null toolbar adds no listener, and the button then sends no status bar messages.
	  addMouseListener( toolbar );

	}

	/**
		If a button has a standard icon then this will easily create a gray
		scale version (dissolved) and a grey scale on press down version (darkened)
	*/	
	private void setIcons() {
		// From one image this makes three icons: normal, pressed (darkened by dif) and disabled
		// (dissolved by bif). icon keeps the normal one so setDisplayMode can restore it.
		ImageIcon normal = new ImageIcon( image );
		ImageIcon animated;
		this.icon = normal;
		super.setIcon(normal);

		// dif and bif are static and built once from DARKEN_PERCENT (40) and DISSOLVE_PERCENT
		// (150) when the class loads. Changing those fields later does not change the filters.
		Image modimage = this.createImage(new FilteredImageSource(image.getSource(), dif));
		animated  = new ImageIcon(modimage);
		setPressedIcon( animated );

		// disabled state image
		Image modimage2 = this.createImage(new FilteredImageSource(image.getSource(), bif));
		animated = new ImageIcon( modimage2 );		
		setDisabledIcon( animated );
	}

	
	/**
		Set the label of a button
		@param newText string for this button's label
	*/
	public void setText( String newText ) {
		// The label is kept in text so that switching from ICON_ONLY back to a label mode can
		// restore it.
		text = newText;
		super.setText( newText );
    }


	/**
		Set the image of a button
		@param ic icon for this button to place
	*/
	public void setIcon( Icon ic ) {
		// The icon is kept in icon so that switching from LABEL_ONLY back to an icon mode can
		// restore it.
		this.icon = ic;
		super.setIcon( ic );
	}

	/**
		Set the image of a button. Create a normal, pressed 
		and disable version of that image.

		@param i image to place on the buttons icon
	*/
	public void setImages( Image i ) {
		image = i;
		setIcons();
	}
 
	/**
		Set the display mode of this button based on alignment and display ability.
		Each method is relative to the constants seen in VButtonIconLabel.

		@param vm display and alignment mode        
		@see vrts.gui.util.VButtonIconLabel
	*/
	public void setDisplayMode( VButtonIconLabel vm ) {		
		// The calls go to super so that hiding the label or icon leaves the saved text and icon
		// intact. A value matching no branch leaves the button unchanged.
		if( vm == VButtonIconLabel.ICON_ONLY ) {
			super.setText( null );
			super.setIcon( icon );
		}
		else if( vm == VButtonIconLabel.LABEL_ONLY ) {
			super.setIcon(null );
			super.setText( text );
		}
		else if( vm == VButtonIconLabel.LABEL_BOTTOM ) {
			super.setText( text );
			super.setIcon( icon );
			setHorizontalTextPosition(SwingConstants.CENTER);
			setVerticalTextPosition(SwingConstants.BOTTOM);			
		}
		else if( vm == VButtonIconLabel.LABEL_RIGHT ) {
			super.setText( text );
			super.setIcon( icon );
			setHorizontalTextPosition(SwingConstants.RIGHT);
			setVerticalTextPosition(SwingConstants.CENTER);
		}
		else if( vm == VButtonIconLabel.LABEL_LEFT ) {
			super.setText( text );
			super.setIcon( icon );
			setHorizontalTextPosition(SwingConstants.LEFT);
			setVerticalTextPosition(SwingConstants.CENTER);
		}
		else if( vm == VButtonIconLabel.LABEL_TOP ) {
			super.setText( text );
			super.setIcon( icon );
			setHorizontalTextPosition(SwingConstants.CENTER);
			setVerticalTextPosition(SwingConstants.TOP);			
		}
	}

	/**
	   setUpdateFont
	   @param t true if you want this button to update its font based on a user's preferences
	   		      else false
   */
   public void setUpdateFont(boolean t ) { updateFont = t; }	

   /**
	   setUpdateColor
	   @param t true if you want this button to update its color based on a user's preferences
	   		      else false
   */
   public void setUpdateColor(boolean t ) { updateColor = t; }	

	/************  Color, Font, Resources Specific changes  ****************/
	/**
		Change the color based on the user's displays preferences
		<ul>
		<li> background
		<li> foreground
		</ul>
	*/
	public void updateColor() {
          
	    // With updateColor off, the preference is ignored and the stored background value is
	    // applied instead.
	    if (updateColor ) {
	       setBackground(vup.getColorPreference("background"));
	       setForeground(vup.getColorPreference("foreground"));
	       updateUI();
	    }
	    else setBackground( background );
	
	}

	/**
		Change the font based on the user's displays preferences
		<ul>
		<li> toolbarFont
		</ul>
	*/
	public void updateFont() {
		// With updateFont off, the button keeps whatever font it has, including the toolbarFont
		// set at build time.
		if (!updateFont) return;
		setFont(vup.getFontPreference("toolbarFont"));
		updateUI();
	}

	/**
		Change the ruler based on the user's preferences
	*/
	public void updateUnits() {}


	/**
	  	Set the text shown in the information bar when the mouse is over this component
	  	@param tooltip String to display when mouse hovers over this button
	*/
	public void setToolTipText( String tooltip ) {
		// The text is stored only as the "ToolTipText" client property. VToolbar.mouseEntered
		// reads it back through getToolTipText for the status bar.
		putClientProperty( "ToolTipText", tooltip );
	}
	
	/**
	  	Get the tooltip text value. This value is stored as the client property
	  	<code>"ToolTipText"</code>.
	*/		
	public String getToolTipText() {
		return (String)getClientProperty("ToolTipText");
	}

	protected void finalize() {
           if (Bug.DEBUGFINALIZE) Bug.finalize("Finalize: "+this.getClass().getName());
	}
	
	public void cleanup() {
          if (Bug.DEBUGFINALIZE) Bug.finalize("VToolbarButton cleanup");	      
          // Only the reference is dropped here. The toolbar remains registered as this button's
          // mouse listener.
          toolbar = null;
	}	

}
