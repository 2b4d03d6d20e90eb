/*
 * Test relay: it accepts clients on port 6542, reads one length-prefixed packet from each and
 * forwards it unchanged to port 316 on the local host. It prints whatever comes back, then tells
 * the client by a single byte, 1 if a response arrived and 0 otherwise, before closing the socket.
 * Each client gets its own toyConnection thread.
 */
package authentication.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Test daemon that relays each packet received on port 6542 to the local
 * authentication server and reports its response.
 */

class toyDaemon 
	extends Thread 
{
	private ServerSocket listenSocket = null;
	
	public toyDaemon() {
		try {
			// If the port cannot be bound, the whole process exits.
			listenSocket = new ServerSocket(6542);
			start();
		}
		catch (IOException e) {
			System.out.println("Can't listen to 6542");
			System.exit(1);
		}
	}

	public void run()
	{
		Socket socket;
		
		try {
			for (;;) {
				socket = listenSocket.accept();
				try {
					// If setting up the socket streams fails, that socket is closed and the loop
					// keeps accepting.
					new toyConnection(this, socket);
				}
				catch (IOException e) {
					System.out.println("Can't use the socket! " + e);
					try {
						socket.close();
					}
					catch (IOException e3) {
						System.out.println("Can't even close the socket! " + e3);	
					}
				}
			}
		}
		catch (IOException e2) {
			System.out.println("Exception listeninng  to 6542 e = " + e2);
		}
	}
	
	public static void main(String args[])
	{
		new toyDaemon();
	}
	
	static public class toyConnection 
		extends Thread
	{
		private Socket socket;
		private DataInputStream input;
		private OutputStream output;
		private final toyDaemon daemon;

		public toyConnection(toyDaemon daemon, Socket socket) 
		throws 
			IOException
		{	
			this.daemon = daemon;
			input = null;
			output = null;
			this.socket = socket;
			input = new DataInputStream(socket.getInputStream());
			output = socket.getOutputStream();
			start();	
		}
	
		public void run()
		{
			int	packetLength = 0;
			int bytesRead = 0;

			try {
		
				byte[] packetHeaderBuf = new byte[4];
				input.readFully(packetHeaderBuf);
				// Big-endian length; the >>> shifts drop sign extension, so bytes 0, 0, 1, 2 give
				// 258, and a last byte of 0xFF adds 255.
				packetLength += ((packetHeaderBuf[0] << 24) +
				 		((packetHeaderBuf[1] << 24) >>> 8) +
					 	((packetHeaderBuf[2] << 24) >>> 16) +
				 		((packetHeaderBuf[3] << 24) >>> 24));
			
				byte[] packetBuf = packetHeaderBuf;
				// Keeps the header in front of the body, so the forwarded packet is byte-for-byte
				// what the client sent.
				byte[] tempBuf = new byte[packetLength+4];
				System.arraycopy(packetBuf, 0, tempBuf, 0, 4);
				packetBuf = tempBuf;

				// Now read the rest of the packet
				input.readFully(packetBuf, 4, packetLength);
				System.out.println("Got the packet, size=" + (packetLength+4) + "  bytes ");

				//send packetBuf to the real AS

				InetAddress addr = InetAddress.getLocalHost();
				Socket s = new Socket(addr, 316);
				InputStream in = s.getInputStream();
				OutputStream out = s.getOutputStream(); 

				try {
					out.write(packetBuf);
					out.flush();
				} catch (IOException e) {
					s.close();
					throw e;
				}
			        bytesRead = 0; 
				try {
					// A single read that reuses the packet buffer, so the response can be partial;
					// an exception leaves bytesRead at 0.
					bytesRead = in.read(packetBuf);
				}catch(IOException e){
				}

				//write whatever AS has responded
			
				System.out.println("-->AS responded with " + bytesRead + " bytes ");
				if (bytesRead > 0 ) {
					
					System.out.println("R="+ new String(packetBuf, 0, bytesRead));
				} else {
					System.out.println(" Trouble response! ");
				}

				try {
					s.close();
				}catch(IOException e){
				}

				// dispose sends 0 and sets output to null, so the success byte below is skipped.
				if (bytesRead <= 0) {
					dispose();
				} 

				if (output != null) {
					output.write(1);
					output.flush();
					socket.close();
				}		
			}
			catch (UnknownHostException e) {
				dispose();
			} 		
			catch (IOException e) {
				dispose();
			}
		}
				
	public void dispose()
		{
			// Returns at once on a second call, so the 0 byte is written at most once.
			if (socket == null) return;
			try {
				if (output != null) {
					output.write(0);
					output.flush();
				}
				socket.close();
			}
			catch (IOException e) {
			}
			socket = null;
			output = null;
			input = null;
		}
	
	}
}
