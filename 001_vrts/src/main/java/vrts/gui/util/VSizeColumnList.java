package vrts.gui.util;

import vrts.util.Bug;
import vrts.util.Pair;

/**
 * Class for a column list of sizes (which should be sorted in numerical order, not alphabetic order)
 * 
 * @see VColumnList 
 */
public class VSizeColumnList extends VColumnList {

   /**
    * Comparision method used to provide the numeric sort mechanism.
    */
    public int compare(Object left, Object right) {
	// Both sides must be Pairs whose first element is a size display string. Anything else
	// compares as equal, so such entries keep no defined order.
	if ((left instanceof Pair) && 
	    (right instanceof Pair)) {
	    Pair pairLeft = (Pair) left;
	    Pair pairRight = (Pair) right;
	    String leftDispStr = (String) pairLeft.first;
	    String rightDispStr = (String) pairRight.first;
	    long leftSize = VNumUtil.displaySizeToLong(leftDispStr);
	    long rightSize = VNumUtil.displaySizeToLong(rightDispStr);

	    // Direction comes from activeSort. When it is neither FORWARD nor REVERSE, every pair
	    // compares as 0.
	    if (activeSort == VColumnList.FORWARD) {
		if (leftSize > rightSize) {
		    return 1;
		} else if (leftSize < rightSize){
		    return -1;
		}
	    } else if (activeSort == VColumnList.REVERSE) {
		if (leftSize < rightSize) {
		    return 1;
		} else if (leftSize > rightSize){
		    return -1;
		}
	    }
	    return 0;
	} else {
	    if (Bug.DEBUGTEST) {
		Bug.test("VSizePairCompare: invalid argument types");
		Bug.test("\tfirst: " + left);
		Bug.test("\tsecond: " + right);
	    }
	    return 0;
	}
    }

    /**
     * Add a value to a sortable column list
     *
     * @param value Value that is to be sorted in a column
     * @param row Row number of the value that is added
     */
    public void addPairElement(Object value, int row)
	throws NumberFormatException {
	if (value instanceof String) {
	    if (value.equals("-")) {
		// The "-" placeholder is stored as "-1", so compare always hands displaySizeToLong a
		// numeric string. Non-String values are dropped, so row numbers can have gaps.
		addElement(new Pair(new String("-1"), new Integer(row)));
	    } else {
		addElement(new Pair((String)value, new Integer(row)));
	    }
	} else {
	    if (Bug.DEBUGTEST) {
		Bug.test("VSizeColumnList(addPairElement):: first element is not a string, row " + row + " not added");
	    }
	}
    }
}
