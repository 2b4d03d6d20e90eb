package vrts.vxfw.util;

/**
 * The interface for objects wishing to make it known
 * that they use a VxClientSession.
 */

public interface VxSessionClient {

    /**
     * Lets callers reach the session of any implementer without knowing its class.
     */
    VxClientSession getSession();
}
