package vrts.vxfw.widgets;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VSelector;
import vrts.gui.widgets.VTree;
import vrts.util.Bug;
import vrts.util.StringUtil;
import vrts.util.StringVector;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxPropsGui;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxPropsVector;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.util.VxSessionClient;

/**
 * Abstract selector tied to the client session. It keeps the shared selection in step with the
 * names typed into the text field and the rows chosen in a tree or explorer. Subclasses supply
 * population, sizing and single or multiple selection mode.
 */
public abstract class VxSelector extends VSelector
    implements VxSessionClient
{
    protected VxSelection selection;
    protected String oldSelection = "";
    protected VxSelection preSel;
    protected VxHierarchy hierarchy;
    protected VxSelectorFilter sFilter;
    /**
     * Position keys given to typed-in objects. The value only ever decreases from -1, so each key
     * handed out is below every position in the selection at the moment it is used.
     */
    private int placeholder = -1;
    private java.awt.Component focusComp;
    protected VxPropsVector oldVxPropsVector;
    private VFrame frameParent;
    private VxSelectedText text;
    private VWarningDialog warnDlg;
    /**
     * The same character joins names in getSelectionString and splits the typed text in
     * processSelection. setObjectSeparator passes it on to the text field so both sides agree.
     */
    protected char objectSeparator = ' ';
    /**
     * Passed with every name to findObjectProps, so names are looked up within this namespace.
     */
    private int namespace = 1;

    protected VxClientSession session;
    protected VGuiListResourceBundle resource;

    protected String objectName = "Object";

    /**
     * If the hierarchy is defined, then only those objects for which hierarchy.selectNode
     * returns true will be allowed in the selection.
     * The initialSelection is the initial selection, which should match the initial contents
     * of the text field.
     */
    public VxSelector(VxSelection selection, VxSelection initialSelection, VxHierarchy hierarchy)
    {
	// No text field is attached here. setTextField must be called before setObjectSeparator or
	// processSelection, because both use it.
	this(selection, initialSelection, hierarchy, (VxSelectedText) null);
    }

    public VxSelector(VxSelection selection, VxSelection initialSelection, VxSelectorFilter sFilter)
    {
	this(selection, initialSelection, sFilter, (VxSelectedText) null);
    }

    /**
     * The initialSelection is the initial selection, which should match the initial contents
     * of the text field.
     */
    public VxSelector(VxSelection selection, VxSelection initialSelection, VxHierarchy hierarchy, VxSelectedText text)
    {
	// preSel is a separate VxSelection object from the caller's selection, and both start from
	// initialSelection.
	super(selection, text);
	this.session = VxClient.getSession();
	this.resource = VxClient.resource;
    this.resource = VxClient.resource;
	this.selection = selection;
	this.text = text;
	this.preSel = new VxSelection();
	this.preSel.setSelection(initialSelection);

	selection.setSelection(initialSelection);

	// Only one of hierarchy and sFilter is set, depending on the constructor. initSelection uses
	// sFilter, if set, whenever hierarchy is null.
	this.hierarchy = hierarchy;
    }

    public VxSelector(VxSelection selection, VxSelection initialSelection, VxSelectorFilter sFilter, VxSelectedText text)
    {
	super(selection, text);
	this.session = VxClient.getSession();
	this.resource = VxClient.resource;
	this.selection = selection;
	this.text = text;
	this.preSel = new VxSelection();
	this.preSel.setSelection(initialSelection);

	selection.setSelection(initialSelection);

	this.sFilter = sFilter;
    }

    /**
     * Set the namespace of the GUI object selected by this window.
     */
    public void setNamespace(int ns)
    {
	namespace = ns;
    }

    /** 
     * Get the namespace of the GUI object selected in this window.
     */
    public int getNamespace()
    {
	return namespace;
    }

    /**
     * Fetch the name of an object.  By default this looks up
     * o.getFullName() in the resource bundle, but subclasses may override
     * this to create a composite name in a different fashion (for example,
     * folder.bx, with the folder being generated from a hierarchy, and the
     * base name coming from the property object.)
     */
    public String getObjectName(VxPropsGuiObject o)
    {
	return resource.getText(o.getFullName());
    }

    /**
     * Returns a string describing the selected objects.  The objects
     * are separated by the object separator.  Getting an object name is
     * is handled by calling {@link #getObjectName} in order to allow for the
     * possibility that subclasses may construct names in a different
     * fashion.
     */
    public String getSelectionString()
    {
	StringBuffer sb = new StringBuffer();
	int numSelected = 0;
	if (selection != null)
	    numSelected = selection.getNumSelected();
	if (selection != null && numSelected >= 1)
	{
	    for (int i = 0; i < numSelected; i++)
	    {
		sb.append(getObjectName(selection.getPropertyAt(i)));
		sb.append(objectSeparator);
	    }
	}
	// Every name is followed by a separator, so the last character is dropped; "a b " becomes "a
	// b". An empty or null selection gives "".
	String retStr = sb.toString();
	int len = retStr.length();
	if( len > 0 )
		retStr = retStr.substring(0,len-1);
	else
		retStr = "";
	return retStr;
    }

    /**
     * Removes the objects that are not in the hierarchy, or do not pass the
     * selection filter, from the selection.  Returns null if no objects
     * remain, or if several objects are given where only one is allowed.
     */
    protected VxSelection initSelection(VxSelection initialSelection)
    {
	// The argument is filtered in place and returned. The single-selection check runs before
	// filtering, so more than one entry gives null even if filtering would have left one.
	if (initialSelection != null)
	{
	    int nsel = initialSelection.getNumSelected();
	    if(nsel > 1 && allowMultipleSelection() == false)
	    {
		return null;
	    }
	    if(hierarchy != null)
	    {
		for (int i = nsel - 1; i >= 0; i--)
		{
	    		VxPropsGuiObject o = initialSelection.getPropertyAt(i);
			if (!(hierarchy.selectNode(o)))
			    initialSelection.removeSelection((initialSelection.getSelectionAt(i)), false);
		}
		if(initialSelection.getNumSelected() <= 0)
			initialSelection = null;
    	    }
	    else {
		for (int i = nsel - 1; i >= 0; i--)
		{
	    		VxPropsGuiObject o = initialSelection.getPropertyAt(i);
			if (sFilter != null && !(sFilter.selectNode(o)))
			    initialSelection.removeSelection((initialSelection.getSelectionAt(i)), false);
		}
        	if(initialSelection.getNumSelected() <= 0)
		    initialSelection = null;
	    }
	    return initialSelection;
	}
	return initialSelection;
    }

    /**
     * Populate a selector with all of the eligible objects (according to
     * the hierarchy and filters being used.)
     */
    public abstract void vxpopulate();

    public abstract void setWidth(int width);

    public abstract void setRows(int rows);

    /**
     * This method creates a validated selection by combining rows in the
     * explorer panel with objects that have been typed into the text field.
     * Objects in the existing selection are disregarded.
     * @return the modified selection which is user-defined with the existing selection included.
     * @see processSelection()
     */
    public abstract VxSelection getValidatedSelection();

    public void setTextField(VxSelectedText textfield)
    {
	super.setTextField(textfield);
	this.text = textfield;
    }

    public void setSelection(VxSelection selection)
    {
	this.selection = selection;
    }

    public void clearSelection()
    {
	selection.clearSelection();
    }

    public void replaceSelectionContents(VxSelection s)
    {
	this.selection.setSelection(s);
    }

    public abstract void deselectAllRows(boolean refreshDisplay);

    public VxSelection getSelection()
    {
	return selection;
    }

    /**
     * Whenever creating a list of objects, this is the string that is
     * used to separate one object from another.  The default value is
     * a space.
     */
    public void setObjectSeparator(char theChar)
    {
	objectSeparator = theChar;
	// Needs a text field to be set, since the field gets the same separator.
	text.setObjectSeparator(theChar);
    }

    /**
     * Whenever creating a list of objects, this is the string that is
     * used to separate one object from another.  The default value is
     * a space.
     */
    public char getObjectSeparator()
    {
	return objectSeparator;
    }

    /**
     * Whether or not users of this widget are allowed to make more than
     * one selection.  By default they cannot.
     */
    public boolean allowMultipleSelection()
    {
	// Single selection by default. Override to return true to accept several names in
	// processSelection and initSelection.
	return false;
    }

    /**
     * Implement this if the user should be able to select only one object.
     */
    public abstract void setSingleSelect();

    /**
     * Implement this if the user should be able to select multiple
     * objects.
     */
    public abstract void setMultiSelect();

    /**
     * Once the use has selected Vxxx object, there needs to be some way
     * to use that information to find the actual properties.  What this
     * string is used to do is give some user feedback about what class
     * of object was to be selected.
     */
    public void setObjectName(String label)
    {
	objectName = label;
    }

    /**
     * Resolves typed names to property objects. Any unknown or non-unique name adds to one
     * combined warning and makes the result null, so there is never a partial result. Null names
     * are skipped. Duplicates collapse through the Hashtable, so the result follows hash order
     * rather than typed order. A successful result is also kept in oldVxPropsVector.
     */
    private VxPropsVector getProps(StringVector nodeNames, String label, boolean popup)
    {
	VxPropsVector ves = new VxPropsVector();
	Hashtable ht = new Hashtable();

	String title = "Warning";
	String errorObjectName = objectName;
	if (label != null)
	    errorObjectName = label;
	String msg = "";

	int numNodes = nodeNames.size();
	// An empty name list with popup set shows a warning, then still returns an empty vector.
	if (numNodes <= 0 && popup)
	{
	    Bug.test("VxSelector, size is 0, nothing selected");
	    warnDlg =
		new VWarningDialog(
			    frameParent, 
			    VxDialogUtil.createDialogTitle(session.server.getHostName(),
							  resource.getText(
					    "No Selection")),
		resource.getText("No objects were selected.") +
		    "(" + errorObjectName +")");
	    warnDlg.setVisible(true);
	}
	for (int i = 0; i < numNodes; i++)
	{
            String nodeName = nodeNames.elementAt(i);

            if ( nodeName != null )
	    {		
		VxPropsGuiObject o = null;
		try
		{
		    // A null result means the name was not found; the message collects every missing name
		    // before the dialog is shown.
		    o = findObject(nodeName);
		    if (o == null)
		    {
			msg = msg + "Cannot find " + nodeName + ".\n";
			title = errorObjectName + " Not Found";
		    }
		    else
		    {
		    //put into hashtable so that duplicates are discarded
		        ht.put(o, o);
		    }
		}
		catch( VxNameNotUniqueException nuEx )
		{	
		    msg = msg + nodeName + " is not unique.\n";
		    title = "Name Not Unique";
		}
            }
	} // for (all nodes typed in)
	if (msg.length() > 0)
	{
	    warnDlg = new VWarningDialog(frameParent, title, msg);
	    warnDlg.setVisible(true);
	    return null;
	}

	Enumeration elements = ht.elements();
	while (elements.hasMoreElements())
	    {
		ves.addElement((VxPropsGuiObject)elements.nextElement()); 
	    }
				
	oldVxPropsVector = ves;
	return ves;
    }

    /**
     * Set the component whose rows are deselected when objects are removed
     * from the selection.
     */
    public void setFocusComponent(java.awt.Component c)
    {
	focusComp = c;
    }

    /**
     * Finds the properties of the named object on the server, or shows an
     * error and returns null if the lookup fails.
     */
    public VxPropsGuiObject findObject(String objectName)
    throws VxNameNotUniqueException
    {
	try {
	    // A name that is not unique is passed on. Any other exception from the lookup is shown in
	    // an error dialog titled with the server host name and becomes a null return.
	    return session.vmServer.findObjectProps(objectName, namespace);
	}
	catch (VxNameNotUniqueException nuEx) {
	    throw nuEx;
	}
	catch (Exception e) {
	    showError(VxClient.resource,
		VxDialogUtil.createDialogTitle(session.server.getHostName(),
					       resource.getText("Find Object")),
	            e);
	    return null;
	}
    }

    /**
     * This method is a "front-end" for the method below.
     * It uses the object name ("file", "disk", etc. ) in warning dialog
     * messages when no file is selected.
     */ 
    public boolean processSelection()
    {
	return processSelection(objectName, true);
    }

    /**
     * This method is a "front-end" for the method below.
     * The difference here is that processSelection() accepts a string parameter
     * that is used in warning dialog messages when no file is selected.  This is
     * much more meaningful than "object" which is the generic name specified when
     * the VxSelector object was instantiated.
     */ 
    public boolean processSelection(String label)
    {
	return processSelection(label, true);
    }

    /**
     * This method is a "front-end" for the method below.
     * The difference here is that processSelection() accepts a boolean parameter
     * that is used to determine if a warning dialog is sent to the user if no file
     * is selected.
     */ 
    public boolean processSelection(boolean popup)
    {
	return processSelection(objectName, popup);
    }

    /**
     * processSelection() merges the
     * user's typed input and explorer selections into the current Selection.
     * Initially the selection contains all of the files selected in the
     * associated explorer. Current Selection is then updated to reflect changes:
     *
     * Scenario 1: User types into the text field:
     * a) If User types in nodes that exist in explorer, add to the current
     * Selection (if they are not already included )
     * b) If User EXPLICITLY DELETES some node from the selection and user then
     * selects a different node(s) from the explorer panel, those new
     * nodes selected are added to the current Selection.
     *
     * Scenario 2: User selects File(s) from the explorer panel. If the user
     * selects different nodes from the selection, add the new selected nodes to
     * the current Selection.
     * @see getValidatedSelection()
     */
    public boolean processSelection(String label, boolean popup)
    {
	VxPropsVector textProps = new VxPropsVector();
	String txt = null;

	txt = text.getText();
	// Looked up on the first call and then reused as the parent of every warning dialog.
	if( frameParent == null )
	{
		frameParent = VGuiUtil.getVFrameParent(this);
	}

	// Empty text clears the selection without notification. With popup the call warns and returns
	// false; without popup an empty field counts as success.
	if (txt.equals(""))
	{
	    if(Bug.DEBUGTEST)
		Bug.test("VxSelector(processSelection): txt is empty, nothing selected");
	    selection.clearSelection(false);
	    if (popup) {
	    warnDlg =
		new VWarningDialog(
			    frameParent, 
			    VxDialogUtil.createDialogTitle(session.server.getHostName(),
							  resource.getText(
					    "No Selection")),
		resource.getText("No objects were selected.") +
		    "(" + label + ")");
	    warnDlg.setVisible(true);
	    return false;
	    } else return true;
	}

	// Leading and trailing separators are stripped before splitting, so " a b " gives "a" and "b".
	StringVector nodeNames =
	    StringUtil.splitStringOnChar(
		StringUtil.stripTrailingCharacter(
		StringUtil.stripLeadingCharacter(txt, objectSeparator),
				objectSeparator), "" + objectSeparator) ;

	// Checked before any lookup, so a rejected multiple entry never reaches the server.
	if (nodeNames.size() > 1 && allowMultipleSelection() == false)
	{
	    warnDlg = new VWarningDialog(frameParent, 
			    VxDialogUtil.createDialogTitle(session.server.getHostName(),
							  resource.getText(
					    "Multiple Selection")),
		resource.getText("Multiple selection not allowed for this task."));
	    warnDlg.setVisible(true);
	     return false;
	}

	// Find props for all nodes typed in
	int numSelected = selection.getNumSelected();
	
	textProps = getProps(nodeNames, label, popup);

	// A failed lookup leaves the selection unchanged. The return value is false only when popup is
	// set, and true otherwise.
	if (textProps == null)
	{
	    if(Bug.DEBUGTEST)
		Bug.test("VxSelector(processSelection):: textProps vector is null");
	    if (popup)
	    {
            if(Bug.DEBUGTEST)
                Bug.test(
                "VxSelector(processSelection):  txt is empty, nothing selected");
	        return false;
	    }
	    else
	        return true;
	}

	int numSelecteables = textProps.size();

	/**
	 * For every file in the selection (i.e.,in the text field &
	 * corresponding visualize panels )
	 * that isn't in the selector then  remove it from the selection.
	 */
	// at this point the text field is not equal to "" and there are files
	// selected 

	// check all currently selected objects to see if they are still 
	// to be selected, and if not, remove them
	numSelected = selection.getNumSelected();
	// Runs backwards so that removing an entry does not shift the entries still to be checked.
	for (int i = numSelected - 1; i >= 0; --i)
	{
	    boolean foundIt = false;
	    VxPropsGuiObject selectionProps = selection.getPropertyAt(i);

		
	    if ( selectionProps != null )
	    {		
		for (int j = 0; j < numSelecteables; ++j)
		{
		    VxPropsGuiObject explorerPanelProps = textProps.elementAt(j);
		    // Removal matches with equals, while the adding loop below matches on full name.
		    if ((explorerPanelProps != null) && selectionProps.equals(explorerPanelProps))
		    	foundIt = true;
		}
		if (!foundIt)  // not there anymore, user has deleted the object
		    		// in both the panel AND text field
		{
		    // The position key, not the index, is removed. Explorer positions are row numbers, so
		    // the same value deselects the row in focusComp. If focusComp is neither kind, only
		    // the selection changes.
		    int selectionPosition = selection.getSelectionAt(i);
		        selectionProps = selection.getPropertyAt(i);

		    selection.removeSelection(selectionPosition, false);
		    // Remove items from the graphic panel
		        if (focusComp instanceof VxExplorer)
		        {
		            ((VxExplorer)focusComp).deselectTreeRow(selectionPosition, false);
		        }
		        else if (focusComp instanceof VTree)
		        {
		            ((VTree)focusComp).deselectRow(selectionPosition, false);
		        }
		}
	    }
	}
	// assert: selection does not have files not in explorer panel at this point


	// Did any text get added to the explorer?  i.e., are there any additional
	// items in the textProps list that did not appear in the old explorer select?
	numSelected = selection.getNumSelected();

	// Lowers placeholder below every current position and then one more. Example: positions 4 and
	// 7 with placeholder -1 leave it at -1, then -2. Two new objects get -2 and -3, and
	// placeholder is left at -4.
	for( int i = 0; i < numSelected; i++ )
	{
	    int selectionPosition = selection.getSelectionAt(i);

	    if( selectionPosition < placeholder )
		placeholder = selectionPosition;
	}
	placeholder--;  // just in case there's an overlap of placeholder and postions

	for( int k = 0; k < numSelecteables; k++ )
	{
	    // An object is added only if no selected entry has the same full name.
	    VxPropsGuiObject curTextProps = textProps.elementAt(k);
	    String textPath = curTextProps.getFullName();

	    boolean noneSoFar = true;

	    if (numSelected > 0 )
	    {
		for( int j = 0; j < numSelected; j++ )
		{
		    VxPropsGui curSelectionProps = (VxPropsGui)selection.getPropertyAt(j);

		    // Entries without properties are skipped and cannot block an addition.
		    if( curSelectionProps == null )
			{
			Bug.test("no property at " + j);
			continue;
			}

		    String selectionPath = curSelectionProps.getFullName();

		    if( textPath.equals(selectionPath) )
		    {
			noneSoFar = false;
		    }

		} // for( all items currently in selection )
	    
		if( noneSoFar == true )
		{
		    // This item is showing up in the panel for the first time,
		    // add it to the previously selected items
		selection.addSelection(placeholder--, curTextProps);
		}
	    }
	    else // no items originally, add all
	    {
		//Add in object at all nodes
		selection.addSelection(placeholder--, curTextProps);
	    }
	}

	return true;
    }

    public VxClientSession getSession()
    {
	return session;
    }
    
    public void cleanup()
    {
	
    }

}
