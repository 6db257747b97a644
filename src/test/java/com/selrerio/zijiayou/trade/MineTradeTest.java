/*
 * Runs the account and order jobs through their screens: the mine tab, profile edits, head image
 * upload, messages, about, feedback, invite, and the order list and detail. It also covers
 * modifying an order and paying for a card and a route order. Each test logs in with a phone
 * number no other test here uses. It opens screens via Navigator from a bare host activity and
 * builds the started activity with Robolectric. book creates orders through the booking model, and
 * notify moves them to paid or failed through the payment callback, so the screens show server
 * state the test set up. Results of activities started for a result are handed back by hand with
 * receiveResult.
 */
package com.selrerio.zijiayou.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridera.sdk.PayActivity;
import com.selrerio.zijiayou.MainActivity;
import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.ServerTestBase;
import com.selrerio.zijiayou.common.CommonWebViewActivity;
import com.selrerio.zijiayou.global.widget.clipimage.ClipImageActivity;
import com.selrerio.zijiayou.info.CardBuyActivity;
import com.selrerio.zijiayou.info.RouteActivity;
import com.selrerio.zijiayou.mine.AboutActivity;
import com.selrerio.zijiayou.mine.CarSettingActivity;
import com.selrerio.zijiayou.mine.GenderSettingActivity;
import com.selrerio.zijiayou.mine.MessageDetailActivity;
import com.selrerio.zijiayou.mine.MessageMainActivity;
import com.selrerio.zijiayou.mine.ReportActivity;
import com.selrerio.zijiayou.mine.SettingActivity;
import com.selrerio.zijiayou.mine.SettingModifyActivity;
import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.info.card.CardBuyModel;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.info.route.DatePrice;
import com.selrerio.zijiayou.model.info.route.RouteDetailModel;
import com.selrerio.zijiayou.model.info.route.RouteItem;
import com.selrerio.zijiayou.model.info.route.RouteOrderModel;
import com.selrerio.zijiayou.model.mine.OrderItem;
import com.selrerio.zijiayou.photo.PhotoPickerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine and trade jobs (M1-M10, P1), driven from their screens against the backend stand-in. */
public class MineTradeTest extends ServerTestBase {

    private static Activity host() {
        // A fully set-up plain Activity serves as the context Navigator starts from. Its shadow
        // then records the started intent.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI work is done before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class of the activity that `from` started last. */
    private static String started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so two calls look at two different
        // starts.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Builds the activity that `from` started last, checking its class. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early if a different screen was started, instead of building the wrong class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for `from` to start `type` for a result (the log also holds plain starts, newest last). */
    private static Intent nextForResult(final Activity from, final Class<?> type) {
        // Peeks without removing until the next for-result start is of the wanted class. Only then
        // does it take that start out of the log.
        await(() -> shadowOf(from).peekNextStartedActivityForResult() != null && type.getName().equals(
                shadowOf(from).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        // Each click is followed by idle(), so work the click listener posts has run before the
        // caller asserts.
        a.findViewById(id).performClick();
        idle();
    }

    /** Row i of a list screen (PullListView adds a header and a footer), as the adapter shows it. */
    private static View row(Activity a, int i) {
        ListView list = (ListView) a.findViewById(R.id.list);
        // Uses the wrapped adapter, so index 0 is the first data row. This differs from ListView
        // positions, which count the header.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
    }

    private static int rows(Activity a) {
        // Counts data rows only, because the header and footer live outside the wrapped adapter.
        return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.list)).getAdapter()).getWrappedAdapter().getCount();
    }

    private static JSONObject user() throws Exception {
        return find("users", "id", LoginManager.getLoginEntity().id);
    }

    private static JSONObject find(String table, String key, String value) throws Exception {
        // A linear scan that returns the first row whose key equals value, or null if none does.
        // getString throws if a row lacks the key.
        JSONArray t = BackendServer.table(table);
        for (int i = 0; i < t.length(); i++) {
            if (t.getJSONObject(i).getString(key).equals(value)) return t.getJSONObject(i);
        }
        return null;
    }

