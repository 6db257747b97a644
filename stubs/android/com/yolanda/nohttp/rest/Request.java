// Stand-in for NoHttp's Request: one GET or POST (optionally multipart/form-data) over HttpURLConnection.
package com.yolanda.nohttp.rest;

import android.graphics.BitmapFactory;

import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request<T> {

    private final String mUrl;
    private final RequestMethod mMethod;
    private final boolean mImage;
    private boolean mMultipart;
    private final Map<String, List<Binary>> mFiles = new LinkedHashMap<>();

    public Request(String url, RequestMethod method, boolean image) {
        mUrl = url;
        mMethod = method;
        mImage = image;
    }

    public void setMultipartFormEnable(boolean enable) {
        mMultipart = enable;
    }

    public void add(String key, List<Binary> files) {
        mFiles.put(key, new ArrayList<>(files));
    }

    // No request is ever cancelled, so the sign is not kept.
    public void setCancelSign(Object sign) {
    }

    // This stand-in has no cache: every mode the app uses asks the network.
    public void setCacheMode(CacheMode mode) {
    }

    @SuppressWarnings("unchecked")
    T execute() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(mUrl).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        c.setRequestMethod(mMethod.name());
        if (mMethod == RequestMethod.POST && mMultipart) {
            String boundary = "NoHttp" + System.nanoTime();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = c.getOutputStream();
            for (Map.Entry<String, List<Binary>> e : mFiles.entrySet()) {
                for (Binary f : e.getValue()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + f.getFileName() + "\"\r\nContent-Type: " + f.getMimeType()
                            + "\r\n\r\n").getBytes("UTF-8"));
                    f.writeTo(out);
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            in.close();
        }
        byte[] b = body.toByteArray();
        return (T) (mImage ? BitmapFactory.decodeByteArray(b, 0, b.length) : new String(b, "UTF-8"));
    }
}
