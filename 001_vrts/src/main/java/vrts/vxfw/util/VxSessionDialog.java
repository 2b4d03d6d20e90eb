package vrts.vxfw.util;

/**
 * The interface for dialog objects that use a VxClientSession.
 */

public interface VxSessionDialog extends VxSessionClient {

    void setSession( VxClientSession clientSession );

	/**
	 * A dialog class that extends an AWT window satisfies this through its inherited method.
	 */
	void setVisible(boolean vis);
}
