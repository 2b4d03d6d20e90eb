/*
 * Serializable tree node that pairs an id with a property object. Its children form a singly
 * linked list headed by children and chained through each child's next.
 */
package vrts.remote.vm;

import java.io.Serializable;

import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.util.VxPropsGuiObject;

public class VxvmTreeNode implements Serializable {


    static final long serialVersionUID = -2409221319001588028L;

    public VxvmId id;
    public VxPropsGuiObject props;
    public VxvmTreeNode next, children;
    public int children_index;

    public VxvmTreeNode ( VxvmId id, VxPropsGuiObject props) {
	this.id = id;
	this.props = props;
    }

    public void addChild (VxvmTreeNode child)
    {
	// Prepends, so children are listed in reverse order of insertion.
	child.next = children;
	children = child;
    }

    public boolean equals (Object o)
    {
	// Delegates to the argument: a node is equal to o when o.equals(id) holds, and a null o throws
	// NullPointerException.
	return o.equals (id);
    }

    public int hashCode()
    {
	return id.hashCode();
    }

    public String toString()
    {
	if (next!=null || children!=null)
	{
	    StringBuffer b     = new StringBuffer("(");
	    String props_desc = props == null ? "noprops" : props.toString();

	    b.append(props_desc);
	    b.append (" : ");
	    b.append (children==null ? "nil." : children.toString());
	    // Siblings are appended inside the same parentheses, so one call prints this node and
	    // every node after it in the chain.
	    if (next != null) b.append (next.toString());
	    b.append(")");
	    return b.toString();
	}
	else
	{
	    return props == null ? "nullnode" : props.toString();
	}
    }

}
