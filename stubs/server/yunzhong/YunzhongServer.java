/*
 * Stand-in for the Yunzhong backend: form POSTs to "/?route=<route>" answered with
 * {status, msg, data} (status 1 = done, 0 = refused, -1 = not logged in), from in-memory state
 * seeded by accounts.json, catalog.json and media.json beside this file.
 */
package stubserver.yunzhong;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class YunzhongServer {
    public static final int PORT = 18081;
    private static final int PAGE_SIZE = 10;
    /** Under 800 px tall, so the app's QR reader decodes the poster unscaled (it subsamples taller ones). */
    private static final int POSTER_WIDTH = 375, POSTER_HEIGHT = 667;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private HttpServer server;

    private JsonObject accountsSeed;
    private JsonObject catalog;
    private JsonObject media;
    private final List<JsonObject> accounts = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final List<JsonObject> placedOrders = new ArrayList<>();
    private final List<JsonObject> diyForms = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();
    private final Set<String> follows = new HashSet<>();
    private final Set<String> supports = new HashSet<>();
    private final Set<String> received = new HashSet<>();
    private final List<String> pushTokens = new ArrayList<>();
    private final Map<Integer, String> cancelRequests = new HashMap<>();
    private String lastSmsCode;
    private String lastCaptchaAnswer;
    private int nextId = 1000;

    public static void main(String[] args) throws IOException {
        YunzhongServer s = new YunzhongServer();
        s.start();
        System.out.println("Yunzhong stand-in listening on http://127.0.0.1:" + PORT + "/");
    }

    public synchronized void start() throws IOException {
        reset();
        // Listens on the loopback address only; start() first calls reset(), so each start begins
        // from the seed files.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Reloads the seed data and forgets everything done since. */
    public synchronized void reset() {
        accountsSeed = load("accounts.json");
        catalog = load("catalog.json");
        media = load("media.json");
        accounts.clear();
        for (JsonElement e : accountsSeed.getAsJsonArray("accounts")) accounts.add(e.getAsJsonObject());
        comments.clear();
        for (JsonElement e : media.getAsJsonArray("comments")) comments.add(e.getAsJsonObject());
        tokens.clear(); smsCodes.clear(); captchas.clear(); placedOrders.clear(); diyForms.clear();
        likes.clear(); follows.clear(); supports.clear(); received.clear(); pushTokens.clear(); cancelRequests.clear();
        // nextId is not reset, so ids made after a reset go on from where they stopped.
        lastSmsCode = null; lastCaptchaAnswer = null;
    }

    public synchronized String lastSmsCode() { return lastSmsCode; }
    public synchronized String lastCaptchaAnswer() { return lastCaptchaAnswer; }
    public synchronized List<JsonObject> diyForms() { return new ArrayList<>(diyForms); }
    public synchronized List<JsonObject> placedOrders() { return new ArrayList<>(placedOrders); }
    public synchronized List<String> pushTokens() { return new ArrayList<>(pushTokens); }
    /** The mobile a pending account-cancellation request of this account was made with, or null. */
    public synchronized String cancelRequest(String mobile) { JsonObject a = findBy("mobile", mobile); return a == null ? null : cancelRequests.get(a.get("id").getAsInt()); }
    public synchronized boolean hasAccount(String mobile) { return findBy("mobile", mobile) != null; }
    public synchronized String nameOf(String mobile) { return findBy("mobile", mobile).get("name").getAsString(); }
    /** The mobile of the account this token logs in, or null. */
    public synchronized String mobileOfToken(String token) { Integer id = tokens.get(token); return id == null ? null : findBy("id", String.valueOf(id)).get("mobile").getAsString(); }
    public synchronized boolean likes(String token, int videoId) { return likes.contains(tokens.get(token) + ":" + videoId); }
    public synchronized boolean follows(String token, int uid) { return follows.contains(tokens.get(token) + ":" + uid); }

    /** Logs an account in directly and returns its token (for tests that start logged in). */
    public synchronized String tokenFor(String mobile) { return newToken(findBy("mobile", mobile)); }

    private JsonObject load(String name) {
        try {
            File f = new File("stubs/server/yunzhong/" + name);
            String text;
            if (f.isFile()) {
                text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            } else {
                try (InputStream in = YunzhongServer.class.getResourceAsStream(name)) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("seed file missing: " + name, e);
        }
    }

    /** The member's QR link, which the poster shows. */
    private static String qrLink(JsonObject a) {
        return "http://127.0.0.1:" + PORT + "/r/" + a.get("recommend_code").getAsString();
    }

    /** The poster of /poster/<uid>.png: the member's QR link as a QR code, the size the poster route gives. */
    private void poster(HttpExchange ex, String path) throws IOException {
        JsonObject a;
        synchronized (this) {
            a = findBy("id", path.substring("/poster/".length()).replace(".png", ""));
        }
        if (a == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(qrLink(a), com.google.zxing.BarcodeFormat.QR_CODE, POSTER_WIDTH, POSTER_HEIGHT);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(POSTER_WIDTH, POSTER_HEIGHT, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < POSTER_HEIGHT; y++) {
                // The image holds nothing but the QR code, black on white, scaled by the writer to
                // the poster size with a white margin.
                for (int x = 0; x < POSTER_WIDTH; x++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/poster/")) {
            poster(ex, ex.getRequestURI().getPath());
            return;
        }
        String answer;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> p = type != null && type.startsWith("multipart/")
                    ? multipart(body, type) : parse(new String(body, StandardCharsets.UTF_8));
            synchronized (this) {
                answer = gson.toJson(route(String.valueOf(q.get("route")), p));
            }
        } catch (RuntimeException e) {
            // Failures inside a route, such as a non-numeric number field, come back as status 0
            // with the exception text, always with HTTP 200.
            answer = gson.toJson(fail(0, "bad request: " + e));
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Text parts by name; a file part gives its file name and size. */
    private static Map<String, String> multipart(byte[] body, String type) {
        Map<String, String> m = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                m.put(name.group(1), file.group(1));
                // Only the file name and the part's length are kept; the file's bytes are dropped,
                // so nothing uploaded is stored.
                m.put(name.group(1) + ".size", String.valueOf(value.length()));
            } else {
                m.put(name.group(1), value);
            }
        }
        return m;
    }

    private JsonObject ok(String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return o;
    }

    private JsonObject fail(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", new JsonArray());
        return o;
    }

    private JsonObject findBy(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject a : accounts) {
            if (a.has(key) && value.equals(a.get(key).getAsString())) return a;
        }
        return null;
    }

    private JsonObject user(Map<String, String> p) {
        Integer id = tokens.get(p.get("yz_token"));
        return id == null ? null : findBy("id", String.valueOf(id));
    }

    private String newToken(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        // Tokens never expire; only member.logout.index removes one, and reset() clears them all.
        tokens.put(token, account.get("id").getAsInt());
        return token;
    }

    private JsonObject tokenAnswer(JsonObject a) {
        JsonObject ratio = accountsSeed.getAsJsonObject("ratio");
        JsonObject d = new JsonObject();
        d.addProperty("token", newToken(a));
        d.add("ratio", ratio.get("ratio"));
        d.add("ratio_type", ratio.get("ratio_type"));
        d.add("ratio_name", ratio.get("ratio_name"));
        d.add("agent_ratio", ratio.get("agent_ratio"));
        d.addProperty("download_url", accountsSeed.getAsJsonObject("app_version").get("download_page_url").getAsString());
        d.add("is_bird", a.get("is_bird"));
        d.addProperty("uid", a.get("id").getAsString());
        d.add("first_login", a.get("first_login"));
        return ok("登录成功", d);
    }

    /**
     * As the backend's Biyingniao link does for a new member: the Biyingniao stand-in learns the
     * member id and mobile, so the registration's closing login there by member id finds it. Without
     * a Biyingniao stand-in running the member stays unknown there.
     */
    private static void linkBiyingniao(JsonObject a) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(stubserver.biyingniao.BynStubServer.BASE + "user/link").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("uid=" + a.get("id").getAsString() + "&mobile=" + a.get("mobile").getAsString()).getBytes(StandardCharsets.UTF_8));
            c.getInputStream().close();
        } catch (IOException e) {
            // no Biyingniao stand-in
        }
    }

    private static int num(Map<String, String> p, String key, int dflt) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) return dflt;
        return Integer.parseInt(v);
    }

    private static JsonArray page(List<JsonObject> all, int page) {
        JsonArray a = new JsonArray();
        // Pages are always PAGE_SIZE long and no size field is read. Page 0 or below gives the
        // first page, because from is held at 0.
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        for (int i = from; i < Math.min(all.size(), from + PAGE_SIZE); i++) a.add(all.get(i));
        return a;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static List<JsonObject> list(JsonObject from, String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : from.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject byId(List<JsonObject> l, int id) {
        for (JsonObject o : l) if (o.get("id").getAsInt() == id) return o;
        return null;
    }

    /** Checks and uses up the SMS code sent to this mobile. */
    private boolean takeCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) return false;
        smsCodes.remove(mobile);
        return true;
    }

    private JsonObject sendSms(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return fail(0, "手机号格式错误");
        String key = p.get("key");
        if (key != null && !String.valueOf(captchas.get(key)).equalsIgnoreCase(String.valueOf(p.get("captcha")))) {
            return fail(0, "图形验证码错误");
        }
        if (key != null) captchas.remove(key);
        String type = String.valueOf(p.get("sms_type"));
        boolean exists = findBy("mobile", mobile) != null;
        // A reset field in the request lets a registration code go to a mobile that already has an
        // account.
        if (type.equals("1") && exists && !p.containsKey("reset")) return fail(0, "手机号已注册");
        if ((type.equals("2") || type.equals("3")) && !exists) return fail(0, "手机号未注册");
        // No text message is sent; the code waits in smsCodes and lastSmsCode() for a test to
        // read, and a new send replaces the mobile's earlier code.
        lastSmsCode = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, lastSmsCode);
        return ok("验证码已发送", new JsonArray());
    }

    private JsonObject route(String route, Map<String, String> p) {
        JsonObject me = user(p);
        switch (route) {
            // ---- login, logout, registration
            case "member.login.index": {
                JsonObject a;
                if (p.containsKey("weixin_code")) {
                    a = findBy("weixin_code", p.get("weixin_code"));
                    if (a == null) return fail(0, "微信授权失败");
                } else if (p.containsKey("type")) {
                    // Type 24 finds the account by its account name, and any other type by mobile.
                    // A password field is then checked against the account; otherwise the SMS code
                    // sent to the mobile field is used up.
                    a = "24".equals(p.get("type")) ? findBy("account", p.get("account")) : findBy("mobile", p.get("mobile"));
                    if (a == null) return fail(0, "账号不存在");
                    if (p.containsKey("password")) {
                        if (!a.get("password").getAsString().equals(p.get("password"))) return fail(0, "密码错误");
                    } else if (!takeCode(p.get("mobile"), p.get("code"))) {
                        return fail(0, "验证码错误");
                    }
                } else {
                    a = me;
                    if (a == null) return fail(-1, "请登录");
                }
                return tokenAnswer(a);
            }
            case "member.logout.index":
                // done whether or not the token is known (the Biyingniao channel has none)
                tokens.remove(p.get("yz_token"));
                return ok("退出成功", new JsonArray());
            case "home-page.getCaptcha": {
                String key = UUID.randomUUID().toString().substring(0, 8);
                lastCaptchaAnswer = String.format("%04d", random.nextInt(10000));
                captchas.put(key, lastCaptchaAnswer);
                JsonObject c = new JsonObject();
                c.addProperty("status", "1");
                // The picture is a fixed image that never changes with the code; the four-digit
                // answer is readable only through lastCaptchaAnswer().
                c.addProperty("img", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
                c.addProperty("key", key);
                return ok("", wrap("captcha", c));
            }
            case "member.register.alySendCode":
            case "member.register.sendCodeV2":
                return sendSms(p);
            case "member.register.checkCode":
                // This check leaves the code in place, unlike takeCode, so the same code can still
                // be used for the registration that follows.
                return smsCodes.containsKey(p.get("mobile")) && smsCodes.get(p.get("mobile")).equals(p.get("code"))
                        ? ok("验证通过", new JsonArray()) : fail(0, "验证码错误");
            case "plugin.aggregation-cps.api.member.register": {
                String mobile = p.get("mobile");
                if (findBy("mobile", mobile) != null) return fail(0, "手机号已注册");
                if (!takeCode(mobile, p.get("code"))) return fail(0, "验证码错误");
                // A new member starts as a copy of the first seeded account, so any field not set
                // below comes from that account.
                JsonObject a = accountsSeed.getAsJsonArray("accounts").get(0).getAsJsonObject().deepCopy();
                a.addProperty("id", nextId++);
                a.addProperty("mobile", mobile);
                a.addProperty("account", mobile);
                a.addProperty("password", p.containsKey("password") ? p.get("password") : "");
                a.addProperty("weixin_code", "");
                a.addProperty("name", p.containsKey("name") ? p.get("name") : mobile);
                a.addProperty("fans", 0);
                a.addProperty("recommend_code", "R" + a.get("id").getAsString());
                for (String k : new String[]{"balance_amount", "today_pre_amount", "last_month_settle_amount", "this_month_pre_amount", "last_month_pre_amount"}) {
                    a.addProperty(k, "0.00");
                }
                a.addProperty("first_login", 0);
                accounts.add(a);
                linkBiyingniao(a);
                return tokenAnswer(a);
            }
            case "member.register.changePassword": {
                JsonObject a = findBy("mobile", p.get("mobile"));
                if (a == null) return fail(0, "账号不存在");
                if (!String.valueOf(p.get("password")).equals(p.get("confirm_password"))) return fail(0, "两次密码不一致");
                if (!takeCode(p.get("mobile"), p.get("code"))) return fail(0, "验证码错误");
                a.addProperty("password", p.get("password"));
                return ok("密码已修改", new JsonArray());
            }
            case "plugin.aggregation-cps.api.page-setting.getInviteCodeSetting":
                return ok("", accountsSeed.get("invite_setting"));
            case "member.register.register-page":
                return ok("", accountsSeed.get("register_page"));
            case "member.member.getProvincesList":
                return ok("", accountsSeed.get("provinces"));
            case "member.member.getCitysByProvince":
            case "member.member.getAreasByCity": {
                JsonArray out = new JsonArray();
                String key = route.endsWith("ByProvince") ? "cities" : "areas";
                for (JsonObject o : list(accountsSeed, key)) {
                    if (o.get("parent_id").getAsInt() == num(p, "parent_id", -1)) out.add(o);
                }
                return ok("", out);
            }
            case "plugin.diyform.api.diy-form.save-diy-form-data": {
                if (findBy("id", p.get("member_id")) == null) return fail(0, "会员不存在");
                JsonObject f = new JsonObject();
                f.addProperty("member_id", p.get("member_id"));
                f.addProperty("form_id", p.get("form_id"));
                f.add("form_data", JsonParser.parseString(String.valueOf(p.get("form_data"))));
                diyForms.add(f);
                return ok("提交成功", new JsonArray());
            }
            case "upload.uploadPic":
                // the registration form uploads its photo before there is a member
                if (!p.containsKey("file")) return fail(0, "没有文件");
                // The returned address is not served as a file: a request to /upload/ goes through
                // the route handler and gets a JSON answer.
                return ok("上传成功", wrap("img_url", new com.google.gson.JsonPrimitive("http://127.0.0.1:" + PORT + "/upload/" + p.get("file"))));
            // ---- settings (no login needed)
            case "plugin.aggregation-cps.api.app-version.checkAppVersion": {
                JsonObject v = accountsSeed.getAsJsonObject("app_version");
                if (num(p, "version_code", 0) >= v.get("version_code").getAsInt()) return fail(0, "已是最新版本");
                return ok("", v);
            }
            case "plugin.aggregation-cps.api.page-setting.getPageSetting": {
                // the page setting brings the decoration state and the decorated home's JSON
                JsonObject setting = accountsSeed.getAsJsonObject("page_setting").deepCopy();
                setting.add("decorate", catalog.get("decorate"));
                // and the app's settings: login types, area code, captcha, message entries, ...
                for (Map.Entry<String, JsonElement> e : accountsSeed.getAsJsonObject("app_setting").entrySet()) setting.add(e.getKey(), e.getValue());
                return ok("", setting);
            }
            case "plugin.aggregation-cps.api.page-setting.getDecorate":
                return ok("", catalog.get("decorate"));
            case "plugin.aggregation-cps.api.link-category.getCategory":
                return ok("", catalog.get("categories"));
            default:
                break;
        }
        // everything below needs a member
        if (me == null) return fail(-1, "请登录");
        int uid = me.get("id").getAsInt();
        switch (route) {
            case "plugin.aggregation-cps.api.member.index":
                return ok("", me);
            case "plugin.aggregation-cps.api.member.dividend": {
                JsonObject d = new JsonObject();
                for (String k : new String[]{"balance_amount", "last_month_settle_amount", "this_month_pre_amount", "last_month_pre_amount", "today_pre_amount"}) {
                    d.add(k, me.get(k));
                }
                int today = 0;
                // Counts every one of the member's own orders (level 0) in the seed, whatever
                // their dates, since no date is looked at.
                for (JsonObject o : list(catalog, "orders")) if (o.get("uid").getAsInt() == uid && o.get("level").getAsInt() == 0) today++;
                d.add("has_settle_amount", me.get("last_month_settle_amount"));
                d.addProperty("today_order_count", today);
                // The amounts and counts set from here down are fixed, not worked out from any
                // order.
                d.addProperty("today_order_price", "0.00");
                d.addProperty("yesterday_order_count", 0);
                d.addProperty("yesterday_pre_amount", "0.00");
                d.addProperty("yesterday_order_price", "0.00");
                return ok("", d);
            }
            case "plugin.aggregation-cps.api.poster": {
                JsonObject d = new JsonObject();
                d.addProperty("image_url", "http://127.0.0.1:" + PORT + "/poster/" + uid + ".png");
                d.addProperty("width", POSTER_WIDTH);
                d.addProperty("height", POSTER_HEIGHT);
                d.addProperty("qr_code_url", qrLink(me));
                return ok("", d);
            }
            case "plugin.xinge-app.frontend.member.login":
                // The push token is only stored for pushTokens(); nothing is pushed to it.
                pushTokens.add(String.valueOf(p.get("token")));
                return ok("", new JsonArray());
            case "plugin.aggregation-cps.api.setting.index":
                return ok("", accountsSeed.get("ratio"));
            case "member.cancel.getSet": {
                JsonObject set = accountsSeed.get("cancel_set").deepCopy().getAsJsonObject();
                set.getAsJsonObject("set").addProperty("is_record", cancelRequests.containsKey(uid) ? 1 : 0);
                return ok("", set);
            }
            case "member.cancel.index":
                if (p.containsKey("mobile") && !p.get("mobile").equals(me.get("mobile").getAsString())) return fail(0, "手机号不一致");
                cancelRequests.put(uid, me.get("mobile").getAsString());
                return ok("已提交注销申请", new JsonArray());
            case "member.cancel.cancel":
                if (cancelRequests.remove(uid) == null) return fail(0, "没有注销申请");
                return ok("已取消注销", new JsonArray());
            case "plugin.aggregation-cps.api.commerce-academy.index": {
                JsonArray cats = new JsonArray();
                for (JsonObject c : list(catalog, "academy")) {
                    JsonObject cc = c.deepCopy();
                    JsonArray content = new JsonArray();
                    for (JsonObject e : list(catalog, "academy_content")) if (e.get("academy_id").equals(c.get("id"))) content.add(e);
                    cc.add("content", content);
                    cats.add(cc);
                }
                return ok("", wrap("categories", page(toList(cats), num(p, "page", 1))));
            }
            case "plugin.aggregation-cps.api.commerce-academy.get-content": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject e : list(catalog, "academy_content")) if (e.get("academy_id").getAsInt() == num(p, "id", -1)) l.add(e);
                return ok("", wrap("data", page(l, num(p, "page", 1))));
            }
            case "plugin.aggregation-cps.api.equity":
                return ok("", catalog.get("equity"));
            case "plugin.aggregation-cps.api.link-category.getBrand": {
                JsonObject b = byId(list(catalog, "brands"), num(p, "id", -1));
                return b == null ? fail(0, "品牌不存在") : ok("", b);
            }
            case "plugin.aggregation-cps.api.link-category.getBrandGoods": {
                JsonObject g = byId(list(catalog, "brand_goods"), num(p, "id", -1));
                return g == null ? fail(0, "商品不存在") : ok("", g);
            }
            case "plugin.aggregation-cps.api.place-order": {
                JsonObject g = byId(list(catalog, "brand_goods"), num(p, "goods_id", -1));
                if (g == null) return fail(0, "商品不存在");
                JsonObject sku = byId(list(g, "sku"), num(p, "sku_id", -1));
                if (sku == null) return fail(0, "规格不存在");
                // Prices are compared as text, so 9.9 and 9.90 do not match and the order is
                // refused as a changed price.
                if (!sku.get("sale_price").getAsString().equals(p.get("sale_price"))) return fail(0, "价格已变动");
                JsonObject o = new JsonObject();
                o.addProperty("order_id", nextId++);
                o.addProperty("order_no", "EQ" + o.get("order_id").getAsString());
                o.addProperty("uid", uid);
                o.addProperty("goods_id", g.get("id").getAsInt());
                o.add("goods_name", g.get("name"));
                o.add("coupon_info", wrap("coupons", new JsonArray()));
                o.addProperty("count", num(p, "count", 1));
                // A placed order stays at status 0: nothing here pays or changes it, and
                // wechatCpsAppPay does not look at placedOrders.
                o.addProperty("status", 0);
                placedOrders.add(o);
                return ok("下单成功", o);
            }
            case "plugin.aggregation-cps.api.equity.order-list": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : placedOrders) if (o.get("uid").getAsInt() == uid) l.add(o);
                return ok("", wrap("data", page(l, num(p, "page", 1))));
            }
            case "plugin.aggregation-cps.api.order.index":
            case "plugin.aggregation-cps.api.order.agent-order": {
                boolean agent = route.endsWith("agent-order");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : list(catalog, "orders")) {
                    if (o.get("uid").getAsInt() != uid) continue;
                    if (agent ? o.get("level").getAsInt() == num(p, "level", -9)
                            : o.get("level").getAsInt() == 0 && (num(p, "status", 0) == 0 || o.get("status").getAsInt() == num(p, "status", 0))) {
                        l.add(o);
                    }
                }
                return ok("", wrap("data", page(l, num(p, "page", 1))));
            }
            case "order.merge-pay.wechatCpsAppPay": {
                if (num(p, "uid", -1) != uid) return fail(0, "支付单不存在");
                JsonObject c = new JsonObject();
                // The pay config is fixed and paySign is no signature, so WeChat Pay cannot accept
                // it; order_pay_id is echoed only in prepayId.
                c.addProperty("appId", "wx-stand-in");
                c.addProperty("partnerid", "1");
                c.addProperty("prepayId", "prepay-" + p.get("order_pay_id"));
                c.addProperty("nonceStr", UUID.randomUUID().toString().substring(0, 8));
                c.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                c.addProperty("paySign", "unsigned");
                return ok("", wrap("config", c));
            }
            default:
                return mediaRoute(route, p, uid, me);
        }
    }

    private static List<JsonObject> toList(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject comment(JsonObject c, int uid) {
        JsonObject o = c.deepCopy();
        JsonArray support = new JsonArray();
        if (supports.contains(uid + ":" + c.get("id").getAsInt())) support.add(uid);
        o.add("has_many_support", support);
        return o;
    }

    private JsonObject mediaRoute(String route, Map<String, String> p, int uid, JsonObject me) {
        switch (route) {
            case "plugin.video-share.api.video.list": {
                String filter = String.valueOf(p.get("filter"));
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject v : list(media, "videos")) {
                    int author = v.getAsJsonObject("member").get("uid").getAsInt();
                    boolean followed = follows.contains(uid + ":" + author);
                    if (filter.equals("is_follow") && !followed) continue;
                    if (filter.equals("is_recommend") && v.get("is_recommend").getAsInt() != 1) continue;
                    JsonObject o = v.deepCopy();
                    o.addProperty("member_like", likes.contains(uid + ":" + v.get("id").getAsInt()) ? 1 : 0);
                    o.addProperty("is_follow", followed ? 1 : 0);
                    l.add(o);
                }
                return ok("", wrap("list", wrap("data", page(l, num(p, "page", 1)))));
            }
            case "plugin.video-share.api.video.like": {
                if (byId(list(media, "videos"), num(p, "id", -1)) == null) return fail(0, "视频不存在");
                String key = uid + ":" + p.get("id");
                // Liking twice takes the like back: a key that was present is removed, otherwise
                // it is added.
                if (!likes.remove(key)) likes.add(key);
                return ok(likes.contains(key) ? "点赞成功" : "已取消", new JsonArray());
            }
            case "plugin.video-share.api.member.follow":
            case "plugin.room.api.member.follow": {
                if (findBy("id", p.get("uid")) == null) return fail(0, "会员不存在");
                if (num(p, "uid", -1) == uid) return fail(0, "不能关注自己");
                String key = uid + ":" + p.get("uid");
                // Any type other than "1", or none, unfollows.
                if ("1".equals(p.get("type"))) follows.add(key); else follows.remove(key);
                return ok("1".equals(p.get("type")) ? "关注成功" : "已取消关注", new JsonArray());
            }
            case "plugin.video-share.api.comment.list":
            case "plugin.video-share.api.comment.reply-list": {
                boolean replies = route.endsWith("reply-list");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : comments) {
                    if (replies ? c.get("parent_id").getAsInt() == num(p, "comment_id", -1)
                            : c.get("parent_id").getAsInt() == 0 && c.get("video_id").getAsInt() == num(p, "video_id", -1)) {
                        l.add(comment(c, uid));
                    }
                }
                JsonObject pageObj = wrap("data", page(l, num(p, "page", 1)));
                return ok("", replies ? pageObj : wrap("list", pageObj));
            }
            case "plugin.video-share.api.comment.send":
            case "plugin.video-share.api.comment.reply": {
                String content = String.valueOf(p.get("content")).trim();
                if (content.isEmpty() || content.equals("null")) return fail(0, "请输入内容");
                JsonObject parent = route.endsWith("reply") ? byId(comments, num(p, "comment_id", -1)) : null;
                int videoId = parent != null ? parent.get("video_id").getAsInt() : num(p, "video_id", -1);
                if (byId(list(media, "videos"), videoId) == null) return fail(0, "视频不存在");
                JsonObject c = new JsonObject();
                c.addProperty("id", nextId++);
                c.addProperty("video_id", videoId);
                c.addProperty("parent_id", parent == null ? 0 : parent.get("id").getAsInt());
                c.addProperty("uid", uid);
                c.addProperty("nick_name", me.get("name").getAsString());
                c.addProperty("content", content);
                comments.add(c);
                return ok("评论成功", comment(c, uid));
            }
            case "plugin.video-share.api.comment.support": {
                if (byId(comments, num(p, "comment_id", -1)) == null) return fail(0, "评论不存在");
                String key = uid + ":" + p.get("comment_id");
                if (!supports.remove(key)) supports.add(key);
                return ok("", new JsonArray());
            }
            case "plugin.room.api.room.info":
            case "plugin.room.api.room.trailer":
            case "plugin.room.api.room.goods":
            case "plugin.room.api.red-packet.receive": {
                JsonObject room = byId(list(media, "rooms"), num(p, "room_id", -1));
                if (room == null) return fail(0, "直播间不存在");
                if (route.endsWith("room.info")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("roomId", room.get("id").getAsInt());
                    o.add("title", room.get("title"));
                    o.add("liveStatus", room.get("live_status"));
                    String pwd = room.get("password").getAsString();
                    boolean open = pwd.isEmpty() || pwd.equals(p.get("password"));
                    // A wrong non-empty password fails; no password, or an empty one, gives
                    // accessStatus 3 instead of an error.
                    if (!open && p.containsKey("password") && !p.get("password").isEmpty()) return fail(0, "密码错误");
                    o.addProperty("accessStatus", open ? 1 : 3);
                    // the streamer is a member; a packet and an award show until this member takes them
                    JsonObject streamer = findBy("id", room.get("member_id").getAsString());
                    o.add("memberId", room.get("member_id"));
                    o.add("nickname", streamer.get("name"));
                    o.add("avatarUrl", streamer.get("avatar"));
                    o.add("coverUrl", room.get("cover"));
                    for (JsonObject packet : list(room, "red_packets")) {
                        // Each packet the member has not taken replaces the one before, so only
                        // the last such packet is shown; the awards below work the same way.
                        if (!received.contains("packet:" + uid + ":" + packet.get("id").getAsInt())) o.add("redPacket", packet);
                    }
                    for (JsonObject a : list(media, "awards")) {
                        if (a.get("room_id").equals(room.get("id")) && !received.contains("award:" + uid + ":" + a.get("id").getAsInt())) {
                            o.add("award", a.deepCopy());
                            o.getAsJsonObject("award").add("awardId", a.get("id"));
                        }
                    }
                    return ok("", o);
                }
                if (route.endsWith("trailer")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("roomId", room.get("id").getAsInt());
                    o.add("title", room.get("title"));
                    o.add("trailer", room.get("trailer"));
                    // the start is fixed, seconds from the first ask, until the seed is reloaded
                    if (!room.has("start_time")) room.addProperty("start_time", System.currentTimeMillis() / 1000 + room.get("starts_in").getAsLong());
                    o.add("startTime", room.get("start_time"));
                    return ok("", o);
                }
                if (route.endsWith("goods")) return ok("", room.get("goods"));
                JsonObject packet = byId(list(room, "red_packets"), num(p, "id", -1));
                if (packet == null) return fail(0, "红包不存在");
                if (!received.add("packet:" + uid + ":" + packet.get("id").getAsInt())) return fail(0, "已领取过");
                return ok("领取成功", packet);
            }
            case "plugin.room.api.reward.list": {
                JsonObject d = wrap("list", media.get("rewards"));
                d.add("pay_config", media.get("pay_config"));
                JsonObject account = new JsonObject();
                account.add("balance", me.get("balance_amount"));
                account.addProperty("balance_name", "余额");
                d.add("account", account);
                return ok("", d);
            }
            case "plugin.room.api.reward.send": {
                JsonObject r = byId(list(media, "rewards"), num(p, "reward_id", -1));
                if (r == null) return fail(0, "礼物不存在");
                if (byId(list(media, "rooms"), num(p, "room_id", -1)) == null) return fail(0, "直播间不存在");
                // The gift is paid from the member's balance alone, and pay_config is not used.
                // For example, price 1.5 times num 3 costs 4.5, taking "10.00" to "5.50". The
                // change lasts until reset() reloads the seed.
                double cost = r.get("price").getAsDouble() * num(p, "num", 1);
                double balance = Double.parseDouble(me.get("balance_amount").getAsString());
                if (cost > balance) return fail(0, "余额不足");
                me.addProperty("balance_amount", String.format(java.util.Locale.ROOT, "%.2f", balance - cost));
                return ok("打赏成功", new JsonArray());
            }
            case "plugin.room.api.award.receive": {
                JsonObject a = byId(list(media, "awards"), num(p, "id", -1));
                // The type sent must match the award's own type, or the award counts as missing.
                if (a == null || a.get("type").getAsInt() != num(p, "type", -1)) return fail(0, "奖励不存在");
                if (!received.add("award:" + uid + ":" + a.get("id").getAsInt())) return fail(0, "已领取过");
                return ok("领取成功", a);
            }
            default:
                // An unknown route is refused with status 0, not with an HTTP error.
                return fail(0, "unknown route " + route);
        }
    }
}
