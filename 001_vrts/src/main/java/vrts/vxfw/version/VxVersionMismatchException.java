/*
 * RemoteException that can carry the expected and received VxVersion. The two-version constructor
 * leaves the message null, and the other constructors leave both versions null.
 */
package vrts.vxfw.version;

import java.rmi.RemoteException;

public final class VxVersionMismatchException extends RemoteException {
	static final long serialVersionUID = 2163843866730280917L;
	public VxVersion expected, received;
	public VxVersionMismatchException() {
	}

	public VxVersionMismatchException(String s) {
		super(s);
	}

	public VxVersionMismatchException(VxVersion expected, VxVersion received) {
		this.expected = expected;
		this.received = received;
	}
}
