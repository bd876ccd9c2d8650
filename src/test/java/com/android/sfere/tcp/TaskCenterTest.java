/*
 * Plain JUnit tests of TaskCenter's socket client against a loopback ServerSocket that plays the
 * device. Every callback writes one string into a blocking queue, and next() reads the queue in
 * order with a 5-second timeout. Setup binds a free port, registers the callbacks, connects,
 * accepts the one connection and waits for "connected". TaskCenter comes from sharedCenter(), so
 * each test registers its callbacks again and teardown disconnects and closes both socket ends.
 */
package com.android.sfere.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** TaskCenter against a plain socket on 127.0.0.1 standing in for the device. */
public class TaskCenterTest {
    /**
     * Callback events in arrival order; each is a short tagged string.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final TaskCenter center = TaskCenter.sharedCenter();
    private ServerSocket server;
    private Socket device;

    @Before
    public void connect() throws Exception {
        // Port 0 lets the system choose a free port, read back through getLocalPort; backlog 1 is
        // enough for one client.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Callbacks are set before connect so the connected event cannot be missed.
        center.setConnectedCallback(() -> events.add("connected"));
        center.setDisconnectedCallback(e -> events.add("disconnected " + e.getMessage()));
        center.setReceivedCallback((msg, sendType) -> events.add(sendType + " " + msg));
        center.setSendFailCallback(msg -> events.add("fail " + msg));
        center.connect("127.0.0.1", server.getLocalPort(), TaskCenter.CONNECT_SFERE);
        device = server.accept();
        assertEquals("connected", next());
    }

    @After
    public void close() throws Exception {
        center.disconnect();
        device.close();
        server.close();
    }

    @Test
    public void replyCarriesTheSendTypeAndArrivesWholeWhenSplit() throws Exception {
        center.send("{\"type\":\"token\",\"SN\":\"A1\",\"set\":\"true\"}".getBytes(), TaskCenter.ATTESTATION_TOKEN);
        assertEquals("{\"type\":\"token\",\"SN\":\"A1\",\"set\":\"true\"}", request());
        write("{\"type\":\"token\",\"set\":true}");
        // The reply reaches the received callback tagged with the send type of the request.
        assertEquals(TaskCenter.ATTESTATION_TOKEN + " {\"type\":\"token\",\"set\":true}", next());

        center.send("{\"get\":\"true\",\"type\":\"yc\"}".getBytes(), TaskCenter.GET_YC);
        assertEquals("{\"get\":\"true\",\"type\":\"yc\"}", request());
        // The reply is split across two writes 200 ms apart, yet the callback must fire once with
        // the joined text.
        write("{\"type\":\"yc\",\"val\":\"{\\\"01\\\":");
        Thread.sleep(200);
        write("\\\"220.1\\\"}\",\"set\":false}");
        assertEquals(TaskCenter.GET_YC + " {\"type\":\"yc\",\"val\":\"{\\\"01\\\":\\\"220.1\\\"}\",\"set\":false}", next());
    }

    private String next() throws InterruptedException {
        String event = events.poll(5, TimeUnit.SECONDS);
        assertNotNull("no callback", event);
        return event;
    }

    private String request() throws Exception {
        InputStream in = device.getInputStream();
        StringBuilder text = new StringBuilder();
        // Reads one byte at a time until the text ends with "}"; this fits these requests, which
        // have no nested braces, and each byte is cast to a char.
        while (!text.toString().endsWith("}")) {
            text.append((char) in.read());
        }
        return text.toString();
    }

    private void write(String text) throws Exception {
        OutputStream out = device.getOutputStream();
        // Written as UTF-8 and flushed at once, so each write reaches the client as its own chunk.
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
