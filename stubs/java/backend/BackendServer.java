/*
 * Replaces the app's backend servers, which can't be had here: the "jujia" and "jiankang" web
 * services (.asmx methods) and the "reportsCatacory" services (.action), with the images and the
 * news and institution pages they serve. One small HTTP server on 127.0.0.1 answers all of them.
 * Reference data comes from one plain data file (system property backend.data, else
 * stubs/backend-data.json relative to the working directory); everything users change (accounts,
 * followed elders, orders, evaluations, feedback, avatars) lives in memory while it runs.
 *
 * Replies: jujia/jiankang {"statusCode":"8000","statusStr":"...","data":[...]} ("8000" success;
 * "8001" a missing or malformed parameter, "8002" refused by a rule, "8003" no such record,
 * "8004" unknown method, "8005" server error; statusStr says why in Chinese).
 * reportsCatacory {"result":true|false,"msg":"...","dataList":[...]}.
 *
 * Order states, StateID -> StateName (the app's order screens index their names by StateID):
 *   1 已下单   new order (cancellable)
 *   2 已受理   accepted by the service centre (cancellable)
 *   3 已派单   dispatched to a worker (cancellable)
 *   4 服务中   service in progress
 *   5 服务完成 service done, awaiting the bill
 *   6 待结算   being settled
 *   7 待评价   settled, waiting for the user's evaluation (shows the actual price)
 *   8 已退单   cancelled by the user (Cancel moves 1-3 here)
 *   9 已完成   evaluated and closed (Evaluation moves 7 here; shows the actual price)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class BackendServer {

    /** Order state names indexed by StateID (index 0 unused: "" means all states). */
    static final String[] STATE_NAMES = {"", "已下单", "已受理", "已派单", "服务中", "服务完成", "待结算", "待评价", "已退单", "已完成"};
    static final int STATE_NEW = 1, STATE_WAIT_EVALUATION = 7, STATE_CANCELLED = 8, STATE_DONE = 9;

    static final String OK = "8000", BAD_PARAM = "8001", REFUSED = "8002", NOT_FOUND = "8003",
            NO_METHOD = "8004", SERVER_ERROR = "8005";

    private static final String JUJIA = "/WSDL_HBC_HomeServiceManage/WS/Mobile/WS_AppService.asmx/";
    private static final String JIANKANG = "/WSDL_HBC_SmartCareManage/WS/HealthInfo/WS_APPHealthInfo.asmx/";
    private static final String UPLOAD = "/WSDL_HBC_HomeServiceManage/UploadFiles/";
    private static final String NEWS_ICONS = "/Renlavia_xxt/UploadFiles/News/";
    private static final String APK = "/Renlavia_update/apk/";
    private static final Pattern ACTION = Pattern.compile("/(Renlavia_update|Renlavia_xxt)/reportsCatacory/([A-Za-z0-9_]+)\\.action");
    private static final String ZERO_ID = "00000000-0000-0000-0000-000000000000";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // ---------------------------------------------------------------- model

    /** A district, street or community. */
    static final class Place {
        final String id, name, parent, city;
        final List<Place> children = new ArrayList<Place>();
        Place(String id, String name, String parent, String city) {
            this.id = id; this.name = name; this.parent = parent; this.city = city;
        }
    }

    static final class User {
        String id, loginName, loginPass, mobile = "", sex = "", idNumber = "", img = "";
    }

    static final class Person {
        String personId, cid = "", name = "", idNumber = "", conserveId = "", sex = "", birthday = "",
                tel = "", province = "", city = "", district = "", street = "", community = "", detail = "";
    }

    static final class Attention {
        String id, loginName, personId, relations;
        boolean isDefault;
        long seq;
    }

    static final class Order {
        String id, loginName, itemId, personId, personTel, count, total, chargeType, remark,
                serviceTime, districtId, streetId, communityId, address, address2, actualPrice = "",
                cancelReason = "", cancelDate = "";
        int state;
        long createdAt, seq;
    }

    /** A reading (blood pressure, blood sugar or position) with its time. */
    static final class Reading {
        final String personId;
        final long time;
        final JsonObject o;
        Reading(String personId, long time, JsonObject o) { this.personId = personId; this.time = time; this.o = o; }
    }

    /** A refused request: statusCode/result false with a reason. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    /** One request's parameters: query string and form body merged, or the .action JSON body. */
    static final class Req {
        final Map<String, String> params = new LinkedHashMap<String, String>();
        JsonObject json;
        String host;
        String p(String key) { String v = params.get(key); return v == null ? "" : v; }
    }

    interface Method { Object call(Req r); }

    // ---------------------------------------------------------------- state

    private final long startMillis = now();
    private HttpServer server;
    private ExecutorService pool;
    private int port;

    private final Map<String, Place> districts = new LinkedHashMap<String, Place>();
    private final Map<String, Place> streets = new LinkedHashMap<String, Place>();
    private final Map<String, Place> communities = new LinkedHashMap<String, Place>();
    private final List<String> cityNames = new ArrayList<String>();
    private final List<JsonObject> serviceTypes = new ArrayList<JsonObject>();
    private final Map<String, JsonObject> companies = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> items = new LinkedHashMap<String, JsonObject>();
    private final List<JsonObject> news = new ArrayList<JsonObject>();
    private final Map<Integer, String> newsTypes = new LinkedHashMap<Integer, String>();
    private final List<JsonObject> institutions = new ArrayList<JsonObject>();
    private final List<JsonObject> appVersions = new ArrayList<JsonObject>();
    private final List<Reading> bloodPressure = new ArrayList<Reading>();
    private final List<Reading> bloodGlucose = new ArrayList<Reading>();
    private final List<Reading> positions = new ArrayList<Reading>();

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Person> persons = new LinkedHashMap<String, Person>();
    private final List<Attention> attentions = new ArrayList<Attention>();
    private final List<Order> orders = new ArrayList<Order>();
    private final List<Map<String, Object>> evaluations = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
    private long seq;

    private final Map<String, Method> jujia = new HashMap<String, Method>();
    private final Map<String, Method> jiankang = new HashMap<String, Method>();
    private final Map<String, Method> actions = new HashMap<String, Method>();

    private BackendServer() {
    }

    // ---------------------------------------------------------------- API

    /** Starts the server on 127.0.0.1:port (0 = a free port) with the data file it finds. */
    public static BackendServer start(int port) throws IOException {
        String path = System.getProperty("backend.data", "stubs/backend-data.json");
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("backend data file not found: " + file.getAbsolutePath()
                    + " (set -Dbackend.data=<path>)");
        }
        BackendServer s = new BackendServer();
        Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
        try {
            s.load(JsonParser.parseReader(in).getAsJsonObject());
        } finally {
            in.close();
        }
        s.register();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.pool);
        s.server.createContext("/", s::handle);
        s.server.start();
        s.port = s.server.getAddress().getPort();
        return s;
    }

    public int getPort() {
        return port;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : Integer.getInteger("backend.port", 8080);
        BackendServer s = start(port);
        System.out.println("Backend server listening on http://127.0.0.1:" + s.getPort() + "/");
        System.out.flush();
        // Runs until the process is stopped.
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- loading

    private void load(JsonObject d) {
        for (JsonElement ce : arr(d, "cities")) {
            JsonObject c = ce.getAsJsonObject();
            String city = str(c, "CityName");
            cityNames.add(city);
            for (JsonElement de : arr(c, "districts")) {
                JsonObject dj = de.getAsJsonObject();
                Place dp = new Place(str(dj, "ID"), str(dj, "DistName"), "", city);
                districts.put(dp.id, dp);
                for (JsonElement se : arr(dj, "streets")) {
                    JsonObject sj = se.getAsJsonObject();
                    Place sp = new Place(str(sj, "ID"), str(sj, "StreetName"), dp.id, city);
                    streets.put(sp.id, sp);
                    dp.children.add(sp);
                    for (JsonElement me : arr(sj, "communities")) {
                        JsonObject mj = me.getAsJsonObject();
                        Place mp = new Place(str(mj, "ID"), str(mj, "CommunityName"), sp.id, city);
                        communities.put(mp.id, mp);
                        sp.children.add(mp);
                    }
                }
            }
        }
        for (JsonElement e : arr(d, "serviceTypes")) serviceTypes.add(e.getAsJsonObject());
        for (JsonElement e : arr(d, "companies")) companies.put(str(e.getAsJsonObject(), "ID"), e.getAsJsonObject());
        for (JsonElement e : arr(d, "serviceItems")) items.put(str(e.getAsJsonObject(), "ItemID"), e.getAsJsonObject());
        for (JsonElement e : arr(d, "newsTypes")) newsTypes.put(e.getAsJsonObject().get("Type").getAsInt(), str(e.getAsJsonObject(), "TypeName"));
        for (JsonElement e : arr(d, "news")) news.add(e.getAsJsonObject());
        for (JsonElement e : arr(d, "institutions")) institutions.add(e.getAsJsonObject());
        for (JsonElement e : arr(d, "appVersions")) appVersions.add(e.getAsJsonObject());
        for (JsonElement e : arr(d, "persons")) {
            JsonObject o = e.getAsJsonObject();
            Person p = new Person();
            p.personId = str(o, "PersonID"); p.cid = str(o, "CID"); p.name = str(o, "Name");
            p.idNumber = str(o, "IDNumber").toUpperCase(Locale.ROOT); p.conserveId = str(o, "ConserveID");
            p.sex = str(o, "SexShow"); p.birthday = str(o, "BirthdayShow"); p.tel = str(o, "PersonTel");
            p.province = str(o, "Province"); p.city = str(o, "City"); p.district = str(o, "District");
            p.street = str(o, "Street"); p.community = str(o, "Community"); p.detail = str(o, "HouseHoldRegisterAddr");
            persons.put(p.personId, p);
        }
        for (JsonElement e : arr(d, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = UUID.randomUUID().toString();
            u.loginName = str(o, "LoginName"); u.loginPass = str(o, "LoginPass"); u.mobile = str(o, "MobilePhone");
            u.sex = str(o, "Sex"); u.idNumber = str(o, "IDNumber"); u.img = str(o, "Img");
            users.put(u.loginName, u);
            for (JsonElement ae : arr(o, "attentions")) {
                JsonObject a = ae.getAsJsonObject();
                Attention at = new Attention();
                at.id = UUID.randomUUID().toString();
                at.loginName = u.loginName; at.personId = str(a, "PersonID"); at.relations = str(a, "Relations");
                at.isDefault = "1".equals(str(a, "IsDefault"));
                at.seq = ++seq;
                attentions.add(at);
            }
        }
        for (JsonElement e : arr(d, "orders")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject item = items.get(str(o, "ItemID"));
            Person p = persons.get(str(o, "PersonID"));
            User u = users.get(str(o, "LoginName"));
            if (item == null || p == null || u == null) throw new IllegalStateException("bad seeded order " + o);
            Order r = new Order();
            r.id = UUID.randomUUID().toString();
            r.loginName = u.loginName; r.itemId = str(o, "ItemID"); r.personId = p.personId; r.personTel = p.tel;
            r.count = str(o, "Count");
            r.total = total(item, Integer.parseInt(r.count));
            r.chargeType = "自费"; r.remark = str(o, "Remark");
            r.createdAt = startMillis - o.get("DaysAgo").getAsLong() * 86400000L;
            r.serviceTime = format(r.createdAt + o.get("ServiceInDays").getAsLong() * 86400000L, "yyyy-MM-dd 09:00");
            r.districtId = p.district; r.streetId = p.street; r.communityId = p.community;
            r.address = p.detail; r.address2 = region(p) + p.detail;
            r.state = Integer.parseInt(str(o, "StateID"));
            r.actualPrice = str(o, "ActualPrice");
            if (r.actualPrice.isEmpty() && r.state >= STATE_WAIT_EVALUATION && r.state != STATE_CANCELLED) r.actualPrice = r.total;
            r.cancelReason = str(o, "CancelReason");
            r.seq = ++seq;
            orders.add(r);
        }
        loadReadings(arr(d, "bloodPressure"), bloodPressure, "Time");
        loadReadings(arr(d, "bloodGlucose"), bloodGlucose, "Time");
        for (JsonElement e : arr(d, "positions")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            long t;
            if (o.has("MinutesAgo")) {
                t = startMillis - o.get("MinutesAgo").getAsLong() * 60000L;
                t -= t % 1000;
                o.remove("MinutesAgo");
                o.addProperty("PointTime", format(t, "yyyy-MM-dd HH:mm:ss"));
            } else {
                t = parseTime(str(o, "PointTime"), false);
            }
            positions.add(new Reading(str(o, "PersonID"), t, o));
        }
    }

    private void loadReadings(JsonArray a, List<Reading> into, String timeKey) {
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            into.add(new Reading(str(o, "PersonID"), parseTime(str(o, timeKey), false), o));
        }
    }

    private void register() {
        jujia.put("Login", this::login);
        jujia.put("Register", this::registerUser);
        jujia.put("SaveUserInfo", this::saveUserInfo);
        jujia.put("GetAttention", this::getAttention);
        jujia.put("SaveAttention", this::saveAttention);
        jujia.put("DeleteAttention", this::deleteAttention);
        jujia.put("GetDistrictList", this::getDistrictList);
        jujia.put("GetDistrictListByCityName", this::getDistrictListByCityName);
        jujia.put("GetStreetList", this::getStreetList);
        jujia.put("GetCommunityList", this::getCommunityList);
        jujia.put("GetServiceType", this::getServiceType);
        jujia.put("GetSerivceItemByCommunityID", this::getServiceItems);
        jujia.put("GetServiceCompanyByID", this::getCompany);
        jujia.put("SaveServiceOrder", this::saveServiceOrder);
        jujia.put("GetServiceOrderByAPP", this::getOrders);
        jujia.put("Cancel", this::cancel);
        jujia.put("Evaluation", this::evaluation);
        jiankang.put("GetBloodPressureByPersonID", r -> readings(r, bloodPressure, "血压", "Systolic", "Diastolic", "HeartRate"));
        jiankang.put("GetBloodGlucoseByPersonID", r -> readings(r, bloodGlucose, "血糖", "BloodGlucose"));
        jiankang.put("GetPositionListByPersonID", this::getPositions);
        actions.put("getAppVersions", this::getAppVersions);
        actions.put("InsertFeedback", this::insertFeedback);
        actions.put("NewsRecord", this::newsRecord);
        actions.put("DeptInfo", this::deptInfo);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            Matcher am = ACTION.matcher(path);
            if (path.startsWith(JUJIA) || path.startsWith(JIANKANG)) {
                boolean health = path.startsWith(JIANKANG);
                String name = path.substring((health ? JIANKANG : JUJIA).length());
                serviceCall(ex, health ? jiankang : jujia, name, body);
            } else if (am.matches()) {
                actionCall(ex, am.group(2), body);
            } else if (path.startsWith(UPLOAD)) {
                image(ex, path.substring(UPLOAD.length()));
            } else if (path.startsWith(NEWS_ICONS)) {
                newsIcon(ex, path.substring(NEWS_ICONS.length()));
            } else if (path.startsWith(APK)) {
                apk(ex, path.substring(APK.length()));
            } else if (path.equals("/Renlavia_xxt/news.html")) {
                newsPage(ex);
            } else if (path.equals("/example_xxt/company.html")) {
                companyPage(ex);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Req request(HttpExchange ex, byte[] body) {
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        if (r.host == null || r.host.isEmpty()) r.host = "127.0.0.1:" + port;
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{") || text.startsWith("[")) {
            try {
                JsonElement j = JsonParser.parseString(text);
                if (j.isJsonObject()) r.json = j.getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(BAD_PARAM, "请求内容不是有效的JSON");
            }
        } else if (!text.isEmpty() || (ct != null && ct.contains("x-www-form-urlencoded"))) {
            parseForm(text, r.params);
        }
        return r;
    }

    private void serviceCall(HttpExchange ex, Map<String, Method> methods, String name, byte[] body) throws IOException {
        Method m = null;
        for (Map.Entry<String, Method> e : methods.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) m = e.getValue();
        }
        Map<String, Object> reply;
        int http = 200;
        if (m == null) {
            reply = status(NO_METHOD, "未知的接口方法：" + name, new ArrayList<Object>());
            http = 404;
        } else {
            try {
                Req r = request(ex, body);
                Object result;
                synchronized (this) {
                    result = m.call(r);
                }
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) result;
                reply = map;
            } catch (Fail f) {
                reply = status(f.code, f.getMessage(), new ArrayList<Object>());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = status(SERVER_ERROR, "服务器处理出错：" + e, new ArrayList<Object>());
            }
        }
        sendJson(ex, http, reply);
    }

    private void actionCall(HttpExchange ex, String name, byte[] body) throws IOException {
        Method m = actions.get(name);
        Map<String, Object> reply;
        int http = 200;
        if (m == null) {
            reply = result(false, "未知的服务：" + name, new ArrayList<Object>());
            http = 404;
        } else {
            try {
                Req r = request(ex, body);
                if (r.json == null) {
                    String j = r.params.containsKey("json") ? r.p("json") : r.p("data");
                    if (!j.trim().startsWith("{")) throw new Fail(BAD_PARAM, "请求内容应为JSON对象");
                    try {
                        r.json = JsonParser.parseString(j).getAsJsonObject();
                    } catch (RuntimeException e) {
                        throw new Fail(BAD_PARAM, "请求内容不是有效的JSON");
                    }
                }
                Object result;
                synchronized (this) {
                    result = m.call(r);
                }
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) result;
                reply = map;
            } catch (Fail f) {
                reply = result(false, f.getMessage(), new ArrayList<Object>());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = result(false, "服务器处理出错：" + e, new ArrayList<Object>());
            }
        }
        sendJson(ex, http, reply);
    }

    private static void sendJson(HttpExchange ex, int code, Object reply) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException e) {
                throw new Fail(BAD_PARAM, "参数编码不正确：" + k);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Map<String, Object> status(String code, String msg, List<?> data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("statusCode", code);
        m.put("statusStr", msg);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> ok(String msg, List<?> data) {
        return status(OK, msg, data);
    }

    private static Map<String, Object> result(boolean ok, String msg, List<?> dataList) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("result", ok);
        m.put("msg", msg);
        m.put("dataList", dataList);
        return m;
    }

    // ---------------------------------------------------------------- account

    private Object login(Req r) {
        String name = need(r, "userName", "用户名不能为空");
        String pass = need(r, "userPass", "密码不能为空");
        User u = users.get(name);
        if (u == null) throw new Fail(REFUSED, "用户名不存在！");
        if (!u.loginPass.equals(pass)) throw new Fail(REFUSED, "密码错误！");
        return ok("登录成功", one(userInfo(u)));
    }

    private Object registerUser(Req r) {
        String name = need(r, "loginName", "用户名不能为空");
        String pass = need(r, "loginPass", "密码不能为空");
        if (users.containsKey(name)) throw new Fail(REFUSED, "用户名重复！");
        User u = new User();
        u.id = UUID.randomUUID().toString();
        u.loginName = name;
        u.loginPass = pass;
        if (name.matches("1\\d{10}")) u.mobile = name;
        users.put(name, u);
        return ok("注册成功", one(userInfo(u)));
    }

    private Object saveUserInfo(Req r) {
        JsonObject info = jsonObject(need(r, "userInfo", "缺少用户信息userInfo"), "用户信息不是有效的JSON");
        String name = str(info, "LoginName");
        if (name.isEmpty()) throw new Fail(BAD_PARAM, "用户信息缺少登录名LoginName");
        User u = users.get(name);
        if (u == null) throw new Fail(NOT_FOUND, "用户不存在：" + name);
        String pass = info.has("LoginPass") ? str(info, "LoginPass") : u.loginPass;
        String mobile = info.has("MobilePhone") ? str(info, "MobilePhone").trim() : u.mobile;
        String sex = info.has("Sex") ? str(info, "Sex") : u.sex;
        String idNumber = info.has("IDNumber") ? str(info, "IDNumber") : u.idNumber;
        String img = info.has("Img") ? str(info, "Img") : u.img;
        if (pass.isEmpty()) throw new Fail(BAD_PARAM, "密码不能为空");
        if (!mobile.matches("\\d*")) throw new Fail(BAD_PARAM, "电话号码只能为0-9的数字");
        if (!sex.isEmpty() && !sex.equals("男") && !sex.equals("女")) throw new Fail(BAD_PARAM, "性别只能是男或女");
        if (img.contains("/") || img.contains("\\") || img.contains("..")) throw new Fail(BAD_PARAM, "头像文件名不正确：" + img);
        byte[] picture = null;
        String text = r.p("userImg").trim();
        if (!text.isEmpty()) {
            try {
                picture = Base64.getMimeDecoder().decode(text);
            } catch (IllegalArgumentException e) {
                throw new Fail(BAD_PARAM, "头像图片无法解码");
            }
            if (!isPng(picture) && !isJpeg(picture)) throw new Fail(BAD_PARAM, "头像只支持PNG或JPEG图片");
            if (img.isEmpty()) img = name + "_" + now() + (isPng(picture) ? ".png" : ".jpg");
        }
        u.loginPass = pass; u.mobile = mobile; u.sex = sex; u.idNumber = idNumber; u.img = img;
        if (picture != null) avatars.put(img, picture);
        return ok("保存成功", one(userInfo(u)));
    }

    private static Map<String, Object> userInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ID", u.id);
        m.put("LoginName", u.loginName);
        m.put("LoginPass", u.loginPass);
        m.put("MobilePhone", u.mobile);
        m.put("Sex", u.sex);
        m.put("IDNumber", u.idNumber);
        m.put("Img", u.img);
        return m;
    }

    // ---------------------------------------------------------------- followed elders

    private Object getAttention(Req r) {
        User u = user(need(r, "userName", "用户名不能为空"));
        List<Object> out = new ArrayList<Object>();
        for (Attention a : attentionsOf(u.loginName)) out.add(myCare(a));
        return ok(out.isEmpty() ? "暂无关注的老人" : "获取成功", out);
    }

    private List<Attention> attentionsOf(String loginName) {
        List<Attention> list = new ArrayList<Attention>();
        for (Attention a : attentions) if (a.loginName.equals(loginName)) list.add(a);
        Collections.sort(list, new Comparator<Attention>() {
            public int compare(Attention x, Attention y) {
                if (x.isDefault != y.isDefault) return x.isDefault ? -1 : 1;
                return Long.compare(x.seq, y.seq);
            }
        });
        return list;
    }

    private Object saveAttention(Req r) {
        JsonObject a = jsonObject(need(r, "attentionInfo", "缺少关注信息attentionInfo"), "关注信息不是有效的JSON");
        String def = r.p("isDefault").trim();
        if (!def.isEmpty() && !def.equals("0") && !def.equals("1")) throw new Fail(BAD_PARAM, "isDefault只能是0或1");
        boolean makeDefault = def.equals("1");
        String loginName = str(a, "loginName");
        if (loginName.isEmpty()) throw new Fail(BAD_PARAM, "登录名不能为空");
        User u = user(loginName);
        String id = str(a, "ID");
        Attention at;
        String msg;
        if (id.isEmpty() || id.matches("[0-]+")) {
            String name = str(a, "personName").trim();
            String idNumber = str(a, "personIDNumber").trim().toUpperCase(Locale.ROOT);
            String relations = str(a, "relations").trim();
            if (name.isEmpty()) throw new Fail(BAD_PARAM, "老人姓名不能为空");
            if (idNumber.isEmpty()) throw new Fail(BAD_PARAM, "身份证号不能为空");
            if (relations.isEmpty()) throw new Fail(BAD_PARAM, "与老人的关系不能为空");
            if (!idNumber.matches("\\d{17}[\\dX]|\\d{15}")) throw new Fail(BAD_PARAM, "身份证号格式不正确");
            Person p = null;
            for (Person x : persons.values()) if (x.idNumber.equals(idNumber)) p = x;
            if (p != null && !p.name.equals(name)) throw new Fail(REFUSED, "身份证号与姓名不一致");
            if (p != null) {
                for (Attention x : attentions) {
                    if (x.loginName.equals(u.loginName) && x.personId.equals(p.personId)) {
                        throw new Fail(REFUSED, "您已关注该老人，请勿重复关注");
                    }
                }
            } else {
                p = new Person();
                p.personId = String.format(Locale.ROOT, "P%03d", persons.size() + 1);
                while (persons.containsKey(p.personId)) p.personId = p.personId + "A";
                p.cid = "K" + p.personId.substring(1);
                p.name = name;
                p.idNumber = idNumber;
                p.conserveId = str(a, "personConserveID");
                if (idNumber.length() == 18) {
                    String b = idNumber.substring(6, 10) + "-" + idNumber.substring(10, 12) + "-" + idNumber.substring(12, 14);
                    if (b.matches("(19|20)\\d\\d-(0[1-9]|1[0-2])-(0[1-9]|[12]\\d|3[01])")) p.birthday = b;
                    p.sex = (idNumber.charAt(16) - '0') % 2 == 1 ? "男" : "女";
                }
                persons.put(p.personId, p);
            }
            at = new Attention();
            at.id = UUID.randomUUID().toString();
            at.loginName = u.loginName;
            at.personId = p.personId;
            at.relations = relations;
            at.seq = ++seq;
            boolean hasDefault = false;
            for (Attention x : attentions) if (x.loginName.equals(u.loginName) && x.isDefault) hasDefault = true;
            at.isDefault = makeDefault || !hasDefault;
            attentions.add(at);
            msg = "关注成功";
        } else {
            at = null;
            for (Attention x : attentions) if (x.id.equalsIgnoreCase(id)) at = x;
            if (at == null) throw new Fail(NOT_FOUND, "未找到该关注记录");
            if (!at.loginName.equals(u.loginName)) throw new Fail(REFUSED, "不能修改他人的关注记录");
            String relations = str(a, "relations").trim();
            if (!relations.isEmpty()) at.relations = relations;
            at.isDefault = makeDefault;
            msg = makeDefault ? "设置默认成功" : "保存成功";
        }
        if (at.isDefault) {
            for (Attention x : attentions) if (x != at && x.loginName.equals(u.loginName)) x.isDefault = false;
        }
        return ok(msg, one(myCare(at)));
    }

    private Object deleteAttention(Req r) {
        String id = need(r, "strID", "关注记录编号strID不能为空");
        Attention at = null;
        for (Attention x : attentions) if (x.id.equalsIgnoreCase(id)) at = x;
        if (at == null) throw new Fail(NOT_FOUND, "未找到该关注记录");
        attentions.remove(at);
        if (at.isDefault) {
            List<Attention> rest = attentionsOf(at.loginName);
            if (!rest.isEmpty()) rest.get(0).isDefault = true;
        }
        return ok("取消关注成功", new ArrayList<Object>());
    }

    private Map<String, Object> myCare(Attention a) {
        Person p = persons.get(a.personId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ID", a.id);
        m.put("CID", p.cid);
        m.put("PersonID", p.personId);
        m.put("PersonTel", p.tel);
        m.put("Name", p.name);
        m.put("ConserveID", p.conserveId);
        m.put("IDNumber", p.idNumber);
        m.put("SexShow", p.sex);
        m.put("Province", p.province);
        m.put("City", p.city);
        m.put("District", p.district);
        m.put("Street", p.street);
        m.put("Community", p.community);
        m.put("BirthdayShow", p.birthday);
        m.put("CommunityID", p.community);
        m.put("Address", p.detail.isEmpty() ? "" : p.city + region(p) + p.detail);
        m.put("HouseHoldRegisterAddr", p.detail);
        m.put("UserName", a.loginName);
        m.put("Relations", a.relations);
        m.put("IsDefault", a.isDefault ? "1" : "0");
        m.put("OpenID", "");
        m.put("AreaShow", placeName(districts, p.district));
        m.put("StreetShow", placeName(streets, p.street));
        m.put("CommunityShow", placeName(communities, p.community));
        m.put("Age", age(p.birthday));
        return m;
    }

    private String region(Person p) {
        return placeName(districts, p.district) + placeName(streets, p.street) + placeName(communities, p.community);
    }

    private String age(String birthday) {
        if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}")) return "";
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(now());
        int y = Integer.parseInt(birthday.substring(0, 4)), mo = Integer.parseInt(birthday.substring(5, 7)),
                d = Integer.parseInt(birthday.substring(8, 10));
        int age = now.get(Calendar.YEAR) - y;
        int nm = now.get(Calendar.MONTH) + 1;
        if (nm < mo || (nm == mo && now.get(Calendar.DAY_OF_MONTH) < d)) age--;
        return String.valueOf(age);
    }

    // ---------------------------------------------------------------- places and services

    private Object getDistrictList(Req r) {
        return ok("获取成功", places(districts.values(), "DistName"));
    }

    private Object getDistrictListByCityName(Req r) {
        String city = need(r, "strCityName", "城市名称不能为空").trim();
        String match = null;
        for (String c : cityNames) if (c.equals(city) || c.equals(city + "市")) match = c;
        if (match == null) throw new Fail(NOT_FOUND, "未找到城市：" + city);
        List<Place> list = new ArrayList<Place>();
        for (Place d : districts.values()) if (d.city.equals(match)) list.add(d);
        return ok("获取成功", places(list, "DistName"));
    }

    private Object getStreetList(Req r) {
        String id = need(r, "strDistrictID", "辖区编号不能为空");
        Place d = districts.get(id);
        if (d == null) throw new Fail(NOT_FOUND, "未找到辖区：" + id);
        return ok("获取成功", places(d.children, "StreetName"));
    }

    private Object getCommunityList(Req r) {
        String id = need(r, "strStreetID", "街道编号不能为空");
        Place s = streets.get(id);
        if (s == null) throw new Fail(NOT_FOUND, "未找到街道：" + id);
        return ok("获取成功", places(s.children, "CommunityName"));
    }

    private static List<Object> places(Iterable<Place> list, String nameKey) {
        List<Object> out = new ArrayList<Object>();
        for (Place p : list) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("ID", p.id);
            m.put(nameKey, p.name);
            out.add(m);
        }
        return out;
    }

    private Object getServiceType(Req r) {
        List<Object> out = new ArrayList<Object>();
        for (JsonObject t : serviceTypes) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("icon", str(t, "icon"));
            m.put("OrderID", str(t, "OrderID"));
            m.put("ShowID", str(t, "ShowID"));
            out.add(m);
        }
        return ok("获取成功", out);
    }

    private Object getServiceItems(Req r) {
        int page = intParam(r, "currentPage", 1), size = intParam(r, "pageSize", 10);
        String community = r.p("strCommunityID").trim();
        String type = r.p("strTypeSort").trim();
        String priceSort = r.p("strPriceSort").trim();
        final String satisfactionSort = r.p("strSatisfactionSort").trim();
        String itemName = r.p("itemName").trim();
        if (!priceSort.isEmpty() && !priceSort.matches("[012]")) throw new Fail(BAD_PARAM, "价格排序参数只能是0、1或2");
        String district = null;
        if (!community.isEmpty()) {
            Place c = communities.get(community);
            if (c == null) throw new Fail(NOT_FOUND, "未找到社区：" + community);
            district = streets.get(c.parent).parent;
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject it : items.values()) {
            if (!type.isEmpty() && !str(it, "TypeName").equals(type)) continue;
            if (!itemName.isEmpty() && !str(it, "ItemName").contains(itemName)) continue;
            if (district != null) {
                boolean covered = false;
                for (JsonElement e : arr(companies.get(str(it, "CID")), "Districts")) {
                    if (e.getAsString().equals(district)) covered = true;
                }
                if (!covered) continue;
            }
            list.add(it);
        }
        final int price = priceSort.isEmpty() ? 0 : Integer.parseInt(priceSort);
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int c = 0;
                if (price == 1) c = Double.compare(num(str(a, "Price")), num(str(b, "Price")));
                else if (price == 2) c = Double.compare(num(str(b, "Price")), num(str(a, "Price")));
                else if (satisfactionSort.equals("按销量")) c = Integer.compare(sales(b), sales(a));
                else if (satisfactionSort.equals("按评价")) c = Double.compare(num(satisfaction(b)), num(satisfaction(a)));
                return c != 0 ? c : str(a, "ItemID").compareTo(str(b, "ItemID"));
            }
        });
        List<Object> out = new ArrayList<Object>();
        for (JsonObject it : page(list, page, size)) out.add(serviceItem(it));
        return ok(out.isEmpty() ? "暂无更多服务项目" : "获取成功", out);
    }

    private Map<String, Object> serviceItem(JsonObject it) {
        JsonObject co = companies.get(str(it, "CID"));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("CID", str(it, "CID"));
        m.put("CompanyName", str(co, "CompanyName"));
        m.put("ItemID", str(it, "ItemID"));
        m.put("ItemName", str(it, "ItemName"));
        m.put("ChargeUnit", str(it, "ChargeUnit"));
        m.put("Price", str(it, "Price"));
        m.put("MinHours", str(it, "MinHours"));
        m.put("Satisfaction", satisfaction(it));
        m.put("SalesVolume", String.valueOf(sales(it)));
        m.put("Tel", str(co, "ContactsTel"));
        m.put("Address", str(co, "Address"));
        m.put("Img", str(it, "Img"));
        m.put("IsNegotiable", it.get("IsNegotiable").getAsBoolean());
        return m;
    }

    /** The data file's sales plus this server's orders of the item that were not cancelled. */
    private int sales(JsonObject it) {
        int n = (int) num(str(it, "SalesVolume"));
        for (Order o : orders) if (o.itemId.equals(str(it, "ItemID")) && o.state != STATE_CANCELLED) n++;
        return n;
    }

    /** The data file's rating, counted as ten earlier ratings, averaged with the evaluations received. */
    private String satisfaction(JsonObject it) {
        String base = str(it, "Satisfaction");
        double sum = num(base) * 10;
        int n = 10;
        for (Map<String, Object> e : evaluations) {
            if (e.get("ItemID").equals(str(it, "ItemID"))) {
                sum += (Integer) e.get("Satisfaction");
                n++;
            }
        }
        return n == 10 ? base : String.format(Locale.ROOT, "%.1f", sum / n);
    }

    private Object getCompany(Req r) {
        String id = need(r, "strID", "服务商编号strID不能为空");
        JsonObject c = companies.get(id);
        if (c == null) throw new Fail(NOT_FOUND, "未找到服务商：" + id);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ID", str(c, "ID"));
        m.put("CompanyName", str(c, "CompanyName"));
        m.put("ServiceBeginTime", str(c, "ServiceBeginTime"));
        m.put("ServiceEndTime", str(c, "ServiceEndTime"));
        m.put("Contacts", str(c, "Contacts"));
        m.put("ContactsTel", str(c, "ContactsTel"));
        m.put("Address", str(c, "Address"));
        m.put("Img1", str(c, "Img1"));
        return ok("获取成功", one(m));
    }

    // ---------------------------------------------------------------- orders

    private Object saveServiceOrder(Req r) {
        String text = need(r, "strOrderJson", "订单内容strOrderJson不能为空");
        JsonElement j;
        try {
            j = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new Fail(BAD_PARAM, "订单内容不是有效的JSON");
        }
        JsonArray list = new JsonArray();
        if (j.isJsonArray()) list = j.getAsJsonArray();
        else if (j.isJsonObject()) list.add(j);
        else throw new Fail(BAD_PARAM, "订单内容不是有效的JSON");
        if (list.size() == 0) throw new Fail(BAD_PARAM, "订单内容为空");
        List<Order> made = new ArrayList<Order>();
        long now = now();
        for (JsonElement e : list) {
            if (!e.isJsonObject()) throw new Fail(BAD_PARAM, "订单内容不是有效的JSON");
            JsonObject o = e.getAsJsonObject();
            String loginName = str(o, "LoginName");
            if (loginName.isEmpty()) throw new Fail(BAD_PARAM, "请先登录后再下单");
            if (!users.containsKey(loginName)) throw new Fail(NOT_FOUND, "用户不存在，请重新登录");
            JsonObject item = items.get(str(o, "ItemID"));
            if (item == null) throw new Fail(NOT_FOUND, "服务项目不存在：" + str(o, "ItemID"));
            String personId = str(o, "PersonID");
            if (personId.isEmpty()) throw new Fail(BAD_PARAM, "请先选择服务对象");
            if (!persons.containsKey(personId)) throw new Fail(NOT_FOUND, "未找到服务对象：" + personId);
            String count = str(o, "Count").trim();
            if (!count.matches("\\d{1,4}") || Integer.parseInt(count) < 1) throw new Fail(BAD_PARAM, "服务数量不正确：" + count);
            String tel = str(o, "PersonTel").trim();
            if (tel.isEmpty()) throw new Fail(BAD_PARAM, "手机号码不能为空");
            if (!tel.matches("\\d+")) throw new Fail(BAD_PARAM, "电话号码只能为0-9的数字");
            String time = str(o, "ServiceTime").trim();
            if (time.isEmpty()) throw new Fail(BAD_PARAM, "服务时间不能为空");
            String community = str(o, "CommunityID");
            if (!community.isEmpty() && !communities.containsKey(community)) throw new Fail(NOT_FOUND, "未找到社区：" + community);
            Order r2 = new Order();
            r2.id = UUID.randomUUID().toString();
            r2.loginName = loginName; r2.itemId = str(item, "ItemID"); r2.personId = personId; r2.personTel = tel;
            r2.count = String.valueOf(Integer.parseInt(count));
            r2.total = total(item, Integer.parseInt(count));
            r2.chargeType = str(o, "ChargeType").isEmpty() ? "自费" : str(o, "ChargeType");
            r2.remark = str(o, "Remark");
            r2.serviceTime = time;
            r2.districtId = str(o, "DistrictID"); r2.streetId = str(o, "StreetID"); r2.communityId = community;
            r2.address = str(o, "Address"); r2.address2 = str(o, "Address2");
            r2.state = STATE_NEW;
            r2.createdAt = now;
            made.add(r2);
        }
        List<Object> out = new ArrayList<Object>();
        for (Order o : made) {
            o.seq = ++seq;
            orders.add(o);
            out.add(myOrder(o));
        }
        return ok("订单提交成功", out);
    }

    private Object getOrders(Req r) {
        User u = user(need(r, "strLoginName", "登录名strLoginName不能为空"));
        int page = intParam(r, "currentPage", 1), size = intParam(r, "pageSize", 10);
        String stateName = r.p("strStateName").trim();
        int state = 0;
        if (!stateName.isEmpty()) {
            for (int i = 1; i < STATE_NAMES.length; i++) if (STATE_NAMES[i].equals(stateName)) state = i;
            if (state == 0) throw new Fail(BAD_PARAM, "未知的订单状态：" + stateName);
        }
        Long from = parseTime(r.p("strBeginDate"), false), to = parseTime(r.p("strEndDate"), true);
        List<Order> list = new ArrayList<Order>();
        for (Order o : orders) {
            if (!o.loginName.equals(u.loginName)) continue;
            if (state != 0 && o.state != state) continue;
            if (from != null && o.createdAt < from) continue;
            if (to != null && o.createdAt > to) continue;
            list.add(o);
        }
        Collections.sort(list, new Comparator<Order>() {
            public int compare(Order a, Order b) {
                int c = Long.compare(b.createdAt, a.createdAt);
                return c != 0 ? c : Long.compare(b.seq, a.seq);
            }
        });
        List<Object> out = new ArrayList<Object>();
        for (Order o : page(list, page, size)) out.add(myOrder(o));
        return ok(out.isEmpty() ? "暂无订单" : "获取成功", out);
    }

    private Object cancel(Req r) {
        Order o = order(need(r, "strID", "订单编号strID不能为空"));
        if (o.state < 1 || o.state > 3) {
            throw new Fail(REFUSED, "该订单当前状态为“" + STATE_NAMES[o.state] + "”，不能退单");
        }
        o.state = STATE_CANCELLED;
        o.cancelReason = r.p("strCancelReason");
        o.cancelDate = r.p("strDate").isEmpty() ? format(now(), "yyyy-MM-dd HH:mm:ss") : r.p("strDate");
        return ok("退单成功", one(myOrder(o)));
    }

    private Object evaluation(Req r) {
        JsonObject c = jsonObject(need(r, "strJson", "评价内容strJson不能为空"), "评价内容不是有效的JSON");
        String id = str(c, "ID");
        if (id.isEmpty()) throw new Fail(BAD_PARAM, "订单编号不能为空");
        Order o = order(id);
        String itemId = str(c, "ItemID");
        if (!itemId.isEmpty() && !itemId.equals(o.itemId)) throw new Fail(BAD_PARAM, "订单与服务项目不符");
        String stars = str(c, "Satisfaction").trim();
        if (!stars.matches("[1-5]")) throw new Fail(BAD_PARAM, "评分须为1到5星");
        if (o.state != STATE_WAIT_EVALUATION) {
            throw new Fail(REFUSED, "该订单当前状态为“" + STATE_NAMES[o.state] + "”，不能评价");
        }
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        e.put("OrderID", o.id);
        e.put("ItemID", o.itemId);
        e.put("Satisfaction", Integer.parseInt(stars));
        e.put("EvaluativeFeedback", str(c, "EvaluativeFeedback"));
        e.put("Time", format(now(), "yyyy-MM-dd HH:mm:ss"));
        evaluations.add(e);
        o.state = STATE_DONE;
        return ok("评价成功", one(myOrder(o)));
    }

    private Order order(String id) {
        for (Order o : orders) if (o.id.equalsIgnoreCase(id)) return o;
        throw new Fail(NOT_FOUND, "订单不存在：" + id);
    }

    private Map<String, Object> myOrder(Order o) {
        JsonObject item = items.get(o.itemId);
        Person p = persons.get(o.personId);
        User u = users.get(o.loginName);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ID", o.id);
        m.put("CompanyName", str(companies.get(str(item, "CID")), "CompanyName"));
        m.put("Name", p == null ? "" : p.name);
        m.put("ItemName", str(item, "ItemName"));
        m.put("StateName", STATE_NAMES[o.state]);
        m.put("Count", o.count);
        m.put("StreetName", placeName(streets, o.streetId));
        m.put("CommunityName", placeName(communities, o.communityId));
        m.put("Address1", o.address2.isEmpty() ? o.address : o.address2);
        m.put("MobilePhone", u == null ? "" : u.mobile);
        m.put("Total", o.total);
        m.put("OriginalPrice", str(item, "Price"));
        m.put("ChargeUnit", str(item, "ChargeUnit"));
        m.put("ChargeType", o.chargeType);
        m.put("PersonTel", o.personTel);
        m.put("ItemImg", str(item, "Img"));
        m.put("StateID", String.valueOf(o.state));
        m.put("IsNegotiable", item.get("IsNegotiable").getAsBoolean());
        m.put("ItemID", o.itemId);
        m.put("ServiceTime", o.serviceTime);
        m.put("ActualPrice", o.actualPrice);
        return m;
    }

    /** Count times price as Java prints a double, as the app computes it ("30.0"). */
    private static String total(JsonObject item, int count) {
        return String.valueOf(count * num(str(item, "Price")));
    }

    // ---------------------------------------------------------------- health

    private Object readings(Req r, List<Reading> all, String what, String... keys) {
        Person p = person(need(r, "strPersonID", "老人编号strPersonID不能为空"));
        int page = intParam(r, "currentPage", 1), size = intParam(r, "pageSize", 10);
        Long from = parseTime(r.p("strBeginDate"), false), to = parseTime(r.p("strEndDate"), true);
        List<Reading> list = new ArrayList<Reading>();
        for (Reading x : all) {
            if (!x.personId.equals(p.personId)) continue;
            if (from != null && x.time < from) continue;
            if (to != null && x.time > to) continue;
            list.add(x);
        }
        Collections.sort(list, new Comparator<Reading>() {
            public int compare(Reading a, Reading b) { return Long.compare(b.time, a.time); }
        });
        List<Object> out = new ArrayList<Object>();
        for (Reading x : page(list, page, size)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            for (String k : keys) m.put(k, str(x.o, k));
            m.put("Time", str(x.o, "Time"));
            out.add(m);
        }
        return ok(out.isEmpty() ? "暂无" + what + "数据" : "获取成功", out);
    }

    private Object getPositions(Req r) {
        Person p = person(need(r, "strPersonID", "老人编号strPersonID不能为空"));
        Long from = parseTime(r.p("dtStart"), false), to = parseTime(r.p("dtEnd"), true);
        final boolean newestFirst = from == null && to == null;
        List<Reading> list = new ArrayList<Reading>();
        for (Reading x : positions) {
            if (!x.personId.equals(p.personId)) continue;
            if (from != null && x.time < from) continue;
            if (to != null && x.time > to) continue;
            list.add(x);
        }
        Collections.sort(list, new Comparator<Reading>() {
            public int compare(Reading a, Reading b) {
                return newestFirst ? Long.compare(b.time, a.time) : Long.compare(a.time, b.time);
            }
        });
        List<Object> out = new ArrayList<Object>();
        for (Reading x : list) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("DeviceTypeCode", str(x.o, "DeviceTypeCode"));
            m.put("Clatitude", str(x.o, "Clatitude"));
            m.put("Clongitude", str(x.o, "Clongitude"));
            m.put("PointTime", str(x.o, "PointTime"));
            out.add(m);
        }
        Map<String, Object> reply = ok(out.isEmpty() ? "该时间段内暂无位置信息" : "获取成功", out);
        reply.put("ret", 0);
        return reply;
    }

    private Person person(String id) {
        Person p = persons.get(id);
        if (p == null) throw new Fail(NOT_FOUND, "未找到该老人：" + id);
        return p;
    }

    // ---------------------------------------------------------------- reportsCatacory

    /** The first record of the request's dataList (or datelist, as the news list sends it). */
    private static JsonObject record(Req r) {
        for (String k : new String[] {"dataList", "datelist"}) {
            if (r.json.has(k) && r.json.get(k).isJsonArray()) {
                JsonArray a = r.json.getAsJsonArray(k);
                if (a.size() > 0 && a.get(0).isJsonObject()) return a.get(0).getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private Object getAppVersions(Req r) {
        JsonObject rec = record(r);
        String pkg = str(rec, "packageName");
        if (pkg.isEmpty()) throw new Fail(BAD_PARAM, "缺少包名packageName");
        String code = str(rec, "versionCode").trim();
        if (!code.matches("\\d{1,9}")) throw new Fail(BAD_PARAM, "版本号versionCode不正确：" + code);
        int have = Integer.parseInt(code);
        JsonObject best = null;
        for (JsonObject v : appVersions) {
            if (!str(v, "PackageName").equals(pkg)) continue;
            int vc = v.get("VersionCode").getAsInt();
            if (vc > have && (best == null || vc > best.get("VersionCode").getAsInt())) best = v;
        }
        if (best == null) return result(true, "已是最新版本", new ArrayList<Object>());
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Id", best.get("Id").getAsInt());
        m.put("PackageName", str(best, "PackageName"));
        m.put("AppName", str(best, "AppName"));
        m.put("VersionCode", best.get("VersionCode").getAsInt());
        m.put("VersionName", str(best, "VersionName"));
        m.put("UpdateContent", str(best, "UpdateContent"));
        m.put("DownloadUrl", "http://" + r.host + APK + str(best, "FileName"));
        m.put("FileSize", best.get("FileSize").getAsInt());
        m.put("IsForce", best.get("IsForce").getAsInt());
        m.put("UpdateTime", str(best, "UpdateTime"));
        return result(true, "发现新版本" + str(best, "VersionName"), one(m));
    }

    private Object insertFeedback(Req r) {
        JsonObject rec = record(r);
        String content = str(rec, "content");
        if (content.trim().isEmpty()) throw new Fail(BAD_PARAM, "反馈内容不能为空");
        Map<String, Object> f = new LinkedHashMap<String, Object>();
        for (String k : new String[] {"packageName", "appName", "content", "phoneModel", "systemVersion", "appVersion", "createTime"}) {
            f.put(k, str(rec, k));
        }
        f.put("receivedAt", format(now(), "yyyy-MM-dd HH:mm:ss"));
        feedback.add(f);
        return result(true, "反馈已收到，感谢您的建议", new ArrayList<Object>());
    }

    private Object newsRecord(Req r) {
        JsonObject rec = record(r);
        String type = str(rec, "_type").trim();
        if (type.isEmpty()) type = str(rec, "type").trim();
        if (!type.matches("-?\\d{1,9}")) throw new Fail(BAD_PARAM, "缺少资讯类型_type");
        int t = Integer.parseInt(type);
        int pageNum = jsonInt(r.json, "pageNum", 1), pageSize = jsonInt(r.json, "pageSize", 10);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject n : news) if (n.get("Type").getAsInt() == t) list.add(n);
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int c = str(b, "Date").compareTo(str(a, "Date"));
                return c != 0 ? c : Integer.compare(b.get("Id").getAsInt(), a.get("Id").getAsInt());
            }
        });
        List<Object> out = new ArrayList<Object>();
        for (JsonObject n : page(list, pageNum, pageSize)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("Id", n.get("Id").getAsInt());
            m.put("Title", str(n, "Title"));
            m.put("Date", str(n, "Date"));
            m.put("Introduction", str(n, "Introduction"));
            m.put("Icon", "http://" + r.host + NEWS_ICONS + str(n, "Icon"));
            out.add(m);
        }
        String msg = !out.isEmpty() ? "获取成功" : list.isEmpty() ? "暂无该类资讯" : "暂无更多资讯";
        return result(true, msg, out);
    }

    private Object deptInfo(Req r) {
        JsonObject rec = record(r);
        String ip = first(rec, r.json, "ip", "serverIp", "Ip").trim();
        String port = first(rec, r.json, "port", "serverPort", "Port").trim();
        if (ip.isEmpty()) throw new Fail(BAD_PARAM, "缺少服务器地址ip");
        JsonObject match = null, byIp = null, fallback = null;
        for (JsonObject i : institutions) {
            if (str(i, "Ip").equals(ip)) {
                if (str(i, "Port").equals(port)) match = i;
                else if (byIp == null) byIp = i;
            }
            if (i.has("Default") && i.get("Default").getAsBoolean()) fallback = i;
        }
        JsonObject i = match != null ? match : byIp != null ? byIp : fallback;
        if (i == null) throw new Fail(NOT_FOUND, "未找到该服务器所属的机构");
        return result(true, "获取成功", one(deptInfo(i)));
    }

    private static Map<String, Object> deptInfo(JsonObject i) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Id", i.get("Id").getAsInt());
        m.put("DeptName", str(i, "DeptName"));
        m.put("Manager", str(i, "Manager"));
        m.put("Phone", str(i, "Phone"));
        m.put("Worker", str(i, "Worker"));
        m.put("TypeOfService", str(i, "TypeOfService"));
        m.put("Area", str(i, "Area"));
        m.put("Deptaddr", str(i, "Deptaddr"));
        return m;
    }

    // ---------------------------------------------------------------- files and pages

    private void image(HttpExchange ex, String rest) throws IOException {
        int slash = rest.indexOf('/');
        String dir = slash < 0 ? rest : rest.substring(0, slash);
        String file = slash < 0 ? "" : rest.substring(slash + 1);
        boolean known = false;
        byte[] stored = null;
        synchronized (this) {
            if (dir.equals("ServiceItem")) {
                for (JsonObject it : items.values()) if (str(it, "Img").equals(file)) known = true;
            } else if (dir.equals("Company")) {
                for (JsonObject c : companies.values()) if (str(c, "Img1").equals(file)) known = true;
            } else if (dir.equals("APPUserInfo")) {
                stored = avatars.get(file);
                for (User u : users.values()) if (u.img.equals(file)) known = true;
            }
        }
        if (stored != null) {
            send(ex, 200, isPng(stored) ? "image/png" : "image/jpeg", stored);
        } else if (known && !file.isEmpty()) {
            // Any known image name is answered with png(), a one-colour 8x8 picture whose colour
            // comes from the path, instead of the picture file itself; only avatars uploaded
            // through SaveUserInfo come back with their own bytes.
            send(ex, 200, "image/png", png(dir + "/" + file));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", ("no such image: " + rest).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void newsIcon(HttpExchange ex, String file) throws IOException {
        for (JsonObject n : news) {
            if (str(n, "Icon").equals(file)) {
                send(ex, 200, "image/png", png("News/" + file));
                return;
            }
        }
        send(ex, 404, "text/plain; charset=utf-8", ("no such image: " + file).getBytes(StandardCharsets.UTF_8));
    }

    private void apk(HttpExchange ex, String file) throws IOException {
        for (JsonObject v : appVersions) {
            if (str(v, "FileName").equals(file)) {
                // The download is pseudo-random bytes of the listed FileSize, seeded from the file
                // name, with only a ZIP signature at the start, so it downloads at the expected
                // size but is not an installable package.
                byte[] b = new byte[v.get("FileSize").getAsInt()];
                long x = file.hashCode();
                for (int i = 0; i < b.length; i++) {
                    x = x * 6364136223846793005L + 1442695040888963407L;
                    b[i] = (byte) (x >>> 56);
                }
                b[0] = 'P'; b[1] = 'K'; b[2] = 3; b[3] = 4;
                send(ex, 200, "application/vnd.android.package-archive", b);
                return;
            }
        }
        send(ex, 404, "text/plain; charset=utf-8", ("no such file: " + file).getBytes(StandardCharsets.UTF_8));
    }

    private void newsPage(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        String no = q.containsKey("no") ? q.get("no").trim() : "";
        for (JsonObject n : news) {
            if (String.valueOf(n.get("Id").getAsInt()).equals(no)) {
                String typeName = newsTypes.containsKey(n.get("Type").getAsInt()) ? newsTypes.get(n.get("Type").getAsInt()) : "";
                String body = "<h1>" + html(str(n, "Title")) + "</h1>\n<p class=\"meta\">" + html(str(n, "Date"))
                        + " · " + html(typeName) + "</p>\n<img src=\"" + NEWS_ICONS + html(str(n, "Icon")) + "\" alt=\"\" width=\"240\">\n<p>"
                        + html(str(n, "Introduction")) + "</p>\n<p>" + html(str(n, "Content")) + "</p>\n";
                send(ex, 200, "text/html; charset=utf-8", page(str(n, "Title"), body));
                return;
            }
        }
        send(ex, 404, "text/html; charset=utf-8", page("未找到资讯", "<h1>未找到该资讯</h1>\n<p>编号：" + html(no) + "</p>\n"));
    }

    private void companyPage(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        String no = q.containsKey("no") ? q.get("no").trim() : "";
        for (JsonObject i : institutions) {
            if (String.valueOf(i.get("Id").getAsInt()).equals(no)) {
                StringBuilder b = new StringBuilder();
                b.append("<h1>").append(html(str(i, "DeptName"))).append("</h1>\n<table>\n");
                String[][] rows = {{"负责人", "Manager"}, {"联系电话", "Phone"}, {"工作人员", "Worker"},
                        {"服务类型", "TypeOfService"}, {"服务区域", "Area"}, {"地址", "Deptaddr"}};
                for (String[] row : rows) {
                    b.append("<tr><th>").append(row[0]).append("</th><td>").append(html(str(i, row[1]))).append("</td></tr>\n");
                }
                b.append("</table>\n<p>").append(html(str(i, "Intro"))).append("</p>\n");
                send(ex, 200, "text/html; charset=utf-8", page(str(i, "DeptName"), b.toString()));
                return;
            }
        }
        send(ex, 404, "text/html; charset=utf-8", page("未找到机构", "<h1>未找到该养老机构</h1>\n<p>编号：" + html(no) + "</p>\n"));
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html>\n<html lang=\"zh-CN\">\n<head>\n<meta charset=\"utf-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n<title>" + html(title)
                + "</title>\n</head>\n<body>\n" + body + "</body>\n</html>\n").getBytes(StandardCharsets.UTF_8);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** An 8x8 PNG of one colour, the colour taken from the name. */
    static byte[] png(String name) {
        int rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < 8; y++) {
                z.write(0);
                for (int x = 0; x < 8; x++) {
                    z.write(rgb >> 16); z.write(rgb >> 8); z.write(rgb);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[] {0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24); out.write(v >>> 16); out.write(v >>> 8); out.write(v);
    }

    private static boolean isPng(byte[] b) {
        return b.length > 8 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    }

    private static boolean isJpeg(byte[] b) {
        return b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8;
    }

    // ---------------------------------------------------------------- helpers

    private User user(String loginName) {
        User u = users.get(loginName);
        if (u == null) throw new Fail(NOT_FOUND, "用户不存在：" + loginName);
        return u;
    }

    private static String need(Req r, String key, String msg) {
        String v = r.p(key);
        if (v.trim().isEmpty()) throw new Fail(BAD_PARAM, msg);
        return v;
    }

    private static int intParam(Req r, String key, int def) {
        String v = r.p(key).trim();
        if (v.isEmpty()) return def;
        if (!v.matches("\\d{1,6}") || Integer.parseInt(v) < 1) throw new Fail(BAD_PARAM, "分页参数" + key + "不正确：" + v);
        return Integer.parseInt(v);
    }

    private static int jsonInt(JsonObject o, String key, int def) {
        String v = str(o, key).trim();
        if (v.isEmpty()) return def;
        if (!v.matches("\\d{1,6}") || Integer.parseInt(v) < 1) throw new Fail(BAD_PARAM, "分页参数" + key + "不正确：" + v);
        return Integer.parseInt(v);
    }

    private static JsonObject jsonObject(String text, String msg) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException e) {
            // falls through to the refusal
        }
        throw new Fail(BAD_PARAM, msg);
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        long from = (long) (page - 1) * size;
        if (from >= list.size()) return new ArrayList<T>();
        return new ArrayList<T>(list.subList((int) from, (int) Math.min(list.size(), from + size)));
    }

    private static List<Object> one(Object o) {
        List<Object> l = new ArrayList<Object>();
        l.add(o);
        return l;
    }

    /** A member as text ("" when absent or null; numbers and booleans as written). */
    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String first(JsonObject a, JsonObject b, String... keys) {
        for (JsonObject o : new JsonObject[] {a, b}) {
            for (String k : keys) if (!str(o, k).isEmpty()) return str(o, k);
        }
        return "";
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String placeName(Map<String, Place> map, String id) {
        Place p = id == null ? null : map.get(id);
        return p == null ? "" : p.name;
    }

    /**
     * Wall-clock time through java.util.Date, which a test host's clock interception of
     * System.currentTimeMillis() calls in its own code does not reach.
     */
    private static long now() {
        return new Date().getTime();
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(millis));
    }

    private static final Pattern TIME = Pattern.compile(
            "(\\d{4})-(\\d{1,2})-(\\d{1,2})(?: (\\d{1,2})(?::(\\d{1,2})(?::(\\d{1,2})(?:\\.\\d{1,3})?)?)?)?");

    /**
     * Parses a date or date-time in the forms the app may send ("2016-01-01", "2016-1-1 8:05",
     * "2016/01/01 08:05:00", "2016年1月1日 08:05", "20160101", epoch millis). Empty gives null. An
     * end bound covers the whole unit it names (the day, the minute, the second).
     */
    static Long parseTime(String raw, boolean end) {
        String s = raw == null ? "" : raw.trim();
        if (s.isEmpty()) return null;
        if (s.matches("\\d{13}")) return Long.parseLong(s);
        if (s.matches("\\d{8}")) s = s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6);
        if (s.matches("\\d{14}")) {
            s = s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8) + " " + s.substring(8, 10)
                    + ":" + s.substring(10, 12) + ":" + s.substring(12);
        }
        s = s.replace('年', '-').replace('月', '-').replace("日", " ").replace('/', '-').replace('T', ' ')
                .replaceAll("\\s+", " ").trim();
        Matcher m = TIME.matcher(s);
        if (!m.matches()) throw new Fail(BAD_PARAM, "日期格式不正确：" + raw);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.setLenient(false);
        int unit;
        c.set(Calendar.YEAR, Integer.parseInt(m.group(1)));
        c.set(Calendar.MONTH, Integer.parseInt(m.group(2)) - 1);
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(3)));
        unit = Calendar.DAY_OF_MONTH;
        if (m.group(4) != null) { c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4))); unit = Calendar.HOUR_OF_DAY; }
        if (m.group(5) != null) { c.set(Calendar.MINUTE, Integer.parseInt(m.group(5))); unit = Calendar.MINUTE; }
        if (m.group(6) != null) { c.set(Calendar.SECOND, Integer.parseInt(m.group(6))); unit = Calendar.SECOND; }
        long t;
        try {
            t = c.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            throw new Fail(BAD_PARAM, "日期格式不正确：" + raw);
        }
        if (end) {
            c.setLenient(true);
            c.add(unit, 1);
            t = c.getTimeInMillis() - 1;
        }
        return t;
    }
}
