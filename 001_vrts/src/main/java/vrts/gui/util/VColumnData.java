package vrts.gui.util;

/**
 * This class is a wrapper for a column sorting utility.
 */
public class VColumnData {
    private VColumnList cl;
    private String columnListName;
    private int activeSort;

    public VColumnData( String newColumnListName ) {
        // set the default sort order
        activeSort = -1;
        // save the class name that we need to instantiate
        // for the sort type wanted.
        columnListName = newColumnListName;
    }

    /**
     * columnListName must name a VColumnList subclass with an accessible no-argument constructor,
     * otherwise these exceptions or a ClassCastException occur. The instance is created once and
     * then reused.
     */
    public final VColumnList getColumnList() throws ClassNotFoundException, java.lang.IllegalAccessException, java.lang.InstantiationException {
        if( null == cl ) {
            // lazily create the column list from its class name
            cl = (VColumnList)(
                Class.forName( columnListName )).newInstance();
        }
        return( cl );
    }
}
