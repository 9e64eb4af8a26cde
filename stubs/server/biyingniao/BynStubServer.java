// Stands in for the Biyingniao API server: form POSTs answered with JSON {code, msg, data}, on
// 127.0.0.1:18082 (byn_base_url). Catalogue and accounts are seeded from catalogue.json and
// accounts.json beside this file; accounts, SMS codes, tokens, favourites and PDD authorization
// are kept in memory.
package stubserver.biyingniao;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class BynStubServer {
    public static final int PORT = 18082;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    static final int PAGE_SIZE = 4;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final JsonObject catalogue;
    private final List<JsonObject> goods = new ArrayList<>();
    private final Map<String, JsonObject> accounts = new HashMap<>(); // by phone
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>(); // phone -> code
    private final Map<String, String> tokens = new HashMap<>(); // token -> phone
    private final Map<String, List<JsonObject>> favourites = new HashMap<>(); // phone -> goods
    private final Set<String> pddAuthorized = new HashSet<>(); // phones
    private final Random random = new Random();
    private volatile String lastSmsCode;
    private int nextId = 100;

    private BynStubServer() throws IOException {
        catalogue = read("catalogue.json");
        for (JsonElement e : catalogue.getAsJsonArray("goods")) {
            goods.add(e.getAsJsonObject());
        }
        JsonObject seed = read("accounts.json");
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            accounts.put(e.getAsJsonObject().get("phone").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            orders.add(e.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server with fresh seeded state. */
    public static BynStubServer start() throws IOException {
        BynStubServer server = new BynStubServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String lastSmsCode() {
        return lastSmsCode;
    }

    public synchronized List<String> favouriteItemIds(String phone) {
        List<String> ids = new ArrayList<>();
        for (JsonObject g : favourites.getOrDefault(phone, new ArrayList<>())) {
            ids.add(g.get("item_id").getAsString());
        }
        return ids;
    }

    /** The invitation code an account signed up with ("" for none), or null. */
    public synchronized String invitedBy(String phone) {
        JsonObject a = accounts.get(phone);
        return a == null || !a.has("invited_by") ? null : a.get("invited_by").getAsString();
    }

    /** The phone of the account a token belongs to, or null. */
    public synchronized String phoneOfToken(String token) {
        return tokens.get(token);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Biyingniao stand-in server on " + BASE);
    }

    private static JsonObject read(String name) throws IOException {
        Path path = Paths.get(System.getProperty("byn.stub.dir", "stubs/server/biyingniao"), name);
        return JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A 1x1 grey PNG. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        // Query and body fields share one map, so a body field replaces a query field of the same
        // name.
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.startsWith("img/")) {
            // the catalogue's pictures: one small grey PNG for every name
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, PNG.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(PNG);
            }
            return;
        }
        String phone;
        synchronized (this) {
            phone = tokens.get(ex.getRequestHeaders().getFirst("token"));
        }
        JsonObject answer;
        try {
            synchronized (this) {
                answer = route(path, p, phone);
            }
        } catch (RuntimeException e) {
            // Any runtime failure in a route, such as a missing field read with getAsString, turns
            // into code 400 with the exception's message. Like every other answer, it still goes
            // out with HTTP status 200, so errors show only in the JSON code.
            answer = reply(400, "bad request: " + e.getMessage(), null);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject route(String path, Map<String, String> p, String phone) {
        switch (path) {
            case "goods/list":
                return ok(page(filter(p), p));
            case "index/goods": {
                JsonObject d = page(goods, p);
                d.add("items", d.remove("data"));
                return ok(d);
            }
            case "goods/detail":
                return detail(p, phone);
            case "goods/recommend": {
                JsonObject g = find(p.get("item_id"), 0);
                if (g == null) return reply(404, "goods not found", null);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : goods) {
                    if (o.get("platform_id").equals(g.get("platform_id")) && o != g) list.add(o);
                }
                JsonObject d = page(list, p);
                d.add("items", d.get("data")); // the v2 detail page reads "items"
                return ok(d);
            }
            case "goods/promote":
                return promote(p, phone);
            case "activity/promote": {
                if (phone == null) return needLogin();
                String url = BASE + "activity?platform=" + p.get("platform_id");
                JsonObject d = new JsonObject();
                d.addProperty("shortURL", url);
                d.addProperty("clickURL", url);
                d.addProperty("short_click_url", url);
                d.addProperty("click_url", url);
                return ok(d);
            }
            case "category/list":
                return ok(catalogue.get("categories"));
            case "index": {
                JsonObject d = new JsonObject();
                d.add("banners", catalogue.get("banners"));
                d.add("zones", catalogue.get("zones"));
                d.add("channels", catalogue.get("channels"));
                d.add("middles", catalogue.get("middles"));
                d.add("flash_sales", flashTimes());
                return ok(d);
            }
            case "search/hot": {
                JsonArray words = new JsonArray();
                for (JsonElement w : catalogue.getAsJsonArray("hot_words")) {
                    JsonObject o = new JsonObject();
                    o.add("title", w);
                    words.add(o);
                }
                JsonObject d = new JsonObject();
                d.add("hot_search_words", words);
                return ok(d);
            }
            case "album/list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement a : catalogue.getAsJsonArray("albums")) {
                    JsonObject o = a.getAsJsonObject().deepCopy();
                    o.remove("items");
                    list.add(o);
                }
                return ok(page(list, p));
            }
            case "album/goods": {
                for (JsonElement a : catalogue.getAsJsonArray("albums")) {
                    JsonObject o = a.getAsJsonObject();
                    if (o.get("id").getAsString().equals(p.get("id"))) {
                        JsonObject d = o.deepCopy();
                        d.remove("items");
                        d.add("details", items(o.getAsJsonArray("items")));
                        JsonObject wrapper = new JsonObject();
                        wrapper.add("data", d);
                        return ok(wrapper);
                    }
                }
                return reply(404, "album not found", null);
            }
            case "flash/times":
                return ok(flashTimes());
            case "flash/goods": {
                for (JsonElement f : catalogue.getAsJsonArray("flash_sales")) {
                    if (f.getAsJsonObject().get("time").getAsString().equals(p.get("time"))) {
                        List<JsonObject> list = new ArrayList<>();
                        for (JsonElement g : items(f.getAsJsonObject().getAsJsonArray("items"))) list.add(g.getAsJsonObject());
                        JsonObject d = new JsonObject();
                        d.add("items", page(list, p).get("data")); // paged like the other lists
                        return ok(d);
                    }
                }
                return reply(404, "no flash sale at this time", null);
            }
            case "sms/send": {
                String mobile = p.get("mobile");
                if (mobile == null || !mobile.matches("\\d{5,15}")) return reply(1001, "bad phone number", null);
                // No text message is sent: the six-digit code is only kept for the phone and in
                // lastSmsCode(), which a test reads instead. Sending again replaces the phone's
                // earlier code.
                lastSmsCode = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, lastSmsCode);
                return reply(0, "code sent", true);
            }
            case "sms/register": {
                if (!codeMatches(p)) return reply(1002, "wrong code", null);
                if (accounts.containsKey(p.get("mobile"))) return reply(1006, "phone already registered", null);
                String invite = p.getOrDefault("invite_code", "");
                if (!invite.isEmpty() && accounts.values().stream().noneMatch(a -> a.get("recommend_code").getAsString().equals(invite))) {
                    return reply(1007, "unknown invitation code", null);
                }
                smsCodes.remove(p.get("mobile"));
                JsonObject a = accountOf(p.get("mobile"));
                a.addProperty("invited_by", invite);
                JsonObject answer = login(a);
                answer.addProperty("msg", "signed up");
                return answer;
            }
            case "login/sms": {
                if (!codeMatches(p)) return reply(1002, "wrong code", null);
                smsCodes.remove(p.get("mobile"));
                return login(accountOf(p.get("mobile")));
            }
            case "login/password": {
                JsonObject a = accounts.get(p.get("mobile"));
                if (a == null || !a.get("password").getAsString().equals(p.get("password"))) {
                    return reply(1003, "wrong account or password", null);
                }
                return login(a);
            }
            case "login/wechat":
                for (JsonObject a : accounts.values()) {
                    if (a.has("wechat_code") && a.get("wechat_code").getAsString().equals(p.get("code"))) return login(a);
                }
                return reply(1004, "unknown WeChat account", null);
            case "login/uid":
                for (JsonObject a : accounts.values()) {
                    if (a.has("yz_uid") && a.get("yz_uid").getAsString().equals(p.get("uid"))) return login(a);
                }
                return reply(1005, "unknown member", null);
            case "user/register": {
                // sets the password of the phone's account, new or forgotten (the forgot-password screen)
                if (!codeMatches(p)) return reply(1002, "wrong code", null);
                smsCodes.remove(p.get("mobile"));
                JsonObject a = accountOf(p.get("mobile"));
                a.addProperty("password", p.get("password"));
                JsonObject answer = login(a);
                answer.addProperty("msg", "password set");
                return answer;
            }
            // No token or code is checked here, and a phone with no account gets one made by
            // accountOf before the member id is set.
            case "user/link":
                // the Yunzhong stand-in links a member it registered: the phone's account gets its member id
                accountOf(p.get("mobile")).addProperty("yz_uid", p.get("uid"));
                return reply(0, "linked", true);
            case "user/info":
                if (phone == null) return needLogin();
                return ok(publicUser(accounts.get(phone)));
            case "user/check":
                if (phone == null) return needLogin();
                return reply(0, "", true);
            case "user/oauth": {
                if (phone == null) return needLogin();
                JsonObject d = new JsonObject();
                d.addProperty("is_oauth", pddAuthorized.contains(phone));
                JsonObject info = new JsonObject();
                info.addProperty("mobile_short_url", BASE + "pdd/authorize?phone=" + phone);
                d.add("oauth_url_info", info);
                return ok(d);
            }
            // Any caller may authorize any known phone with one plain request, with no token and
            // no consent page; user/oauth hands out a link to this very route.
            case "pdd/authorize":
                if (!accounts.containsKey(p.get("phone"))) return reply(404, "unknown account", null);
                pddAuthorized.add(p.get("phone"));
                return reply(0, "authorized", true);
            case "collect/add": {
                if (phone == null) return needLogin();
                JsonObject g = find(p.get("item_id"), intOf(p, "platform_id", 0));
                if (g == null) return reply(404, "goods not found", null);
                List<JsonObject> fav = favourites.computeIfAbsent(phone, k -> new ArrayList<>());
                fav.removeIf(o -> o.get("item_id").equals(g.get("item_id")));
                fav.add(0, g);
                return reply(0, "collected", true);
            }
            case "collect/remove": {
                if (phone == null) return needLogin();
                List<JsonObject> fav = favourites.getOrDefault(phone, new ArrayList<>());
                boolean removed = fav.removeIf(o -> o.get("item_id").getAsString().equals(p.get("item_id")));
                return removed ? reply(0, "removed", true) : reply(404, "not in favourites", null);
            }
            case "collect/list": {
                if (phone == null) return needLogin();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject g : favourites.getOrDefault(phone, new ArrayList<>())) {
                    JsonObject o = g.deepCopy();
                    o.add("mall_id", g.get("platform_id"));
                    list.add(o);
                }
                return ok(page(list, p));
            }
            case "order/list": {
                if (phone == null) return needLogin();
                int userId = accounts.get(phone).get("id").getAsInt();
                int platform = intOf(p, "platform_id", 0);
                int status = intOf(p, "status", 0);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : orders) {
                    if (o.get("user_id").getAsInt() == userId && o.get("platform_id").getAsInt() == platform
                            && (status == 0 || o.get("status").getAsInt() == status)) list.add(o);
                }
                return ok(page(list, p));
            }
            case "coupon/list": {
                int category = intOf(p, "category_id", 0);
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement c : catalogue.getAsJsonArray("coupons")) {
                    if (category == 0 || c.getAsJsonObject().get("category_id").getAsInt() == category) list.add(c.getAsJsonObject());
                }
                return ok(page(list, p));
            }
            case "coupon/detail":
                for (JsonElement c : catalogue.getAsJsonArray("coupons")) {
                    if (c.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) return ok(c);
                }
                return reply(404, "coupon not found", null);
            case "life/urls":
                return ok(catalogue.get("life_urls"));
            case "platform/info": {
                for (JsonElement e : catalogue.getAsJsonArray("platforms")) {
                    if (e.getAsString().equals(p.get("platform"))) {
                        JsonObject d = new JsonObject();
                        d.addProperty("click_url", BASE + "platform/" + p.get("platform") + "?user=" + p.get("user_id"));
                        return ok(d);
                    }
                }
                return reply(30501, "platform not open", null);
            }
            case "link/convert": {
                String link = p.getOrDefault("link", "");
                for (JsonObject g : goods) {
                    if (!link.contains(g.get("item_id").getAsString())) continue;
                    JsonObject d = g.deepCopy();
                    d.add("mall_id", g.get("platform_id")); // the clipboard pop-up reads the v2 goods
                    return ok(d);
                }
                return reply(404, "no goods in this link", null);
            }
            default:
                return reply(404, "no such route: " + path, null);
        }
    }

    private List<JsonObject> filter(Map<String, String> p) {
        int platform = intOf(p, "platform_id", 0);
        int category = intOf(p, "category_id", 0);
        int topic = intOf(p, "topic_id", 0);
        Set<Integer> categories = withChildren(catalogue.getAsJsonArray("categories"), category, false);
        categories.add(category); // a category's goods include its children's
        String keyword = p.getOrDefault("keyword", "").trim().toLowerCase();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods) {
            if (platform != 0 && g.get("platform_id").getAsInt() != platform) continue;
            if (category != 0 && (!g.has("category_id") || !categories.contains(g.get("category_id").getAsInt()))) continue;
            if (topic != 0 && (!g.has("topic_id") || g.get("topic_id").getAsInt() != topic)) continue;
            if (!keyword.isEmpty() && !g.get("title").getAsString().toLowerCase().contains(keyword)) continue;
            list.add(g);
        }
        String sort = p.getOrDefault("sort", "");
        if (sort.equals("price_asc")) list.sort(Comparator.comparingInt(g -> g.get("discount_price").getAsInt()));
        if (sort.equals("price_desc")) list.sort(Comparator.comparingInt(g -> -g.get("discount_price").getAsInt()));
        if (sort.equals("sales")) list.sort(Comparator.comparingInt(g -> -g.get("month_sales").getAsInt()));
        return list;
    }

    /** The ids of the category {@code id} and its children in the category tree. */
    private static Set<Integer> withChildren(JsonArray tree, int id, boolean inside) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            boolean in = inside || c.get("id").getAsInt() == id;
            if (in) ids.add(c.get("id").getAsInt());
            ids.addAll(withChildren(c.getAsJsonArray("children"), id, in));
        }
        return ids;
    }

    private JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int page = Math.max(1, intOf(p, "page", 1));
        // The page size comes from the request with no cap. A size of 0 or less gives empty data,
        // while total still counts every match.
        int size = intOf(p, "size", PAGE_SIZE);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) data.add(all.get(i));
        JsonObject d = new JsonObject();
        d.add("data", data);
        d.addProperty("page", page);
        d.addProperty("total", all.size());
        return d;
    }

    private JsonObject detail(Map<String, String> p, String phone) {
        int platform = intOf(p, "platform_id", 0);
        JsonObject g = find(p.get("item_id"), platform);
        if (g == null) return reply(404, "goods not found", null);
        // Only a logged-in phone is held back for authorization; a request with no token sees
        // platform 2 goods in full.
        if (g.get("platform_id").getAsInt() == 2 && phone != null && !pddAuthorized.contains(phone)) {
            return reply(30001, "PDD authorization needed", null);
        }
        JsonObject d = g.deepCopy();
        d.addProperty("mall_id", g.get("platform_id").getAsInt());
        for (String amount : new String[]{"price", "discount_price", "coupon_money"}) {
            d.addProperty(amount, yuan(g.get(amount).getAsInt())); // the detail screens print yuan
        }
        d.addProperty("cover_image", "http://127.0.0.1:18082/img/" + g.get("item_id").getAsString() + ".png");
        d.addProperty("coupon_click_url", BASE + "buy/" + g.get("item_id").getAsString());
        boolean collected = false;
        for (JsonObject o : favourites.getOrDefault(phone, new ArrayList<>())) {
            collected |= o.get("item_id").equals(g.get("item_id"));
        }
        d.addProperty("is_collect", collected);
        return ok(d);
    }

    private JsonObject promote(Map<String, String> p, String phone) {
        if (phone == null) return needLogin();
        JsonObject g = find(p.get("item_id"), intOf(p, "platform_id", 0));
        if (g == null) return reply(404, "goods not found", null);
        // The promotion link leads back to this server, as do the links of activity/promote and
        // platform/info. No route matches it there, so the answer is a 404 JSON reply.
        String url = BASE + "buy/" + g.get("item_id").getAsString() + "?rid=" + accounts.get(phone).get("id").getAsString();
        JsonObject d = new JsonObject();
        d.addProperty("promotion_url", url);
        d.addProperty("shortURL", url);
        return ok(d);
    }

    private JsonArray flashTimes() {
        JsonArray times = new JsonArray();
        for (JsonElement f : catalogue.getAsJsonArray("flash_sales")) {
            JsonObject o = f.getAsJsonObject().deepCopy();
            o.remove("items");
            times.add(o);
        }
        return times;
    }

    private JsonArray items(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject g = find(id.getAsString(), 0);
            if (g != null) out.add(g);
        }
        return out;
    }

    private JsonObject find(String itemId, int platform) {
        for (JsonObject g : goods) {
            if (g.get("item_id").getAsString().equals(itemId)
                    && (platform == 0 || Math.abs(platform) == g.get("platform_id").getAsInt())) return g;
        }
        return null;
    }

    private boolean codeMatches(Map<String, String> p) {
        String code = smsCodes.get(p.get("mobile"));
        return code != null && code.equals(p.get("code"));
    }

    private JsonObject accountOf(String mobile) {
        return accounts.computeIfAbsent(mobile, m -> {
            JsonObject a = new JsonObject();
            a.addProperty("id", nextId++);
            a.addProperty("phone", m);
            a.addProperty("password", "");
            a.addProperty("name", m);
            a.addProperty("recommend_code", "R" + (nextId - 1));
            return a;
        });
    }

    private JsonObject login(JsonObject account) {
        String token = UUID.randomUUID().toString();
        // Tokens pile up: each login adds a new one and nothing removes or expires them, so every
        // token issued keeps working until the server stops.
        tokens.put(token, account.get("phone").getAsString());
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        return ok(d);
    }

    private static JsonObject publicUser(JsonObject a) {
        JsonObject u = a.deepCopy();
        u.remove("password");
        u.remove("wechat_code");
        return u;
    }

    private static String yuan(int cents) {
        return java.math.BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }

    /**
     * A missing or non-numeric value gives def with no error, so page=abc reads as page 1 and
     * platform_id=x as no platform filter.
     */
    private static int intOf(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private JsonObject ok(Object data) {
        return reply(0, "", data);
    }

    private JsonObject needLogin() {
        return reply(401, "please log in", null);
    }

    private JsonObject reply(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? null : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return o;
    }
}
