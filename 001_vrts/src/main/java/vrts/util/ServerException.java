package vrts.util;

import vrts.gui.util.VException;

/**
 * ServerException is an exception that comes from sending a 
 * command to the server.  
 * The message, if any, contains the text returned by the server.
 */

public class ServerException extends VException
{
    
    /**
     * Fixed so serialized instances stay compatible across recompiles.
     */
    static final long serialVersionUID = 9009910693943407816L;
    
    /**
     * Create a ServerException with a given detail message. A
     * detail message is a String that describes this particular 
     * exception.
     * @param s the detail message
     */
    public ServerException(String s) 
    {
	// The message is the text returned by the server.
	super(s);
    }

    /**
     * Create a ServerException with a given detail message and extended
     * information.  A detail message is a String that describes this
     * particular exception.
     * @param s the detail message
     * @param ei the extended information
     */
    public ServerException(String s, String ei) 
    {
	// The extended information is passed to VException along with the message.
	super(s,ei);
    }
}