    /** Books route 1 for the logged-in user through the booking model; returns the new order. */
    @SuppressWarnings("unchecked")
    private static JSONObject book() throws Exception {
        Calls calls = new Calls();
        // The detail query's second callback argument lists the route's date prices, and the first
        // one is booked.
        new RouteDetailModel(calls.as(RouteDetailModel.RouteDetailListener.class)).queryData("1");
        DatePrice date = ((List<DatePrice>) calls.await("onSuccess")[1]).get(0);
        LoginEntity user = LoginManager.getLoginEntity();
        Data data = new Data();
        // The fields are written as space-separated key=value pairs and split apart. A value
        // containing a space would break into extra pairs, an empty value makes [1] throw, and a
        // value containing '=' is cut short. One adult and no child means the total price equals
        // the adult price.
        for (String kv : ("action=booking user_id=" + user.id + " username=" + user.name + " line_id=1 date_id=" + date.id
                + " adult=1 child=0 contact_user=张三 mobile=13900000000 email=a@b.cn if_invoice=2 line_price="
                + date.getAdultPrice() + " total_price=" + date.getAdultPrice()).split(" ")) {
            data.put(kv.split("=")[0], kv.split("=")[1]);
        }
        // Travellers go as parallel arrays of name, gender and id number, with one entry for the
        // single adult.
        data.put("name", new JSONArray().put("张三"));
        data.put("gender", new JSONArray().put("1"));
        data.put("id_number", new JSONArray().put("110101199001011234"));
        new RouteOrderModel(calls.as(RouteOrderModel.RouteOrderListener.class)).genOrder(data);
        calls.await("onGenOrderSuccess");
        JSONArray orders = BackendServer.table("orders");
        // The new order is taken as the last row of the orders table.
        return orders.getJSONObject(orders.length() - 1);
    }

    /** The payment gateway's callback for an order. */
    private static void notify(JSONObject order, String status) throws Exception {
        // Opening the stream sends the GET, and closing it at once drops the body. Tests pass
        // TRADE_SUCCESS or TRADE_FAILED as the status.
        new URL("http://app-api.example/api/notify?trade_status=" + status + "&out_trade_no="
                + order.getString("order_number")).openStream().close();
    }

    private static OrderListActivity orderList() {
        Activity host = host();
        Navigator.goToOrderList(host);
        return next(host, OrderListActivity.class);
    }

    /** Opens the first unpaid order from the order list. */
    private static OrderDetailActivity orderDetail(JSONObject order) throws Exception {
        final OrderListActivity list = orderList();
        await(() -> rows(list) > 0);
        // Row 0 is expected to be the newest unpaid order. Waiting for its order number confirms
        // it is the given order.
        row(list, 0).performClick();
        final OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        final String number = order.getString("order_number");
        await(() -> text(detail, R.id.orderNum).equals(number));
        return detail;
    }

    /** Pays on the pay screen: the stand-in billing screen answers, and its answer goes back. */
    private static void payOnce(PayMainActivity pay, JSONObject order) throws Exception {
        click(pay, R.id.pay);
        Intent intent = nextForResult(pay, PayActivity.class);
        // The billing intent must carry the order number, total price and pay_sign exactly as the
        // orders table stores them.
        assertEquals(order.getString("order_number"), intent.getStringExtra("out_trade_no"));
        JSONObject issued = find("orders", "id", order.getString("id"));
        assertEquals(issued.getString("total_price"), intent.getStringExtra("total_fee"));
        assertEquals(issued.getString("pay_sign"), intent.getStringExtra("sign"));
        PayActivity billing = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        idle();
        // The billing screen's result is handed back to the pay screen, because Robolectric does
        // not deliver it.
        shadowOf(pay).receiveResult(intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
    }

    /** Pays from `from` (which started the pay screen for a result): first unpaid, then paid. */
    private static void pay(Activity from) throws Exception {
        Intent toPay = nextForResult(from, PayMainActivity.class);
        JSONObject order = find("orders", "id", toPay.getStringExtra(PayMainActivity.ORDER_ID));
        PayMainActivity pay = Robolectric.buildActivity(PayMainActivity.class, toPay).setup().get();
        assertEquals(order.getString("order_number"), text(pay, R.id.orderNum));
        // The first attempt uses the billing screen's default answer, and the pay screen must stay
        // open afterwards.
        payOnce(pay, order);
        assertFalse(pay.isFinishing());
        // With setAnswerPaid(true) the second attempt succeeds and finishes the pay screen.
        // finally resets the static flag so later tests see the default again.
        PayActivity.setAnswerPaid(true);
        try {
            payOnce(pay, order);
        } finally {
            PayActivity.setAnswerPaid(false);
        }
        assertTrue(pay.isFinishing());
        // The pay screen's result goes back to from, which must then finish as well.
        shadowOf(from).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(from.isFinishing());
    }

    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        idle();
        return main;
    }

