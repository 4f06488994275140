/*
 * Stands in for the club's web services (the .asmx methods the app calls), which can't be reached
 * from here. Serves http on 127.0.0.1:80 and https on 127.0.0.1:443 for every host name (a hosts file
 * maps the service hosts to 127.0.0.1), routes by the method name (last path segment, any case) and
 * answers from state kept in memory, seeded from stubs/data.json (property "stubs.data").
 * Dates: StartDate/EndDate/ScheduleDate/DOB are read as M/d/yyyy (leading zeros and a trailing time
 * allowed); answers use M/d/yyyy (…Short), M/d/yyyy h:mm:ss a (ScheduleDate…, DOB) and h:mm a (times).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClubServices {
    static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("M/d/yyyy", Locale.US);
    static final DateTimeFormatter LONG = DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a", Locale.US);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
    static final String[] ALERTS = {"ClassOpenPush", "ClassOpenEmail", "LaunchPush", "LaunchEmail", "WaitlistPush",
            "WaitlistEmail", "ClubPush", "ClubEmail", "WeeklySummaryEmail"};
    static final String[] CLASS_FIELDS = {"EventID", "EventName", "EventTypeName", "DepartmentID", "OrganizationID",
            "InstructorName", "StudioName", "Calories", "MaximumSignUp", "EventDescription", "EventImageFileLargeLive"};
    /** An 8x8 blue PNG, served for every /images/... path. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mMwnnkGK2IYWhIAtNFmAS15QXgAAAAASUVORK5CYII=");

    private static HttpServer http;
    private static HttpsServer https;

    private static String networkId;
    private static final Map<String, JSONObject> users = new LinkedHashMap<>(), clubs = new LinkedHashMap<>(),
            classes = new LinkedHashMap<>(), alerts = new HashMap<>();
    private static final List<JSONObject> regs = new ArrayList<>(), notes = new ArrayList<>();
    private static final Set<String> favs = new HashSet<>();
    private static JSONArray departments;
    private static int nextId;

    private ClubServices() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Club services stand-in on 127.0.0.1:80" + (https != null ? " and :443" : ""));
        Thread.currentThread().join();
    }

    /** Starts the servers once (later calls do nothing); the state is loaded from the seed. */
    public static synchronized void start() {
        if (http != null) return;
        try {
            reset();
            final HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer s = null;
            File ks = new File(System.getProperty("stubs.keystore", "target/stubs/keystore.p12"));
            if (ks.isFile()) {
                char[] pw = "changeit".toCharArray();
                KeyStore k = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(ks)) {
                    k.load(in, pw);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(k, pw);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            } else {
                System.err.println("ClubServices: no key store at " + ks + ", https not served");
            }
            final HttpsServer hs = s;
            for (HttpServer srv : hs == null ? new HttpServer[] {h} : new HttpServer[] {h, hs}) {
                srv.createContext("/", ClubServices::handle);
                srv.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "club-services");
                    t.setDaemon(true);
                    return t;
                }));
            }
            // The dispatcher threads inherit the daemon flag of the thread that starts them.
            Thread starter = new Thread(() -> {
                h.start();
                if (hs != null) hs.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            http = h;
            https = hs;
        } catch (Exception e) {
            throw new IllegalStateException("club services stand-in did not start", e);
        }
    }

    /**
     * Drops every change and reloads the seed. A seeded registration books the member into every
     * occurrence of the class from today + FromDay to today + ToDay, checked in on past days when
     * CheckedInBefore is true; so the data always surrounds the day the tests run.
     */
    public static synchronized void reset() {
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(
                    Paths.get(System.getProperty("stubs.data", "stubs/data.json"))), StandardCharsets.UTF_8));
            networkId = seed.optString("NetworkID", "89");
            users.clear(); clubs.clear(); classes.clear(); alerts.clear(); regs.clear(); notes.clear(); favs.clear();
            load(seed, "members", "AppUserID", users);
            load(seed, "clubs", "OrganizationID", clubs);
            List<JSONObject> cs = new ArrayList<>(load(seed, "classes", "EventID", new LinkedHashMap<>()).values());
            cs.sort((a, b) -> time(a, "StartTime").compareTo(time(b, "StartTime")));
            for (JSONObject c : cs) classes.put(c.optString("EventID"), c);
            load(seed, "alerts", "AppUserID", alerts);
            departments = seed.getJSONArray("departments");
            JSONArray a = seed.getJSONArray("favorites");
            for (int i = 0; i < a.length(); i++) favs.add(a.getJSONObject(i).optString("AppUserID") + "/" + a.getJSONObject(i).optString("EventID"));
            a = seed.getJSONArray("notifications");
            for (int i = 0; i < a.length(); i++) notes.add(a.getJSONObject(i));
            nextId = 10001;
            LocalDate today = LocalDate.now();
            a = seed.getJSONArray("registrations");
            for (int i = 0; i < a.length(); i++) {
                JSONObject r = a.getJSONObject(i), c = classes.get(r.optString("EventID"));
                for (int day = r.getInt("FromDay"); day <= r.getInt("ToDay"); day++) {
                    LocalDate d = today.plusDays(day);
                    if (!runsOn(c, d)) continue;
                    LocalDateTime start = d.atTime(time(c, "StartTime"));
                    boolean in = r.optBoolean("CheckedInBefore") && d.isBefore(today);
                    register(r.optString("AppUserID"), c, d, LONG.format(start.minusDays(1)), in ? LONG.format(start) : "");
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("club services seed could not be read", e);
        }
    }

    private static Map<String, JSONObject> load(JSONObject seed, String list, String key, Map<String, JSONObject> into)
            throws JSONException {
        JSONArray a = seed.getJSONArray(list);
        for (int i = 0; i < a.length(); i++) into.put(a.getJSONObject(i).optString(key), a.getJSONObject(i));
        return into;
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String type = "application/json; charset=utf-8";
            int code = 200;
            byte[] body;
            if (path.toLowerCase(Locale.ROOT).startsWith("/images/")) {
                type = "image/png";
                body = PNG;
            } else {
                Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                form(ex.getRequestURI().getRawQuery(), p);
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                InputStream in = ex.getRequestBody();
                for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
                form(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
                Object out;
                synchronized (ClubServices.class) {
                    out = answer(path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT), p);
                }
                if (out == null) {
                    code = 404;
                    out = "No such method: " + path;
                }
                if (out instanceof String) type = "text/plain; charset=utf-8";
                body = out.toString().getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    private static void form(String text, Map<String, String> into) throws Exception {
        if (text == null || text.trim().isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The answer to one call: a JSONObject, a JSONArray, a String (sent as plain text), or null (no such method). */
    static Object answer(String method, Map<String, String> p) throws JSONException {
        String uid = s(p, "AppUserID");
        JSONObject u = users.get(uid);
        switch (method) {
            case "appuserloginsh": {
                String login = s(p, "Login");
                for (JSONObject m : users.values()) {
                    boolean named = login.equalsIgnoreCase(m.optString("NetworkUserName")) || login.equalsIgnoreCase(m.optString("Email"));
                    if (!login.isEmpty() && named && !m.optString("Password").isEmpty() && m.optString("Password").equals(s(p, "Password")))
                        return copy(m);
                }
                return new JSONObject().put("AppUserID", "0");
            }
            case "appuserloginshbarcode":
                for (JSONObject m : users.values())
                    if (m.optString("Barcode").equals(s(p, "Barcode").trim()) && !m.optString("Barcode").isEmpty()) return copy(m);
                return "Barcode not found";
            case "appuserupdate": {
                if (u == null) return new JSONObject().put("AppUserID", "0");
                String[][] fields = {{"FirstName", "FirstName"}, {"LastName", "LastName"}, {"UserName", "NetworkUserName"},
                        {"UserName", "ScreenName"}, {"Password", "Password"}, {"Email", "Email"}, {"Gender", "Gender"},
                        {"Height", "Height"}, {"Weight", "Weight"}, {"DeviceToken", "DeviceToken"}, {"FocusAreas", "FocusAreaIDs"}};
                for (String[] f : fields) if (p.containsKey(f[0])) u.put(f[1], p.get(f[0]));
                if (p.containsKey("DOB")) {
                    LocalDate d = date(p.get("DOB"));
                    u.put("DOB", d == null ? p.get("DOB") : LONG.format(d.atStartOfDay()));
                }
                u.put("UpdatedDate", LONG.format(LocalDateTime.now()));
                return copy(u);
            }
            case "appuserinfo":
                return u == null ? new JSONObject().put("AppUserID", "0") : copy(u);
            case "schedulelistappusernetwork":
                return rows(p, true);
            case "eventschedulelist":
                return rows(p, false);
            case "scheduleinsert": {
                JSONObject c = classes.get(s(p, "EventID"));
                LocalDate d = date(p.get("ScheduleDate"));
                String msg, id = "0";
                if (u == null || c == null || d == null || !runsOn(c, d)) msg = "Class not found";
                else if (reg(uid, c, d) != null) msg = "You are already registered for this class";
                else if (!LocalDateTime.now().isBefore(d.atTime(time(c, "StartTime")))) msg = "Registration for this class is closed";
                else if (count(c, d) >= c.optInt("MaximumSignUp", Integer.MAX_VALUE)) msg = "This class is full";
                else {
                    id = register(uid, c, d, LONG.format(LocalDateTime.now()), "").optString("ScheduleID");
                    msg = "You are registered for " + c.optString("EventName") + " on " + SHORT.format(d) + " at " + TIME.format(time(c, "StartTime"));
                }
                return message(msg, id);
            }
            case "scheduledelete": {
                JSONObject r = regById(uid, s(p, "ScheduleID"));
                if (r == null) return message("Registration not found", "0");
                regs.remove(r);
                return message("You are unregistered from " + classes.get(r.optString("EventID")).optString("EventName"), r.optString("ScheduleID"));
            }
            case "schedulecheckin": {
                JSONObject r = regById(uid, s(p, "ScheduleID"));
                if (r == null) return message("Registration not found", "0");
                if (!r.optString("CheckInDate").isEmpty()) return message("You are already checked in", r.optString("ScheduleID"));
                if (!date(r.optString("Date")).equals(LocalDate.now())) return message("Check-in is open on the day of the class only", "0");
                r.put("CheckInDate", LONG.format(LocalDateTime.now()));
                return message("Success", r.optString("ScheduleID"));
            }
            case "appuserupdatefavorite": {
                String key = uid + "/" + s(p, "EventID");
                if (u != null && classes.containsKey(s(p, "EventID"))) {
                    if ("true".equalsIgnoreCase(s(p, "Favorite"))) favs.add(key);
                    else favs.remove(key);
                }
                return new JSONArray().put(new JSONObject().put("Value", String.valueOf(favs.contains(key))));
            }
            case "appuseralertslistandroid":
                return new JSONObject().put("results", new JSONArray().put(copy(alerts(uid))));
            case "appuseralertsupdate": {
                if (u == null) return new JSONArray().put(new JSONObject().put("Value", "Failed"));
                JSONObject a = alerts(uid);
                for (String k : ALERTS) if (p.containsKey(k)) a.put(k, "true".equalsIgnoreCase(p.get(k)));
                alerts.put(uid, a);
                return new JSONArray().put(new JSONObject().put("Value", "Success"));
            }
            case "appuserorganizationfavoriteinsert": {
                boolean ok = u != null && clubs.containsKey(s(p, "OrganizationID"));
                if (ok) u.put("FavoriteOrganizationID", s(p, "OrganizationID"));
                return new JSONArray().put(new JSONObject().put("Value", ok));
            }
            case "appuserpushnotificationlist":
                return notifications(uid, p);
            case "appuserpushnotificationdelete": {
                String id = s(p, "PushNotificationID");
                boolean all = id.isEmpty() || id.equals("0");
                for (JSONObject n : new ArrayList<>(notes)) {
                    String owner = n.optString("AppUserID");
                    boolean mine = owner.equals(uid) || uid.isEmpty() || uid.equals("0");
                    if (all ? owner.equals(uid) : mine && n.optString("PushNotificationID").equals(id)) {
                        notes.remove(n);
                        if (!all) uid = owner;
                    }
                }
                return notifications(uid, p);
            }
            case "organizationchildrenlist":
            case "organizationchildrenlistandroid": {
                String org = s(p, "OrganizationID");
                boolean android = method.endsWith("android");
                JSONArray a = new JSONArray();
                for (JSONObject c : clubs.values())
                    if (c.optString("ParentOrganizationID").equals(org) || !android && c.optString("OrganizationID").equals(org)) a.put(copy(c));
                return android ? new JSONObject().put("results", a) : a;
            }
            case "organizationget": {
                JSONObject c = clubs.get(s(p, "organizationID"));
                return c == null ? new JSONObject() : copy(c);
            }
            case "departmentlist":
                return new JSONArray(departments.toString());
            default:
                return null;
        }
    }

    /** Class rows: the member's registered ones (EndDate included), or all of them (EndDate excluded when later). */
    private static JSONArray rows(Map<String, String> p, boolean mine) throws JSONException {
        String uid = s(p, "AppUserID"), org = s(p, "OrganizationID");
        LocalDate from = date(p.get("StartDate")), to = date(p.get("EndDate"));
        JSONArray out = new JSONArray();
        if (from == null) return out;
        if (to == null || to.isBefore(from)) to = from;
        else if (!mine && to.isAfter(from)) to = to.minusDays(1);
        boolean allClubs = org.isEmpty() || org.equals("0") || org.equals(networkId);
        for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(from.plusDays(366)); d = d.plusDays(1))
            for (JSONObject c : classes.values()) {
                if (!runsOn(c, d) || !allClubs && !org.equals(c.optString("OrganizationID"))) continue;
                JSONObject r = reg(uid, c, d);
                if (!mine || r != null) out.put(row(c, d, uid, r));
            }
        return out;
    }

    private static JSONObject row(JSONObject c, LocalDate d, String uid, JSONObject r) throws JSONException {
        LocalDateTime start = d.atTime(time(c, "StartTime")), end = d.atTime(time(c, "EndTime")), now = LocalDateTime.now();
        boolean in = r != null, checked = in && !r.optString("CheckInDate").isEmpty();
        JSONObject o = new JSONObject();
        for (String k : CLASS_FIELDS) o.put(k, c.optString(k));
        return o.put("OrganizationName", clubs.get(c.optString("OrganizationID")).optString("OrganizationName"))
                .put("ScheduleID", in ? r.optString("ScheduleID") : "0")
                .put("IsRegistered", String.valueOf(in))
                .put("IsCheckedIn", String.valueOf(checked))
                .put("CheckInCount", checked ? "1" : "0")
                .put("Priority", checked ? "7" : in ? "5" : "1")
                .put("IsFavorite", String.valueOf(favs.contains(uid + "/" + c.optString("EventID"))))
                .put("IsRecommended", "false")
                .put("RegistrationOpen", String.valueOf(now.isBefore(start)))
                .put("CheckInOpen", String.valueOf(in && !checked && !now.isBefore(start.minusHours(1)) && now.isBefore(end)))
                .put("ScheduleRegisterCount", String.valueOf(count(c, d)))
                .put("ScheduleWaitListCount", "0")
                .put("WaitingListID", "0")
                .put("ScheduleDate", LONG.format(start))
                .put("ScheduleDateLocal", LONG.format(start))
                .put("ScheduleDateShort", SHORT.format(d))
                .put("ScheduleDateLocalShort", SHORT.format(d))
                .put("RecurTime", TIME.format(start))
                .put("LocalTime", TIME.format(start))
                .put("LocalEndTime", TIME.format(end))
                .put("RegistrationDate", in ? r.optString("RegistrationDate") : "")
                .put("CheckInDate", in ? r.optString("CheckInDate") : "");
    }

    private static JSONObject register(String uid, JSONObject c, LocalDate d, String when, String checkIn) throws JSONException {
        JSONObject r = new JSONObject().put("ScheduleID", String.valueOf(nextId++)).put("AppUserID", uid)
                .put("EventID", c.optString("EventID")).put("Date", SHORT.format(d))
                .put("RegistrationDate", when).put("CheckInDate", checkIn);
        regs.add(r);
        return r;
    }

    private static JSONObject reg(String uid, JSONObject c, LocalDate d) throws JSONException {
        for (JSONObject r : regs)
            if (r.optString("AppUserID").equals(uid) && r.optString("EventID").equals(c.optString("EventID"))
                    && r.optString("Date").equals(SHORT.format(d))) return r;
        return null;
    }

    private static JSONObject regById(String uid, String id) throws JSONException {
        for (JSONObject r : regs) if (r.optString("ScheduleID").equals(id) && r.optString("AppUserID").equals(uid)) return r;
        return null;
    }

    private static int count(JSONObject c, LocalDate d) throws JSONException {
        int n = 0;
        for (JSONObject r : regs)
            if (r.optString("EventID").equals(c.optString("EventID")) && r.optString("Date").equals(SHORT.format(d))) n++;
        return n;
    }

    private static JSONArray message(String msg, String scheduleId) throws JSONException {
        return new JSONArray().put(new JSONObject().put("Message", msg).put("ScheduleID", scheduleId));
    }

    private static JSONObject alerts(String uid) throws JSONException {
        JSONObject a = alerts.get(uid);
        if (a != null) return a;
        a = new JSONObject().put("AppUserID", uid);
        for (String k : ALERTS) a.put(k, false);
        return a;
    }

    /** The member's notifications, newest first, at most Count (default 50). */
    private static JSONArray notifications(String uid, Map<String, String> p) throws JSONException {
        int max = s(p, "Count").matches("\\d+") ? Integer.parseInt(s(p, "Count")) : 50;
        JSONArray a = new JSONArray();
        for (int i = notes.size() - 1; i >= 0 && a.length() < max; i--)
            if (notes.get(i).optString("AppUserID").equals(uid)) a.put(copy(notes.get(i)));
        return a;
    }

    /** A class runs on the week days in its "Days" list (Sun, Mon...), or every day without one. */
    private static boolean runsOn(JSONObject c, LocalDate d) {
        JSONArray days = c.optJSONArray("Days");
        if (days == null) return true;
        String name = d.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US);
        for (int i = 0; i < days.length(); i++) if (name.equalsIgnoreCase(days.optString(i))) return true;
        return false;
    }

    private static LocalTime time(JSONObject c, String key) {
        return LocalTime.parse(c.optString(key).trim().toUpperCase(Locale.US), TIME);
    }

    private static final Pattern US_DATE = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})"),
            ISO_DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");

    /** Reads M/d/yyyy or MM/dd/yyyy (a time may follow), yyyy-MM-dd, or what java.util.Date parses; null if none. */
    @SuppressWarnings("deprecation")
    static LocalDate date(String text) {
        if (text == null) return null;
        try {
            Matcher m = US_DATE.matcher(text);
            if (m.find()) return LocalDate.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
            m = ISO_DATE.matcher(text);
            if (m.find()) return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            return new java.util.Date(text.trim()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }
}
