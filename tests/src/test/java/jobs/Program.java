package jobs;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import unnamed.Vmsa;
import vrts.vm.MainFrame;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;

/**
 * Starts the program as its users do, once per test JVM (each test class has its own): the
 * server on the stand-in host with bin/server, then the client unnamed.Vmsa in this JVM, logged
 * in as root without the dialog. Its working directory is 001_vrts, as for bin/client.
 */
public class Program {
    public static final File ROOT = new File(System.getProperty("user.dir")).getParentFile();
    static Process server;
    static VxClientSession session;

    /** Starts the server (a fresh host from its data file) and the client's main window. */
    public static synchronized VxClientSession start() throws Exception {
        if (session != null)
            return session;
        startServer();
        System.setProperty("non-interactive", "true");
        System.setProperty("password", "rootpw");
        Vmsa.main(new String[0]);
        session = VxClient.getSession();
        return session;
    }

    /** Starts bin/server and waits until it is bound in the registry. */
    public static void startServer() throws Exception {
        server = new ProcessBuilder(new File(ROOT, "bin/server").getPath())
            .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(Program::stopServer));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        for (String line; (line = out.readLine()) != null; )
            if (line.startsWith("rebound")) {
                new Thread(() -> { try { while (out.readLine() != null); } catch (Exception e) { } }).start();
                return;
            }
        throw new IllegalStateException("the server did not start");
    }

    /** Stops the server and its registry, and waits until they are gone (the port is free). */
    static void stopServer() {
        if (server == null)
            return;
        java.util.List<ProcessHandle> all = new java.util.ArrayList<>();
        server.descendants().forEach(all::add);
        all.add(server.toHandle());
        all.forEach(ProcessHandle::destroy);
        for (ProcessHandle p : all)
            try { p.onExit().get(10, java.util.concurrent.TimeUnit.SECONDS); } catch (Exception e) { }
    }

    /** The client's first main window. */
    public static MainFrame mainFrame() {
        for (Frame f : Frame.getFrames())
            if (f instanceof MainFrame && f.isVisible())
                return (MainFrame) f;
        return null;
    }

    /** Waits up to 20 s for a condition that the server's pushed changes make true. */
    public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (Boolean.TRUE.equals(condition.call()))
                return true;
            Thread.sleep(100);
        }
        return false;
    }
}
