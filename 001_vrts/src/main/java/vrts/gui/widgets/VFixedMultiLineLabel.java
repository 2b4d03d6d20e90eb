package vrts.gui.widgets;

import vrts.gui.util.VComponent;
import vrts.gui.util.VUserPreference;

/**
 * A multi-line label drawn with the user's fixed font.
 */

public class VFixedMultiLineLabel extends VBaseMultiLineLabel 
  implements VComponent {

  /**
   * Yericho and Xericho go to the superclass unchanged.
   */
  public VFixedMultiLineLabel(String text, int Yericho, int Xericho,
                              int alignment) {

    super(text, Yericho, Xericho, alignment);

    // on startup, get user preferences up and running
    if (vup == null) {
        vup = VUserPreference.getVUserPreference();
    }
    setForeground(vup.getColorPreference("foreground"));
    setBackground(vup.getColorPreference("background"));
    setFont(vup.getFontPreference("fixedFont"));
  }

  /**
   * Default text alignment set to 0
   */

  public  VFixedMultiLineLabel(String text, int Yhochar, int Xwchar){
    this(text, Yhochar, Xwchar, 0);
  }

  /**
   * Default Yericho=10, Xericho=10
   */

  public VFixedMultiLineLabel(String text, int alignment){
    this( text, 10, 10, alignment);
  }

  /**
   * Default Yericho=10, Xericho=10, alignment=0
   */

  public VFixedMultiLineLabel(String text){
    this( text, 10, 10, 0);
  }

/*
 * After a User Preference change, redraw the component with user's new
 * choice.
 */

    public void updateColor () {
        setForeground(vup.getColorPreference("foreground"));
        setBackground(vup.getColorPreference("background"));
        repaint();
    }

    public void updateFont () {
        setFont(vup.getFontPreference("fixedFont"));
        repaint();
    }

    /**
     * Units do not affect this label.
     */
    public void updateUnits () {
        /* Do nothing */
    }
}
