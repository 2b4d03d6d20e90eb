package vrts.vm.sdtasks;

import java.util.Vector;

import vrts.gui.widgets.VFrame;
import vrts.remote.vm.Subdisk;
import vrts.remote.vm.SubdiskProps;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.widgets.VxQueryGenerator;

/**
 * The RemoveSubdisksQuery class is used to start a removal of a collection of
 * subdisks.
 */

public class RemoveSubdisksQuery extends VxQueryGenerator {

/**
 * Constructor with a given title and message.
 */
    public RemoveSubdisksQuery(VxClientSession session, VFrame parent,
			       String title, String message, Vector theVector) {
	super(session, parent, title, message, theVector);
	// queryLoop runs from the constructor, so creating the object starts confirmation and removal;
	// callers need not keep a reference.
	queryLoop();
    }

/**
 * Constructor using the default title and message.
 */
    public RemoveSubdisksQuery(VxClientSession session, VFrame parent,
				Vector alternateList) {
	super(session, parent, "Remove Subdisks",
	     "Are you sure you want to delete subdisk",
	     alternateList);
	// The literal texts given to super are replaced by resource text before queryLoop, so the
	// prompts use the looked-up strings.
	title = resource.getText("Remove Subdisks");
	message = resource.getText("Are you sure you want to delete subdisk");
	queryLoop();
    }

/**
 * Remove each subdisk via the subdisk service.
 */
    public void executeService(Vector selectionVector) {
	Subdisk sdService = session.services.subdiskService;

	SubdiskProps sd;

	for (int i = 0; i < selectionVector.size(); i++) {
	    // Every element must be a SubdiskProps; the cast is outside the try, so another type ends
	    // the loop with an exception.
	    sd = (SubdiskProps)selectionVector.elementAt(i);
	    try {
		sdService.remove(sd.id, session.getVxUserId());
	    } catch (Exception e) {
		showError(resource.getText("Remove Subdisk"), e);
	    }
	}
    }

}
