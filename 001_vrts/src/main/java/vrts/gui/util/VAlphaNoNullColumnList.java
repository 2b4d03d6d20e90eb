package vrts.gui.util;

import java.util.Locale;

import vrts.util.Bug;
import vrts.util.I18NUtil;
import vrts.util.Pair;
import vrts.util.StringUtil;

/**
 * This class will provide an alphabetic sort on the first entry
 * of the data vector. 
 *
 */

public  class VAlphaNoNullColumnList extends VColumnList {

     /**
     * This method will compare the first entries of both pairs.  In the
     * forward order an empty string sorts after any non-empty string;
     * otherwise the order is determined by collation.
     *
     * @param aa is Pair 1.
     * @param bb is Pair 2.
     * @return the comparison result for the active sort direction.
     */
   public int compare(Object aa, Object bb) {

        // take the current locale
        Locale loc = Locale.getDefault();

        // let's make sure we have all the required objects
        if ( aa instanceof Pair && bb instanceof Pair) {
            // addPairElement stores a String first and an Integer row second.
            Pair a = (Pair)aa;
            Pair b = (Pair)bb;
            // we have a valid pair of objects.
            // make sure we can obtain the strings we want to compare
	    String as = (String)a.first;
	    String bs = (String)b.first;
	    // A null first entry is only logged, and only when Bug.DEBUGTEST is set.
	    if (as == null && Bug.DEBUGTEST)
		Bug.test("VAlphaNoNullColumnList(compare):: as is null");
	    if (bs == null && Bug.DEBUGTEST)
		Bug.test("VAlphaNoNullColumnList(compare):: bs is null");
	    if (activeSort == FORWARD) {
		int res;
		if (I18NUtil.isEnglishLocale(loc))
		    res = as.compareTo(bs);
		else
		   res = StringUtil.collate(as, bs);
		// Empty strings go last in forward order: "" against "b" gives 2, and "b" against "" gives
		// -2. Two empty or two non-empty strings are ordered by the locale-specific result above.
		if (as.equals("") && !bs.equals(""))
		    return 2; // as greater
		else if (!as.equals("") && bs.equals(""))
		    return -2; // as less
		else
		    return res;
	    } else if (activeSort == REVERSE) {
		// REVERSE
		int res;
		// No empty-string case in reverse order, so empties are placed by the comparison alone.
		if (I18NUtil.isEnglishLocale(loc))
		    res = as.compareTo(bs);
		else
		    res =  StringUtil.collate(as, bs);

		// invert the order
		if (res > 0)
		    return -2;
		else if (res < 0)
		    return 2;
		// Equal strings keep 0.
		return res;
	    }
	    else
		return 0;
	} else if (Bug.DEBUGTEST) {
	    Bug.test("VAlphaNoNullColumnList: invalid argument types");
	    Bug.test("\tfirst: " + aa);
	    Bug.test("\tsecond: " + bb);
	}
	// Non-Pair arguments, or a sort that is neither FORWARD nor REVERSE, compare as equal.
	return 0;
   } 


   /**
    * Adds an element to the vector.
    * @param first Name of the element to add.
    * @param row value identifying the row
    */
    public void addPairElement(Object first, int row) {

	// check argument
	if (first instanceof String) 
	    addElement(new Pair((String)first, new Integer(row)));
	else if (Bug.DEBUGTEST)
	    Bug.test("VAlphaNoNullColumnList(addPairElement):: first element is not a string, row " + row + " not added");
    }

} 
  
//////////////////////////////////////////////////////////////////////////
//               END OF VAlphaNoNullColumnList.java
//////////////////////////////////////////////////////////////////////////
