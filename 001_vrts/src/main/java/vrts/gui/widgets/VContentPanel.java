/*
 * Builds form-style AWT panels on a GridBagLayout. The place methods create labels, text fields,
 * number fields, choices, combo boxes, checkboxes, buttons and separators, and put each one at a
 * grid cell, usually a label with its input to the right of it. Most of them write into one shared
 * GridBagConstraints field, bc, so any setting a call leaves there (fill, insets, weights,
 * padding) carries into later placements until something overwrites it. Several helpers, such as
 * the label-and-choice, label-and-combo-box and caption-and-button ones, build local constraints
 * instead. Every component added through either add override first goes through processComponent,
 * which registers it as its own listener when the disableActionOnApply preference is on;
 * setChangedNotify uses the same preference to enable the parent dialog's action. The panel also
 * listens to its own keys and, on Enter, asks the enclosing dialog to activate its default.
 */
package vrts.gui.widgets;

import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextListener;
import java.util.Hashtable;

import vrts.gui.dialogs.VDialog;
import vrts.gui.dividers.VSeparator;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUserPreference;
import vrts.util.Bug;

/**
 * Implements KeyListener so the panel can act as its own key listener; the constructor registers
 * it.
 */
public class VContentPanel extends VPanel implements KeyListener {
    public VContentPanel() {
        super();
        // Field initializers for bagLayout and bc run right after super() and before this body, so
        // both already exist here even though they are declared below. Fill starts at NONE and,
        // because bc is shared, stays the default until placeCheckbox, a placeComponent overload
        // or setFillConstraints changes it.
        bc.fill = GridBagConstraints.NONE;
        // Every place method registers constraints on this bagLayout instance through
        // setConstraints, so it must be the panel's layout.
        super.setLayout(bagLayout);
        // Only key events delivered to the panel itself reach keyPressed below.
        addKeyListener(this);
    }
    
    
    /**
     * The panel's layout manager. The place methods register constraints on it directly and then
     * call add without constraints; GridBagLayout ignores null constraints, so the registered ones
     * stay in force.
     */
    private GridBagLayout bagLayout = new GridBagLayout();
    /**
     * Shared constraints reused by most place methods. GridBagLayout.setConstraints stores a
     * clone, so changing bc after a component is placed does not move that component. Every field
     * left set here still applies to the next placement that does not overwrite it. It is
     * protected, so subclasses can also write to it.
     */
    protected GridBagConstraints bc = new GridBagConstraints();

    
    
    /**
     * Sets internal vertical padding on the shared constraints; it applies to every later
     * placement that uses bc, not to components already placed.
     */
    public void setVerticalPad(int y) {
        bc.ipady = y;
    }

    public void setHorizontalPad(int x) {
    bc.ipadx = x;
    }

    /**
     * The layout keeps this array reference and reads it on each layout pass, so later changes to
     * the array's contents take effect at the next layout.
     */
    public void setColumnWidths(int[] widths) {
    bagLayout.columnWidths = widths;
    }

    public void setRowHeights(int[] heights) {
    bagLayout.rowHeights = heights;
    }

    /**
     * Column weights given here override the per-component weightx values when the layout
     * distributes extra width.
     */
    public void setColumnWeights(double[] weights) {
    bagLayout.columnWeights = weights;
    }

    public void setRowWeights(double[] weights) {
    bagLayout.rowWeights = weights;
    }

    /**
     * Returns the shared object itself, not a copy, so changes the caller makes to it affect later
     * placements.
     */
    public GridBagConstraints getGridBagConstraints() {
    return bc;
    }

    /**
     * Replaces the shared constraints used by later placements. The parameter shadows the field,
     * hence this.bc. Passing null makes every place method that tests bc return null without
     * adding anything.
     */
    public void setGridBagConstraints(GridBagConstraints bc) {
    this.bc = bc;
    }

    /**
     * Registers constraints directly with the layout and bypasses bc; the layout stores a clone of
     * them.
     */
    public void setConstraints(Component comp, GridBagConstraints bc) {
    bagLayout.setConstraints(comp, bc);
    }

    /**
     * Fill set here stays in bc until placeCheckbox or one of the placeComponent overloads that
     * take a fill overwrites it.
     */
    public void setFillConstraints(int fill) {
    bc.fill = fill;
    }

    /**
     * Most bc-based place methods overwrite gridx and gridy themselves, so this position lasts
     * only until the next such call.
     */
    public void setGridConstraints(int x, int y) {
        bc.gridx = x;
        bc.gridy = y;
    }

    /**
     * Weights set here persist for every later bc-based placement, because only the seven-argument
     * placeComponent rewrites them.
     */
    public void setWeightConstraints(double wx, double wy) {
        bc.weightx = wx;
        bc.weighty = wy;
    }

    /**
     * The label, text field and button helpers overwrite gridwidth on each call, while gridheight
     * is written only here, so a height set here applies to every later bc-based placement.
     */
    public void setSizeConstraints(int width, int height) {
        bc.gridwidth = width;
        bc.gridheight = height;
    }

    /**
     * Every bc-based place method sets anchor itself, so the next one overwrites this value.
     */
    public void setAnchorConstraints(int anchor) {
        bc.anchor = anchor;
    }

