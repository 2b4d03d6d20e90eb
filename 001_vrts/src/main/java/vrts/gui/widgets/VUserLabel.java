/*
 * A label that takes its font and colours from the user preferences and sizes itself from its own
 * text. recalc measures the text with the current font metrics, and getSize adds a margin on each
 * side of that measurement. setFont and setText both re-measure, and setFont also resizes the
 * label. Once a checkbox is attached, clicking the label flips that checkbox's state.
 */
package vrts.gui.widgets;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import vrts.gui.util.VComponent;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VUserPreference;
import vrts.util.Bug;

public class VUserLabel extends VLabel implements MouseListener, VComponent {
    private Insets insets = VGuiGlobals.emptyInsets;
    private VCheckbox checkbox;
    private int margin_width = 2;
    private int margin_height = 2;
    /**
     * Text height and width from the last successful recalc; both start at 0.
     */
    private int line_height;
    private int line_width;

    public VUserLabel() {
        // vup is fetched from VUserPreference only if the superclass left it unset.
        if (vup == null) {
            vup = VUserPreference.getVUserPreference();
        }
        setFont(vup.getFontPreference("userFont"));
        setForeground(vup.getColorPreference("foreground"));
        setBackground(vup.getColorPreference("background"));
    }

    public VUserLabel(String text) {
        this(text, 0, 0, 0);
    }

    public VUserLabel(String text, int alignment) {
        this(text, alignment, 0, 0);
    }

    public VUserLabel(String text, int alignment, int marginWidth, int marginHeight) {
        super(text, alignment);
        if (vup == null) {
            vup = VUserPreference.getVUserPreference();
        }
        // Both margins start at 2. Each requested margin is added to its own default:
        // marginWidth 3 and marginHeight 1 give margin_width 5 and margin_height 3.
        margin_width += marginWidth;
        margin_height += marginHeight;
        setFont(vup.getFontPreference("userFont"));
        setBackground(vup.getColorPreference("background"));
        setForeground(vup.getColorPreference("foreground"));
        setSize(getPreferredSize());
    }

    public void setFont(Font font) {
        super.setFont(font);
        recalc();
        // A new font changes the measured size, so the label is resized right after re-measuring.
        setSize(getPreferredSize());
    }

    public void setText(String text) {
        super.setText(text);
        // This re-measures but does not call setSize; only getSize and the size hints pick up the
        // new width.
        recalc();
    }

    public void setInsets(Insets i) {
        insets = i;
    }

    /**
     * Registers this label as its own mouse listener, so clicks reach mouseClicked only after a
     * checkbox has been set.
     */
    public void setCheckbox(VCheckbox checkbox) {
        this.checkbox = checkbox;
        addMouseListener(this);
    }

    public Insets getInsets() {
        return insets;
    }

    public void updateFont() {
        setFont(vup.getFontPreference("userFont"));
        validate();
    }

    public void updateColor() {
        super.updateColor();
    }

    public void updateUnits() {
        super.updateUnits();
    }

    protected void finalize() {
        if (Bug.DEBUGFINALIZE) {
            Bug.finalize(new StringBuffer("Finalize: ").append(getClass().getName()).toString());
        }
        removeMouseListener(this);
    }

    // clicking the label toggles the associated checkbox
    public void mouseClicked(MouseEvent e) {
        checkbox.setState(!checkbox.getState());
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    /**
     * Keeps the previous measurements when no font metrics are available, and keeps the old width
     * when the text is null.
     */
    protected void recalc() {
        FontMetrics fm;
        fm = getFontMetrics(getFont());
        if (fm == null) {
            return;
        }
        line_height = fm.getHeight();
        String l = getText();
        if (l == null) {
            return;
        }
        line_width = fm.stringWidth(l);
    }

    /**
     * Computed from the text, not from the component's bounds: text 40 wide and 14 high with the
     * default margins of 2 gives 44 x 18.
     */
    public Dimension getSize() {
        return new Dimension(line_width + (2 * margin_width), line_height + (2 * margin_height));
    }

    public Dimension getMinimumSize() {
        return getSize();
    }

    public Dimension getPreferredSize() {
        return getSize();
    }
}
