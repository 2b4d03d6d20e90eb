package vrts.vxfw.services.util;

import java.rmi.RemoteException;

/**
 * An exception thrown if an unauthorized client calls a remote method
 */

public class VxUnauthorizedException
    extends RemoteException
{
    /**
     * A fixed id keeps the serialized form the same for both ends of an RMI call.
     */
    static final long serialVersionUID = 7993901105176696594L;
    public VxUnauthorizedException(){
	super();
    }
    
    public VxUnauthorizedException(String s){
	super(s);
    }
        
}
