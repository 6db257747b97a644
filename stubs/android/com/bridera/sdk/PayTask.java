// Stand-in for the payment SDK's PayTask: hands the order to the stand-in PayActivity for a result.
package com.bridera.sdk;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public final class PayTask {
    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    public void pay(Map<String, String> orderInfo) {
        Intent intent = new Intent(mActivity, PayActivity.class);
        for (Map.Entry<String, String> e : orderInfo.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        mActivity.startActivityForResult(intent, 10);
    }
}
