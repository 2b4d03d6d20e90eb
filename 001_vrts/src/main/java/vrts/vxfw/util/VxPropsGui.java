package vrts.vxfw.util;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.widgets.VxObjectMenu;

/*
 * This is the primary class to be extended by servers
 * to describe how to interpret all instances of
 * the associated vx class.
 */
public abstract class VxPropsGui implements Serializable
{
	// for Serializable
	static final long serialVersionUID = -4558598187446238901L;


	/**
	 * Provide access to the ObjectMenu
	 */
	protected transient VxObjectMenu objectMenu;

	/**
	 * Id of the server this props was written by.
	 */
	public VxServerId serverId;

	/**
	 * Provide access to the data associated with this VxPropsGui.
	 */
	public Hashtable data;


	/**
	 * Provide access to the vxclient session this props is used with.
	 */
	transient VxClientSession session;


	/**
	 * alignment model for VColumnList
	 */

	public static final String ALIGNMENT_LEFT = "ALIGNMENT_LEFT";
	public static final String ALIGNMENT_RIGHT = "ALIGNMENT_RIGHT";
	public static final String ALIGNMENT_CENTER = "ALIGNMENT_CENTER";


	/**
	 * VColumnList models
	 */

	public static final String VALPHA_COLUMN_LIST = "vrts.gui.util.VAlphaColumnList";
	/**
	 * Column list models are given as fully qualified class names.
	 */
	public static final String VALPHA_NONULLCOLUMN_LIST = "vrts.gui.util.VAlphaNoNullColumnList";
	public static final String VDATE_COLUMN_LIST = "vrts.gui.util.VDateColumnList";
	public static final String VSIZE_COLUMN_LIST = "vrts.gui.util.VSizeColumnList";
	public static final String VINTEGER_COLUMN_LIST = "vrts.gui.util.VIntegerColumnList";
	public static final String VPERCENT_COLUMN_LIST = "vrts.gui.util.VPercentColumnList";
 

	/**
	 * Return the file name of the closed folder icon for this class.
	 */
	public String getClosedIconFileName()
	{
		// The Bug.test notices in the base getters flag methods that a subclass did not override.
		Bug.test("VxPropsGui:: getClosedIconFile not overridden");
		return(null);
	}


	/**
	 * Return the file name of the open folder icon for this class.
	 * Base class does nothing.
	 */
	public String getOpenIconFileName()
	{
		Bug.test("VxPropsGui:: getOpenIconFile not overridden");
		return(null);
	}


	/**
	 * Return the file name of the item icon for this class.
	 * Base class does nothing.
	 */
	public String getItemIconFileName()
	{
		Bug.test("VxPropsGui:: getItemIconFileName not overridden");
		return(null);
	}


	/**
	 * Return the file name of the property icon for this class.
	 * Base class does nothing.
	 */
	public String getPropertyIconFileName()
	{
		Bug.test("VxPropsGui:: getPropertyIconFileName not overridden");
		return(null);
	}


	/**
	 * Create the property sheet for display in the explorer.
	 * Returns null from the base class.
	 */
	public VPropertySheet createPropertySheet(VFrame f)
	{
		Bug.test("VxPropsGui:: createPropertySheet not overridden");
		return(null);     
	}


	/**
	 * Change the selected menu.
	 */
	public VxObjectMenu changeSelectedMenu(VMenu m, VxSelection s, Component client){
		Bug.test("VxPropsGui:: changeSelectedMenu method not overridden");
		return((VxObjectMenu)null);
	}       
	

	/**
	 * Get the selected menu.
	 */
	public VxObjectMenu getVxObjectMenu()
	{
		return(objectMenu);
	}       


	/**
	 * This method is for when just the popup menu is needed.
	 */
	public VPopupMenu getPopupMenu(VxSelection s, Component client)
	{

		// Requires objectMenu to be set. This class never assigns it, and it is transient, so it
		// is also null after deserialization.
		return(objectMenu.getPopupMenu(s, client));
	}


	public Object getValue(String name)
	{
		return(null);
	}


	/**
	 * This method is for creating dialogs
	 * @param something depending on the dialog 
	 */
	public void create(String something)
	{
	}


