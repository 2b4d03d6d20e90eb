package vrts.vxfw.util;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VCurrentSelection;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.util.IntegerVector;
import vrts.util.NVPair;
import vrts.util.Pair;
import vrts.vm.util.VMNameException;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;

/*
 * A Vendor Extended Selection object.
 *
 * This class extends the functionality of the ViSUAL GUI selection.
 * A VxSelection objects data structure contains the selection;  an
 * IntegerVector of selection indices and a parallel list of
 * VxPropsGuiObject objects.
 * The methods available will allow the user to modify the
 * entire selection as a whole.  Methods will also allow
 * objects associated with each VxPropsGuiObject to be changed,
 * and added.
 */
public class VxSelection extends VCurrentSelection implements VxSessionClient, VxServerTableObserver {

    // data structure to maintain current selection
    private VxPropsSelection ps = new VxPropsSelection();

    // the VxClientSession to which this selection belongs to (or null
    // if it's a pure client typically only used to compute difference
    // of two selections).
    protected VxClientSession session;

    protected VGuiListResourceBundle resource;

    private VxClientTableObservers ctc = VxClientTableObservers.getVxClientTableObservers();

    // remote table associated with this selection.
    private VxRemoteTable table;

    // association between selections and the remote tables they observe.
    private static Hashtable remoteTH = new Hashtable();

    /*
     * Constructor.
     */
    public VxSelection() {
	this(null);
    }

    /*
     * Constructor with session to which this selection belongs to.
     */
    public VxSelection(VxClientSession sess) {
	session = sess;
	resource = VxClient.resource;
    }
    
    /**
     * Clears the current selection (including visible selection in
     * the GUI).
     */
    public synchronized void clearSelection() { 
	clearSelection(true); 
    }

    /**
     * Clears the current selection and optionally causes the
     * selection to be removed from the GUI.
     *
     * @param notify  true if the GUI display is to be updated
     *                accordingly; false otherwise.
     */
    public synchronized void clearSelection(boolean notify) {
        // The inherited index vector and ps are cleared together so they stay parallel.
        super.clearSelection();
        ps.clearSelection();
	if (notify) {
	    setChanged();
	    // Boolean(true) tells observers that the selection itself was edited; table changes send
	    // Boolean(false).
	    notifyObservers(new Boolean(true));
	}
    }

    /**
     * Adds a selection with parallel selection properties to the
     * current selection.  Internal GUI selection will not be updated.
     *
     * @param sel    an integer vector containing the items to
     *               be added.
     * @param props  properties corresponding to those items being
     *               added.
     */
    public synchronized void addSelection(IntegerVector sel, Vector props) {
	// Entries in sel and props are paired by position. A skipped duplicate index also skips its
	// property, which keeps v and ps the same length. Observers are not notified.
	if (v == null) v = new IntegerVector();
	int mySize = sel.size();
	
	// skip indices that are already selected
	for (int i=0; i < mySize; i++) {
	    if (!v.isValueAnElement( sel.elementAt(i) )) {
		v.addElement(sel.elementAt(i));
		ps.addSelection( (VxPropsGuiObject) props.elementAt(i) );
	    }
	}
    }

    /**
     * Adds a single object and it's corresponding selection index
     * to the current selection.  Property associated with the index
     * will be included as well.  This add will not update the internal
     * GUI selection.
     *
     * @param sel    the selection index.
     * @param pgo    the selection property to be added.
     */
    public synchronized void addSelection(int sel, VxPropsGuiObject pgo) {
	if (v == null) v = new IntegerVector();
	// skip an index that is already selected
	if (!v.isValueAnElement(sel) ) {
	    v.addElement(sel);
	    ps.addSelection( pgo);
	}
    }
	
    /**
     * Adds a single object to the current selection.  Property
     * associated will be included as well, but it will not have
     * an index associated with it.  The ViSUAL GUI selection will
     * not be updated by this call.
     *
     * @param pgo    the selection property to be added.
     */
    public synchronized void addSelection(VxPropsGuiObject pgo) {
	if (v == null) v = new IntegerVector();
	// Every such entry uses index -1 and skips the duplicate check, so several can share -1. A
	// later removeSelection(-1) removes only the first of them.
	v.addElement(-1);
        ps.addSelection( pgo );
    }

