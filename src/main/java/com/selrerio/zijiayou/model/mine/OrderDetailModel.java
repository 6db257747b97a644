/*
 * Loads one order's detail and splits the reply into an OrderItem, a CustomItem, date prices and
 * traveler lists, then hands all five to the listener in one call. The "line" object, when
 * present, overrides the line id, name and image that OrderItem.create read. All travelers go
 * either to the domestic list or to the abroad list, decided by the first readable traveler.
 */
package com.selrerio.zijiayou.model.mine;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.info.route.AbroadItem;
import com.selrerio.zijiayou.model.info.route.CustomItem;
import com.selrerio.zijiayou.model.info.route.DatePrice;
import com.selrerio.zijiayou.model.info.route.DomesticItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailModel extends ModelBase {

	public static interface OrderDetailListener extends ModelListener {
		void onGetDetailSuccess(OrderItem order, CustomItem detail, ArrayList<DatePrice> datePrices, ArrayList<AbroadItem> abrodList, ArrayList<DomesticItem> domesticList);
	}

	public OrderDetailModel(OrderDetailListener listener) {
		super(listener);
	}

	/**
	 * 查询订单详情
	 */
	public void queryData(LoginEntity entity, String orderId, String orderType) {
		Data data = new Data();
		data.put("action", "order_detail");
		data.put("user_id", entity.id);
		data.put("id", orderId);
		// order_type is sent only when non-null and non-empty.
		if (orderType != null && orderType.length() > 0) {
			data.put("order_type", orderType);
		}
		send("info", data, "order_detail", NetType.Get);
	}
	
	@Override
	protected void onSuccess(String token, Data data) {
		if (token.equals("order_detail")) {
			OrderDetailListener listener = (OrderDetailListener)mListener;
			OrderItem item = OrderItem.create(data);
			Object result = data.get("line");
			// Line fields are set one by one; a missing key stops there, and the remaining fields
			// keep the values from OrderItem.create.
			if (result != null && result instanceof JSONObject) {
				JSONObject json = (JSONObject)result;
				try {
					item.lineId = json.getString("id");
					item.lineName = json.getString("name");
					item.image = json.getString("image");
				} catch (JSONException e) {
				}
			}
			CustomItem detail = CustomItem.create(data);
			ArrayList<AbroadItem> abroadItemList = new ArrayList<AbroadItem>();
			ArrayList<DomesticItem> domesticItemList = new ArrayList<DomesticItem>();
			parseTravelerData(data, abroadItemList, domesticItemList);
			ArrayList<DatePrice> datePrices = new ArrayList<DatePrice>();
			parseDatesData(data, datePrices);
			listener.onGetDetailSuccess(item, detail, datePrices, abroadItemList, domesticItemList);
		}
	}
	
	/**
	 * A missing or non-array "dates" gives an empty list; entries that are not objects are skipped
	 * after the error is printed.
	 */
	private void parseDatesData(Data data, ArrayList<DatePrice> list) {
		Object result = data.get("dates");
		if (result != null && result instanceof JSONArray) {
			JSONArray json = (JSONArray)result;
			for (int i = 0; i < json.length(); i++) {
				try {
					DatePrice item = DatePrice.create(json.getJSONObject(i));
					list.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void parseTravelerData(Data data, List<AbroadItem> listAbroad, List<DomesticItem> listDomestic) {
		Object value = data.get("traveler");
		if (value != null && value instanceof JSONArray) {
			JSONArray json = (JSONArray)value;
			// 0: 未确定  1: 国内  2: 出境（由第一位出行人是否有护照日期决定）
			int abrod = 0;
			for (int i = 0; i < json.length(); i++) {
				JSONObject jsonObj = null;
				try {
					jsonObj = json.getJSONObject(i);
				} catch (JSONException e) {
				}
				if (jsonObj == null) {
					continue;
				}
				// The kind is decided once, from the first object entry: if it has a non-empty
				// passport_date, every later traveler is parsed as AbroadItem even when its own is
				// empty.
				if (abrod == 0) {
					try {
						if (jsonObj.has("passport_date") && jsonObj.getString("passport_date").length() > 0) {
							abrod = 2;
						} else {
							abrod = 1;
						}
					} catch (JSONException e) {
						// If reading fails, abrod stays 0, this traveler joins neither list, and
						// the next one decides the kind.
						e.printStackTrace();
					}
				}
				
				if (abrod == 1) {
					DomesticItem item = DomesticItem.create(jsonObj);
					listDomestic.add(item);
				} else if (abrod == 2) {
					AbroadItem item = AbroadItem.create(jsonObj);
					listAbroad.add(item);
				}
			}
		}
	}
}