    /**
     * Same effect as calling setHorizontalPad and setVerticalPad together.
     */
    public void setPadConstraints(int padx, int pady) {
        bc.ipadx = padx;
        bc.ipady = pady;
    }

    /**
     * Enabled and editable are switched together, so a disabled field also stops accepting edits.
     */
    public void enableCaption(VLabel label, VTextField tf, boolean ena) {
        label.setEnabled(ena);
        tf.setEnabled(ena);
        tf.setEditable(ena);
    }
    public void enableButton(VButton b, boolean ena) {
        b.setEnabled(ena);
    }
    /**
     * Takes a plain TextField, so it works with any AWT text field, not only VTextField.
     */
    public void enableCaptionAndButton(VLabel label, TextField caption, VButton b, boolean ena) {
        label.setEnabled(ena);
        caption.setEnabled(ena);
        caption.setEditable(ena);
        b.setEnabled(ena);
    }
    /**
     * Passes the same alignment value 2 as the other label helpers, with a CENTER anchor and no
     * insets. A null inset leaves whatever insets bc already holds. Returns null and adds nothing
     * when bc or the layout is null.
     */
    public VLabel placeLabel(String text, int x, int y, int width) {
        if ((bagLayout != null) && (bc != null)) {
            return addLabel(text, x, y, width, 2,
                            GridBagConstraints.CENTER, null);
        } else {
            return null;
        }
    }
    /**
     * Places a new button at (x, y) spanning width columns. Insets, fill, weights and padding come
     * from whatever bc currently holds.
     */
    public VButton placeButton(String text, int x, int y, int anchor, 
                               int width) {
        if ((bagLayout != null) && (bc != null)) {
            return addButton(text, x, y, anchor, width);
        } else {
            return null;
        }
    }
    /**
     * Same as the four-argument placeLabel, but the caller chooses the alignment value.
     */
    public VLabel placeLabel(String text, int x, int y, int width, 
                             int align) {
        if ((bagLayout != null) && (bc != null)) {
            return addLabel(text, x, y, width, align, 
                            GridBagConstraints.CENTER, null);
        } else {
            return null;
        }
    }

    /**
     * The most general label overload: the caller supplies the grid width, the alignment value and
     * the anchor.
     */
    public VLabel placeLabel(String text, int x, int y, int gridwidth,
                            int allignment, int anchor) {
    if ((bagLayout != null) && (bc != null)) {
        return addLabel(text, x, y, gridwidth, allignment, 
                        anchor, null);
    } else {
        return null;
    }
    }

    /**
     * The label goes at (x, y), anchored EAST, with the given insets written into bc. The
     * component always goes in column x+1, whatever width_text is. For example, x=0, width_text=1
     * and width_comp=2 put the label in column 0 and the component in columns 1 and 2.
     */
    public Component placeLabelAndComponent(String text, int x, int y, 
                                        int width_text, Component comp, 
                                        int width_comp, Insets inset) {
        if ((bagLayout != null) && (bc != null)) {
            VLabel l = addLabel(text, x, y, width_text, 2,
                                GridBagConstraints.EAST, inset);
            // Only a checkbox component is handed to its label through setCheckbox; other
            // component types are not.
            if (comp instanceof VCheckbox) {
                l.setCheckbox((VCheckbox) comp);
            }
            // A fresh local constraints object shadows the field. The component gets only these
            // values, with no insets, fill or weights inherited, and the shared bc stays as
            // addLabel left it.
            GridBagConstraints bc = new GridBagConstraints();
            bc.anchor = GridBagConstraints.WEST;
            bc.gridwidth = width_comp;
            bc.gridy = y;
            bc.gridx = x+1;
            placeComponent(comp, bc);
            return comp;
        } else {
            return null;
        }
    }

    /**
     * The label starts at column x and spans width_text columns. The text field is placed with
     * gridx RELATIVE, so GridBagLayout puts it right after the label added just before it rather
     * than at a fixed column. A null initialText becomes an empty string.
     */
    public VTextField placeCaption(String text, int x, int y, int width_text, 
                                   int width_tf, int cols, 
                                   String initialText, Insets inset) {
        if ((bagLayout != null) && (bc != null)) {
            if (initialText == null) {
                initialText = "";
            }
            addLabel(text, x, y, width_text, 2,
                                GridBagConstraints.EAST, inset);
            // A padTop of 0 makes the field use VGuiGlobals.emptyInsets, so it does not inherit
            // the label's insets from bc.
            VTextField tf = addTextFieldCaption(y, width_tf, 
                                GridBagConstraints.WEST, cols,
                                initialText, 0);
            // Naming the field after the label text replaces the name addTextFieldCaption gave it
            // from the initial text.
            tf.setName(text);
            return tf;
        } else {
            return null;
        }
    }

