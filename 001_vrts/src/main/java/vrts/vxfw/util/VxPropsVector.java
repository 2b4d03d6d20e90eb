package vrts.vxfw.util;

import java.util.Enumeration;
import java.util.Vector;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.vm.util.VMNameException;

/** This class is a wrapper for java.util.Vector().
 */
public class VxPropsVector {

    /**
     * Typed wrapper over Vector for VxPropsGuiObjects. Most methods delegate directly, so bounds
     * errors and equals-based matching are those of Vector.
     */
    private Vector v;
    private VGuiListResourceBundle resource;
        private VxClientSession session;


    public VxPropsVector() {
        v = new Vector();
                init();
    }

    /** An integer specifying the initial capacity of the Vector.
    */
    public VxPropsVector(int theCapacity) {
        v = new Vector(theCapacity);
                init();
    }

    /** The initial capacity and the capacity increment of the Vector.
    */
    public VxPropsVector(int theCapacity,
    	int theCapacityIncrement) {
        v = new Vector(theCapacity, theCapacityIncrement);
                init();
    }

        /**
         * Every constructor runs this, so the session and resource bundle are read once, at
         * construction, and not refreshed later.
         */
        private void init() {
                session = VxClient.getSession();
                resource = VxClient.resource;
        }
    /** Appends the specified element to the end of this
     	 Vector.
    */
    public void addElement(VxPropsGuiObject theGuiObject) {

        v.addElement(theGuiObject);
    }

    public int capacity() 
    {
    	return v.capacity();
    }

    /** Returns a clone of this Vector. (A shallow copy is
     	made; that is, the elements of the Vector are not
    	cloned.)
    */
    public Object clone() 
    {
        Object tmp = v.clone();
        // The copy is made through the no-arg constructor so init still sets its session and
        // resource. Its own vector is then replaced by the shallow clone, so both wrappers share
        // the element objects.
        VxPropsVector newv = new VxPropsVector();
        newv.v = (Vector)tmp;
        return(newv);
    }

    /** Tests if the specified VxPropsGuiObject is a
    	component in this Vector.
    */
    public boolean contains(VxPropsGuiObject theGuiObject) 
    {
        return v.contains(theGuiObject);
    }

    /** Copies the components of this Vector into the specified
    	array. The item at index k in this Vector is copied into
    	component k of anArray.
    */
    public void copyInto(Object[] theGuiObject) 
    {
        v.copyInto(theGuiObject);
    }

    /** Returns the VxPropsGuiObject at the specified index.
    */
    public VxPropsGuiObject elementAt(int theIndex) 
    {
        // Slots filled with null by setSize come back as null here.
        return (VxPropsGuiObject)v.elementAt(theIndex);
    }

    /** Returns an enumeration of the components of this
    	Vector. The returned Enumeration object will generate
    	all items in this Vector. The first item generated
    	is the item at index 0, then the item at index 1, and so
    	on.
    */
    public Enumeration elements() 
    {
        return v.elements();
    }

    /**Increases the capacity of the vector so that it
    	 can hold at least the number of components specified
    	 by the minimum capacity argument.
    */
    public void ensureCapacity(int theMinCapacity) 
    {
        v.ensureCapacity(theMinCapacity);
    }

    /** Returns the first component of the this Vector.
    */
    public VxPropsGuiObject firstElement() 
    {
        // Throws NoSuchElementException when the vector is empty, as lastElement does.
        return (VxPropsGuiObject)v.firstElement();
    }

    /** Returns the Vector index of the first element
    	equal to the specified object.
    */
    public int indexOf(VxPropsGuiObject theGuiObject) 
    {
    	return v.indexOf(theGuiObject);
    }

    /** Returns the Vector index of the first element
    	equal to the specified object, starting the search at
    	the specified index.
    */
    public int indexOf(VxPropsGuiObject theGuiObject, 
    	int theIndexStart) 
    {
    	return v.indexOf(theGuiObject, theIndexStart);
    }

    /** Inserts the specified object into the Vector at the
    	specified index. Each component in the Vector with an
    	index greater or equal to the specified index is shifted
    	upward to have an index one greater than the value it
    	had previously. The index must be a value between 0
    	and the current size of the Vector.
    */
    public void insertElementAt(VxPropsGuiObject theGuiObject, 
    	int theIndex) 
    {
    	v.insertElementAt(theGuiObject, theIndex);
    }

    public boolean isEmpty() 
    {
    	return v.isEmpty();
    }

    /** Returns the last component of this Vector.
    */
    public VxPropsGuiObject lastElement() 
    {
        VxPropsGuiObject retval = (VxPropsGuiObject)v.lastElement();
	
        return retval;
    }

