package stubserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stub server that replaces the app's backend, which can't be had here.
 * The long connection (plain TCP): the handshake (read through CRLFCRLF, answer a header, then
 * the framed cmd 54, or 13 for a token the server does not know), 4-byte big-endian length
 * framing of compact JSON with "cmd" first, heartbeat replies (cmd 14 with speed), nearby cars
 * (cmd 5001) around each heartbeat's position, and pushes 5007 / 5008 and the order messages
 * 5002-5006, answered by cmd 313.
 */
final class SocketHub {

    /** Radius of the nearby-car search. */
    private static final double NEARBY_KM = 5.0;
    private static final int NEARBY_MAX = 10;

    private final StubServer server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final Set<String> acks = new HashSet<>();
    private long heartbeats;
    private ServerSocket listener;
    private int msgSeq;

    SocketHub(StubServer server) {
        this.server = server;
    }

    void start(int port) throws IOException {
        listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket s = listener.accept();
                    Conn c = new Conn(s);
                    conns.add(c);
                    Thread ct = new Thread(c, "stubserver-socket");
                    ct.setDaemon(true);
                    ct.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "stubserver-accept");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return listener.getLocalPort();
    }

    void stop() {
        try {
            if (listener != null) {
                listener.close();
            }
        } catch (IOException ignored) {
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    /** Sends cmd 5007 or 5008 to the user's connections (all when phone is null); the msgId or null. */
    String push(String phone, int cmd, String title, String content) {
        String msgId = nextMsgId();
        Map<String, Object> data = Json.obj("msgId", msgId, "title", title, "body", "");
        if (cmd == 5008) {
            State.User u;
            synchronized (server.state) {
                u = phone == null ? null : server.state.usersByPhone.get(phone);
            }
            data.put("body", Json.write(Json.obj("msgId", msgId, "type", 1, "title", title, "url", "",
                    "sendTime", String.valueOf(System.currentTimeMillis()), "expireTime", "", "status", 0,
                    "content", content, "customerId", u == null ? 0 : Integer.parseInt(u.customerId),
                    "jumpPage", 0, "orderNo", "")));
        } else {
            data.put("body", title);
        }
        return send(phone, cmd, data);
    }

    /**
     * Sends an order message (5002 driver position, 5003 driver bound, 5004 dispatching to drivers,
     * 5005 cancelled, 5006 status) to the owner's connections; its body is the order's state as a
     * JSON string. The msgId or null.
     */
    String pushOrder(State.Order o, int cmd) {
        String msgId = nextMsgId();
        Map<String, Object> body;
        String phone;
        synchronized (server.state) {
            phone = o.phone;
            body = Json.obj("orderNo", o.orderNo, "orderId", o.orderId, "status", String.valueOf(o.status),
                    "driverId", String.valueOf(o.driverId));
        }
        return send(phone, cmd, Json.obj("msgId", msgId, "title", "", "body", Json.write(body)));
    }

    private synchronized String nextMsgId() {
        return "m" + (++msgSeq);
    }

    private String send(String phone, int cmd, Map<String, Object> data) {
        String msgId = String.valueOf(data.get("msgId"));
        boolean sent = false;
        for (Conn c : conns) {
            if (c.ready && (phone == null || phone.equals(c.phone))) {
                sent |= c.send(Json.obj("cmd", cmd, "data", data));
            }
        }
        StubServer.log("socket push " + cmd + " " + msgId + " to " + phone + (sent ? "" : ": no connection"));
        return sent ? msgId : null;
    }

    synchronized boolean awaitAck(String msgId, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!acks.contains(msgId)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    synchronized boolean awaitHeartbeat(long timeoutMs) throws InterruptedException {
        long seen = heartbeats;
        long end = System.currentTimeMillis() + timeoutMs;
        while (heartbeats == seen) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    private synchronized void acked(String msgId) {
        acks.add(msgId);
        notifyAll();
    }

    private synchronized void heartbeat() {
        heartbeats++;
        notifyAll();
    }

    private final class Conn implements Runnable {
        final Socket socket;
        DataOutputStream out;
        volatile boolean ready;
        volatile String phone;

        Conn(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                out = new DataOutputStream(socket.getOutputStream());
                DataInputStream in = new DataInputStream(socket.getInputStream());
                socket.setSoTimeout(1000);
                String head = readHeader(in);
                socket.setSoTimeout(0);
                String token = queryParam(head, "token");
                State.User u;
                synchronized (server.state) {
                    u = server.state.userByToken(token);
                }
                out.write("HTTP/1.1 200 OK\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                if (!token.isEmpty() && u == null) {
                    StubServer.log("socket login refused: unknown token");
                    send(Json.obj("cmd", 13, "data", ""));
                    // let the client read it and close first
                    socket.setSoTimeout(10000);
                    while (in.read() >= 0) {
                        // drain
                    }
                    return;
                }
                phone = u == null ? null : u.phone;
                send(Json.obj("cmd", 54, "data", Json.obj()));
                ready = true;
                StubServer.log("socket connected" + (phone == null ? "" : " " + phone));
                while (true) {
                    int len = in.readInt();
                    if (len < 0 || len > (1 << 20)) {
                        break;
                    }
                    byte[] b = new byte[len];
                    in.readFully(b);
                    String text = new String(b, StandardCharsets.UTF_8);
                    try {
                        onFrame(Json.parseObject(text));
                    } catch (RuntimeException e) {
                        StubServer.log("socket frame not understood: " + text);
                    }
                }
            } catch (IOException | RuntimeException e) {
                // connection ended
            } finally {
                close();
            }
        }

        private void onFrame(Map<String, Object> frame) {
            int cmd = ((Number) frame.getOrDefault("cmd", 0)).intValue();
            Object raw = frame.get("data");
            Map<String, Object> data = raw == null || "".equals(raw) ? Json.obj() : Json.parseObject(raw);
            if (cmd == 14) {
                onHeartbeat(data);
            } else if (cmd == 313) {
                StubServer.log("socket ack " + data.get("msgId"));
                acked(String.valueOf(data.get("msgId")));
            }
        }

        private void onHeartbeat(Map<String, Object> hb) {
            double lat = num(hb.get("lat"));
            double lon = num(hb.get("lon"));
            int returnType = (int) num(hb.get("returnType"));
            String period;
            State.User u;
            List<Object> cars = new ArrayList<>();
            synchronized (server.state) {
                u = server.state.userByToken(hb.get("token") == null ? "" : String.valueOf(hb.get("token")));
                if (u != null) {
                    phone = u.phone;
                }
                period = String.valueOf(server.state.heartMs);
                if (returnType == 1 && (lat != 0 || lon != 0)) {
                    List<State.Driver> near = new ArrayList<>();
                    for (State.Driver d : server.state.drivers) {
                        if (!d.busy && State.distanceKm(lat, lon, d.lat, d.lon) <= NEARBY_KM) {
                            near.add(d);
                        }
                    }
                    near.sort((a, b) -> Double.compare(State.distanceKm(lat, lon, a.lat, a.lon),
                            State.distanceKm(lat, lon, b.lat, b.lon)));
                    for (State.Driver d : near.subList(0, Math.min(NEARBY_MAX, near.size()))) {
                        cars.add(Json.obj("driverId", d.driverId, "lat", d.lat, "lon", d.lon,
                                "gaode_lat", d.lat, "gaode_lon", d.lon, "bearing", d.bearing,
                                "imageUrl", server.httpBase() + "img/car.png?w=40&h=40", "serviceStatus", 0));
                    }
                }
            }
            send(Json.obj("cmd", 14, "data", Json.obj("speed", period)));
            if (returnType == 1 && (lat != 0 || lon != 0)) {
                String body = Json.write(Json.obj("userId", u == null ? 0 : Integer.parseInt(u.customerId),
                        "userType", 1, "driverList", cars));
                send(Json.obj("cmd", 5001, "data", Json.obj("body", body)));
            }
            heartbeat();
        }

        synchronized boolean send(Map<String, Object> frame) {
            try {
                byte[] b = Json.write(frame).getBytes(StandardCharsets.UTF_8);
                out.writeInt(b.length);
                out.write(b);
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            ready = false;
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static double num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return o == null ? 0 : Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Reads the client's opening text through CRLFCRLF. A client that sends no such end is
     * accepted once it has paused for a second after sending something.
     */
    private static String readHeader(DataInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        long start = System.currentTimeMillis();
        while (true) {
            int c;
            try {
                c = in.read();
            } catch (SocketTimeoutException e) {
                if (sb.length() > 0 || System.currentTimeMillis() - start > 10000) {
                    return sb.toString();
                }
                continue;
            }
            if (c < 0) {
                throw new IOException("closed during handshake");
            }
            sb.append((char) c);
            if (sb.length() >= 4 && sb.substring(sb.length() - 4).equals("\r\n\r\n")) {
                return sb.toString();
            }
        }
    }

    /** A query parameter of the opening line ("GET /?token=..&.. HTTP/1.1"), "" when absent. */
    private static String queryParam(String head, String name) {
        int q = head.indexOf('?');
        if (q < 0) {
            return "";
        }
        int end = q + 1;
        while (end < head.length() && " \r\n".indexOf(head.charAt(end)) < 0) {
            end++;
        }
        Map<String, String> p = Req.newParams();
        Req.parseForm(head.substring(q + 1, end), p);
        String v = p.get(name);
        return v == null ? "" : v;
    }
}
