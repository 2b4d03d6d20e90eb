/*
 * Sorts column entries by comparing their first values as strings: ascending in FORWARD and
 * descending in REVERSE. Values that are not strings are not stored.
 */
package vrts.gui.util;

import vrts.util.Bug;
import vrts.util.Pair;

/* Treat this like a normal list except when you are comparing two elements,
* treat them as String values.
*/
public class VDateColumnList extends VColumnList
{
	public int compare(Object a, Object b)
	{
		if ((a instanceof Pair) && (b instanceof Pair))
		{
			Pair as = (Pair)a;
			Pair bs = (Pair)b;
			
			String aso = (String)as.first;
			String bso = (String)bs.first;
			
			// A null value is only logged, and only when DEBUGTEST is set; control still reaches
			// the comparison below.
			if (aso == null)
				if (Bug.DEBUGTEST)
					Bug.test("VDateColumnList(compare):: as is null");
			if (bso == null)
				if (Bug.DEBUGTEST)
					Bug.test("VDateColumnList(compare):: bs is null");
			
			if (this.activeSort == this.FORWARD)
			{	
				return (aso.compareTo(bso));
			}
			else if (this.activeSort == this.REVERSE)
			{
				// Reverse flips the result: "2001" against "2002" gives a negative value, which
				// becomes 1, so the later string sorts first.
				int com = aso.compareTo(bso);
				if (com > 0)
					return -1;
				else if (com < 0)
					return 1;
				else
					return com;
			}
			else
			{	
				// While activeSort is still -1, all entries compare as equal.
				return 0;
			}
		}
		else
		{
			if (Bug.DEBUGTEST)
			{
				Bug.test("DatePairCompare: invalid argument types");
				Bug.test("\tfirst: "+a);
				Bug.test("\tsecond: "+b);
			}
			// Arguments that are not Pairs compare as equal.
			return 0;
		}
	}
	
	public void addPairElement(Object a, int b)
	{
		// A value that is not a string is dropped, so its row never appears in getRowOrder.
		if (a instanceof String)
		{
			this.addElement(new Pair((String)a, new Integer(b)));
		}
		else
		{
			if (Bug.DEBUGTEST)
				Bug.test("VDateColumnList(addPairElement):: first element is not a string, row "+b+" not added");
		}
	}
}
