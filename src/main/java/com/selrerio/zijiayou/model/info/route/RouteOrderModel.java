/*
 * Sends order creation ("booking") and order update requests, each tagged with a fixed token, and
 * reports success to the listener by token. A booking reply is turned into a Data holding only its
 * optional "msg" text, while other replies go through the base parsing.
 */
package com.selrerio.zijiayou.model.info.route;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteOrderModel extends ModelBase {

    public RouteOrderModel(RouteOrderListener listener) {
        super(listener);
    }

    public void modifyOrder(Data data) { // 修改订单
        send("update_order", data, "update", NetType.Get);
    }

    public void genOrder(Data data) { // 创建订单
        send("booking", data, "booking", NetType.Get);
    }

    @Override
    protected void parseData(String token, JSONObject jsonObj) throws JSONException {
        // Calls onSuccess directly with the extracted message; msg stays null when the reply has
        // no "msg" key.
        if (token.equals("booking")) {
            String msg = null;
            if (jsonObj.has("msg")) {
                msg = jsonObj.getString("msg");
            }
            Data data = new Data();
            data.put("msg", msg);
            onSuccess(token, data);
        } else {
            super.parseData(token, jsonObj);
        }
    }

    @Override
    protected void onSuccess(String token, Data data) {
        // Tokens other than the two fixed ones get no callback.
        if (token.equals("booking")) {
            RouteOrderListener listener = (RouteOrderListener) mListener;
            listener.onGenOrderSuccess(data.getString("msg"));
        } else if (token.equals("update")) {
            RouteOrderListener listener = (RouteOrderListener) mListener;
            listener.onModifySuccess();
        }
    }

    public interface RouteOrderListener extends ModelBase.ModelListener {
        void onModifySuccess();
        void onGenOrderSuccess(String msg);
    }
}
