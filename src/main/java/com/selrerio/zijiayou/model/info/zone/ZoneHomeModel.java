/*
 * Loads a user's circle home page, the first ten threads and their replies, in one request.
 * parseData pulls the "thread" and "reply" arrays into two lists held by the model before passing
 * the object on to the base parsing, and onSuccess hands those lists to the listener along with
 * the parsed Data. A missing key empties the matching list, so items from an earlier load are not
 * shown again.
 */
package com.selrerio.zijiayou.model.info.zone;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 畅游圈首页数据
 */
public class ZoneHomeModel extends ModelBase {

    public ZoneHomeModel(ZoneHomeListener listener) {
        super(listener);
    }

    public void queryData(String user_id) {
        Data data = new Data();
        data.put("action","get_userinfo");
        data.put("user_id", user_id);
        // Always asks for page 1 with 10 items; this model does no paging.
        data.put("page", 1);
        data.put("per_page", 10);
        send("userinfo", data, "home", NetType.Get);
    }

    @Override
    protected void parseData(String token, JSONObject jsonObj) throws JSONException {
        if (jsonObj.has("thread")) {
            parseThreadData(jsonObj.get("thread"));
        } else {
            mZoneItems.clear();
        }
        if (jsonObj.has("reply")) {
            parseReplyData(jsonObj.get("reply"));
        } else {
            mReplyItems.clear();
        }
        super.parseData(token, jsonObj);
    }

    /**
     * 解析畅游圈帖子数据
     */
    private void parseThreadData(Object object) throws JSONException {
        // A value that is not a JSONArray leaves the list empty. Unlike replies, a JSONException
        // here is not caught and leaves parseData before the base parsing runs.
        mZoneItems.clear();
        if (object instanceof JSONArray) {
            JSONArray array = (JSONArray) object;
            for (int i = 0; i < array.length(); ++i) {
                JSONObject json = (JSONObject) array.get(i);
                Data data = new Data(json);
                ZoneItem zi = new ZoneItem();
                zi.fromData(data);
                mZoneItems.add(zi);
            }
        }
    }

    /**
     * 解析畅游圈回复的数据
     */
    private void parseReplyData(Object object) {
        mReplyItems.clear();

        // 每个回复的数据都是一个json对象
        if (object instanceof JSONArray) {
            JSONArray array = (JSONArray) object;
            for (int i = 0; i < array.length(); ++i) {
                // Each reply is caught on its own, so one bad item is skipped and the rest are
                // still added.
                try {
                    JSONObject itemObject = (JSONObject) array.get(i);
                    mReplyItems.add(ZoneReplyItem.create(itemObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onSuccess(String token, Data data) {
        ZoneHomeListener listener = (ZoneHomeListener) mListener;
        // The listener gets the model's own lists, not copies, and the next parse clears and
        // refills them.
        listener.onGetDataSuccess(data, mZoneItems, mReplyItems);
    }

    private ArrayList<ZoneItem> mZoneItems = new ArrayList<>(); // 畅游圈数据
    private ArrayList<ZoneReplyItem> mReplyItems = new ArrayList<>(); // 畅游圈回复数据

    public interface ZoneHomeListener extends ModelBase.ModelListener {
        void onGetDataSuccess(Data data, ArrayList<ZoneItem> zoneItems, ArrayList<ZoneReplyItem> replayItems);
    }
}
