/*
 * Fetches one route's detail by id and turns the response into a RouteItem plus its list of dated
 * prices. onSuccess first fills the item from top-level keys, then lets a nested price object
 * overwrite the price figures, then parses the departure dates.
 */
package com.selrerio.zijiayou.model.info.route;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteDetailModel extends ModelBase {

	public RouteDetailModel(RouteDetailListener listener) {
		super(listener);
	}

	public void queryData(String id) {
		Data d = new Data();
		d.put("action", "get_detail");
		d.put("id", id);
		send("detail", d, "detail", NetType.Get);
	}

	@Override
	protected void onSuccess(String token, Data data) {
		RouteItem item = new RouteItem();
		item.from(data);
		// Must run after from, because it overwrites the price, discount and card that from set.
		parsePrice(data, item);
		List<DatePrice> list = parseDate(data);
		RouteDetailListener l = (RouteDetailListener) mListener;
		l.onSuccess(item, list);
	}

	/**
	 * Returns an empty list when dates is absent or not an array; non-object entries are skipped,
	 * and one bad entry does not stop the loop.
	 */
	private List<DatePrice> parseDate(Data data) {
		List<DatePrice> datePriceList = new ArrayList<DatePrice>();
		Object o = data.get("dates");
		if (o != null && o instanceof JSONArray) {
			JSONArray dates = (JSONArray) o;
			for (int i = 0; i < dates.length(); ++i) {
				try {
					Object dp = dates.get(i);
					if (dp != null && dp instanceof JSONObject) {
						DatePrice datePrice = DatePrice
								.create((JSONObject) dp);
						if (datePrice != null) {
							datePriceList.add(datePrice);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return datePriceList;
	}

	/**
	 * Accepts price as an object or as an array whose first element is an object; other shapes
	 * leave the item's values untouched. A read failure keeps fields set before it, so a missing
	 * card_price still leaves price and discount replaced.
	 */
	private void parsePrice(Data data, RouteItem item) {
		if (item != null) {
			JSONObject price = null;
			Object o = data.get("price");
			if (o != null) {
				if (o instanceof JSONObject) {
					price = (JSONObject) o;
				} else if (o instanceof JSONArray) {
					JSONArray ray = (JSONArray) o;
					if (ray.length() > 0) {
						try {
							Object oo = ray.get(0);
							if (oo != null && oo instanceof JSONObject) {
								price = (JSONObject) oo;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			if (price != null) {
				try {
					item.price = price.getString("price");
					item.discount = price.getString("discount");
					item.card = price.getString("card_price");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public interface RouteDetailListener extends ModelListener {
		void onSuccess(RouteItem item, List<DatePrice> datePriceList);
	}
}
