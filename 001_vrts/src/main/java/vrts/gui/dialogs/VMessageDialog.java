/*
 * Holds a message string and an optional icon, and builds its window lazily. The first show() or
 * setVisible(true) calls buildVMessageDialog, which applies the user's font and colour
 * preferences, puts a VMessagePanel in the centre and the action panel at the south, packs, and
 * marks the dialog built. Every action-panel button is routed back to buttonAction, which calls
 * the overridable okAction, cancelAction, applyAction, resetAction and helpAction hooks. Because
 * layout runs once, setMessage and setImage change the window only if they are called before it is
 * first shown.
 */
package vrts.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.Vector;

import vrts.gui.util.VAction;
import vrts.gui.util.VButtonAction;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.util.Appl;
import vrts.util.StringUtil;

/**
 * A dialog that displays a message, with an optional icon, above an action
 * panel. Built on VBaseDialog.
 * @see VBaseDialog
 */
public class VMessageDialog extends VBaseDialog implements VButtonAction
{
   /**
    * The six-argument constructor replaces this default panel before the build, so the routing in
    * buildVMessageDialog attaches to whichever panel is current at that time.
    */
   protected VActionPanel action_panel = new VActionPanel(true, false, false,
																				  true, true);

   protected String message = "";
   protected Image messageIcon;
   /**
    * Static and so shared by every instance; the first build fetches it and later builds reuse it.
    */
   protected static VUserPreference vup = null;

   /**
    * Set at the end of the build so that repeated show or setVisible(true) calls do not add the
    * components a second time.
    */
   private boolean built = false;
   public VMessageDialog(VFrame f, String title, boolean m)
   {
      super(f, title, m);  
   }
   public VMessageDialog(VFrame f, String title, Vector v, boolean m)
   {
      super(f, title, m);
      message = StringUtil.joinStringVector(v);
   }
   public VMessageDialog(VFrame f, String title, String message, boolean m)
   {
      super(f, title, m);
	  this.message = message;
   }
   public VMessageDialog(VFrame f, String title, Vector v, boolean m, Image icon)
   {
      super(f, title, m);
      message = StringUtil.joinStringVector(v);
      this.messageIcon = icon;
   }
   public VMessageDialog(VFrame f, String title, String message, boolean m, Image icon)
   {
      super(f, title, m);
	  this.messageIcon = icon;
      this.message = message;
   }
   public VMessageDialog(VFrame f, String title, String message, boolean m,
	             VActionPanel vap, Image icon)
   {
      super(f, title, m);
	  this.messageIcon = icon;
      this.message = message;
      this.action_panel = vap;
   }

   public void show()
   {
      if (!built)
         buildVMessageDialog();

      super.show();
   }

	/**
	 * Mirrors show(): showing builds first if needed, while hiding never triggers a build.
	 */
	public void setVisible (boolean b)
	{
		if (b && !built)
			buildVMessageDialog ();		
		super.setVisible (b);
	}

	private void buildVMessageDialog ()
	{
      
		Appl appl = Appl.getAppl();
		// Without an Appl instance the style falls back to 0, so the alignment change near the end
		// of the build is skipped.
		int ui = appl == null ? 0 : appl.getUIStyle();
		if (vup == null)
       		vup = VUserPreference.getVUserPreference();

		setFont(vup.getFontPreference("systemFont"));
		setBackground(vup.getColorPreference("background"));
		setForeground(vup.getColorPreference("foreground"));
	  
		setLayout(new BorderLayout());

		// The dialog is the action for every button, yes and no included, so every click reaches
		// buttonAction. Yes and no match no branch there and do nothing unless a subclass
		// overrides buttonAction.
		action_panel.setCancelAction(this);
		action_panel.setOkAction(this);
		action_panel.setApplyAction(this);
		action_panel.setResetAction(this);
		action_panel.setHelpAction(this);
	    action_panel.setYesAction(this);
	    action_panel.setNoAction(this);
		if (messageIcon != null)
		{
				add(BorderLayout.CENTER, new VMessagePanel(message, messageIcon));
		}
		else
		{
			add(BorderLayout.CENTER, new VMessagePanel(message));
		}
	
		add(BorderLayout.SOUTH, action_panel);
	
		// Packing sizes the window to the message panel and the buttons before resizing is turned
		// off, so the dialog keeps this size.
		pack();
	
		setResizable(false);
		action_panel.setDefaultButton(VAction.OK);
	
		// Only UI style 1 changes the action panel's alignment, to 2.
		if (ui == 1)
			action_panel.setAlignment(2);
		
		built = true;
	}

   public void setMessage(Vector v)
   {
      message = StringUtil.joinStringVector(v);
   }

   public void setMessage(String s)
   {
      message = s;
   }

   public void setImage(Image img)
   {
      messageIcon = img;
   }
   public String getMessage()
   {
      return message;
   }

   public void activateDefault()
   {
      action_panel.activateDefault();
   }
   /**
    * OK disposes without hiding first, while cancel goes through hideAndDispose.
    */
   protected void okAction(ActionEvent evt)
   {
      dispose();
   }
   protected void applyAction(ActionEvent evt)
   {
   }
   protected void resetAction(ActionEvent evt)
   {
   }
   protected void cancelAction(ActionEvent evt)
   {
      hideAndDispose();
   }
   

    // flush the message icon before disposing
    public void dispose()
    {
        // Flushing releases the icon's cached image data before the window's resources are freed.
        if(messageIcon != null)
            messageIcon.flush();
        super.dispose();
    }
	public void hideAndDispose()
	{
		// Hiding goes through this class's setVisible with false, which never builds, so an
		// unbuilt dialog can be closed without constructing its layout.
		setVisible(false);
		dispose();
	}
   protected void helpAction(ActionEvent evt)
   {
   }
   public void buttonAction(ActionEvent evt, VAction butClicked)
   {
      if (butClicked == VAction.CANCEL)
         cancelAction(evt);
      else if (butClicked == VAction.OK)
      {
         okAction(evt);
         // The default button is set back to OK after okAction returns, which by default happens
         // after the dialog has been disposed.
         action_panel.setDefaultButton(VAction.OK);
      }
      else if (butClicked == VAction.APPLY)
         applyAction(evt);
      else if (butClicked == VAction.RESET)
         resetAction(evt);
      else if (butClicked == VAction.HELP )
         helpAction(evt);
   }
   public void setDefaultButton ( VAction action )
   {
		action_panel.setDefaultButton(action);		
   }

}
