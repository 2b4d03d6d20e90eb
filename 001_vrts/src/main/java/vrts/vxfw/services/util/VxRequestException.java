/*
 * Exception for a failed request, built either from a message alone or from an error number string
 * and a message.
 */
package vrts.vxfw.services.util;

import vrts.gui.util.VException;

public class VxRequestException extends VException {

    static final long serialVersionUID = -8236524475784428154L;
    public  VxRequestException(String msg) {
	super(msg);
    }
    
    public VxRequestException(String errno, String msg) {
	super(errno, msg);
    }
}
