package mlsoft.mct;

import java.awt.AWTEvent;
import java.util.EventObject;

/**
 * Stand-in for the MCT grid event. The types used by the program: 5005 row deselected, 5006 edit
 * begun, 5007 edit cancelled, 5008 edit completed, 5011 column resized, 5012 rows scrolled, 5014
 * cell selected, 5016 row selected, 5017 activated (double click or Enter), 5019 row collapsed,
 * 5020 row expanded. Row and column types: 0 heading, 1 content, 2 footer. The row counts within
 * its type; the column counts from the first content column, except on heading rows, where it
 * counts from column 0 of the whole grid.
 */
public class MlGridEvent extends EventObject {

    public int row = -1;
    public int column = -1;
    public int rowType = 1;
    public int columnType = 1;
    /** The mouse or key event that caused this one, or null when the program caused it. */
    public AWTEvent originalEvent;
    private int type;

    public MlGridEvent(Object source, int type) {
        super(source);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public AWTEvent getOriginalEvent() {
        return originalEvent;
    }
}
