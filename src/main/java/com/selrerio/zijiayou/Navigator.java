/*
 * Wraps each screen launch of the app in one static method, so callers pass typed values and the
 * extra keys live in one place. Each method builds an explicit Intent, puts its arguments under
 * fixed string keys that the target screen reads back, and starts it. goToRouteMain is the only
 * method that picks its target from an argument, and the only one that sets no flags. goToPay and
 * goToModifyRouteOrder take an Activity and use startActivityForResult, so the caller gets the
 * outcome in onActivityResult under its own requestCode. The class holds no state.
 */
package com.selrerio.zijiayou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selrerio.zijiayou.common.CommonWebViewActivity;
import com.selrerio.zijiayou.common.ImageShowActivity;
import com.selrerio.zijiayou.help.FirstHelpActivity;
import com.selrerio.zijiayou.help.MapActivity;
import com.selrerio.zijiayou.help.NaviActivity;
import com.selrerio.zijiayou.info.CardActiveActivity;
import com.selrerio.zijiayou.info.CardActivity;
import com.selrerio.zijiayou.info.CardBuyActivity;
import com.selrerio.zijiayou.info.RouteActivity;
import com.selrerio.zijiayou.info.RouteDesignActivity;
import com.selrerio.zijiayou.info.RouteMainActivity;
import com.selrerio.zijiayou.info.home.shortcut.ShortcutType;
import com.selrerio.zijiayou.mine.AboutActivity;
import com.selrerio.zijiayou.mine.MessageDetailActivity;
import com.selrerio.zijiayou.mine.MessageMainActivity;
import com.selrerio.zijiayou.mine.ReportActivity;
import com.selrerio.zijiayou.mine.SettingActivity;
import com.selrerio.zijiayou.mine.SettingModifyActivity;
import com.selrerio.zijiayou.model.info.route.AbroadItem;
import com.selrerio.zijiayou.model.info.route.CustomItem;
import com.selrerio.zijiayou.model.info.route.DatePrice;
import com.selrerio.zijiayou.model.info.route.DomesticItem;
import com.selrerio.zijiayou.model.info.route.RouteItem;
import com.selrerio.zijiayou.model.info.zone.ZoneItem;
import com.selrerio.zijiayou.model.mine.OrderItem;
import com.selrerio.zijiayou.model.mine.SettingType;
import com.selrerio.zijiayou.model.mine.message.MessageItem;
import com.selrerio.zijiayou.model.pay.OrderType;
import com.selrerio.zijiayou.trade.ModifyRouteOrderActivity;
import com.selrerio.zijiayou.trade.OrderDetailActivity;
import com.selrerio.zijiayou.trade.OrderListActivity;
import com.selrerio.zijiayou.trade.PayMainActivity;
import com.selrerio.zijiayou.trade.RouteOrderActivity;
import com.selrerio.zijiayou.zone.ZoneDetailActivity;
import com.selrerio.zijiayou.zone.ZoneFansActivity;
import com.selrerio.zijiayou.zone.ZoneHomeActivity;
import com.selrerio.zijiayou.zone.ZoneNewActivity;
import com.selrerio.zijiayou.zone.ZoneReplyActivity;

import java.util.ArrayList;

/**
 * 导航类，用来跳转至每个Activity
 */