    /**
     * Removes the specified selection from the current set of
     * selections.  The ViSUAL GUI selection will be updated to
     * remove the appropriate selection.
     *
     * @param sel the selection index to remove.
     */
    public synchronized void removeSelection(int sel) { 
	removeSelection(sel, true); 
    }

    /**
     * Removes the specified selection from the current set of
     * selections.  Optionally the ViSUAL selection will be
     * updated.
     *
     * @param sel      the selection index to be removed.
     * @param notify   true if the visual selection is to be
     *                 updated; false otherwise.
     */
    public synchronized void removeSelection(int sel, boolean notify) {
	// Only the first entry matching sel is removed. The same position is removed from ps so the
	// two lists stay aligned.
	if (v == null) return;
	int mySize = v.size();
	int i;
	for (i=0; i < mySize; i++) {
	    if (v.elementAt(i).intValue() == sel) {
		v.removeElementAt(i);
		ps.removeSelection(i);
		break;
	    }
	}
	if (notify) {
	    setChanged();
	    notifyObservers(new Boolean(true));
	}
    }
    
    /**
     * Removes multiple selections from the current selection.  The
     * visible GUI selection will be updated to remove these
     * selections.
     *
     * @param sel   an IntegerVector containing the indices of the
     *              selections to remove.
     */
    public synchronized void removeSelection(IntegerVector sel) { 
	removeSelection(sel, true); 
    }

    /**
     * Removes multiple selections from the current selection.  The
     * optional parameter is used to update the visible GUI
     * selection or not.
     *
     * @param sel   an IntegerVector containing the indices of the
     *              selections to remove.
     * @param notify true if the visible GUI selection is to be
     *                  updated accordingly; false otherwise.
     */
    public synchronized void removeSelection(IntegerVector sel, boolean notify) {
        if (v == null) return;
        int mySize = v.size();
        int mySize2 = sel.size();
        for (int i=0; i < mySize; i++) {
            for (int j=0; j < mySize2; j++) {
                if (v.elementAt(i).intValue() == sel.elementAt(j).intValue() ) {
                    v.removeElementAt(i);
                    ps.removeSelection(i);
                    // the next element has shifted into position i
                    i--;
                    mySize--;
                    break;
                } // if v.elementAt()
	    } // for j < mySize2
	} // for i < mySize
	if (notify) {
	    setChanged();
	    notifyObservers(new Boolean(true));
	}
    }

    /**
     * Sets the selection index and property associated with a
     * specific item.  If the item is not already part of the
     * current selection, it is implicitly added, otherwise,
     * the object's values are set to those of the object passed
     * as a parameter.  The GUI's visible selection will be updated.
     *
     * @param selIndex selection index [0-n] of the item.
     * @param pgo      the description to be associated with
     *                 the item.
     */
    public synchronized void setSelection(int selIndex, VxPropsGuiObject pgo) { 
	setSelection(selIndex, pgo, true); 
    }

    /**
     * Set the selection index and property associated with a
     * specific item.  If the item is not already a member of
     * the current selection, it is implicitly added; the object
     * will be updated with new properties.  The GUI's visible
     * selection will be updated by this call.
     *
     * @param sel     selection index of the item.
     * @param pgo     the properties of the item.
     * @param notify  true if the visible selection is modified;
     *                false otherwise.
     */
    public synchronized void setSelection(int sel, VxPropsGuiObject pgo, boolean notify) {
	// The index is set first without notifying, then the property, so observers notified below see
	// both halves updated.
	setSelection(sel, false);
	ps.setSelection(pgo);
	if (notify) {
	    setChanged();
	    notifyObservers(new Boolean(true));
	}
    }

