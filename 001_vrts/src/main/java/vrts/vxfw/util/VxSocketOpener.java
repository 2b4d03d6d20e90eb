/*
 * Opens a socket on a helper daemon thread so the caller waits at most openTimeout milliseconds;
 * subclasses build the connection in makeSocket. The constructor blocks in openSocket, which
 * starts this thread and waits on its monitor until run stores a socket or an IOException and
 * notifies.
 */
package vrts.vxfw.util;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.NoRouteToHostException;
import java.net.Socket;

public abstract class VxSocketOpener extends Thread {
    protected String host;
    protected int port;
    protected int openTimeout;
    protected int readTimeout;
    private Socket socket;
    private IOException ioexception;
    private boolean abandoned;

    public VxSocketOpener(String host, int port, int openTimeout, int readTimeout)
      throws IOException
    {
	this.host = host;
	this.port = port;
	this.openTimeout = openTimeout;
	this.readTimeout = readTimeout;
	openSocket();

    }

    public abstract Socket makeSocket()
      throws IOException;

    public void openSocket()
      throws IOException
    {
	socket = null;
	ioexception = null;
	abandoned = false;
	boolean interrupted = false;

	setDaemon(true);
	synchronized(this) {
	    // Starting while holding the lock means run cannot store and notify before wait begins,
	    // since wait releases the lock; Thread allows one start, so openSocket works once per
	    // instance.
	    start();
	    try {
		wait(openTimeout);
	    } catch (InterruptedException e) {
		Thread.currentThread().interrupt();
		interrupted = true;
	    }
	    // Set before the lock is released so a late run sees it and closes its socket instead of
	    // storing it.
	    abandoned = (socket == null && ioexception == null);
	    stop();
	}

	// An IOException from makeSocket is rethrown to the caller. No socket and no exception means
	// the wait timed out or was interrupted.
	if (ioexception != null) {
	    throw ioexception;
	} else if (socket == null) {
	    throw interrupted ? new InterruptedIOException("Interrupted while opening socket")
		: new NoRouteToHostException("Operation timed out");
	}
    }

    public Socket getSocket() {
	return socket;
    }

    public void run() {
	Socket s = null;
	IOException ioex = null;

	try {
	    s = makeSocket();
	} catch (IOException ex) {
	    ioex = ex;
	}
	boolean stored = false;
	try {
	    synchronized(this) {
		if (!abandoned) {
		    /* ioexception can be thrown to client! */
		    socket = s;
		    ioexception = ioex;
		    stored = true;
		    notify();
		}
	    }
	} finally {
	    if (!stored && s != null) {
		try {
		    s.close();
		} catch (IOException e) {}
	    }
	}
    }
}
