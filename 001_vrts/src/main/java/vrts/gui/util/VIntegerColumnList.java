/*
 * Keeps a column's cells as pairs of an integer value and the row index, so rows sort by number
 * instead of text; addPairElement and makeFirstObject both turn a cell string into an Integer,
 * mapping "-" to -1, and compare orders pairs by that Integer in the direction held by activeSort.
 */
package vrts.gui.util;

import vrts.util.Bug;
import vrts.util.Pair;

public class VIntegerColumnList extends VColumnList {
    /**
     * Compare method for sorting.
     */
    public int compare(Object one, Object two) {
        if ((one instanceof Pair) && (two instanceof Pair)) {
            Pair		firstPair = (Pair)one;
            Pair		secondPair = (Pair)two;
            int			firstLong = ((Integer)(firstPair.first)).intValue ();
            int			secondLong = ((Integer)(secondPair.first)).intValue ();
            
            // Ascending for FORWARD and descending for REVERSE: for 3 and 7, FORWARD gives -1 and
            // REVERSE gives 1; any other activeSort value falls through to 0, which leaves the
            // order unchanged.
            if (activeSort == FORWARD) {
                if (firstLong > secondLong)
                    return 1;
                else if (firstLong < secondLong)
                    return -1;
            } else if (activeSort == REVERSE) {
                if (firstLong < secondLong)
                    return 1;
                else if (firstLong > secondLong)
                    return -1;
          }
            return 0;
        }
        else
            if (Bug.DEBUGTEST) {
                Bug.test ("VIntegerPairCompare: invalid argument types");
                Bug.test ("\tfirst: " + one);
                Bug.test ("\tsecond: " + two);
            }
        return 0;
    }

    /** This one does Integer instead of String
     * @param str String to add. Is first object of the pair element.
     * @param index Row index.
     * @throws NumberFormatException
     */
     public void addPairElement (Object str, int index) throws NumberFormatException {
         if (str instanceof String) {
             // A "-" cell sorts as -1, below every non-negative value; any other string that is
             // not a valid integer throws NumberFormatException, and no row is added.
             if (((String)str).equals ("-"))
                 addElement (new Pair (new Integer (-1), new Integer (index)));
             else
                 addElement (new Pair (Integer.valueOf ((String) str),
                                       new Integer (index)));
         }
     else if (Bug.DEBUGTEST)
          Bug.test ("VIntegerColumnList(addPairElement):: first element is not a string, row "+index+" not added");
     }
     
     public Object makeFirstObject (String str) throws NumberFormatException {
         if (str.equals ("-"))
             return new Integer (-1);
         else
             return Integer.valueOf (str);
     }
}
