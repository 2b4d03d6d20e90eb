package vrts.util;

import java.util.Vector;

/**
 *
 * To create a quicksorted vector 'foo' for a particular comparator
 * create an object of this class. A call to sort() sorts the foo
 * in place.
 *
 * Clients have to override the function compare for their
 * class
 */
public abstract class SortList 
extends Vector
{
    static final long serialVersionUID = 6637258399633995257L;
    /**
     * Set by sort, mergeSort and inserting into an empty list; plain Vector mutators never clear
     * it.
     */
    protected boolean sorted = false;                 // sorting is on demand

    public SortList(int initialCapacity){
	super(initialCapacity);
    }
    public SortList(int initialCapacity, int increment){
        super(initialCapacity, increment);
    }
    public SortList(){
	super();
    }
    
    // call this in order to sort
    public void sort()
    {
	int sz = size();

	if (sz > 1) 
	    quick_sort(0, sz-1);
	sorted = true;
    }

    /**
     * The comparator
     */
    abstract public int compare(Object elem1, Object elem2);

    /*****  Stuff used internally ********/
    protected void swap (int i, int j){
	Object tmp = elementAt(i);
	setElementAt(elementAt(j),i);
	setElementAt(tmp,j);
    }

    // quick_sort payload
    protected void quick_sort(int top, int btm){
	// Partitions around the last element; already-sorted input is the worst case, with quadratic
	// time and recursion depth equal to the range length.
	if (btm > top) 
	    {
		Object pivot = elementAt(btm);
		int lo_ptr = top-1, hi_ptr = btm;

		int cap = size();

		while (true){
		    ++lo_ptr;
		    --hi_ptr;

		    // The bounds on both scans keep indices inside the Vector when no element stops them.
		    while ((lo_ptr < cap) 
			   && (compare(elementAt(lo_ptr),pivot)<0)) 
			++lo_ptr;

		    while ((hi_ptr >=0)
			   && compare(elementAt(hi_ptr),pivot)>0) --hi_ptr;

		    if (hi_ptr < lo_ptr) break;
		    swap (lo_ptr,hi_ptr);
		}
		// Moves the pivot to its final index; everything left of it compares no greater,
		// everything right no smaller.
		swap(lo_ptr,btm);
		quick_sort(top,lo_ptr-1);
		quick_sort(lo_ptr+1,btm);
	    }
    }

    
    // if the vector is sorted you can insert an item into the correct
    // place in logarithmic time
    //  This does not ensure uniqueness in the list!
    //
    //return the index at which object has been inserted
    public int insert(Object o) 
    {

	// Accepts only a non-null Pair whose first is non-null; otherwise nothing is added and -1 is
	// returned.
	int low = 0, high = size()-1, mid=0;
	if (o ==null){
	    return -1;
	}
	if (!(o instanceof vrts.util.Pair)) {
	    return -1;
	}
	if (((vrts.util.Pair)o).first == null) {
	    if (Bug.DEBUGTEST)
		Bug.test( "SortList(insert)::  first element of pair is null" );
	    return -1;
	}
	int size = size();
	if (size == 0){
	    addElement(o);
	    sorted = true;
	    return 0;
	}
	else
	if(sorted == false) {
	    // An unsorted list is only reported in debug mode; insertion still goes ahead.
	    if (Bug.DEBUGTEST)
		Bug.test("List not sorted can't insert object");
	}
	// Binary search: an equal element goes in front of the match found, otherwise at low, e.g. 4
	// into [1,3,5] lands at index 2.
	while(high >= low){
	    mid = (low+high)/2;
	    int comp = compare(o, elementAt(mid));
	    if (comp == 0) {
		insertElementAt(o, mid);
		return mid;
	    }
            else
		if (comp < 0) high = mid - 1;
		else          low = mid + 1;
        }
	insertElementAt(o, low);
	return low;
    }
    

    public void mergeSort()
    {
	int sz = size();
	// A snapshot copy; merge_sort reads from it and writes results into this list.
	Vector src = (Vector) this.clone();
	src.size();
	
	if (sz > 1) 
	    merge_sort(src, 0, sz);
	sorted = true;
    }
    
    // merge_sort payload 
    protected void merge_sort(Vector src, int low, int high){  
	int length = high - low;

	/* Insertion sort when the range is longer than 7 */
	if (length > 7) {
	    for (int i=low; i<high; i++)
		for (int j=i; j>low && 
			 (compare(elementAt(j-1), elementAt(j))>0); j--)
		    
		    swap(j, j-1);
	    return;
	}
	
        /* Recursively sort halves */
	if (length < 2) return;
	int mid = (high + low)/2;
	merge_sort(src, low, mid);
	merge_sort(src, mid, high);
	for (int k = low; k < high; k++)
	    src.setElementAt(elementAt(k), k);
	  
        /* If the halves are already in order, just return */
	if (compare(src.elementAt(mid-1), src.elementAt(mid))<=0) return;
	
	/* Merge sorted halves */
	for(int i = low, p = low, q = mid; i<high; i++) {
	    if (q<high && (p>=mid || 
		(compare(src.elementAt(p), src.elementAt(q)))>0))
		swap(src, q++, i);
	    else
		swap(src, p++, i);
	}
    }

  
    // copies element i of src into position j of this list
    private void swap(Vector src, int i, int j) {
	setElementAt(src.elementAt(i), j);
    }
}
