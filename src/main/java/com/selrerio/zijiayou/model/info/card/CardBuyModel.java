/*
 * Places a card purchase order and edits an order's delivery details, each as a GET request.
 * Replies are routed by token: "buy_card" yields the order id, order number and amount, while
 * "modify" only signals success.
 */
package com.selrerio.zijiayou.model.info.card;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;
import com.selrerio.zijiayou.model.account.LoginEntity;

public class CardBuyModel extends ModelBase {

	public interface CardBuyListener extends ModelListener {
		void onSuccess(String orderId, String orderNumber, String money);
        void onModifySuccess();
	}

	public CardBuyModel(CardBuyListener listener) {
		super(listener);
	}

	public void buy(String name, String mobile, String address, String user_id, String username) {
		Data data = new Data();
		data.put("name", name);
		data.put("mobile", mobile);
		data.put("address", address);

        // user_id and username are added only when non-null, so an order can go out with just
        // name, mobile and address.
        if(user_id != null) data.put("user_id", user_id);
        if(username != null) data.put("username", username);

		send("buy_card", data, "buy_card", NetType.Get);
	}

    public void modify(LoginEntity entity, String order_id, String name, String mobile, String address) {
        Data data = new Data();
        data.put("action", "update_card");
        // Unlike buy(), the user fields come from the LoginEntity and are always sent, so entity
        // must not be null.
        data.put("user_id", entity.id);
        data.put("username", entity.name);
        data.put("order_id", order_id);

        data.put("name", name);
        data.put("mobile", mobile);
        data.put("address", address);

        send("update_buycard", data, "modify", NetType.Get);
    }

	@Override
	protected void onSuccess(String token, Data data) {
		CardBuyListener listener = (CardBuyListener)mListener;
        // Any token other than these two is ignored.
        if(token.equals("buy_card")) {
            listener.onSuccess(data.getString("id"), data.getString("order_number"), data.getString("money"));
        } else if(token.equals("modify")) {
            listener.onModifySuccess();
        }
	}
}
