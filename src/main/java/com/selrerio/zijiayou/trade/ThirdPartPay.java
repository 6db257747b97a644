/*
 * Base for third-party payment channels: each subclass names its PayType and starts payment from
 * an activity with order data, reporting the outcome through the listener given to the
 * constructor.
 */
package com.selrerio.zijiayou.trade;

import android.app.Activity;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.pay.PayType;

/*
内容摘要：第三方支付抽象类
 */
public abstract class ThirdPartPay {

    protected ThirdPartPayResult mListener;

    public ThirdPartPay(ThirdPartPayResult result) {
        mListener = result;
    }

    public abstract PayType getPayType();
    public abstract String pay(Activity activity,Data data);

    public void onResume() {}
}
