package vrts.vxfw.security;

import java.io.IOException;

/**
 * A handshake frame, or a field inside it, longer than the data or the buffer holds
 * (see VxIOBuffer).
 */
public class VxInvalidLengthException extends IOException {
//-----------------------------------------------------------------------------
    public VxInvalidLengthException()
    {
        super("Invalid Length");
    }
//-----------------------------------------------------------------------------
}
