/*
 * Draws toggle buttons in Motif style. A pressed state fills the whole button with
 * ToggleButton.selected, the text color follows the enabled and selected states, and focus is
 * drawn as a rectangle around the text and icon. createUI hands out one shared object, and
 * installUI stores its colors in static fields, so the values from the most recent install serve
 * every button. The nested border picks one of four VMotifUtils borders from the button's state.
 */
package vrts.gui.plaf.motif;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicToggleButtonUI;
import javax.swing.plaf.metal.MetalBorders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Motif-style toggle button
 */

public class VMotifToggleButtonUI extends BasicToggleButtonUI
{

  public static ComponentUI createUI(JComponent b)
  {
    // One instance serves every toggle button, so nothing specific to one button can be kept here.
    return motifToggleButtonUI;
  }


  public void installUI(JComponent c) {
    super.installUI(c);
    selectedColor = UIManager.getColor("ToggleButton.selected");
    disabledTextColor = UIManager.getColor("ToggleButton.disabledText");
    focusColor = UIManager.getColor("ToggleButton.focus");
  }


  protected void paintButtonPressed( Graphics g, AbstractButton b ) {
    // Fills the full button bounds so the selected color reaches the edges, and the border is
    // painted on top afterwards.
    Dimension size = b.getSize();
    g.setColor( selectedColor );
    g.fillRect( 0, 0, size.width, size.height );
  }

  public Insets getDefaultMargin(AbstractButton b) 
  {
    return defaultMargin;
  }


  protected void paintText( Graphics g, JComponent c, 
        Rectangle textRect, String text ) {
    AbstractButton b = (AbstractButton) c;
    ButtonModel model = b.getModel();
    FontMetrics fm = g.getFontMetrics();

    // Text is drawn at a baseline of textRect.y plus the font ascent, with the mnemonic
    // underlined. Only the color changes: foreground when enabled, Button.background when disabled
    // but selected, and Button.disabledText otherwise.
    if ( model.isEnabled()) {
      g.setColor( b.getForeground() );
      BasicGraphicsUtils.drawString( g, text, model.getMnemonic(),
                                     textRect.x, textRect.y + fm.getAscent() );

    } else if (model.isSelected()) {
      g.setColor( UIManager.getColor("Button.background") );
      BasicGraphicsUtils.drawString( g, text, model.getMnemonic(),
                                     textRect.x, textRect.y + fm.getAscent() );
    } else {
      g.setColor( UIManager.getColor("Button.disabledText") );
      BasicGraphicsUtils.drawString( g, text, model.getMnemonic(),
                                     textRect.x, textRect.y + fm.getAscent() );
    }
  }


  static class VMotifToggleButtonBorder extends MetalBorders.ButtonBorder
  {

    public void paintBorder( Component c, Graphics g, int x, int y,
                             int w, int h ) {
      // The component must be a JToggleButton. A disabled state takes priority over all others,
      // and a press only counts while the model is also armed.
      ButtonModel model = ((JToggleButton)c).getModel();

      if (!c.isEnabled()) {
        VMotifUtils.drawDisabledBorder( g, x, y, w, h );
      } else if (model.isPressed() && model.isArmed()) {
        VMotifUtils.drawPressed3DBorder( g, x, y, w, h );
      } else if (model.isSelected()) {
        VMotifUtils.drawDark3DBorder( g, x, y, w, h );
      } else {
        VMotifUtils.drawFlush3DBorder( g, x, y, w, h );
      }
    }
  }


  protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect,
		Rectangle textRect, Rectangle iconRect){

    Rectangle focusRect = new Rectangle();
    String text = b.getText();
    boolean isIcon = b.getIcon() != null;
    // An empty string counts as no text.
    boolean isText = text != null && !text.equals( "" );

    if ( isText ) {
      if ( !isIcon ) {
        focusRect.setBounds( textRect );
      } else {
        focusRect.setBounds( iconRect.union( textRect ) );
      }
    } else if ( isIcon ) {
      focusRect.setBounds( iconRect );
    }

    // When the button has neither text nor icon, focusRect stays empty and a tiny rectangle is
    // drawn at (-1,-1).
    g.setColor( focusColor );
    // drawRect covers x through x+width, so moving the origin back by 1 and growing the size by 1
    // puts the outline one pixel outside the focus area on every side.
    g.drawRect( focusRect.x - 1, focusRect.y - 1, 
                focusRect.width + 1, focusRect.height + 1);
  }


  protected static final Insets defaultMargin = new Insets(2, 14, 2, 14);

  private static Color selectedColor;
  private static Color disabledTextColor;
  private static Color focusColor;

  private final static VMotifToggleButtonUI motifToggleButtonUI =
    new VMotifToggleButtonUI();

}
