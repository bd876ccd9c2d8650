// The measuring device stand-in for tests and local runs (not part of the app): a plain TCP server
// on 127.0.0.1 speaking the JSON the app's TaskCenter and InteractiveActivity use. A link must
// first send the token with this device's SN ({"type":"token","SN":..,"set":"true"}); a wrong SN,
// or any other request before it, closes the link. Then it answers
//   {"get":"true","type":"yc"}   with {"type":"yc","val":"{\"01\":..,..,\"30\":..}"} (readings),
//   {"get":"true","type":"yt"}   with {"type":"YT","val":"{\"805\":..,..,\"814\":..}"} (parameters),
//   {"get":"true","type":"sys"}  with {"type":"System","val":"{\"SN\":..,\"Model\":..,\"Version\":..,\"IP\":..}"},
//   {"set":"true","type":"yt","params":{..}} with {"type":"yt","set":true|false}: it keeps the
//     parameters it is set to (805-807 ints, 811-814 doubles) when all are in the meter's ranges,
//   {"set":"true","type":"reboot"} with {"type":"yt","set":true}, then it drops the link.
// Tests call start(port)/stop(), read links() and requests(), and cut() the links as a network
// fault would; main() runs it on its own and prints the text of its QR code.
package stub.device;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceServer {

    public static final String SN = "SF20180001";

    // The meter's readings by register id, "01".."30".
    private static final String[] READINGS = {
            "220.1", "220.3", "219.8",                 // 01-03 phase voltage
            "381.2", "381.5", "380.9",                 // 04-06 line voltage
            "5.012", "4.987", "5.103",                 // 07-09 current
            "1.102", "1.098", "1.121", "3.321",        // 10-13 active power, total last
            "0.362", "0.358", "0.371", "1.091",        // 14-17 reactive power
            "1.160", "1.155", "1.181", "3.496",        // 18-21 apparent power
            "0.95", "0.95", "0.949", "0.95",           // 22-25 power factor
            "50.01",                                   // 26 frequency
            "1234.5", "0.0", "345.6", "12.3"};         // 27-30 energies

    // The parameters and the ranges the settings screen allows for them.
    private static final Map<String, double[]> RANGES = new LinkedHashMap<>();

    static {
        RANGES.put("805", new double[]{1, 247});      // address
        RANGES.put("806", new double[]{0, 4});        // baud index, 1200..19200
        RANGES.put("807", new double[]{0, 3});        // data format index
        RANGES.put("811", new double[]{1, 660});      // PT secondary (V)
        RANGES.put("812", new double[]{1, 6});        // CT secondary (A)
        RANGES.put("813", new double[]{1, 999999});   // PT primary (V)
        RANGES.put("814", new double[]{1, 999999});   // CT primary (A)
    }

    private final Map<String, Number> params = new LinkedHashMap<>();
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final List<String> requests = new ArrayList<>();
    private int links;
    private final ServerSocket server;

    private DeviceServer(int port) throws IOException {
        params.put("805", 1);
        params.put("806", 3);
        params.put("807", 0);
        params.put("811", 100.0);
        params.put("812", 5.0);
        params.put("813", 10000.0);
        params.put("814", 100.0);
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "device stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the stand-in on 127.0.0.1 at the port (0 picks a free one). */
    public static DeviceServer start(int port) {
        try {
            return new DeviceServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("device stand-in cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // closed already
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The text of the device's QR code: SN, tcp_server and tcp_port as SfereNetInfo reads them. */
    public String qrText() {
        JsonObject qr = new JsonObject();
        qr.addProperty("SN", SN);
        qr.addProperty("tcp_server", "127.0.0.1");
        qr.addProperty("tcp_port", port());
        return qr.toString();
    }

    /** How many links the app has opened so far. */
    public synchronized int links() {
        return links;
    }

    /** The requests received so far, as JSON text, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** A network fault: every open link is reset. */
    public void cut() {
        for (Socket s : open) {
            try {
                s.setSoLinger(true, 0);
                s.close();
            } catch (IOException ignored) {
                // closed already
            }
        }
    }

    /** The parameter as the meter holds it now. */
    public synchronized Number param(String key) {
        return params.get(key);
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket link = server.accept();
                synchronized (this) {
                    links++;
                }
                open.add(link);
                Thread t = new Thread(() -> serve(link), "device stand-in link");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // Requests are read one JSON object after another; the link ends at the end of the stream.
    private void serve(Socket link) {
        try (Socket s = link) {
            JsonReader in = new JsonReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            in.setLenient(true);
            OutputStream out = s.getOutputStream();
            boolean authorised = false;
            while (true) {
                JsonElement e = JsonParser.parseReader(in);
                if (!e.isJsonObject()) {
                    return;
                }
                JsonObject req = e.getAsJsonObject();
                String type = req.has("type") ? req.get("type").getAsString() : "";
                System.out.println("[device] " + req);
                synchronized (this) {
                    requests.add(req.toString());
                }
                if (type.equals("token")) {
                    authorised = req.has("SN") && SN.equals(req.get("SN").getAsString());
                }
                if (!authorised) {
                    System.out.println("[device] refused: no token with SN " + SN);
                    return;
                }
                JsonObject reply = new JsonObject();
                if (type.equals("token")) {
                    reply.addProperty("type", "token");
                    reply.addProperty("set", true);
                } else if (req.has("get") && type.equals("yc")) {
                    reply.addProperty("type", "yc");
                    reply.addProperty("val", readings().toString());
                } else if (req.has("get") && type.equals("yt")) {
                    reply.addProperty("type", "YT");
                    reply.addProperty("val", parameters().toString());
                } else if (req.has("get") && type.equals("sys")) {
                    reply.addProperty("type", "System");
                    reply.addProperty("val", system().toString());
                } else if (type.equals("yt")) {
                    reply.addProperty("type", "yt");
                    reply.addProperty("set", set(req.getAsJsonObject("params")));
                } else if (type.equals("reboot")) {
                    reply.addProperty("type", "yt");
                    reply.addProperty("set", true);
                }
                out.write(reply.toString().getBytes(StandardCharsets.UTF_8));
                out.flush();
                if (type.equals("reboot")) {
                    return;
                }
            }
        } catch (RuntimeException | IOException e) {
            // the link ended, or it sent no JSON
        } finally {
            open.remove(link);
        }
    }

    private JsonObject readings() {
        JsonObject val = new JsonObject();
        for (int i = 0; i < READINGS.length; i++) {
            val.addProperty(String.format("%02d", i + 1), READINGS[i]);
        }
        return val;
    }

    private synchronized JsonObject parameters() {
        JsonObject val = new JsonObject();
        for (Map.Entry<String, Number> p : params.entrySet()) {
            val.addProperty(p.getKey(), p.getValue());
        }
        return val;
    }

    private JsonObject system() {
        JsonObject val = new JsonObject();
        val.addProperty("SN", SN);
        val.addProperty("Model", "SF-M3");
        val.addProperty("Version", "1.0.0");
        val.addProperty("IP", "127.0.0.1");
        return val;
    }

    // All or nothing: one unknown key or value out of range refuses the whole write.
    private synchronized boolean set(JsonObject in) {
        if (in == null || in.size() == 0) {
            return false;
        }
        for (Map.Entry<String, JsonElement> p : in.entrySet()) {
            double[] range = RANGES.get(p.getKey());
            double v = p.getValue().getAsDouble();
            if (range == null || v < range[0] || v > range[1]) {
                return false;
            }
        }
        for (Map.Entry<String, JsonElement> p : in.entrySet()) {
            boolean integer = p.getKey().compareTo("810") < 0;
            params.put(p.getKey(), integer ? (Number) p.getValue().getAsInt() : (Number) p.getValue().getAsDouble());
        }
        return true;
    }

    /** Runs the stand-in on its own: port from an argument, else 18932. */
    public static void main(String[] args) throws InterruptedException {
        DeviceServer d = start(args.length > 0 ? Integer.parseInt(args[0]) : 18932);
        System.out.println("[device] device stand-in listening on 127.0.0.1:" + d.port() + ", QR code: " + d.qrText() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }
}
