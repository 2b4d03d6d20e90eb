package mlsoft.mct;

import java.util.ArrayList;

/**
 * Stand-in for the MCT grid row: one row of a grid, which keeps track of where it stands. getPos
 * gives its current position within its type (it moves as rows are added, removed or reordered
 * before it) and -1 once the row is deleted.
 */
public class MlGridRow {

    int type;
    int pos;
    /** one MlGrid.Cell per column, heading columns first, then content, then footer columns */
    ArrayList<MlGrid.Cell> cells = new ArrayList<MlGrid.Cell>();
    Object userObject;
    boolean selected;
    int level;
    boolean expands;
    boolean expanded = true;
    /** position among the rows shown (trees hide the rows below a collapsed row), or -1 */
    int shown = -1;

    public int getPos() {
        return pos;
    }
}