	/**
	 * Provide a list of columns title for this object class.
	 *
	 * @return a vector of strings with descriptive names of columns.
	 */
	abstract public Vector getTitles();


	/**
	 * Provide a value for the sortPolicy of each column.
	 * Base class does nothing.
	 *
	 * @return a vector of VComparable with sort policy of each column.
	 */
	public Vector getSortPolicy()
	{
		Bug.test("VxPropsGui:: getSortPolicy not overridden");
		return(null);
	}


	/**
	 * Provide a alignment for each column.
	 * Base class does nothing.
	 *
	 * @return a vector of Strings with alignment of each column:
	 *    ALIGNMENT_LEFT
	 *    ALIGNMENT_RIGHT
	 *    ALIGNMENT_CENTER
	 */
	public Vector getColumnAlignment()
	{
		// The message is built only when Bug.DEBUGTEST is set.
		if ( Bug.DEBUGTEST )
		{
			StringBuffer sb = new StringBuffer();
			sb.append("VxPropsGui(").append(this);
			sb.append("):: getColumnAlignment not overridden");
			Bug.test(sb.toString());
		}
		return(null);
	}


	/**
	 * Provide a list of the appropriate properties and contents
	 * for an object.  Distinction is made between Cell Renderers,
	 * Cell Editors and Widgets. Only one can be set at a time.
	 * 
	 * Base class returns null.
	 * 
	 */
	public String getGridInfo(byte objType, int columnNumber){
		// assembleGridInfo calls this once per column until it gets null. The base null therefore
		// means no columns, which yields an empty string.
		if ( Bug.DEBUGTEST )
		{
			StringBuffer sb = new StringBuffer();
			sb.append("VxPropsGui(").append(this);
			sb.append("):: getGridInfo not overridden");
			Bug.test(sb.toString());
		}
		return(null);
	}


	/**
	 * Return some name mapping that can be used to compare with
	 * other objects to see if they might be mapped to each other.
	 */
	public Object getMappingA()
	{
		return null;
	}


	/**
	 * Return some name mapping that can be used to compare with
	 * other objects to see if they might be mapped to each other.
	 */
	public Object getMappingB()
	{
		return null;
	}


	/**
	 * Return the object we're treating as the Props.
	 */
	public VxPropsGuiObject getMapElement()
	{
		// Throws ClassCastException for subclasses that are not VxPropsGuiObject.
		return (VxPropsGuiObject)this;
	}


	/**
	 * Return the short name of the object.
	 */
	abstract public String getName();


	/**
	 * Return the full fully qualified name of the object.
	 */
	abstract public String getFullName();


	/**
	 * Return the prefix the object.
	 * The base class returns the empty string.
	 */
	public String getPrefix()
	{
		Bug.test("VxPropsGui:: getPrefix not overridden");
		return("");
	}


	/**
	 * Handle the WRITE Serialization for the class
	 */
	private void writeObject(ObjectOutputStream out)
		throws IOException
	{
		try
		{
			// serverId is stamped with the local server's id before defaultWriteObject, so the
			// written copy carries the writer's id. Reversing the order would write the previous
			// value.
			VxServer s = VxServer.getVxServer();
			serverId = s.id;
	  		out.defaultWriteObject();
		}
		catch (IOException io)
		{
			io.printStackTrace();
	  		throw io;
		}
		catch (Exception e)
		{
			// Other failures become an IOException without the cause attached, so the stack trace
			// is printed first.
			e.printStackTrace();
			throw new IOException("write Object");
		}
	}

	/**
	 * Handle the READ Serialization for the class
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		try
		{	
			in.defaultReadObject();
			// session is transient, so it is rebuilt from the serverId just read. This must come
			// after defaultReadObject.
			VxClient c = VxClient.getVxClient();
			session = c.getSession(serverId);
		}
		catch (IOException io)
		{
			io.printStackTrace();
			throw io;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new IOException("read Object");
		}
	}


	public VxClientSession getSession()
	{
		return session;
	}


	/**
	 * Clears only serverId, and writeObject stamps it again on the next write.
	 */
	public void cleanup()
	{
		serverId = null;
	}
}
