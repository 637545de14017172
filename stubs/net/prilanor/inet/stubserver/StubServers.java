// Stand-in for the car-alarm device server (TCP, "*KS,<code>,...#" text messages) and a small working
// replacement of the iNet API server (HTTP getVersion, validatePin, getPushLog), written from the app's
// code: ApiMessagesUtil, LoginParser, CarListParser, LocationResponse.from, the api requests and JSON
// parsers. JDK only, serves on 127.0.0.1, every answer computed from the request and data.properties.
package net.prilanor.inet.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServers {
    static final String DATA = "net/prilanor/inet/stubserver/data.properties", API_PATH = "/canbus/api/";
    static final DateTimeFormatter GPS_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss"),
            PUSH_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static volatile boolean log;

    record User(String login, String password, String manager, String id, String groupAccess, List<String> cars) {}
    record Device(String imei, String carNumber, String pin) {}
    record Push(String date, String message, String car) {}

    static final class Car {
        final String id, model, power;
        final boolean online;
        final double lat, lon, mileage, speed, course;
        // state the commands set, by command code; the valid values of each code
        final Map<String, String> state = new HashMap<>(Map.of("AM", "0", "TC", "1,1", "SC", "1", "SA", "0", "WM", "1"));
        static final Map<String, String> VALID = Map.of("AM", "[01]", "TC", "[1-9]\\d*,[1-9]\\d*",
                "SC", "[1-9]|10", "SA", "0|[7-9]\\d|1[0-4]\\d|150", "WM", "[12]");

        Car(String id, String[] v) {
            this.id = id; model = v[0]; online = v[1].equals("1"); lat = Double.parseDouble(v[2]);
            lon = Double.parseDouble(v[3]); mileage = Double.parseDouble(v[4]); power = v[5];
            speed = online ? Double.parseDouble(v[6]) : 0; course = Double.parseDouble(v[7]);
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();      // by login
    private final Map<String, Device> devices = new LinkedHashMap<>();  // by imei
    private final Map<String, Car> cars = new LinkedHashMap<>();        // by id
    private final Map<String, String> tokens = new HashMap<>();         // user id -> push token sent in *KS,CI
    private final Map<String, List<Push>> pushes = new HashMap<>();     // push token -> entries, newest first
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private final long started = System.currentTimeMillis();
    private volatile String appVersion;
    private ServerSocket tcp;
    private HttpServer http;

    private StubServers(Properties p) {
        appVersion = p.getProperty("app.version", "").trim();
        for (String key : new TreeSet<>(p.stringPropertyNames())) {
            String id = key.substring(key.indexOf('.') + 1);
            String[] v = Arrays.stream(p.getProperty(key).split(",", -1)).map(String::trim).toArray(String[]::new);
            if (key.startsWith("user.")) users.put(id, new User(id, v[0], v[1], v[2], v[3], List.of(v[4].split("\\s+"))));
            else if (key.startsWith("device.")) devices.put(id, new Device(id, v[0], v[1]));
            else if (key.startsWith("car.")) cars.put(id, new Car(id, v));
        }
        users.values().forEach(u -> u.cars().forEach(c -> {
            if (!cars.containsKey(c)) throw new IllegalArgumentException("user " + u.login() + ": unknown car " + c);
        }));
    }

    /** Starts both servers on 127.0.0.1 (port 0 = any free port). */
    public static StubServers start(int tcpPort, int httpPort) throws IOException {
        StubServers s = new StubServers(loadData());
        InetAddress local = InetAddress.getByName("127.0.0.1");
        s.tcp = new ServerSocket();
        s.tcp.setReuseAddress(true);
        s.tcp.bind(new InetSocketAddress(local, tcpPort));
        Thread acceptor = new Thread(s::accept, "stub-device-server");
        acceptor.setDaemon(true);
        acceptor.start();
        s.http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        s.http.createContext(API_PATH, s::api);
        s.http.start();
        return s;
    }

    public int getTcpPort() { return tcp.getLocalPort(); }
    public int getHttpPort() { return http.getAddress().getPort(); }
    public String getApiUrl() { return "http://127.0.0.1:" + getHttpPort() + API_PATH; }
    /** The version getVersion publishes (initially app.version from the data file). */
    public void setAppVersion(String version) { appVersion = version; }

    /** Stops both servers and closes every open device connection. */
    public void stop() {
        try { tcp.close(); } catch (IOException ignored) { }
        for (Socket c : clients) try { c.close(); } catch (IOException ignored) { }
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        log = true;
        StubServers s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8158, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Device server (TCP) listening on 127.0.0.1:" + s.getTcpPort());
        System.out.println("API server (HTTP) listening on " + s.getApiUrl());
        System.out.println("App settings: -Dinet.device.host=127.0.0.1 -Dinet.device.port=" + s.getTcpPort() + " -Dinet.api.url=" + s.getApiUrl());
        Thread.currentThread().join();
    }

    // The data file: -Dinet.stub.data=<path>, else the class path, else stubs/ under the working directory or
    // beside target/classes (Maven compiles stubs/ as a source root and does not copy the file).
    static Properties loadData() throws IOException {
        String override = System.getProperty("inet.stub.data");
        InputStream in = override != null ? Files.newInputStream(Path.of(override))
                : StubServers.class.getClassLoader().getResourceAsStream(DATA);
        List<Path> files = new ArrayList<>(List.of(Path.of("stubs", DATA)));
        try {
            files.add(Path.of(StubServers.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                    .getParent().getParent().resolve("stubs").resolve(DATA));
        } catch (Exception | Error noCodeSource) { /* not loaded from a directory */ }
        for (Path f : files) if (in == null && Files.isRegularFile(f)) in = Files.newInputStream(f);
        if (in == null) throw new FileNotFoundException("stub server data " + DATA + " (looked in " + files + ")");
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(in, UTF_8)) { p.load(r); }
        return p;
    }

    // ---- device server (TCP) ----

    private void accept() {
        while (!tcp.isClosed()) {
            try {
                Socket socket = tcp.accept();
                clients.add(socket);
                Thread t = new Thread(() -> serve(socket), "stub-device-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException closed) { return; }
        }
    }

    // Reads '#'-ended messages; anything outside "*...#" (the keep-alive "a") gets no answer.
    private void serve(Socket socket) {
        String[] user = {null}; // id of the user logged in on this connection (*KS,UL or *KS,CI)
        try (socket; Reader in = new InputStreamReader(socket.getInputStream(), UTF_8); OutputStream out = socket.getOutputStream()) {
            StringBuilder msg = new StringBuilder();
            for (int ch; (ch = in.read()) != -1; ) {
                if (msg.length() == 0 && ch != '*') continue;
                msg.append((char) ch);
                if (ch != '#') continue;
                String reply;
                synchronized (this) { reply = answer(msg.toString(), user); }
                if (log) System.out.println("device server: " + msg + " -> " + reply);
                msg.setLength(0);
                out.write(reply.getBytes(UTF_8));
                out.flush();
            }
        } catch (IOException gone) { /* client left or server stopped */ } finally { clients.remove(socket); }
    }

    String answer(String msg, String[] user) {
        String[] f = msg.substring(1, msg.length() - 1).split(",", -1); // "KS", code, fields...
        String code = f.length > 1 ? f[1] : "";
        switch (code) {
            case "UL": { // *KS,UL,<manager 1/0>,<login>,<password>#  ->  *KS,UL,<group access>,<user id>#
                User u = f.length == 5 ? users.get(f[3]) : null;
                if (u == null || !u.password().equals(f[4]) || !u.manager().equals(f[2])) return "*KS,UL,0,0#";
                user[0] = u.id();
                return "*KS,UL," + u.groupAccess() + "," + u.id() + "#";
            }
            case "CI": { // *KS,CI,<flag>,<user id>[,is_android=1,<push token> | ,00000 (reset)]#  ->  car list
                User u = f.length > 3 ? userById(f[3]) : null;
                if (u == null) return "*KS,CI,0#";
                user[0] = u.id();
                String token = f.length > 5 && f[4].equals("is_android=1") ? String.join(",", Arrays.copyOfRange(f, 5, f.length)) : "";
                if (token.isEmpty()) tokens.remove(u.id()); else tokens.put(u.id(), token);
                return "*KS,CI,1," + u.cars().stream().map(cars::get)
                        .map(c -> c.id + "," + c.model + "," + (c.online ? 1 : 0)).collect(Collectors.joining(";")) + "#";
            }
            case "SP": { // *KS,SP,<car id>#  ->  *KS,SP,<car id>,1,<online>,<gps>,<time>,<lat>,<lon>,<speed>,<course>,<signal>,<power>,<mileage>#
                Car c = car(f, user[0]);
                return c == null ? "*KS,SP," + (f.length > 2 ? f[2] : "") + ",0#" : "*KS,SP," + position(c) + "#";
            }
            case "AM": case "TC": case "SC": case "SA": case "WM": { // *KS,<code>,<car id>,<values>#  ->  same + ,<1/0>#
                Car c = car(f, user[0]);
                String value = String.join(",", Arrays.copyOfRange(f, Math.min(3, f.length), f.length));
                boolean ok = c != null && value.matches(Car.VALID.get(code));
                if (ok && !value.equals(c.state.put(code, value))) push(c, describe(code, value));
                return "*KS," + String.join(",", Arrays.copyOfRange(f, 1, f.length)) + "," + (ok ? 1 : 0) + "#";
            }
            default:
                return "*KS," + code + ",0#";
        }
    }

    private User userById(String id) {
        return users.values().stream().filter(u -> u.id().equals(id)).findFirst().orElse(null);
    }

    // A known car, and one of the logged-in user's cars when someone is logged in on the connection.
    private Car car(String[] f, String userId) {
        Car c = f.length > 2 ? cars.get(f[2]) : null;
        User u = userId == null ? null : userById(userId);
        return c != null && (u == null || u.cars().contains(c.id)) ? c : null;
    }

    // An online car with a speed has moved along its course since the server started.
    private String position(Car c) {
        long now = System.currentTimeMillis();
        double km = c.speed * (now - started) / 3_600_000.0, rad = Math.toRadians(c.course);
        double lat = c.lat + km * Math.cos(rad) / 111.32, lon = c.lon + km * Math.sin(rad) / (111.32 * Math.cos(Math.toRadians(c.lat)));
        String time = LocalDateTime.ofInstant(Instant.ofEpochMilli(c.online ? now : started), ZoneId.systemDefault()).format(GPS_TIME);
        String on = c.online ? "1" : "0";
        return String.join(",", c.id, "1", on, on, time, String.format(Locale.ROOT, "%.6f", lat),
                String.format(Locale.ROOT, "%.6f", lon), String.valueOf(Math.round(c.speed)), String.valueOf(Math.round(c.course)),
                c.online ? "4" : "0", c.power, String.valueOf(Math.round(c.mileage + km)));
    }

    private static String describe(String code, String value) {
        switch (code) {
            case "AM": return value.equals("1") ? "Alarm armed" : "Alarm disarmed";
            case "TC": String[] t = value.split(",");
                return value.equals("1,1") ? "Live tracking off" : "Live tracking on: " + t[0] + " positions every " + t[1] + " s";
            case "SC": return "Sensor sensitivity set to " + value;
            case "SA": return value.equals("0") ? "Speed warning off" : "Speed warning at " + value + " km/h";
            default: return value.equals("2") ? "Battery saver on" : "Battery saver off";
        }
    }

    // Records the push for the token of every user of the car.
    private void push(Car c, String message) {
        Push p = new Push(LocalDateTime.now().format(PUSH_DATE), message, c.id);
        users.values().stream().filter(u -> u.cars().contains(c.id)).map(u -> tokens.get(u.id()))
                .filter(Objects::nonNull).distinct().forEach(t -> pushes.computeIfAbsent(t, k -> new ArrayList<>()).add(0, p));
    }

    // ---- API server (HTTP) ----

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        params(ex.getRequestURI().getRawQuery(), p);
        params(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        String name = ex.getRequestURI().getPath().substring(API_PATH.length()), body;
        int status = 200;
        synchronized (this) {
            switch (name) {
                case "getVersion":
                    body = "{\"status\":\"ok\",\"data\":{\"android_version\":" + json(appVersion) + "}}";
                    break;
                case "validatePin":
                    Device d = devices.get(p.getOrDefault("imei", ""));
                    body = d != null && d.carNumber().equals(p.get("car_number")) && d.pin().equals(p.get("pin"))
                            ? "{\"status\":\"ok\",\"message\":\"PIN accepted\"}" : error("Wrong PIN, IMEI or car number");
                    break;
                case "getPushLog":
                    String token = p.getOrDefault("push_token", "");
                    body = token.isEmpty() ? error("push_token is required") : "{\"status\":\"ok\",\"data\":["
                            + pushes.getOrDefault(token, List.of()).stream().map(e -> "{\"date\":" + json(e.date())
                            + ",\"message\":" + json(e.message()) + ",\"car\":" + json(e.car()) + "}").collect(Collectors.joining(",")) + "]}";
                    break;
                default:
                    status = 404;
                    body = error("Unknown API method " + name);
            }
        }
        if (log) System.out.println("API server: " + ex.getRequestMethod() + " " + name + " " + p + " -> " + body);
        byte[] bytes = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    // Adds the parameters of a query string or form body (application/x-www-form-urlencoded).
    private static void params(String s, Map<String, String> into) {
        if (s == null || s.isBlank()) return;
        for (String pair : s.trim().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static String error(String message) {
        return "{\"status\":\"error\",\"message\":" + json(message) + "}";
    }

    private static String json(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }
}