    /**
     * Adds padTop to the label's top inset only when inset is non-null, and gives the field a top
     * inset of padTop. Example: inset (5, 10, 0, 0) with padTop 3 gives the label (8, 10, 0, 0)
     * and the field (3, 0, 0, 0). With a null inset the label keeps whatever insets bc already
     * has.
     */
    public VTextField placeCaption(String text, int x, int y, int width_text, 
                                   int width_tf, int cols, 
                                   String initialText, Insets inset, int padTop) {
        if ((bagLayout != null) && (bc != null)) {
            if (initialText == null) {
                initialText = "";
            }
            Insets i = null;
            if (inset != null) {
                // A new Insets is built, so the caller's object is left unchanged.
                i = new Insets(inset.top+padTop, inset.left, inset.bottom, inset.right);
            }
            addLabel(text, x, y, width_text, 2,
                                GridBagConstraints.EAST, i);
            VTextField tf = addTextFieldCaption(y, width_tf,
                                GridBagConstraints.WEST, cols,
                                initialText, padTop);
            tf.setName(text);
            return tf;
        } else {
            return null;
        }
    }

    /**
     * Same as the padTop overload above, but places a label the caller already built; the field's
     * name is label.getText() at the time of this call.
     */
    public VTextField placeCaption(VLabel label, int x, int y, int width_text, 
                                   int width_tf, int cols, 
                                   String initialText, Insets inset, int padTop) {
        if ((bagLayout != null) && (bc != null)) {
            if (initialText == null) {
                initialText = "";
            }
            Insets i = null;
            if (inset != null) {
                i = new Insets(inset.top+padTop, inset.left, inset.bottom, inset.right);
            }
            addLabel(label, x, y, width_text, 
                                GridBagConstraints.EAST, i);
            VTextField tf = addTextFieldCaption(y, width_tf, 
                                GridBagConstraints.WEST, cols,
                                initialText, padTop);
            tf.setName(label.getText());
            return tf;
        } else {
            return null;
        }
    }

    /**
     * Same as the String-label overload without padTop, using the caller's label; the field's top
     * inset comes from addTextFieldCaption with padTop 0.
     */
    public VTextField placeCaption(VLabel label, int x, int y, int width_text, 
                                   int width_tf, int cols, 
                                   String initialText, Insets inset) {
        if ((bagLayout != null) && (bc != null)) {
            if (initialText == null) {
                initialText = "";
            }
            addLabel(label, x, y, width_text, 
                                GridBagConstraints.EAST, inset);
            VTextField tf = addTextFieldCaption(y, width_tf, 
                                GridBagConstraints.WEST, cols,
                                initialText, 0);
            tf.setName(label.getText());
            return tf;
        } else {
            return null;
        }
    }

    /**
     * initialText goes through unchanged, without the null-to-empty step the plain caption methods
     * apply. If building the field from it throws NumberFormatException,
     * addVIntegerTextFieldCaption falls back to a field built from cols alone.
     */
    public VIntegerTextField placeIntegerCaption(String labelText, int startx, int y,
                                                 int labelWidth, int width, 
                                                 int cols, String initialText, 
                                                 Insets insets) {
        if ((bagLayout != null) && (bc != null)) {
            addLabel(labelText, startx, y, labelWidth, 2,
                   GridBagConstraints.EAST, insets );
            VIntegerTextField tf = addVIntegerTextFieldCaption(y, width,
                                                GridBagConstraints.WEST,
                                                cols, initialText);
            tf.setName(labelText);
            return tf;
        } else {
            return null;
        }
    }

    /**
     * Same placement as placeIntegerCaption, but returns both pieces in a Hashtable under the keys
     * Label and TextField. Returns null when bc or the layout is null; the table created first is
     * then discarded.
     */
    public Hashtable addIntegerCaption(String labelText, int startx, int y,
                                                 int labelWidth, int width,
                                                 int cols, String initialText,
                                                 Insets insets) {
    Hashtable hash = new Hashtable();
        if ((bagLayout != null) && (bc != null)) {
            VLabel l = addLabel(labelText, startx, y, labelWidth, 2,
                   GridBagConstraints.EAST, insets );
            VIntegerTextField tf = addVIntegerTextFieldCaption(y, width,
                                                GridBagConstraints.WEST,
                                                cols, initialText);
                        tf.setName(labelText);
            hash.put("Label", l);
            hash.put("TextField", tf);
            return hash;
        } else {
            return null;
        }
    }
    /**
     * Same as the String overload, using the caller's label; the field's name is taken from
     * label.getText().
     */
    public VIntegerTextField placeIntegerCaption(VLabel label, 
                                                 int startx, int y,
                                                 int labelWidth, int width, 
                                                 int cols, String initialText, 
                                                 Insets insets) {
        if ((bagLayout != null) && (bc != null)) {
            addLabel(label, startx, y, labelWidth, 
                   GridBagConstraints.EAST, insets );
            VIntegerTextField tf = addVIntegerTextFieldCaption(y, width,
                                                GridBagConstraints.WEST,
                                                cols, initialText);
            tf.setName(label.getText());
            return tf;
        } else {
            return null;
        }
    }

