// Stand-in for the app's API server: answers the endpoints of ApiService, the requests of the app's
// params classes, the mission page and the dramas' episode videos from the data files in
// stubs/server/data, on 127.0.0.1 at a free port.
package com.lordarex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public class StubApiServer {
    private static final int DRAMA_MCID = 701;
    private final Path dir = Paths.get(System.getProperty("stub.data", "stubs/server/data"));
    private final HttpServer server;
    private final Map<String, JsonElement> data = new HashMap<>();
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();

    public StubApiServer() throws IOException {
        try (var files = Files.list(dir)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = file.getFileName().toString();
                if (name.endsWith(".json")) {
                    data.put(name.substring(0, name.length() - 5), JsonParser.parseString(Files.readString(file)));
                }
            }
        }
        routes.put("/app/upgrade", this::upgrade);
        routes.put("/app/options", query -> ok(data("options")));
        routes.put("/mission/activities", query -> ok(data("activities")));
        routes.put("/bookmall/channels", query -> ok(bookMall(query)));
        routes.put("/book/detail", query -> book(query.getOrDefault("sourceId", "")).map(StubApiServer::ok).orElse(error(2, "书籍不存在")));
        routes.put("/books/categories", query -> {
            JsonArray categories = new JsonArray();
            query.put("tid", query.getOrDefault("tid", ""));
            listBooks(query).stream().map(book -> book.getAsJsonObject().get("category")).distinct().forEach(categories::add);
            return ok(categories);
        });
        routes.put("/books/similar", query -> ok(page(similarBooks(query.getOrDefault("sourceId", "")), intParam(query, "page", 0), intParam(query, "pageSize", 10))));
        routes.put("/books/ranks", query -> {
            JsonElement tab = tabs().get(query.getOrDefault("tid", ""));
            if (tab != null) {
                for (JsonElement channel : tab.getAsJsonArray()) {
                    if (isRank(channel.getAsJsonObject().get("mcid").getAsInt())) {
                        return ok(channel);
                    }
                }
            }
            return error(3, "暂无榜单");
        });
        routes.put("/books/list", query -> ok(page(listBooks(query), intParam(query, "page", 0), intParam(query, "pageSize", 10))));
        routes.put("/bookmall/channel_books", query -> ok(batch(channelBooks(intParam(query, "mcid", 0),
                query.get("ext"), query.get("category")), intParam(query, "page", 0), intParam(query, "pageSize", 10))));
        routes.put("/search/tips", query -> ok(page(list(data("searchtips")), intParam(query, "page", 0), intParam(query, "pageSize", 10))));
        routes.put("/books/initial", query -> ok(data("initial")));
        routes.put("/books/promote", query -> ok(data("promote")));
        routes.put("/account/info", query -> ok(account(query.getOrDefault("uid", ""))));
        routes.put("/account/income", query -> ok(page(incomeRecords(query.getOrDefault("uid", ""), query.getOrDefault("type", "")),
                intParam(query, "page", 0), intParam(query, "pageSize", 20))));
        routes.put("/recharge/order", query -> list(data("recharge_orders")).stream().filter(order -> has(order, "id", query.getOrDefault("id", "")))
                .findFirst().map(StubApiServer::ok).orElse(error(4, "订单不存在")));
        routes.put("/withdraw_rank", this::withdrawRank);
        routes.put("/book/chapters", query -> book(query.getOrDefault("sourceId", ""))
                .map(book -> ok(data("chapters").getAsJsonObject().get(book.get("category").getAsString())))
                .orElse(error(2, "书籍不存在")));
        routes.put("/book/hot_comments", this::hotComments);
        routes.put("/drama/detail", query -> drama(query.getOrDefault("sourceId", "")).map(StubApiServer::ok)
                .orElse(error(5, "短剧不存在")));
        routes.put("/drama/chapters", query -> drama(query.getOrDefault("did", "")).map(drama -> ok(chapters(drama, intParam(query, "start", 0))))
                .orElse(error(5, "短剧不存在")));
        routes.put("/push/regid", this::uploadRegId);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.createContext("/mission/center", this::missionPage);
        server.createContext("/drama/video", this::dramaVideo);
        server.start();
    }

    /** Base URL of the server, ending in a slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The data file's content, which a test may replace with {@link #setData}. */
    public JsonElement data(String name) {
        return data.get(name);
    }

    public void setData(String name, String json) {
        data.put(name, JsonParser.parseString(json));
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject upgrade(Map<String, String> query) {
        JsonObject latest = data("upgrade").getAsJsonObject();
        int versionCode = Integer.parseInt(query.getOrDefault("versionCode", "0"));
        if (latest.get("versionCode").getAsInt() > versionCode) {
            return ok(latest);
        }
        return error(1, "您已经是最新版本");
    }

    /** Keeps a device's push id of a channel the server pushes through (push.json); each upload is listed there. */
    private JsonObject uploadRegId(Map<String, String> query) {
        JsonObject push = data("push").getAsJsonObject();
        String channel = query.getOrDefault("channel", "");
        String regId = query.getOrDefault("regId", "");
        if (!push.getAsJsonArray("channels").contains(new JsonPrimitive(channel)) || regId.isEmpty()) {
            return error(6, "推送通道不可用");
        }
        JsonObject upload = new JsonObject();
        upload.addProperty("channel", channel);
        upload.addProperty("regId", regId);
        push.getAsJsonArray("uploads").add(upload);
        return ok(new JsonPrimitive(true));
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private static List<JsonElement> list(JsonElement array) {
        List<JsonElement> items = new ArrayList<>();
        array.getAsJsonArray().forEach(items::add);
        return items;
    }

    /** Page page of the items; past the last page there are none. */
    private static JsonArray page(List<JsonElement> items, int page, int pageSize) {
        JsonArray result = new JsonArray();
        int from = page * pageSize;
        if (pageSize > 0 && from < items.size()) {
            items.subList(from, Math.min(from + pageSize, items.size())).forEach(result::add);
        }
        return result;
    }

    /** Page page of the items, counting round: past the last page it starts again at the first. */
    private static JsonArray batch(List<JsonElement> items, int page, int pageSize) {
        int pages = pageSize <= 0 ? 1 : Math.max(1, (items.size() + pageSize - 1) / pageSize);
        return page(items, page % pages, pageSize);
    }

    private static boolean has(JsonElement book, String field, String value) {
        return book.getAsJsonObject().get(field).getAsString().equals(value);
    }

    /**
     * The books of a list: those of a channel (mcid with ext and category), of a mall tab's
     * channels (tid), of a category, or those whose title, intro or category holds the keyword.
     */
    private List<JsonElement> listBooks(Map<String, String> query) {
        if (query.containsKey("mcid")) {
            return channelBooks(intParam(query, "mcid", 0), query.get("ext"), query.get("category"));
        }
        List<JsonElement> books = list(data("books"));
        String tid = query.get("tid");
        if (tid != null) {
            JsonElement tab = tabs().get(tid);
            List<String> mcids = new ArrayList<>();
            if (tab != null) {
                tab.getAsJsonArray().forEach(channel -> mcids.add(channel.getAsJsonObject().get("mcid").getAsString()));
            }
            books.removeIf(book -> !mcids.contains(book.getAsJsonObject().get("mcid").getAsString()));
        }
        String category = query.get("category");
        if (category != null) {
            books.removeIf(book -> !has(book, "category", category));
        }
        String keyword = query.get("keyword");
        if (keyword != null) {
            books.removeIf(book -> !(book.getAsJsonObject().get("title").getAsString().contains(keyword)
                    || book.getAsJsonObject().get("intro").getAsString().contains(keyword)
                    || has(book, "category", keyword)));
        }
        return books;
    }

    /** The mall's tabs by tid, each the array of its channels. */
    private JsonObject tabs() {
        return data("bookmall").getAsJsonObject().getAsJsonObject("channels");
    }

    /** Whether the channel is a rank channel (mcid -1000006/-1000005). */
    private static boolean isRank(int mcid) {
        return mcid == -1000006 || mcid == -1000005;
    }

    private JsonObject channelDefinition(int mcid) {
        for (Map.Entry<String, JsonElement> tab : tabs().entrySet()) {
            for (JsonElement channel : tab.getValue().getAsJsonArray()) {
                if (channel.getAsJsonObject().get("mcid").getAsInt() == mcid) {
                    return channel.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * The books of a channel: a rank channel (mcid -1000006/-1000005) lists all books of the
     * category, by score for ext 1 and newest first otherwise; a channel with sub tabs lists the
     * books of the category named by ext; any other channel its own books.
     */
    private List<JsonElement> channelBooks(int mcid, String ext, String category) {
        if (mcid == DRAMA_MCID) {
            return dramaBooks();
        }
        JsonObject definition = channelDefinition(mcid);
        List<JsonElement> books = list(data("books"));
        if (isRank(mcid)) {
            books.removeIf(book -> category != null && !"全部".equals(category) && !has(book, "category", category));
            Comparator<JsonElement> order = "1".equals(ext)
                    ? Comparator.comparingInt(book -> -book.getAsJsonObject().get("score").getAsInt())
                    : Comparator.comparing(book -> book.getAsJsonObject().get("bookId").getAsString(), Comparator.reverseOrder());
            books.sort(order);
        } else if (definition != null && definition.has("subtabs")) {
            books.removeIf(book -> !has(book, "category", ext));
        } else {
            books.removeIf(book -> book.getAsJsonObject().get("mcid").getAsInt() != mcid);
        }
        return books;
    }

    /** The other books of the book's category. */
    private List<JsonElement> similarBooks(String sourceId) {
        List<JsonElement> books = list(data("books"));
        String category = book(sourceId).map(book -> book.get("category").getAsString()).orElse(null);
        books.removeIf(book -> has(book, "sourceId", sourceId) || category == null || !has(book, "category", category));
        return books;
    }

    /**
     * The channels of a mall tab, each with its first page of books; later pages have none. The
     * drama mall (mallType 7) is one channel of dramas, a page of them at a time.
     */
    private JsonObject bookMall(Map<String, String> query) {
        JsonArray channels = new JsonArray();
        if (intParam(query, "mallType", 0) == 7) {
            JsonArray dramas = page(dramaBooks(), intParam(query, "page", 0), intParam(query, "pageSize", 3));
            if (dramas.size() > 0) {
                JsonObject channel = new JsonObject();
                channel.addProperty("mcid", DRAMA_MCID);
                channel.addProperty("title", "热门短剧");
                channel.add("bookList", dramas);
                channels.add(channel);
            }
        } else {
            JsonElement tab = tabs().get(query.getOrDefault("tid", ""));
            if (tab != null && intParam(query, "page", 0) == 0) {
                for (JsonElement element : tab.getAsJsonArray()) {
                    JsonObject channel = element.getAsJsonObject().deepCopy();
                    String ext = channel.has("subtabs") ? channel.getAsJsonArray("subtabs").get(0).getAsJsonObject().get("ext").getAsString() : null;
                    channel.add("bookList", page(channelBooks(channel.get("mcid").getAsInt(), ext, null), 0, channel.get("size").getAsInt()));
                    channels.add(channel);
                }
            }
        }
        JsonObject mall = new JsonObject();
        mall.add("channelList", channels);
        return mall;
    }

    private Optional<JsonObject> book(String sourceId) {
        return list(data("books")).stream().filter(book -> has(book, "sourceId", sourceId)).map(JsonElement::getAsJsonObject).findFirst();
    }

    private Optional<JsonObject> drama(String sourceId) {
        return list(data("dramas")).stream().filter(drama -> has(drama, "sourceId", sourceId)).map(JsonElement::getAsJsonObject).findFirst();
    }

    /** The drama's episodes from index start on, made from its episode count, size and duration. */
    private static JsonArray chapters(JsonObject drama, int start) {
        JsonArray chapters = new JsonArray();
        int episodes = drama.get("episodes").getAsInt();
        for (int i = Math.max(0, start); i < episodes; i++) {
            JsonObject chapter = new JsonObject();
            chapter.addProperty("did", drama.get("sourceId").getAsString());
            chapter.addProperty("cid", String.valueOf(i + 1));
            if (i + 1 < episodes) {
                chapter.addProperty("nextCid", String.valueOf(i + 2));
            }
            chapter.addProperty("title", "第" + (i + 1) + "集");
            for (String field : new String[]{"videoWidth", "videoHeight", "duration"}) {
                chapter.add(field, drama.get(field));
            }
            chapter.addProperty("isPortraitVideo", drama.get("videoHeight").getAsInt() > drama.get("videoWidth").getAsInt());
            chapters.add(chapter);
        }
        return chapters;
    }

    /** The dramas as the mall lists books. */
    private List<JsonElement> dramaBooks() {
        List<JsonElement> books = new ArrayList<>();
        for (JsonElement element : list(data("dramas"))) {
            JsonObject drama = element.getAsJsonObject();
            JsonObject book = new JsonObject();
            book.add("bookId", drama.get("sourceId"));
            book.add("sourceName", drama.get("sourceName"));
            book.add("sourceId", drama.get("sourceId"));
            book.add("title", drama.get("bookName"));
            book.add("coverUrl", drama.get("cover"));
            book.add("intro", drama.get("shortIntro"));
            book.addProperty("recTitle", drama.get("status").getAsString() + " · " + drama.get("episodes").getAsInt() + "集");
            books.add(book);
        }
        return books;
    }

    /** An episode's video, the same tiny one (episode.mp4) for every episode of a known drama. */
    private void dramaVideo(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int cid = intParam(query, "cid", 0);
        boolean known = drama(query.getOrDefault("did", "")).filter(drama -> cid >= 1 && cid <= drama.get("episodes").getAsInt()).isPresent();
        send(exchange, known ? 200 : 404, "video/mp4", known ? Files.readAllBytes(dir.resolve("episode.mp4")) : null);
    }

    /** The account of the user id; an id the data files lack is a new account with nothing earned. */
    private JsonObject account(String uid) {
        for (JsonElement account : list(data("accounts"))) {
            if (has(account, "uid", uid)) {
                return account.getAsJsonObject();
            }
        }
        JsonObject account = new JsonObject();
        account.addProperty("uid", uid);
        account.addProperty("nickname", "书友" + uid.substring(Math.max(0, uid.length() - 4)));
        account.addProperty("level", 1);
        return account;
    }

    /** The user's income records of the type, newest first. */
    private List<JsonElement> incomeRecords(String uid, String type) {
        List<JsonElement> records = list(data("income"));
        records.removeIf(record -> !has(record, "uid", uid) || !has(record, "type", type));
        records.sort(Comparator.comparing((JsonElement record) -> record.getAsJsonObject().get("createdOn").getAsString()).reversed());
        return records;
    }

    /**
     * The withdraw orders of a type, largest first, a page at a time; withHeader adds their count
     * and total.
     */
    private JsonObject withdrawRank(Map<String, String> query) {
        List<JsonElement> orders = list(data("withdraw_orders"));
        orders.removeIf(order -> !has(order, "type", query.getOrDefault("type", "0")));
        orders.sort(Comparator.comparingInt((JsonElement order) -> -order.getAsJsonObject().get("money").getAsInt()));
        JsonObject rank = new JsonObject();
        if (Boolean.parseBoolean(query.get("withHeader"))) {
            JsonObject header = new JsonObject();
            header.addProperty("count", orders.size());
            header.addProperty("total", orders.stream().mapToInt(order -> order.getAsJsonObject().get("money").getAsInt()).sum());
            rank.add("header", header);
        }
        rank.add("orders", page(orders, intParam(query, "page", 0), intParam(query, "pageSize", 20)));
        return ok(rank);
    }

    /** The mission centre page, which calls the app's bridge window.mibook. */
    private void missionPage(HttpExchange exchange) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(dir.resolve("mission_center.html")));
    }

    /** The book's comments, most liked first, a page of them with how many there are. */
    private JsonObject hotComments(Map<String, String> query) {
        List<JsonElement> comments = list(data("comments"));
        comments.removeIf(comment -> !has(comment, "sourceId", query.getOrDefault("sourceId", "")));
        comments.sort(Comparator.comparingInt((JsonElement comment) -> comment.getAsJsonObject().get("upCount").getAsInt()).reversed());
        JsonObject page = new JsonObject();
        page.addProperty("total", comments.size());
        page.add("comments", page(comments, intParam(query, "page", 0), intParam(query, "pageSize", 20)));
        return ok(page);
    }

    private static JsonObject ok(JsonElement body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", body);
        return answer;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Function<Map<String, String>, JsonObject> route = routes.get(exchange.getRequestURI().getPath());
        byte[] body;
        int status = 200;
        if (route == null) {
            status = 404;
            body = error(404, "not found").toString().getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                body = route.apply(parseQuery(exchange.getRequestURI().getRawQuery())).toString().getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                body = error(500, String.valueOf(e.getMessage())).toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        send(exchange, status, "application/json; charset=utf-8", body);
    }

    /** Answers with the status and the body, or with none when body is null. */
    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
