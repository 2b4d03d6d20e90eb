package vrts.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class encapsulated a simple Vector-like object specific to handling
 * Strings.
 *
 * @see java.util.Vector
*/

public class StringVector implements Serializable {
    /**
     * A fixed serialVersionUID keeps streams written by earlier builds readable while the field
     * layout stays the same.
     */
    static final long serialVersionUID = 4802429320000658541L;

    //-------------------------------------------------------------------------
    // items
    //-------------------------------------------------------------------------
    
    private java.util.Vector list;

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    

    /**
     * The default constructor.
     */
    public StringVector() {
        list = new java.util.Vector();       
    }

    /**
     * Construct a new vector with a specified initial capacity.
     * @param size The initial capacity of the vector.
     */
    public StringVector(int size) {
        list = new java.util.Vector(size);       
    }
    /**
     * Construct a new vector with a specified initial capacity and
     * capacity increment.
     * @param size The initial capacity of the vector.
     * @param capacityIncrement The amount the capacity grows by.
     */
    public StringVector(int size, int capacityIncrement) {
        list = new java.util.Vector(size,capacityIncrement);       
    }
    //-------------------------------------------------------------------------
    // methods
    //-------------------------------------------------------------------------

    /**
     * Add a String to the vector.
     */
    public void addElement(String obj) {
        list.addElement(obj);
    }

    /**
     * Add all the Strings of another StringVector to the vector.
     */
    public void addElement(StringVector obj) {
        // Elements are appended in order after the existing ones; the String references are
        // shared, not copied.
        for(int i =0 ; i < obj.size(); i++) {
            addElement(obj.elementAt(i));
        }
    }

    /**
     * Capacity of the vector.
     */
    public int capacity() {
        return(list.capacity());
    }

    /**
     * Clone of the vector.
     */
    public Object clone() {
        // Vector.clone copies the element references into a new Vector, so adding or removing in
        // either vector leaves the other unchanged.
        Object new_list =  list.clone();
	StringVector clonedList = new StringVector();
	// The empty Vector made by the constructor is replaced by the copy.
	clonedList.list = (Vector) new_list;
	return clonedList;
    }

    /**
     * Is this Object in the vector?
     */
    public boolean contains(String obj) {
        return(list.contains(obj));
    }

    /**
     * Copy into the vector,
     */
    public void copyInto(Object obj[]) {
        // The array must hold at least size() elements and accept Strings, or Vector throws.
        list.copyInto(obj);
    }

    /**
     * Get a specified item in the vector.
     */
    public String elementAt(int i) {
        // Can return null for slots added by setSize.
        return (String)list.elementAt(i);
    }

    /**
     * Get the enumeration of the vector.
     */
    public Enumeration elements() {
        // The enumeration reads the live vector, so changes made during iteration show through.
        return(list.elements());
    }

    /**
     * Ensure the vector's capacity.
     */
    public void ensureCapacity(int minCapacity) {
        list.ensureCapacity(minCapacity);
    }

    /**
     * Get the first element of the vector.
     */
    public String firstElement() {
        return( (String) list.firstElement());
    }

    /**
     * get the index of an element in the vector.
     */
    public int indexOf(String elem) {
        return(list.indexOf(elem));
    }
    /**
     * get the index of an element in the vector, searching from index.
     */
    public int indexOf(String elem, int index) {
        return( list.indexOf(elem, index) );
    }

    /**
     * index may range from 0 to size(); inserting at size() appends.
     */
    public void insertElementAt(String obj, int index) {
        list.insertElementAt(obj, index);
    }

    /**
     * Is the vector empty?
     */
    public boolean isEmpty() {
        return(list.isEmpty());
    }

    /**
     * Get the last element of the vector.
     */
    public String lastElement() {
        return((String)list.lastElement());
    }

    /**
     * The last index of a specified element.
     */
    public int lastIndexOf(String elem) {
        return(list.lastIndexOf(elem));
    }
    /**
     * The last index of a specified element.
     */
    public int lastIndexOf(String elem, int index) {
        return(list.lastIndexOf(elem, index));
    }

    /**
     * Remove all elements from the vector.
     */
    public void removeAllElements() {
        list.removeAllElements();
    }

    /**
     * Remove the specified element from the vector.
     */
    public boolean removeElement(String elem) {
        return(list.removeElement(elem));
    }

    /**
     * Remove the index-th element of the vector.
     */
    public void removeElementAt(int index) {
        list.removeElementAt(index);
    }

    /**
     * Set an element of the vector.
     */
    public void setElementAt(String elem, int index) {
        list.setElementAt(elem, index);
    }

    /**
     * set the size of the vector.
     */
    public void setSize(int newSize) {
	// A negative size is ignored rather than thrown. Growing pads the vector with nulls, and
	// shrinking drops the tail.
	if (newSize >= 0)
	    list.setSize(newSize);
    }

    /**
     * Get the size of the vector.
     */
    public int size() {
        return(list.size());
    }

    /**
     * Represent the vector as a String.
     */
    public String toString() {
        return(list.toString());
    }

    /**
     * trim the vector to the current size.
     */
    public void trimToSize() {
        list.trimToSize();
    }
}