    /**
     * The float variant of placeIntegerCaption; a NumberFormatException from the initial text is
     * handled inside addVFloatTextFieldCaption.
     */
    public VFloatTextField placeFloatCaption(String labelText, int startx, int y,
                                                 int labelWidth, 
                                                 int width, int cols, 
                                                 String initialText, 
                                                 Insets insets) {
        if ((bagLayout != null) && (bc != null)) {
            addLabel(labelText, startx, y, labelWidth, 2,
                   GridBagConstraints.EAST, insets);
            VFloatTextField tf = addVFloatTextFieldCaption(y, width,
                                               GridBagConstraints.WEST,
                                               cols, initialText);
            tf.setName(labelText);
            return tf;
        } else {
            return null;
        }
    }
    /**
     * Same as the String overload of placeFloatCaption, but with the caller's label.
     */
    public VFloatTextField placeFloatCaption(VLabel label, int startx, int y,
                                                 int labelWidth, 
                                                 int width, int cols, 
                                                 String initialText, 
                                                 Insets insets) {
        if ((bagLayout != null) && (bc != null)) {
            addLabel(label, startx, y, labelWidth, 
                   GridBagConstraints.EAST, insets);
            VFloatTextField tf = addVFloatTextFieldCaption(y, width,
                                               GridBagConstraints.WEST,
                                               cols, initialText);
            tf.setName(label.getText());
            return tf;
        } else {
            return null;
        }
    }


    /**
     * Passes null insets, so the label keeps whatever insets bc holds from earlier placements,
     * often VGuiGlobals.emptyInsets left by a previous number field.
     */
    public VSizeTextField placeSizeCaption(String labelText, int startx, int y,
                                                 int labelWidth, int width, 
                                                 int cols, String initialText
                                                 ) {
        if ((bagLayout != null) && (bc != null)) {
            addLabel(labelText, startx, y, labelWidth, 2,
                   GridBagConstraints.EAST, null);
            VSizeTextField tf = addVSizeTextFieldCaption(y, width,
                                                GridBagConstraints.WEST,
                                                cols, initialText);
            tf.setName(labelText);
            return tf;
        } else {
            return null;
        }
    }

    /**
     * Same placement as placeSizeCaption, returning the label and field in a Hashtable under Label
     * and TextField, or null when bc or the layout is null.
     */
    public Hashtable addSizeCaption(String labelText, int startx, int y,
                                                 int labelWidth, int width,
                                                 int cols, String initialText
                                                 ) {
    Hashtable hash = new Hashtable();
        if ((bagLayout != null) && (bc != null)) {
            VLabel l = addLabel(labelText, startx, y, labelWidth, 2,
                   GridBagConstraints.EAST, null);
            VSizeTextField tf = addVSizeTextFieldCaption(y, width,
                                                GridBagConstraints.WEST,
                                                cols, initialText);
            tf.setName(labelText);
            hash.put("Label", l);
            hash.put("TextField", tf);
            return hash;
        } else {
            return null;
        }
    }
    /**
     * Unlike the String overload, this one takes insets and applies them to the caller's label.
     */
    public VSizeTextField placeSizeCaption(VLabel label, int startx, int y,
                                                 int labelWidth, 
                                                 int width, int cols, 
                                                 String initialText, 
                                                 Insets insets) {
        if ((bagLayout != null) && (bc != null)) {
            addLabel(label, startx, y, labelWidth, 
                   GridBagConstraints.EAST, insets);
            VSizeTextField tf = addVSizeTextFieldCaption(y, width,
                                               GridBagConstraints.WEST,
                                               cols, initialText);
            tf.setName(label.getText());
            return tf;
        } else {
            return null;
        }
    }

    /**
     * The field is built here and named after the label. addCaptionAndButton then lays out the
     * label plus a nested panel holding the field and the button. The returned Hashtable holds
     * Label, TextField and VButton. padTop is 0 in this overload.
     */
    public Hashtable placeCaptionAndButton(String labelText, String buttonText,
                                    int startx, int y, int cols,
                                    String initialText, Insets inset) {
        if ((bagLayout != null) && (bc != null)) {
            if (initialText == null) {
                initialText = "";
            }
            VTextField tf = new VTextField(initialText, cols);
            tf.setName(labelText);
            return addCaptionAndButton(tf, labelText, buttonText, startx, y, inset, 0);
        } else {
            return null;
        }
    }

    /**
     * Same as the overload above, but padTop is added to the label's top inset and also used as
     * the nested panel's top inset.
     */
    public Hashtable placeCaptionAndButton(String labelText, String buttonText,
                                    int startx, int y, int cols,
                                    String initialText, int padTop, Insets inset) {
        if ((bagLayout != null) && (bc != null)) {
            if (initialText == null) {
                initialText = "";
            }
            VTextField tf = new VTextField(initialText, cols);
            tf.setName(labelText);
            return addCaptionAndButton(tf, labelText, buttonText, startx, y, inset, padTop);
        } else {
            return null;
        }
    }

