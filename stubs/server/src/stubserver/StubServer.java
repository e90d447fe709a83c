// Stand-in for the club's web service: answers the POST endpoints of network/ApiService.java on
// localhost from stubs/server/data.json and serves the placeholder files of stubs/server/files.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every reply is computed from the data and the request. In the data, "files/x" links are answered
 * with the server's base URL in front, and "@m:d" stands for day d (at most the month's length) of
 * the month m months from today's, so the data fits any day the server runs.
 */
public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final JsonObject data;
    private final File filesDir;
    /**
     * Device tokens keyed by dealer td_id; a concurrent map because getDeviceToken reads it
     * outside the synchronized handler.
     */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /**
     * The data's own "queries" array, appended to by SubmitQuery; additions stay in memory only,
     * since the data file is never rewritten.
     */
    private final JsonArray queries;

    private StubServer(int port) throws IOException {
        // Made absolute so getParentFile never returns null for a bare file name given in
        // stubserver.data.
        File dataFile = new File(System.getProperty("stubserver.data", "stubs/server/data.json")).getAbsoluteFile();
        data = GSON.fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        filesDir = new File(dataFile.getParentFile(), "files");
        // Needs a "queries" array in the data, or SubmitQuery and getMyQueryList throw and get a
        // 500.
        queries = data.getAsJsonArray("queries");
        // Loopback only; port 0 lets the system choose a free port, which getPort reports.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getBaseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last token UpdateDeviceToken stored for a user, by td_id or user code; null if none. */
    public String getDeviceToken(String userIdOrCode) {
        JsonObject d = dealerByCode(userIdOrCode);
        // A user code maps to its dealer's login td_id, the key UpdateDeviceToken stores under;
        // other values are tried as a td_id directly.
        return tokens.get(d != null ? s(d.getAsJsonObject("login"), "td_id") : userIdOrCode);
    }

    /**
     * Synchronized so requests run one at a time and never interleave reads and appends on the
     * shared queries array.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body;
            String type = "application/json; charset=utf-8";
            if (path.startsWith("files/")) {
                // Strips "files/" and looks the rest up in the files folder beside the data file.
                File f = new File(filesDir, path.substring(6));
                if (!f.isFile()) {
                    // -1 means no body; a missing file and a directory both get this bare 404.
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                body = Files.readAllBytes(f.toPath());
                // Null for an unknown type, which the header line below turns into
                // application/octet-stream.
                type = Files.probeContentType(f.toPath());
            } else {
                // Any other path is read as a form body whatever the method; answer gives null for
                // an unknown endpoint, hence the 404.
                JsonObject reply = answer(path, form(ex.getRequestBody()));
                if (reply == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                String host = ex.getRequestHeaders().getFirst("Host");
                // Links use the host and port the client connected to, so a client reaching the
                // server by another address can open them; without a Host header localhost is
                // used.
                String base = host != null ? "http://" + host + "/" : getBaseUrl();
                // resolve builds a rewritten copy, so the loaded data keeps its raw "files/" and
                // "@m:d" strings for later replies.
                body = GSON.toJson(resolve(reply, base)).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String path, Map<String, String> f) {
        // Looked up once for all endpoints; null when cust_id is missing or unknown, which each
        // case handles on its own.
        JsonObject d = dealer(f.get("cust_id"));
        switch (path) {
            case "Signin": {
                JsonObject user = dealerByCode(f.get("code"));
                // Both the code (td_cust_ext_code) and td_password are read from the dealer's
                // login object.
                boolean ok = user != null && s(user.getAsJsonObject("login"), "td_password").equals(f.get("password"));
                JsonObject r = reply(ok, ok ? "Login successful" : "Invalid user code or password");
                if (ok) {
                    r.add("login_data", list(user.get("login")));
                }
                return r;
            }
            case "UpdateDeviceToken": {
                // A later update for the same UserID replaces the stored token.
                boolean ok = dealer(f.get("UserID")) != null && f.get("DeviceToken") != null;
                if (ok) {
                    tokens.put(f.get("UserID"), f.get("DeviceToken"));
                }
                return reply(ok, ok ? "Token updated" : "Unknown user or no token");
            }
            case "GetSaleInOut":
            case "GetSaleInOutMonthWise": {
                // The month-wise form passes "month" through monthStart, so a missing or
                // non-numeric month ends in a 500.
                LocalDate first = path.equals("GetSaleInOut") ? LocalDate.now().withDayOfMonth(1) : monthStart(f.get("month"));
                JsonObject in = figures(d, true, first), out = figures(d, false, first);
                // In and out depend only on the dealer having targets for that month, so they are
                // null together, and Gson, not serializing nulls here, leaves both members out.
                JsonObject r = reply(in != null, in != null ? "" : "No data");
                r.add("sale_in", in);
                r.add("sale_out", out);
                return r;
            }
            case "GetGrowthDeGrowthDayWise": {
                JsonObject r = reply(true, "");
                for (String kind : new String[]{"in", "out"}) {
                    JsonArray days = new JsonArray();
                    // min starts at MAX_VALUE so the first day sets it; with no days it is sent as
                    // "0" instead.
                    int min = Integer.MAX_VALUE, max = 0;
                    // One entry per day from the current month's 1st through today, e.g. three on
                    // the 3rd; none for an unknown dealer or one without months.
                    for (LocalDate day = LocalDate.now().withDayOfMonth(1); d != null && d.has("months") && !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
                        int q = qty(d, kind.equals("in"), day);
                        min = Math.min(min, q);
                        max = Math.max(max, q);
                        days.add(sale(d, day.toString(), q));
                    }
                    r.add("sale_" + kind, days);
                    r.addProperty("sale_" + kind + "_min", days.size() > 0 ? String.valueOf(min) : "0");
                    r.addProperty("sale_" + kind + "_max", String.valueOf(max));
                }
                return r;
            }
            case "GetGrowthDeGrowthMonthWise": {
                // Each list holds at most one entry, for the chosen month and for the one before
                // it; month "1" compares against December of the previous year.
                LocalDate first = monthStart(f.get("month"));
                JsonObject r = reply(true, "");
                for (String kind : new String[]{"in", "out"}) {
                    r.add("sale_" + kind, monthSale(d, kind.equals("in"), first));
                    r.add("prev_sale_" + kind, monthSale(d, kind.equals("in"), first.minusMonths(1)));
                }
                return r;
            }
            case "GetStockGrid":
                return with(reply(true, ""), "stock", d != null && d.has("stock") ? d.get("stock") : new JsonArray());
            case "GetTargetList": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : d != null && d.has("targets") ? d.getAsJsonArray("targets") : new JsonArray()) {
                    // Copied so the added fields never accumulate in the loaded data across
                    // requests.
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    boolean in = s(t, "sales_type").equals("Sale In");
                    // Dates must be "@m:d" specs; any sales_type other than "Sale In" is summed as
                    // sale out.
                    int ach = sum(d, in, date(s(t, "start_date")), date(s(t, "end_date")));
                    t.addProperty("Achievement", String.valueOf(ach));
                    // A non-numeric Target throws, turning the whole reply into a 500.
                    t.addProperty("AchPer", percent(ach, Integer.parseInt(s(t, "Target"))));
                    t.addProperty("ttm_stype_id", in ? "1" : "2");
                    t.addProperty("ttm_applicable", "1");
                    rows.add(t);
                }
                return with(reply(true, ""), "target_list", rows);
            }
            case "GetPayoutList": {
                // "scheme" in any letter case filters on scheme_date, anything else on
                // payout_date, which each payout must hold as an "@m:d" spec.
                String key = "scheme".equalsIgnoreCase(f.get("type")) ? "scheme_date" : "payout_date";
                JsonArray rows = new JsonArray();
                for (JsonElement e : d != null && d.has("payouts") ? d.getAsJsonArray("payouts") : new JsonArray()) {
                    LocalDate day = date(s(e.getAsJsonObject(), key));
                    // Bounds are inclusive ISO dates; a missing bound leaves that side open.
                    if ((f.get("start_date") == null || !day.isBefore(LocalDate.parse(f.get("start_date"))))
                            && (f.get("end_date") == null || !day.isAfter(LocalDate.parse(f.get("end_date"))))) {
                        rows.add(e);
                    }
                }
                return with(reply(true, ""), "pay_list", rows);
            }
            case "GetNotificationAnnouncement": {
                JsonArray groups = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("announcements")) {
                    JsonArray items = new JsonArray();
                    for (JsonElement e : c.getAsJsonObject().getAsJsonArray("items")) {
                        // "to" must list cust_id as a string; with no cust_id, String.valueOf
                        // gives "null", which only a literal "null" entry matches.
                        if (e.getAsJsonObject().getAsJsonArray("to").contains(new JsonPrimitive(String.valueOf(f.get("cust_id"))))) {
                            JsonObject n = without(e, "to");
                            n.addProperty("tn_category_id", s(c.getAsJsonObject(), "category_id"));
                            items.add(n);
                        }
                    }
                    // Categories with nothing for this dealer are left out.
                    if (items.size() > 0) {
                        JsonObject g = new JsonObject();
                        g.addProperty("category_name", s(c.getAsJsonObject(), "category_name"));
                        g.add("noti_list", items);
                        groups.add(g);
                    }
                }
                return with(reply(true, ""), "notifications", groups);
            }
            case "GetClubList": {
                JsonArray rows = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("clubs")) {
                    JsonObject o = without(c, "subs");
                    // A number, 1 if the club has sub-clubs, which only GetSubClubList returns.
                    o.addProperty("have_sub", c.getAsJsonObject().getAsJsonArray("subs").size() > 0 ? 1 : 0);
                    rows.add(o);
                }
                return with(reply(true, ""), "club_list", rows);
            }
            case "GetSubClubList": {
                JsonObject c = find(data.getAsJsonArray("clubs"), "tcc_id", f.get("id"));
                return with(reply(true, ""), "club_list", c != null ? c.get("subs") : new JsonArray());
            }
            case "GetClubBenefit": {
                // No id: the LBC / RBC list; an id: the benefits of that category or sub-category.
                JsonObject benefits = data.getAsJsonObject("club_benefits");
                // An id absent from club_benefits yields an empty list, still with success true.
                JsonElement rows = f.get("id") == null ? data.get("lbc_rbc")
                        : benefits.has(f.get("id")) ? benefits.get(f.get("id")) : new JsonArray();
                return with(reply(true, ""), "benefit", rows);
            }
            case "GetSubCatFAQList": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("faq")) {
                    rows.add(without(e, "faq"));
                }
                return with(reply(true, ""), "sub_cat_list", rows);
            }
            case "GetFAQList": {
                JsonObject c = find(data.getAsJsonArray("faq"), "fscm_id", f.get("id"));
                return with(reply(c != null, c != null ? "" : "No such sub-category"), "faq", c != null ? c.get("faq") : new JsonArray());
            }
            case "GetGalleryCatSubList": {
                JsonArray rows = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("gallery")) {
                    JsonObject o = without(c, "subs");
                    JsonArray subs = new JsonArray();
                    for (JsonElement sub : c.getAsJsonObject().getAsJsonArray("subs")) {
                        JsonObject so = without(sub, "items");
                        // Sub-categories lose their items, fetched later by GetGalleryList, and
                        // carry the parent's category_id.
                        so.addProperty("category_id", s(o, "category_id"));
                        subs.add(so);
                    }
                    o.add("categorylist", subs);
                    rows.add(o);
                }
                return with(reply(true, ""), "category", rows);
            }
            case "GetGalleryList": {
                JsonObject c = find(data.getAsJsonArray("gallery"), "category_id", f.get("cat_id"));
                // The sub-category is searched only inside the matched category, so a sub id from
                // another category gives an empty list.
                JsonObject sub = c != null ? find(c.getAsJsonArray("subs"), "sub_id", f.get("sub_cat_id")) : null;
                return with(reply(true, ""), "gallery_list", sub != null ? sub.get("items") : new JsonArray());
            }
            case "GetQueryDepartList": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("departments")) {
                    rows.add(without(e, "employees"));
                }
                // Numeric order, so "10" follows "9"; a department without a numeric tdept_order
                // makes the sort throw.
                rows.sort((a, b) -> Integer.parseInt(s(a, "tdept_order")) - Integer.parseInt(s(b, "tdept_order")));
                return with(reply(true, ""), "dept_list", GSON.toJsonTree(rows));
            }
            case "GetDepartEmployee": {
                JsonObject dept = find(data.getAsJsonArray("departments"), "tdept_id", f.get("id"));
                return with(reply(dept != null, ""), "emp_list", dept != null ? dept.get("employees") : new JsonArray());
            }
            case "SubmitQuery": {
                JsonObject dept = find(data.getAsJsonArray("departments"), "tdept_id", f.get("dept_id"));
                // Needs a known dealer, a known department, an employee listed in that department
                // and a non-blank description.
                boolean ok = d != null && dept != null && find(dept.getAsJsonArray("employees"), "temp_id", f.get("emp_id")) != null
                        && f.get("desc") != null && !f.get("desc").trim().isEmpty();
                if (ok) {
                    JsonObject q = new JsonObject();
                    // Next id is the count plus one: with three queries held, the new one gets
                    // "4".
                    q.addProperty("tq_id", String.valueOf(queries.size() + 1));
                    q.addProperty("tq_cust_id", f.get("cust_id"));
                    q.addProperty("tq_dept_id", f.get("dept_id"));
                    q.addProperty("tq_emp_id", f.get("emp_id"));
                    q.addProperty("tq_date", LocalDate.now().toString());
                    q.addProperty("tq_qry_text", f.get("desc"));
                    q.addProperty("tq_status", "Pending");
                    q.addProperty("tq_status_type", "0");
                    queries.add(q);
                }
                return reply(ok, ok ? "Query submitted successfully" : "Query not submitted");
            }
            case "getMyQueryList": {
                JsonArray rows = new JsonArray();
                // Backwards, so the dealer's newest queries come first.
                for (int i = queries.size() - 1; i >= 0; i--) {
                    JsonObject q = queries.get(i).getAsJsonObject().deepCopy();
                    if (s(q, "tq_cust_id").equals(f.get("cust_id"))) {
                        // An unknown department id yields an empty name, as s reads a null object
                        // as "".
                        q.addProperty("tq_dept", s(find(data.getAsJsonArray("departments"), "tdept_id", s(q, "tq_dept_id")), "tdept_name"));
                        rows.add(q);
                    }
                }
                return with(reply(true, ""), "qry_list", rows);
            }
            default:
                return null;
        }
    }

    /** Target, achievement and percentage of one month, or null when the dealer has none. */
    private JsonObject figures(JsonObject d, boolean in, LocalDate first) {
        // Targets are keyed by month number alone, "1" to "12", so they repeat every year; index 0
        // is the sale-in target, 1 the sale-out one.
        if (d == null || !d.has("months") || !d.getAsJsonObject("months").has(String.valueOf(first.getMonthValue()))) {
            return null;
        }
        int target = d.getAsJsonObject("months").getAsJsonArray(String.valueOf(first.getMonthValue())).get(in ? 0 : 1).getAsInt();
        // From the 1st to the last day, e.g. the 30th in a 30-day month; sum stops at today, so
        // the current month counts only to date.
        int ach = sum(d, in, first, first.plusMonths(1).minusDays(1));
        JsonObject o = new JsonObject();
        o.addProperty("Target", String.valueOf(target));
        o.addProperty("Achievement", String.valueOf(ach));
        o.addProperty("AchPer", percent(ach, target));
        o.addProperty("ttm_stype_id", in ? "1" : "2");
        o.addProperty("ttm_applicable", "1");
        return o;
    }

    private JsonArray monthSale(JsonObject d, boolean in, LocalDate first) {
        JsonArray a = new JsonArray();
        if (d != null && d.has("months")) {
            // The date is cut to its first seven characters, year and month.
            a.add(sale(d, first.toString().substring(0, 7), sum(d, in, first, first.plusMonths(1).minusDays(1))));
        }
        return a;
    }

    private JsonObject sale(JsonObject d, String date, int qty) {
        JsonObject o = new JsonObject();
        o.addProperty("date", date);
        o.addProperty("Achievement_qty", String.valueOf(qty));
        // Computed as long so quantity times price cannot overflow int.
        o.addProperty("Achievement_value", String.valueOf((long) qty * d.get("price").getAsInt()));
        return o;
    }

    /** Units sold from..to, counting no day after today. */
    private int sum(JsonObject d, boolean in, LocalDate from, LocalDate to) {
        int total = 0;
        // A range starting after to or after today adds nothing and gives 0.
        for (LocalDate day = from; !day.isAfter(to) && !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
            total += qty(d, in, day);
        }
        return total;
    }

    /** A day's units: the dealer's pattern, by day of month, shifted by the month. */
    private int qty(JsonObject d, boolean in, LocalDate day) {
        JsonArray p = d.getAsJsonArray(in ? "pattern_in" : "pattern_out");
        // With a 7-entry pattern, the 10th of month 3 reads entry (9 + 3) % 7 = 5; an empty
        // pattern throws.
        return p.get((day.getDayOfMonth() - 1 + day.getMonthValue()) % p.size()).getAsInt();
    }

    private static String percent(int ach, int target) {
        // Two decimals with a dot in any locale: 45 of 60 gives "75.00"; a target of 0 or less
        // gives "0.00".
        return String.format(Locale.US, "%.2f", target > 0 ? ach * 100.0 / target : 0);
    }

    /** First day of the month sent (1-12, "0" for last December), this year or, if still ahead, last year. */
    private static LocalDate monthStart(String month) {
        LocalDate now = LocalDate.now();
        int m = Integer.parseInt(month.trim());
        // January 1st plus m − 1 months, so "0" gives December 1st of last year; a month still
        // ahead moves back a year, e.g. month 5 asked during month 3 gives May of last year.
        LocalDate first = LocalDate.of(now.getYear(), 1, 1).plusMonths(m - 1);
        return first.isAfter(now) ? first.minusYears(1) : first;
    }

    /** "@m:d": day d (at most the month's length) of the month m months from the current one. */
    private static LocalDate date(String spec) {
        // Negative offsets work: "@-1:31" gives the 31st of last month, clamped to its last day
        // when that month is shorter.
        String[] p = spec.substring(1).split(":");
        LocalDate first = LocalDate.now().withDayOfMonth(1).plusMonths(Integer.parseInt(p[0]));
        return first.withDayOfMonth(Math.min(Integer.parseInt(p[1]), first.lengthOfMonth()));
    }

    private JsonElement resolve(JsonElement e, String base) {
        // Objects and arrays are rebuilt member by member so string leaves at any depth are
        // rewritten.
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                o.add(x.getKey(), resolve(x.getValue(), base));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(resolve(x, base));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString();
            // The base is prepended, giving a full URL under files/ that handle serves from the
            // files folder.
            if (v.startsWith("files/")) {
                return new JsonPrimitive(base + v);
            }
            // matches needs the whole string to fit, so only exact specs like "@2:15" become ISO
            // dates.
            if (v.matches("@-?\\d+:\\d+")) {
                return new JsonPrimitive(date(v).toString());
            }
        }
        return e;
    }

    private JsonObject dealer(String id) {
        // Dealer keys sit in each dealer's login object, which find checks instead of the dealer
        // itself.
        return find(data.getAsJsonArray("dealers"), "td_id", id);
    }

    private JsonObject dealerByCode(String code) {
        return find(data.getAsJsonArray("dealers"), "td_cust_ext_code", code);
    }

    /** The first object whose key (or its "login" object's key) equals value. */
    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            JsonObject in = o.has("login") ? o.getAsJsonObject("login") : o;
            // A null value matches nothing, but an empty value matches the first object whose key
            // is missing or empty, since s gives "" for a missing one.
            if (value != null && value.equals(s(in, key))) {
                return o;
            }
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        // Missing keys and a null object read as ""; a number reads as its text.
        return o != null && o.has(key) ? o.get(key).getAsString() : "";
    }

    private static JsonObject without(JsonElement e, String key) {
        JsonObject o = e.getAsJsonObject().deepCopy();
        o.remove(key);
        return o;
    }

    private static JsonArray list(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    private static JsonObject reply(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        Map<String, String> f = new HashMap<>();
        // An empty body yields an empty map, so every field reads as null.
        for (String pair : buf.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without "=" or with an empty name are skipped; a repeated name keeps its last
            // value, and "+" decodes to a space.
            if (eq > 0) {
                f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return f;
    }
}
