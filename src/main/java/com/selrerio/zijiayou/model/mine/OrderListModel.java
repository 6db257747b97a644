/*
 * Paged order list for one user and order type, built on PageModel. Each page's records become
 * OrderItems, passed on with hasMore as the inverse of PageModel's mFinish flag. queryData and
 * queryMore return whatever the PageModel versions return.
 */
package com.selrerio.zijiayou.model.mine;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.util.PageModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListModel extends PageModel {
	public static interface OrderListListener extends PageListener {
		void onGetOrderListSuccess(List<OrderItem> list, boolean hasMore);
	}
	
	public OrderListModel(OrderListListener listener) {
		super(listener);
	}
	
	/**
	 * 查询订单列表
	 */
	public boolean queryData(LoginEntity entity, String type) {
		return queryData(genData(entity, type));
	}

	/**
	 * 查询更多
	 */
	public boolean queryMore(LoginEntity entity, String type) {
		return queryMore(genData(entity, type));
	}
	
	private Data genData(LoginEntity entity, String type) {
		Data data = new Data();
		data.put("action", "get_order");
		data.put("user_id", entity.id);
		data.put("type", type);
		return data;
	}

	@Override
	protected String getUrl() {
		return "orders";
	}
	
	@Override
	protected void getDataSuccess(List<Data> dataList) {
		List<OrderItem> list = new ArrayList<OrderItem>();
		// A null dataList reports an empty list instead of failing.
		for (int i = 0; dataList != null && i < dataList.size(); i++) {
			list.add(OrderItem.create(dataList.get(i)));
		}
		OrderListListener listener = (OrderListListener)mListener;
		listener.onGetOrderListSuccess(list, !mFinish);
	}
	
	@Override
	protected void parseData(String token, JSONObject jsonObj)
			throws JSONException {
		// 特殊处理没有数据的情况
		boolean hasData = jsonObj.has("data");
		// A reply without "data" still reaches onSuccess with an empty Data, so an empty result
		// completes like a normal page instead of being treated as an error.
		if (hasData) {
			Object result = jsonObj.get("data");
			Data data = parseData(result);
			onSuccess(token, data);
		} else {
			onSuccess(token, new Data());
		}
	}
}
