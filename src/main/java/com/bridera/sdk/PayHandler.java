/*
 * Turns integer message codes into actions on the PayActivity passed to the constructor: showing
 * or dismissing e_2, setting the static PayActivity.payWay flag, or finishing the activity, mostly
 * with a result Intent carrying a respCode and respMsg. The no-argument Handler constructor binds
 * it to the Looper of the creating thread, so handleMessage runs there, and codes without a case
 * are ignored.
 */
package com.bridera.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * @ClassName: PayHandler
 * @Description: 创建handler来加载弹框过程中的一些操作
 */
final class PayHandler extends Handler {
	final PayActivity activity;

	PayHandler(PayActivity paramPayActivity) {
		this.activity = paramPayActivity;
	}

	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		new Intent();
		switch (paramMessage.what) {
		default:
			break;
		 case 100001:// 显示载入动画
			activity.e_2.setMessage("");
			activity.e_2.show();
			break;
		 case 100002:
			activity.e_2.dismiss();
			break;
		 case 100003:
			// payWay is static, so this flag is shared across PayActivity instances and outlives
			// this one.
			PayActivity.payWay = true;
			break;
		 case 100004:
			PayActivity.payWay = false;
			break;
		 case 100008:
			activity.a("");
			Intent localIntent63 = new Intent();
			localIntent63.putExtra("respCode", "9999");
			localIntent63.putExtra("respMsg", "");
			// The result code is -1 (RESULT_OK) for every respCode, so the caller tells the
			// outcomes apart only by respCode.
			activity.setResult(-1, localIntent63);
			activity.finish();
			break;
		 case 100009:
			 activity.a("");
		     Intent localIntent6 = new Intent();
		     localIntent6.putExtra("respCode", "1111");
		     localIntent6.putExtra("respMsg", "");
		     activity.setResult(-1, localIntent6);
		     activity.finish();
		     break;
		 case 100010://用户终止支付
		     Intent localIntent6x = new Intent();
		     localIntent6x.putExtra("respCode", "2222");
		     localIntent6x.putExtra("respMsg", "用户终止支付");
		     activity.setResult(-1, localIntent6x);
		     activity.finish();
		     break;
		 case 100011:
		     activity.a("");
		     Intent localIntent6y = new Intent();
		     localIntent6y.putExtra("respCode", "8888");
		     localIntent6y.putExtra("respMsg", "");
		     activity.setResult(-1, localIntent6y);
		     activity.finish();
		     break;
		 case 100012:
			 // No setResult here, so the caller gets RESULT_CANCELED unless a result was set
			 // earlier.
			 activity.finish();
			 break;
		 case 100013:
			 activity.r.setVisibility(0);
			 break;
		}
	}
}
