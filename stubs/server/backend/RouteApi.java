// Stand-in for the app's backend: home (slider, get_ad), routes, cities, search and rescue points.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Serves routes, cities, ads and rescue points directly from the seed JSON, and reads only the
 * orders table, through booked and taken. Each route's dates field holds day offsets from today.
 * dates turns the non-negative offsets into departures, and the places left on each departure are
 * the route's places minus the travellers on orders with that price_id. OrderApi.lineFields uses
 * route, dates and taken to check a booking. out and route(Req, JSONObject) shape each route for
 * the client, adding the distance from the request's location when it has one. The list endpoints
 * filter by city and category and then page the result.
 */
final class RouteApi extends Base {

    static void add(Map<String, Api> m) {
        m.put("slider", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject ad : list(seed.getJSONArray("ads"))) {
                a.put(json("id", ad.getInt("id"), "title", ad.getString("title"), "image", img(ad.getString("image")),
                        "url", ad.getString("url"), "type", ad.getString("type")));
            }
            return ok(a);
        });
        m.put("get_ad", r -> {
            String image = seed.getJSONObject("banners").optString(r.str("id"));
            if (image.isEmpty()) throw refuse("广告不存在");
            return ok(json("image", img(image)));
        });
        m.put("hotline", r -> {
            List<JSONObject> l = routes(RouteApi::open);
            l.sort(Comparator.comparingInt(j -> -booked(j)));
            return ok(out(r, l.subList(0, Math.min(6, l.size()))));
        });
        m.put("around", r -> {
            List<JSONObject> l = routes(j -> open(j) && near(r, j) != null && near(r, j) <= 500000);
            l.sort(Comparator.comparingInt(j -> near(r, j)));
            return ok(out(r, l.subList(0, Math.min(6, l.size()))));
        });
        m.put("recommend_line", r -> {
            List<JSONObject> l = routes(j -> open(j) && j.optInt("recommend") == 1 && j.optString("category_id").equals(r.str("category_id")));
            l.sort(Comparator.comparingInt(j -> -booked(j)));
            return ok(out(r, l));
        });
        m.put("lists", r -> ok(out(r, page(r, routes(j -> inCity(r, j) && j.optString("category_id").equals(r.str("category_id")))))));
        m.put("photograph", r -> ok(out(r, page(r, routes(j -> inCity(r, j) && j.optString("category_id").equals(r.str("category_id"))
                && open(j) == r.str("type").equals("1"))))));
        m.put("search", r -> {
            String kw = r.str("keywords").trim();
            return ok(out(r, page(r, routes(j -> inCity(r, j) && (j.optString("name").contains(kw)
                    || city(j.optString("city")).optString("city").contains(kw))))));
        });
        m.put("detail", r -> {
            JSONObject j = route(r.str("id"));
            JSONObject d = route(r, j).put("price", json("price", j.optString("price"), "discount", j.optString("discount"),
                    "card_price", j.optString("card_price")));
            return ok(d.put("dates", dates(j)));
        });
        m.put("get_city", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : list(seed.getJSONArray("cities"))) {
                JSONObject city = copy(c);
                Integer d = r.dist(c);
                if (d != null) city.put("distance", d);
                a.put(city);
            }
            return ok(a);
        });
        m.put("rescue", r -> {
            List<JSONObject> l = list(seed.getJSONArray("rescue"));
            for (int i = 0; i < l.size(); i++) {
                JSONObject p = copy(l.get(i));
                Integer d = r.dist(p);
                l.set(i, d == null ? p : p.put("distance", d));
            }
            l.sort(Comparator.comparingInt(j -> j.optInt("distance")));
            return ok(page(r, l));
        });
    }

    static JSONObject route(String id) throws JSONException {
        for (JSONObject j : list(seed.getJSONArray("routes"))) if (j.optString("id").equals(id)) return j;
        throw refuse("线路不存在");
    }

    private static List<JSONObject> routes(java.util.function.Predicate<JSONObject> p) throws JSONException {
        List<JSONObject> l = list(seed.getJSONArray("routes"));
        l.removeIf(p.negate());
        return l;
    }

    // A route is open while it has a departure date from today on.
    private static boolean open(JSONObject j) {
        JSONArray d = j.optJSONArray("dates");
        for (int i = 0; i < d.length(); i++) if (d.optInt(i) >= 0) return true;
        return false;
    }

    private static boolean inCity(Req r, JSONObject j) {
        String c = r.str("city");
        return c.isEmpty() || c.equals("0") || c.equals(j.optString("city"));
    }

    private static Integer near(Req r, JSONObject j) {
        try {
            return r.dist(city(j.getString("city")));
        } catch (JSONException e) {
            return null;
        }
    }

    // Seeded bookings plus the travellers of the orders made here.
    static int booked(JSONObject j) {
        int n = j.optInt("booked");
        for (JSONObject o : where("orders", o -> o.optString("line_id").equals(j.optString("id")))) {
            n += o.optInt("adult") + o.optInt("child");
        }
        return n;
    }

    private static JSONArray out(Req r, Object routes) throws JSONException {
        JSONArray l = routes instanceof JSONArray ? (JSONArray) routes : new JSONArray((List<?>) routes);
        JSONArray a = new JSONArray();
        for (int i = 0; i < l.length(); i++) a.put(route(r, l.getJSONObject(i)));
        return a;
    }

    static JSONObject route(Req r, JSONObject j) throws JSONException {
        JSONObject d = json("city", city(j.getString("city")).getString("city"), "booked", String.valueOf(booked(j)));
        for (String k : "id name subtitle days recommend_reason price discount card_price category_id organizer feature".split(" ")) {
            d.put(k, j.optString(k));
        }
        JSONArray images = j.getJSONArray("images"), att = new JSONArray(), other = new JSONArray();
        for (int i = 0; i < images.length(); i++) att.put(json("attachment", img(images.getString(i))));
        for (int i = 0; i < seed.getJSONArray("other").length(); i++) other.put(json("content", seed.getJSONArray("other").getString(i)));
        JSONArray dates = dates(j);
        d.put("image", img(images.getString(0))).put("attachment", att).put("other", other)
                .put("trip", json("content", j.getString("trip"))).put("special", seed.getString("special"))
                .put("date", dates.length() > 0 ? dates.getJSONObject(0).getString("date") : "")
                .put("fee", String.format("<p>成人 %s 元/人，儿童 %d 元/人，畅游卡会员 %s 元/人，单房差 %s 元</p>",
                        j.get("discount"), j.getInt("discount") * 6 / 10, j.get("card_price"), j.get("single_room")));
        Integer dist = near(r, j);
        return dist == null ? d : d.put("distance", dist);
    }

    // Departure dates from today on, with prices and places left; price_id is route id * 100 + index.
    static JSONArray dates(JSONObject j) throws JSONException {
        JSONArray a = new JSONArray(), offsets = j.getJSONArray("dates");
        int disc = j.getInt("discount"), card = j.getInt("card_price");
        for (int i = 0; i < offsets.length(); i++) {
            if (offsets.getInt(i) < 0) continue;
            String pid = String.valueOf(j.getInt("id") * 100 + i);
            a.put(json("date", day(offsets.getInt(i)), "price_id", pid, "discount_price", disc, "sell_child", disc * 6 / 10,
                    "colleague_adult", card, "colleague_child", card * 6 / 10, "card_price", card,
                    "single_room", j.getInt("single_room"), "num", j.getInt("places") - taken(pid, "")));
        }
        return a;
    }

    // Places taken on one departure, leaving out one order (for an order being changed).
    static int taken(String pid, String except) {
        int n = 0;
        for (JSONObject o : where("orders", o -> o.optString("date_id").equals(pid) && !o.optString("id").equals(except))) {
            n += o.optInt("adult") + o.optInt("child");
        }
        return n;
    }
}
