import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMISocketFactory;

import vrts.util.VRTSProperties;
import vrts.vxfw.security.VxSecureSocketFactory;
import vrts.vxfw.util.VxBaseServer;

/**
 * The RMI registry that the server binds itself in (bin/server starts it with java's source
 * launcher): on the port of the settings, through the secure socket factory when vrts.security
 * is on, so that the registry's own calls to the server are accepted.
 */
public class Registry {
    public static void main(String[] args) throws Exception {
        VxBaseServer.setProps(null);
        if (VRTSProperties.getBoolProperty("vrts.security", true))
            RMISocketFactory.setSocketFactory(new VxSecureSocketFactory(VxSecureSocketFactory.REGISTRY));
        LocateRegistry.createRegistry(VxBaseServer.getRegistryPort());
        Thread.sleep(Long.MAX_VALUE);
    }
}
