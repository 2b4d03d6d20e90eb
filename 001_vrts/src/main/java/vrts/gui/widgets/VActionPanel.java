package vrts.gui.widgets;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.gui.dividers.VSeparator;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VAction;
import vrts.gui.util.VButtonAction;
import vrts.gui.util.VGuiGlobals;
import vrts.util.Appl;
import vrts.util.Bug;

/**
 * This Class defines the action buttons (yes, no, ok, apply, reset, cancel, help).
 * The position of the cancel button and the alignment of the buttons
 * depend on the UI style of the application.
 * <p>
 *
 * <strong>General Rules</strong>
 * <hr>
 * <font size=-1> <ul>
 *   <li> Buttons are created only in the constructor; showXxx(false)
 *   removes a button from the panel.
 *   <li> Use the showXxx and setXxxAction methods.
 *   <li> setVisible also gives the key-focus to the default button.
 * </ul> </font> <hr>
 *
 * <strong>Usage Summary: </strong><br>
 * <font size=-1>
 * <pre>
 * // Create a default action panel without yes/no buttons
 * VActionPanel actions = new VActionPanel();
 *
 * // Customize your controls( modeless dialog)
 * actions.setApplyAction(this);
 * actions.setResetAction(this);
 * actions.setHelpAction(this);
 *
 * // Place the controls ( i.e. BorderLayout.SOUTH)
 * getContentPane().add(BorderLayout.SOUTH, actions);
 * </pre> </font>
 *
 */

public final class VActionPanel extends VPanel implements ActionListener {

	/**
	 * This must stay above the label fields, because field initializers run in textual order and
	 * those fields read guiResource.
	 */
	private VGuiListResourceBundle guiResource	  = VGuiGlobals.guiLocalizedResource;
	private VButton			 ok_button;
	private VButton			 apply_button;
	private VButton			 cancel_button;
	private VButton			 help_button;
	private VButton			 reset_button;
	private VButton			 yes_button;	// Like an 'ok'
	private VButton			 no_button;		// Like a 'cancel'

	private String			 ok_str = guiResource.getText("Ok");
	private String			 apply_str = guiResource.getText("Apply");
	private String			 cancel_str = guiResource.getText("Cancel");
	private String			 help_str = guiResource.getText("Help");
	private String			 reset_str = guiResource.getText("Reset");
	private String			 yes_str = guiResource.getText("Yes");
	private String			 no_str = guiResource.getText("No");

	private boolean		 show_ok		= true;
	private boolean		 show_cancel	= true;
	private boolean		 show_apply		= true;
	private boolean		 show_help		= true;
	private boolean		 show_reset		= true;
	private boolean		 show_no		= false;
	private boolean		 show_yes		= false;

	private VButtonAction reset_action;
	private VButtonAction yes_action;
	private VButtonAction no_action;

	private BorderLayout  action_layout;
	private int  hgap					= 2;	// horiz dist between btns
	/**
	 * FlowLayout applies vgap above and below the row as well as between rows, so this also pads
	 * the buttons 15 pixels from the separator and the bottom edge.
	 */
	private int  vgap					= 15;	// vertical gap
	/**
	 * Field initializers run before the constructor body, so ok_button is still null here.
	 * defaultB stays null until setDefaultButton succeeds, and setVisible and activateDefault then
	 * do nothing with it.
	 */
	private VButton defaultB			= ok_button;
	private VPanel buttonPanel			= new VPanel();
	private VSeparator separator		= new VSeparator();
	private FlowLayout layout;


    /** Construct a panel with the ok, apply, reset, cancel and help buttons */ 
	public VActionPanel() {
	    buildVActionPanel();
    }


	/** Use this constructor for Ok, Cancel style actions
	  * Order is : [ok] [apply] [reset] [cancel] [help], or
	  * [ok] [cancel] [apply] [reset] [help] for UI style 1 */ 
	public VActionPanel(boolean ok_show, boolean apply_show,
                   boolean reset_show, boolean cancel_show,
                   boolean help_show) {
        show_ok			= ok_show;
        show_apply			= apply_show;
        show_reset			= reset_show;
        show_cancel			= cancel_show;
        show_help			= help_show;
        show_yes = false;
        show_no = false;
        buildVActionPanel();
	}


    /** Use this constructor for Yes, No, Cancel, Help style actions
     *  Order is : : [yes] [no] [cancel] [help]
      */
    public VActionPanel(boolean yes_show, boolean no_show,
                        boolean cancel_show, boolean help_show) {

        show_yes			= yes_show;
        show_no			= no_show;
        show_cancel			= cancel_show;
        show_help			= help_show;
        show_ok = false;
        show_apply = false;
        show_reset = false;
        buildVActionPanel();
    }


    