    /**
     * Set the selection indices and property associated with
     * multiple objects.  This call will implicitly add each
     * selection-property combination that does not already
     * belong to the current selection.  The current selection(s)
     * will be updated accordingly.
     *
     * @param sel     the array of selection indices.
     * @param pgo     the array of property descriptions
     *                (parallel to the selection array).
     */
    public synchronized void setSelection(int[] sel, VxPropsGuiObject[] pgo) { 
	setSelection(sel, pgo, true); 
    }

    /**
     * Set the selection indices and property descriptions
     * corresponding to each selection, ditto for VxPropsGuiObjects.
     * Calling this method will clear previous selection and set
     * the selection is one add. Optional parameter controls if the
     * GUI selection will be updated.
     *
     * @param sel  reference to an array of selection indices.
     * @param pgo  reference to an array of properties describing
     *             each selection (parallel to the selection).
     * @param notify  determines if the visible selection will be
     *                modified; true indicates it will be; false
     *                otherwise.
     */
    public synchronized void setSelection(int[] sel, VxPropsGuiObject[] pgo, boolean notify) {
	// Arrays of different lengths leave the selection untouched and are reported only under
	// Bug.DEBUGTEST.
	if (sel.length != pgo.length) {
	    if (Bug.DEBUGTEST) {
		Bug.test("setSelection length of selection and VxPropsGuiObject arrays are different, " +
			 "cannot set selection");
	    }
	    return;
	}
	setSelection(sel, false);
	ps.setSelection(pgo);
	if (notify) {
	    setChanged();
	    notifyObservers(new Boolean(true));
	}
    }

    /**
     * Sets the selection index and property to values
     * represented by the source selection.  All previous
     * selections will be cleared and overwritten.  Updates
     * visible GUI selection.
     *
     * @param sel  the VxSelection whose values, selection indices
     *             and properties, are to be set to.
     */
    public synchronized void setSelection(VxSelection sel) {
        setSelection(sel, true);
    }

    /**
     * Sets the selection index and property to values
     * represented by the source selection.  All previous
     * selections will be cleared and overwritten.
     *
     * @param sel    the VxSelection which this selection is to
     *               be set equal to.
     * @param notify    true if the GUI selection is to be updated;
     *               false otherwise.
     */
    public synchronized void setSelection(VxSelection sel, boolean notify) {
	if (sel == null)
	    return;
	// The table reference is copied along with the indices and properties.
	table = sel.getTable();
	setSelection(sel.getSelection(), sel.getSelectionProperties(), notify);
    }

    /**
     * Sets the selection and its corresponding description
     * for the specified sequence of items.  Any previous selection
     * will be removed.  This is a superset of the ViSUAL selection.
     * The setChanged/notifyObservers will be called to update
     * the visible selection properly.
     *
     * @param sel   the selection indices for the specified items.
     * @param pgo   the description associated with each object.
     */
    public synchronized void setSelection(IntegerVector sel, Vector pgo) {
	setSelection(sel, pgo, true);
    }

    /**
     * Takes the specified IntegerVector and vector of
     * VxPropsGuiObjects and sets current selection to these
     * objects.  Any previous selection will be cleared and
     * overwritten.
     *
     * @param sel  the selection indices to be set.
     * @param pgo  the descriptions corresponding to the selection
     *             indices.
     * @param notify true if the visual selection is to be updated;
     *                false otherwise.
     */
    public synchronized void setSelection(IntegerVector sel, Vector pgo, boolean notify) {
	// A null argument or a length mismatch leaves the selection unchanged.
	if ((sel == null) || (pgo == null)) {
	    if (Bug.DEBUGTEST) {
		Bug.test("setSelection:: selection or props is null");
	    }
	    return;
	}
	int mySize = sel.size();
	if (mySize != pgo.size()) {
	    if (Bug.DEBUGTEST) {
		Bug.test("setSelection length of selection and VxPropsGuiObject vectors are different, " +
			 "cannot set selection");
	    }
	    return;
	}
	setSelection(sel, false);
	ps.setSelection(pgo);
	if (notify) {
	    setChanged();
	    notifyObservers(new Boolean(true));
	}
    }


