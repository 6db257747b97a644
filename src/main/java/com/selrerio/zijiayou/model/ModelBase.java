/*
 * Base for request models. A subclass builds a Data and calls send with a path relative to the
 * base URL and a token naming the call. The parameters are signed into a query string, and the
 * request goes onto one queue shared by every model, with this object as listener. Each token maps
 * to an integer what id, so responses route back to their token. A status of 1 leads to onSuccess
 * with the parsed data field, and failures go to the listener's onFailed.
 */
package com.selrerio.zijiayou.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.selrerio.zijiayou.model.util.BitmapUtil;
import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.BitmapBinary;
import com.yolanda.nohttp.InputStreamBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ModelBase implements OnResponseListener<String> 
{
    /**
     * Static, so all model instances enqueue on the same queue.
     */
    private static RequestQueue requestQueue = NoHttp.newRequestQueue();
    private static final String URL = "http://app-api.example/api/";
    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ModelBase(ModelListener listener) 
    {
        setListener(listener);
    }

    public void setListener(ModelListener listener) 
    {
        mListener = listener;
    }

    protected void send(String url, String token, NetType type) {
        send(url, null, token, type);
    }

    protected void send(String url, Data data, String token, NetType type)
    {
        // A null Data sends no query string; otherwise the query ends with the signature.
        sendMessage(URL + url, data == null ? "" : data.getDataUrl(true), token, type);
    }

    /**
     * Returns the full signed URL without sending anything.
     */
    protected String getDataUrl(String url, Data data)
    {
        String ret = URL + url;
        if(data != null)
        {
            ret += "?" + data.getDataUrl(true);
        }
        return ret;
    }

    /**
     * Multipart POST: signed parameters still travel in the query string, and files are attached
     * under fileKey.
     */
    protected void send(String url, Data data, String fileKey, List<String> files, String token, Context context) {
        String dataUrl = URL + url;
        if(data != null)
        {
            dataUrl += "?" + data.getDataUrl(true);
        }
        // The id is assigned before files are read, so the token is registered even when a missing
        // file aborts the call.
        int what = getWhat(token);
        Request<String> request = NoHttp.createStringRequest(dataUrl, RequestMethod.POST);
        request.setMultipartFormEnable(true);
        if(files != null)
        {
            List<Binary> fileList = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                // Each path first goes to BitmapUtil.ratio with 512 by 512; a non-null Bitmap is
                // attached, otherwise the raw file is streamed.
                Bitmap bitmap = BitmapUtil.ratio(files.get(i), 512, 512);
                if(bitmap != null)
                {
                    fileList.add(new BitmapBinary(bitmap, files.get(i)));
                }
                else
                {
                    FileInputStream inputStream = null;
                    try
                    {
                        if(context != null)
                        {
                            // With a Context the path is a file name in the app's private files
                            // directory; without one it is a filesystem path.
                            inputStream = context.openFileInput(files.get(i));
                        }
                        else
                        {
                            inputStream = new FileInputStream(files.get(i));
                        }
                        fileList.add(new InputStreamBinary(inputStream, files.get(i)));
                    } catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                        // One missing file aborts the whole upload before anything is queued.
                        onFailed(token, ErrorType.NET_ERROR, "-1", "file not found");
                        return;
                    }
                }
            }
            if(fileList.size() > 0) {
                request.add(fileKey, fileList);
            }
        }
        requestQueue.add(what, request, this);
    }

    private void sendMessage(String url, String data, String token, NetType type)
    {
        String dataUrl = url;
        int what = getWhat(token);
        if(data != null && data.length() != 0)
        {
            dataUrl += "?" + data;
        }
        // Only Get issues a GET; Post and PostImage both send POST with parameters in the URL.
        if(type == NetType.Get)
        {
            Request<String> request = NoHttp.createStringRequest(dataUrl, RequestMethod.GET);
            requestQueue.add(what, request, this);
        }
        else
        {
            Request<String> request = NoHttp.createStringRequest(dataUrl, RequestMethod.POST);
            requestQueue.add(what, request, this);
        }
    }

    /**
     * Reads keys "0" to size-1 by index, so order follows the array although the TreeMap sorts
     * "10" before "2". Non-Data entries become null.
     */
    protected List<Data> getDataList(Data data)
    {
        List<Data> dataList = new ArrayList<>();
        for(int i = 0; i < data.size(); i ++)
        {
            dataList.add(data.getData(i));
        }
        return dataList;
    }

    protected abstract void onSuccess(String token, Data data);
    @Override
    public void onStart(int what) {

    }
    @Override
    public void onFinish(int what) {

    }
    @Override
    public void onSucceed(int what, Response<String> response) 
    {
        String token = getToken(what);
        try 
        {
            JSONObject jsonObj = new JSONObject(response.get());
            // A missing status key makes get throw, reported as "server data error".
            Object rc = jsonObj.get("status");
            if(rc == null) 
            {
                onFailed(token, ErrorType.SERVER_ERROR, "-1", "status failed");
                return;
            } 
            else if (rc instanceof Integer) 
            {
                // Only an Integer status is handled; a status of another type, such as the string
                // "1", reaches neither branch and no callback fires.
                if (((Integer) rc).intValue() != 1) 
                {
                    Object msg = null;
                    // has is checked first because get throws on a missing key.
                    if(jsonObj.has("msg"))
                    {
                        msg = jsonObj.get("msg");
                    }
                    if (msg == null) 
                    {
                        onFailed(token, ErrorType.SERVER_ERROR, "-1", "server error");
                        return;
                    }
                    else 
                    {
                        onFailed(token, ErrorType.SERVER_ERROR, "-1", msg.toString());
                        return;
                    }
                }
                else
                {
                    parseData(token, jsonObj);
                }
            }
        } 
        catch (JSONException e)
        {
            onFailed(token, ErrorType.SERVER_ERROR, "-1", "server data error");
            return;
        }
    }
    protected void parseData(String token, JSONObject jsonObj) throws JSONException
    {
        Data data = null;
        // A response without a data field still succeeds, with an empty Data.
        boolean hasData = jsonObj.has("data");
        if(hasData)
        {
            Object dataObj = jsonObj.get("data");
            data = parseData(dataObj);
            onSuccess(token, data);
        }
        else
        {
            onSuccess(token, new Data());
        }
    }

    /**
     * A String is parsed as JSON text and throws if it is not an object. Each array element is
     * parsed recursively under "0", "1" and so on: [{"a":1},{"a":2}] becomes {0={a=1}, 1={a=2}}.
     * Any other value, such as a number, gives an empty Data.
     */
    protected Data parseData(Object object) throws JSONException
    {
        Data data = new Data();
        if(object instanceof JSONObject)
        {
            data.fromJson((JSONObject)object);
        }
        else if(object instanceof String)
        {
            data.fromJson((String)object);
        }
        else if(object instanceof JSONArray)
        {
            JSONArray array = (JSONArray)object;
            for(int i = 0; i < array.length(); i ++)
            {
                Object arrayObj = array.get(i);
                Data childrenData = parseData(arrayObj);
                data.put(String.valueOf(i), childrenData);
            }
        }
        return data;
    }

    protected String encrypt(String encodeString)
    {
        return JniUtils.encrypt(encodeString);
    }

    @Override
    public void onFailed(int what, Response<String> response) 
    {
        // Every transport failure reports NET_ERROR with code -1; the response is not inspected.
        String token = getToken(what);
        onFailed(token, ErrorType.NET_ERROR, "-1", "net error");
    }
    
    /**
     * The token is not forwarded; with no listener the failure is dropped.
     */
    protected void onFailed(String token, ErrorType error, String errorCode, String errorMsg)
    {
        if(mListener != null)
        {
            mListener.onFailed(error, errorCode, errorMsg);
        }
    }

    /**
     * Ids are per instance and assigned in first-use order: "login", "xieyi", "login" give 0, 1,
     * 0.
     */
    private int getWhat(String token)
    {
        Integer what = mWhatMap.get(token);
        if(what == null)
        {
            what = nextWhat;
            nextWhat ++;
            mWhatMap.put(token, what);
            mTokenMap.put(what, token);
        }
        return what;
    }

    protected String getToken(int what)
    {
        return mTokenMap.get(what);
    }

    private int nextWhat = 0;
    private Map<Integer, String> mTokenMap = new HashMap<Integer, String>();
    private Map<String, Integer> mWhatMap = new HashMap<String, Integer>();
    /**
     * Subclasses extend this and cast mListener to it, so the constructor must receive the
     * matching type.
     */
    public interface ModelListener 
    {
        public void onFailed(ErrorType error, String errorCode, String errorMsg);
    }
    protected ModelListener mListener;
}
