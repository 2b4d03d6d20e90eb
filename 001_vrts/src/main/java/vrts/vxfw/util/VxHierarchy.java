package vrts.vxfw.util;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.vxfw.services.tables.VxRemoteTable;

/**
 * The VxHierarchy class is the base class used  to describe
 * the  contents of a VxObject tree and/or grid.  A VxObject
 * is displayed as a tree node or grid row using the type of
 * information found in the VxPropsGuiObject object.
 *
 * A certain VxPropsGuiObject may be displayed in a certain
 * manner when it has a parent of a certain kind.  For example,
 * an HsmStoragePool vxobject would get treated one way when
 * attached to a HsmDevice object and a different way when
 * attached to an HsmRule object.
 *
 */
public class VxHierarchy implements VxSessionClient
{
	protected VxClientSession session;
	protected VGuiListResourceBundle resource;

	/**
	 * Nodes that are NotALeaf can have children but no columnar properties.
	 */
	static public final byte NotALeaf  = 0;


	/**
	 * Nodes that are GridLeaf cannot have children but have columnar properties.
	 *
	 */
	static public final byte GridLeaf  = 1;


	/**
	 * Nodes that are TreeLeaf can have children but not columnar properties.
	 */
	static public final byte TreeLeaf  = 2;


	/**
	 * Constructor
	 */
	public VxHierarchy(){}


	/**
	 * Constructor
	 */
	public VxHierarchy( VxClientSession s )
	{
		setSession(s);
	}


	/**
	 * Determine whether the nodetype of the child is a GridLeaf,
	 * TreeLeaf, or a NotALeaf.
	 * @return the type of node the child is in the Tree or Grid.
	 */
	public byte getNodeType(VxPropsGuiObject parent, VxPropsGuiObject child){
		// By default every child is a TreeLeaf. Subclasses override this to decide per parent and
		// child pair.
		return(TreeLeaf);
	}

   
	/**
	 * Determine the VxRemoteTable to use to make the call
	 * to getSubTable.
	 * @return the VxRemoteTable to use for the current object and property.
	 */
	public VxRemoteTable getTable(VxPropsGuiObject parent, VxPropsGuiObject child){
		// The base class supplies no table for any parent and child pair.
		return(null);
	}


	/**
	 * If the child object belongs in the grid or tree, determine here.
	 * @return true if the object should be included.
	 */
	public boolean includeNode(VxPropsGuiObject parent, VxPropsGuiObject child){
		return(true);
	}


	/**
	 * Determine if the VxPropsGuiObject is selectable or not.
	 * @return whether the object can be selected not.
	 */
	public boolean selectNode(VxPropsGuiObject child){
		return(true);
	}


	public VxClientSession getSession()
	{
		return session;
	}
        
	/**
	 * resource is taken from VxClient.resource on every call, not from the session. The
	 * no-argument constructor leaves both null until this is called.
	 */
	public void setSession(VxClientSession s)
	{
		session = s;
		resource = VxClient.resource;
	}
        

	/**
	 * Any value other than NotALeaf or GridLeaf maps to "TreeLeaf", including unknown bytes.
	 */
	static public String nodeTypeToString(byte node)
	{
		if ( node == NotALeaf )
		{
			return("NotALeaf");
		}
		if ( node == GridLeaf )
		{
			return("GridLeaf");
		}
		return("TreeLeaf");
	}
}
