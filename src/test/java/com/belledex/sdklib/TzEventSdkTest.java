/*
 * Checks that tzEventSdk delivers tracked events to the URL given to initSdk. The test runs
 * stubs/server.py with python3 on a free port and collects each line the server prints into a
 * queue. It then parses those lines as JSON batches and asserts on the batch fields and on the two
 * events sent.
 */
package com.belledex.sdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** The analytics endpoint is the stand-in server (stubs/server.py), started here on a free port. */
public class TzEventSdkTest extends BridgeTest {
    private Process server;

    @After
    public void stopServer() {
        if (server != null) {
            server.destroy();
        }
    }

    /**
     * Returns a queue filled by a daemon thread that reads the server's stdout line by line; only
     * stderr is discarded, so stdout stays readable. It then tries a TCP connect every 100 ms and
     * fails the test through assertTrue once 10 s have passed without one.
     */
    private BlockingQueue<String> startServer(int port) throws Exception {
        server = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = out.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception e) {
                // the server stopped
            }
        });
        // A daemon thread, so a reader blocked in readLine does not keep the JVM running after the
        // tests.
        reader.setDaemon(true);
        reader.start();
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(100)) {
            // A successful connect means the server is listening; the socket is closed at once.
            try (Socket ignored = new Socket("localhost", port)) {
                return lines;
            } catch (Exception e) {
                assertTrue("the stand-in server did not start", System.currentTimeMillis() < end);
            }
        }
    }

    @Test
    public void eventsArriveAtTheReportUrl() throws Exception {
        int port;
        // Port 0 lets the OS choose a free port; the socket is closed before the server binds it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        BlockingQueue<String> received = startServer(port);

        // "cp7" is also passed to getTZDeviceId below to compute the deviceId the batch should
        // carry.
        tzEventSdk.initSdk("http://localhost:" + port, "belledex", "cp7");
        tzEventSdk.setUserId(42);
        // The ext JSON {"lv":12} is expected back with lv as the string "12".
        tzEventSdk.trackEvent("game", "queued", "l1", 5, "{\"lv\":12}");
        tzEventSdk.trackEventNow("game", "now", "l2", 0, "");

        // Events queued by earlier tests may go out first, in batches of their own.
        JSONObject batch = null;
        Map<String, JSONObject> events = new HashMap<>();
        // Reads batches until an event with action "now" has been seen or a 10 s poll returns
        // null. Events are keyed by action, so a later event overwrites an earlier one with the
        // same action. batch ends up holding the last batch read, which is the one that contained
        // "now".
        for (String line; !events.containsKey("now") && (line = received.poll(10, TimeUnit.SECONDS)) != null; ) {
            batch = new JSONObject(line);
            JSONArray sent = batch.getJSONArray("events");
            for (int i = 0; i < sent.length(); i++) {
                events.put(sent.getJSONObject(i).getString("action"), sent.getJSONObject(i));
            }
        }
        // "queued" may have arrived in the same batch as "now" or in an earlier one; the test
        // accepts either.
        assertTrue("the events did not reach /report/log", events.containsKey("now") && events.containsKey("queued"));
        assertEquals("belledex", batch.getString("appName"));
        assertEquals(42, batch.getLong("userId"));
        assertEquals(tzUtils.getTZDeviceId("cp7"), batch.getString("deviceId"));
        assertEquals(5, events.get("queued").getLong("value"));
        assertEquals("12", events.get("queued").getJSONObject("ext").getString("lv"));
    }
}
