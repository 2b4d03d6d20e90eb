/*
 * Holds one client request: an int action, a params XML tree, an optional data XML element, and a
 * list of command strings that grows as actions run. Lookups check the params root itself and then
 * only its direct children for an element with a given tag. getAttr reads one attribute from the
 * match. getTagProps turns a domain, fileset, volume or partition element into the matching props
 * object from DomainDB or PartitionDB. Actions such as UnMount read from this object and append
 * shell commands through addCmd.
 */
package vrts.remote.advfs;

import java.util.ArrayList;
import java.util.List;

import java.util.Enumeration;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementAttributes;
import org.apache.ecs.GenericElement;
import org.apache.ecs.xml.XML;

class Solution
{
	XML		params;	// params from client: actually a subclass of XML
	int		action; // action to be performed
	XML		data;

    Solution() { }

	/**
	 * The list is created at field initialization, so both constructors start with it empty.
	 * getCmds hands out this live list, so a caller's edits show up here.
	 */
	List cmds = new ArrayList();

	Solution(int action, Object params, Object data)
	{
		 this();
		 this.action = action;
		 // Both casts throw ClassCastException when the argument is not an XML; null passes
		 // through.
		 this.params = (XML) params;
		 this.data = (XML) data;
	}

    public int	getAction()
	{
		return action;
	}

	// get and add commands
	public List getCmds()
	{
		return cmds;
	} 
	public void addCmd(String cmd)
	{
		cmds.add(cmd);	
	} 

	void	setParams(XML params) { this.params = params;  }
	
	/**
	* Returns the string value of an attribute in the XML element of given name
	* The tag value is y whice is part of the <x type="y"> <x y="z" >
	* search for the x thru Enumeration and pull the y thru Attribute
	**/
	public String getAttr(String tag, String	key)
	{
		if (params == null)
			return null;

		String	ret = null;

		// When the root itself carries the tag, its attribute is read directly. Only the root and
		// its direct children are searched, so a deeper element with the tag yields null.
		if  (params.getElementType().equals(tag))
		{
	 		ret = ((ElementAttributes)params).getAttribute(key);
		}
		else
		{
			ElementAttributes element = getElement(tag);
	 		if (element != null)
				ret = element.getAttribute(key);
		}

		return ret;
	}

	// Get the first direct sub-element of params with given tagName
	XML	getElement(String tag)
	{
		Enumeration		e;
		XML			element;

		// params must be non-null here; getAttr checks this before it calls in.
		for (e = params.elements(); e.hasMoreElements(); )
	    {
			element = (XML) e.nextElement();
			// The first match in enumeration order wins, so later elements with the same tag are
			// never seen.
			if  (element.getElementType().equals(tag))
				return element;
	    }

		return null;
	}

	// Get param from user with given key
	public Object	getParam(String key)
	{
		return null; // dummy..
	}

	public Object getData() { return data; }
	
	/**
	 * Example: params <fileset domain="d1" name="f1"> yields the FilesetProps named f1 inside
	 * DomainDB's entry for d1. A missing attribute, an unknown domain or an unmatched name gives
	 * null, and so does any tag other than the four handled.
	 */
	Object	getTagProps(String tagname) 
	{
		Object	retProps = null;
		XML 		element = null;
		boolean		gotIt = false;
		if  (params.getElementType().equals(tagname))
			{
				element = params;
				gotIt = true;
			}
		else
			{
			Enumeration		e;
			for (e = params.elements(); e.hasMoreElements() && !gotIt; )
				{
				XML subel = (XML) e.nextElement();
				if  (subel.getElementType().equals(tagname))
					{
					 element = subel;
					 gotIt = true;
					 break;
					}
				}
			}
		if (element == null)  return null;
		if  (element.getElementType().equals("domain"))
			{
				String	domain =
				((ElementAttributes) element).getAttribute("name");
				if (domain == null) return null;
				retProps =  DomainDB.getDomain(domain);
			}
		else if  (element.getElementType().equals("fileset"))
			{
				String	domain =
					((ElementAttributes) element).getAttribute("domain");
				if (domain == null) return null;
				DomainProps	domainProps = DomainDB.getDomain(domain);
				if (domainProps == null) return null;
				String	fileset =
				((ElementAttributes) element).getAttribute("name");
				if (fileset == null) return null;
				FilesetProps	props;
				// Linear search of the domain's filesets by exact name; the first match is
				// returned at once.
				for (int i = 0; i < domainProps.filesets.size(); i++)
					{
					props = (FilesetProps)domainProps.filesets.get(i);
					if (props.getName().equals(fileset))
						 return props;
					}
				retProps = null;
			}
		else if  (element.getElementType().equals("volume"))
			{
				String	domain =
					((ElementAttributes) element).getAttribute("domain");
				if (domain == null) return null;
				DomainProps	domainProps = DomainDB.getDomain(domain);
				if (domainProps == null) return null;
				String	volume =
				((ElementAttributes) element).getAttribute("name");
				if (volume == null) return null;
				DomainVolProps	props;
				// Same lookup as for filesets, but over the domain's volumes.
				for (int i = 0; i < domainProps.volumes.size(); i++)
					{
					props = (DomainVolProps)domainProps.volumes.get(i);
					if (props.getName().equals(volume))
						 return props;
					}
				retProps = null;
			}
		else if  (element.getElementType().equals("partition"))
			{
				String	partition =
				((ElementAttributes) element).getAttribute("name");
				if (partition == null) return null;
				retProps =  PartitionDB.getPartition(partition);
			}

	 	return retProps;
	}

}
