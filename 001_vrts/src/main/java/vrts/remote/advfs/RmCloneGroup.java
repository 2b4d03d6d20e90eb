/*
 * Extends fileset removal to the clones of a parent fileset. solve runs the child action once for
 * each clone and adds each one to the request as a clone element. When fstab updating is
 * requested, exec runs the child action's exec for a clone.
 */
package vrts.remote.advfs;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.GenericElement;
import org.apache.ecs.xml.XML;

public
class RmCloneGroup extends ActionGroup
{
    private static final int [] childArray =
    {
	2,
    };

    RmCloneGroup()
    {
        this.children = childArray;
    }

    int solve(Solution sol)
    {
        FilesetProps fp = (FilesetProps)sol.getTagProps("fileset");
	int err = 0;
	// There is nothing to expand for a fileset with no clones, or for a fileset that is itself a
	// clone (cloneId not 0).
	if (fp.numClones == 0) {
	    return(err);
	}
	if (fp.cloneId != 0){ // not a parent clone
	    return(err);
	}
	XML inp = sol.params;
	XML data = sol.data;
	DomainProps dp = DomainDB.getDomain(fp.domainName);
	for (int i = 0; i<dp.filesets.size(); i++) {
	    FilesetProps xfp = (FilesetProps)dp.filesets.get(i);
	    if (xfp.origName != null && xfp.origName.equals(fp.name)) {
		XML clone = new XML("fileset");
		clone.addXMLAttribute("name", xfp.name);
		clone.addXMLAttribute("domain", dp.name);
		clone.addXMLAttribute("origname", fp.name);
		if (xfp.isMounted()){
		    clone.addXMLAttribute("mountPoint", xfp.getMountPoint());
		}
		// params is replaced by a per-clone element during super.solve. The original params and
		// data are restored after the loop even after an error, and the first failing clone stops
		// the loop.
		sol.params = clone;
		err = super.solve(sol);
		if (err != 0) {
		    break;
		} else {
		    ((GenericElement)clone).setElementType("clone");
		    inp.addElement(clone);
		}
	    }
	}
	sol.params = inp;
	sol.data = data;
	return(err);
    }

    int exec(Solution sol)
    {
	// Requests built for a clone carry origname, so exec does nothing when it runs for a clone
	// request.
	if (sol.getAttr("fileset", "origname") != null) {
	    return 0;
	}
	ElementAttributes edata;
	String update = null;
        if (sol.data != null) {
            edata = (ElementAttributes)sol.data;
            update = edata.getAttribute("updatefstab");
        }
        // The update goes ahead only when data has an updatefstab attribute and its value is not
        // "0".
        if (update == null || update.equals("0")) {
	    return 0;
        }
	String origname = sol.getAttr("clone", "name");
	if (origname == null){
	    return 0;
	}
	XML ip = sol.params;
	XML id = sol.data;
	String domain = sol.getAttr("clone", "domain");
	XML clone = new XML("fileset");
	clone.addXMLAttribute("name", origname);
	clone.addXMLAttribute("domain", domain);
	clone.addXMLAttribute("origname", sol.getAttr("clone", "origname"));
	sol.params = clone;
	int err = super.exec(sol);
	sol.params = ip;
	sol.data = id;
	return err;
    }
}
