// Stand-in for the app's backend: the zone (posts, replies, image upload, user home pages) and
// following.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class ZoneApi extends Base {

    static void add(Map<String, Api> m) {
        m.put("thread", r -> {
            String type = r.str("type"), uid = type.equals("3") ? r.user().getString("id") : "";
            List<JSONObject> l = where("posts", p -> uid.isEmpty() || p.optString("user_id").equals(uid));
            Collections.reverse(l);
            if (type.equals("2")) l.sort((a, b) -> replies(b).size() - replies(a).size());
            return ok(posts(page(r, l)));
        });
        m.put("show", r -> {
            JSONObject p = post(r.str("id")), d = post(p);
            JSONArray comment = new JSONArray();
            for (JSONObject c : replies(p)) comment.put(reply(c));
            return ok(d.put("icon", d.getString("user_icon")).put("comment", comment));
        });
        m.put("reply", r -> {
            JSONObject u = r.user(), p = post(r.str("thread_id"));
            String to = r.str("reply_id"), toName = r.str("reply_username");
            if (!to.isEmpty()) toName = user(to).getString("nickname");
            JSONObject c = json("id", id(), "thread_id", p.get("id"), "user_id", u.get("id"), "reply_id", to, "reply_username", toName,
                    "content", r.need("content", "请输入回复内容"), "city", cityName(r), "ctime", now());
            rows("replies").add(c);
            if (!p.getString("user_id").equals(u.getString("id"))) {
                rows("messages").add(json("id", id(), "user_id", p.get("user_id"), "type", 2, "title", u.getString("nickname") + "回复了你的帖子",
                        "des", "<p>" + c.getString("content") + "</p>", "detail", p.getString("id"), "ctime", now()));
            }
            return ok(reply(c));
        });
        m.put("delete_comment", r -> {
            JSONObject u = r.user(), c = find("replies", "id", r.str("id"));
            if (c == null || !c.getString("thread_id").equals(r.str("thread_id"))) throw refuse("回复不存在");
            if (!c.getString("user_id").equals(u.getString("id"))) throw refuse("只能删除自己的回复");
            rows("replies").remove(c);
            return ok(json("id", c.get("id")));
        });
        m.put("delete_thread", r -> {
            JSONObject u = r.user(), p = post(r.str("id"));
            if (!p.getString("user_id").equals(u.getString("id"))) throw refuse("只能删除自己的帖子");
            rows("posts").remove(p);
            rows("replies").removeAll(replies(p));
            return ok(json("id", p.get("id")));
        });
        m.put("post", r -> {
            JSONObject u = r.user();
            JSONArray images = new JSONArray();
            if (!r.str("image").isEmpty()) {
                try {
                    images = new JSONArray(r.str("image"));
                } catch (JSONException e) {
                    throw refuse("图片参数错误");
                }
            }
            if (r.str("content").trim().isEmpty() && images.length() == 0) throw refuse("请输入内容");
            JSONObject p = json("id", id(), "user_id", u.get("id"), "content", r.str("content"), "image", images,
                    "city", cityName(r), "ctime", now());
            rows("posts").add(p);
            return ok(json("id", p.get("id")));
        });
        m.put("upload_image", r -> {
            byte[] b = r.files.get("image");
            if (b == null || b.length == 0) throw refuse("没有图片");
            String url = BackendServer.store(b);
            return json("status", 1, "msg", "ok", "image", url, "data", json("image", url));
        });
        m.put("userinfo", r -> {
            JSONObject u = r.user();
            String uid = u.getString("id");
            List<JSONObject> posts = where("posts", p -> p.optString("user_id").equals(uid));
            List<JSONObject> replies = where("replies", c -> c.optString("user_id").equals(uid));
            Collections.reverse(posts);
            Collections.reverse(replies);
            JSONArray reply = new JSONArray(), mine = page(r, replies);
            for (int i = 0; i < mine.length(); i++) {
                JSONObject c = mine.getJSONObject(i);
                reply.put(reply(c).put("thread", json("content", post(c.getString("thread_id")).getString("content"))));
            }
            JSONObject d = pub(u).put("attention_count", String.valueOf(follows("user_id", uid).size()))
                    .put("fans_count", String.valueOf(follows("attention_id", uid).size()));
            return json("status", 1, "msg", "ok", "data", d, "thread", posts(page(r, posts)), "reply", reply);
        });
        m.put("if_attention", r -> {
            boolean on = follow(r.user(), r.str("attention_id")) != null;
            return json("status", on ? 1 : 0, "msg", on ? "已关注" : "未关注");
        });
        m.put("attention_user", r -> {
            JSONObject u = r.user(), to = user(r.str("attention_id"));
            if (u == to) throw refuse("不能关注自己");
            if (follow(u, r.str("attention_id")) != null) throw refuse("已经关注过了");
            rows("follows").add(json("user_id", u.get("id"), "attention_id", to.get("id"), "ctime", now()));
            return ok(json());
        });
        m.put("cancel_attention", r -> {
            JSONObject f = follow(r.user(), r.str("attention_id"));
            if (f == null) throw refuse("还没有关注");
            rows("follows").remove(f);
            return ok(json());
        });
        m.put("fans", r -> ok(users(r, follows("attention_id", r.user().getString("id")), "user_id")));
        m.put("attention", r -> ok(users(r, follows("user_id", r.user().getString("id")), "attention_id")));
    }

    private static JSONObject post(String id) {
        JSONObject p = find("posts", "id", id);
        if (p == null) throw refuse("帖子不存在");
        return p;
    }

    private static List<JSONObject> replies(JSONObject p) {
        return where("replies", c -> c.optString("thread_id").equals(p.optString("id")));
    }

    // A post as the lists read it, with its author's current name and head image.
    private static JSONObject post(JSONObject p) throws JSONException {
        JSONObject d = copy(p), u = find("users", "id", p.getString("user_id"));
        return d.put("username", u.getString("nickname")).put("user_icon", u.getString("icon"))
                .put("reply_count", String.valueOf(replies(p).size())).put("if_top", "0");
    }

    private static JSONArray posts(JSONArray l) throws JSONException {
        JSONArray a = new JSONArray();
        for (int i = 0; i < l.length(); i++) a.put(post(l.getJSONObject(i)));
        return a;
    }

    private static JSONObject reply(JSONObject c) throws JSONException {
        JSONObject u = find("users", "id", c.getString("user_id"));
        return copy(c).put("username", u.getString("nickname")).put("user_icon", u.getString("icon"));
    }

    private static List<JSONObject> follows(String key, String uid) {
        List<JSONObject> l = where("follows", f -> f.optString(key).equals(uid));
        Collections.reverse(l);
        return l;
    }

    private static JSONObject follow(JSONObject u, String to) {
        for (JSONObject f : follows("user_id", u.optString("id"))) if (f.optString("attention_id").equals(to)) return f;
        return null;
    }

    private static JSONArray users(Req r, List<JSONObject> follows, String key) throws JSONException {
        JSONArray a = new JSONArray(), l = page(r, follows);
        for (int i = 0; i < l.length(); i++) a.put(pub(find("users", "id", l.getJSONObject(i).getString(key))));
        return a;
    }
}
