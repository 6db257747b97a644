/*
 * Hosts ModifyRouteOrderFragment under a toolbar titled for editing an order, and reports success
 * to the activity that started it. The fragment is added in onResume, only when an account is
 * logged in and no fragment is shown yet. It receives this activity's Intent extras unchanged as
 * its arguments.
 */
package com.selrerio.zijiayou.trade;

import android.os.Bundle;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.BaseAccountActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.order.ModifyRouteOrderFragment;
import com.selrerio.zijiayou.info.route.RouteOrderFragment;

public class ModifyRouteOrderActivity extends BaseAccountActivity implements RouteOrderFragment.RouteOrderListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);

        CommonToolBar toolBar = getToolBar();
        setSupportActionBar(toolBar);
        toolBar.showNavigationUp(true, mNavigateUpClickListener);
        toolBar.setTitle("修改订单");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsAccountLogin && getCurrentFragment() == null) {
            // 参数名与Navigator.goToModifyRouteOrder的extra相同：route_info, order, custom, abroad, domestic
            ModifyRouteOrderFragment fragment = new ModifyRouteOrderFragment();
            fragment.setArguments(getIntent().getExtras());
            addFragment(fragment, false);
        }
    }

    @Override
    public void onGenOrderSuccess(String orderId, String date, String count) {
        // The starting activity sees RESULT_OK; OrderDetailActivity handles that under
        // MODIFY_REQUEST by reloading the detail. The order values passed in are not used.
        setResult(RESULT_OK);
        finish();
    }
}
