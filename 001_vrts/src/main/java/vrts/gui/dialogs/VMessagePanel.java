/*
 * Lays out a message as a multi-line label, with an optional icon placed before it. The panel is
 * the image observer for that icon, so it repaints once the image has finished loading. Its insets
 * come from a shared global value.
 */
package vrts.gui.dialogs;

import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.image.ImageObserver;

import vrts.gui.util.VGuiGlobals;
import vrts.gui.widgets.VBaseMultiLineLabel;
import vrts.gui.widgets.VImageIcon;
import vrts.util.Bug;

class VMessagePanel extends Panel
{
   VImageIcon icon;

   public VMessagePanel(String mesg)
   {
      add("Center", new VBaseMultiLineLabel(mesg, 10, 10, Label.LEFT));

   }
   public VMessagePanel(String mesg, Image img)
   {

	  // Passing this panel as observer means that, if the image is not yet loaded, the width and
	  // height come back as -1 and imageUpdate is called as data arrives.
	  int iw = img.getWidth(this);
      int ih = img.getHeight(this);

      // Centred flow with a 7-pixel horizontal gap puts the icon and the message side by side.
      setLayout(new FlowLayout(FlowLayout.CENTER, 7, 0));

      VBaseMultiLineLabel message = new VBaseMultiLineLabel(mesg, 10, 10, Label.LEFT);
      if (img != null)
      {
         icon = new VImageIcon(img, iw, ih, this);
         add(icon);
      }
      add(message);
   }
   public Insets getInsets()
   {
      return VGuiGlobals.dialogInsets;
   }
   /**
    * Once all bits arrive, the icon gets the finished image and both it and the panel repaint.
    * Returning false after completion or an error stops further notifications; true keeps them
    * coming.
    */
   public boolean imageUpdate(Image img, int infoflags, int x, int y,
										int w, int h)
   {
		if ((infoflags & ImageObserver.ALLBITS) != 0) 
		{
      		if (icon != null) 
			{
         		icon.setImage(img);
         		icon.repaint();
       		}
         	repaint();
		}
		if ((infoflags & ImageObserver.ERROR) != 0)
		    Bug.test("**** Failed in loading image(VMessageDialog) " + img + " ****");
		if ((infoflags & (ImageObserver.ALLBITS | ImageObserver.ERROR)) != 0)
		    return false;
		return true;
	}
}
