/*
 * Starting a server blocks until GET /config/client answers 200, trying up to 100 times; if that
 * never happens it stops the process and throws IllegalStateException. reset() sets the manager's
 * port to 0 and drops its bean, stop() does the same after destroying the process, and
 * awaitConfig() polls for a bean.
 */
package com.elrania.adlibrary;

import com.elrania.adlibrary.adConfig.AdConfigManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

/**
 * Runs the config server stand-in (stubs/server.py) on a free local port for one test and points
 * AdConfigManager at it; stop() ends it and forgets the config.
 */
public class ConfigServer {
    private final Process process;

    public ConfigServer() throws Exception {
        int port = freePort();
        // The working directory is user.dir so that the relative script path resolves; both stdout
        // and stderr are discarded.
        process = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
                .directory(new File(System.getProperty("user.dir")))
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // The port is set before the wait, so the manager points at this server as soon as the
        // server is up.
        AdConfigManager.Companion.getInstance().setLocalServerPort(port);
        for (int i = 0; i < 100; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/config/client").openConnection();
                // A non-200 response retries at once, without sleeping; only a failed connect
                // sleeps 100 ms.
                if (connection.getResponseCode() == 200) {
                    return;
                }
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        // Stops the process before throwing, so it does not outlive the failed start and the
        // manager's port is cleared.
        stop();
        throw new IllegalStateException("config server did not start");
    }

    static int freePort() throws Exception {
        // The socket closes before the method returns, so the port is free for the caller but not
        // held for it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Waits (at most 10 s) until AdConfigManager holds the server's config. */
    public static void awaitConfig() throws InterruptedException {
        for (int i = 0; i < 200 && AdConfigManager.Companion.getInstance().getAdConfigBean() == null; i++) {
            Thread.sleep(50);
        }
    }

    public void stop() {
        process.destroy();
        reset();
    }

    public static void reset() {
        // With port 0 the manager uses its own https hosts, as AdConfigTest checks.
        AdConfigManager.Companion.getInstance().setLocalServerPort(0);
        AdConfigManager.Companion.getInstance().setAdConfigBean(null);
    }
}
