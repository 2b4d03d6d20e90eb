/*
 * Keeps a column's cell values paired with their original row numbers, so that sorting the column
 * yields a new row order. Each sort call flips the direction between forward and reverse, starting
 * with forward.
 */
package vrts.gui.util;

import java.util.Vector;

import vrts.util.Pair;
import vrts.util.SortList;

public abstract class VColumnList extends SortList 
{
	
	public VColumnList()
	{
		super();
		// -1 means the list has never been sorted; the first advanceSort turns it into FORWARD.
		this.activeSort = -1;
	}
	
	public void addPairElement(Object a, int b) throws NumberFormatException
	{
		this.addElement(new Pair(a, new Integer(b)));
	}
	
	public Object makeFirstObject(String objstr) throws NumberFormatException
	{
		return objstr;
	}
	
	public void sort()
	{
		int s = this.size();
		if (s > 1)
		{
			// The direction changes only when there are two or more elements, so sorting an empty
			// or one-element list leaves the direction as it was.
			this.advanceSort();
			quick_sort(0, s-1);
		}
		this.sorted = true;
	}
	
	/** use mergesort rather than quicksort - more stable 
	*/
	public void mergeSort()
	{
		int s = this.size();
		Vector aVector = (Vector)this.clone();
		
		if (s > 1)
		{
			this.advanceSort();
			merge_sort(aVector, 0, s);
		}
		this.sorted = true;
	}
	
	
	
	public void advanceSort()
	{
		if (this.activeSort == -1)
		{
			this.activeSort = this.FORWARD;
		}
		else if (this.activeSort == this.FORWARD)
		{
			this.activeSort = this.REVERSE;
		}
		else if (this.activeSort == this.REVERSE)
		{
			this.activeSort = this.FORWARD;
		}
	}
	
	public int[] getRowOrder()
	{
		int s = this.size();
		int rv[] = new int[s];
		
		for (int i = 0; i < s; i++)
		{
			// Each element must be a Pair whose second value is the Integer row number stored by
			// addPairElement, or this cast fails.
			rv[i] = ((Integer)((Pair)this.elementAt(i)).second).intValue();
		}
		return rv;
	}
	

	protected int activeSort;
	
	
	protected static int FORWARD = 0;
	protected static int REVERSE = 1;
}
