/*
 * A text field that only lets the user type text that NumUtil.sizeToLong can parse as a size,
 * optionally ending in a t, g, m, k or s suffix. Each key event goes through keyPressed, which
 * builds the text the key would produce and rejects the key when that text fails to parse; valueOf
 * then converts the final text to a long.
 */
package vrts.gui.widgets;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import vrts.util.NumUtil;

public class VSizeTextField extends VTextField implements KeyListener {

    private boolean allow_minus = false;
    private boolean suffix_used = false;
    private boolean decimal_used = false;
    // added to track backspaces and removal of digits from the 
    // size text field
    private static final int BACKSPACE = 65288;
    private static final int DELETE = 65535;

    public VSizeTextField() {
	super();
	addKeyListener(this);
    }

    public VSizeTextField(int columns) {
	super(columns);
	addKeyListener(this);
    }

    /**
     * The parse result is discarded; the call only makes an unparsable initial text throw
     * NumberFormatException out of the constructor.
     */
    public VSizeTextField(String text) throws NumberFormatException {
	super(text);
	if (text != null && !text.equals("")) {
	    NumUtil.sizeToLong(text);
	}
	addKeyListener(this);
    }

    public VSizeTextField(String text,
			  int columns) throws NumberFormatException {
	super(text, columns);
	if (text != null && !text.equals("")) {
	    NumUtil.sizeToLong(text);
	}
	addKeyListener(this);
    }

    public void allowMinus(boolean allow_minus) {
	this.allow_minus=allow_minus;
    }

    /**
     * Example: "1.5" has a point but no suffix, so only "1" is parsed; "1.5g" is passed whole to
     * sizeToLong, and a lone "." gives 0.
     */
    public long valueOf() throws NumberFormatException {
	String text = getText();
	int len=text.length();
	suffix_used = false;
	if(len>0 &&
	   isSuffix(text.charAt(len-1))
	   ) { 
	    suffix_used = true ;
	}
	decimal_used= false;
	if (text.indexOf('.') > -1) {
	    decimal_used = true;
	    if (text.equals(".")){
		return 0L ;
	    }
	}
	if (decimal_used && !suffix_used) {	    
	    return(NumUtil.sizeToLong(text.substring(0,
						     text.indexOf('.'))));
	} else {
	    return(NumUtil.sizeToLong(text));
	}
    }

    public void keyPressed(KeyEvent evt){
	int key=evt.getKeyCode();
	char key_char = evt.getKeyChar() ;

	if (key==KeyEvent.VK_ENTER){
	    super.keyPressed(evt);
	    evt.consume();
	    return ;
	}  
	// only accept keys that keep the text a valid size
	if (!isValidKey(key_char) || !isEnglishCharacter(key_char)) {
	    // Consuming the event stops the field from inserting the character.
	    evt.consume();
	}
    }
    
    public void keyReleased(KeyEvent evt){
    }
    
    public void keyTyped(KeyEvent evt){
	// the character comes in the key-typed event (its key code is VK_UNDEFINED, never Enter):
	// the filter of keyPressed consumes it here too
	keyPressed(evt);
    }

    public boolean isSuffix(int ch) {
	if (ch=='t' || ch=='g' || ch=='m' || ch=='k' || ch=='s' ||
	    ch=='T' || ch=='G' || ch=='M' || ch=='K' || ch=='S'
	    ) {
	    return true ;
	} else {
	    return false ;
	}
    }

    protected boolean isValidKey(int integerKey) {
	String						key_string ;
	int                         is_delete_key = 0;
	// VK_BACK_SPACE is 8, below a space, so without this flag the control-key branch would accept
	// every deletion without checking what it leaves behind.
	if ( integerKey == BACKSPACE 
	     || integerKey == DELETE 
	     || integerKey == KeyEvent.VK_BACK_SPACE
	     || integerKey == KeyEvent.VK_DELETE ) 
	    is_delete_key = 1;
	// Do not allow space
	if ( integerKey == (int) ' ' ) {
	    return false;
	}
	if ( integerKey < (int) ' ' && is_delete_key == 0) { // Control key
	    return true;
	} else {
	    String text = getText();
	    String selection = getSelectedText();
	    Character c = new Character((char) integerKey);
		if( selection!= null && !selection.equals("")){
		int start = getSelectionEnd();
		int end = getSelectionStart();
		// After this swap "end" holds the smaller selection index and "start" the larger, so the
		// candidate text is the part before the selection, then the deletion or typed key, then
		// the part after it.
		if( start < end ){
		    int	tmp;
		    tmp = start;
		    start = end;
		    end = tmp;
		}
		key_string = text.substring( 0 , end );
		if (is_delete_key != 0) {
		    key_string = key_string + text.substring( start );
		    return !((key_string.length() == 1)
			     && isSuffix(key_string.charAt(0)));
		}
		key_string = key_string + c.toString();
		if ( text.length() > 1 ) 
		    key_string = key_string
			+ text.substring( start );
	    } else {
		int key_pos = getCaretPosition();
		// disallow deletion that leaves only a suffix character
		if (is_delete_key != 0)
		{
		    // The character before the caret is removed for either delete key; e.g. "5k" with the
		    // caret at 1 leaves "k", which is refused.
		    if (key_pos > 0)
		    {
			String temp_string = 
			    text.substring(0, key_pos - 1);
			key_string = temp_string+text.substring(key_pos);
			if ((key_string.length() == 1 ) 
			    && isSuffix(key_string.charAt(0)))
			    return false;
		    }
		    return true;
		}
		StringBuffer	key_buf
		    = new StringBuffer( text );
		// E.g. "10" with the caret at 2 and the key 'g' gives "10g", which is then checked by
		// sizeToLong.
		key_buf.insert( key_pos ,  (char) integerKey );
		key_string = key_buf.toString();
	    }
	    // a lone decimal point is accepted
	    if (key_string.equals(".")){
		return true;
	    }
	    try {
		NumUtil.sizeToLong( key_string );
	    } catch (Exception excp) {
		return false;
	    }
	    return true;
	}
    }
}
