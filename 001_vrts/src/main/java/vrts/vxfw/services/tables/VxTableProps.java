/*
 * Base for serializable row objects that carry a name, a type byte and the remote table they
 * belong to; subclasses supply propsTypeString, and createPropertySheet returns null, so no
 * property sheet is offered.
 */
package vrts.vxfw.services.tables;

import java.io.Serializable;

import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxPropsGuiObject;

public abstract class VxTableProps extends VxPropsGuiObject implements
Serializable {
    static final long serialVersionUID=-5814060160774917666L;
    protected byte type;
    public String name;
    public VxRemoteTable table;
    
    public VxTableProps(String name, VxRemoteTable table, byte type) {
	this.type = type;
	this.name = name;
	this.table = table;
    }
    
    public VPropertySheet createPropertySheet(VFrame frame) {
	return null;
    }
  
    public abstract String propsTypeString();
}
