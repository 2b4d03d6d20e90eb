package mlsoft.mct;

/**
 * Stand-in for the MCT grid position: a cell given by its row and column, each counted within
 * its type (0 heading, 1 content, 2 footer).
 */
public class MlGridPos {

    public int row;
    public int column;
    public int rowType;
    public int columnType;
}
