package com.Seltelin.puf;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts the backend stand-in (stubs/server/Backend.java) as a separate process when 127.0.0.1:443 does not answer. */
final class BackendProcess {
    private static Process process;

    private BackendProcess() {
    }

    /**
     * Synchronized so two callers cannot both see no answer and launch two servers. The wait is at
     * most 600 × 100 ms, about 60 s, and output and errors go to target/backend.log.
     */
    static synchronized void ensureRunning() throws Exception {
        if (answers()) return;
        File log = new File("target/backend.log");
        String java = System.getProperty("java.home") + "/bin/java";
        process = new ProcessBuilder(java, "stubs/server/Backend.java")
                .redirectErrorStream(true).redirectOutput(log).start();
        // The child process is destroyed when this JVM shuts down.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 600 && !answers(); i++) Thread.sleep(100);
        if (!answers()) throw new IllegalStateException("backend stand-in did not start, see " + log);
    }

    private static boolean answers() {
        try (Socket s = new Socket()) {
            // Gives up after 300 ms. Any IOException, refused or timed out, counts as not
            // answering.
            s.connect(new InetSocketAddress("127.0.0.1", 443), 300);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
