/*
 * A tab panel configured through an MlResources set: the constructor fills in corner style,
 * colors, shadows and font from the user preferences, and updateColor and updateFont later refresh
 * the colors and the font separately. The single resource set is reused, so each method clears it
 * first and setValues receives only the entries added since then.
 */
package vrts.gui.widgets;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import mlsoft.mct.MlResources;
import mlsoft.mct.MlTabPanel;

import vrts.gui.util.VComponent;
import vrts.gui.util.VUserPreference;

public class VTab extends MlTabPanel implements VComponent {

    private MlResources res = new MlResources();

    protected static VUserPreference  vup = null;

    public VTab() {
	super();

	if (vup == null)
	    vup = VUserPreference.getVUserPreference();

	res.clear();
	res.add("cornerStyle", "CORNER_ARC");
	res.add("autoSelect", "true");
	Color bg = vup.getColorPreference("background");
	res.add("blankBackground", bg);
	res.add("inactiveBackground", bg);

	//tab shadow
	if (bg.equals(Color.white) ) {
	    res.add("topShadowColor", Color.gray.brighter());
	    res.add("bottomShadowColor", Color.gray);
	  } else if (bg.equals(Color.black) ) {
	    res.add("topShadowColor", Color.white);
	    res.add("bottomShadowColor", Color.white);
	  }
	  res.add("inactiveForeground", vup.getColorPreference("foreground"));
	  res.add("highlightColor",vup.getColorPreference("selectionColor"));
	  res.add("tabFont", vup.getFontPreference("systemFont"));
	  this.setValues(res);

	  this.setBackground(vup.getColorPreference("background"));
	  this.setForeground(vup.getColorPreference("foreground"));
	  this.setFont(vup.getFontPreference("systemFont"));
	}

    public void setTabImage(String name, Image img) {
	res.clear();
	res.add("tab", name);
	res.add("tabImage", img);
	this.setValues(res);
    }

    public void updateColor() {
       Color bg = vup.getColorPreference("background");
	   Color fg = vup.getColorPreference("foreground");
	   this.setBackground(bg);
	   this.setForeground(fg);

	   //update all tab values with possible new set of color prefs
	   res.clear();

	   //tab shadow
	   if (bg.equals(Color.white) ) {
	     // Because the set was just cleared, this setValues call carries only colors and leaves
	     // the font, corner and autoSelect settings as they were.
	     res.add("topShadowColor", Color.gray.brighter());
	     res.add("bottomShadowColor", Color.gray);
	   } else if (bg.equals(Color.black) ) {
	     res.add("topShadowColor", Color.white);
	     res.add("bottomShadowColor", Color.white);
	   }

	   res.add("blankBackground", bg);
	   res.add("inactiveBackground", bg);
	   res.add("inactiveForeground", fg);
	   res.add("highlightColor", vup.getColorPreference("selectionColor"));
       this.setValues(res);
	   // validate lays the panel out again after the new values are applied.
	   this.validate();
	}

    public void updateFont() {
        //update fonts for this tab
	  Font f = vup.getFontPreference("systemFont");
	  this.setFont(f);

	  //update tabs fonts
	  res.clear();
	  res.add("tabFont", f);
	  this.setValues(res);
	  this.validate();
	}

    public void updateUnits() {
	}

}
