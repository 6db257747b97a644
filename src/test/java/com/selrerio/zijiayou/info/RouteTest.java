/*
 * Drives the route screens under Robolectric: the route lists for each shortcut type, photo
 * routes, the route detail, the booking form, the custom-trip form and destination search. It also
 * runs two direct model checks, one for paging and one for retry. Most tests open a screen through
 * Navigator from host() and take the started activity with next. Because lists and details load
 * asynchronously, the tests then wait on visible state such as row counts, texts or enabled
 * buttons. The booking and custom-trip tests log in first. At the end they compare the form input
 * with the JSONObject that last returns for the orders or custom table.
 */
package com.selrerio.zijiayou.info;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.selrerio.zijiayou.MainActivity;
import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.info.home.shortcut.ShortcutType;
import com.selrerio.zijiayou.model.info.route.DatePrice;
import com.selrerio.zijiayou.model.info.route.RouteItem;
import com.selrerio.zijiayou.model.info.route.RouteModel;
import com.selrerio.zijiayou.model.info.target.TargetModel;
import com.selrerio.zijiayou.trade.RouteOrderActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R1–R6: route lists, photo routes, detail, booking, custom trip and destination search. */
public class RouteTest extends RouteAreaBase {

    /**
     * Opens the route list for one shortcut type. Only GN and SY are used here, because ZD starts
     * RouteDesignActivity instead, as the custom-trip test shows.
     */
    private RouteMainActivity routeMain(ShortcutType type) {
        Navigator.goToRouteMain(host(), type);
        return next(RouteMainActivity.class);
    }

    /** The list of the page the route screen shows. */
    private static ListView page(RouteMainActivity a) {
        // instantiateItem is asked for the pager's current position, so the list found belongs to
        // the page in view. The fragment must already have a view, or getView() returns null.
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return (ListView) f.getView().findViewById(R.id.list);
    }

    /** Rows of a PullListView, without its header and footer. */
    private static int rows(ListView list) {
        // Subtracts the header and footer that the pull list adds. For example, getCount() of 8
        // means 6 data rows. The result is right only while both extra views are attached.
        return list.getCount() - 2;
    }

    /**
     * The item carries only the id, and the detail screen fills in the rest. The method returns
     * once the bar's confirm button is enabled, which the tests take as the sign that the detail
     * has loaded.
     */
    private RouteActivity detail(String id) {
        RouteItem item = new RouteItem();
        item.id = id;
        Navigator.goToRouteInfo(host(), item);
        final RouteActivity a = next(RouteActivity.class);
        await(() -> bar(a).findViewById(R.id.confirm).isEnabled());
        return a;
    }

    /** The detail screen's button bar (the date calendar has a confirm button too). */
    private static View bar(RouteActivity a) {
        // Share's parent is the bar. Looking up R.id.confirm from the activity could find the
        // calendar's confirm first, so callers search under this view.
        return (View) a.findViewById(R.id.share).getParent();
    }

