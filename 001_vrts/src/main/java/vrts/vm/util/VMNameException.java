package vrts.vm.util;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VException;

/**
 * Exception to use for naming objects
 */
public class VMNameException extends VException {
    /**
     * Fixed so that serialized instances stay compatible when the class changes.
     */
    static final long serialVersionUID = 2845833376927476394L;
    /**
     * Constructs a <code>VMNameException</code> with no error message
     */
    public VMNameException() {
        super();
    }

    /**
     * Constructs a <code>VMNameException</code> with an error message
     * @param msg The error message
     */
    public VMNameException(String msg) {
        super(msg);
    }

    /**
     * Adds one line per non-null buffer, with its label looked up in the bundle and a trailing
     * newline. An empty but non-null buffer still adds its label. With both buffers null the
     * result is the empty string.
     */
    public static String getNameError(VGuiListResourceBundle bundle,
                                      StringBuffer notFound,
                                      StringBuffer notUnique) {
        StringBuffer errorString = new StringBuffer();

        if (notFound != null) {
    	    // objects were not found
    	    errorString.append(bundle.getText(
                               "Objects that were not found: "));
    	    errorString.append(notFound.toString());
    	    errorString.append("\n");
    	}
    	
    	if (notUnique != null) {
    	    // objects were not unique
    	    errorString.append(bundle.getText(
    	                        "Objects that were not unique: "));
    	    errorString.append(notUnique.toString());
    	    errorString.append("\n");
    	}
    	
    	return errorString.toString();
    }
}