	/** Add the separator at the top and the
	  * shown buttons in the center of this panel
	  */
	private void buildVActionPanel () {
	    int uiStyle;
	    Appl appl = Appl.getAppl();
	    if (appl == null) {
		uiStyle = 0;
	    } else {
		uiStyle = appl.getUIStyle();
	    }

	    // The separator takes North and the button row takes Center, so the row fills whatever
	    // height remains below the separator.
	    action_layout = new BorderLayout(0,0);
	    setLayout(action_layout);
	    add("North",separator);
	    this.setName("action_panel");
	    layout = new FlowLayout(FlowLayout.CENTER, hgap, vgap);
	    buttonPanel.setLayout(layout);

	    add("Center",buttonPanel);

	    // Add the buttons;
	    if( show_yes ) {
		yes_button = new VButton(yes_str);
		yes_button.setName(yes_str);
		yes_button.addActionListener(this);
		buttonPanel.add(yes_button);
		// The fixed name replaces the localized one set above, so lookups by component name do not
		// depend on the locale.
		yes_button.setName("yes_button");
	    }

	    if( show_no ) {
		no_button = new VButton(no_str);
		no_button.setName(no_str);
		no_button.addActionListener(this);
		buttonPanel.add(no_button);
		no_button.setName("no_button");
	    }

	    if( show_ok) {
		ok_button = new VButton(ok_str);
		ok_button.setName(ok_str);
		ok_button.addActionListener(this);
		buttonPanel.add(ok_button);
		ok_button.setName("ok_button");
	    }

	    // With UI style 1, cancel directly follows ok: [ok] [cancel] [apply] [reset] [help]. With
	    // style 0, which is also used when there is no Appl, it comes just before help.
	    if( uiStyle == 1) {
		// Cancel follows ok for UI style 1
		if( show_cancel) {
		    cancel_button = new VButton(cancel_str);
		    cancel_button.setName(cancel_str);
		    cancel_button.addActionListener(this);
		    buttonPanel.add(cancel_button);
		    cancel_button.setName("cancel_button");
		}
	    }

	    if( show_apply ) {
		apply_button = new VButton(apply_str);
		apply_button.setName(apply_str);
		apply_button.addActionListener(this);
		buttonPanel.add(apply_button);
		apply_button.setName("apply_button");
	    }

	    if( show_reset ) {
		reset_button = new VButton(reset_str);
		reset_button.setName(reset_str);
		reset_button.addActionListener(this);
		buttonPanel.add(reset_button);
		reset_button.setName("reset_button");
	    }
	    if( uiStyle == 0) {
		// Cancel comes just before help for UI style 0
		if( show_cancel) {
		    cancel_button = new VButton(cancel_str);
		    cancel_button.setName(cancel_str);
		    cancel_button.addActionListener(this);
		    buttonPanel.add(cancel_button);
		    cancel_button.setName("cancel_button");
		}
	    }

	    if( show_help ) {
		help_button = new VButton(help_str);
		help_button.setName(help_str);
		help_button.addActionListener(this);
		buttonPanel.add(help_button);
		help_button.setName("help_button");
	    }

	    if( uiStyle == 1) {
		setAlignment(FlowLayout.RIGHT);
	    }
	}

	/** Set the alignment of the buttons
	  */
	public void setAlignment( int alignment ) {
		// The right inset of 5 is set only for RIGHT alignment and is never cleared when another
		// alignment is chosen later.
		layout.setAlignment(alignment);
		if( alignment == FlowLayout.RIGHT ) {
			buttonPanel.setInsets(0,0,0,5);
		}
		validate();
	}

	/**  Show it or not
	*/
	public void showYes( boolean visible ) {
		// The button is removed only while its flag is set, so a button that was never created is
		// not touched. Passing true only records the flag; a removed button is never added back to
		// the panel.
		if( show_yes && !visible ) {
			buttonPanel.remove(yes_button);
			validate();
		}
		show_yes = visible;
	}

	public void showNo( boolean visible ) {
		if( show_no && !visible ) {
			buttonPanel.remove(no_button);
			validate();
		}
		show_no = visible;
	}

	/**  Show it or not
	*/
	public void showOk( boolean visible ) {
		if( show_ok && !visible ) {
			buttonPanel.remove(ok_button);
			validate();
		}
		show_ok = visible;
	}

	/** Show it or not
	*/
	public void showApply( boolean visible ) {
		if( show_apply && !visible ) {
			buttonPanel.remove(apply_button);
			validate();
		}
		show_apply = visible;
	}

	/** Show it or not
	*/
	public void showReset( boolean visible ) {
		if( show_reset && !visible ) {
			buttonPanel.remove(reset_button);
			validate();
		}
		show_reset = visible;
	}

