/*
 * Opens each connection for the base socket opener as a plain Socket to the stored host and port.
 */
package vrts.vxfw.util;

import java.io.IOException;
import java.net.Socket;

class ServerPinger extends VxSocketOpener {

    ServerPinger(String host, int port, int timeout, int retries)
            throws IOException {
        super(host, port, timeout, retries);
    }

    public Socket makeSocket()
            throws IOException {
        return new Socket(host, port);
    }
}
