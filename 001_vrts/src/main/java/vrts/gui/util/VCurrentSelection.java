package vrts.gui.util;

import java.util.Observable;

import vrts.util.IntegerVector;

/**
* Holds the current selection as a list of index positions and notifies
* observers when a selection is complete.
*/
public class VCurrentSelection extends Observable {

	public VCurrentSelection() {
		}

	/**
	 * Leaves an empty, non-null list, whereas a new object keeps a null list until first use.
	 */
	public void clearSelection() {
		if ( this.v == null) {
			this.v = new IntegerVector();
			return;
			}
		else {
			this.v.removeAllElements();
			}
		}

	/**
	 * Duplicates are ignored. Observers are not told; call selectionComplete for that.
	 */
	public void addSelection(int i) {
		if ( this.v == null)
			this.v = new IntegerVector();

		// add to selection if not selected already..
		if ( !this.v.isValueAnElement(i) )
			this.v.addElement(i);
		}

	/** Add to the selection list, if not already there. The ordering of
	* the list does not matter.
	*/
	public void addSelection(IntegerVector iv) {
		if ( this.v == null)
			this.v = new IntegerVector();

		int l = iv.size();
		for (int i = 0; i < l; i++) {
			// add it only if it isnt already there.
			if ( !this.v.isValueAnElement(iv.elementAt(i)) )
				this.v.addElement(iv.elementAt(i));
			}
		}

	/**
	 * Removes only the first matching entry.
	 */
	public void removeSelection(int i) {
		if ( this.v == null )
			return ;

		int l = this.v.size();
		for (int j = 0; j < l; j++) {
			if (this.v.elementAt(j).intValue() == i) {
				this.v.removeElementAt(j);
				break;
				}
			}
		}

	public void removeSelection(IntegerVector iv) {
		if ( this.v == null )
			return ;

		int k = iv.size();

		for (int i = 0; i < this.v.size(); i++) {
			for (int j = 0; j < k; j++) {
				if (this.v.elementAt(i).intValue() == iv.elementAt(j).intValue() ) {
					this.v.removeElementAt(i);
					// recheck the element that moved into position i
					i--;
					break;
					}
				}

			}
		}

	public void selectionComplete() {
		this.setChanged();
		// Observers always receive Boolean true as the argument.
		this.notifyObservers(new Boolean(true));
		}


	public void setSelection(int i) {
		this.setSelection(i, true);
		}

	/**
	 * With complete false, the selection changes without telling observers.
	 */
	protected void setSelection(int i, boolean complete) {
		if ( this.v == null)
			this.v = new IntegerVector();

		this.v.removeAllElements();

		this.v.addElement(i);

		if (complete)
			this.selectionComplete();
		}

	public void setSelection(IntegerVector iv) {
		this.setSelection(iv, true);
		}

	public void setSelection(IntegerVector iv, boolean complete) {
		// avoid sharing the caller's vector.
		this.v = (IntegerVector)iv.clone();

		if (complete)
			this.selectionComplete();
		}

    public void setSelection(int[] i) {
		this.setSelection(i, true);
    	}

	/**
	 * Unlike addSelection, duplicate values in the array are kept.
	 */
	public void setSelection(int[] i, boolean complete) {
		if ( this.v == null)
			this.v = new IntegerVector();

		this.v.removeAllElements();

		for (int k = 0; k < i.length; k++) {
			this.v.addElement(i[k]);
			}
		if (complete)
			this.selectionComplete();
		}

	/**
	 * Returns null both before any selection and when the selection is empty, so callers check for
	 * null rather than for size 0. The list returned is the one held here.
	 */
	public IntegerVector getSelection() {
		if (this.v == null)
			return null;
		else {
			if ( this.v.size() == 0 )
				return null;
			else
				return this.v;
			}
		}

	public int getSelectedCount(){
		return (this.v == null) ? 0 : this.v.size();
	}

	/** Index into VCurrentSelection and return the value element at that position.
	* return -19999 if there is no element, else return the value.
	*/
	public int getSelectionAt(int elementindex) {
		if (elementindex > (v.size() - 1) )
			return -19999;
		else
			return this.v.elementAtAsInt(elementindex);
		}

	public boolean isSingleSelection() {
		if ( this.v.size() == 1 )
			return true;
		else
			return false;
		}

	public boolean isMultipleSelection() {
		if ( this.v.size() > 1 )
			return true;
		else
			return false;
		}

	public boolean isSelectionEmpty() {
		if (this.v == null || this.v.size() == 0)
			return true;
		else
			return false;
		}

	public String toString() {
		String str = "VCurrentSelection\n\t";

		str +=v;

		return str;

	}

	// index positions of the currently selected elements.
	protected IntegerVector v;

}
