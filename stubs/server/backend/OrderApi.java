// Stand-in for the app's backend: card orders and activation, route orders, custom trip requests,
// payment parameters and the gateway's notify, and the user's messages.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Registers the order and message endpoints into the map passed to add. A card order or a route
 * booking is stored in the orders table with status "0". pay builds the payment parameters and an
 * MD5 sign over the sorted fields plus the seeded key. notify then sets status "1" on
 * TRADE_SUCCESS or "2" otherwise, and a paid card order gets the first card that has no user and
 * no order. active_card binds such a card to the caller when the card number and activation code
 * match. own refuses an order that belongs to another user. Messages with an empty user_id go to
 * every user, and read marks are kept in READ as "uid:id".
 */
final class OrderApi extends Base {
    private static final String CONTACT = "contact_user mobile email remarks if_invoice invoice_title invoice_address address_mobile";
    private static final String TRAVELER = "name gender id_number passport_date english_name birthday nation";

    static void add(Map<String, Api> m) {
        m.put("buy_card", r -> {
            JSONObject u = r.user(), card = seed.getJSONObject("about").getJSONObject("3");
            int id = id();
            String money = card.getString("discount");
            JSONObject o = json("id", id, "order_type", "card", "order_number", number(id), "user_id", u.get("id"),
                    "username", u.getString("username"), "money", money, "total_price", money, "status", "0",
                    "image", img(card.getString("image")), "line_name", card.getString("title"), "line_image", img(card.getString("image")),
                    "card_number", "", "card_status", "0", "code", "", "ctime", now(), "update_time", now());
            rows("orders").add(cardFields(o, r));
            return ok(json("id", id, "order_number", o.get("order_number"), "money", money));
        });
        m.put("update_buycard", r -> {
            JSONObject o = own(r, r.str("order_id"));
            if (!o.getString("order_type").equals("card")) throw refuse("订单类型错误");
            cardFields(o, r).put("update_time", now());
            return ok(json("id", o.get("id")));
        });
        m.put("active_card", r -> {
            JSONObject u = r.user(), c = find("cards", "card_number", r.need("card_number", "请输入卡号"));
            if (c == null || !c.getString("user_id").isEmpty() || !c.getString("code").equals(r.str("activation_code"))) {
                throw refuse("卡号或激活码错误");
            }
            c.put("user_id", u.get("id")).put("cars", r.str("cars")).put("id", r.str("id"));
            JSONObject o = find("orders", "id", c.getString("order_id"));
            if (o != null) o.put("card_status", "1");
            u.put("card_num", c.getString("card_number")).put("status", "1").put("expiry_date", day(365))
                    .put("realname", r.str("realname")).put("id_num", r.str("id_num"));
            return ok(json("card_num", u.getString("card_num"), "expiry_date", u.getString("expiry_date")));
        });
        m.put("booking", r -> {
            JSONObject u = r.user();
            int id = id();
            JSONObject o = json("id", id, "order_type", "line", "order_number", number(id), "user_id", u.get("id"),
                    "username", u.getString("username"), "status", "0", "ctime", now());
            rows("orders").add(lineFields(o, r));
            rows("messages").add(json("id", id, "user_id", u.get("id"), "type", 1, "title", "订单已提交", "detail", String.valueOf(id),
                    "des", "<p>您预订的" + o.getString("line_name") + "（" + o.getString("date") + "出发）订单已提交，订单号"
                            + o.getString("order_number") + "，请尽快完成支付。</p>", "ctime", now()));
            return json("status", 1, "msg", "预订成功，订单号" + o.getString("order_number") + "，请在我的订单中完成支付",
                    "data", json("id", id, "order_number", o.getString("order_number")));
        });
        m.put("update_order", r -> {
            JSONObject o = own(r, r.str("order_id"));
            if (!o.getString("order_type").equals("line") || o.getString("status").equals("1")) throw refuse("该订单不能修改");
            lineFields(o, r);
            return ok(json("id", o.get("id")));
        });
        m.put("custom", r -> {
            JSONObject u = r.user(), c = json("id", id(), "user_id", u.get("id"), "ctime", now());
            for (String k : "username city destination date days num child budget remarks".split(" ")) c.put(k, r.str(k));
            r.need("destination", "请输入目的地");
            rows("custom").add(c);
            return ok(json("id", c.get("id")));
        });
        m.put("orders", r -> {
            String uid = r.user().getString("id");
            boolean paid = r.str("type").equals("1");
            List<JSONObject> l = where("orders", o -> o.optString("user_id").equals(uid)
                    && paid == "134".contains(o.optString("status")));
            Collections.reverse(l);
            return ok(page(r, l));
        });
        m.put("info", r -> {
            JSONObject o = copy(own(r, r.str("id")));
            o.put("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.getLong("update_time") * 1000)));
            if (o.getString("order_type").equals("line")) {
                JSONObject route = RouteApi.route(o.getString("line_id"));
                o.put("line", json("id", o.get("line_id"), "name", o.get("line_name"), "image", o.get("line_image")))
                        .put("dates", RouteApi.dates(route));
            }
            return ok(o);
        });
        m.put("pay", r -> {
            JSONObject u = r.user(), o = own(r, r.str("order_id")), pay = seed.getJSONObject("pay");
            if (!o.getString("order_number").equals(r.str("order_number")) || !o.getString("order_type").equals(r.str("type"))) {
                throw refuse("订单信息错误");
            }
            if (!o.getString("status").equals("0")) throw refuse("订单不是待支付状态");
            JSONObject d = json("out_trade_no", o.getString("order_number"), "subject", o.getString("line_name"),
                    "total_fee", o.getString("total_price"), "_input_char_set", "utf-8", "m_customer_no", u.getString("id"),
                    "user_name", u.getString("realname").isEmpty() ? u.getString("username") : u.getString("realname"),
                    "user_idcard", u.getString("id_num"), "pay_type", r.str("pay_type"));
            for (String k : "partner seller_email service notify_url".split(" ")) d.put(k, pay.getString(k));
            // The merchant sign: the order's fields sorted, "k=v" joined by "&", then the merchant key, MD5 hex.
            StringBuilder sb = new StringBuilder();
            TreeSet<String> keys = new TreeSet<>();
            d.keys().forEachRemaining(keys::add);
            for (String k : keys) sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(d.get(k));
            o.put("pay_sign", md5(sb + pay.getString("key")));
            return ok(d.put("sign", o.getString("pay_sign")));
        });
        m.put("notify", r -> {
            JSONObject o = find("orders", "order_number", r.str("out_trade_no"));
            if (o == null || !o.getString("status").equals("0")) throw refuse("订单不存在或已处理");
            boolean paid = r.str("trade_status").equals("TRADE_SUCCESS");
            o.put("status", paid ? "1" : "2").put("update_time", now());
            List<JSONObject> free = where("cards", c -> c.optString("user_id").isEmpty() && c.optString("order_id").isEmpty());
            if (paid && o.getString("order_type").equals("card") && !free.isEmpty()) {
                JSONObject c = free.get(0).put("order_id", o.getString("id"));
                o.put("card_number", c.getString("card_number")).put("code", c.getString("code"));
            }
            return ok(json("status", o.getString("status")));
        });
        m.put("message", r -> {
            String uid = r.user().getString("id");
            List<JSONObject> l = where("messages", j -> j.optString("user_id").isEmpty() || j.optString("user_id").equals(uid));
            l.sort((a, b) -> Long.compare(b.optLong("ctime") * 10000 + b.optInt("id"), a.optLong("ctime") * 10000 + a.optInt("id")));
            JSONArray a = new JSONArray();
            for (JSONObject j : l) {
                JSONObject c = copy(j);
                c.remove("user_id");
                a.put(READ.contains(uid + ":" + c.get("id")) ? c.put("if_read", "1") : c);
            }
            return ok(page(r, list(a)));
        });
        m.put("show_message", r -> {
            JSONObject j = message(r);
            return ok(json("title", j.getString("title"), "des", j.getString("des"), "ctime", j.get("ctime")));
        });
        m.put("update_message", r -> {
            READ.add(r.user().getString("id") + ":" + message(r).get("id"));
            return ok(json());
        });
    }

    private static String number(int id) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
    }

