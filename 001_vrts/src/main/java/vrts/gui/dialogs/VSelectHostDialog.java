package vrts.gui.dialogs;

import java.awt.Container;
import java.awt.TextField;
import java.awt.event.ActionEvent;

import vrts.gui.util.VAction;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VPanel;

/**
 * You can use the VSelectHostDialog class to select a host.
 * The VSelectHostDialog class presents a dialog with the caption
 * "Hostname." You can retrieve the user-supplied hostname using the
 * <code>answer</code> method.
 *
 */

public class VSelectHostDialog
extends VDialog
{
  // DATA MEMBERS:

  private TextField hostname;
  /**
   * This stays NO (0) until a button is pressed; getInput only tests for CANCEL, so answer()
   * before any button returns the field text.
   */
  private int done;
  private static final int  NO     =0;
  private static final int  OK     =1;
  private static final int CANCEL  =-1;
  private VActionPanel      action_panel = new VActionPanel(true, false, true, true, false);

  private String default_host;
  // PUBLIC METHODS:

  /**
   * Constructs a new VSelectHostDialog with the specified parent
   * VFrame, and dialog caption title. You can use the VSelectHostDialog
   * class to select a host.
   * The VSelectHostDialog class presents a dialog with the caption
   * "Hostname." You can retrieve the user-supplied hostname using the
   * <code>answer</code> method.
   */
  public VSelectHostDialog(VFrame frame, 
                           String title, 
                           String default_label,
                           String default_host)  {
    super(frame, title, true);

    this.default_host = default_host;
    action_panel.setCancelAction(this);
    action_panel.setOkAction(this);
    action_panel.setApplyAction(this);
    action_panel.setResetAction(this);
    // Pressing the default key (OK) goes through buttonAction and records OK.
    action_panel.setDefaultButton(VAction.OK);
    setVActionPanel(action_panel);

    VContentPanel cpanel = new VContentPanel();
    Container panel = new VPanel();

    if (default_label != null) {
      int top = 0, bot=0, sides=0;
      cpanel.placeLabel(default_label, top, bot, sides);
    }

    hostname = cpanel.placeCaption("Hostname:", 0, 1, -1, 0, 25, "", null);
    // The field starts with default_host, the same value Reset restores.
    hostname.setText(default_host);
    panel.add(cpanel);
    add("Center", panel);
    

  }

  /**
   * Reports user supplied hostname as a string, or "CANCEL" if the
   * dialog was cancelled.
   */
  public String answer() {
    // "CANCEL" means the dialog was cancelled, so a host literally named CANCEL cannot be told
    // apart from a cancel.
    return getInput();
  }

  // PROTECTED METHODS:

  /**
   * This method is called whenever an action (as defined in VActions)
   * occurs. Reset restores the default host; Cancel or any other action
   * closes the dialog.
   */

  public void buttonAction(ActionEvent e, VAction action)  {

    // Reset puts default_host back into the field.
    if (action == VAction.RESET) {
      this.hostname.setText(default_host);
      return;
    }

    // Only Cancel records CANCEL; the field text is then ignored by answer().
    if( action == VAction.CANCEL ) {
      done = CANCEL;
      dispose();
      return;
    }

    // Every action except Cancel and Reset records OK and closes the dialog.
    done = OK;
    dispose();
  }

  // PRIVATE METHODS:

  private String getInput()  {

    // The result is read from the field at call time, so call this after the modal dialog returns.
    if (done == CANCEL) {
      return new String("CANCEL");
    } else {
      return new String(hostname.getText());
    }
  }

}
