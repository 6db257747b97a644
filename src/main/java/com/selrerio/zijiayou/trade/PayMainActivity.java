/*
 * Hosts the payment fragment for one order once the account is logged in, and returns the paid
 * order to whoever started this screen. onResume copies the order id, number, amount and type from
 * the launching intent into the fragment's arguments. Results from activities started during
 * payment arrive in onActivityResult and, on success, are handed to the current fragment. The
 * fragment then reports back through onPaySuccess, which puts the order details into the result
 * intent and finishes.
 */
package com.selrerio.zijiayou.trade;

import android.content.Intent;
import android.os.Bundle;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.BaseAccountActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;

public class PayMainActivity extends BaseAccountActivity implements PayFragment.PayListener{

    /**
     * Keys shared by the launching intent and the fragment's arguments; the result intent built in
     * onPaySuccess uses other keys (orderId, orderNum, money).
     */
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_NUM = "order_num";
    public static final String ORDER_MONEY = "order_money";
    public static final String ORDER_TYPE = "order_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);

        CommonToolBar toolsbar = getToolBar();
        setSupportActionBar(toolsbar);
        toolsbar.showNavigationUp(true, mNavigateUpClickListener);
        toolsbar.setTitle("支付");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //首先要判断支付结果
            String respCode = data.getStringExtra("respCode");
            String respMsg = data.getStringExtra("respMsg");

            // Only a response code of 9999 is passed on to the fragment as a success; any other
            // code leaves the screen as it is.
            if (respCode.equals("9999")) {
                //支付成功代理
                PayFragment payFragment = (PayFragment) getCurrentFragment();
                payFragment.onPaySuccess();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsAccountLogin) {
            // onResume runs on every return to the foreground, so the fragment is created only
            // while none is current, and not at all until the login check passes.
            if (getCurrentFragment() == null) {
                PayFragment payFragment = new PayFragment();
                // The field is static, so it is reset before each new payment screen to drop a
                // value left over from an earlier one.
                PayFragment.WexinPayResult = -1;

                Bundle bundle = new Bundle();
                bundle.putString(ORDER_ID, getIntent().getStringExtra(ORDER_ID));
                bundle.putString(ORDER_NUM, getIntent().getStringExtra(ORDER_NUM));
                bundle.putString(ORDER_MONEY, getIntent().getStringExtra(ORDER_MONEY));
                // The order type travels as a Serializable, unlike the three string extras above.
                bundle.putSerializable(ORDER_TYPE, getIntent().getSerializableExtra(ORDER_TYPE));
                payFragment.setArguments(bundle);
                addFragment(payFragment, false);
            }
        }
    }

    @Override
    public void onPaySuccess(String id, String num,String money) {
        //支付成功
        Intent intent = new Intent();
        intent.putExtra("orderId", id);
        intent.putExtra("orderNum", num);
        intent.putExtra("money", money);
        // The caller reads the paid order from this intent under orderId, orderNum and money.
        setResult(RESULT_OK, intent);
        finish();
    }
}
