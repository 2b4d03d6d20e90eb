/*
 * Wraps a client's Host and forwards name and address lookups to it. host stays null after the
 * no-argument constructor.
 */
package vrts.vxfw.util;

import java.net.InetAddress;

import vrts.util.Host;

public class VxBaseClient {
  public Host host;

  public VxBaseClient() {
  }

  public VxBaseClient(Host host) {
    this.host = host;
  }


  public String getHostName() {
    return host.getName();
  }

  public InetAddress getHostAddress() {
    return host.getAddress();
  }
}