    /**
     * Sets the current selection to the objects contained in the
     * VxPropsVector that is passed as a reference.  Each object is
     * given a distinct negative selection index (-1, -2, ...).
     *
     * @param props  reference to a Vector containing VxPropsGuiObjects
     *               that are to make up the selection.
     * @param notify true if the visual selection is to be updated;
     *               false other wise.
     */
    public void setSelection(VxPropsVector props, boolean notify) {

	if (props == null) {
	    if (Bug.DEBUGTEST) {
		Bug.test("setSelection:: props vector is null");
	    }
	    return;
	}

	int mySize = props.size();
	Vector p = new Vector();
	IntegerVector sel  = new IntegerVector();
	int i, bogus;
	// Each object gets a distinct negative index (three props give -1, -2, -3). These never clash
	// with real [0-n] indices or with each other, so none is dropped as a duplicate.
	for (i=0, bogus=-1; i < mySize; i++, bogus--) {
	    p.addElement(props.elementAt(i));
	    sel.addElement(new Integer(bogus));
	}  
	setSelection(sel, p, notify);
    }
    

    /**
     * Checks to see if the current selection is empty.
     *
     * @return   True if current selection is empty;
     *           False otherwise.
     */
    public synchronized boolean isSelectionEmpty() { 
	if (ps.getNumSelected() == 0) return true; 
	return false; 
    }

    /**
     * Definition of size of selection.
     *
     * @return  the number of selection properties currently
     *          in the property selection vector.  This number
     *          may not necessarily equal the number of current
     *          selection, but does for now.
     */
    public synchronized int getNumSelected() { 
	// Returns 0 until an index vector has been created, even if ps holds entries.
	if (v == null) return 0;
	return ps.getNumSelected(); 
    }

    /**
     * Size of selection value vector.  For now size of this
     * vector will equal the size of the selection property
     * vector.
     *
     * @return  the number of previous/current selections currently
     *          in the selection vector.
     */
    public synchronized int size() { return ps.size(); }
    
    /**
     * Checks to see if a specific object is currently
     * selected.
     *
     * @param pgo    the property to look for.
     * Returns boolean.
     *         True if the property is
     *         found in the possibly selected list.  False
     *         otherwise.
     */
    public synchronized boolean isSelected( VxPropsGuiObject pgo) {
	if (v == null) return false;
	return ps.isSelected(pgo);
    }

    /**
     * Checks to see if an index is selected.
     *
     * @param  sel  the index to be checked.
     * @returns
     *         True is the index [0-n] is in the
     *         currently selected list.  False otherwise.
     */
    public synchronized boolean isSelected(int sel) {
	if (v == null) return false;
	if ( v.contains( new Integer(sel) ) ) return true;
	return false;
    }

    /**
     * Returns the property object for the current object.
     *
     * @return
     *         a reference to a Vector containing all of the properties.
     */
    public synchronized Vector getSelectionProperties() {
	// Returns null, not an empty vector, when nothing is selected. getName and getSplitNamesVector
	// rely on this.
	if ((v == null) || (v.size() == 0)) return null;
	return ps.getSelectionProperties();
    }

    /**
     * Returns the property for the value in the property array.
     *
     * @param index the index of the property [0-n].
     * @return
     *        the property in this vector.
     */
    public synchronized VxPropsGuiObject getPropertyAt(int index) {
        return ps.getPropertyAt(index);
    }

    /**
     * Returns a vector of objects for each property in the
     * vector.
     *
     * @return
     *        returns a reference to a Vector where each element
     *        in the vector is an object for each property in the
     *        property vector.
     */
    public synchronized Vector getSelectionObjects() {
	if ((v == null) || (v.size() == 0)) return null;
	return ps.getSelectionObjects();
    }

    /**
     * Returns an object for a specified property contained
     * in the vector.
     *
     * @param index  the index of the property whose object is to
     *               be returned.
     * @return 
     *        object representing property at the index.
     */
    public synchronized Object getObjectAt(int index) {
	return ps.getObjectAt(index);
    }


    /**
     * Method which returns the VxPropsSelection associated with this
     * class.
     *
     * @return 
     *         the VxPropsSelection reference associated with this
     *         class.
     */
    public synchronized VxPropsSelection getVxPropsSelection() {
	return ps;
    }

