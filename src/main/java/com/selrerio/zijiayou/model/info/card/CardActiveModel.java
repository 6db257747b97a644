/*
 * Sends a card activation request with the cardholder's details, and reports the activated card
 * number and expiry date to a CardActiveListener.
 */
package com.selrerio.zijiayou.model.info.card;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;

public class CardActiveModel extends ModelBase {

	public interface CardActiveListener extends ModelListener {
		void onSuccess(String cardNum, String expiryDate);
	}

	public CardActiveModel(CardActiveListener listener) {
		super(listener);
	}

	/**
	 * All eight values go out as request fields under the names the server expects; none of them
	 * is checked here.
	 */
	public void active(String cardNumber, String code, String name, String mobile, String idNum, String user_id, String cars, String id)  {
		Data data = new Data();
		data.put("card_number", cardNumber);
        data.put("activation_code", code);
        data.put("realname", name);
        data.put("mobile", mobile);
        data.put("id_num", idNum);
        data.put("user_id", user_id);
        data.put("cars", cars);
        data.put("id", id);

		send("active_card", data, "active", NetType.Get);
	}


	@Override
	protected void onSuccess(String token, Data data) {
		// The token is not checked, so every successful reply to this model is read as an
		// activation result; a non-null listener is required for the call.
		CardActiveListener listener = (CardActiveListener)mListener;
		listener.onSuccess(data.getString("card_num"), data.getString("expiry_date"));
	}
}
