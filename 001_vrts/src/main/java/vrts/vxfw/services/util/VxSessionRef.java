/*
 * Remote interface with no methods; VxSessionRefImpl implements it for one session.
 */
package vrts.vxfw.services.util;

import java.rmi.Remote;

public interface VxSessionRef extends Remote 
{
}