    /**
     * Validates this selection against changes that may have occured
     * to the server in the server tables associated with this selection.
     * Validation will try to keep those items selected that are still
     * valid according to up-to-date server information.
     *
     * @param hier   a VxHierarchy object corresponding to the items
     *               in the selection.  If the hierarchy is a nonnull
     *               object, then this function will attempt to
     *               verify if those selections are still selectable in
     *               the tree (It calls hier.selectNode(VxPropsGuiObject));
     *               otherwise the function does no verification in the tree.
     */
    public synchronized VxSelection getValidatedSelection(VxHierarchy hier) {

	Bug.test("**getValidatedSelection:: this is "+this);
	VxPropsGuiObject pgo=null;
	VxSelection vxs = new VxSelection();
	vxs.table = table;
	
	Bug.test("Table is "+this.table);
	VxTableChanges vtc;
        try {
            // Any failure here, including a null table, shows an error dialog and returns null.
            // validateSelection then passes null to setSelection, which leaves the current
            // selection unchanged.
            vtc = table.getRows();
        } catch (Exception e) {
            if (Bug.DEBUGTEST) {
                Bug.test("VxSelection(getValidatedSelection):: couldn't get rows from table");
            }
	    VGuiUtil.displayException(new VFrame(), VxClient.resource,
				      "Retrieve Server Table",
				      e);
            return null;
        }
	
	// (1) check each selection to see if it is a validselection
	// (2) if a hierarchy is specified verify against it as well
	// NOTE: loop over all( selections and changes ) for every selection
	
	int i, j, mySize;
	int selectedSize = getNumSelected();
	mySize = vtc.addedSize();
	vtc.addedSort();
	// Keeps only those selected properties that equal some row in the table's added list. When
	// hier is given, a property is kept only if hier.selectNode accepts it.
	for (i=0; i < mySize; i++) {
	    pgo = vtc.getAdded(i);
	    if (pgo != null) {
		for (j=selectedSize-1; j >= 0; j--) {
		    VxPropsGuiObject propsV = getPropertyAt(j);
		    
		    if (pgo.equals( propsV ) ) {
			if (hier != null) {
			    if (hier.selectNode(propsV) ) {
			       vxs.addSelection(-j, propsV);
			    }
			}
			else {
			    vxs.addSelection(-j, propsV);
			}
		    } 
		}
	    }
	}
	
	return vxs;
    }
    
    /**
     * Assume this selection as "invalid" in that it may contain
     * selections which are no longer valid according to a list
     * of changes on the server for particular server attributes
     * associated with this selection.  Attempt to validate the
     * selection with as little modifications as possible; no
     * modifications result from this call if the current selection
     * is valid according to the remote list of changes.  This
     * call will set the selections current selection to the
     * "validated selection."
     *
     * @param hier   a VxHierarchy object corresponding to the items
     *               in the selection.  If the hierarchy is a nonnull
     *               object, then this function will attempt to
     *               verify if those selections are still selectable in
     *               the tree (It calls hier.selectNode(VxPropsGuiObject));
     *               otherwise the function does no verification in the tree.
     */
    public synchronized void validateSelection(VxHierarchy hier) {	
	setSelection( getValidatedSelection(hier) );
    }
    
