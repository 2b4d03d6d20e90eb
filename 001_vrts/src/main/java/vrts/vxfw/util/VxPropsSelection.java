package vrts.vxfw.util;

import java.util.Observable;
import java.util.Vector;

import vrts.util.IntegerVector;

/**
 * Holds the selected VxPropsGuiObjects and tells Observers, passing this object, when the
 * selection is set or completed. The list is created on the first add, clear or set, so readers
 * must allow for it being null.
 */
public class VxPropsSelection extends Observable {

    private Vector propsVector;

    public VxPropsSelection() {
        
    }

    /** Removes all the selected items.
    */
    public void removeAllElements() 
    {
        if (propsVector != null)
        {
            // Observers are not told of this; call selectionComplete afterwards if they must
            // react.
            propsVector.removeAllElements();
        }
    }

    /** Notifies the observers that the selection is complete.
    */
    public void selectionComplete() 
    {
        // notifyObservers does nothing unless the changed flag is set first, and it clears the
        // flag afterwards.
        setChanged();
        notifyObservers(this);
    } 
    
    /** Clear the selected items. 
     */
    public synchronized void clearSelection() 
    {
        if (propsVector == null) 
        {
                propsVector = new Vector();
        } else 
        {
                propsVector.removeAllElements();
        }
    }

    /** Add many to current selection list
    */
    public synchronized void addSelection(Vector theVector) 
    {
        int i;
        if (propsVector == null) 
        {
            propsVector = new Vector();
        }
        
        // Items are appended in order with no duplicate check, so an item already selected is
        // listed twice. Observers are not notified.
        int size = theVector.size();
        for (i=0; i < size; i++) {
            propsVector.addElement(theVector.elementAt(i));
        }

    } 

    /** Adds an item to the selection.
    */
    public synchronized void addSelection(VxPropsGuiObject thePropsGuiObject) 
    {
        if (propsVector == null) 
        {
            propsVector = new Vector();
        }

        propsVector.addElement(thePropsGuiObject);
    }

    /** Removes an item from the selection.
    */
    public synchronized void removeSelection(int index) 
    {
        if (propsVector == null) 
        {
            return;
        }

        int size = propsVector.size();

        // An out-of-range index is ignored rather than throwing.
        if ((index < 0) || (index > (size-1)))
            return;
        
        propsVector.removeElementAt(index);

    }

    /** Removes an VxPropsGuiObject from the selection list.
    */
    public synchronized void removeSelection(VxPropsGuiObject thePropsGuiObject) 
    {

        if (propsVector == null) 
        {
            return;
        }
        // Only the first element equal to the argument is removed; an absent object is ignored.
        propsVector.removeElement(thePropsGuiObject);



    }
        
    /** Removes the items at the indexes that theIndexVector holds in
     *  ascending order, the last first so that the others keep their place.
    */
    public synchronized void removeSelection(IntegerVector theIndexVector) 
    {
        int size, i;
        if (propsVector == null) 
        {
            return;
        }
        size = theIndexVector.size();
        for (i=size-1; i >= 0; i--) 
        {
            removeSelection(theIndexVector.elementAtAsInt(i));
        }
        
    }


    /** Removes each of the VxPropsGuiObjects from the propsVector
    */
    public synchronized void removeSelection(Vector theVector) 
    {
        int size, i;
        if (propsVector == null) 
        {
            return;
        }

        size = theVector.size();
        for (i=0; i < size; i++) 
        {
            // Each element is cast to VxPropsGuiObject, so any other type throws
            // ClassCastException.
            removeSelection((VxPropsGuiObject)theVector.elementAt(i));
        }
        
    }



    /** This method flushes the current selection and adds the
        parameter.
     */
    public synchronized void setSelection(VxPropsGuiObject thePropsGuiObject) 
    {
        // Allocate if first time
        if (propsVector == null) 
        {
            propsVector = new Vector();
        }
        // The old selection is replaced, not added to, and observers hear of it only once the new
        // item is in place.
        propsVector.removeAllElements();
        propsVector.addElement(thePropsGuiObject);

        setChanged();
        notifyObservers(this);
    }

    /** This method flushes the current selection and adds
        the items of the parameter array.
    */
    public synchronized void setSelection(VxPropsGuiObject thePropsGuiObjects[]) 
    {
        if (propsVector == null) {
            propsVector = new Vector();
        }
        propsVector.removeAllElements();

        for (int i = 0; i < thePropsGuiObjects.length; i++) 
        {
            propsVector.addElement(thePropsGuiObjects[i]);
        }

        setChanged();
        notifyObservers(this);
    }

    
    /** Replaces the selection with a copy of theVector.
     * @param theVector 
     */
    public synchronized void setSelection(final Vector theVector) 
    {
        // The clone is shallow, so later adds or removes on theVector do not reach the selection,
        // but the element objects are shared.
        propsVector = (Vector)theVector.clone();
        setChanged();
        notifyObservers(this);
    }


    /** Returns the number of selected items.
    */
    public synchronized int getNumSelected() 
    {
        if (propsVector == null) {
            return 0;
        }
        return propsVector.size();
    }

    /** Same as getNumSelected.
     * 	@see #getNumSelected
     */
    public synchronized int size() 
    {
        return getNumSelected();
    }

    /** Returns boolean indicating whether the VxPropsGuiObject
     *	is already in the list
     */
    public synchronized boolean isSelected(VxPropsGuiObject thePropsGuiObject) 
    {
        if (propsVector == null) 
        {
            return false;
        }
        return propsVector.contains(thePropsGuiObject);
    }


    
    /** Returns a copy of the selected VxPropsGuiObjects,
     *	or null if nothing is selected.
     */
    public synchronized Vector getSelectionProperties() 
    {
        if (propsVector.size() == 0) 
        {
            return null;
        }
        // Callers get a shallow copy and may change it without touching the selection.
        return (Vector)propsVector.clone();
    }

    
    /** Returns the selected item at the index, or null.
     */
    public synchronized VxPropsGuiObject getPropertyAt(int index) 
    {
        // An empty selection or a bad index gives null, never an exception.
        if (propsVector == null || propsVector.size() == 0)
        {
            return null;
        }

        if (index > propsVector.size()-1 || index < 0)
        {
            return null;
        }

        return (VxPropsGuiObject)(propsVector.elementAt(index));
    }

    /** Returns the non-null objects of the selected items,
     	or null if nothing is selected.
     */
    public synchronized Vector getSelectionObjects() 
    {
        int size = propsVector.size();

        if (size == 0)
        {
            return null;
        }

        Vector tempVector = new Vector();
        for (int i = 0; i < size; i++) 
        {
            VxPropsGuiObject tempVxPropsGuiObject = 
                (VxPropsGuiObject)propsVector.elementAt(i);
            Object tempObject = tempVxPropsGuiObject.getObject();
            // Items whose object is null are skipped, so the result can be shorter than the
            // selection and its indexes need not match getPropertyAt.
            if (tempObject != null) 
            {
                tempVector.addElement(tempObject);
            } 
        }
        return tempVector;
    }

    /** Returns the object of the selected item at the index, or null.
     * @param index 
     */
    public synchronized Object getObjectAt(int index) 
    {
        // Null comes back both for a bad index and for an item whose object is null.
        if (index > propsVector.size() - 1 || index < 0) 
        {
            return null;
        }
        VxPropsGuiObject tempVxPropsGuiObject = 
            (VxPropsGuiObject)propsVector.elementAt(index);
        return tempVxPropsGuiObject.getObject();
    }

}
