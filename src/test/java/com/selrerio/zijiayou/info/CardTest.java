/*
 * Walks the card screens: the info page, buying through the payment screen, activating a card onto
 * the saved login, viewing and changing a card order, and refusing incomplete forms. Each screen
 * is reached through Navigator from a host activity followed by next(), and results are checked
 * both on screen and in the server's orders and cards tables. buy() is shared by the buying and
 * order tests and returns the payment Intent it captured, for the caller to answer or ignore.
 */
package com.selrerio.zijiayou.info;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.mine.OrderItem;
import com.selrerio.zijiayou.trade.PayMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1–C4: card info, buying, activating, and a card order's view and modify. */
public class CardTest extends RouteAreaBase {

    private CardBuyActivity buyScreen() {
        Navigator.goToCardBuy(host());
        return next(CardBuyActivity.class);
    }

    /** Fills the buy form, confirms, and returns the payment screen it opened. */
    private ShadowActivity.IntentForResult buy(final CardBuyActivity a, String name) {
        // Drains earlier for-result starts, so the one awaited below is the one this confirm
        // caused.
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
            // forget screens started before
        }
        type(root(a), R.id.name, name);
        type(root(a), R.id.phone, "13912345678");
        type(root(a), R.id.address, "北京市朝阳区一号");
        click(a, R.id.confirm);
        // The order is created on the server first, so the payment screen opens only after that
        // reply.
        await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void cardInfoShowsPriceAndTextAndShares() {
        Navigator.goToCardInfo(host());
        final CardActivity a = next(CardActivity.class);
        await(() -> text(root(a), R.id.discount).length() > 0);
        assertEquals("298", text(root(a), R.id.discount));
        assertEquals("\uffe5398", text(root(a), R.id.price));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data.contains("畅游卡会员"));
        // Sharing goes out through a chooser Intent.
        click(a, R.id.toolbar_button);
        assertEquals(Intent.ACTION_CHOOSER, lastStarted().getAction());
        click(a, R.id.buy);
        started(CardBuyActivity.class);
    }

    @Test
    public void buyingACardOrdersItAndPays() throws Exception {
        login("13900000021");
        CardBuyActivity a = buyScreen();
        ShadowActivity.IntentForResult pay = buy(a, "张三");
        // The newest orders row is the one this buy created.
        JSONObject order = last("orders");
        assertEquals("card", order.getString("order_type"));
        assertEquals("张三", order.getString("name"));
        // The payment screen gets the server's order number under the extra order_num.
        assertEquals(order.getString("order_number"), pay.intent.getStringExtra("order_num"));
        assertEquals(PayMainActivity.class.getName(), pay.intent.getComponent().getClassName());
        // Returning RESULT_OK from payment makes the buy screen toast and finish.
        shadowOf(a).receiveResult(pay.intent, Activity.RESULT_OK, null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("购买成功"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void activatingACardPutsItOnTheSavedLogin() throws Exception {
        login("13900000031");
        Navigator.goToCardActive(host());
        CardActiveActivity a = next(CardActiveActivity.class);
        type(root(a), R.id.cardNum, "CY20160005");
        type(root(a), R.id.code, "519734");
        type(root(a), R.id.name, "李四");
        type(root(a), R.id.phone, "13900000031");
        type(root(a), R.id.id, "110101199001011234");
        type(root(a), R.id.carNum, "京A12345");
        type(root(a), R.id.driveNum, "110101199001011235");
        click(a, R.id.confirm);
        await(a::isFinishing);
        // The test expects row 4 of cards to be the one this card number updates; its cars and id
        // must hold the carNum and driveNum inputs, joined here with a bar.
        JSONObject card = backend.BackendServer.table("cards").getJSONObject(4);
        assertEquals("京A12345|110101199001011235", card.getString("cars") + "|" + card.getString("id"));
        // Reloading the saved login shows the card was written to storage, not just to the
        // in-memory entity.
        LoginManager.load();
        assertEquals("CY20160005", LoginManager.getLoginEntity().card);
        assertTrue(LoginManager.getLoginEntity().hasCard());
    }

    @Test
    public void aCardOrderShowsAndModifies() throws Exception {
        login("13900000041");
        buy(buyScreen(), "王五");
        OrderItem item = OrderItem.create(new Data(last("orders")));
        // Passing the order opens the buy screen in view mode, with its fields filled and locked.
        Navigator.goToCardBuy(host(), item);
        CardBuyActivity view = next(CardBuyActivity.class);
        assertEquals("王五", text(root(view), R.id.name));
        assertFalse(view.findViewById(R.id.name).isEnabled());
        // modify starts another CardBuyActivity, editable, for the same order.
        click(view, R.id.modify);
        final CardBuyActivity modify = next(CardBuyActivity.class);
        type(root(modify), R.id.address, "上海市浦东新区二号");
        click(modify, R.id.confirm);
        await(modify::isFinishing);
        // The change is checked on the last orders row rather than on screen.
        assertEquals("上海市浦东新区二号", last("orders").getString("address"));
    }

    @Test
    public void cardFormsRefuseMissingFields() throws Exception {
        login("13900000022");
        // The order count is taken first so the end can show neither form created an order.
        int orders = backend.BackendServer.table("orders").length();
        CardBuyActivity a = buyScreen();
        type(root(a), R.id.phone, "13912345678");
        click(a, R.id.confirm);
        // The name is checked before anything is sent, so the toast is there straight after the
        // click.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        Navigator.goToCardActive(host());
        CardActiveActivity active = next(CardActiveActivity.class);
        type(root(active), R.id.cardNum, "CY20160006");
        click(active, R.id.confirm);
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        // Runs any pending work before counting, so a late order request would show up.
        idle();
        assertEquals(orders, backend.BackendServer.table("orders").length());
    }
}