    /**
     * Attempt to compare and verify the current selection
     * with this table change.  Those selections in the
     * table change are checked against the current selection
     * and if they are in the current selection, this indicates
     * that the selection is invalid according to the changes
     * listed in this particular table change.  However if the
     * selection did not validate against the table change, this
     * function returns without altering the current selection.
     *
     * @param vtc  the table change to validate the current
     *             selection against.
     * @return True if the current selection is valid with the
     *         table change.  False otherwise.
     */
    public synchronized boolean isSelectionValid(VxTableChanges vtc) {
	// An empty selection is always valid. Otherwise any selected property equal to a changed or
	// deleted row makes the selection invalid. The selection itself is never modified here.
	int selectedSize = getNumSelected();
	Bug.test("isSelectionValid(TOP):: selectedSize is "+selectedSize);
	int changedSize = vtc.changedSize();
	int j;
	vtc.changedSort();
	for (int i=0; i < changedSize; i++) {
	    VxPropsGuiObject pgo = vtc.getChanged(i);
	    // check against changed list
	    if (pgo != null) {
		for (j=selectedSize-1; j >= 0; j--) {
		    if (pgo.equals( getPropertyAt(j)) ) {
			Bug.test("selection valid is  false");	
			return false;
		    }
		}
	    }
	}
	   
	int deletedSize = vtc.deletedSize();
	for (int i=0; i < deletedSize; i++) {
	    Object pgo = vtc.getDeleted(i);
	    if (pgo != null) {
		for (j=selectedSize-1; j >= 0; j--) {
		    if (getPropertyAt(j).equals( pgo) ) {
			Bug.test("selection valid is  false");	
			return false;
		    }
		}
	    }
	}
	Bug.test("selection valid is  true");	
	return true;
    }    
    
    /**
     * Notifies the observers of this selection that a table
     * change has occurred.
     */
    public void tableChangeNotify() { 
	setChanged();
	notifyObservers( new Boolean(false) );
    }

    /**
     * Sets the remote table associated with this selection.  Callback
     * listeners are set up to a particular remote table.
     *
     * @param table  the remote table associated with this selection
     */
    public void setTable(VxRemoteTable table) {
	Bug.test("**VxSelection:: setTable this is "+this);
	if (table == null)
	    return;
	// remove old remote table listener and it's link
	ctc.removeObserver(this, (VxRemoteTable) remoteTH.get(this));
	// clear previous table hash
	remoteTH.remove(this); 
	if (Bug.DEBUGTEST) {
	    Bug.test("VxSelection(setTable):: NEW table = "+table);
	}
	// set up to new listener
	this.table = table;
	remoteTH.put(this, table);
        ctc.addObserver(this, table);
    }

    /**
     * Unsets the remote table associated with this selection.  Callback
     * listeners are unset to a particular remote table.
     *
     * @param table  the remote table associated with this selection
     */
    public void unsetTable(VxRemoteTable table) {
	if (table == null)
	    return;
	remoteTH.remove(this); 
	ctc.removeObserver(this, this.table);
	this.table = null;
    }
    
    /**
     * Gets the table associated with this selection
     */
    public VxRemoteTable getTable() { return table; }


    /**
     * Determines the difference between two VxSelections.
     * Returns a Pair of VxSelections representing the
     * Selections that occurred in <CODE>two</CODE> that
     * did not in <CODE>one</CODE> (this selection) and vice-versa.
     *
     * @param two  the second item in the difference evaluation.
     *
     * @return a Pair of VxSelections.  The first selection is
     *         a VxSelection whose current selection is that
     *         selection which occurred in <CODE>two</CODE>,
     *         but not in <CODE>one</CODE>.
     *         <BR>
     *         The second selection is a VxSelection whose
     *         current selection is that selection which occurred
     *         in <CODE>one</CODE>, but not in <CODE>two</CODE>.
     *         <BR>
     *         If no selection falls into either of the above
     *         cases, then a VxSelection is returned with nothing
     *         in that particular selection.
     * <P>
     */
    public synchronized Pair diffSelections(VxSelection two) {
	// Both results start empty rather than null, so callers always receive two usable selections.
	VxSelection one_two = new VxSelection();  // non-null well define object
	VxSelection two_one = new VxSelection();
	int sizeOne = getNumSelected();
	int sizeTwo = two.getNumSelected();
	int i, j;
	int selIndex;
	boolean found;
	  
	for (i=0; i < sizeOne; i++) {
	    // loop through each selection of one and compare
	    // with all selections in two.
	    found = false;
	    selIndex = getSelectionAt(i);
	    for (j=0; j < sizeTwo; j++) {
		if (selIndex == two.getSelectionAt(j)) {
		    // selection is in both sels, don't add
		    found = true;
		}
	    }  // end j loop
	    if (!found) {
		// selection is in one (itself), but not in two
		one_two.addSelection(selIndex, getPropertyAt(i));
	    }
	} // end i loop

	// check each selection in two against all selections in one
	// report results in two_one
	for (i=0; i < sizeTwo; i++) {
	    found = false;
	    selIndex = two.getSelectionAt(i);
	    for (j=0; j < sizeOne; j++) {
		if (selIndex == getSelectionAt(j)) {
		    found = true;
		}
	    }
	    if (!found) {
		// selection is in two, but not in one (selection itself)
		two_one.addSelection(selIndex, two.getPropertyAt(i));
	    }
	} // end i loop

	// Order is (in two but not this, in this but not two). Entries are compared by selection index
	// only, never by property.
	return new Pair(two_one, one_two);
    }

