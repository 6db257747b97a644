/*
 * Shows one order through OrderDetailFragment and carries out the fragment's requests to pay, to
 * modify the order and to open the route. Payment and modification are started for a result under
 * distinct request codes. A successful payment shows a toast and closes this screen. A successful
 * modification adds a new fragment built from the same Intent extras, so the detail loads again.
 * The first fragment is added in onResume once an account is logged in.
 */
package com.selrerio.zijiayou.trade;

import android.content.Intent;
import android.os.Bundle;

import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.BaseAccountActivity;
import com.selrerio.zijiayou.global.interactive.InteractiveFactory;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.order.OrderDetailFragment;
import com.selrerio.zijiayou.model.info.route.AbroadItem;
import com.selrerio.zijiayou.model.info.route.CustomItem;
import com.selrerio.zijiayou.model.info.route.DatePrice;
import com.selrerio.zijiayou.model.info.route.DomesticItem;
import com.selrerio.zijiayou.model.info.route.RouteItem;
import com.selrerio.zijiayou.model.mine.OrderItem;
import com.selrerio.zijiayou.model.pay.OrderType;

import java.util.ArrayList;

public class OrderDetailActivity extends BaseAccountActivity implements OrderDetailFragment.OrderDetailListener {
    private static final int PAY_REQUEST = 100;
    private static final int MODIFY_REQUEST = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);

        CommonToolBar toolBar = getToolBar();
        setSupportActionBar(toolBar);
        toolBar.showNavigationUp(true, mNavigateUpClickListener);
        toolBar.setTitle("订单详情");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps onResume from stacking another fragment each time the screen comes
        // back to the front.
        if (mIsAccountLogin && getCurrentFragment() == null) {
            showDetail();
        }
    }

    // 参数"order_item"与OrderDetailFragment.ORDER_ITEM同名，直接转交；修改订单后重建以重新加载
    private void showDetail() {
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(getIntent().getExtras());
        addFragment(fragment, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PAY_REQUEST) {
            InteractiveFactory.getInteractive().toastMsg(this, "支付成功");
            finish();
        } else if (resultCode == RESULT_OK && requestCode == MODIFY_REQUEST) {
            showDetail();
        }
    }

    @Override
    public void onModifyOrder(OrderItem item, CustomItem customItem, ArrayList<DatePrice> dates, ArrayList<AbroadItem> abroadList,
                              ArrayList<DomesticItem> domesticList) {
        // Navigator takes domesticList before abroadList, the reverse of this method's parameter
        // order.
        Navigator.goToModifyRouteOrder(this, item, customItem, domesticList, abroadList, MODIFY_REQUEST);
    }

    @Override
    public void onPayOrder(OrderItem item) {
        // Card orders are paid as OrderType.Card, and all other orders as OrderType.Line.
        Navigator.goToPay(this, item.orderId, item.orderNum, item.orderMoney,
                item.isCard() ? OrderType.Card : OrderType.Line, PAY_REQUEST);
    }

    @Override
    public void onShowRouteDetail(String lineId) {
        // Only the id is set, so the route screen receives a RouteItem that carries just lineId.
        RouteItem routeItem = new RouteItem();
        routeItem.id = lineId;
        Navigator.goToRouteInfo(this, routeItem);
    }
}
