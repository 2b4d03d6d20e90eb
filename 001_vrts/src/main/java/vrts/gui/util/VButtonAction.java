package vrts.gui.util;

import java.awt.event.ActionEvent;

/**
 * Implementors compare the action argument with the VAction constants by identity.
 */
public interface VButtonAction
{
  /**
   * This <i>buttonAction()</i> method comes into play whenever the button
   * is pressed. This method will be implemented by the class that uses the
   * button.
   * @param event ActionEvent
   * @param action VAction
   * @see     VAction
   */
  public void buttonAction(ActionEvent event, VAction action);
}
