/*
 * Wraps a java.util.Vector so callers store and read Integer values without casting. Each method
 * delegates to one backing Vector, and the AsInt accessors also unbox the result. The class adds
 * two things beyond delegation: duplicate removal that keeps order, and a search that compares int
 * values.
 */
package vrts.util;

import java.util.Enumeration;
import java.util.Vector;

public class IntegerVector
{
    /**
     * The casts in the accessors assume this holds only Integer objects. removeDuplicateValues
     * swaps in a new Vector.
     */
    private Vector v;
    
    public IntegerVector () {
	v = new Vector ();
    }
    
    public IntegerVector (int intialCapacity) {
	v = new Vector (intialCapacity);
    }
    
    public IntegerVector (int intialCapacity, int capacityIncrement) {
	v = new Vector (intialCapacity, capacityIncrement);
    }
    
    public void addElement(Integer obj) {
	v.addElement(obj);
    }
    
    public void addElement (int i) {
	v.addElement(new Integer(i));
    }
    
    public int capacity() {
	return v.capacity();
    }
    
    /**
     * Vector.clone copies the backing array, so adding to or removing from the copy leaves this
     * vector unchanged. The Integer objects are shared, which does no harm because Integer is
     * immutable.
     */
    public Object clone() {
	Object obj = v.clone();
	IntegerVector newIvect = new IntegerVector();
	newIvect.v = (Vector) obj;
	return newIvect;
    }
    
    public boolean contains(Integer obj) {
	return v.contains(obj);
    }
    
    public void copyInto(Object[] anArary) {
	v.copyInto(anArary);
    }
    
    public Integer elementAt(int index) {
	return (Integer) v.elementAt(index);
    }
    
    /**
     * Throws NullPointerException on a null slot, such as one padded by setSize.
     */
    public int elementAtAsInt(int index) {
	return ((Integer) v.elementAt(index)).intValue();
    }
    
    public Enumeration elements() {
	return v.elements();
    }
    
    public void ensureCapacity(int minCapacity) {
	v.ensureCapacity(minCapacity);
    }
    
    public Integer firstElement() {
	return (Integer) v.firstElement();
    }
    
    public int firstElementAsInt() {
	return ((Integer) v.firstElement()).intValue();
    }
    
    public int indexOf(Integer elem) {
	return v.indexOf(elem);
    }
    
    public int indexOf(Integer elem, int index) {
	return v.indexOf(elem, index);
    }
    
    public void insertElementAt(Integer obj, int index) {
	v.insertElementAt(obj, index);
    }
    
    public boolean isEmpty(){
	return v.isEmpty();
    }
    
    public Integer lastElement() {
	return (Integer) v.lastElement();
    }    
    
    public int lastElementAsInt() {
	return ((Integer) v.lastElement()).intValue();
    }
    
    public int lastIndexOf(Integer elem) {
	return v.lastIndexOf(elem);
    }
    
    public int lastIndexOf(Integer elem, int index) {
	return v.lastIndexOf(elem, index);
    }
    
    public void removeAllElements() { 
	v.removeAllElements();
    }
    
    public boolean removeElement(Integer obj) {
	return v.removeElement(obj);
    }
    
    public void removeElementAt(int index) {
	v.removeElementAt(index);
    }
    
    public void setElementAt(Integer obj, int index) {
	v.setElementAt(obj, index);
    }
    
    /**
     * A negative size is ignored here, where Vector itself would throw. Growing the size pads the
     * new slots with null.
     */
    public void setSize(int newSize)  {
	if (newSize >= 0)
	    v.setSize(newSize);
    }
    
    public int size() {
	return v.size();
    }
    
    public String toString() {
	return v.toString();
    }
    
    public void trimToSize() {
	v.trimToSize();
    }
    
    /**
     * Keeps the first occurrence of each value in its original order. For example, [3, 1, 3, 2, 1]
     * becomes [3, 1, 2].
     */
    public void removeDuplicateValues() {
	boolean seen;
	Vector tmpVect = new Vector();
	for (int i = 0; i < v.size (); i++) {
	    seen = false;
	    for (int j = 0; j < tmpVect.size(); j++) {
		if (((Integer)tmpVect.elementAt(j)).intValue() == ((Integer) v.elementAt(i)).intValue()) {
		    seen = true;
		    break;
		}		    
	    }
	    if (!seen) {
		tmpVect.addElement(v.elementAt(i));
	    }
	}
	// Enumerations taken earlier from elements() go on walking the old vector.
	v = tmpVect;
    }

    /**
     * Does a linear scan on unboxed values, so a null element throws NullPointerException.
     */
    public boolean isValueAnElement(int value) {
	for (int i =0; i < v.size (); i++) {
	    if (((Integer)v.elementAt(i)).intValue() == value)
		return true;
	}
	return false;
    }

    public void sortIncreasing() 
    {
    }

    public void sortDecreasing() 
    {
    }
}