    private static JSONObject own(Req r, String id) throws JSONException {
        JSONObject u = r.user(), o = find("orders", "id", id);
        if (o == null || !o.getString("user_id").equals(u.getString("id"))) throw refuse("订单不存在");
        return o;
    }

    private static JSONObject message(Req r) throws JSONException {
        String uid = r.user().getString("id");
        JSONObject j = find("messages", "id", r.str("id"));
        if (j == null || !(j.getString("user_id").isEmpty() || j.getString("user_id").equals(uid))) throw refuse("消息不存在");
        return j;
    }

    private static JSONObject cardFields(JSONObject o, Req r) throws JSONException {
        return o.put("name", r.need("name", "请输入收货人")).put("mobile", r.need("mobile", "请输入手机号"))
                .put("address", r.need("address", "请输入收货地址"));
    }

    // Fills a route order from the booking parameters, checking the departure and places left.
    private static JSONObject lineFields(JSONObject o, Req r) throws JSONException {
        JSONObject route = RouteApi.route(r.str("line_id")), date = null;
        JSONArray dates = RouteApi.dates(route);
        for (int i = 0; i < dates.length(); i++) {
            if (dates.getJSONObject(i).getString("price_id").equals(r.str("date_id"))) date = dates.getJSONObject(i);
        }
        if (date == null) throw refuse("出发日期无效");
        int adult = r.integer("adult", 0), child = r.integer("child", 0);
        if (adult < 1 || child < 0) throw refuse("请选择出行人数");
        if (adult + child > route.getInt("places") - RouteApi.taken(r.str("date_id"), o.optString("id"))) {
            throw refuse("余位不足");
        }
        r.need("contact_user", "请输入联系人");
        JSONArray travelers = new JSONArray();
        for (String k : TRAVELER.split(" ")) {
            if (!r.params.containsKey(k)) continue;
            JSONArray v;
            try {
                v = new JSONArray(r.str(k));
            } catch (JSONException e) {
                throw refuse("出行人信息错误");
            }
            for (int i = 0; i < v.length(); i++) {
                if (travelers.length() <= i) travelers.put(new JSONObject());
                travelers.getJSONObject(i).put(k, v.optString(i));
            }
        }
        o.put("line_id", route.getString("id")).put("line_name", route.getString("name"))
                .put("line_image", img(route.getJSONArray("images").getString(0))).put("date", date.getString("date"))
                .put("date_id", date.getString("price_id")).put("adult", adult).put("child", child)
                .put("line_price", r.str("line_price")).put("total_price", r.str("total_price")).put("traveler", travelers)
                .put("update_time", now());
        for (String k : CONTACT.split(" ")) o.put(k, r.str(k));
        return o;
    }
}
