/*
 * Shows the logged-in user's order list under a toolbar and opens the screen that matches the
 * tapped order. OrderListFragment is added in onResume only when logged in and no fragment is
 * present, so returning to the screen keeps the existing list.
 */
package com.selrerio.zijiayou.trade;

import android.os.Bundle;

import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.BaseAccountActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.order.OrderListFragment;
import com.selrerio.zijiayou.model.mine.OrderItem;

public class OrderListActivity extends BaseAccountActivity implements OrderListFragment.OrderItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);

        CommonToolBar toolBar = getToolBar();
        setSupportActionBar(toolBar);
        toolBar.showNavigationUp(true, mNavigateUpClickListener);
        toolBar.setTitle("我的订单");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsAccountLogin && getCurrentFragment() == null) {
            addFragment(new OrderListFragment(), false);
        }
    }

    @Override
    public void onOrderItemClick(OrderItem item) {
        // Card orders open the card purchase screen; all other orders open the order detail.
        if (item.isCard()) {
            Navigator.goToCardBuy(this, item);
        } else {
            Navigator.goToOrderDetail(this, item);
        }
    }
}
