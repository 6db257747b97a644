package com.selrerio.zijiayou.trade.epay;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/*
内容摘要：EPay签名：参数按名排序，去掉空值与sign/sign_type，拼成k=v&k=v后接密钥，取MD5
 */
public class EasypayFunction {

    public static String BuildMysign(Map<String, String> params, String key, String charset) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            String k = e.getKey(), v = e.getValue();
            if (v != null && v.length() > 0 && !k.equals("sign") && !k.equals("sign_type")) {
                sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(v);
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((sb + key).getBytes(charset))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