public class Navigator {
    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if the target is already in the task, the activities
     * above it are finished and it comes forward instead of a second copy being stacked. setFlags
     * replaces any earlier flags, so FLAG_ACTIVITY_NEW_TASK is never set and these methods expect
     * an Activity as context. StartActivity calls this method after its delay.
     */
    public static void goToMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The route goes under "item", the same key that goToCardBuy and goToZoneDetail use for their
     * own types, so each target must read it as the type its caller sends.
     */
    public static void goToRouteInfo(Context context, RouteItem item) {
        Intent intent = new Intent(context, RouteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("item", item);
        context.startActivity(intent);
    }

    /**
     * ShortcutType.ZD opens RouteDesignActivity, and any other value, null included, opens
     * RouteMainActivity; both receive the type under "type". No flags are set here, so repeated
     * calls stack new copies.
     */
    public static void goToRouteMain(Context context, ShortcutType type) {
        Intent intent = null;
        if (type == ShortcutType.ZD) {
            intent = new Intent(context, RouteDesignActivity.class);
        } else {
            intent = new Intent(context, RouteMainActivity.class);
        }
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void goToCardInfo(Context context) {
        Intent intent = new Intent(context, CardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void goToCardBuy(Context context) {
        Intent intent = new Intent(context, CardBuyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the same screen as the plain overload, with the order under "item". Unlike
     * goToModifyCard it puts no "modify" extra, so the receiver finds that key absent.
     */
    public static void goToCardBuy(Context context, OrderItem item) {
        Intent intent = new Intent(context, CardBuyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("item", item);
        context.startActivity(intent);
    }

    public static void goToCardActive(Context context) {
        Intent intent = new Intent(context, CardActiveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void goToNewZone(Context context) {
        Intent intent = new Intent(context, ZoneNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void goToZoneDetail(Context context, ZoneItem item) {
        Intent intent = new Intent(context, ZoneDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("item", item);
        context.startActivity(intent);
    }

    public static void goToZoneReply(Context context) {
        Intent intent = new Intent(context, ZoneReplyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void goToFirstHep(Context context) {
        Intent intent = new Intent(context, FirstHelpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Any of title, url or data may be null; the extras are still put, and the web screen reads
     * nulls for them.
     */
    public static void goToWebView(Context context, String title, String url, String data) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * The amount travels as a String rather than a number, so formatting stays with the caller,
     * and orderType goes in as a Serializable enum. An Activity is required because the result
     * returns to its onActivityResult with requestCode.
     */
    public static void goToPay(Activity context, String orderId, String orderNum, String orderMoney, OrderType orderType, int requestCode) {
        Intent intent = new Intent(context, PayMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_num", orderNum);
        intent.putExtra("order_money", orderMoney);
        intent.putExtra("order_type", orderType);
        context.startActivityForResult(intent, requestCode);
    }


    public static void goToReport(Context context) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Coordinates are strings. lat and lng are the destination under "latitude" and "longitude",
     * while sLat and sLng are the start under the "start_" keys, so swapping the pairs swaps the
     * ends of the route.
     */
    public static void goToNavi(Context context, String lat, String lng, String sLat, String sLng) {
        Intent intent = new Intent(context, NaviActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("latitude", lat);
        intent.putExtra("longitude", lng);
        intent.putExtra("start_latitude", sLat);
        intent.putExtra("start_longitude", sLng);
        context.startActivity(intent);
    }

    public static void goToSetting(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The SettingType tells the modify screen which setting it edits, value is the current text,
     * and tip is sent alongside it.
     */
    public static void goToInputSetting(Context context, SettingType type, String value, String tip) {
        Intent intent = new Intent(context, SettingModifyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("value", value);
        intent.putExtra("tip", tip);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void goToAbout(Context context, int select) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("select", select);
        context.startActivity(intent);
    }

    public static void goToMessageMain(Context context) {
        Intent intent = new Intent(context, MessageMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The profile id goes under "user_id", while goToZoneFans uses "userId". Each target reads its
     * own spelling, so the keys must be kept as they are.
     */
    public static void goToZoneHome(Context context, String id) {
        Intent intent = new Intent(context, ZoneHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("user_id", id);
        context.startActivity(intent);
    }

    public static void goToZoneFans(Context context, String userId, boolean isFans) {
        Intent intent = new Intent(context, ZoneFansActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_fans", isFans);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void goToOrderList(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void goToMessageDetail(Context context, MessageItem item) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message_item", item);
        context.startActivity(intent);
    }

    /**
     * priceInfo goes through the Serializable overload of putExtra, because ArrayList is
     * Serializable. Each DatePrice must therefore be serializable as well, or marshalling fails
     * when the activity starts.
     */
    public static void goToRouteOrder(Context context, RouteItem item, ArrayList<DatePrice> priceInfo) {
        Intent intent = new Intent(context, RouteOrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("route_info", item);
        intent.putExtra("price_info", priceInfo);
        context.startActivity(intent);
    }

    /**
     * Needs an Activity so the result comes back with requestCode. item must not be null, because
     * its lineId is read at once.
     */
    public static void goToModifyRouteOrder(Activity context, OrderItem item, CustomItem customItem, ArrayList<DomesticItem> domestic, ArrayList<AbroadItem> abroad, int requestCode) {
        Intent intent = new Intent(context, ModifyRouteOrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The order carries only the line id, so a RouteItem holding just that id is built to fill
        // "route_info", the same key goToRouteOrder uses. Its other fields stay at their defaults.
        RouteItem routeItem = new RouteItem();
        routeItem.id = item.lineId;
        intent.putExtra("route_info", routeItem);
        intent.putExtra("order", item);
        intent.putExtra("custom", customItem);
        // Unlike goToRouteOrder, these lists are sent as Parcelable array lists, which the
        // signature of putParcelableArrayListExtra allows only because AbroadItem and DomesticItem
        // are Parcelable.
        intent.putParcelableArrayListExtra("abroad", abroad);
        intent.putParcelableArrayListExtra("domestic", domestic);
        context.startActivityForResult(intent, requestCode);
    }

    public static void goToOrderDetail(Context context, OrderItem item) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("order_item", item);
        context.startActivity(intent);
    }

    /**
     * The only difference from goToCardBuy(Context, OrderItem) is the "modify" extra, set to true
     * here.
     */
    public static void goToModifyCard(Context context, OrderItem item) {
        Intent intent = new Intent(context, CardBuyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("item", item);
        intent.putExtra("modify", true);
        context.startActivity(intent);
    }

    /**
     * position is an int index into imageList, for example 2 for the third image. The list itself
     * goes through the Serializable overload.
     */
    public static void goToImageList(Context context, ArrayList<String> imageList, int position) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("list", imageList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static void goToMap(Context context) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
