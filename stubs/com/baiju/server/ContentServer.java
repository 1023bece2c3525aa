// Stand-in for the app's content server: serves the poetry API from content-server.json on 127.0.0.1.
package com.baiju.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentServer {
    private static final int PAGE_SIZE = 3;
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final Pattern SENTENCE = Pattern.compile("[^。？！]+[。？！]?");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final JsonObject data;

    private ContentServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    public static ContentServer start(int port) {
        try {
            JsonObject data = loadData();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ContentServer cs = new ContentServer(server, data);
            server.createContext("/", cs::handle);
            server.start();
            return cs;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println(start(port).url());
    }

    private static JsonObject loadData() throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream("/content-server.json")) {
            if (in == null) throw new IOException("content-server.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/sentence")) {
                if (!str(data, "token").equals(q.get("token"))) json(ex, 401, error("bad token"));
                else json(ex, 200, wrap(sentence()));
            } else if (path.startsWith("/video/") && !path.equals("/video/list")) {
                JsonObject video = find(data.getAsJsonArray("videos"), path.substring("/video/".length()));
                if (video == null) {
                    json(ex, 404, error("not found"));
                } else {
                    String title = str(video, "title");
                    send(ex, 200, "text/html; charset=utf-8", "<html><head><title>" + title
                            + "</title></head><body><h1>" + title + "</h1></body></html>");
                }
            } else {
                JsonElement body = route(path, q);
                json(ex, body == null ? 404 : 200, body == null ? error("not found") : wrap(body));
            }
        } finally {
            ex.close();
        }
    }

    private JsonElement route(String path, Map<String, String> q) {
        JsonArray poems = data.getAsJsonArray("poems");
        JsonArray books = data.getAsJsonArray("classics");
        if (path.equals("/poetry/list")) return page(filter(poems, q), q, ContentServer::listItem);
        if (path.equals("/classics/list")) return page(filter(books, q), q, ContentServer::listItem);
        if (path.equals("/search")) return page(search(poems, q), q, ContentServer::listItem);
        if (path.equals("/video/list")) return page(all(data.getAsJsonArray("videos")), q, ContentServer::videoItem);
        if (path.equals("/token")) return data.get("token");
        if (path.startsWith("/poetry/detail/")) {
            JsonObject poem = find(poems, path.substring("/poetry/detail/".length()));
            return poem == null ? null : detail(poem);
        }
        if (path.startsWith("/classics/directorys/")) {
            JsonObject book = find(books, path.substring("/classics/directorys/".length()));
            if (book == null) return null;
            JsonArray list = new JsonArray();
            for (JsonElement e : book.getAsJsonArray("chapters")) list.add(pick(e.getAsJsonObject(), "id", "title"));
            JsonObject out = pick(book, "id", "title");
            out.add("list", list);
            return out;
        }
        if (path.startsWith("/classics/detail/")) {
            String id = path.substring("/classics/detail/".length());
            for (JsonElement book : books) {
                JsonObject chapter = find(book.getAsJsonObject().getAsJsonArray("chapters"), id);
                if (chapter != null) return pick(chapter, "id", "title", "content");
            }
        }
        return null;
    }

    private JsonObject detail(JsonObject poem) {
        JsonObject detail = pick(poem, "id", "title", "content", "type", "dynasty");
        detail.add("read", pick(poem.getAsJsonObject("read"), "author", "mp3"));
        JsonObject author = new JsonObject();
        author.addProperty("name", str(poem, "author"));
        author.addProperty("desc", str(data.getAsJsonObject("authors"), str(poem, "author")));
        JsonObject out = new JsonObject();
        out.add("detail", detail);
        out.add("author", author);
        out.addProperty("translates", str(poem, "translates"));
        out.addProperty("appreciates", str(poem, "appreciates"));
        return out;
    }

    private JsonObject sentence() {
        JsonArray poems = data.getAsJsonArray("poems");
        JsonObject poem = poems.get(LocalDate.now().getDayOfYear() % poems.size()).getAsJsonObject();
        String text = str(poem, "content").replaceAll("<[^>]*>", "").replaceAll("\\s+", "");
        JsonArray lines = new JsonArray();
        for (Matcher m = SENTENCE.matcher(text); m.find(); ) lines.add(m.group());
        JsonObject origin = pick(poem, "title", "dynasty", "author");
        origin.add("content", lines);
        JsonObject out = new JsonObject();
        out.addProperty("content", lines.size() > 0 ? lines.get(0).getAsString() : "");
        out.add("origin", origin);
        return out;
    }

    private static List<JsonObject> filter(JsonArray items, Map<String, String> q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(items)) {
            String tag = q.get("t");
            if (matches(q.get("c"), str(o, "dynasty")) && matches(q.get("x"), str(o, "type"))
                    && matches(q.get("z"), str(o, "author"))
                    && (empty(tag) || (o.has("tags") && o.getAsJsonArray("tags").contains(new JsonPrimitive(tag))))) {
                out.add(o);
            }
        }
        return out;
    }

    private static List<JsonObject> search(JsonArray poems, Map<String, String> q) {
        List<JsonObject> out = new ArrayList<>();
        String key = q.get("key");
        if (empty(key)) return out;
        for (JsonObject o : all(poems)) {
            boolean hit = str(o, "title").contains(key) || str(o, "author").contains(key)
                    || str(o, "content").replaceAll("<[^>]*>", "").contains(key);
            if (hit && matches(q.get("word"), str(o, "type"))) out.add(o);
        }
        return out;
    }

    private static JsonObject page(List<JsonObject> items, Map<String, String> q, Function<JsonObject, JsonObject> item) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(q.get("page")));
        } catch (NumberFormatException e) { // missing or not a number: first page
        }
        int from = (int) Math.min(items.size(), (long) (page - 1) * PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + PAGE_SIZE); i++) list.add(item.apply(items.get(i)));
        JsonObject pager = new JsonObject();
        pager.addProperty("max", Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.add("pager", pager);
        return out;
    }

    private static JsonObject listItem(JsonObject o) {
        return pick(o, "id", "title", "author", "dynasty", "content", "thumb");
    }

    private static JsonObject videoItem(JsonObject o) {
        JsonObject out = pick(o, "title");
        out.addProperty("url", "{base}/video/" + str(o, "id"));
        return out;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) out.addProperty(k, str(o, k));
        return out;
    }

    private static List<JsonObject> all(JsonArray items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonObject o : all(items)) if (str(o, "id").equals(id)) return o;
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean matches(String filter, String value) {
        return empty(filter) || filter.equals(value);
    }

    private static JsonObject wrap(JsonElement body) {
        JsonObject out = new JsonObject();
        out.add("data", body);
        return out;
    }

    private static JsonObject error(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("error", message);
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            out.putIfAbsent(decode(i < 0 ? pair : pair.substring(0, i)), decode(i < 0 ? "" : pair.substring(i + 1)));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void json(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, JSON_TYPE, GSON.toJson(body).replace("{base}", url()));
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