    /**
     * The label and choice get local constraints, not bc; initialChoice is an index into
     * choiceItems.
     */
    public VChoice placeLabelAndChoice(String labelText, 
                                       String[] choiceItems, 
                                       int initialChoice, int startx, int y, Insets inset, int padTop) {
        if ((bagLayout != null) && (bc != null)) {

            return addLabelAndChoice(labelText, choiceItems, initialChoice, startx, y, inset, padTop);
        } else {
            return null;
        }
    }
    /**
     * The caller supplies both the field and the choice. The result holds them under TextField and
     * Choice, with the label under Label. padTop is fixed at 0.
     */
    public Hashtable placeCaptionAndChoice(String labelText, 
                                           VChoice choice, 
                                           VTextField captionTF,
                                           int startx, int y, Insets inset) {
        if ((bagLayout != null) && (bc != null)) {

            return addCaptionAndChoice(captionTF, labelText, choice, startx, y, inset, 0);
        } else {
            return null;
        }
    }
    /**
     * Differs from the overload below only in passing width to the VComboBox constructor.
     */
    public VComboBox placeLabelAndComboBox(String labelText, 
                                           String[] choiceItems, 
                                           String initialChoice, int width, int startx, int y, Insets inset, int padTop) {
        if ((bagLayout != null) && (bc != null)) {
            return addLabelAndComboBox(labelText, choiceItems, initialChoice, width, startx, y, inset, padTop);
        } else {
            return null;
        }
    }
    public VComboBox placeLabelAndComboBox(String labelText, 
                                           String[] choiceItems, 
                                           String initialChoice, int startx, int y, Insets inset, int padTop) {
        if ((bagLayout != null) && (bc != null)) {

            return addLabelAndComboBox(labelText, choiceItems, initialChoice, startx, y, inset, padTop);
        } else {
            return null;
        }
    }
    /**
     * choiceItems must be non-null, because its length is read directly. Items are added in array
     * order, and then initialChoice is selected by value.
     */
    private VComboBox addLabelAndComboBox(String labelText, 
                                          String[] choiceItems, 
                                          String initialChoice, int width, 
                                          int startx, int y, Insets inset, int padTop) {
        VComboBox c = new VComboBox(width);
        for( int x = 0; x < choiceItems.length; x++) {
            c.addItem(choiceItems[x]); 
        }
        c.setSelectedItem(initialChoice);
        // The overload that takes a built combo box does the label and the placement.
        addLabelAndComboBox(labelText, c, startx, y, inset, padTop);
        return c;
    }

    private VComboBox addLabelAndComboBox(String labelText, 
                                          String[] choiceItems, 
                                          String initialChoice, int startx,
                                          int y, Insets inset, int padTop) {
        VComboBox c = new VComboBox();
        for( int x = 0; x < choiceItems.length; x++) {
            c.addItem(choiceItems[x]); 
        }
        c.setSelectedItem(initialChoice);
        addLabelAndComboBox(labelText, c, startx, y, inset, padTop);
        return c;
    }
    /**
     * Uses local constraints, not bc. The label's insets are the caller's with padTop added on
     * top, or only padTop on top when inset is null; the combo box always gets only padTop on top.
     * Example: a null inset with padTop 6 gives both (6, 0, 0, 0).
     */
    private VComboBox addLabelAndComboBox(String labelText, 
                                          VComboBox choice, int startx,
                                          int y, Insets inset, int padTop) {
        VLabel label = new VLabel(labelText, 2);

        GridBagConstraints bc = new GridBagConstraints();

        bc.gridx = startx;
        bc.gridy = y;
        bc.gridwidth = 1;
        bc.anchor = GridBagConstraints.EAST;
        Insets i = null;
        if (inset != null) {
            i = new Insets(inset.top+padTop, inset.left, inset.bottom, inset.right);
        } else {
            i = new Insets(padTop, 0, 0, 0);
        }
        bc.insets = i;
        add(label, bc);

        // Reusing the same constraints object is fine, because add with constraints passes them to
        // GridBagLayout, which stores a copy for the label.
        bc.gridx = startx+1;
        bc.anchor = GridBagConstraints.WEST;
        bc.insets = new Insets(padTop, 0, 0, 0);
        add(choice, bc);

        return choice;
    }

    /**
     * Same as placeCaptionAndButton, but the field is a VSizeTextField built directly from
     * initialText and cols.
     */
    public Hashtable placeSizeCaptionAndButton(String labelText, String buttonText,
                                    int startx, int y, int cols,
                                    String initialText, Insets inset) {
        if ((bagLayout != null) && (bc != null)) {
            if (initialText == null) {
                initialText = "";
            }
            VSizeTextField tf = new VSizeTextField(initialText, cols);
            tf.setName(labelText);
            return addCaptionAndButton(tf, labelText, buttonText, startx, y, inset, 0);
        } else {
            return null;
        }
    }
    /**
     * Writes position, width, anchor and fill into the shared bc, so the fill chosen here stays
     * for later bc-based placements. The checkbox is named after its label text.
     */
    public VCheckbox placeCheckbox(String label, CheckboxGroup cbg, 
                                   boolean state, int x, int y, int width, 
                                   int anchor, int fill) {
        VCheckbox cb = new VCheckbox(label, cbg, state);
        bc.gridx = x;
        bc.gridy = y;
        bc.gridwidth = width;
        bc.anchor = anchor;
        bc.fill = fill;
        cb.setName(label);
        add(cb, bc);
        return cb;
    }

    /**
     * Uses a default gap of 4 above and below.
     */
    public VSeparator placeSeparator() {
        return placeSeparator(4,4);
    }

