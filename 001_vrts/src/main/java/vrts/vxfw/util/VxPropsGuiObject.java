package vrts.vxfw.util;

import vrts.util.Bug;

/*
 * This is the primary class to be extended by servers
 * to describe how to interpret all instances of
 * the associated vx class.
 */
public abstract class VxPropsGuiObject extends VxPropsGui implements VxData
{


	/**
	 * Provide access to the object associated with this VxPropsGui.
	 */
	public Object getObject() {
		// The base class returns null, so equals and hashCode throw NullPointerException unless a
		// subclass overrides this.
		return null;
	}




	/**
	 * Provide a way to test equality of VxData Objects
	 */
	public boolean equals(VxData that)
	{
		return this.getObject().equals(that.getObject());
	}


	/**
	 * Provide a way to test equality of VxData Object's Objects
	 */
	public boolean equals(Object that)
	{
		// Equality is delegated to the wrapped objects. For a VxData the wrapped objects are
		// compared; anything else is compared directly with getObject(). hashCode uses the same
		// object, so the two agree.
		if (that instanceof VxData)
		{
			VxData other = (VxData)that;
			return this.getObject().equals(other.getObject());
		}
		else 
		{
			return this.getObject().equals(that);
		}
	}


	/**
	 * Provide a way to get the hashcode of this object's Object
	 */
	public int hashCode()
	{
		return this.getObject().hashCode();
	}


	public boolean hasAlert()
	{
		Bug.test("VxData:: hasAlert not overridden");
		return(false);
	}  

	
	/**
	 * Provide a way to test equality of VxData Objects
	 */
	public boolean equals(VxPropsGuiObject that)
	{
		return(this.getObject().equals(that.getObject()));
	}


	public String typeString()
	{
		return("VxPropsGuiObject");
	}
	public String getProperties(){
		return(null);
	}
}
