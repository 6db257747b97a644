// Stand-in for the app's backend server: the in-memory state, seeded from stubs/server/seed.json,
// and the helpers shared by the endpoint classes. See BackendServer.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Keeps an in-memory store of JSON rows by table name, which load fills from seed.json under dir,
 * plus shared maps for SMS codes, read-message marks and uploads. Endpoint classes register Api
 * lambdas that take a Req of string parameters and build replies with json and ok. Errors meant
 * for the client are thrown as Refused with their message. A single static counter starting at 100
 * hands out ids for every table. load must run after dir is set and before any endpoint reads
 * rows, because it creates the TABLES entries and rows gives null for a table it has not created.
 */
abstract class Base {
    static final String HOST = "http://app-api.example/";
    static File dir;
    static JSONObject seed;
    static final Map<String, List<JSONObject>> TABLES = new HashMap<>();
    static final Map<String, String> SMS = new HashMap<>(), VCODE = new HashMap<>();
    static final Set<String> READ = new HashSet<>();
    static final Map<String, byte[]> UPLOADS = new HashMap<>();
    static final Random RND = new Random();
    private static int next = 100;

    interface Api {
        Object call(Req r) throws Exception;
    }

    static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    static Refused refuse(String msg) {
        return new Refused(msg);
    }

    static final class Req {
        final Map<String, String> params;
        final Map<String, byte[]> files = new HashMap<>();

        Req(Map<String, String> params) {
            this.params = params;
        }

        String str(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        String need(String k, String msg) {
            String v = str(k).trim();
            if (v.isEmpty()) throw refuse(msg);
            return v;
        }

        int integer(String k, int def) {
            try {
                return Integer.parseInt(str(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Double decimal(String k) {
            try {
                return Double.valueOf(str(k));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        JSONObject user() {
            return Base.user(str("user_id"));
        }

        // Distance in metres from the location sent with the request, or null without one.
        Integer dist(JSONObject place) throws JSONException {
            Double lng = decimal("longitude"), lat = decimal("latitude");
            return lng == null || lat == null ? null
                    : Base.dist(lng, lat, place.getDouble("longitude"), place.getDouble("latitude"));
        }
    }

    static void load() throws Exception {
        seed = new JSONObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8));
        for (String n : "devices users posts replies follows orders messages feedback custom cards".split(" ")) {
            TABLES.put(n, new ArrayList<>());
        }
        for (JSONObject c : list(seed.getJSONArray("cards"))) {
            rows("cards").add(c.put("user_id", "").put("order_id", ""));
        }
        for (JSONObject m : list(seed.getJSONArray("messages"))) {
            m.put("id", id()).put("user_id", "").put("ctime", now() - m.getLong("ago")).remove("ago");
            rows("messages").add(m);
        }
    }

    static List<JSONObject> rows(String name) {
        return TABLES.get(name);
    }

    static int id() {
        return next++;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JSONObject json(Object... kv) {
        JSONObject j = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return j;
    }

    static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static JSONObject ok(Object data) {
        return json("status", 1, "msg", "ok", "data", data);
    }

    static JSONObject copy(JSONObject j) throws JSONException {
        return new JSONObject(j.toString());
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    static List<JSONObject> where(String table, Predicate<JSONObject> p) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject j : rows(table)) if (p.test(j)) l.add(j);
        return l;
    }

    static JSONObject find(String table, String key, String val) {
        for (JSONObject j : rows(table)) if (j.optString(key).equals(val)) return j;
        return null;
    }

    static JSONObject user(String id) {
        if (id.isEmpty()) throw refuse("请先登录");
        JSONObject u = find("users", "id", id);
        if (u == null) throw refuse("用户不存在");
        return u;
    }

    // The user object the app reads (LoginEntity.fromData), without the password.
    static JSONObject pub(JSONObject u) throws JSONException {
        JSONObject c = copy(u);
        c.remove("password");
        return c;
    }

    static String img(String name) {
        return name.startsWith("http") ? name : HOST + "img/" + name;
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static int dist(double lng1, double lat1, double lng2, double lat2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return (int) Math.round(12742000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b)));
    }

    static JSONObject city(String id) {
        for (JSONObject c : list(seed.optJSONArray("cities"))) if (c.optString("id").equals(id)) return c;
        return null;
    }

    // Name of the seeded city nearest to the request's location, "" without one.
    static String cityName(Req r) throws JSONException {
        String name = "";
        int best = Integer.MAX_VALUE;
        for (JSONObject c : list(seed.getJSONArray("cities"))) {
            Integer d = r.dist(c);
            if (d != null && d < best) {
                best = d;
                name = c.getString("city");
            }
        }
        return name;
    }

    static JSONArray page(Req r, List<JSONObject> l) {
        int per = Math.max(1, r.integer("per_page", 6)), from = (Math.max(1, r.integer("page", 1)) - 1) * per;
        JSONArray a = new JSONArray();
        for (int i = from; i < l.size() && i < from + per; i++) a.put(l.get(i));
        return a;
    }
}