    /**
     * With gridx 0 and gridy RELATIVE, the separator goes below the component added just before
     * it. REMAINDER width, weightx 1 and horizontal fill stretch it across the rest of the row. It
     * uses its own constraints, so bc is untouched.
     */
    public VSeparator placeSeparator( int top, int bttm) {
        GridBagConstraints g; 
        g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = GridBagConstraints.RELATIVE;
        g.insets = new Insets(top, 0, bttm, 0);
        g.anchor = GridBagConstraints.NORTHEAST;
        g.gridwidth = GridBagConstraints.REMAINDER;  
        g.weightx = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        VSeparator  separator = new VSeparator();
        placeComponent(separator, g);
        return separator; 
    }
    /**
     * The callers' guards ensure bc and the layout exist. The constraints are registered first,
     * and the plain add passes none, so the registered ones stay in force.
     */
    private VButton addButton(String text, int startx, int y, int anchor, 
                              int width) {
        VButton b = new VButton(text);
        bc.gridx = startx;
        bc.gridy = y;
        bc.gridwidth = width;
        bc.anchor = anchor;
        bagLayout.setConstraints(b, bc);
        add(b);
        return b;
    }
    /**
     * Wraps the text in a new label and delegates to the overload below.
     */
    private VLabel addLabel(String text, int startx, int y, int width_text, 
                            int alignment, int anchor, Insets inset) {
        VLabel l = new VLabel(text, alignment);
        return addLabel(l, startx, y, width_text, anchor, inset);
    }
    /**
     * A null inset leaves bc.insets unchanged, so it keeps whatever an earlier placement wrote
     * there, such as a previous label's insets or VGuiGlobals.emptyInsets set by a number-field
     * helper.
     */
    private VLabel addLabel(VLabel l, int startx, int y, int width_text, 
                            int anchor, Insets inset) {

        if (inset != null) {
            bc.insets = inset;
        }
        bc.gridx = startx;
        bc.gridy = y;
        bc.anchor = anchor;
        bc.gridwidth = width_text;
        bagLayout.setConstraints(l, bc);
        add(l);
        return l;
    }
    /**
     * The field is named after its initial text here, and every caller renames it afterwards.
     * gridx RELATIVE places it right after the previously added component, which in every caller
     * is the label just added.
     */
    private VTextField addTextFieldCaption(int y, int width_label, int anchor, 
                                           int cols, String text, int padTop) {
        VTextField tf = new VTextField(text, cols);
        if (text != null) {
            tf.setName(text);
        }
        bc.gridx = GridBagConstraints.RELATIVE;     
        bc.gridy = y;
        bc.anchor = anchor;
        bc.gridwidth = width_label;
        // A non-zero padTop gives the field only a top inset; it never inherits the label's left,
        // bottom or right insets.
        if (padTop == 0) {
            bc.insets = VGuiGlobals.emptyInsets;
        } else {
            bc.insets = new Insets(padTop, 0, 0, 0);
        }
        bagLayout.setConstraints(tf, bc);
        add(tf);
        return tf;
    }
    /**
     * If building the field from text throws NumberFormatException, the exception is reported
     * through Bug.test and a field built from cols alone is used instead, so the row is still laid
     * out. The insets are reset to VGuiGlobals.emptyInsets, which later labels placed with null
     * insets then inherit.
     */
    private VSizeTextField 
    addVSizeTextFieldCaption(int y, int width_label, int anchor, int cols, 
                                  String text) {
        VSizeTextField tf;
        try {
            tf = new VSizeTextField(text, cols);
            if (text != null) {
                tf.setName(text);
            }
        } catch (NumberFormatException e) {
            Bug.test(e + ": VContentPanel(addVSizeTextField) - add empty IntegerTextField.");
            tf = new VSizeTextField(cols);
        }
        bc.gridx = GridBagConstraints.RELATIVE;     
        bc.gridy = y;
        bc.anchor = anchor;
        bc.gridwidth = width_label;
        bc.insets = VGuiGlobals.emptyInsets;
        bagLayout.setConstraints(tf, bc);
        add(tf);
        return tf;
    }
    /**
     * Same flow as addVSizeTextFieldCaption, for integer fields: a NumberFormatException from the
     * text leads to a field built from cols alone.
     */
    private VIntegerTextField 
    addVIntegerTextFieldCaption(int y, int width_label, int anchor, int cols, 
                                  String text) {
        VIntegerTextField tf;
        try {
            tf = new VIntegerTextField(text, cols);
            if (text != null) {
                tf.setName(text);
            }
        } catch (NumberFormatException e) {
            Bug.test(e + ": VContentPanel(addVIntegerTextField) - add empty IntegerTextField.");
            tf = new VIntegerTextField(cols);
        }
        bc.gridx = GridBagConstraints.RELATIVE;     
        bc.gridy = y;
        bc.anchor = anchor;
        bc.gridwidth = width_label;
        bc.insets = VGuiGlobals.emptyInsets;
        bagLayout.setConstraints(tf, bc);
        add(tf);
        return tf;
    }
    /**
     * Same flow for float fields; the fallback field is built from cols only.
     */
    private VFloatTextField 
    addVFloatTextFieldCaption(int y, int width_label, int anchor, int cols, 
                                  String text) {
        VFloatTextField tf;
        try {
            tf = new VFloatTextField(text, cols);
            if (text != null) {
                tf.setName(text);
            }
        } catch (NumberFormatException e) {
            Bug.test(e + ": VContentPanel(addVFloatTextField) - empty field created.");
            tf = new VFloatTextField(cols);
        }
        bc.gridx = GridBagConstraints.RELATIVE;     
        bc.gridy = y;
        bc.anchor = anchor;
        bc.gridwidth = width_label;
        bc.insets = VGuiGlobals.emptyInsets;
        bagLayout.setConstraints(tf, bc);
        add(tf);
        return tf;
    }

