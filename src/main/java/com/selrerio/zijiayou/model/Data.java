/*
 * Sorted map of String keys that carries request parameters and parsed JSON responses. As a
 * TreeMap, it iterates in key order, so getDataUrl and getSign see parameters in the same order.
 * getSign joins raw key=value pairs and passes them to JniUtils.signKey. getDataUrl builds the
 * URL-encoded query string and can append that signature. fromJson loads a JSON object's top-level
 * entries, and the typed getters read values back with defaults.
 */
package com.selrerio.zijiayou.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Data extends TreeMap<String, Object> 
{

    public Data() {}

    /**
     * A JSONException is swallowed, which keeps whatever entries were put before it.
     */
    public Data(JSONObject jsonObj) {
        try
        {
            fromJson(jsonObj);
        }
        catch (JSONException e)
        {

        }
    }

    public Data(String jsonString) throws JSONException
    {
        fromJson(jsonString);
    }

    public Data(Map<? extends String, ?> copyFrom) {
        super(copyFrom);
    }

    public Data(Comparator<? super String> comparator) {
        super(comparator);
    }

    public Data(SortedMap<String, ?> copyFrom) {
        super(copyFrom);
    }

    /**
     * Stores the signature under "sign", so later getSign or getDataUrl calls include that entry
     * in what they sign.
     */
    public void sign() {
        put("sign", getSign());
    }

    public String getString(String key)
    {
        Object ret = get(key);
        // A missing key or null value reads as an empty string.
        return ret == null ? "" : ret.toString();
    }

    /**
     * Only Integer values and numeric Strings are converted. Any other type, such as Long or
     * Double, or a string like "abc", returns def.
     */
    public int getInt(String key, int def)
    {
        int result = def;
        Object ret = get(key);
        if(ret != null) {
            if (ret instanceof Integer) {
                result = (Integer) ret;
            } else if (ret instanceof String) {
                String str = ret.toString();
                try {
                    result = Integer.parseInt(str);
                } catch (NumberFormatException e) {

                }
            }
        }
        return result;
    }

    /**
     * Looks up the entry under the decimal index, e.g. "0", as ModelBase.parseData stores array
     * elements; anything that is not a Data returns null.
     */
    public Data getData(int index) {
        Object data = get(String.valueOf(index));
        if(data != null && data instanceof Data)
        {
            data = (Data)data;
        }
        else
        {
            data = null;
        }
        return (Data)data;
    }

    public boolean getBoolean(String key, boolean def)
    {
        Object ret = get(key);
        // Boolean.parseBoolean gives true only for "true" in any case, so a stored "1" reads as
        // false.
        return ret == null ? def : Boolean.parseBoolean(ret.toString());
    }

    public void changeToString()
    {
        for (Iterator<Map.Entry<String, Object>> it = entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry<String, Object> entry = it.next();
            Object valObj = entry.getValue();
            if(valObj == null)
            {
                entry.setValue("");
            }
            else if (!(valObj instanceof String))
            {
                entry.setValue(valObj.toString());
            }
        }
    }

    /**
     * For {a=1, b=x y} this gives "a=1&b=x+y&", and with sign true "a=1&b=x+y&sign=" plus
     * getSign(). An empty map yields "" with no signature.
     */
    public String getDataUrl(boolean sign)
    {
        String ret = "";
        for (Iterator<Map.Entry<String, Object>> it = entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry<String, Object> entry = it.next();
            String key = entry.getKey();
            Object valObj = entry.getValue();
            String val = null;
            try {
                if (valObj == null)
                {
                    val = "";
                }
                else
                {
                    val = URLEncoder.encode(valObj.toString(), "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret += key + "=" + val + "&";
        }
        if(!ret.isEmpty())
        {
            if(sign)
            {
                ret += "sign=" + getSign();
            }
        }
        return ret;
    }

    /**
     * Replaces the contents; nested objects and arrays stay as JSONObject and JSONArray values. A
     * null argument leaves the map untouched.
     */
    public void fromJson(JSONObject jsonObj) throws JSONException
    {
        if(jsonObj != null)
        {
            clear();
            for (Iterator<String> it = jsonObj.keys(); it.hasNext(); )
            {
                String key = it.next();
                Object val = jsonObj.get(key);
                put(key, val);
            }
        }
    }

    public void fromJson(String jsonString) throws JSONException
    {
        JSONObject jsonObj = new JSONObject(jsonString);
        fromJson(jsonObj);
    }

    /**
     * Signs unencoded values joined like getDataUrl, trailing & included, e.g. "a=1&b=x y&". An
     * empty map returns "" without calling native code.
     */
    public String getSign()
    {
        if(this.size() == 0)
        {
            return "";
        }
        else
        {
            String signString = "";
            for (Iterator<Map.Entry<String, Object>> it = entrySet().iterator(); it.hasNext(); )
            {
                Map.Entry<String, Object> entry = it.next();
                String key = entry.getKey();
                Object valObj = entry.getValue();
                signString += key + "=" + (valObj == null ? "" : valObj.toString()) + "&";
            }
            return JniUtils.signKey(signString);
        }
    }

}
