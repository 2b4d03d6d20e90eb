package vrts.gui.widgets;

import javax.swing.JList;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/*
 * The listener for the VComboBox; it listens to the drop button,
 * the text field and the dropped list.
 */

class VComboBoxListener extends MouseAdapter 
	implements FocusListener, KeyListener, ActionListener {
	
	VComboBox		cbox;

	ActionEvent		aevt;

	/**
	 * Time in milliseconds when the list last lost focus; 0 while the list holds focus or before
	 * it first loses it.
	 */
	long	listLostFocus;

	JList	list;
	/**
	 * Copied once in the constructor; dropList later replaces the box's window without updating
	 * this field.
	 */
	Window	window;
	VTextField textField;
	DownArrow  button;
	

	public VComboBoxListener(VComboBox cbox) { 

		this.cbox = cbox;

		list = cbox.getDropList();
		window = cbox.getDropWindow();
		textField = cbox.getTextField();
		button = cbox.getDownButton();
	}

	public void focusGained(FocusEvent fe) { 
		Object source = fe.getSource();

		if (source == button) {		
			button.inFocus = true;
			button.repaint();
		}

		if (source == list) { 
			listLostFocus = 0;
		}
	}

	public void focusLost(FocusEvent fe) { 
		Object source = fe.getSource();

		if (source == button) {		
			button.inFocus = false;
			button.repaint();
		}
		else if (source == list) {
			cbox.closeWindow();
			listLostFocus = System.currentTimeMillis();
		}
	}

	public void mouseClicked(MouseEvent me) { 

		if (me.getSource() == list) { 
			Point p = me.getPoint();
			int index = list.locationToIndex(p);

			// getItemAt returns null for an index outside the list.
			cbox.setText(cbox.getItemAt(index));
			cbox.closeWindow();

			// synthesize activation of call to this press listener
			sendActionFromListDown(me);
		}
	}
		
	public void mouseReleased(MouseEvent me) {
		if (me.getSource() == button) {
			button.inFocus = false;
			button.repaint();
		}
	}

	public void mousePressed(MouseEvent me) { 
		button.inFocus = true;

		Object source = me.getSource();

		if (source == button) {

			// Pressing the button takes focus from the list, which already closes it. A press
			// within 500 ms of that is treated as closing, so the click does not reopen the list.
			if (window == null) { 
				// A press within 500 ms after the list lost focus
				// closes the list instead of opening it again.
				if (listLostFocus != 0 && 
				    (listLostFocus + 500) >= System.currentTimeMillis()) {
					cbox.closeWindow();
				}
				else { 
					// Goes through the button's action listener, which toggles the list.
					sendActionFromListDown(me);
				}
			}
			else { 
				sendActionFromListDown(me);
			}

			button.repaint();
		}
		else if (source == textField) { 
			if (cbox.isListOpen()) { 
				cbox.closeWindow();
			}
		}
	}

	public void keyTyped(KeyEvent ke) { 
 		if (ke.getSource() == cbox.getDownButton()) {
			// Space on the focused arrow button toggles the list the same way a click does.
			if (ke.getKeyChar() == ' ') {
				sendActionFromListDown(ke);
			}
		}
	}

	public void keyPressed(KeyEvent ke) { 
		int		location;
		int		code;

		if (ke.getSource() == textField) {
			code = ke.getKeyCode();

			cbox.getListModel();

			location = cbox.getSelectedIndex();
			// setSelectedIndex ignores out-of-range indexes, so Down on the last item and Up on
			// the first, or with nothing selected, do nothing.
			if (code == KeyEvent.VK_DOWN) {
				// No wrapping for now
				cbox.setSelectedIndex(location + 1);
			}
			else if (code == KeyEvent.VK_UP) {
				cbox.setSelectedIndex(location - 1);
			}
		}
	}

	public void keyReleased(KeyEvent ke) { 
	}

	public void actionPerformed(ActionEvent ae) { 
		Object source = ae.getSource();
			
		if (source == button) {
			if (cbox.isListOpen()) { 
				cbox.closeWindow();
			}
			else { 
				cbox.dropList();
			}
		}
		else if (source == list) { 
			textField.setText((String)list.getSelectedValue());
			cbox.closeWindow();
		}
	}

	/*
	 * This creates an ActionEvent from the given event's source and
	 * sends it to the button's action listener.  The event comes from
	 * either a mouse handler or keyTyped, which is why we're using an
	 * AWTEvent here, instead of a MouseEvent or a KeyEvent.
	 */
	void sendActionFromListDown(AWTEvent e) { 
		Object src;

		src = e.getSource();
		aevt = new ActionEvent(src, ActionEvent.ACTION_PERFORMED, 
					"VComboBox");

		button.actionListener.actionPerformed(aevt);
	}
}
