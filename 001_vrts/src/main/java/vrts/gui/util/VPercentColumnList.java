/*
 * Keeps a percentage column as pairs of the cell text without its last character and the row
 * index. Each time compare runs, it parses both stored strings as ints and orders them in the
 * direction held by activeSort, so "25%" sorts below "100%" rather than after it as text would.
 */
package vrts.gui.util;

import vrts.util.Bug;
import vrts.util.Pair;

public class VPercentColumnList extends VColumnList {
    /**
     * Compare method for sorting.
     */
    public int compare(Object one, Object two) {
        if ((one instanceof Pair) && (two instanceof Pair)) {
            Pair		firstPair = (Pair)one;
            Pair		secondPair = (Pair)two;
            String 		firstLong = (String)(firstPair.first);
            String 		secondLong = (String)(secondPair.first);

            // Parsing happens on every comparison; a stored string that is not an integer, such as
            // the empty string left from a one-character cell, throws NumberFormatException out of
            // the sort.
            int			firstInt = Integer.parseInt(firstLong); 
            int			secondInt = Integer.parseInt(secondLong); 
            
            if (activeSort == FORWARD) {
                if (firstInt > secondInt)
                    return 1;
                else if (firstInt < secondInt)
                    return -1;
            } else if (activeSort == REVERSE) {
                if (firstInt < secondInt)
                    return 1;
                else if (firstInt > secondInt)
                    return -1;
          }
            return 0;
        }
        else
            if (Bug.DEBUGTEST) {
                Bug.test ("VPercentPairCompare: invalid argument types");
                Bug.test ("\tfirst: " + one);
                Bug.test ("\tsecond: " + two);
            }
        return 0;
    }

    /** This one splits away the '%' sign and keeps the number as a string
     * @param str String to add. Is first object of the pair element.
     * @param index Row index.
     * @throws NumberFormatException
     */
     public void addPairElement (Object str, int index) throws NumberFormatException {
         if (str instanceof String) {
             String tmpStr = (String)str;
             // Only the final character is removed, whatever it is: "45%" is stored as "45", and
             // an empty string throws StringIndexOutOfBoundsException.
             addElement (new Pair (tmpStr.substring(0, (tmpStr.length() - 1)), new Integer (index)));
         }
     else if (Bug.DEBUGTEST)
          Bug.test ("VPercentColumnList(addPairElement):: first element is not a string, row "+index+" not added");
     }
     
}