    /*
     * Retrieves the object with the given name, from the
     * server and constructs the corresponding VxSelection
     * object.
     */
    public static VxSelection getSelection(String name, int matchCase)
	throws VMNameException
    {
	return getSelection(null, name, matchCase);
    }
    /*
     * Retrieves the object with the given name and type, from the
     * server and constructs the corresponding VxSelection object.
     */
    public static VxSelection getSelection(String type, String name, int matchCase)
	throws VMNameException
    {
	VGuiListResourceBundle stringTable = VxClient.resource;
	Vector p;
	try {
	    // The position in the server's result becomes the selection index (0, 1, 2, ...).
	    p = VxClient.getSession().vmServer.
		findObjectPropsMulti(type, name, matchCase,
				     stringTable);
	} catch (VxNameNotUniqueException ex) {
	    // A non-unique name keeps the server's message. Any other failure is reported with a
	    // generic localized text.
	    throw new VMNameException(ex.getMessage());
	} catch (Exception e) {
	    throw new VMNameException(stringTable.getText("Error during name check."));
	}
	VxSelection sel = new VxSelection();
	for (int i = 0; i < p.size(); i++) {
	    sel.addSelection(i, (VxPropsGuiObject) p.elementAt(i));
	}
	return sel;
    }

    /**
     * Returns the default name of the object represented by the
     * current selection; the name will be localized (in the code,
     * type information that may be needed to differentiate
     * two names should be included in the function call so that
     * the return result can be formatted accordingly).
     * <br>
     * A selection must be made before this call will return
     * a non-null value.
     *
     * @param tagged true if the returned name should be internal tagged;
     *               false otherwise.
     *
     * @exception IllegalArgumentException Thrown if this selection
     *                                     contains more than one name.
     *
     * @return a non-null String name or empty string if no selection is
     *         made.
     * <p>
     */
    public String getName(boolean tagged)
	throws IllegalArgumentException
    {
	Vector v = getSelectionProperties();
	if (v == null)
	    return "";
	// Only a single selected item may be named here; a multiple selection fails.
	if (v.size() > 1) {
	    Bug.fail("use getNames if multiple selection is allowed");
	    throw new IllegalArgumentException();
	}
	// Tagged returns the full name as given. Untagged passes the plain name through the resource
	// bundle for localization.
	if (tagged)
	    return ((VxPropsGuiObject) v.elementAt(0)).getFullName();
	else
	    return resource.getText(((VxPropsGuiObject) v.elementAt(0)).getName());
    }

    /**
     * Returns a String of names describing each item that is in
     * the current selection.
     *
     * @param tagged true if the internal tagging or qualification is
     *               to be used; false otherwise.
     *
     * @return a string representing the names comprising the
     *         current selection.
     * <p>
     */
    public String  getNames(boolean tagged) {
	return VxPropsVector.getNames(getSelectionProperties(), tagged);
    }

