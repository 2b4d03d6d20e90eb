/*
 * Keeps a serializable, ordered list of NVPair name/value entries in one backing Vector, and
 * delegates the Vector-style methods with a cast to NVPair. setValue and getValue add lookup by
 * name, and the first pair with a matching name counts as the entry for that name.
 */
package vrts.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/*
 * This is an analog of IntegerVector
 * for vectors of NVPairs.
 */
public class NVPairVector
    implements Serializable
{
    
    /**
     * Previously serialized instances can only be read back while this value stays the same.
     */
    static final long serialVersionUID = 6773534679462275198L;
    
    /**
     * The casts in the accessors assume that every element is an NVPair.
     */
    private Vector v;
    
    public NVPairVector () {
	v = new Vector ();
    }
    
    public NVPairVector (int intialCapacity) {
	v = new Vector (intialCapacity);
    }
    
    public NVPairVector (int intialCapacity, int capacityIncrement) {
	v = new Vector (intialCapacity, capacityIncrement);
    }
    
    public void addElement(NVPair nv) {
	v.addElement(nv);
    }
    
    public void addElement (String name, String value) {
	v.addElement(new NVPair(name, value));
    }
    
    public int capacity() {
	return v.capacity();
    }
    
    /**
     * The copy gets its own backing array but shares the NVPair objects. So setValue on the copy
     * also changes the matching pair in the original.
     */
    public Object clone() {
	Object obj = v.clone();
	NVPairVector yvect = new NVPairVector();
	yvect.v = (Vector) obj;
	return yvect;
    }
    
    public boolean contains(NVPair obj) {
	return v.contains(obj);
    }
    
    public void copyInto(Object[] anArray) {
	v.copyInto(anArray);
    }
    
    public NVPair elementAt(int index) {
	return (NVPair) v.elementAt(index);
    }
    
    public Enumeration elements() {
	return v.elements();
    }
    
    public void ensureCapacity(int minCapacity) {
	v.ensureCapacity(minCapacity);
    }
    
    public NVPair firstElement() {
	return (NVPair) v.firstElement();
    }
    
    public int indexOf(NVPair elem) {
	return v.indexOf(elem);
    }
    
    public int indexOf(NVPair elem, int index) {
	return v.indexOf(elem, index);
    }
	
    /**
     * Changes the first pair with a matching name in place, or appends a new pair if none matches.
     * Setting "a" on [a=1, b=2] gives [a=new, b=2], and setting "c" appends c=new. A null name
     * throws NullPointerException.
     */
    public void setValue(String name, String value) {
	for (int i=0; i < v.size(); i++) {
	    NVPair nv = (NVPair) v.elementAt(i);
	    if (name.equals (nv.name)) {
		nv.value = value;
		return;
	    }
	}
	addElement(name, value);
    }
	
    /**
     * Returns the value of the first matching pair, or null if none matches. A stored null value
     * also returns null, so the two cases look the same.
     */
    public String getValue(String name) {
	for (int i=0; i < v.size(); i++) {
	    NVPair nv = (NVPair) v.elementAt(i);
	    if (name.equals (nv.name)) {
		return nv.value;
	    }
	}
	return null;
    }	
    
    public void insertElementAt(NVPair obj, int index) {
	v.insertElementAt(obj, index);
    }
    
    public boolean isEmpty(){
	return v.isEmpty();
    }
    
    public NVPair lastElement() {
	return (NVPair) v.lastElement();
    }
    
    public int lastIndexOf(NVPair elem) {
	return v.lastIndexOf(elem);
    }
    
    public int lastIndexOf(NVPair elem, int index) {
	return v.lastIndexOf(elem, index);
    }
    
    public void removeAllElements() { 
	v.removeAllElements();
    }
    
    public boolean removeElement(NVPair obj) {
	return v.removeElement(obj);
    }
    
    public void removeElementAt(int index) {
	v.removeElementAt(index);
    }
    
    public void setElementAt(NVPair obj, int index) {
	v.setElementAt(obj, index);
    }
    
    /**
     * A negative size is ignored. Growing the size pads with null elements, and on those slots
     * setValue and getValue throw when they read nv.name.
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
}
