/*
 * Holds VxPropsGuiObject items: compare orders two items by getName(), and useVector adds each
 * element of a Vector, in index order, through addElement.
 */
package vrts.vxfw.services.tables;

import java.util.Vector;

import vrts.util.SortList;
import vrts.vxfw.util.VxPropsGuiObject;

class TableChangesList extends SortList {

	@Override
	public int compare(Object a, Object b) {
		VxPropsGuiObject ao = (VxPropsGuiObject) a;
		VxPropsGuiObject bo = (VxPropsGuiObject) b;

		return ao.getName().compareTo(bo.getName());
	}

	public void useVector(Vector v) {
		int iSize = v.size();
		for (int i = 0; i < iSize; i++) {
			addElement(v.elementAt(i));
		}
	}
}
