/*
 * Shows the details of a route order in a fragment and closes when the order has been generated.
 * Once the account is logged in, onResume passes the price list and route info from the launching
 * intent through to the fragment. The fragment calls onGenOrderSuccess when the order is created,
 * and that finishes the activity.
 */
package com.selrerio.zijiayou.trade;

import android.os.Bundle;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.BaseAccountActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.route.RouteOrderFragment;

public class RouteOrderActivity extends BaseAccountActivity implements RouteOrderFragment.RouteOrderListener{

    private static final int PAY_REQUEST = 100;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);

        CommonToolBar toolsbar = getToolBar();
        setSupportActionBar(toolsbar);
        toolsbar.showNavigationUp(true, mNavigateUpClickListener);
        toolsbar.setTitle("订单详情");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsAccountLogin) {
            // The null check keeps repeated onResume calls from stacking a second fragment on the
            // first.
            if (getCurrentFragment() == null) {
                RouteOrderFragment routeOrderFragment = new RouteOrderFragment();
                Bundle bundle = new Bundle();
                // Both extras are forwarded under the same keys, price_info as a parcelable list
                // and route_info as a single parcelable.
                bundle.putParcelableArrayList("price_info", getIntent().getParcelableArrayListExtra("price_info"));
                bundle.putParcelable("route_info", getIntent().getParcelableExtra("route_info"));
                routeOrderFragment.setArguments(bundle);
                addFragment(routeOrderFragment, false);
            }
        }
    }

    @Override
    public void onGenOrderSuccess(String orderId, String date, String count) {
        //完成下单
        finish();
    }
}
