/*
 * Pairs a server Host with an optional Identity. It also holds class-wide connection settings: the
 * registry name, the registry port and the initLsmsad port. These are shared by every instance and
 * changed only through setProps. setProps reads the settings from applet parameters when an applet
 * is given, and otherwise from VRTSProperties. Settings that are absent keep their current values,
 * and a port that cannot be parsed is reported on standard output and left unchanged.
 */
package vrts.vxfw.util;

import java.applet.Applet;
import java.net.InetAddress;
import java.security.Identity;
import java.security.PublicKey;

import vrts.util.Host;
import vrts.util.OS;
import vrts.util.VRTSProperties;

public class VxBaseServer {

  public Host host;
  public Identity identity;

  /**
   * Defaults for the static settings. They stay in effect until setProps supplies a replacement.
   */
  private static String name = "vrtsServer";
  
  private static int registryPort = 2410;
  private static int initLsmsadPort = 2793;


  public VxBaseServer(Host h) {
    // Leaves identity null; getPublicKey needs an identity set first.
    this(h, null);
  }
  
  public VxBaseServer(Host h, Identity i) {
    host = h;
    identity = i;
  }
  
  public static void setProps() {
    setProps(null);
  }
  
  public static void setProps(Applet applet) {
    String serverName = null;
    String port = null;
    String initPort = null;
    // If reading throws part-way, the values read before the exception are still applied below,
    // and the rest stay null.
    try {
     if (applet != null) {
        serverName = applet.getParameter("serverName");
        port = applet.getParameter("registryPort");
        initPort = applet.getParameter("initLsmsadPort");
      } else {
        serverName = VRTSProperties.getProperty("vrts.remote.server.name");
        port = VRTSProperties.getProperty("vrts.remote.server.registryPort");
        initPort = VRTSProperties.getProperty("vrts.remote.server.initLsmsadPort");
      }
    } catch (Exception e) {
      // ignore
    }
    
    if (serverName != null) name = serverName;
    
    try {
      // A value such as "abc" prints a message and keeps the current port, whether that is 2410 or
      // a value set earlier.
      if (port != null) registryPort = Integer.parseInt(port);
    } catch (NumberFormatException e) {
      System.out.println("Bad value for vrts.remote.server.registryPort");
      System.out.println("Using default of " + registryPort + " instead");
    }
      
    try {
      if (initPort != null) initLsmsadPort = Integer.parseInt(initPort);
    } catch (NumberFormatException e) {
      System.out.println("Bad value for vrts.remote.server.initLsmsadPort");
      System.out.println("Using default of " + initLsmsadPort + " instead");
    }
  }



  
  public void setIdentity(Identity s) {
    identity = s;
  }

  public Identity getIdentity() {
    return identity;
  }

  public Host getHost() {
    return host;
  }

  public String getHostName() {
    return host.getName();
  }

  public InetAddress getHostAddress() {
    return host.getAddress();
  }
  
  public static String getName() {
    return name;
  }

  public OS getOS() {
    return host.getOS();
  }

  public void setOS(OS os) {
    host.setOS(os);
  }

  public PublicKey getPublicKey() {
    return identity.getPublicKey();
  }
  
  public static int getRegistryPort() {
    return registryPort;
  }

  public static int getInitLsmsadPort() {
    return initLsmsadPort;
  }
  
  public String toString() {
    // Mixes this instance's host with the static settings shared by all instances.
    return "VxBaseServer" + 
           "[" + 
           "host = " + host +
           ", " + 
           "initlsmsad port=" + initLsmsadPort +
           ", " + 
           "registry port=" + registryPort +
           ",  " +  
           "server registry name = " + name +
           "]";
  }

}
