/*
 * A stand-in for the hostel's web portal (api.php), which can't be had here. Tests and the app's
 * start run it in-process on 127.0.0.1 and point the app at url(). It answers from a small state
 * seeded from /portal/seed.json, and logs the SMS the real portal would send instead of sending it.
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class HostelPortal {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] FILE_FIELDS = {"photo", "parent_photo", "address_proof", "photo_id", "persuing_institute"};
    private static final Set<String> NOT_FIELDS = Set.of("key", "action", "stu_id", "password", "token", "fees", "receipts");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?i)\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)\\bfilename=\"([^\"]*)\"");

    /** The live state; every access is guarded by synchronized (state). */
    public final JsonObject state;
    public final List<String> sms = new CopyOnWriteArrayList<>();
    public final Path uploads;
    private final HttpServer server;
    private final ExecutorService pool;

    private record Upload(String name, byte[] bytes) {}

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) { super(msg); }
    }

    private HostelPortal(JsonObject seed) throws IOException {
        state = seed;
        uploads = Files.createTempDirectory("hostel-uploads");
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "hostel-portal");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static HostelPortal start() throws IOException {
        try (InputStream in = HostelPortal.class.getResourceAsStream("/portal/seed.json")) {
            if (in == null) throw new IOException("class path resource /portal/seed.json not found");
            return new HostelPortal(GSON.fromJson(new InputStreamReader(in, UTF_8), JsonObject.class));
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        String json;
        try {
            Map<String, String> p = new HashMap<>();
            Map<String, Upload> files = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery(), type = ex.getRequestHeaders().getFirst("Content-Type");
            if (query != null) form(query, p);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) multipart(body, type, p, files);
            else form(new String(body, UTF_8), p);
            synchronized (state) {
                json = GSON.toJson(act(p.getOrDefault("action", ""), p, files));
            }
        } catch (Fail e) {
            json = GSON.toJson(no(e.getMessage()));
        } catch (Exception e) {
            json = GSON.toJson(no("Server error: " + e));
        }
        byte[] out = json.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject act(String action, Map<String, String> p, Map<String, Upload> files) throws IOException {
        JsonObject s;
        switch (action) {
            case "login":
                need(p, "mobile_no", "password");
                s = find("mobile_no", p.get("mobile_no"));
                if (s == null || str(s, "password").isEmpty() || !str(s, "password").equals(p.get("password")))
                    return no("Invalid mobile number or password");
                s.addProperty("token", p.getOrDefault("token", ""));
                return ok("Login successful", one(pub(s)));
            case "forgot_password":
                need(p, "mobile_no");
                s = find("mobile_no", p.get("mobile_no"));
                if (s == null) return no("Mobile number not registered");
                send(p.get("mobile_no"), "Your hostel password is " + str(s, "password"));
                return ok("Password sent to your mobile number", null);
            case "otp":
                need(p, "mobile_no", "otp");
                send(p.get("mobile_no"), "Your OTP is " + p.get("otp"));
                return ok("OTP sent to " + p.get("mobile_no"), null);
            case "old_student":
                need(p, "mobile_no");
                s = find("mobile_no", p.get("mobile_no"));
                return s == null ? no("No record found for this number") : ok("Record found", one(pub(s)));
            case "register":
                return register(p, files);
            case "register_old":
                need(p, "mobile_no");
                s = find("mobile_no", p.get("mobile_no"));
                if (s == null) return no("No record found for this number");
                fill(s, p);
                return ok("Rejoin request submitted", null);
            case "profile":
                need(p, "stu_id");
                s = find("stu_id", p.get("stu_id"));
                return s == null ? no("Student not found") : ok("Profile found", one(pub(s)));
            case "fee_detail": {
                need(p, "stu_id");
                s = find("stu_id", p.get("stu_id"));
                JsonArray rows = new JsonArray();
                for (JsonElement e : list(s, "fees")) {
                    JsonObject r = e.getAsJsonObject().deepCopy();
                    for (String k : new String[] {"floor_no", "room_no", "bed_no"}) r.addProperty(k, str(s, k));
                    rows.add(r);
                }
                if (rows.size() == 0) return no("No fee details");
                JsonObject o = ok("Fee details", rows);
                o.addProperty("from_date", str(s, "from_date"));
                o.addProperty("to_date", str(s, "to_date"));
                return o;
            }
            case "receipt_detail": {
                need(p, "stu_id");
                JsonArray rows = list(find("stu_id", p.get("stu_id")), "receipts");
                return rows.size() == 0 ? no("No receipts") : ok("Receipt details", rows);
            }
            case "night_out":
                return submit("night_out", p, "Night out request submitted", "from_date", "ftime", "to_date", "ttime", "reason");
            case "leave":
                return submit("leave", p, "Leave request submitted", "from_date", "to_date", "reason");
            case "complain":
                return submit("complaints", p, "Complaint submitted", "complain");
            case "night_out_data":
                return requests("night_out", p);
            case "leave_data":
                return requests("leave", p);
            case "logout":
                need(p, "stu_id");
                s = find("stu_id", p.get("stu_id"));
                if (s == null) return no("Student not found");
                s.addProperty("token", "");
                return ok("Logged out", null);
            case "version":
                return ok(str(state, "version"), null);
            default:
                return no("Unknown action");
        }
    }

    private JsonObject register(Map<String, String> p, Map<String, Upload> files) throws IOException {
        need(p, "student_name", "mobile_no");
        if (find("mobile_no", p.get("mobile_no")) != null) return no("Mobile number already registered");
        int id = 0;
        for (JsonElement e : state.getAsJsonArray("students"))
            id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "stu_id")));
        JsonObject s = new JsonObject();
        s.addProperty("stu_id", String.valueOf(id + 1));
        fill(s, p);
        for (int i = 0; i < FILE_FIELDS.length; i++) {
            Upload u = files.get("file" + (i + 1));
            if (u == null) continue;
            String name = u.name().replaceAll(".*[/\\\\]", "");
            if (name.isBlank() || name.startsWith(".")) name = "file" + (i + 1);
            Files.write(uploads.resolve(name), u.bytes());
            s.addProperty(FILE_FIELDS[i], name);
        }
        s.addProperty("password", "");
        s.addProperty("token", "");
        state.getAsJsonArray("students").add(s);
        return ok("Registered successfully", null);
    }

    private JsonObject submit(String listName, Map<String, String> p, String msg, String... keys) {
        need(p, "stu_id");
        need(p, keys);
        if (find("stu_id", p.get("stu_id")) == null) return no("Student not found");
        JsonObject r = new JsonObject();
        r.addProperty("stu_id", p.get("stu_id"));
        for (String k : keys) r.addProperty(k, p.get(k));
        if (!listName.equals("complaints")) r.addProperty("status_night", "0");
        r.addProperty("createdate", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        state.getAsJsonArray(listName).add(r);
        return ok(msg, null);
    }

    private JsonObject requests(String listName, Map<String, String> p) {
        need(p, "stu_id");
        JsonArray all = state.getAsJsonArray(listName), rows = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--)
            if (p.get("stu_id").equals(str(all.get(i).getAsJsonObject(), "stu_id"))) rows.add(all.get(i));
        return rows.size() == 0 ? no("No record found") : ok("Records found", rows);
    }

    private JsonObject find(String key, String value) {
        for (JsonElement e : state.getAsJsonArray("students"))
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private void send(String mobile, String text) {
        sms.add(text);
        System.out.println("SMS to " + mobile + ": " + text);
    }

    private static void fill(JsonObject s, Map<String, String> p) {
        p.forEach((k, v) -> { if (!NOT_FIELDS.contains(k)) s.addProperty(k, v); });
    }

    private static JsonObject pub(JsonObject s) {
        JsonObject r = s.deepCopy();
        for (String k : new String[] {"password", "token", "fees", "receipts"}) r.remove(k);
        return r;
    }

    private static JsonArray list(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void need(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.getOrDefault(k, "").isBlank()) throw new Fail("Missing " + k);
    }

    private static JsonObject ok(String msg, JsonArray data) {
        JsonObject o = no(msg);
        o.addProperty("sucess", "TRUE");
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject no(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("sucess", "FALSE");
        o.addProperty("msg", msg);
        o.add("data", new JsonArray());
        return o;
    }

    private static void form(String s, Map<String, String> p) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, Upload> files) {
        Matcher b = BOUNDARY.matcher(type);
        if (!b.find()) throw new Fail("Missing multipart boundary");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = utf8(part.substring(0, h)), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
            if (!n.find()) continue;
            if (f.find()) files.put(n.group(1), new Upload(f.group(1), data.getBytes(ISO_8859_1)));
            else p.put(n.group(1), utf8(data));
        }
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(ISO_8859_1), UTF_8);
    }
}