    /**
     * Uses local constraints. The label goes in column startx. The field and the button go in a
     * nested VContentPanel placed in column startx+1, so both sit in one cell. The label's insets
     * are the caller's with padTop added on top, or only padTop when inset is null. Result keys:
     * Label, TextField, VButton.
     */
    private Hashtable addCaptionAndButton(VTextField captionTF, String labelText, String buttonText, int startx, int y, 
                                   Insets inset, int padTop) {
        Hashtable hash = null;
        
        VLabel label = new VLabel(labelText, 2);

        GridBagConstraints bc = new GridBagConstraints();

        bc.gridx = startx;
        bc.gridy = y;
        bc.gridwidth = 1;
        bc.anchor = GridBagConstraints.EAST;
        if (inset != null) {
            Insets i = new Insets(inset.top+padTop, inset.left, inset.bottom, inset.right);
        bc.insets = i;
        } else {
            Insets i = new Insets(padTop, 0, 0, 0);
        bc.insets = i;
        }
        add(label, bc);

        hash = new Hashtable();
        hash.put("Label", label);

        // The text field and its button share one cell through a nested panel.
        VContentPanel fileNamePanel = new VContentPanel();
        // Inside the nested panel the field sits at (0, 0), and the button follows with gridx
        // RELATIVE and REMAINDER width, which ends that row.
        GridBagConstraints fileGb = new GridBagConstraints();
        fileGb.gridx = 0;
        fileGb.gridy = 0;
        fileGb.gridwidth = 1;
        fileGb.anchor = GridBagConstraints.EAST;
        // The nested panel's own add override runs, so these components also go through
        // processComponent.
        fileNamePanel.add(captionTF, fileGb);
        hash.put("TextField", captionTF);

        VButton button = new VButton(buttonText);
        fileGb.gridx = GridBagConstraints.RELATIVE;
        fileGb.gridwidth = GridBagConstraints.REMAINDER;
        fileGb.anchor = GridBagConstraints.WEST;
        fileNamePanel.add(button, fileGb);
        hash.put("VButton", button);

        bc.gridx = startx+1;
        bc.anchor = GridBagConstraints.WEST;
        bc.insets = new Insets(padTop, 0, 0, 0);
        // placeComponent with explicit constraints checks only the layout and stores a copy of
        // these local constraints.
        placeComponent(fileNamePanel, bc);
        return hash;
    }

    /**
     * Items are added in array order, then the entry at index initialChoice is selected;
     * choiceItems must be non-null.
     */
    private VChoice addLabelAndChoice(String labelText, String[] choiceItems, int initialChoice, int startx, int y,
                                    Insets inset, int padTop) {
        VLabel label = new VLabel(labelText, 2);

        GridBagConstraints bc = new GridBagConstraints();

        bc.gridx = startx;
        bc.gridy = y;
        bc.gridwidth = 1;
        bc.anchor = GridBagConstraints.EAST;
        Insets i = null;
        if (inset != null) {
            i = new Insets(inset.top+padTop, inset.left, inset.bottom, inset.right);
        } else {
            i = new Insets(padTop, 0, 0, 0);
        }
        bc.insets = i;
        add(label, bc);

        VChoice c = new VChoice();
        for( int x = 0; x < choiceItems.length; x++) {
            c.add(choiceItems[x]); 
        }
        c.select(initialChoice);

        bc.gridx = startx+1;
        bc.anchor = GridBagConstraints.WEST;
        bc.insets = new Insets(padTop, 0, 0, 0);
        add(c, bc);

        return c;
    }

    /**
     * Same layout as addCaptionAndButton, with the caller's choice in place of a new button; the
     * result uses the keys Label, TextField and Choice.
     */
    private Hashtable addCaptionAndChoice(VTextField internalTF, String labelText, VChoice c, int startx, int y, 
                                   Insets inset, int padTop) {
        Hashtable hash = null;
        
        VLabel label = new VLabel(labelText, 2);

        GridBagConstraints bc = new GridBagConstraints();

        bc.gridx = startx;
        bc.gridy = y;
        bc.gridwidth = 1;
        bc.anchor = GridBagConstraints.EAST;
        if (inset != null) {
            Insets i = new Insets(inset.top+padTop, inset.left, inset.bottom, inset.right);
            bc.insets = i;
        } else {
            Insets i = new Insets(padTop, 0, 0, 0);
            bc.insets = i;
        }
        add(label, bc);

        hash = new Hashtable();
        hash.put("Label", label);

        VContentPanel fileNamePanel = new VContentPanel();
        GridBagConstraints fileGb = new GridBagConstraints();
        fileGb.gridx = 0;
        fileGb.gridy = 0;
        fileGb.gridwidth = 1;
        fileGb.anchor = GridBagConstraints.EAST;
        fileNamePanel.add(internalTF, fileGb);
        hash.put("TextField", internalTF);

        VChoice choice = c;
        fileGb.gridx = GridBagConstraints.RELATIVE;
        fileGb.gridwidth = GridBagConstraints.REMAINDER;
        fileGb.anchor = GridBagConstraints.WEST;
        fileNamePanel.add(choice, fileGb);
        hash.put("Choice", choice);

        bc.gridx = startx+1;
        bc.anchor = GridBagConstraints.WEST;
        bc.insets = new Insets(padTop, 0, 0, 0);
        placeComponent(fileNamePanel, bc);
        return hash;
    }

