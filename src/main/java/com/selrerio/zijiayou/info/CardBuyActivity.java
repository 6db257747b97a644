/*
 * Runs card purchase and card order changes for logged-in users. On resume, the buy fragment
 * receives the order item and modify flag passed in the launching intent. A successful order opens
 * the payment screen. When payment returns RESULT_OK, the fragment shows payment success and the
 * activity finishes.
 */
package com.selrerio.zijiayou.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.BaseAccountActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.home.card.BuyCardFragment;
import com.selrerio.zijiayou.model.mine.OrderItem;
import com.selrerio.zijiayou.model.pay.OrderType;

/**
 * 一卡在手、畅游无忧卡购买页
 *
 */
public class CardBuyActivity extends BaseAccountActivity implements BuyCardFragment.CardBuyListener {

    /**
     * Links the payment launch in onBuySuccess to the check in onActivityResult. Both must use
     * this same value.
     */
    private static final int PAY_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);
        CommonToolBar toolbar = getToolBar();
        setSupportActionBar(toolbar);
        toolbar.showNavigationUp(true, mNavigateUpClickListener);
        toolbar.setTitle("365自驾畅游卡");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed payments are ignored, so the user stays on the purchase screen.
        if (requestCode == PAY_REQUEST && resultCode == Activity.RESULT_OK) {
            Fragment fragment = getCurrentFragment();
            // The success message and finish happen only when the current fragment is the buy
            // fragment. Otherwise the result is ignored.
            if (fragment != null && fragment instanceof BuyCardFragment) {
                BuyCardFragment buyCardFragment = (BuyCardFragment) fragment;
                buyCardFragment.showPaySuccess();
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While logged out, no fragment is added. The fragment appears on a later resume once the
        // login flag is set.
        if (mIsAccountLogin) {
            Fragment fragment = getCurrentFragment();
            if (fragment == null) {
                BuyCardFragment buyCardFragment = new BuyCardFragment();
                Bundle bundle = new Bundle();
                // If the intent has no "item" extra, null is stored as the order item.
                bundle.putSerializable(BuyCardFragment.ORDER_ITEM,
                        getIntent().getSerializableExtra("item"));
                // Without a "modify" extra, the fragment runs as a new purchase.
                bundle.putBoolean(BuyCardFragment.MODIFY_ORDER, getIntent().getBooleanExtra(
                        "modify", false));
                buyCardFragment.setArguments(bundle);
                addFragment(buyCardFragment, false);
            }
        }
    }

    @Override
    public void onBuySuccess(String orderId, String orderNum, String price) {
        Navigator.goToPay(this, orderId, orderNum, price, OrderType.Card, PAY_REQUEST);
    }

    @Override
    public void onModify(OrderItem item) {
        // The fragment passes the order item to change, and it is handed to the modify-card
        // screen.
        Navigator.goToModifyCard(this, item);
    }

    @Override
    public void onModifySuccess() {
        // A successful change closes this screen.
        finish();
    }

}
