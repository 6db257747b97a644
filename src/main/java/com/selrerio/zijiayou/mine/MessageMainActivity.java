/*
 * Lists system messages for a logged-in account and opens the screen that each tapped message
 * points to. MessageMainFragment is added from onResume once login is confirmed and the container
 * is empty. The fragment reports taps back through MessageListener, and onClickMessage converts
 * the message into the argument that each Navigator method expects.
 */
package com.selrerio.zijiayou.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.BaseAccountActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.mine.message.MessageListener;
import com.selrerio.zijiayou.info.mine.message.MessageMainFragment;
import com.selrerio.zijiayou.model.info.route.RouteItem;
import com.selrerio.zijiayou.model.info.zone.ZoneItem;
import com.selrerio.zijiayou.model.mine.OrderItem;
import com.selrerio.zijiayou.model.mine.message.MessageItem;

public class MessageMainActivity extends BaseAccountActivity implements MessageListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);

        CommonToolBar toolBar = getToolBar();
        setSupportActionBar(toolBar);
        toolBar.showNavigationUp(true, mNavigateUpClickListener);
        toolBar.setTitle("系统消息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsAccountLogin) {
            Fragment fragment = getCurrentFragment();
            if (fragment == null) {
                addFragment(new MessageMainFragment(), false);
            }
        }
    }

    @Override
    public void onClickMessage(MessageItem item) {
        // A null item is ignored. Each type opens a different screen, and item.extra holds the
        // route id, order id, zone id or web address depending on the type.
        if (item != null) {
            switch (item.type) {
                case Line:
                    // Only the id of a fresh RouteItem is filled in, so the route screen gets
                    // nothing else from the message.
                    RouteItem routeItem = new RouteItem();
                    routeItem.id = item.extra;
                    Navigator.goToRouteInfo(this, routeItem);
                    break;
                case Message:
                    // Unlike the other types, the whole message item is passed on rather than an
                    // object built from extra.
                    Navigator.goToMessageDetail(this, item);
                    break;
                case Order:
                    OrderItem orderItem = new OrderItem();
                    orderItem.orderId = item.extra;
                    Navigator.goToOrderDetail(this, orderItem);
                    break;
                case Web:
                    // The title is fixed to the same text as this screen's toolbar, and the last
                    // argument is left null.
                    Navigator.goToWebView(this, "系统消息", item.extra, null);
                    break;
                case Zone:
                    ZoneItem zoneItem = new ZoneItem();
                    zoneItem.id = item.extra;
                    Navigator.goToZoneDetail(this, zoneItem);
                    // A type that matches no case leaves the user on this list.
                    break;
            }
        }
    }
}
