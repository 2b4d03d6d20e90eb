/*
 * A text field that filters key presses so that only characters forming a decimal number are
 * typed. The constructors that take text parse it with Double.valueOf and throw
 * NumberFormatException if it is not a number. keyPressed passes Enter on to the superclass
 * handler and then consumes it. It also consumes any other key that isValidKey rejects or
 * isEnglishCharacter matches.
 */
package vrts.gui.widgets;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import vrts.util.StringUtil;

/**
 *  Number format textfield accepting a float value.
 */
public class VFloatTextField extends VTextField implements KeyListener{

    private static final int BACKSPACE = 65288;
    private static final int DELETE = 65535;

    public VFloatTextField(){
        super();
        addKeyListener(this);
    }

    public VFloatTextField(int width){
        super(width);
        addKeyListener(this);
    }

    // the initial text must be a number
    public VFloatTextField(String text) throws NumberFormatException {
        super(text);
        // The parsed value is discarded; the call only validates the text, and null text skips the
        // check.
        if(text != null)
            Double.valueOf(text);
        addKeyListener(this);
    }
    // the initial text must be a number
    public VFloatTextField(String text, int width)
                                           throws NumberFormatException {
        super(text, width);
        if(text != null)
            Double.valueOf(text);
        addKeyListener(this);
    }

    public void keyPressed(KeyEvent event) {
        int keyCode = event.getKeyCode();
        char keyChar = event.getKeyChar();

        if(keyCode == KeyEvent.VK_ENTER) {
            super.keyPressed(event);
            event.consume();
            return;
        }

        // Consuming the press keeps the character out of the field.
        if(!isValidKey(keyChar) || isEnglishCharacter(keyChar))
            event.consume();
    }
    public void keyReleased(KeyEvent event) {}
    public void keyTyped(KeyEvent event) {}


    /**
     * Digits, backspace and delete are always accepted, while space and tab are always rejected.
     */
    protected boolean isValidKey(int numericKey){
        if(numericKey == BACKSPACE) return true;
        if(numericKey == DELETE) return true;
        if(numericKey == KeyEvent.VK_BACK_SPACE) return true;
        if(numericKey == KeyEvent.VK_DELETE) return true;

        if(numericKey >= KeyEvent.VK_0 && numericKey <= KeyEvent.VK_9)
            return true;

        if(numericKey == KeyEvent.VK_SPACE || numericKey == KeyEvent.VK_TAB)
            return false;

        // The check assumes the character is appended at the end of the text, whatever the caret
        // position.
        String newString = getText() + (char) numericKey;

        // A minus is accepted only into an empty field: "" + '-' gives "-" and passes, while "3" +
        // '-' gives "3-" and is rejected.
        if(numericKey == KeyEvent.VK_MINUS){
            if (newString.equals("-")) {
                return true;
            } else {
                return false;
            }
        }

        // A period passes only if it would be the first one: "15" becomes "15." with one
        // occurrence and is accepted, while "1.5" becomes "1.5." with two and is rejected.
        if(numericKey == KeyEvent.VK_PERIOD){
            int occurs = StringUtil.countCharactersInString(newString,
                                                           numericKey);
           if (occurs > 1) {
               return false;
            } else {
               return true;
            }
        }

        // Every character not handled above is rejected.
        return false;
    }
}