	/** Show it or not
	*/
	public void showCancel( boolean visible ) {
		if( show_cancel && !visible ) {
			buttonPanel.remove(cancel_button);
			validate();
		}
		show_cancel = visible;
	}

	/** Show it or not
	*/
	public void showHelp( boolean visible ) {
		if( show_help && !visible ) {
			buttonPanel.remove(help_button);
			validate();
		}
		show_help = visible;
	}

	/** Is the button showing?
	*  Return false if the action is not
      *  a button of the panel.
	*/
	public boolean isShowing(VAction button) {
		if( button == VAction.OK ) {
			return show_ok;
		} else if(button == VAction.YES) {
			return show_yes;
		} else if(button == VAction.NO) {
			return show_no;
		} else if( button == VAction.APPLY ) {
			return show_apply;
		} else if( button == VAction.RESET ) {
			return show_reset;
		} else if( button == VAction.CANCEL ) {
			return show_cancel;
		} else if( button == VAction.HELP ) {
			return show_help;
		}
		return false;
	}

	/** Set the yes_button label
	 */
	public void setYesLabel( String new_str ) {
		// When the button was not created, the call is ignored and the stored label is left
		// unchanged as well.
		if( yes_button != null ){
			yes_str = new_str;
			yes_button.setLabel(yes_str);
		}
	}

	/** Set the no_button label
	 */
	public void setNoLabel( String new_str ) {
		if( no_button != null ){
			no_str = new_str;
			no_button.setLabel(no_str);
		}
	}

	/** Set the ok_button label
	 */
	public void setOkLabel( String new_str ) {
		if( ok_button != null ){
			ok_str = new_str;
			ok_button.setLabel(ok_str);
		}
	}

	/** Set the apply_button label
	 */
	public void setApplyLabel( String new_str ) {
		if( apply_button != null) {
			apply_str = new_str;
			apply_button.setLabel(apply_str);
		}
	}

	/** Set the reset_button label
	 */
	public void setResetLabel( String new_str ) {
		if( reset_button != null ){
			reset_str = new_str;
			reset_button.setLabel(reset_str);
		}
	}

	/** Set the cancel_button label
	 */
	public void setCancelLabel( String new_str ){
		if( cancel_button != null) {
			cancel_str = new_str;
			cancel_button.setLabel(cancel_str);
		}
	}

	/** Set the help_button label
	 */
	public void setHelpLabel( String new_str) {
		if( help_button != null) {
			help_str = new_str;
			help_button.setLabel(help_str);
		}
	}

    private VButtonAction ok_action;

	/** Set the action for the yes button
	*/
        public void setYesAction(VButtonAction anAction) {
            this.yes_action = anAction;

        }

	/** Set the action for the no button
	*/
        public void setNoAction(VButtonAction anAction) {
            this.no_action = anAction;

        }

	/** Set the action for the ok button
	*/
        public void setOkAction(VButtonAction anAction) {
            this.ok_action = anAction;

        }

    private VButtonAction apply_action;

	/** Set the action for the apply button
	*/
        public void setApplyAction(VButtonAction anAction) {
            this.apply_action = anAction;

        }

	/** Set the action for the reset button
	*/
        public void setResetAction(VButtonAction anAction) {
            this.reset_action = anAction;

        }

    private VButtonAction cancel_action;


	/** Set the action for the cancel button
	*/
        public void setCancelAction(VButtonAction anAction) {
            this.cancel_action = anAction;

        }

    private VButtonAction help_action;

	/** Set the action for the help button
	*/
        public void setHelpAction(VButtonAction anAction) {
            this.help_action = anAction;

        }


	/** Enable/disable the yes button
	 */
	public void yesEnabled( boolean enable ){
		if( yes_button != null)
			yes_button.setEnabled(enable);
	}

	/** Enable/disable the no button
	 */
	public void noEnabled( boolean enable ){
		if( no_button != null)
			no_button.setEnabled(enable);
	}

	/** Enable/disable the ok button
	 */
	public void okEnabled( boolean enable ){
		if( ok_button != null)
			ok_button.setEnabled(enable);
	}

	/** Enable/disable the apply button
	 */
	public void applyEnabled( boolean enable ){
		if( apply_button != null)
			apply_button.setEnabled(enable);
	}

	/** Enable/disable the reset button
	 */
	public void resetEnabled( boolean enable ){
		if( reset_button != null)
			reset_button.setEnabled(enable);
	}

	/** Enable/disable the cancel button
	 */
	public void cancelEnabled( boolean enable ){
		if( cancel_button != null)
			cancel_button.setEnabled(enable);
	}

	/** Enable/disable the help button
	 */
	public void helpEnabled( boolean enable ){
		if( help_button != null)
			help_button.setEnabled(enable);
	}

