/*
 * Table grid selector that sends name lookups to the VxTableGridBrowser given at construction.
 * Finding an object by name and naming an object therefore follow the browser's rules, not the
 * selector's.
 */
package vrts.vxfw.widgets;

import vrts.gui.util.VSelectPolicy;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;

class BTGSelector extends VxTableGridSelector {
	VxTableGridBrowser browser;

	public BTGSelector(VxSelection vxSel, VxSelection privSel,
			VxSelectorFilter selFilter, VxRemoteTable table, int width,
			int rows, VSelectPolicy selectPolicy, boolean showColumnHeader,
			boolean showScrollbars, String debugLabel, VxTableGridBrowser b) {
		super(vxSel, privSel, selFilter, table, width, rows, selectPolicy,
				showColumnHeader, showScrollbars, debugLabel);
		// Both lookups call through this browser, so it must be non-null.
		browser = b;
	}

	public VxPropsGuiObject findObject(String name)
			throws VxNameNotUniqueException {
		return browser.findObjectInBrowser(name);
	}

	public String getObjectName(VxPropsGuiObject propsGuiObject) {
		// A null object gives a null name without asking the browser.
		if (propsGuiObject == null)
			return null;

		return browser.getObjectNameInBrowser(propsGuiObject);
	}
}
