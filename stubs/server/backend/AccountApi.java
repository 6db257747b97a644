// Stand-in for the app's backend: devices, SMS and image codes, login, register, password reset,
// profile updates and the text endpoints (aboutus, support_url, feedback).
package backend;

import org.json.JSONObject;

import java.util.Map;

final class AccountApi extends Base {
    private static final String FIELDS = "nickname gender drive car location signature icon";

    static void add(Map<String, Api> m) {
        m.put("set_device", r -> {
            String n = r.need("number", "设备号为空");
            JSONObject d = find("devices", "number", n);
            if (d == null) rows("devices").add(d = json("number", n, "type", r.str("type"), "ctime", now()));
            return ok(d);
        });
        m.put("get_mobile_code", r -> {
            String mobile = r.str("mobile");
            if (!mobile.matches("1\\d{10}")) throw refuse("手机号码格式不正确");
            String code = code();
            SMS.put(mobile, code);
            System.out.println("[backend] SMS to " + mobile + ": 您的验证码是" + code);
            return ok(json());
        });
        m.put("get_code", r -> {
            String code = code();
            VCODE.put(r.need("device", "设备号为空"), code);
            return BackendServer.captcha(code);
        });
        m.put("login", r -> {
            String name = r.need("username", "请输入用户名"), pw = BackendServer.decrypt(r.str("password"));
            JSONObject u = find("users", "username", name);
            if (u == null) u = find("users", "mobile", name);
            if (u == null) throw refuse("用户不存在");
            if (!u.getString("password").equals(pw)) throw refuse("密码错误");
            return ok(pub(u));
        });
        m.put("mobile_login", r -> {
            String mobile = r.str("mobile");
            checkSms(mobile, r.str("smscode"));
            JSONObject u = find("users", "mobile", mobile);
            if (u == null) throw refuse("该手机号未注册");
            return ok(pub(u));
        });
        m.put("register", r -> {
            String mobile = BackendServer.decrypt(r.str("mobile")), pw = BackendServer.decrypt(r.str("password"));
            String name = r.need("username", "请输入用户名");
            checkSms(mobile, r.str("mobile_code"));
            String vcode = VCODE.get(r.str("device"));
            if (vcode == null || !vcode.equalsIgnoreCase(r.str("vcode").trim())) throw refuse("图片验证码错误");
            if (pw.length() < 6) throw refuse("密码至少6位");
            if (find("users", "username", name) != null) throw refuse("用户名已被注册");
            if (find("users", "mobile", mobile) != null) throw refuse("该手机号已注册");
            JSONObject u = json("id", id(), "username", name, "nickname", name, "mobile", mobile, "password", pw,
                    "icon", img(seed.getString("icon")), "bg_img", img(seed.getString("bg_img")), "gender", 1,
                    "card_num", "", "status", "0", "expiry_date", "", "realname", "", "id_num", "", "invite_code", r.str("invite_code"), "ctime", now());
            for (String k : "car signature drive location".split(" ")) u.put(k, "");
            rows("users").add(u);
            return ok(pub(u));
        });
        m.put("reset_password", r -> {
            String mobile = r.str("mobile"), pw = BackendServer.decrypt(r.str("password"));
            checkSms(mobile, r.str("smscode"));
            JSONObject u = find("users", "mobile", mobile);
            if (u == null) throw refuse("该手机号未注册");
            if (pw.length() < 6) throw refuse("密码至少6位");
            u.put("password", pw);
            return ok(json());
        });
        m.put("update", r -> {
            JSONObject u = r.user();
            for (String k : new String[]{"icon", "bg_img"}) {
                if (r.files.containsKey(k)) {
                    u.put(k, BackendServer.store(r.files.get(k)));
                    return ok(json(k, u.getString(k)));
                }
            }
            boolean any = false;
            for (String k : FIELDS.split(" ")) {
                if (!r.params.containsKey(k)) continue;
                if (k.equals("nickname")) r.need(k, "昵称不能为空");
                if (k.equals("gender") && !r.str(k).matches("[12]")) throw refuse("性别错误");
                u.put(k, k.equals("gender") ? (Object) r.integer(k, 1) : r.str(k));
                any = true;
            }
            if (!any) throw refuse("没有要修改的内容");
            return ok(pub(u));
        });
        m.put("aboutus", r -> {
            JSONObject a = seed.getJSONObject("about").optJSONObject(r.str("type"));
            if (a == null) throw refuse("类型错误");
            String image = a.optString("image");
            return ok(json("title", a.getString("title"), "name", a.getString("title"), "content", a.getString("content"),
                    "image", image.isEmpty() ? "" : img(image), "price", a.optString("price"), "discount", a.optString("discount")));
        });
        m.put("support_url", r -> ok(seed.getString("support_url")));
        m.put("feedback", r -> {
            JSONObject f = json("id", id(), "content", r.need("content", "请输入反馈内容"), "user_id", r.str("user_id"),
                    "username", r.str("username"), "ctime", now());
            rows("feedback").add(f);
            return ok(json("id", f.get("id")));
        });
    }

    private static String code() {
        return String.valueOf(1000 + RND.nextInt(9000));
    }

    private static void checkSms(String mobile, String code) {
        if (code.isEmpty() || !code.equals(SMS.get(mobile))) throw refuse("短信验证码错误");
    }
}