    @Test
    public void routeListsPickTheNearestCityAndPage() {
        final RouteMainActivity a = routeMain(ShortcutType.GN);
        final ListView list = page(a);
        // The nearest city must resolve to one starting with 北京, with a first page of 2 rows.
        await(() -> text(root(a), R.id.city).startsWith("北京") && rows(list) == 2);
        // The city label's parent opens a popup. Its content is a GridView of cities, and clicking
        // position 0 switches the city.
        click((View) a.findViewById(R.id.city).getParent());
        ((GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 0, 0);
        // After the switch the list reloads to 6 rows. One pull_more click then adds a second page
        // of 1 row, so the count reaches 7.
        await(() -> rows(list) == 6);
        click(list.findViewById(R.id.pull_more));
        await(() -> rows(list) == 7);
        click(a, R.id.toolbar_button);
        started(RouteDesignActivity.class);
    }

    @Test
    public void photoRoutesListOpenAndFinishedOnes() {
        final RouteMainActivity a = routeMain(ShortcutType.SY);
        final ListView list = page(a);
        await(() -> rows(list) == 1);
        // Position 1 is the first data row, because position 0 of the ListView adapter is the
        // header.
        assertEquals("金山岭长城摄影之旅", text(list.getAdapter().getView(1, null, list), R.id.name));
        // R.id.right switches to finished photo routes. The list again holds one row, now a
        // different route, and that row shows its finish mark.
        click(a, R.id.right);
        await(() -> rows(list) == 1 && text(list.getAdapter().getView(1, null, list), R.id.name).equals("坝上秋色摄影团"));
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.finish).getVisibility());
    }

    @Test
    @Config(qualifiers = "h640dp") // the date calendar starts on the screen
    public void routeDetailShowsTheRouteCallsSharesAndBooks() {
        RouteActivity a = detail("1");
        assertEquals("坝上草原自驾三日游", text(root(a), R.id.name));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter().getCount());
        // dates holds a single child, the calendar. On the tall screen every day of its
        // RecyclerView is laid out, so the child count equals the item count.
        assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.dates)).getChildCount());
        RecyclerView days = (RecyclerView) a.findViewById(R.id.dates).findViewById(R.id.rclView);
        assertEquals(days.getAdapter().getItemCount(), days.getChildCount());
        ScrollView page = (ScrollView) a.findViewById(R.id.datesBack).getParent().getParent();
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tab);
        // Each pair holds a tab index and the view that selecting that tab must scroll the
        // ScrollView to.
        for (int[] tab : new int[][]{{3, R.id.feeBack}, {1, R.id.datesBack}}) {
            tabs.getTabAt(tab[0]).select();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            page.computeScroll(); // as the next frame's draw does
            // The expected scroll is the target's top, capped at the largest possible scroll,
            // which is the content height minus the viewport height. For example, a target at 1500
            // in content 2000 high, with a page 640 high, gives min(1500, 1360) = 1360.
            assertEquals(Math.min(a.findViewById(tab[1]).getTop(), page.getChildAt(0).getHeight() - page.getHeight()), page.getScrollY());
        }
        click(a, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, lastStarted().getAction());
        // The consult button is expected to start a tel: intent once CALL_PHONE is held, so the
        // permission is granted before the click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(a, R.id.zixun);
        assertEquals("tel:4001234567", lastStarted().getDataString());
        click(bar(a), R.id.confirm);
        // The order screen receives the route's date prices under price_info. Route 1 has three of
        // them.
        ArrayList<DatePrice> dates = started(RouteOrderActivity.class).getParcelableArrayListExtra("price_info");
        assertEquals(3, dates.size());
    }

    @Test
    public void bookingARouteSendsTravellersAndShowsTheReply() throws Exception {
        login("13900000051");
        click(bar(detail("2")), R.id.confirm);
        // A controller is kept so the activity can be recreated while the calendar dialog is open.
        ActivityController<RouteOrderActivity> c = controller(RouteOrderActivity.class, started(RouteOrderActivity.class));
        String first = text(root(c.get()), R.id.date);
        click(c.get(), R.id.date);
        c.recreate(); // the device turns while the calendar is open
        // The activity is read from the controller again, because recreate replaces the instance.
        final RouteOrderActivity a = c.get();
        // The dialog is found again through ShadowDialog after recreation rather than kept from
        // before.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        while (dialog.findViewById(R.id.right).getVisibility() == View.VISIBLE) click(dialog.findViewById(R.id.right));
        RecyclerView grid = (RecyclerView) dialog.findViewById(R.id.rclView);
        View lastDay = null;
        // Keeps the last cell whose price is visible, which is the latest bookable day on that
        // page. This makes the chosen date differ from the default date read at the start.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View cell = row(grid, i);
            if (cell.findViewById(R.id.price).getVisibility() == View.VISIBLE) lastDay = cell;
        }
        click(lastDay);
        click(dialog.findViewById(R.id.confirm));
        // This adult click raises the count to two adults, which the stored order's adult field
        // confirms.
        click(a, R.id.adultPlus);
        RecyclerView travellers = (RecyclerView) a.findViewById(R.id.rclView);
        click(a, R.id.childPlus);
        // Two adults plus one child make 3 traveller rows. Removing the child leaves the two adult
        // rows that are filled below.
        assertEquals(3, travellers.getChildCount());
        click(a, R.id.childMinus);
        for (int i = 0; i < 2; i++) {
            type(row(travellers, i), R.id.name, "游客" + i);
            // Appending the row index to a 17-digit prefix gives an 18-character id number that
            // differs per traveller.
            type(row(travellers, i), R.id.idCard, "11010119900101000" + i);
        }
        type(root(a), R.id.rsvName, "张三");
        type(root(a), R.id.rsvPhone, "13900000051");
        type(root(a), R.id.rsvEmail, "a@b.cn");
        String date = text(root(a), R.id.date);
        assertNotEquals(first, date);
        click(a, R.id.confirm);
        // The reply dialog is recognised by its okBtn, so any earlier dialog without one does not
        // end the wait.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.okBtn) != null);
        Dialog reply = ShadowDialog.getLatestDialog();
        JSONObject order = last("orders");
        // The reply text must contain the order number the server stored, and the stored date and
        // adult count must match the form.
        assertTrue(text(reply.getWindow().getDecorView(), R.id.contentTv).contains(order.getString("order_number")));
        assertEquals(date, order.getString("date"));
        assertEquals(2, order.getInt("adult"));
        assertTrue(order.get("traveler").toString().contains("游客1"));
        // Confirming the reply closes the order screen.
        click(reply.findViewById(R.id.okBtn));
        assertTrue(a.isFinishing());
    }

    @Test
    public void customTripRequestIsSentOnceFromOneForm() throws Exception {
        login("13900000061");
        Navigator.goToRouteMain(host(), ShortcutType.ZD);
        ActivityController<RouteDesignActivity> c = controller(RouteDesignActivity.class, started(RouteDesignActivity.class));
        RouteDesignActivity a = c.get();
        // The form fragment is kept so the test can check that pausing and resuming does not
        // replace it.
        Object form = a.getSupportFragmentManager().findFragmentById(R.id.container);
        type(root(a), R.id.city, "北京");
        c.pause().resume();
        assertSame(form, a.getSupportFragmentManager().findFragmentById(R.id.container));
        type(root(a), R.id.target, "青海湖");
        // plus_cr raises the traveller count to 2, the value expected for the stored num field.
        click(a, R.id.plus_cr);
        ((CheckBox) a.findViewById(R.id.jp)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.gw)).setChecked(true);
        click(a, R.id.confirm);
        // The screen finishing is the sign of a successful submit, and a toast confirms it.
        await(a::isFinishing);
        assertEquals("定制计划提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject c1 = last("custom");
        // Joins the stored fields with | so that one assertion covers them all. Days and budget
        // keep the form defaults. The two checked boxes give the remarks, and the date must be
        // today's in yyyy-MM-dd.
        assertEquals("北京|青海湖|2|1-3天|3000元以下|机票,购物|" + new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                c1.getString("city") + "|" + c1.getString("destination") + "|" + c1.getString("num") + "|" + c1.getString("days")
                        + "|" + c1.getString("budget") + "|" + c1.getString("remarks") + "|" + c1.getString("date"));
    }

    @Test
    public void destinationSearchFindsRoutesOrFallsBackToHotOnes() {
        // Tab 1 of the main screen holds the destination list.
        MainActivity main = start(MainActivity.class);
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        final MainActivity m = main;
        final ListView list = (ListView) main.findViewById(R.id.listView);
        await(() -> text(root(m), R.id.city).startsWith("北京") && rows(list) > 0);
        type(root(main), R.id.search, "草原");
        // Enter on the search field submits the query. A hit hides the hot section.
        main.findViewById(R.id.search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await(() -> main.findViewById(R.id.hot).getVisibility() == View.GONE);
        // Positions 1 to rows(list) are the data rows, since 0 is the header. Every name among
        // them must contain the query.
        for (int i = 1; i <= rows(list); i++) {
            assertTrue(text(list.getAdapter().getView(i, null, list), R.id.name).contains("草原"));
        }
        // A query with no match must show noData and the hot section together, and the list must
        // still have rows.
        type(root(main), R.id.search, "没有这条线");
        main.findViewById(R.id.search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await(() -> main.findViewById(R.id.noData).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.hot).getVisibility() == View.VISIBLE && rows(list) > 0);
    }

    @Test
    public void aSearchThatFailedOnTheNetworkCanBeAskedAgain() throws Exception {
        Calls calls = new Calls();
        // calls.await returns the argument array of the named listener callback.
        TargetModel model = new TargetModel(calls.as(TargetModel.TargetListener.class));
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening on it.
        // Requests sent through that proxy port then fail.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            // The first query must be accepted and must then report onFailed.
            assertTrue(model.queryData("草原", "0"));
            calls.await("onFailed");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // After a failed first query, queryMore must be accepted and must deliver a non-empty
        // list.
        assertTrue(model.queryMore("草原", "0"));
        assertFalse(((List<?>) calls.await("onGetTargetList")[0]).isEmpty());
    }

    @Test
    public void bookingAndCustomFormsRefuseMissingFields() throws Exception {
        login("13900000052");
        // The order count is taken before the forms are submitted. It is compared at the end to
        // show that no refused form stored an order.
        int orders = backend.BackendServer.table("orders").length();
        RouteItem item = new RouteItem();
        item.id = "8";
        Navigator.goToRouteOrder(host(), item, null);
        final RouteOrderActivity a = next(RouteOrderActivity.class);
        await(() -> text(root(a), R.id.name).equals("古北水镇周末游"));
        click(a, R.id.confirm);
        // The checks run in order. The booker's name comes first, then the invoice title while an
        // invoice is wanted, then traveller 1's name.
        assertEquals("请输入预订人姓名", ShadowToast.getTextOfLatestToast());
        type(root(a), R.id.rsvName, "张三");
        type(root(a), R.id.rsvPhone, "13900000052");
        type(root(a), R.id.rsvEmail, "a@b.cn");
        click(a, R.id.needBillYes);
        click(a, R.id.confirm);
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
        click(a, R.id.needBiilNo);
        click(a, R.id.confirm);
        assertEquals("请输入游客1姓名", ShadowToast.getTextOfLatestToast());
        Navigator.goToRouteOrder(host(), item, new ArrayList<DatePrice>()); // a route without dates
        RouteOrderActivity none = next(RouteOrderActivity.class);
        // With no dates, even one added child is refused as exceeding the maximum count.
        click(none, R.id.childPlus);
        assertEquals("已达到报名最大人数", ShadowToast.getTextOfLatestToast());
        type(root(none), R.id.rsvName, "张三");
        type(root(none), R.id.rsvPhone, "13900000052");
        type(root(none), R.id.rsvEmail, "a@b.cn");
        click(none, R.id.confirm);
        assertEquals("请选择出发日期", ShadowToast.getTextOfLatestToast());
        Navigator.goToRouteMain(host(), ShortcutType.ZD);
        RouteDesignActivity design = next(RouteDesignActivity.class);
        type(root(design), R.id.city, "北京");
        click(design, R.id.confirm);
        // The custom form refuses a missing destination even when a city is given.
        assertEquals("请输入目的地", ShadowToast.getTextOfLatestToast());
        idle();
        // idle() first lets any queued request finish before the orders table is counted again.
        assertEquals(orders, backend.BackendServer.table("orders").length());
    }

    @Test
    public void loadMoreAsksForEachPageOnce() {
        Calls calls = new Calls();
        RouteModel model = new RouteModel(calls.as(RouteModel.RouteListener.class));
        // While the first page is pending, queryMore returns false, so the same page is not
        // requested twice.
        assertTrue(model.queryData("1", null));
        assertFalse(model.queryMore("1", null));
        assertEquals(6, ((List<?>) calls.await("onSuccess")[0]).size());
        // Once the first list of 6 has arrived, queryMore is accepted, and the next onSuccess list
        // holds 7 entries.
        assertTrue(model.queryMore("1", null));
        assertEquals(7, ((List<?>) calls.await("onSuccess")[0]).size());
    }
}