	/** Set the yes, no, cancel,
	  * and help buttons to enabled or disabled
	  */
	public void actionButtonsEnable( boolean yes, boolean no, boolean cancel, boolean help ){
		// None of these buttons is null-checked. The panel must have been built with the yes/no
		// constructor with all four flags true.
		yes_button.setEnabled(yes);
		no_button.setEnabled(no);
		cancel_button.setEnabled(cancel);
		help_button.setEnabled(help);
	}

	/** Set the ok, apply, reset, cancel,
	  * and help buttons to enabled or disabled
	  */
	public void actionButtonsEnable(boolean ok, boolean apply, boolean reset, boolean cancel, boolean help	) {
		// None of these buttons is null-checked. The panel must have been built with ok, apply,
		// reset, cancel and help all shown.
		ok_button.setEnabled(ok);
		apply_button.setEnabled(apply);
		reset_button.setEnabled(reset);
		cancel_button.setEnabled(cancel);
		help_button.setEnabled(help);
	}

    /** This set specified button as the default and
      * make it the focus owner */
	public boolean setDefaultButton( VAction action ) {
		if( action == VAction.OK ) {
			if( show_ok && ok_button != null ){
				defaultB = ok_button;
				defaultB.requestFocus();
				return true;
			}
		} else if(action == VAction.YES) {
			if(show_yes && yes_button != null) {
				defaultB = yes_button;
				defaultB.requestFocus();
				return true;
			}
		} else if(action == VAction.NO) {
			if(show_no && no_button != null) {
				defaultB = no_button;
				defaultB.requestFocus();
				return true;
			}
		} else if( action == VAction.APPLY ) {
			if( show_apply && apply_button != null ){
				defaultB = apply_button;
				defaultB.requestFocus();
				return true;
			}
		} else if( action == VAction.RESET) {
			if( show_reset && reset_button != null){
				defaultB = reset_button;
				defaultB.requestFocus();
				return true;
			}
		} else if( action == VAction.CANCEL) {
			if( show_cancel && cancel_button != null) {
				defaultB = cancel_button;
				defaultB.requestFocus();
				return true;
			}
		} else if( action == VAction.HELP) {
			if( show_help && help_button != null) {
				defaultB = help_button;
				defaultB.requestFocus();
				return true;
			}
		}
		return false;
	}

	/** Dispatch an action event on the
	* default button if it is showing.
      */

	public void activateDefault(){

		// The no-argument Component.isShowing is false for a hidden button or one removed from the
		// panel, so nothing fires then.
		if(defaultB != null && defaultB.isShowing() ){
		    ActionEvent event = new ActionEvent(defaultB,
						    ActionEvent.ACTION_PERFORMED,
						    "default_action");
		    // dispatchEvent runs synchronously through the button's listeners, so this panel's
		    // actionPerformed receives the event with defaultB as its source.
		    defaultB.dispatchEvent( event );
		}
    }

        /** Override the setVisible method of container to include
          * assignment of key-focus to the default button
          */
               
        public void setVisible(boolean visible) {

                // Focus goes to the default button on both show and hide, before the superclass
                // changes visibility.
                if (defaultB != null) {
		    defaultB.requestFocus();
		}
                super.setVisible(visible);

        }

    /** Receive the fired event and check for the button
        sources.  Fire the event on the associated class.
     */
    public void actionPerformed( ActionEvent event ) {

	if( event.getSource() instanceof VButton ) {

    	    // Sources are matched by identity and the first match returns. A button with no action
    	    // set is ignored, and so is any event not from one of these buttons.
    	    if( event.getSource() == ok_button &&  ok_action != null ) {
		ok_action.buttonAction(event, VAction.OK);
		return;
    	    }

    	    if( event.getSource() == yes_button && yes_action != null) {
		yes_action.buttonAction(event, VAction.YES);
		return;
    	    }

    	    if( event.getSource() == no_button && no_action != null) {
		no_action.buttonAction(event, VAction.NO);
		return;
    	    }

    	    if( event.getSource() == apply_button && apply_action != null ) {
		apply_action.buttonAction(event, VAction.APPLY);
		return;
    	    }

    	    if( event.getSource() == cancel_button && cancel_action != null ) {
		cancel_action.buttonAction(event, VAction.CANCEL);
		return;
    	    }

    	    if( event.getSource() == reset_button && reset_action != null ) {
		reset_action.buttonAction(event, VAction.RESET);
		return;
    	    }

    	    if( event.getSource() == help_button && help_action != null ) {
		help_action.buttonAction(event, VAction.HELP);
		return;
    	    }
	}
    }


    /** Log the finalization when finalize debugging is on
     */

public void  finalize() {
    // Nothing is logged unless finalize debugging is on.
    if(Bug.DEBUGFINALIZE) {
        Bug.finalize("Finalize: "+this.getClass().getName()+
           "["+this.getName()+"]");
    }
}

}
