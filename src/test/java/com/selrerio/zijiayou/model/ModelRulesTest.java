package com.selrerio.zijiayou.model;

import com.selrerio.zijiayou.ServerTestBase;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.account.LoginModel;
import com.selrerio.zijiayou.model.info.card.CardActiveModel;
import com.selrerio.zijiayou.model.info.help.HelpModel;
import com.selrerio.zijiayou.model.info.route.DatePrice;
import com.selrerio.zijiayou.model.info.route.RouteDetailModel;
import com.selrerio.zijiayou.model.info.route.RouteItem;
import com.selrerio.zijiayou.model.info.route.RouteOrderModel;
import com.selrerio.zijiayou.model.info.zone.ZoneDetailModel;
import com.selrerio.zijiayou.model.info.zone.ZoneListModel;
import com.selrerio.zijiayou.model.info.zone.ZoneNewModel;
import com.selrerio.zijiayou.model.info.zone.ZoneReplyItem;
import com.selrerio.zijiayou.model.mine.OrderItem;
import com.selrerio.zijiayou.model.mine.OrderListModel;
import com.selrerio.zijiayou.model.util.PageModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on, through the model classes against the backend stand-in. */
public class ModelRulesTest extends ServerTestBase {

    private static int users;

    static LoginEntity newUser() {
        return register("1370000" + String.format("%04d", ++users));
    }

    static LoginEntity login(LoginEntity user) {
        Calls calls = new Calls();
        new LoginModel(calls.as(LoginModel.LoginListener.class)).passwordLogin(user.name, "secret1");
        return (LoginEntity) calls.await("onLoginSuccess")[0];
    }

