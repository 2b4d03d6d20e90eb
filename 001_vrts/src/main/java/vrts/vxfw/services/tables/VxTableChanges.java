/*
 * A serializable batch of table edits held in three lists of added, changed and deleted rows,
 * filled either one row at a time or by handing over a whole Vector. Producers build one, and
 * consumers read sizes and elements by index. Added and changed entries are read back as
 * VxPropsGuiObject, while deleted entries can be any object.
 */
package vrts.vxfw.services.tables;

import java.io.Serializable;
import java.util.Vector;

import vrts.vxfw.util.VxPropsGui;
import vrts.vxfw.util.VxPropsGuiObject;

/*
 *  Methods to maintain table adds, changes, and deletes.
 */

public class VxTableChanges
implements Serializable {
    static final long serialVersionUID=6861389568709199667L;
    private TableChangesList addedRows;
    private TableChangesList changedRows;
    private TableChangesList deletedRows;
    
    //
    // Constructor.
    //
    public VxTableChanges() {
	super();
	// Starting from clear() means the lists are never null, so the size methods work on a fresh
	// instance.
	clear();
    }
    
    //
    // Methods.
    //
    public void copyFrom(VxTableChanges copyFrom) {
	// Shares the other instance's lists rather than copying them, so later edits through either
	// object are seen by both until one of them calls clear(), which gives it new lists.
	this.addedRows = copyFrom.addedRows;
	this.deletedRows = copyFrom.deletedRows;
	this.changedRows = copyFrom.changedRows;
    }
    
    public void clear() {
	addedRows = new TableChangesList();
	deletedRows = new TableChangesList();
	changedRows = new TableChangesList();
    }
    
    public boolean hasChanges() {
	// Counts all three lists; for example, 0 adds, 1 delete and 0 changes give 1, which returns
	// true.
	int numEvents = addedRows.size() +
	deletedRows.size() + changedRows.size();
	if (numEvents > 0) {
	    return true;
	}
	return false;
    }
    
    public void addRow(Object row) {
	addedRows.addElement(row);
    }
    public void setAdds(Vector v){
	addedRows.useVector(v);
    }
    public void deleteRow(Object row) {
	deletedRows.addElement(row);
    }
    public void setDeletes(Vector v){
	deletedRows.useVector(v);
    }
    public void changeRow(Object row) {
	changedRows.addElement(row);
    }
    
    public void setChanges(Vector v){
	changedRows.useVector(v);
    }

    public int addedSize() {
	return addedRows.size();
    }
    
    public int deletedSize() {
	return deletedRows.size();
    }
    
    public int changedSize() {
	return changedRows.size();
    }
    
    public void addedSort() {
	addedRows.sort();
    }

    public void changedSort() {
	changedRows.sort();
    }
    
    public VxPropsGuiObject getAdded(int i) {
	// Throws ClassCastException if an added row is not a VxPropsGuiObject.
	return (VxPropsGuiObject) addedRows.elementAt(i);
    }
    
    public Object getDeleted(int i) {
	return deletedRows.elementAt(i);
    }
    
    public VxPropsGuiObject getChanged(int i) {
	return (VxPropsGuiObject) changedRows.elementAt(i);
    }
    
    public void printChanges() {
	if (addedSize() > 0) {
	    System.out.println("Added:");
	}
	for (int i = 0; i < addedSize(); i++) {
	    VxPropsGui p = getAdded(i);
	    System.out.println("\t" + p.getName());
	}
	if (changedSize() > 0) {
	    System.out.println("Changed:");
	}
	for (int i = 0; i < changedSize(); i++) {
	    VxPropsGui p = getChanged(i);
	    System.out.println("\t" + p.getName());
	}
	if (deletedSize() > 0) {
	    System.out.println("Deleted:");
	}
	// Deleted rows may be plain keys, so each is printed with toString, and its name is added only
	// when it is a VxPropsGuiObject.
	for (int i = 0; i < deletedSize(); i++) {
	    Object o = getDeleted(i);
	    System.out.print("\t" + o);
	    if (o instanceof VxPropsGuiObject) {
		System.out.print("\t" + ((VxPropsGuiObject) o).getName());
	    }
	    System.out.println();
	}
    }

}
