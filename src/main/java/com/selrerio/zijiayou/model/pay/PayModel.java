/*
 * Requests payment parameters for an order and hands the whole reply Data to a PayListener for the
 * chosen payment method.
 */
package com.selrerio.zijiayou.model.pay;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;

public class PayModel extends ModelBase {

	public PayModel(PayListener listener) {
		super(listener);
	}
	
	public void queryPayParam(String orderId, String orderNumber, String userId, OrderType orderType, PayType payType){
		Data data = new Data();
		data.put("order_id", orderId);
		data.put("order_number", orderNumber);
		data.put("user_id", userId);
		// Both enums are sent as their strings, e.g. OrderType.Line with PayType.Wechat sends type
		// "line" and pay_type "weixin".
		data.put("type", orderType.getType());
		data.put("pay_type", payType.getType());
		send("pay", data, "pay", NetType.Get);
	}

	@Override
	protected void onSuccess(String token, Data data) {
		if(token.equals("pay")){
			PayListener listener = (PayListener) mListener;
			listener.onSuccess(data);
		}
	}
	
	
	public interface PayListener extends ModelListener{
		public void onSuccess(Data data);
	}

}
