package vrts.gui.widgets;

import vrts.gui.util.VCurrentSelection;
import vrts.gui.util.VUserPreference;

/** 
 * A subclass of VContentPanel for use as a VSelector button extension.
 */
public class VSelector extends VContentPanel {
    /**
     * The text field is optional, and every text method checks it for null first.
     */
    private VCurrentSelection sel;
    private VTextField text;

    /** Create a VSelector with no VTextField. */
    public VSelector(VCurrentSelection sel) {
	this(sel, null);
    }

    /** Create a VSelector with a VTextField that displays the selection. */
    public VSelector(VCurrentSelection sel, VTextField text) {
	this.sel = sel;
	this.text = text;
	// This class declares its own vup, so this check fills VSelector.vup, not an inherited one.
	if (vup == null) 
	    vup = VUserPreference.getVUserPreference();
    }

    protected static VUserPreference vup = null;

    public void setSelection(VCurrentSelection sel) {
	this.sel = sel;
    }

    /**
        Get the CurrentSelection object that acts as the selection
        for this selector GUI.
    */
    public VCurrentSelection getCurrentSelection() {
	return sel;
    }
    
    /**
        Set a text field to display the current selection. This can be used
        to implement text field selectors.
    */
    public void setTextField(VTextField text) {
	this.text = text;
    }

    /** Set the text of the text field of the selector. */
    public void setText(String s) {
	if (text != null)
	    text.setText(s);
    }

    /** Get the text of the text field. */
    public String getText() {
	if (text != null)
	    return text.getText();
	// Returns null when there is no text field.
	return null;
    }

    /** Set or unset whether the selector's field can be edited by the user. */
    public void setTextEditable(boolean b) {
	if (text != null)
	    text.setEditable(b);
    }

    /** Check if the field is currently editable. */
    public boolean isTextEditable() {
	// Returns false when there is no text field.
	return text != null && text.isEditable();
    }
}
