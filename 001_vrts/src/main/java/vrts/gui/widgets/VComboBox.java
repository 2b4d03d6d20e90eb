/*
 * A combo box made of a text field and a DownArrow button in one row, with the choices in a
 * DefaultListModel shown by a JList. The list lives in a separate popup Window that dropList
 * places on screen under the text field, or above it when there is little room below. A
 * VComboBoxListener built in addListeners drives the widget from clicks, focus and keys on the
 * button, the text field and the list. While the list is dropped, the widget listens to its parent
 * frame or dialog, so that moving, resizing, hiding or closing the parent calls closeWindow.
 * closeWindow undoes those registrations and disposes the popup. setListOpen keeps the listOpen
 * flag and the arrow direction in step.
 */
package vrts.gui.widgets;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VComponent;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUserPreference;

public class VComboBox extends VPanel 
	implements VComponent, ComponentListener, WindowListener {	
	/**
	 * Pixels the dropped list is shifted right of the text field's left edge; dropList also
	 * subtracts it from the list width.
	 */
	private int	listOffset = 5;
	private VUserPreference vup = VUserPreference.getVUserPreference();

    /**
     * frame, dialog and windowParent are looked up on the first dropList and kept for later drops.
     */
    private VFrame		frame;
    private VDialog		dialog;
    private Window		windowParent;
	private VTextField			textField;
	private DownArrow			down;
	private JList				list;
	private JScrollPane			listScroll;

	/**
	 * The popup holding the list; it is non-null only between dropList and closeWindow.
	 */
	private Window	window;

	private VComboBoxListener   listener;

	private boolean		listOpen = false;
	/**
	 * Set when the parent is iconified while the list is open, so deiconifying drops the list
	 * again.
	 */
	private boolean     shouldBeOpened = false;
	private DefaultListModel		lModel = new DefaultListModel();

	public VComboBox() { 
		buildComboBox(null, null, -1);
	}
	public VComboBox(Vector vec) {
		buildComboBox(null, vec, -1);
	}
	public VComboBox(Vector vec, int columns) {
		buildComboBox(null, vec, columns);
	}
	public VComboBox(String str) { 
		buildComboBox(str, null, -1);
	}
	public VComboBox(int columns) {
	    buildComboBox(null, null, columns);
	}
	public VComboBox(String str, int columns) { 
		buildComboBox(str, null, columns);
	}
	
    /**
     * A null str leaves the text empty, columns of -1 keeps the text field's default width, and
     * the elements of vec are copied into the model in order.
     */
    void buildComboBox(String str, Vector vec, int columns) {
		if (vec != null) {
			for (int i = 0, size = vec.size(); i < size; i++) 
				lModel.addElement(vec.elementAt(i));
        }
	
        GridBagConstraints gbc = new GridBagConstraints();
	
		setBackground(vup.getColorPreference("background"));

		Container textPanel = new VPanel();
		textPanel.setLayout(new GridBagLayout());

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill   = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;

		textField = new VTextField();
		textPanel.add(textField, gbc);

		down = new DownArrow(this);
		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill  = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.insets = down.getInsets();
		textPanel.add(down, gbc);
	
		setLayout(new GridBagLayout());

		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill   = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;

		add(textPanel, gbc);

		if (str != null)
			textField.setText(str);

		if (columns != -1)
			textField.setColumns(columns);

		// The list is not added to this panel; it goes into listScroll, which dropList puts into
		// the popup window. The inset gives the items a 4-pixel left margin.
		list = new JList(lModel) {
				public Insets getInsets() {
					return new java.awt.Insets(0, 4, 0, 0); 
				}
		};

		listScroll = new JScrollPane(list);
	
		((Component)listScroll).setBackground(vup.getColorPreference("background"));
    	((Component)list).setBackground(
			vup.getColorPreference("explorerBackground"));
		list.setSelectionBackground(
			vup.getColorPreference("selectionColor"));
		list.setSelectionForeground(
			vup.getColorPreference("selectionForegroundColor"));
		((Component)list).setFont(vup.getFontPreference("userFont"));

		// The visible row count sets the preferred viewport height that dropList reads to size the
		// popup.
		list.setVisibleRowCount(vup.getIntPreference("comboBoxVisibleSize"));

		// Must run after textField and down exist, since the listener is registered on both.
		addListeners();

		validate();
    }

	public void addItem(String str) { 
		lModel.addElement(str);
	}
	/**
	 * DefaultListModel throws ArrayIndexOutOfBoundsException for an id below 0 or above the
	 * current size.
	 */
	public void addItem(String str, int id) { 
		lModel.insertElementAt(str, id);
	}
	/**
	 * Returns null for any index outside the model, including -1 from locationToIndex on an empty
	 * area. Elements that came from the Vector constructors must be Strings, or the cast fails.
	 */
	public String getItemAt(int id) { 
		String	str;
		
		try {
			str = (String) lModel.getElementAt(id);
		}
		catch(ArrayIndexOutOfBoundsException aioobe) {
			str = null;
		}
		return(str);
	}

	public void removeItem(int id) { 
		try {
			lModel.removeElementAt(id);
		}
		catch(ArrayIndexOutOfBoundsException aioobe) {
			// Just ignore the error silently
		}
	}

	/**
	 * Removes only the first equal element and does nothing if the value is absent.
	 */
	public void removeItem(String validValue) { 
		lModel.removeElement(validValue);
	}

	int getSelectedIndex() { 
		return(list.getSelectedIndex());
	}
	public int getItemCount() { 
		return(lModel.getSize());
	}
	public String getText() { 
		return(textField.getText());
	}
	public void setText(String value) {
		textField.setText(value);
	}
	
	/**
	 * A value missing from the model changes neither the text nor the selection; passing true
	 * scrolls the list to the value.
	 */
	public void setSelectedItem(String value) { 
		if (lModel.contains(value)) {
			textField.setText(value);
			list.setSelectedValue(value, true);
		}
	}

	public void setSelectedIndex(int index) { 
		int size = lModel.size();

		// An index outside the list leaves the selection unchanged.
		if (index >= 0 && index < size) {
			list.setSelectedIndex(index); 
			textField.setText((String)lModel.getElementAt(index)); 
		}

	}
	public void requestFocus() { 
		textField.requestFocus();
	}

	int getTextFieldHeight() { 
		return(textField.getSize().height);
	}
	boolean isListOpen() { 
		return(listOpen);
	}
	/**
	 * The arrow points down only while the list is closed.
	 */
	void setListOpen(boolean isOpen) { 
		listOpen = isOpen;
		down.setArrowDown(!isOpen);
	}

	DownArrow getDownButton() { 
		return(down);
	}
	JList getDropList() { 
		return(list);
	}
	Window getDropWindow() { 
		return(window);
	}
	VTextField getTextField() { 
		return(textField);
	}

	DefaultListModel getListModel() { 
		return(lModel);
	}

	void addListeners() { 
		listener = new VComboBoxListener(this);

		down.addActionListener(listener);
		down.addFocusListener(listener);
		down.addMouseListener(listener);
		down.addKeyListener(listener);

		textField.addFocusListener(listener);
		textField.addMouseListener(listener);
		textField.addKeyListener(listener);
	}

	void dropList() {

		// With an empty model there is nothing to show, so no popup is created and listOpen stays
		// false.
		if (getItemCount() < 1)
			return;

		int	listSize = lModel.getSize();

		if (frame == null && dialog == null) { 
			Component c = VGuiUtil.getCursorParent(this);

			if (c instanceof VFrame) { 
				frame = (VFrame)c;
				windowParent = frame;
			}
			else if (c instanceof VDialog) { 
				dialog = (VDialog)c;
				windowParent = dialog;
			}

			// If the cursor parent is neither a VFrame nor a VDialog, this falls back to the
			// enclosing VFrame to own the popup.
			if (frame == null) {
				frame = VGuiUtil.getVFrameParent(this);
			}
		}

		// Keep the dropped list at least 20 pixels above the bottom
		// of the screen.
		int yBottom = Toolkit.getDefaultToolkit().getScreenSize().height - 20;

		Dimension textFieldSize	= textField.getSize();
		Point textFieldPositionOnScreen
			= textField.getLocationOnScreen();
		Dimension buttonSize = down.getSize();

		// Example: a text field at screen (100, 200) of size 150x20 with a 20-wide button gives
		// x=105, y=220 and width 150+20-5-2=163.
		int x      = textFieldPositionOnScreen.x + listOffset;
		int yTop   = textFieldPositionOnScreen.y; 
		int y      = yTop + textFieldSize.height;
		int width  = 
			(textFieldSize.width + buttonSize.width - listOffset - 2);
		int yBelow = y;

		// A new popup is created on every drop, owned by the frame; the black background shows
		// through the 1-pixel insets as a border.
		window = new Window(frame) { 
			public Insets getInsets() { 
				return(new Insets(1, 1, 1, 1));
			}
		};

		window.setBackground(Color.black);
		window.add(listScroll);
		window.pack();

		// Registered on the same parent that closeWindow later unregisters from, so the popup
		// closes instead of being left behind when the parent moves.
		if (dialog != null) {
			dialog.addComponentListener(this);
		}
		else { 
			frame.addComponentListener(this);
		}

		windowParent.addWindowListener(this);

		int height = 0;  // Will be filled out below

		// Try to display the full list
		int size = 0;
		// The preferred height is re-read on each pass, but nothing in the loop changes it. So
		// size ends at listSize+1 when the list fits above yBottom, and at 1 otherwise. Example:
		// on a 1000-pixel screen, yBottom=980; with yBelow=220 and height=160, 380<980 holds on
		// every pass.
		while (++size <= listSize &&
			   yBottom > (yBelow + (height =
					list.getPreferredScrollableViewportSize().height)));

		// And if there isn't room to fully drop the list, try other places
		if (size < listSize * 0.75 && yBelow > yBottom * 0.75) { 
			int sizeUp = 0;

			yTop = yTop - 50;

			while (++sizeUp <= listSize && yTop > (height =
					list.getPreferredScrollableViewportSize().height));

			// 1st, make sure the full height is used
			height =
				list.getPreferredScrollableViewportSize().height;
			
			// Slide up to keep the whole dropped list onscreen
			y = y - height - textFieldSize.height;
		}
		
		window.setBounds(x, y, width, height);
		window.setVisible(true);
		
		((Component)list).addFocusListener(listener);
		((Component)list).addMouseListener(listener);

		((JComponent)list).requestFocus();

		setListOpen(true);
		down.repaint();
	}
    
	void closeWindow() { 
		// Does nothing when no list is dropped, so repeated close events from several sources do
		// no harm.
		if (window != null) { 
			window.setVisible(false);
			
			((Component)list).removeFocusListener(listener);
			((Component)list).removeMouseListener(listener);

			down.inFocus = false;
			setListOpen(false);

			down.repaint();

			if (dialog != null) {
				dialog.removeComponentListener(this);
			}
			else { 
				frame.removeComponentListener(this);
			}

			windowParent.removeWindowListener(this);

			// The disposed window is dropped, so the next dropList builds a fresh one.
			window.dispose();
			window = null;
		}
	}
	// ComponentListener methods

	public void componentMoved(ComponentEvent e) {
		// The popup's screen position is computed once in dropList, so any move or resize of the
		// parent closes it rather than leaving it misplaced.
		closeWindow();
	}
	public void componentResized(ComponentEvent e) {
		closeWindow();
	}
	public void componentHidden(ComponentEvent e) {
		closeWindow();
	}
	public void componentShown(ComponentEvent e) {
	}

	// WindowListener methods

	public void windowClosing(WindowEvent e) { 
		closeWindow();
	}

	/**
	 * The window listener is registered while the list is dropped, so this runs only for an open
	 * list; it stays registered while iconified so that deiconifying can drop the list again.
	 */
	public void windowIconified(WindowEvent e) { 
		shouldBeOpened = true;
		closeWindow();
		// closeWindow just unregistered this listener, so it is added back to receive
		// windowDeiconified.
		windowParent.addWindowListener(this);
	}

	public void windowActivated(WindowEvent e) { 
		;
	}
	public void windowClosed(WindowEvent e) { 
		;
	}
	public void windowDeactivated(WindowEvent e) { 
		;
	}

	public void windowDeiconified(WindowEvent e) { 
		if (shouldBeOpened) {
			// Removed first because dropList registers the window listener again; skipping this
			// would register it twice.
			windowParent.removeWindowListener(this);
			dropList();
		}
		shouldBeOpened = false;
	}
	public void windowOpened(WindowEvent e) { 
		;
	}

    /**
     * Clears the cached parents and popup reference, so a later dropList looks the parents up
     * again.
     */
    public void cleanup() {
	frame = null;
	dialog = null;
	window = null;
	windowParent = null;
    }
}
