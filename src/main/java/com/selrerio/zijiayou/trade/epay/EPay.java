/*
 * Starts an EPay payment by copying server-supplied order fields from a Data object into a string
 * map and handing it to the SDK's PayTask for the given activity. genOrderInfo builds the map and
 * pay submits it. The pay method itself always returns null.
 */
package com.selrerio.zijiayou.trade.epay;

import android.app.Activity;

import com.bridera.sdk.PayTask;
import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.pay.PayType;
import com.selrerio.zijiayou.trade.ThirdPartPay;
import com.selrerio.zijiayou.trade.ThirdPartPayResult;

import java.util.HashMap;
import java.util.Map;

/*
内容摘要：EPay支付封装类
 */
public class EPay extends ThirdPartPay {

    public EPay(ThirdPartPayResult result) {
        super(result);
    }

    @Override
    public PayType getPayType() {
        return PayType.EPay;
    }

    @Override
    public String pay(final Activity activity, Data data) {

        PayTask payTask = new PayTask(activity);
        Map<String, String> map = genOrderInfo(data);
        payTask.pay(map);
        // No string result is produced here, so callers always receive null.
        return null;
    }

    /**
     * Most values are copied by key from data; subject, body and sign_type are fixed in this
     * method.
     */
    private Map<String,String> genOrderInfo(Data data) {
        Map<String, String> orderInfo = new HashMap<>();

        orderInfo.put("partner", data.getString("partner"));
        orderInfo.put("seller_email", data.getString("seller_email"));
        orderInfo.put("out_trade_no", data.getString("out_trade_no"));
        orderInfo.put("subject", "aa");
        orderInfo.put("body", "bb");
        orderInfo.put("total_fee", data.getString("total_fee"));
        orderInfo.put("notify_url", data.getString("notify_url"));
        // The map key _input_charset is filled from the data key _input_char_set, so the two
        // spellings must stay as they are.
        orderInfo.put("_input_charset", data.getString("_input_char_set"));
        orderInfo.put("service", data.getString("service"));//取值
        orderInfo.put("m_customer_no", data.getString("m_customer_no"));
        orderInfo.put("user_name", data.getString("user_name"));
        orderInfo.put("user_idcard", data.getString("user_idcard"));

        // The server signs the order with the merchant key, which the app does not hold.
        orderInfo.put("sign", data.getString("sign"));
        orderInfo.put("sign_type", "MD5");

        return orderInfo;
    }
}