    /**
     * The column comes from gridx RELATIVE, right after the previously added component. Anchor is
     * WEST, and gridwidth and fill are written into the shared bc, so they carry into later
     * placements.
     */
    public Component placeComponent(Component comp, int x, int y, int width,
                                    int fill) {
        if ((bagLayout != null) && (bc != null)) {
            bc.gridx = GridBagConstraints.RELATIVE;
            bc.gridy = y;
            bc.anchor = GridBagConstraints.WEST;
            bc.gridwidth = width;
            bc.fill = fill;
            bagLayout.setConstraints(comp, bc);
            add(comp);
            return comp;
        } else {
            return null;
        }
    }
    /**
     * Writes position, weights, anchor, width and fill into the shared bc. The weights set here
     * stay for later bc-based placements until this overload or setWeightConstraints changes them
     * again.
     */
    public Component placeComponent(Component comp, int x, int y, 
                                    int width, double weightx,
                                    double weighty, int fill) {

        if ((bagLayout != null) && (bc != null)) {
            bc.gridx = x;
            bc.gridy = y;
            bc.weightx = weightx;
            bc.weighty = weighty;
            bc.anchor = GridBagConstraints.WEST;
            bc.gridwidth = width;
            bc.fill = fill;
            
    bagLayout.setConstraints(comp, bc);
    add(comp);
            return comp;
        } else {
            return null;
        }
    }
    /**
     * Uses the caller's constraints, not bc, and checks only the layout. GridBagLayout stores a
     * copy, so the caller may keep changing loc afterwards.
     */
    public Component placeComponent(Component comp, 
                                    GridBagConstraints loc) {
        if (bagLayout != null) {
            bagLayout.setConstraints(comp, loc);
            add(comp);
            return comp;
        } else {
            return null;
        }
    }

    /**
     * Does nothing unless the disableActionOnApply preference is true and a VDialog ancestor is
     * found; then enableDoAction(true) is called on that dialog.
     */
    public void setChangedNotify() {
        if (!VUserPreference.getVUserPreference().getBooleanPreference("disableActionOnApply")) {
            return;
        }
        VDialog vd = VGuiUtil.getVDialogParent(this);
        if (vd == null) {
            return;
        }
        vd.enableDoAction(true);
    }

    // Components that listen to their own changes get registered with themselves.
    private void processComponent(Component comp) {
        // Registration depends on the preference at the moment the component is added; a component
        // added while the preference is false is never registered later.
        if (!VUserPreference.getVUserPreference().getBooleanPreference("disableActionOnApply")) {
            return;
        }
      // The first branch whose tests pass wins. A component is registered with itself only if it
      // is one of these widget types and also implements the matching listener interface.
      if ((comp instanceof VTextField) && (comp instanceof TextListener )) {  
             ((VTextField)comp).addTextListener((TextListener) comp);
      } else if ((comp instanceof VCheckbox) && (comp instanceof ItemListener)) {
            ((VCheckbox)comp).addItemListener((ItemListener) comp);
      } else if ((comp instanceof VChoice) && (comp instanceof ItemListener)) {
            ((VChoice)comp).addItemListener((ItemListener) comp);
      } else if ((comp instanceof VChoice) && (comp instanceof ItemListener)) {
            ((VChoice)comp).addItemListener((ItemListener) comp);
      } else if ((comp instanceof VButton) && (comp instanceof ActionListener)) {
          ((VButton)comp).addActionListener((ActionListener) comp);
      }
    }

    /**
     * Both add overrides run processComponent before the component joins the panel, including the
     * plain adds that follow setConstraints.
     */
    public Component add(Component comp) {
        processComponent(comp);
        return super.add(comp);
    }
    public void add(Component comp, Object cons) {
        processComponent(comp);
        super.add(comp, cons);
    }


    /**
     * e must be non-null, because its message is read first and passed to Bug.fail; then the
     * panel, res, msgKey and e are handed to VGuiUtil.displayException.
     */
    public void showError(VGuiListResourceBundle res, String msgKey, Exception e) {
        Bug.fail(e.getMessage());
    VGuiUtil.displayException(this, res, msgKey, e);
    }
    /**
     * Handles only Enter. It finds the enclosing VDialog, reports it through Bug.test, and calls
     * activateDefault on it when one is found. Other keys are ignored, as are the released and
     * typed events.
     */
    public void keyPressed(KeyEvent e){
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            VDialog vd = VGuiUtil.getVDialogParent(this);
            Bug.test("CONTENTPANEL ENTER:: " +vd);
        if (vd != null) {
            vd.activateDefault();
        }
    }
    }
    public void keyReleased(KeyEvent e){
    }
    public void keyTyped(KeyEvent e){
    }
}