    /**
     * Returns a Vector of renderer split names (prefix, basename)
     * parse from the internal tag names contained in the selection.
     *
     * @return reference to a Vector where each element is an
     *         NVPair(prefix, basename) for one selection.  Returns null
     *         if there is no selection.
     * <p>
     */
    public Vector getSplitNamesVector() {
	Vector tmpProps = getSelectionProperties();
	Vector returnVector = new Vector();
	if (tmpProps == null)
	    return null;

	int mySize = tmpProps.size();
	for (int i=0; i < mySize; i++) {
	    VxPropsGui tmpPGO = (VxPropsGuiObject)tmpProps.elementAt(i);
	    // Each pair is (prefix, name) for one selected property, in selection order.
	    NVPair p = new NVPair(tmpPGO.getPrefix(), tmpPGO.getName());
	    returnVector.addElement(p);
	}
	return returnVector;
    }


    /**
     * Returns a more descriptive version of this object;
     * this will include all properties in the properties list.
     *
     * @return a string representing all properties
     * <P>
     */
    public String toStringLonger() {
        StringBuffer sb = new StringBuffer();
        int mySize = ps.size();
        for (int i=0; i < mySize; i++) {
            VxPropsGuiObject pgo = ps.getPropertyAt(i);
            sb.append("\t").append(getSelectionAt(i));
            sb.append("\t").append(pgo.getProperties());
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Returns a terse string representation of this
     * object.
     * <P>
     */
    public String toString() {
	StringBuffer sb = new StringBuffer();
	int mySize = ps.size();
	for (int i=0; i < mySize; i++) {
	    VxPropsGui pgo = ps.getPropertyAt(i);
	    // A null property is marked in the text instead of throwing.
	    if (pgo == null) {
		sb.append("\tPGO is null");
	    }
	    else {
		sb.append("\t").append(getSelectionAt(i));
		sb.append("\t").append(pgo.getName()).append("\n");
	    }
	}
	return sb.toString();
    }


   
    public VxClientSession getSession() {
	return session;
    }

    /**
     * Method alerts this selection that a server table has changed;
     * it will attempt to update the current selection so as to be
     * consistent with the server table whose change called this
     * method.  The update will be pushed to the GUI (List, Table,
     * etc.) associated with this selection.
     */
    public void update(VxRemoteTable vrt, VxTableChanges vtc)
	throws RemoteException 
    {
	Bug.test("VxSelection update");
	synchronized (this) {
	    // Deletions are handled before changes. mySize is re-read for every change because earlier
	    // removals shrink the selection.
	    for (int i = vtc.deletedSize()-1; i >= 0; i--) {
		int mySize = getNumSelected();
		Object pgo = vtc.getDeleted(i);
		
		if (pgo != null) {
		    for (int j=0; j < mySize; j++) {
			VxPropsGuiObject props = getPropertyAt(j);
			if (props != null && props.equals(pgo)) {
			    removeSelection(getSelectionAt(j), false);
			    // the next element has shifted into position j
			    j--;
			    mySize--;
			}
		    } // for j < mySize
		} // if pgo != null
	    } // end for deleteSize
	    for (int i = vtc.changedSize()-1; i >= 0; i--) {
		int mySize = getNumSelected();
		VxPropsGuiObject pgo = vtc.getChanged(i);
		
		if (pgo != null) {
		    for (int j=0; j < mySize; j++) {
			VxPropsGuiObject myPgo = getPropertyAt(j);
			if (myPgo != null && myPgo.equals(pgo) ) {
			    // remove old object and item
			    // replace with new object and unchanged item
			    int propIndex = getSelectionAt(j);
			    removeSelection(propIndex, false);
			    addSelection(propIndex, pgo);
			}
		    } // for j < mySize
		} // if pgo != null
	    } // for changedSize
	}  // synchronized
	// update like list, table of the new pgo, replaced by server's
	// description of it (server wins out) and of course to properly
	// highlight the selection
	setChanged();
	notifyObservers(new Boolean(false));
    }

    public void shutdown() {

    }

    public void finalize() {
	if (Bug.DEBUGFINALIZE) {
	    Bug.finalize("Finalize: "+ this.getClass().getName());
	}
	// Detaches from the table observer and empties both parallel lists.
	if (ctc != null && table != null)
	    ctc.removeObserver(this, table);
	if (ps != null) {
	    ps.removeAllElements();
	    ps = null;
	}
	if (v != null) {
	    v.removeAllElements();
	    v = null;
	}
    }

}
