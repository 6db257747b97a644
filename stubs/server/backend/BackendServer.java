// Stand-in for the app's backend server (http://app-api.example/api/<path>, images under
// http://app-api.example/img/ and /upload/), run in the test JVM on 127.0.0.1 and reached through
// the http.proxyHost/http.proxyPort system properties.
// Public API:
//   int startOnce()                   starts the server once (per class loader), sets the two proxy
//                                     properties, returns the port.
//   String smsCode(String mobile)     last SMS code sent to that mobile, as the user reads it.
//   String imageCode(String device)   the image captcha code last drawn for that device.
//   JSONArray table(String name)      a copy of one state table: devices, users, posts, replies,
//                                     follows, orders, messages, feedback, custom, cards.
// Every /api/ call is checked against its sign (all query params but sign, sorted, "k=v&" each,
// then the app key, MD5 hex), except notify, which the payment gateway calls.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class BackendServer extends Base {
    static final String KEY = "zijiayou-app-key";
    private static final Map<String, Api> API = new HashMap<>();
    private static int port;

    private BackendServer() {
    }

    public static synchronized int startOnce() {
        if (port == 0) {
            try {
                System.setProperty("java.awt.headless", "true");
                dir = findDir();
                load();
                AccountApi.add(API);
                RouteApi.add(API);
                OrderApi.add(API);
                ZoneApi.add(API);
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.createContext("/", BackendServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
                port = s.getAddress().getPort();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public static synchronized String smsCode(String mobile) {
        return SMS.get(mobile);
    }

    public static synchronized String imageCode(String device) {
        return VCODE.get(device);
    }

    public static synchronized JSONArray table(String name) {
        JSONArray a = new JSONArray();
        try {
            for (JSONObject j : rows(name)) a.put(copy(j));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return a;
    }

    private static File findDir() throws Exception {
        File d = new File("stubs/server");
        if (new File(d, "seed.json").isFile()) return d;
        for (File f = new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
             f != null; f = f.getParentFile()) {
            if (new File(f, "stubs/server/seed.json").isFile()) return new File(f, "stubs/server");
        }
        throw new IOException("stubs/server/seed.json not found");
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body;
            String type = "application/json; charset=utf-8";
            if (path.startsWith("/api/")) {
                Object res = api(path.substring(5), ex);
                body = res instanceof byte[] ? (byte[]) res : res.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                body = file(path.replaceFirst("!m[wh]\\d+$", ""));
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            if (body.length > 3 && body[1] == 'P' && body[2] == 'N') type = "image/png";
            if (body.length > 2 && body[0] == (byte) 0xFF && body[1] == (byte) 0xD8) type = "image/jpeg";
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static synchronized Object api(String name, HttpExchange ex) throws Exception {
        Map<String, String> p = new TreeMap<>();
        String q = ex.getRequestURI().getRawQuery();
        for (String kv : q == null ? new String[0] : q.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) {
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        Req r = new Req(p);
        multipart(ex, r.files);
        Api a = API.get(name);
        try {
            if (a == null) throw refuse("unknown api " + name);
            if (!name.equals("notify") && !signed(p)) throw refuse("sign error");
            return a.call(r);
        } catch (Refused e) {
            return json("status", 0, "msg", e.getMessage());
        }
    }

    private static boolean signed(Map<String, String> p) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("sign")) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return p.containsKey("sign") && md5(sb.append(KEY).toString()).equalsIgnoreCase(p.get("sign"));
    }

    // Reverses the app's encrypt(): AES/ECB/PKCS5Padding with the app key, then Base64.
    static String decrypt(String s) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(s)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw refuse("参数错误");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // Keeps the file parts of a multipart/form-data body, by part name.
    private static void multipart(HttpExchange ex, Map<String, byte[]> files) throws IOException {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(ex.getRequestMethod()) || ct == null || !ct.contains("boundary=")) return;
        byte[] body = readAll(ex.getRequestBody());
        byte[] delim = ("\r\n--" + ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (pos >= 0) {
            int next = indexOf(body, delim, pos + delim.length - 2);
            int head = indexOf(body, blank, pos);
            if (next < 0 || head < 0 || head > next) break;
            String h = new String(body, pos, head - pos, StandardCharsets.UTF_8);
            Matcher m = name.matcher(h);
            if (h.contains("filename=") && m.find() && !files.containsKey(m.group(1))) {
                files.put(m.group(1), Arrays.copyOfRange(body, head + 4, next));
            }
            pos = next + 2;
        }
    }

    // Stores an uploaded image and answers its absolute URL.
    static String store(byte[] b) {
        String name = "u" + id() + (b.length > 1 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8 ? ".jpg" : ".png");
        UPLOADS.put(name, b);
        return HOST + "upload/" + name;
    }

    private static synchronized byte[] file(String path) throws IOException {
        if (path.startsWith("/upload/")) return UPLOADS.get(path.substring(8));
        File f = new File(dir, "img/" + new File(path.substring(path.lastIndexOf('/') + 1)).getName());
        return path.startsWith("/img/") && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    static byte[] captcha(String code) throws IOException {
        BufferedImage im = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(0xEEF3FA));
        g.fillRect(0, 0, 120, 48);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(RND.nextInt(140), RND.nextInt(140), RND.nextInt(140)));
            g.drawString(code.substring(i, i + 1), 10 + i * 27, 34 + RND.nextInt(8));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }
}
