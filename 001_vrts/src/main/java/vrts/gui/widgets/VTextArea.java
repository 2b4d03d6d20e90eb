/*
 * An AWT text area that presses the default button of its enclosing dialog when Enter is pressed,
 * and that sizes itself from its own text: the width of the widest line and the height of the
 * requested number of rows.
 */
package vrts.gui.widgets;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUserPreference;
import vrts.util.Bug;
import vrts.util.StringUtil;
import vrts.util.StringVector;

public class VTextArea extends TextArea implements KeyListener {

    protected static VUserPreference vup = null;
    private int text_width;
    private int text_height;

    public VTextArea() {
	super();
	buildVTextArea();
    }

    public VTextArea(String text) {
	super(text);
	buildVTextArea();
    }

    public VTextArea(int rows, int columns) {
	super(rows, columns);
	buildVTextArea();
    }

    public VTextArea(String text, int rows, int columns) {
	super(text, rows, columns);
	buildVTextArea();
    }

    public VTextArea(String text, int rows, int columns, int scrollbars) {
	super(text, rows, columns, scrollbars);
	buildVTextArea();
    }

    private void buildVTextArea()  {
	if (vup == null) {
	    vup = VUserPreference.getVUserPreference();
	}
	this.addKeyListener( this );
    }
    public void keyPressed(KeyEvent evt){
	int key=evt.getKeyCode();
	if (key==KeyEvent.VK_ENTER) {
           VDialog d = VGuiUtil.getVDialogParent(this);
	    Bug.test("TEXTAREA ENTER:: " + d);
	    // If the area is not inside a VDialog the parent is null and Enter does nothing beyond the
	    // Bug.test call.
	    if ( d != null ) {
		d.activateDefault();
	    }
	}
    }

    public void keyReleased(KeyEvent evt){
    }

    public void keyTyped(KeyEvent evt){
    }

    public Dimension getPreferredSize( int rows, int cols ) {

	Font f = this.getFont();

	// Get font sizing for this font and calculate the width of
	// the widest line and the height of the given rows
	if ( f == null )
	    return new Dimension(0,0);
	// A null font or null metrics gives an empty size rather than a failure.
	FontMetrics fm = getFontMetrics( f );
	StringVector sv = StringUtil.splitStringLines( this.getText() );

	if ( fm == null )
	    return new Dimension(0,0);

	int line_height = fm.getHeight();
	int ascent      = fm.getAscent();

	// E.g. 3 rows with a 15-pixel line height give 45, plus the 10-pixel margin 55; a widest line
	// of 120 pixels in an italic font whose 'M' is 12 pixels wide gives 120 + 24 + 10 = 154.
	text_height = rows  * line_height;
	text_width = 0;

	int w ;
	for ( int i = 0 ; i < sv.size() ; i ++ ) {
	    w = fm.stringWidth( sv.elementAt(i) );
	    if ( w > text_width )
		text_width = w;
	}
	// Make space for italics - get width of m uppercase and double it
	if ( f.isItalic() )
	    text_width += 2 *  fm.charWidth( 'M');
 	text_width += 10;
	text_height += 10;
	
	return new Dimension( text_width,  text_height );
    }

}
