package vrts.vxfw.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Vector;

import vrts.gui.dialogs.VDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.util.Bug;
import vrts.util.NVPair;
import vrts.util.StringUtil;
import vrts.util.StringVector;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxPropsVector;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSessionClient;

/**
*** Vxfw implementation
**/

public abstract class VxBrowser extends Observable 
	implements ActionListener, KeyListener, FocusListener, VxSessionClient
{
	/**
	 * Kind of message held in msgType until the dialog exists.
	 */
	private static final int INFO = 1;
	private static final int ERROR = 2;
	private static final int WARNING = 3;
	
	private Vmbd		dialog;
	private VButton		button;
	private VTextField  text;
	private VLabel		label;
	private VTextField  groupText;
	private String 		description;
	private boolean     enabled = true;
	private boolean		showInfo = false;
	private String 		message;
	private int 		msgType = INFO;
	private VDialog		parentDialog;
	private VxSelector 	selector;
	private VFrame		frameParent;
	private VWarningDialog warnDlg;
	private int 		placeholder = -1;
	private String 		oldSelection = "";
	private char 		objectSeparator = ' ';
	private String 		objectName = "Objects";
	private int 		namespace = 1;

	private String title;
	private String debugString;
	private VxSelection privateSelection = new VxSelection();

	protected VxSelection selection;
	protected VxClientSession session;
	protected VGuiListResourceBundle resource;

	protected static VUserPreference vup;

	/**
	*** Constructor for a browser in the first column
	*** without a group label.
	**/
	public VxBrowser(VDialog parentDialog, 
		VContentPanel maintainer,
		VxSelection selection, 
		String label, 
		int cols, 
		String debugString)
	{
		// No group label, so the group width is ignored. The browser goes in column 0, row 0.
		this(parentDialog, maintainer, selection,
			label, cols, null, 0, 
			0, 0, debugString);
	}

	/**
	*** Additional constructor that places the browser
	*** at the given column, without a group label.
	**/
	public VxBrowser(VDialog dialog, 
		VContentPanel panel,
		VxSelection selection, 
		String mainLabel, 
		int mainCols, 
		int groupCols, 
		int column,
		String debugString)
	{
		this(dialog, panel, selection, mainLabel, mainCols, null,
			0, groupCols, column, debugString);
	}

	/**
	*** The full-blown constructor for a browser.  If no group
	*** label is wanted, specify null and groupCols is ignored.
	*** row specifies the row of the main browser line. If a
	*** group label is stated, it takes the given row and the
	*** main browser line goes into the next one.
	**/
	public VxBrowser(VDialog parentDialog, 
		VContentPanel panel,
		VxSelection selection, 
		String mainLabel,
		int mainCols,
		String groupLabel,
		int groupCols,
		int column,
		int row,
		String debugString)
	{
		
		this.debugString = debugString;

		session = VxClient.getSession();
		resource = VxClient.resource;
		// The preference object is static, so every new browser reassigns it for all instances.
		vup = VUserPreference.getVUserPreference();

		title = resource.getText("Browse");

		this.selection = selection;
		this.parentDialog = parentDialog;
		if (panel instanceof VxContentPanel)
		{
			((VxContentPanel)panel).setBrowser(this);
		}

		// If optional group label given
		if (groupLabel != null) 
		{
			// The group caption takes the given row, and row is incremented so the main caption
			// and button go on the next line.
			groupText = panel.placeCaption(groupLabel, 
				column, row++, 1, 0, groupCols, 
				"", VGuiGlobals.emptyInsets);
			groupText.addFocusListener(this);
		}

		// Do main label
		Hashtable p = panel.placeCaptionAndButton(mainLabel, 
			resource.getText("Browse..."), 
			column, 
			row,
			mainCols, 
			null, null);   // no help yet

		button = (VButton) p.get("VButton");
		button.addActionListener(this);
		text = (VTextField) p.get("TextField");
		text.addFocusListener(this);
		label = (VLabel) p.get("Label");

		// Add label name for accessibility
		text.setName(label.getText()); 
		text.addKeyListener(this);
	}

	public void cleanup()
	{
		// setSelector must have been called before cleanup, because the selector is used
		// unconditionally.
		selector.cleanup();

		// Get rid of pending dialogs
		if (dialog != null)
		{
			dialog.setVisible(false);
			dialog.dispose();
		}
	}

	public abstract VxSelection getValidatedSelection();

	public String getObjectNameInBrowser(VxPropsGuiObject guiObject)
	{
		// The default is to display the full
		// name, but however it can be changed
		// in sub-classes.
		//
		return guiObject.getFullName();
	}
	
	public void setNamespace(int namespace)
	{
		this.namespace = namespace;

		if (selector != null)
		{
			selector.setNamespace(namespace);
		}
	}

	/**
	*** setGroupText() populates new group text object for
	*** a new browser from an existing browser's object.
	**/
	public void setGroupText(VxBrowser browser)
	{
		groupText = browser.groupText;
		// Revalidates silently so the selection matches the group field now shared with the other
		// browser.
		processSelection(objectName, false);
	}

	/**
	*** If we set the selector, then we must immediately set
	*** the objectSeparator if need be
	**/
	public void setSelector(VxSelector selector)
	{
		this.selector = selector;

		// The separator must reach the selector before the selection string is read, so the string
		// is built with this browser's separator.
		selector.setObjectSeparator(objectSeparator);
		String txt = selector.getSelectionString();

		// If group text object, need to split it up.
	    if (groupText != null)
		{
			// Every pair must share one prefix, which goes to the group field while the values go
			// to the main field joined by single spaces. For example, (g1,a),(g1,b) gives "g1" and
			// "a b". On a mismatch the method returns without updating the fields or revalidating.
			Vector /*NVPair*/ v = selector.getSelection().getSplitNamesVector();

			StringBuffer buff = new StringBuffer();
			String prefix = null;
			int size = (v == null ? 0 : v.size());
			int last = size - 1;
			NVPair vals = null;
			if (size >= 1)
			{
				for (int i = 0; i < size; i++)
				{
					vals = (NVPair) v.elementAt(i);
					if (prefix == null)
					{
						prefix = vals.name;
					}
					else
					{
						if (prefix.equals(vals.name) == false)
						{	
							Bug.test( "mismatch in prefixes: prefix to match was " + prefix + ", prefix obtained is " + vals.name ) ;
							return;
						}
					}

					// add object to buffer
					buff.append(vals.value);
					if (i != last)
					{
						buff.append(" ");
					}
				}

				groupText.setText(prefix);
				text.setText(buff.toString());
			}

			else
			{
				groupText.setText("");
				text.setText("");
			}
		}

		else
		{
			text.setText(txt);
		}
		// Revalidates without warnings so the selection matches the text just written.
		processSelection(objectName, false);
	}
	
	public void setSelector(VxSelector selector, String description)
	{
		setSelector(selector);
		this.description = description;
	}

	/** 
	*** setSelector() 
	**/
	public void setSelector(VxSelector selector, 
		String description, 
		String title, 
		boolean showInfo)
	{
		// The selector and its dialog settings can only be set before the first dialog exists. A
		// null selector is ignored.
		if (dialog == null)
		{
			if (selector == null)
			{
				if (Bug.DEBUGTEST)
				{
					Bug.test("Can't create Browse Dialog using a null selector");
				}
				return;
			}
			setSelector(selector);
			setTitle(title);
			setDescription(description);
			this.showInfo = showInfo;
		}

		else
		{
			if (Bug.DEBUGTEST)
			{
				Bug.test("Can't override selector after dialog is created");
			}
		}
	}

	/**
	*** setText() sets the text contents of the VTextField
	*** in this browser.  Should provide text containing
	*** just objects as typed by a user, not the object of 
	*** the form 'prefixobjectname', which may describe the 
	*** type of an object before its name.  No notification
	*** takes place.
	**/
	public void setText(String value)
	{
		text.setText(value);
	}

	/**
	*** setLabel sets the label for this browser
	*** Note that it does not popup a dialog
	**/
	public void setLabel(String label)
	{
		if (this.label != null)
		{
			this.label.setText(label);
		}
	}

	/**
	*** setTitle() sets the title of the generated dialog
	**/
	public void setTitle(String title)
	{
		// Once the dialog exists only the dialog is retitled. The stored title keeps its old
		// value, and actionPerformed passes that stored title to every later dialog.
		if (dialog != null)
		{
			dialog.setTitle(title);
			return;
		}
		this.title = title;
	}

	/**
	*** setDescription() sets the dialog description of the generated dialog
	**/
	public void setDescription(String description)
	{
		if (dialog != null)
		{
			dialog.setDescription(description);
			return;
		}
		this.description = description;
	}

	/**
	*** setObjectSeparator.  Changes the object separator and
	*** refreshes the text field contents.
	**/
	public void setObjectSeparator(char objectSeparator)
	{ 
		// Needs a selector. The text field is rewritten from the selector's string, so unsaved
		// typing is replaced.
		this.objectSeparator = objectSeparator;

		// trigger separator change in selector
		selector.setObjectSeparator(objectSeparator);

		// Update text field contents
		String txt = selector.getSelectionString();
		text.setText(txt);		
	}

	/**
	*** getObjectSeparator.  Gets the object separator
	**/
	public char getObjectSeparator()
	{ 
		return objectSeparator;
	}

	/**
	*** set the object name to be placed into info dlg.  
	*** This defaults to "Objects".
	**/
	public void setObjectName(String objectName)
	{
		this.objectName = objectName;

		if (selector != null)
		{
			selector.setObjectName(objectName);
		}
	}

	/**
	*** setEnabled() enables/disables the field and the associated
	*** browser button.
	**/
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		button.setEnabled(enabled);
		text.setEnabled(enabled);
		label.setEnabled(enabled);
	}

	/**
	*** Returns whether the browser is enabled.
	**/
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	*** enableBrowse() enables/disables the browse button 
	**/
	public void enableBrowse(boolean value)
	{
		button.setEnabled(value);
	}

	/**
	*** activateParentDialog() enables/disables the do-action
	*** of the parent dialog, if there is one
	**/
	public void activateParentDialog(boolean value)
	{
		if (parentDialog != null)
		{
			parentDialog.enableDoAction(value); 
		}
	}

	/**
	*** processSelection() will show a warning dialog if 
	*** the selection is empty or incorrect.  
	***
	*** The warning dialog can be suppressed by setting 
	*** warn to false.  A return value of false means that 
	*** an invalid selection occurred.
	**/
	public boolean processSelection(boolean warn)
	{
		return processSelection(objectName, warn);
	}

	/**
	*** processSelection.  This method is primarily used 
	*** for task dlgs which enable a default button.  Warning
	*** msgs are shown.
	*** This will reset the objectName used for error msgs
	**/
	public boolean processSelection(String objectName)
	{
		this.objectName = objectName;
		return processSelection(objectName, true);
	}

	public boolean processSelection(String objectName, boolean warn)
	{
		this.objectName = objectName;
		VxPropsVector props = new VxPropsVector();

		//----------------------------------------------------//
		// Get text and check for any selection.  If the user //
		// deleted out text, this will reflect it.  Also when //
		// the separator is reset, we need to check for it.   //
		//----------------------------------------------------//

		String txt = text.getText();
		// The owner frame for warnings is resolved once from the parent dialog and reused.
		if (frameParent == null)
		{
			frameParent = VGuiUtil.getVFrameParent(parentDialog);
		}

	    // Empty text or a lone separator means no selection. The selection is cleared, and the
	    // result is true when warn is false, so an empty field counts as valid input on silent
	    // checks.
	    if (txt.equals("") || txt.equals(new Character(objectSeparator).toString()))
		{
			selection.clearSelection(false);
			if (warn)
			{
				String message = resource.getText("No {0} were selected.");
				Object[] messageArgs = { objectName.toLowerCase() };

				warnDlg = new VWarningDialog(
					frameParent,
					VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("No Selection")),
					MessageFormat.format(message, messageArgs));
				warnDlg.setVisible(true);

				Bug.test("processSelection:: No " + objectName.toLowerCase() + " were selected.");
				return false;
			}
			else
			{
				return true;
			}
		}

		//----------------------------------------------------//
		// First strip any leading or trailing separators.	  //
		// This may result in an empty selection. 2) we need  //
		// to use a string separator.						  //
		//----------------------------------------------------//

		txt = StringUtil.stripLeadingCharacter(txt, objectSeparator);
		txt = StringUtil.stripTrailingCharacter(txt, objectSeparator);
		String separator = new Character(objectSeparator).toString();

		// Used only for a simple check for an empty selection.
		// Already checked for a totally empty object name
	    if (txt.equals("") || txt.equals(new Character(objectSeparator).toString()))
		{
			selection.clearSelection(false);
			if (warn)
			{
				String message = resource.getText("No {0} were selected.");
				Object[] messageArgs = { objectName.toLowerCase() };

				warnDlg = new VWarningDialog(
					frameParent,
					VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("No Selection")),
					MessageFormat.format(message, messageArgs));
				warnDlg.setVisible(true);

				Bug.test("processSelection:: No " + objectName.toLowerCase() + " were selected.");
				return false;
			}
			else
			{
				return true;
			}
		}

		//----------------------------------------------------//
		// tokenize string and place into a vector, in order  //
		// to build a vector of name/value objects			  //
		//----------------------------------------------------//

		StringVector vec = StringUtil.splitStringOnChar(txt, separator);
		int size = vec.size();
		// A multiple selection on a single-selection selector is rejected before any lookup, and
		// the current selection is left as it was.
		if (size > 1 && selector.allowMultipleSelection() == false)
		{
			if (Bug.DEBUGTEST) {
				Bug.test("VxBrowser:  multiple selection not allowed");
			}

			if (warn)
			{
				warnDlg = new VWarningDialog(
					frameParent, 
					VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("Multiple Selection")),
					resource.getText("Multiple selection not allowed for this task."));
				warnDlg.setVisible(true);
			}
			return false;
		}

		int oldCount = selection.getNumSelected();

		// Look up the objects named in the text
		props = getProps(vec, objectName, warn);

		// the null check for props assumes that the warning has
		// already been delivered by getProps()
		if (props == null)
		{
			// getProps has already shown any warning, so only the selection is cleared here.
			Bug.test("VxBrowser(processSelection):: textProps vector is null");
			selection.clearSelection();
			return false;
		}

		//----------------------------------------------------//
		// set the new selection and complete it              //
		//----------------------------------------------------//

		selection.setSelection(props, true);
		selection.selectionComplete();
		return true;		
	}

	public void setInfoMessage(String message)
	{
		// Stores the text and its kind until the dialog is created, and marks the info area for
		// the dialog to show.
		showInfo = true;
		if (dialog != null)
		{
			dialog.setInfoMessage(message);
			return;
		}
		this.message = message;
		msgType = INFO;
	}

	public void setErrorMessage(String message)
	{
		showInfo = true;
		if (dialog != null)
		{
			dialog.setErrorMessage(message);
			return;
		}
		this.message = message;
		msgType = ERROR;
	}

	public void setWarningMessage(String message)
	{
		showInfo = true;
		if (dialog != null)
		{
			dialog.setWarningMessage(message);
			return;
		}
		this.message = message;
		msgType = WARNING;
	}

	/**
	*** clearMessage.  Disable message and reset the message 
	**/
	public void clearMessage() 
	{
		if (dialog != null)
		{
			dialog.clearMessage();
			return;
		}
		// msgType is kept, and a null message is not replayed into a later dialog.
		this.message = null;
	}

	/**
	 * Called only after actionPerformed has created the dialog. With dialog set, each setter
	 * forwards to the dialog instead of storing the message again.
	 */
	private void setMessage()
	{
		if (msgType == INFO) 
		{
			setInfoMessage(message);
		}
		if (msgType == ERROR) 
		{
			setErrorMessage(message);
		}
		if (msgType == WARNING) 
		{
			setWarningMessage(message);
		}
	}

	/**
	*** findObjectInBrowser.  Finds the object name with
	*** the selector.  Throws an exception if the name is
	*** not unique.
	**/
	public VxPropsGuiObject findObjectInBrowser(String objectName)
		throws VxNameNotUniqueException
	{
		// Pushes this browser's object name and namespace before every lookup. setNamespace only
		// forwards when a selector already exists, so this is where an earlier value reaches it.
		selector.setObjectName(this.objectName);
		selector.setNamespace(namespace);
		return selector.findObject(objectName);
	}	

	public boolean allowMultipleSelection()
	{
		return selector.allowMultipleSelection();
	}

	/**
	*** triggerObserver() initiates an update for the current
	*** object with a string describing the field. 
	**/
	public void triggerObserver(Object o)
	{
		setChanged();
		notifyObservers(o);
	}

	/**
	*** preDialogLaunch() is overidden in the sub-classes.
	*** If this returns "false", the associated chooser dlg
	*** is not launched. 
	**/
	public boolean preDialogLaunch()
	{
		return true;
	}

	/**
	*** postDialogLaunch() is overidden in sub-classes when
	*** needing some processing after a chooser dlg is shown.
	**/
	public void postDialogLaunch()
	{
	}

	/**
	*** actionPerformed()
	**/
	public void actionPerformed(ActionEvent e)
	{
		// check button
		if (e.getSource() != button) 
		{
			return;
		}

		// Allow user to ignore callback. Typically can use this to
		// do last-minute checks on the component before populating
		// list.
		if (preDialogLaunch() == false) 
		{
			return;
		}

		// Disable the button to prevent multiple entries and set wait 
		// cursor. Launch the dialog we are browsing.
		button.setEnabled(false);
		// The wait cursor covers dialog creation and population, and is cleared after setVisible
		// returns.
		if (parentDialog != null)
		{
			parentDialog.setWaitCursor(true);
		}
		dialog = new Vmbd(
			new VFrame(), 
			groupText,
			text, 
			selection, 
			title, 
			description, 
			selector,
			this,
			showInfo);

		// populate the selector
		selector.vxpopulate();

		// pass on a message set before the dialog existed
		if (message != null) 
		{
			setMessage();
		}
 
		// Show the dialog
		dialog.setVisible(true);
		postDialogLaunch();
		if (parentDialog != null)
		{
			parentDialog.setWaitCursor(false);
		}
	}

	/**
	*** activateBrowseButton() for when a async update is
	*** made and we need to enable the browse button.
	**/
	public void activateBrowseButton()
	{
		button.setEnabled(true);
	}

	/**
	*** keyPressed() processes Enter or F9
	**/
	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Enter validates without warnings, and observers get the raw text whether or not it
			// was valid.
			processSelection(objectName, false);
			triggerObserver(text.getText());
			return;
		}

		// show all objects
		if (e.getKeyCode() == KeyEvent.VK_F9)
		{
			// F9 dumps the current selection through Bug.fail.
			Bug.fail(selection.toString());
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void focusGained(FocusEvent e)
	{
	}

	/**
	*** focusLost().  When the VTextField loses focus, 
	*** process the selection, and trigger observer.
	**/
	public void focusLost(FocusEvent e)
	{
		// Get current object name to set selection and
		// notify its observers that changes were made.
		processSelection(objectName, false);
		triggerObserver(text.getText());
	}

	/**
	*** splitTextField() should be used with caution.
	*** It is only valid while browsing is disabled.
	**/
	public StringVector splitTextField()
	{
		// The user must always hit the Browse
		// button to get things set.
		if (button.isEnabled())
		{
			Bug.test("getTextFieldItems is invalid when browsing enabled");
			return null;
		}
		String txt = text.getText();

		// Get the objectSeparator from the selector
		char sep = selector.getObjectSeparator();

		// Splits on the selector's separator. Only trailing separators are removed here.
		txt = StringUtil.stripTrailingCharacter(txt, sep);
		return StringUtil.splitStringOnChar(txt, new Character(sep).toString());
	}

	/**
	*** getProps() gets the props selected from the textField
	**/
	private VxPropsVector getProps(StringVector names, String object, boolean warn)
	{
		VxPropsVector props = new VxPropsVector();
		String name;

		String caption = resource.getText("Warning");
		String objectText = resource.getText("Object");
		if (object != null) 
		{
			objectText = object;
		}

		// User hits "OK" w/o selecting anything
		int size = names.size();
		// Returns null when no names were given, with a warning if warn is set.
		if (size <= 0) 
		{
			if (Bug.DEBUGTEST) {
				Bug.test("VxBrowser:  no selection 2");
			}
			if (warn)
			{
				warnDlg = new VWarningDialog(
					frameParent, 
					resource.getText("No Selection"), 
					resource.getText("No objects were selected."));
				warnDlg.setVisible(true);
			}
			return null;
		}

		VxPropsGuiObject ptr;

		String errMsg = "";
		String prefix = null;

		// normalize out prefix text
		if (groupText != null)
		{
			// A blank group field means no prefix.
			prefix = groupText.getText().trim();
			if (prefix.equals(""))
			{
				prefix = null;
			}
		}

		// step through vector
	    for (int i = 0; i < size; i++) 
		{
			name = names.elementAt(i);

			if (name == null) 
			{
				continue;
			}

			try 
			{
				if (groupText != null) 
				{
					// A name may carry its own group as "group/name". A bare name takes the prefix
					// from the group field if there is one. The first explicit group fixes the
					// prefix for the rest. For example, with group field "g1", the names "a" and
					// "g2/b" look up "g1/a" and record a mismatch error for "g2/b".
					StringVector v = StringUtil.splitStringOnChar(name, "/");

					String match = null;
					String objName = null;
					if (v.size() == 1) 
					{
						objName = v.elementAt(0);
					} 
					else 
					{
						match = v.elementAt(0);
						objName = v.elementAt(1);
					}
					if (match == null) 
					{
						if (prefix != null)
						{
							match = prefix;
						}
					} 
					else 
					{
						if (prefix == null) 
						{
							prefix = match;
						} 
						else 
						{
							if (!prefix.equals(match)) 
							{
								// The mismatching name is skipped but reported, which makes the
								// whole result null.
								String cantMatch = resource.getText("Objects of different groups cannot be mixed together for this operation: {0}.\n");
								Object[] messageArg = { name };
								errMsg = errMsg + MessageFormat.format(cantMatch, messageArg);
								continue;
							}
						}
					}
					if (match == null) 
					{
						name = objName;
					} 
					else 
					{
						name = match + "/" + objName;
					}
				}

				ptr = findObjectInBrowser(name);
				if (ptr == null)
				{
					// When warn is false a name that is not found adds nothing to errMsg, so it is
					// silently dropped and the remaining objects are still returned. Group
					// mismatches and non-unique names always add to errMsg, so they yield null
					// whether or not warn is set.
					if (warn)
					{
						String cantFind = resource.getText("Cannot find: {0}.\n");
						Object[] messageArg = { name };
						errMsg = errMsg + MessageFormat.format(cantFind, messageArg);

						// Keep the last objectname set for the caption
						String keepCaption = resource.getText("{0}:Not Found");
						// The caption names the object kind that was last not found.
						Object[] captionArg = { objectText };
						caption = MessageFormat.format(keepCaption, captionArg);
					}
				} 
				else // object found
				{
					// Initialize prefix var with object returned
					if (groupText != null && prefix == null) 
					{
						prefix = ptr.getPrefix();
					}

					// Success: Push it onto vector if it is
					// not already there
					putVector(props, ptr);
				}
			} 
			catch (VxNameNotUniqueException e) 
			{
				String notUnique = resource.getText("Not unique: {0}.\n");
				Object[] messageArg = { name };
				errMsg = errMsg + MessageFormat.format(notUnique, messageArg);

				// Overwrite any previous caption
				caption = resource.getText("Name Not Unique");
			}
		}
		// Any error discards the whole result, so a selection is never partly applied.
		if (errMsg.length() > 0) 
		{
			if (Bug.DEBUGTEST) {
				Bug.test("VxBrowser:  object not found or name not unique");
			}
			if (warn)
			{
				warnDlg = new VWarningDialog(
					frameParent, 
					caption, 
					errMsg);
				warnDlg.setVisible(true);
			}
			return null;
		}
		return props;
	}

	/** 
	*** putVector() adds the object unless it is already
	*** in the vector.
	**/
	private void putVector(VxPropsVector vec, VxPropsGuiObject o)
	{
		// Duplicates are dropped, so a name typed twice selects one object.
		if (vec.contains(o))
		{
			return;
		}
		vec.addElement(o);
	}

	/** 
	*** getSession.  Session accessor for tasks
	**/
	public VxClientSession getSession()
	{
		return session;
	}

	/**
	*** finalize()
	**/
	public void finalize()
	{
		if (Bug.DEBUGFINALIZE) 
		{
			Bug.finalize("Finalize: " + this.getClass().getName());
		}

		// Drops the selector and detaches the listeners added in the constructor, so the widgets
		// no longer call back into this browser.
		selector = null;

		if (groupText != null)
		{
			groupText.removeFocusListener(this);
		}

		if (button != null)
		{
			button.removeActionListener(this);
		}

		if (text != null)
		{
			text.removeFocusListener(this);
			text.removeKeyListener(this);
		}

		selection = null;
		parentDialog = null;
	}
}
