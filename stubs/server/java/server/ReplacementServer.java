/*
 * A replacement for the app's server, for tests and local runs. It answers the app's calls (the
 * form calls of RestClient under /mapi/100/, ApiGetSheduler's clubSchedule, the JSON requests under
 * /services/mobile/v1.0/) from the data in server-data.json, serves a placeholder PNG under
 * /images/, and prints and keeps every request it gets. A test can put an error answer in place of
 * the data's (answerNext). The app is pointed at it by the system
 * property server.url, set to url().
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ReplacementServer {

    /**
     * One request as the app sent it: its path, the fields of its body (form fields named
     * body[x] are kept as x; for JSON, the members of "body") and the number given to it, 0 for
     * none or for a refused request.
     */
    public static class Recorded {
        public final String path;
        public final Map<String, String> fields;
        public final int number;

        Recorded(String path, Map<String, String> fields, int number) {
            this.path = path;
            this.fields = fields;
            this.number = number;
        }

        @Override
        public String toString() {
            return path + " " + fields + (number > 0 ? " -> заявка " + number : "");
        }
    }

    static final String REFUSAL = "Извините, сервис пока недоступен. Мы исправим это в ближайшее время.";
    static final String FORMS = "/mapi/100/";
    static final String REQUESTS = "/services/mobile/v1.0/";
    static final String[] PAGES = {"news", "offers", "events"};
    // the fields the app sends with each JSON request
    static final Map<String, String[]> REQUIRED = new HashMap<>();
    static {
        REQUIRED.put("request/spa", new String[]{"gymId", "customerName", "customerEmail", "customerPhone", "master", "treatment", "date", "time", "comment"});
        REQUIRED.put("request/groupTraining", new String[]{"gymId", "customerName", "customerEmail", "customerPhone", "training", "date", "time", "comment"});
        REQUIRED.put("request/individualTraining", new String[]{"gymId", "customerName", "customerEmail", "customerPhone", "trainer", "training", "date", "time", "comment"});
        REQUIRED.put("hotline", new String[]{"gymId", "customerName", "customerEmail", "customerPhone", "content"});
    }

    private final JsonObject data;
    private final byte[] png;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Recorded> recorded = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<>();
    private final AtomicInteger numbers = new AtomicInteger(1000);
    // answers put in place of the data's by answerNext, by the end of the path
    private final Map<String, List<Object[]>> answers = new ConcurrentHashMap<>();

    private ReplacementServer(int port) throws IOException {
        InputStream in = ReplacementServer.class.getResourceAsStream("/server-data.json");
        if (in == null) {
            throw new FileNotFoundException("server-data.json is not on the classpath");
        }
        try {
            data = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        png = placeholder();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /**
     * Starts a server on the port, 0 for a free one.
     */
    public static ReplacementServer start(int port) throws IOException {
        return new ReplacementServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * Every request so far, oldest first.
     */
    public List<Recorded> requests() {
        return new ArrayList<>(recorded);
    }

    /**
     * The requests to a path, given whole ("/mapi/100/clubs") or by its end ("clubs",
     * "request/spa", "hotline").
     */
    public List<Recorded> requests(String path) {
        List<Recorded> list = new ArrayList<>();
        for (Recorded r : recorded) {
            if (r.path.equals(path) || r.path.endsWith("/" + path)) {
                list.add(r);
            }
        }
        return list;
    }

    /**
     * Answers the next request to the path (given as in requests(path)) with the status and body
     * in place of its data, for tests of the app's error paths: status 0 answers from the data as
     * usual, a null body closes the connection unanswered, as a broken network does. Answers are
     * used in the order given, and the last keeps answering until clearAnswers.
     */
    public void answerNext(String path, int status, String body) {
        answers.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(new Object[]{status, body});
    }

    public void clearAnswers() {
        answers.clear();
    }

    /**
     * The devices registered for push now, by udid: token, OSType, city and topics.
     */
    public Map<String, Map<String, String>> pushRegistrations() {
        return registrations;
    }

    /**
     * Runs the server alone: java server.ReplacementServer [port], with gson and the resources
     * folder on the classpath.
     */
    public static void main(String[] args) throws Exception {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[server] listening at " + server.url() + " (app: -Dserver.url=" + server.url() + ")");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", png);
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), UTF_8);
            Object[] given = given(path);
            if (given != null && (int) given[0] != 0) {
                record(path, path.startsWith(FORMS) ? form(body) : new LinkedHashMap<>(), 0);
                if (given[1] == null) {
                    ex.close();
                } else {
                    send(ex, (int) given[0], "application/json; charset=utf-8", ((String) given[1]).getBytes(UTF_8));
                }
                return;
            }
            JsonObject answer = null;
            int status = 200;
            if (path.startsWith(FORMS)) {
                Map<String, String> fields = form(body);
                record(path, fields, 0);
                String host = ex.getRequestHeaders().getFirst("Host");
                answer = api(path.substring(FORMS.length()), fields, host != null ? host : url().substring(7));
            } else if (path.startsWith(REQUESTS) && REQUIRED.containsKey(path.substring(REQUESTS.length()))) {
                answer = request(path, body);
                if (answer.has("message") && REFUSAL.equals(answer.get("message").getAsString())) {
                    status = 400;
                }
            }
            JsonObject out = new JsonObject();
            out.add("body", answer);
            send(ex, answer == null ? 404 : status, "application/json; charset=utf-8", out.toString().getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private Object[] given(String path) {
        for (Map.Entry<String, List<Object[]>> e : answers.entrySet()) {
            if (path.equals(e.getKey()) || path.endsWith("/" + e.getKey())) {
                List<Object[]> list = e.getValue();
                return list.size() > 1 ? list.remove(0) : list.get(0);
            }
        }
        return null;
    }

    private void record(String path, Map<String, String> fields, int number) {
        Recorded r = new Recorded(path, fields, number);
        recorded.add(r);
        System.out.println("[server] " + r);
    }

    /**
     * The form calls; null when the thing asked for is not there.
     */
    private JsonObject api(String call, Map<String, String> f, String host) {
        switch (call) {
            case "cities": {
                JsonArray list = new JsonArray();
                for (JsonElement city : data.getAsJsonArray("cities")) {
                    list.add(pick(city.getAsJsonObject(), "id", "name"));
                }
                return wrap("cities", list);
            }
            case "clubs": {
                JsonArray list = new JsonArray();
                for (JsonElement club : data.getAsJsonArray("clubs")) {
                    if (str(club, "city").equals(f.get("guid"))) {
                        list.add(pick(club.getAsJsonObject(), "guid", "name", "gymAddress", "division", "isSpa"));
                    }
                }
                return wrap("clubs", list);
            }
            case "clubInfo": {
                JsonObject club = club(f.get("guid"));
                return club == null ? null : wrap("devisions", wrap("devisions", club.get("devisions")));
            }
            case "clubSchedule":
                return schedule(club(f.get("guid")), f.get("startDate"), f.get("endDate"));
            case "trainersList":
                return wrap("trainersList", trainers(f.get("guid"), null, host));
            case "trainerInfo": {
                JsonArray list = trainers(f.get("guid"), f.get("trainer"), host);
                return list.size() == 0 ? null : list.get(0).getAsJsonObject();
            }
            case "newsList":
                return items("news", f, host);
            case "eventsList":
                return items("events", f, host);
            case "offersList":
                return items("offers", f, host);
            case "getPage": {
                String kind = PAGES[Integer.parseInt(f.get("pit"))];
                for (JsonElement it : data.getAsJsonArray(kind)) {
                    if (str(it, "id").equals(f.get("id"))) {
                        JsonArray page = new JsonArray();
                        page.add(item(kind, it.getAsJsonObject(), host));
                        return wrap("getPage", page);
                    }
                }
                return null;
            }
            case "pushRegister": {
                if (f.get("udid") == null) {
                    return null;
                }
                Map<String, String> device = new LinkedHashMap<>();
                device.put("token", f.get("token"));
                device.put("OSType", f.get("OSType"));
                device.put("city", f.get("city"));
                device.put("topics", f.get("NTType"));
                registrations.put(f.get("udid"), device);
                System.out.println("[server] push registered " + f.get("udid") + " " + device);
                return wrap("udid", f.get("udid"));
            }
            case "pushRemove": {
                if (f.get("udid") == null) {
                    return null;
                }
                registrations.remove(f.get("udid"));
                return wrap("udid", f.get("udid"));
            }
            default:
                return null;
        }
    }

    /**
     * The club's classes whose time falls between start and end (Unix seconds), made from its
     * weekly timetable in the time zone of its city.
     */
    private JsonObject schedule(JsonObject club, String start, String end) {
        if (club == null || start == null || end == null) {
            return null;
        }
        long from = Long.parseLong(start.trim()), to = Long.parseLong(end.trim());
        ZoneId zone = zone(str(club, "city"));
        JsonObject programs = data.getAsJsonObject("programs");
        JsonArray schedule = new JsonArray(), groups = new JsonArray();
        LocalDate last = Instant.ofEpochSecond(to).atZone(zone).toLocalDate();
        LocalDate day = Instant.ofEpochSecond(from).atZone(zone).toLocalDate();
        for (int n = 0; !day.isAfter(last) && n < 62; day = day.plusDays(1), n++) {
            for (JsonElement e : club.getAsJsonArray("timetable")) {
                if (!str(e, "days").contains(String.valueOf(day.getDayOfWeek().getValue()))) {
                    continue;
                }
                LocalTime at = LocalTime.parse(str(e, "time"));
                long time = day.atTime(at).atZone(zone).toEpochSecond();
                if (time < from || time > to) {
                    continue;
                }
                JsonObject p = programs.getAsJsonObject(str(e, "program"));
                JsonObject c = new JsonObject();
                c.addProperty("id", str(club, "guid") + "-" + day.format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + at.format(DateTimeFormatter.ofPattern("HHmm")));
                c.add("groupId", p.get("groupId"));
                c.add("name", p.get("name"));
                c.addProperty("time", time);
                c.addProperty("duration", p.get("duration").getAsInt() * 60);
                c.add("description", p.get("description"));
                c.add("place", e.getAsJsonObject().get("place"));
                c.add("trainer", e.getAsJsonObject().get("trainer"));
                c.add("studentLevel", p.get("studentLevel"));
                c.add("isPreBooked", p.get("isPreBooked"));
                c.add("isPrePaid", p.get("isPrePaid"));
                JsonArray ages = new JsonArray();
                ages.add(pick(p, "ageGroup"));
                c.add("ageGroups", ages);
                schedule.add(c);
                JsonObject g = new JsonObject();
                g.addProperty("programID", str(e, "program"));
                g.add("programType", p.get("programType"));
                groups.add(g);
            }
        }
        JsonObject both = wrap("schedule", schedule);
        both.add("exerciseGroups", groups);
        return wrap("schedule", both);
    }

    /**
     * The trainers of a club, or only the one of that name; photoURL points at this server.
     */
    private JsonArray trainers(String guid, String name, String host) {
        JsonArray list = new JsonArray();
        JsonArray all = data.getAsJsonArray("trainers");
        for (int i = 0; i < all.size(); i++) {
            JsonObject t = all.get(i).getAsJsonObject();
            if (guid != null && t.getAsJsonArray("clubs").contains(new JsonPrimitive(guid))
                    && (name == null || name.equals(str(t, "name")))) {
                JsonObject out = pick(t, "name", "position", "spec", "education", "achievements");
                out.addProperty("photoURL", host + "/images/trainers/" + i + ".png");
                list.add(out);
            }
        }
        return list;
    }

    /**
     * News, events or offers of a city, or, without a city, amount of them from start.
     */
    private JsonObject items(String kind, Map<String, String> f, String host) {
        JsonArray all = data.getAsJsonArray(kind), list = new JsonArray();
        String city = f.get("city");
        int start = f.containsKey("start") ? Integer.parseInt(f.get("start")) : 0;
        int amount = f.containsKey("amount") ? Integer.parseInt(f.get("amount")) : all.size();
        for (int i = 0; i < all.size(); i++) {
            if (city != null ? city.equals(str(all.get(i), "city")) : i >= start && i < start + amount) {
                list.add(item(kind, all.get(i).getAsJsonObject(), host));
            }
        }
        return wrap(kind, list);
    }

    /**
     * An item with its datetime (Unix seconds of its day and time in its city) and imageURL.
     */
    private JsonObject item(String kind, JsonObject it, String host) {
        JsonObject out = it.deepCopy();
        out.remove("city");
        out.remove("day");
        out.remove("time");
        ZoneId zone = zone(str(it, "city"));
        out.addProperty("datetime", LocalDate.now(zone).plusDays(it.get("day").getAsInt())
                .atTime(LocalTime.parse(str(it, "time"))).atZone(zone).toEpochSecond());
        out.addProperty("imageURL", host + "/images/" + kind + "/" + str(it, "id") + ".png");
        return out;
    }

    /**
     * Checks that the JSON request carries every field the app sends, records it and gives it a
     * number; a request missing one gets the refusal.
     */
    private JsonObject request(String path, String body) {
        String[] required = REQUIRED.get(path.substring(REQUESTS.length()));
        Map<String, String> fields = new LinkedHashMap<>();
        boolean complete = true;
        try {
            JsonObject b = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("body");
            for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } catch (Exception e) {
            fields.put("unreadable", body);
        }
        for (String name : required) {
            complete &= fields.containsKey(name);
        }
        int number = complete ? numbers.incrementAndGet() : 0;
        record(path, fields, number);
        if (!complete) {
            return wrap("message", REFUSAL);
        }
        if (path.endsWith("hotline")) {
            return wrap("requestToken", String.valueOf(number));
        }
        return wrap("message", "Заявка принята в работу, номер " + number + " передан менеджеру клуба.");
    }

    private JsonObject club(String guid) {
        for (JsonElement club : data.getAsJsonArray("clubs")) {
            if (str(club, "guid").equals(guid)) {
                return club.getAsJsonObject();
            }
        }
        return null;
    }

    private ZoneId zone(String city) {
        for (JsonElement c : data.getAsJsonArray("cities")) {
            if (str(c, "id").equals(city)) {
                return TimeZone.getTimeZone(str(c, "zone")).toZoneId();
            }
        }
        return TimeZone.getTimeZone("GMT+03").toZoneId();
    }

    private static String str(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.add(key, from.get(key));
        }
        return out;
    }

    private static JsonObject wrap(String key, Object value) {
        JsonObject out = new JsonObject();
        if (value instanceof JsonElement) {
            out.add(key, (JsonElement) value);
        } else {
            out.addProperty(key, String.valueOf(value));
        }
        return out;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(name.replaceAll("^body\\[(.*)\\]$", "$1"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // a light grey 64 x 48 picture
    private static byte[] placeholder() throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, 0xDDDDDD);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
