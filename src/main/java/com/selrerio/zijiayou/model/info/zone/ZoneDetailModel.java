/*
 * Fetches one circle thread's detail and sends replies and deletions for it, each action with its
 * own fixed token. onSuccess maps the token back to a listener callback, so the detail reply
 * carries its Data while the other three report only that they succeeded. Requests that change
 * data send the logged-in user's id, and a reply also sends the nickname and the cached location.
 */
package com.selrerio.zijiayou.model.info.zone;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.location.Location;
import com.selrerio.zijiayou.model.location.LocationModel;

import org.json.JSONException;

/**
 * 畅游圈详情信息
 */
public class ZoneDetailModel extends ModelBase {

    public ZoneDetailModel(ZoneDetailListener listener) {
        super(listener);
    }

    public void queryData(String id) {
        Data data = new Data();
        data.put("action", "get_detail");
        data.put("id", id);
        // The detail reply arrives under token "zone_detail", which onSuccess passes on with the
        // whole parsed Data.
        send("show", data, "zone_detail", NetType.Get);
    }

    public void deleteZone(LoginEntity loginEntity, String thread_id) {
        Data data = new Data();
        data.put("action", "del_thread");
        data.put("user_id", loginEntity.id);
        data.put("id", thread_id);
        send("delete_thread", data, "delete_thread", NetType.Get);
    }

    public void reply(LoginEntity loginEntity, String id, String content, String reply_id, String reply_username) {
        Data data = new Data();
        data.put("action", "reply");
        data.put("user_id", loginEntity.id);
        data.put("thread_id", id);
        data.put("username", loginEntity.nickName);
        data.put("content", content);
        Location location = LocationModel.getCacheLocation();
        data.put("longitude", location.mLongitude);
        data.put("latitude", location.mLatitude);
        // reply_id and reply_username are added only when non-null, so a call without them sends
        // no such keys at all.
        if (reply_id != null) {
            data.put("reply_id", reply_id);
        }
        if (reply_username != null) {
            data.put("reply_username", reply_username);
        }
        send("reply", data, "reply", NetType.Get);
    }

    public void deleteReply(LoginEntity loginEntity, String thread_id, String reply_id) {
        Data data = new Data();
        data.put("action", "del_comment");
        data.put("user_id", loginEntity.id);
        data.put("thread_id", thread_id);
        data.put("id", reply_id);
        // The token here is "del", not the URL name, and onSuccess matches on that.
        send("delete_comment", data, "del", NetType.Get);
    }

    @Override
    protected void onSuccess(String token, Data data) {
        ZoneDetailListener listener = (ZoneDetailListener) mListener;
        // Each token set by the four senders above has its own branch; any other token gets no
        // callback.
        if (token.equals("zone_detail")) {
            listener.onSuccess(data);
        } else if (token.equals("reply")) {
            listener.onReplySuccess();
        } else if (token.equals("del")) {
            listener.onDelReplySuccess();
        } else if (token.equals("delete_thread")) {
            listener.onDelThreadSuccess();
        }
    }

    @Override
    protected Data parseData(Object object) throws JSONException {
        return super.parseData(object);
    }

    public interface ZoneDetailListener extends ModelBase.ModelListener {
        void onSuccess(Data data);

        void onReplySuccess();

        void onDelReplySuccess();

        void onDelThreadSuccess();
    }
}
