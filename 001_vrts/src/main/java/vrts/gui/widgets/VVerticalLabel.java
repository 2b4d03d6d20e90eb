/*
 * Thin subclass of VBaseVerticalLabel whose four constructors pass their arguments unchanged to
 * the matching superclass constructors.
 */
package vrts.gui.widgets;

import vrts.gui.util.VUserPreference;

public class VVerticalLabel extends VBaseVerticalLabel {

    /**
     * One value shared by every instance; it starts null and nothing in this class assigns it.
     */
    static protected VUserPreference vup = null;

    public VVerticalLabel(String text) {
        super(text);
    }

    public VVerticalLabel(String text, int direction, int style) {
        super(text, direction, style);
    }

    public VVerticalLabel(String text, int direction, int justification,
                          int style) {
        super(text, direction, justification, style);
    }

    public VVerticalLabel(String text, int justification) {
        super(text, justification);
    }

}
