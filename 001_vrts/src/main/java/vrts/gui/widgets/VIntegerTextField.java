package vrts.gui.widgets;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * A VTextField that only accepts an integer number. No other characters
 * can be typed.
 */

public class VIntegerTextField extends VTextField implements KeyListener
{

  /**
   * Compared as characters in isValidKey, alongside the KeyEvent codes.
   */
  private static final int BACKSPACE = 65288;
  private static final int DELETE = 65535;

  /**
   * Creates a new VIntegerTextField.
   */
  public VIntegerTextField()
  {
    super();
    addKeyListener(this);
  }

  /**
   * Creates a new VIntegerTextField of the specified number of characters
   * wide.
   * @param columns number of characters wide the text field should be.
   * This is used to set the preferred size of the text field.
   */
  public VIntegerTextField(int columns)
  {
    super(columns);
    addKeyListener(this);
  }

  /**
   * Creates a new VIntegerTextField with the specified int value.
   * @param s the int value to be put in the text field initially.
   * @exception NumberFormatException if s is not a valid integer.
   * Valid integers can be positive or negative.
   */

  public VIntegerTextField(String s) throws NumberFormatException
  {
    super(s);
    // Parsed only so that NumberFormatException is thrown; the value is discarded. An empty string
    // is rejected here, unlike in the two-argument constructor.
    if (s != null)
      Integer.parseInt(s);
    addKeyListener(this);
  }

  /**
   * Creates a new VIntegerTextField with the specified int value.
   * @param s the int value to be put in the text field initially.
   * @param columns number of characters wide the text field should be.
   * @exception NumberFormatException if s is not a valid integer.
   * Valid integers can be positive or negative.
   */

  public VIntegerTextField(String s, int columns) throws NumberFormatException
  {
    super(s, columns);
    // Both null and "" leave an empty field.
    if (s != null && !s.equals(""))
      Integer.parseInt(s);
    addKeyListener(this);
  }

  /**
   * Intercept the keyPressed events to act on RETURN or only handle keys
   * associated with integers.
   * @param ke the KeyEvent.
   */
  public void keyPressed(KeyEvent ke)
  {
    int key_code = ke.getKeyCode();
    char key_char = ke.getKeyChar();

    // Enter goes to the superclass handler and is then consumed, so the checks below never see it.
    if (key_code == KeyEvent.VK_ENTER)
    {
      super.keyPressed(ke); // let the default handler get this
      ke.consume(); // don't get it ourselves
      return;
    }

    // Only valid keys go to the text field.
    if ((!isValidKey(key_char)) || (!isEnglishCharacter(key_char)))
      ke.consume();
  }

  public void keyReleased(KeyEvent ke)
  {}

  public void keyTyped(KeyEvent ke)
  {
    // The character comes in the key-typed event (its key code is VK_UNDEFINED, never Enter):
    // the filter of keyPressed consumes it here too.
    keyPressed(ke);
  }

  /**
   * A "Key" is a key from a KeyEvent that we wish to type into the
   * text field.
   * 
   * Return true if the character is valid and can be added to the text field.
   * 
   * @param key_char character from the key
   */
  protected boolean isValidKey(int key_char)
  {

    // Control characters pass unchecked.
    if (key_char < 32)
      return true;

    if ((key_char == BACKSPACE) || (key_char == DELETE)
      || (key_char == KeyEvent.VK_BACK_SPACE)
      || (key_char == KeyEvent.VK_DELETE))
      return true;

    // The key is tested as if appended to the end, whatever the caret position. Example: "12" plus
    // '3' gives "123", which parses; "12" plus 'a' does not.
    String newstr = getText() + (char) key_char;

    if (newstr == null || newstr.equals("") || newstr.equals("-"))
      return true;

    try
    {
      Integer.parseInt(newstr);
      return true;
    }
    catch (NumberFormatException e)
    {
    };

    // Not a valid character
    return false;
  }
}