    @Test
    public void mineTabShowsTheUserAndOpensItsEntries() throws Exception {
        login("13800000101");
        final MainActivity main = mineTab();
        assertEquals("u13800000101", text(main, R.id.name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.activeCard).getVisibility());
        // entries and screens are parallel arrays, and each click must start the class at the same
        // index. started removes each intent, so every check sees only its own start.
        int[] entries = {R.id.mineBack, R.id.order, R.id.aboutUs, R.id.report, R.id.home, R.id.activeCard, R.id.toolbar_button};
        String[] screens = {"mine.SettingActivity", "trade.OrderListActivity", "mine.AboutActivity", "mine.ReportActivity",
                "zone.ZoneHomeActivity", "info.CardActivity", "mine.MessageMainActivity"};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals("com.selrerio.zijiayou." + screens[i], started(main));
        }
        click(main, R.id.value);
        assertEquals("功能即将上线！", ShadowToast.getTextOfLatestToast());
        // Logging out must clear the login, reset the name label and hide the logout button.
        click(main, R.id.logout);
        assertFalse(LoginManager.isLogin());
        assertEquals("未登录", text(main, R.id.name));
        assertEquals(View.GONE, main.findViewById(R.id.logout).getVisibility());
    }

    private static View settingRow(Activity setting, int i) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // reaches only rows on screen. Row 0 is the head image, and rows 1 to 6 are the profile
        // fields.
        return ((RecyclerView) setting.findViewById(R.id.rclView)).findViewHolderForAdapterPosition(i).itemView;
    }

    private static void confirmSetting(final Activity screen) {
        // The toolbar button confirms, and the wait lasts until the screen finishes after saving.
        click(screen, R.id.toolbar_button);
        await(screen::isFinishing);
    }

    @Test
    public void editProfileSendsEachRowToTheServer() throws Exception {
        login("13800000201");
        Activity host = host();
        Navigator.goToSetting(host);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        SettingActivity setting = controller.get();
        // Each entry holds a row position, a users column and a new value. Rows 1, 5 and 6 are
        // edited as text.
        String[][] inputs = {{"1", "nickname", "新昵称"}, {"5", "location", "北京"}, {"6", "signature", "一路向北"}};
        for (String[] in : inputs) {
            settingRow(setting, Integer.parseInt(in[0])).performClick();
            SettingModifyActivity modify = next(setting, SettingModifyActivity.class);
            type(modify, R.id.input, in[2]);
            confirmSetting(modify);
            // Each edit must reach the users row before the next one starts.
            assertEquals(in[2], user().getString(in[1]));
        }
        settingRow(setting, 2).performClick();
        GenderSettingActivity gender = next(setting, GenderSettingActivity.class);
        click(gender, R.id.female);
        confirmSetting(gender);
        settingRow(setting, 4).performClick();
        CarSettingActivity car = next(setting, CarSettingActivity.class);
        click(car, R.id.toolbar_button);
        // Confirming without a model is refused. Then up picks the model that is stored as car 2
        // and shown as 7座以上.
        assertEquals("请选择车辆型号", ShadowToast.getTextOfLatestToast());
        click(car, R.id.up);
        confirmSetting(car);
        settingRow(setting, 3).performClick();
        ListView years = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.number_picker_list);
        // Row 3 opens a number picker. Checked item 4 is expected to be stored as drive 5 and
        // shown as 5年.
        years.setItemChecked(4, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.number_picker_ok).performClick();
        await(() -> "5".equals(LoginManager.getLoginEntity().drive));
        // After a pause and resume, rows 1 to 6 must show every stored value in the order listed
        // in shown.
        controller.pause().resume();
        idle();
        JSONObject u = user();
        assertEquals(2, u.getInt("gender"));
        assertEquals("2", u.getString("car"));
        assertEquals("5", u.getString("drive"));
        String[] shown = {"新昵称", "女", "5年", "7座以上", "北京", "一路向北"};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], ((TextView) settingRow(setting, i + 1).findViewById(R.id.value)).getText().toString());
        }
    }

    @Test
    public void headImageIsPickedClippedAndUploaded() throws Exception {
        login("13800000301");
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        photo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(photo);
        // Writes a 300x200 PNG into Pictures, the file the picker's first cell is then expected to
        // show.
        android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Sets the file's time a day ahead of now, so it is newer than anything else in Pictures.
        photo.setLastModified(System.currentTimeMillis() + 86400000L);
        // Grants external storage writing before the picker is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = host();
        Navigator.goToSetting(host);
        final SettingActivity setting = next(host, SettingActivity.class);
        String oldIcon = user().getString("icon");

        settingRow(setting, 0).performClick();
        Intent toPicker = nextForResult(setting, PhotoPickerActivity.class);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, toPicker).setup().get();
        idle();
        GridView grid = (GridView) picker.findViewById(R.id.picker_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The picker's result goes back to the setting screen, which then starts the clip screen
        // for a result.
        shadowOf(setting).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent toClip = nextForResult(setting, ClipImageActivity.class);
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, toClip).setup().get();
        clip.findViewById(R.id.clip_ok).performClick();
        shadowOf(setting).receiveResult(toClip, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

        // headImage is set once the upload returns. The stored icon must have changed and must
        // equal the entry's head, and the image is 200 wide, the source's height.
        await(() -> LoginManager.getLoginEntity().headImage != null);
        String icon = user().getString("icon");
        assertFalse(icon.equals(oldIcon));
        assertEquals(icon, LoginManager.getLoginEntity().head);
        assertEquals(200, LoginManager.getLoginEntity().headImage.getWidth());
        new File(ClipImageActivity.ClipOptions.createFromBundle(toClip).getOutputPath()).delete(); // Robolectric's decodeFile leaves it
    }

    @Test
    public void messagesPageAndOpenByType() throws Exception {
        login("13800000401");
        JSONObject order = null;
        // Four bookings add order messages. The last booking's order is the one the newest
        // message, row 0, must open.
        for (int i = 0; i < 4; i++) order = book();
        Activity host = host();
        Navigator.goToMessageMain(host);
        final MessageMainActivity messages = next(host, MessageMainActivity.class);
        await(() -> rows(messages) == 6);
        click(messages, R.id.pull_more);
        await(() -> rows(messages) == 7);
        assertEquals("订单已提交", ((TextView) row(messages, 0).findViewById(R.id.title)).getText().toString());
        row(messages, 0).performClick();
        Intent toOrder = shadowOf(messages).getNextStartedActivity();
        assertEquals(order.getString("id"), ((OrderItem) toOrder.getSerializableExtra("order_item")).orderId);

        // Row 6 is the first row after the pull_more page and holds the welcome message. It is
        // unread until opened.
        View welcome = row(messages, 6);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.unread).getVisibility());
        welcome.performClick();
        MessageDetailActivity detail = next(messages, MessageDetailActivity.class);
        final WebView body = (WebView) detail.findViewById(R.id.content);
        await(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("欢迎使用365自驾"));
        assertEquals("欢迎加入365自驾", text(detail, R.id.title));

        Navigator.goToMessageMain(host);
        final MessageMainActivity again = next(host, MessageMainActivity.class);
        await(() -> rows(again) == 6);
        click(again, R.id.pull_more);
        // A fresh list must show the welcome message read after it was opened once.
        await(() -> rows(again) == 7 && row(again, 6).findViewById(R.id.unread).getVisibility() == View.GONE);
    }

    @Test
    public void aboutShowsUsAndTheClub() throws Exception {
        Activity host = host();
        Navigator.goToAbout(host, 0);
        AboutActivity about = next(host, AboutActivity.class);
        final WebView content = (WebView) about.findViewById(R.id.content);
        await(() -> content.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("365自驾专注自驾旅游服务"));
        assertEquals("当前APP版本：1.0", text(about, R.id.version));
        // aboutClub hides the us section and loads the club text into the same WebView.
        click(about, R.id.aboutClub);
        assertEquals(View.GONE, about.findViewById(R.id.usBack).getVisibility());
        await(() -> content.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("自驾俱乐部定期组织车友活动"));
    }

    @Test
    public void feedbackIsSentAndEmptyInputRefused() throws Exception {
        login("13800000601");
        Activity host = host();
        Navigator.goToReport(host);
        final ReportActivity report = next(host, ReportActivity.class);
        // An empty feedback is refused with a toast, and the screen stays open.
        click(report, R.id.toolbar_button);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        type(report, R.id.input, "导航偶尔不准");
        click(report, R.id.toolbar_button);
        await(report::isFinishing);
        assertEquals("感谢您对365自驾的建议与反馈", ShadowToast.getTextOfLatestToast());
        // The stored feedback must carry the logged-in user's id.
        assertEquals(LoginManager.getLoginEntity().id, find("feedback", "content", "导航偶尔不准").getString("user_id"));
    }

    @Test
    public void inviteSharesAndPointsOpenTheSupportPage() throws Exception {
        login("13800000701");
        final MainActivity main = mineTab();
        click(main, R.id.share);
        // The wait lasts until a chooser start appears, because the share starts only after the
        // invite text is ready.
        await(() -> shadowOf(main).peekNextStartedActivity() != null
                && Intent.ACTION_CHOOSER.equals(shadowOf(main).peekNextStartedActivity().getAction()));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The invite code is 6660 followed by the user id.
        assertTrue(shared.contains("邀请码：6660" + LoginManager.getLoginEntity().id));
        assertTrue(shared.contains("http://app-api.example/page/invite.html"));
        click(main, R.id.point);
        await(() -> shadowOf(main).peekNextStartedActivity() != null
                && shadowOf(main).peekNextStartedActivity().getComponent() != null);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app-api.example/page/invite.html", web.getStringExtra("url"));
    }

    @Test
    public void orderListShowsUnpaidAndPaidOrders() throws Exception {
        login("13800000801");
        JSONObject unpaid = book(), paid = book();
        // One of the two orders is paid through the callback. The card bought through CardBuyModel
        // adds a third order, and its id is returned.
        notify(paid, "TRADE_SUCCESS");
        Calls calls = new Calls();
        LoginEntity user = LoginManager.getLoginEntity();
        new CardBuyModel(calls.as(CardBuyModel.CardBuyListener.class)).buy("张三", "13900000000", "北京", user.id, user.name);
        String card = (String) calls.await("onSuccess")[0];
        final OrderListActivity list = orderList();
        // Tab 0 shows 2 rows, the card order first and then the unpaid route order. The paid order
        // appears under tab 1.
        await(() -> rows(list) == 2);
        assertEquals("365自驾畅游卡", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        assertEquals(unpaid.getString("order_number"), ((TextView) row(list, 1).findViewById(R.id.orderNum)).getText().toString());
        assertEquals("待支付", ((TextView) row(list, 1).findViewById(R.id.status)).getText().toString());
        row(list, 0).performClick();
        Intent cardOrder = shadowOf(list).getNextStartedActivity();
        assertEquals(CardBuyActivity.class.getName(), cardOrder.getComponent().getClassName());
        // A card order opens CardBuyActivity, which receives the card order's id.
        assertEquals(card, ((OrderItem) cardOrder.getSerializableExtra("item")).orderId);
        ((TabLayout) list.findViewById(R.id.tab)).getTabAt(1).select();
        await(() -> rows(list) == 1 && ((TextView) row(list, 0).findViewById(R.id.status)).getText().toString().equals("支付成功"));
        row(list, 0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(paid.getString("id"), ((OrderItem) detail.getSerializableExtra("order_item")).orderId);
    }

    @Test
    public void orderListIsEmptyForANewUserAndResumesOnTheSelectedTab() throws Exception {
        login("13800000821");
        ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class).setup();
        final OrderListActivity list = controller.get();
        // The footer reading 没有更多了 marks a finished load. A new user then has 0 rows.
        await(() -> ((TextView) list.findViewById(R.id.pull_more)).getText().toString().equals("没有更多了"));
        assertEquals(0, rows(list));
        notify(book(), "TRADE_SUCCESS");
        ((TabLayout) list.findViewById(R.id.tab)).getTabAt(1).select();
        await(() -> rows(list) == 1);
        // After a pause and resume, the selected tab 1 must still list the one paid order.
        controller.pause().resume();
        await(() -> rows(list) == 1);
        assertEquals("支付成功", ((TextView) row(list, 0).findViewById(R.id.status)).getText().toString());
        backAgain(list);
        ((TabLayout) list.findViewById(R.id.tab)).getTabAt(1).select();
        await(() -> rows(list) == 1);
    }

    @Test
    public void orderDetailShowsTheOrderAndItsActions() throws Exception {
        login("13800000901");
        JSONObject order = book();
        OrderDetailActivity detail = orderDetail(order);
        assertEquals("坝上草原自驾三日游", text(detail, R.id.name));
        assertEquals("待支付", text(detail, R.id.status));
        assertEquals("张三", text(detail, R.id.rsvName));
        assertEquals(order.getString("total_price"), text(detail, R.id.price));
        assertTrue(detail.findViewById(R.id.pay).isEnabled());
        // An unpaid order can be paid but not changed.
        assertFalse(detail.findViewById(R.id.change).isEnabled());
        RecyclerView travellers = (RecyclerView) detail.findViewById(R.id.rclView);
        // book sends a single traveller, so the detail lists one.
        assertEquals(1, travellers.getAdapter().getItemCount());
        click(detail, R.id.routeBack);
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("1", ((RouteItem) route.getParcelableExtra("item")).id);
        click(detail, R.id.pay);
        // Pay is started for a result with the order id as PayMainActivity.ORDER_ID.
        ShadowActivity.IntentForResult pay = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(PayMainActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(order.getString("id"), pay.intent.getStringExtra(PayMainActivity.ORDER_ID));
    }

    @Test
    public void aFailedOrderIsModified() throws Exception {
        login("13800001001");
        JSONObject order = book();
        // A failed order enables change and disables pay, the reverse of an unpaid one.
        notify(order, "TRADE_FAILED");
        final OrderDetailActivity detail = orderDetail(order);
        assertTrue(detail.findViewById(R.id.change).isEnabled());
        assertFalse(detail.findViewById(R.id.pay).isEnabled());
        click(detail, R.id.change);
        Intent toModify = nextForResult(detail, ModifyRouteOrderActivity.class);
        final ModifyRouteOrderActivity modify = Robolectric.buildActivity(ModifyRouteOrderActivity.class, toModify).setup().get();
        await(() -> text(modify, R.id.rsvName).equals("张三"));
        type(modify, R.id.rsvName, "李四");
        click(modify, R.id.confirm);
        await(modify::isFinishing);
        assertEquals("李四", find("orders", "id", order.getString("id")).getString("contact_user"));
        // Only the result code is handed back, without data. The detail must then show the new
        // contact from the server.
        shadowOf(detail).receiveResult(toModify, shadowOf(modify).getResultCode(), null);
        await(() -> text(detail, R.id.rsvName).equals("李四"));
    }

    @Test
    public void payingACardOrderAndARouteOrder() throws Exception {
        login("13800001101");
        Activity host = host();
        Navigator.goToCardBuy(host);
        CardBuyActivity buy = next(host, CardBuyActivity.class);
        type(buy, R.id.name, "张三");
        type(buy, R.id.phone, "13900000000");
        type(buy, R.id.address, "北京市朝阳区");
        // Confirming the card form starts the pay screen for a result, and pay completes it.
        click(buy, R.id.confirm);
        pay(buy);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("购买成功"));

        JSONObject order = book();
        OrderDetailActivity detail = orderDetail(order);
        click(detail, R.id.pay);
        pay(detail);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidOrderCannotBePaidAgainAndShowsNoActions() throws Exception {
        login("13800001201");
        JSONObject order = book();
        OrderDetailActivity detail = orderDetail(order);
        click(detail, R.id.pay);
        // The order is paid through the callback after the pay screen was requested, so the pay
        // screen's own attempt must be refused as not pending.
        notify(order, "TRADE_SUCCESS");
        PayMainActivity pay = Robolectric.buildActivity(PayMainActivity.class,
                nextForResult(detail, PayMainActivity.class)).setup().get();
        click(pay, R.id.pay);
        await(() -> "订单不是待支付状态".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        OrderItem item = new OrderItem();
        item.orderId = order.getString("id");
        Activity host = host();
        Navigator.goToOrderDetail(host, item);
        final OrderDetailActivity paid = next(host, OrderDetailActivity.class);
        // A paid order shows neither the pay nor the change action.
        await(() -> text(paid, R.id.status).equals("支付成功"));
        assertEquals(View.GONE, paid.findViewById(R.id.pay).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.change).getVisibility());
    }
}