    /** Returns the Vector index of the last element
    	equal to the specified object.
    */
    public int lastIndexOf(VxPropsGuiObject theGuiObject) 
    {
    	return v.lastIndexOf(theGuiObject);
    }

    /** Returns the Vector index of the last element
    	equal to the specified object, starting the search
    	at the specified index.
    */
    public int lastIndexOf(VxPropsGuiObject theGuiObject, int theIndexStart) 
    {
    	return v.lastIndexOf(theGuiObject, theIndexStart);
    }

    /** Removes all components from this Vector and sets
    	 its size to zero.*/
    public void removeAllElements() 
    {
    	v.removeAllElements();
    }

    /** Remove the first component from this Vector matching
        the specified object.
    */
    public boolean removeElement(VxPropsGuiObject theGuiObject) 
    {
    	return v.removeElement(theGuiObject);
    }

    /** Deletes the component at the specified index. Each
    	component in this Vector with an index greater or equal
    	 to the specified index is shifted downward to have an
    	index one smaller than the value it had previously.
    */
    public void removeElementAt(int theIndex) 
    {
    	v.removeElementAt(theIndex);
    }

    /** Sets the component at the specified index of this
    	Vector to be the specified object. The previous
    	component at that position is discarded.
    */
    public void setElementAt(VxPropsGuiObject theGuiObject, int theIndex) 
    {
    	v.setElementAt(theGuiObject, theIndex);
    }
	
    /** Sets the size of this Vector. If the new size is
    	 greater than the current size, new null items are
    	added to the end of the Vector. If the new size is
    	less than the current size, all components at index
    	newSize and greater are discarded. Negative sizes
    	are ignored.
    */
    public void setSize(int theNewSize) 
    {
        // Negative sizes are ignored here instead of being passed to Vector.setSize, which would
        // throw.
        if (theNewSize >= 0) 
        {
            v.setSize(theNewSize);
        }
    }

    public int size() 
    {
    	return v.size();
    }

    /** Returns the string representation of this collection.
        The string representation consists of a list of the
        collection's elements in the order they are returned
        by the enumerator, enclosed in square brackets ("[]").
        Adjacent elements are separated by the characters ",
        " (comma and space). Elements are converted to strings
        as by String.valueOf(Object).
    */
    public String toString() 
    {
    	return v.toString();
    }

    public void trimToSize() 
    {
    	v.trimToSize();
    }
	
	/**
	 * Asks the server, through the current session, for the property objects matching name and
	 * type. Any failure is rethrown as VMNameException.
	 */
	public static Vector getNameProps(String name,
		int type)
		throws VMNameException  {

		String errMsg = null;
		VGuiListResourceBundle res = null;
		VxClientSession s = null;
		Vector nameProps = null;

		res = VxClient.resource;
		
		try {
			s = VxClient.getSession();
			nameProps =
				s.vmServer.findObjectPropsMulti(name,
				type,res);

		} catch(VxNameNotUniqueException ex) {
				// A name that is not unique keeps the server's own message.
				errMsg = ex.getMessage();
				throw new VMNameException(errMsg);
		} catch(Exception ex) {
			// Any other failure gets a generic localized message. This catch must stay after the
			// more specific one, or that one can never be reached.
			errMsg = res.getText("Error during name check.");
			throw new VMNameException(errMsg);
		}
		return nameProps;
	}
	
	public static String getNames(Vector names, boolean useFullName) {
	
		// Null or empty input gives an empty string.
		if(names == null || names.size() == 0) {
			return "";
		}
		
		int i;
		int len = names.size();
		int lim = len-1;
		VxPropsGuiObject vpgo = null;
		String sep = " ";
		StringBuffer sb = new StringBuffer();


		for(i=0;i<len;i++) {

			vpgo = (VxPropsGuiObject) names.elementAt(i);
			if(useFullName) {
				sb.append(vpgo.getFullName());
			} else {
				sb.append(vpgo.getName());
			}

			// The space goes only between entries: objects named a, b and c give "a b c" with no
			// trailing space.
			if(i!=lim) {
				sb.append(sep);
			}
		}
		
		return sb.toString();
		
	}
	
	public static Vector getIds(Vector names) {

		int i;
		int len = names.size();

		// Empty input gives null, not an empty Vector. Null input throws NullPointerException.
		if(len == 0) {
			return null;
		}
		VxPropsGuiObject vpgo = null;
		Vector ids = new Vector();

		for(i=0;i<len;i++) {
			vpgo = (VxPropsGuiObject) names.elementAt(i);
			// Null objects are kept, unlike in getSelectionObjects, so each result index matches
			// its input index.
			ids.addElement(vpgo.getObject());
		}


		return ids;
	}
}
