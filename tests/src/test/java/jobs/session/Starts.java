package jobs.session;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import jobs.Program;

/**
 * What the session tests share: starting the program's scripts in bin/ (the server, the
 * authentication server) as processes whose output is kept.
 */
public class Starts {

    /** A process started from bin/, with all it printed so far. */
    public static class Proc {
        public Process process;
        public final StringBuffer out = new StringBuffer();

        /** Waits up to 20 s until the output holds text. */
        public boolean waitFor(String text) throws Exception {
            return Program.waitFor(() -> out.indexOf(text) >= 0);
        }
    }

    /**
     * Starts bin/script with the arguments; extraOptions (-Dname=value ...) are added to the
     * process's JAVA_TOOL_OPTIONS. It is stopped when the test JVM ends.
     */
    public static Proc start(String extraOptions, String script, String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(Program.ROOT, "bin/" + script).getPath());
        cmd.addAll(List.of(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        if (extraOptions != null)
            pb.environment().merge("JAVA_TOOL_OPTIONS", extraOptions, (a, b) -> a + " " + b);
        Proc p = new Proc();
        p.process = pb.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            p.process.descendants().forEach(ProcessHandle::destroy);
            p.process.destroy();
        }));
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.process.getInputStream()))) {
                for (String line; (line = r.readLine()) != null; )
                    p.out.append(line).append('\n');
            } catch (Exception e) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        return p;
    }

    /** Starts bin/server and waits until it is bound in the registry. */
    public static Proc server(String extraOptions) throws Exception {
        Proc p = start(extraOptions, "server");
        if (!p.waitFor("rebound"))
            throw new IllegalStateException("the server did not start:\n" + p.out);
        return p;
    }

    /** A TCP port free at the moment. */
    public static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