    private static String wrong(String code) {
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    @SuppressWarnings("unchecked")
    private static List<Data> page(Calls calls, boolean more) {
        Object[] args = calls.await("onSuccess");
        assertEquals(more, args[1]);
        return (List<Data>) args[0];
    }

    @Test
    public void rescuePagingEndsOnAShortPage() {
        Calls calls = new Calls();
        HelpModel help = new HelpModel(calls.as(PageModel.PageListener.class));
        assertTrue(help.queryData());
        assertEquals(6, page(calls, true).size());
        assertTrue(help.queryMore());
        List<Data> all = page(calls, false);
        assertTrue(all.size() > 6 && all.size() < 12);
        assertEquals(0, all.get(0).getInt("distance", -1));
        assertFalse(all.get(0).getString("telephone").isEmpty());
        assertFalse(help.queryMore());
        assertTrue(calls.calls.containsKey("onFinish"));
    }

    @Test
    public void myPostsAreMineAndOnlyTheAuthorDeletesAReplyOrPost() throws Exception {
        Calls calls = new Calls();
        ZoneNewModel post = new ZoneNewModel(calls.as(ZoneNewModel.ZoneNewListener.class));
        LoginEntity a = newUser();
        for (int i = 0; i < 7; i++) {
            post.newZone(LoginManager.getLoginEntity(), "a" + i, null);
            calls.await("onSuccess");
        }
        LoginEntity b = newUser();
        post.newZone(LoginManager.getLoginEntity(), "b0", null);
        calls.await("onSuccess");

        ZoneListModel mine = new ZoneListModel(calls.as(PageModel.PageListener.class));
        mine.queryData("3", b.id);
        List<Data> list = page(calls, false);
        assertEquals(1, list.size());
        assertEquals(b.id, list.get(0).getString("user_id"));
        ZoneListModel latest = new ZoneListModel(calls.as(PageModel.PageListener.class));
        latest.queryData("1", b.id);
        list = page(calls, true);
        assertEquals("b0", list.get(0).getString("content"));
        assertEquals("a6", list.get(1).getString("content"));
        String thread = list.get(1).getString("id");

        ZoneDetailModel detail = new ZoneDetailModel(calls.as(ZoneDetailModel.ZoneDetailListener.class));
        detail.reply(b, thread, "b reply", null, null);
        calls.await("onReplySuccess");
        detail.deleteZone(b, thread);
        assertEquals("只能删除自己的帖子", calls.awaitFailure());

        login(a);
        mine = new ZoneListModel(calls.as(PageModel.PageListener.class));
        mine.queryData("3", a.id);
        assertEquals(6, page(calls, true).size());
        mine.queryMore("3", a.id);
        list = page(calls, false);
        assertEquals(7, list.size());
        for (Data d : list) {
            assertEquals(a.id, d.getString("user_id"));
        }
        detail.reply(a, thread, "a reply", b.id, b.nickName);
        calls.await("onReplySuccess");
        detail.queryData(thread);
        JSONArray comment = (JSONArray) ((Data) calls.await("onSuccess")[0]).get("comment");
        ZoneReplyItem theirs = ZoneReplyItem.create(comment.getJSONObject(0));
        ZoneReplyItem own = ZoneReplyItem.create(comment.getJSONObject(1));
        assertEquals(b.id, theirs.userId);
        assertEquals(b.nickName, own.replyName);
        detail.deleteReply(a, thread, theirs.replyId);
        assertEquals("只能删除自己的回复", calls.awaitFailure());
        detail.deleteReply(a, thread, own.replyId);
        calls.await("onDelReplySuccess");
        detail.deleteZone(a, thread);
        calls.await("onDelThreadSuccess");
        assertFalse(BackendServer.table("posts").toString().contains("\"a6\""));
        assertFalse(BackendServer.table("replies").toString().contains("b reply"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theOrderListHoldsOnlyMyOrders() throws Exception {
        Calls calls = new Calls();
        new RouteDetailModel(calls.as(RouteDetailModel.RouteDetailListener.class)).queryData("1");
        Object[] detail = calls.await("onSuccess");
        RouteItem route = (RouteItem) detail[0];
        DatePrice date = ((List<DatePrice>) detail[1]).get(0);
        RouteOrderModel order = new RouteOrderModel(calls.as(RouteOrderModel.RouteOrderListener.class));
        LoginEntity a = newUser();
        book(order, route, date, calls);
        LoginEntity b = newUser();
        book(order, route, date, calls);
        book(order, route, date, calls);

        for (LoginEntity user : new LoginEntity[]{a, b}) {
            login(user);
            new OrderListModel(calls.as(OrderListModel.OrderListListener.class)).queryData(user, "0");
            Set<String> listed = new HashSet<>(), held = new HashSet<>();
            for (OrderItem item : (List<OrderItem>) calls.await("onGetOrderListSuccess")[0]) {
                assertEquals(route.name, item.lineName);
                listed.add(item.orderId);
            }
            JSONArray orders = BackendServer.table("orders");
            for (int i = 0; i < orders.length(); i++) {
                if (orders.getJSONObject(i).getString("user_id").equals(user.id)) {
                    held.add(orders.getJSONObject(i).getString("id"));
                }
            }
            assertEquals(user == a ? 1 : 2, listed.size());
            assertEquals(held, listed);
        }
    }

    private static void book(RouteOrderModel model, RouteItem route, DatePrice date, Calls calls) {
        LoginEntity user = LoginManager.getLoginEntity();
        Data data = new Data();
        data.put("action", "booking");
        data.put("user_id", user.id);
        data.put("username", user.name);
        data.put("line_id", route.id);
        data.put("date_id", date.id);
        data.put("date", DatePrice.sDateFormat.format(date.date.getTime()));
        data.put("adult", 1);
        data.put("child", 0);
        data.put("line_price", date.getAdultPrice());
        data.put("total_price", String.valueOf(date.getAdultPrice()));
        data.put("contact_user", "张三");
        data.put("mobile", "13900000000");
        data.put("if_invoice", "2");
        data.put("name", new JSONArray().put("张三"));
        data.put("gender", new JSONArray().put("1"));
        data.put("id_number", new JSONArray().put("110101199001011234"));
        model.genOrder(data);
        assertTrue(((String) calls.await("onGenOrderSuccess")[0]).contains("预订成功"));
    }

    @Test
    public void aWrongActivationCodeIsRefused() throws Exception {
        JSONArray cards = BackendServer.table("cards");
        JSONObject card = null;
        for (int i = cards.length() - 1; card == null || !card.getString("user_id").isEmpty(); i--) {
            card = cards.getJSONObject(i);
        }
        String number = card.getString("card_number"), code = card.getString("code");
        Calls calls = new Calls();
        CardActiveModel active = new CardActiveModel(calls.as(CardActiveModel.CardActiveListener.class));
        LoginEntity user = newUser();
        active.active(number, wrong(code), "张三", "13900000000", "110101199001011234", user.id, "", "");
        assertEquals("卡号或激活码错误", calls.awaitFailure());
        active.active(number, code, "张三", "13900000000", "110101199001011234", user.id, "", "");
        assertEquals(number, calls.await("onSuccess")[0]);
        LoginEntity other = newUser();
        active.active(number, code, "李四", "13900000001", "110101199001015678", other.id, "", "");
        assertEquals("卡号或激活码错误", calls.awaitFailure());
    }
}
