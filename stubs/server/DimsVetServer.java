/*
 * Stand-in for the app's API server (RetrofitClient's base URL), used by the tests and for trying the app.
 * One zero-dependency Java 17 program on the JDK's HttpServer; every API call is a POST, as Api.kt makes them.
 * Users, keys, tokens, fcm tokens and drug requests live in memory. The drug data changes come from seed.txt
 * beside this file (read from the working directory, the project root) and are served by date and page.
 * Run: java stubs/server/DimsVetServer.java [port]   (base key: env DIMSVET_BASE_KEY, default "YOUR_BASE_KEY")
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public class DimsVetServer {
    static final Path SEED = Path.of("stubs", "server", "seed.txt");
    static final List<String> SYNC_TABLES = List.of("company", "sponsored", "advertisement", "system", "therapitic",
            "generic/therapitic", "indication", "generic/indication", "generic", "brand");
    static final String APP_VERSION = "1.0.4";

    private final String baseKey = Objects.requireNonNullElse(System.getenv("DIMSVET_BASE_KEY"), "YOUR_BASE_KEY");
    private final List<String[]> seedHeads = new ArrayList<>();             // {table, kind, date}
    private final List<Map<String, String>> seedRows = new ArrayList<>();
    private final Set<String> images = new HashSet<>();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>(); // phone -> fields
    private final Map<String, String> userKeys = new HashMap<>();                  // user key -> phone
    private final Set<String> privateTokens = new HashSet<>();
    private final List<Map<String, String>> drugRequests = new ArrayList<>();
    private HttpServer http;

    /** Starts the server on 127.0.0.1:port (0 = any free port) and returns it running. */
    public static DimsVetServer start(int port) throws IOException {
        DimsVetServer s = new DimsVetServer();
        s.loadSeed(Files.readAllLines(SEED, StandardCharsets.UTF_8));
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        DimsVetServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("DimsVet stand-in API server at " + s.url());
    }

    public int port() { return http.getAddress().getPort(); }
    public String url() { return "http://127.0.0.1:" + port() + "/"; }
    public void stop() { http.stop(0); }

    /** The stored fields of the user with this phone (password, key, fcm included), or null. */
    public synchronized Map<String, String> user(String phone) {
        Map<String, String> u = users.get(phone);
        return u == null ? null : new LinkedHashMap<>(u);
    }
    public synchronized String fcmOf(String phone) { Map<String, String> u = users.get(phone); return u == null ? null : u.get("fcm"); }
    public synchronized List<Map<String, String>> drugRequests() { return new ArrayList<>(drugRequests); }

    // Seed line: table|kind|date|field=value|field=value...  ("#" starts a comment; "{base}" becomes this server's URL)
    private void loadSeed(List<String> lines) {
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] p = line.split("\\|");
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 3; i < p.length; i++) {
                int eq = p[i].indexOf('=');
                row.put(p[i].substring(0, eq).trim(), p[i].substring(eq + 1).trim());
                if (p[i].contains("{base}images/")) images.add(p[i].substring(p[i].indexOf("{base}images/") + 13));
            }
            seedHeads.add(new String[]{p[0].trim(), p[1].trim(), p[2].trim()});
            seedRows.add(row);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.startsWith("images/")) { image(ex, path.substring(7)); return; }
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
            Map<String, String> f = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String pKey = ex.getRequestHeaders().getFirst("P-Auth-Token");
            String xKey = ex.getRequestHeaders().getFirst("X-Auth-Token");
            if (SYNC_TABLES.contains(path)) {
                if (xKey == null || !privateTokens.contains(xKey)) { send(ex, 401, fail("Unauthenticated.")); return; }
                String base = "http://" + Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Host"), "127.0.0.1:" + port()) + "/";
                send(ex, 200, sync(path, intOr(q.get("page"), 1), intOr(f.get("limit"), 500), f.getOrDefault("date", ""), base));
                return;
            }
            switch (path) {
                case "getkey":
                    if (!baseKey.equals(pKey)) { send(ex, 401, fail("Invalid key.")); return; }
                    String token = newToken();
                    privateTokens.add(token);
                    send(ex, 200, obj("success", "true", "private", token));
                    return;
                case "register": send(ex, 200, register(pKey, f)); return;
                case "login":
                    if (!baseKey.equals(pKey)) { send(ex, 401, fail("Invalid key.")); return; }
                    send(ex, 200, login(f));
                    return;
                case "profile": case "savefcm": case "drug/add":
                    Map<String, String> u = xKey == null ? null : users.get(userKeys.get(xKey));
                    if (u == null) { send(ex, 401, fail("Unauthenticated.")); return; }
                    send(ex, 200, userCall(path, u, f));
                    return;
                default: send(ex, 404, fail("Not found."));
            }
        } catch (RuntimeException e) {
            send(ex, 500, fail(String.valueOf(e)));
        }
    }

    private Map<String, Object> register(String pKey, Map<String, String> f) {
        Map<String, Object> msg = new LinkedHashMap<>();
        if (!baseKey.equals(pKey)) msg.put("token", List.of("Invalid key."));
        String phone = f.getOrDefault("phone", ""), email = f.getOrDefault("email", "");
        if (phone.isEmpty()) msg.put("phone", List.of("The phone field is required."));
        else if (users.containsKey(phone)) msg.put("phone", List.of("The phone has already been taken."));
        if (!email.isEmpty() && users.values().stream().anyMatch(u -> email.equalsIgnoreCase(u.get("email"))))
            msg.put("email", List.of("The email has already been taken."));
        if (!f.getOrDefault("password", "").equals(f.get("password_confirmation")))
            msg.put("password", List.of("The password confirmation does not match."));
        if (!msg.isEmpty()) return obj("success", false, "message", msg);
        Map<String, String> u = new LinkedHashMap<>();
        for (String k : List.of("name", "phone", "email", "occupation", "password", "bvc_no")) u.put(k, f.getOrDefault(k, ""));
        u.put("designation", "");
        u.put("qualification", "");
        u.put("email_verified", "0");
        u.put("key", newToken());
        users.put(phone, u);
        userKeys.put(u.get("key"), phone);
        return obj("success", true, "key", u.get("key"));
    }

    private Map<String, Object> login(Map<String, String> f) {
        Map<String, String> u = users.get(f.getOrDefault("phone", ""));
        if (u == null || !u.get("password").equals(f.get("password"))) return fail("The phone or password is incorrect.");
        Map<String, Object> r = obj("success", "true", "message", "Logged in.");
        for (String k : List.of("key", "name", "phone", "email", "occupation", "designation", "qualification", "bvc_no",
                "email_verified")) r.put(k, u.get(k));
        r.put("android_version", APP_VERSION);
        r.put("district_id", u.get("district_id"));
        r.put("thana_id", u.get("thana_id"));
        return r;
    }

    private Map<String, Object> userCall(String path, Map<String, String> u, Map<String, String> f) {
        if (path.equals("profile")) {
            for (String k : List.of("name", "email", "occupation", "designation", "bvc_no", "qualification", "district_id", "thana_id"))
                if (f.containsKey(k)) u.put(k, f.get(k));
        } else if (path.equals("savefcm")) {
            if (f.getOrDefault("fcm", "").isEmpty()) return fail("The fcm field is required.");
            u.put("fcm", f.get("fcm"));
        } else {
            if (f.getOrDefault("brandname", "").isBlank() && f.getOrDefault("genericname", "").isBlank())
                return fail("The brand name or the generic name is required.");
            Map<String, String> r = new LinkedHashMap<>();
            r.put("phone", u.get("phone"));
            for (String k : List.of("brandname", "strength", "form", "genericname", "company")) r.put(k, f.getOrDefault(k, ""));
            drugRequests.add(r);
            return obj("success", "true", "message", "Your request has been submitted.");
        }
        return obj("success", "true");
    }

    /** The table's changes dated after {@code since}, each kind paginated by limit on its own. */
    private Map<String, Object> sync(String table, int page, int limit, String since, String base) {
        since = since.trim().replace('T', ' ');
        limit = Math.max(limit, 1);
        Map<String, Object> reply = new LinkedHashMap<>();
        for (String kind : List.of("insert", "update", "delete")) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (int i = 0; i < seedRows.size(); i++) {
                String[] h = seedHeads.get(i);
                if (!h[0].equals(table) || !h[1].equals(kind) || h[2].compareTo(since) <= 0) continue;
                Map<String, String> row = new LinkedHashMap<>();
                seedRows.get(i).forEach((k, v) -> row.put(k, v.replace("{base}", base)));
                rows.add(row);
            }
            int pages = Math.max(1, (rows.size() + limit - 1) / limit);
            List<Map<String, String>> data = page < 1 ? List.of()
                    : rows.subList(Math.min(rows.size(), (page - 1) * limit), Math.min(rows.size(), page * limit));
            Map<String, Object> pagination = obj("total", rows.size(), "count", data.size(), "per_page", limit,
                    "current_page", page, "total_pages", pages);
            pagination.put("links", new LinkedHashMap<>());
            reply.put(kind, obj("data", data, "meta", obj("pagination", pagination)));
        }
        return reply;
    }

    // A solid-colour picture for each image name the seed refers to; its colour follows from the name.
    private void image(HttpExchange ex, String name) throws IOException {
        if (!images.contains(name)) { send(ex, 404, fail("Not found.")); return; }
        String format = name.endsWith(".png") ? "png" : "jpg";
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        ex.getResponseHeaders().set("Content-Type", format.equals("png") ? "image/png" : "image/jpeg");
        ex.sendResponseHeaders(200, out.size());
        ex.getResponseBody().write(out.toByteArray());
        ex.close();
    }

    private static Map<String, Object> fail(String message) { return obj("success", "false", "message", message); }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String newToken() { return UUID.randomUUID().toString().replace("-", ""); }

    private static int intOr(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return dflt; }
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] b = json(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static String json(Object v) {
        if (v == null) return "null";
        if (v instanceof Number || v instanceof Boolean) return v.toString();
        if (v instanceof Map<?, ?> m) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            m.forEach((k, x) -> j.add(json(String.valueOf(k)) + ":" + json(x)));
            return j.toString();
        }
        if (v instanceof Collection<?> c) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            c.forEach(x -> j.add(json(x)));
            return j.toString();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : v.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }
}
