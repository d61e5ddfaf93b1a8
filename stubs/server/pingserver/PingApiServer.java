// Stand-in for the Ping API server (the real one is not available). Serves the six POST endpoints
// on 127.0.0.1 from triggers/events in a JSON data file plus per-device state (X-Device-Id header),
// and keeps every request and app event it received so tests can inspect them.
package pingserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public final class PingApiServer {

    /** One received request; header lookup is case-insensitive. */
    public record Request(String path, Map<String, List<String>> headers, String body) {
        public String header(String name) {
            return headers.entrySet().stream().filter(e -> e.getKey().equalsIgnoreCase(name))
                    .map(e -> e.getValue().get(0)).findFirst().orElse(null);
        }
    }

    public record AppEvent(String device, String event) {}

    /** Status + message for an error answer. */
    @SuppressWarnings("serial")
    private static final class Fail extends Exception {
        final int status;
        Fail(int status, String msg) { super(msg); this.status = status; }
    }

    /** Union of all request body fields. */
    private static final class Body {
        String q, trigger, event;
        boolean loud, markRead;
    }

    private static final Set<String> PATHS =
            Set.of("/_/triggers", "/_/search", "/_/subscribe", "/_/unsubscribe", "/_/pings", "/_/app-event");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    // All state below is guarded by "this".
    private final List<Request> requests = new ArrayList<>();
    private final List<AppEvent> appEvents = new ArrayList<>();
    private boolean searchDisabled;
    private boolean down;
    private Map<String, String> triggers = new LinkedHashMap<>();          // id -> text, file order
    private List<JsonObject> events = new ArrayList<>();                   // newest first
    private final Map<String, Map<String, Boolean>> subs = new HashMap<>(); // device -> trigger -> loud
    private final Map<String, Set<String>> reads = new HashMap<>();        // device -> read event ids

    private PingApiServer(int port, Path dataFile) throws IOException {
        load(dataFile);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static PingApiServer start(int port, Path dataFile) throws IOException {
        return new PingApiServer(port, dataFile);
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** Resets all state (data, subscriptions, read flags, received requests/events) from the file. */
    public void load(Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        Map<String, String> trig = new LinkedHashMap<>();
        for (JsonElement t : data.getAsJsonArray("triggers")) {
            trig.put(t.getAsJsonObject().get("id").getAsString(), t.getAsJsonObject().get("text").getAsString());
        }
        List<JsonObject> evs = new ArrayList<>();
        if (data.has("events")) data.getAsJsonArray("events").forEach(e -> evs.add(e.getAsJsonObject()));
        evs.sort(Comparator.comparingLong((JsonObject e) -> e.get("occurredAt").getAsLong()).reversed());
        synchronized (this) {
            searchDisabled = data.has("searchDisabled") && data.get("searchDisabled").getAsBoolean();
            triggers = trig;
            events = evs;
            subs.clear();
            reads.clear();
            requests.clear();
            appEvents.clear();
            down = false;
        }
    }

    /** Seeds a subscription directly, as /_/subscribe would. */
    public synchronized void subscribe(String device, String trigger, boolean loud) {
        subs.computeIfAbsent(device, d -> new HashMap<>()).put(trigger, loud);
    }

    /** While down, every request is answered 503 (and not recorded). */
    public synchronized void setDown(boolean down) { this.down = down; }

    public synchronized List<Request> requests() { return List.copyOf(requests); }

    public synchronized List<AppEvent> appEvents() { return List.copyOf(appEvents); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Request req = new Request(path, Map.copyOf(ex.getRequestHeaders()), body);
        int status = 200;
        JsonObject out;
        try {
            synchronized (this) {
                if (down) throw new Fail(503, "server down");
                requests.add(req);
                out = answer(ex.getRequestMethod(), path, req);
            }
        } catch (Fail | RuntimeException e) {
            status = e instanceof Fail f ? f.status : 500;
            out = obj("error", String.valueOf(e.getMessage()));
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        // Never gzip (even for Accept-Encoding: gzip): the client's HTTP stack would not decode it.
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private JsonObject answer(String method, String path, Request req) throws Fail {
        if (!PATHS.contains(path)) throw new Fail(404, "unknown path");
        if (!method.equals("POST")) throw new Fail(405, "POST only");
        Body in;
        try {
            in = GSON.fromJson(req.body(), Body.class);
        } catch (JsonParseException e) {
            in = null;
        }
        if (in == null) throw new Fail(400, "malformed body");
        String device = Objects.requireNonNullElse(req.header("X-Device-Id"), "");
        Map<String, Boolean> mine = subs.getOrDefault(device, Map.of());
        Set<String> read = reads.computeIfAbsent(device, d -> new HashSet<>());
        JsonObject out = new JsonObject();
        switch (path) {
            case "/_/triggers" -> {
                JsonArray arr = new JsonArray();
                triggers.forEach((id, text) -> arr.add(obj("id", id, "text", text,
                        "subscribed", mine.containsKey(id), "loud", Boolean.TRUE.equals(mine.get(id)))));
                out.add("triggers", arr);
                out.addProperty("searchDisabled", searchDisabled);
            }
            case "/_/search" -> {
                String q = in.q == null ? "" : in.q.toLowerCase(Locale.ROOT);
                JsonArray arr = new JsonArray();
                triggers.forEach((id, text) -> {
                    if (text.toLowerCase(Locale.ROOT).contains(q)) arr.add(obj("id", id, "description", text));
                });
                out.add("results", arr);
            }
            case "/_/subscribe" -> {
                String trigger = knownTrigger(in);
                subscribe(device, trigger, in.loud);
                out.add("initialPings", eventsFor(Set.of(trigger), read));
            }
            case "/_/unsubscribe" -> {
                String trigger = knownTrigger(in);
                if (subs.containsKey(device)) subs.get(device).remove(trigger);
            }
            case "/_/pings" -> {
                JsonArray arr = eventsFor(mine.keySet(), read);
                out.add("events", arr);
                if (in.markRead) arr.forEach(e -> read.add(e.getAsJsonObject().get("id").getAsString()));
            }
            default -> { // /_/app-event
                if (in.event == null) throw new Fail(400, "missing event");
                appEvents.add(new AppEvent(device, in.event));
            }
        }
        return out;
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    /** Events of the given triggers, newest first, each with this device's read flag. */
    private JsonArray eventsFor(Set<String> trigs, Set<String> read) {
        JsonArray arr = new JsonArray();
        for (JsonObject e : events) {
            if (!trigs.contains(e.get("trigger").getAsString())) continue;
            JsonObject copy = e.deepCopy();
            copy.addProperty("read", read.contains(e.get("id").getAsString()));
            arr.add(copy);
        }
        return arr;
    }

    private String knownTrigger(Body in) throws Fail {
        String id = in.trigger;
        if (id == null) throw new Fail(400, "missing trigger");
        if (!triggers.containsKey(id)) throw new Fail(404, "unknown trigger: " + id);
        return id;
    }

    /** Args: <data.json> [port]. Prints the URL and serves until killed. */
    public static void main(String[] args) throws IOException {
        PingApiServer s = start(args.length > 1 ? Integer.parseInt(args[1]) : 0, Path.of(args[0]));
        System.out.println(s.url());
    }
}
