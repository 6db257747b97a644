/*
 * Loads the route sections by firing four GET requests, each tagged with its own token, and turns
 * every response into a list of RouteItem passed to the listener callback that matches the token.
 * The hot and nearby requests use the coordinates passed in, the recommend request uses none, and
 * the domestic list uses the cached location.
 */
package com.selrerio.zijiayou.model.info.route;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;
import com.selrerio.zijiayou.model.location.Location;
import com.selrerio.zijiayou.model.location.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class HotRouteModel extends ModelBase {

	/**
	 * These tokens tie each response back to its section in onSuccess.
	 */
	private static final String HOT = "hot";
	private static final String NEAR = "near";
	private static final String OUT = "out";
	private static final String GUONEI = "guonei";

	public HotRouteModel(HotRouteListener listener) {
		super(listener);
	}

	public void queryHotRoute(String longitude, String latitude) {
		Data d = new Data();
		d.put("action", "get_hotline");
		d.put("longitude", longitude);
		d.put("latitude", latitude);
		send("hotline", d, HOT, NetType.Get);

		// Reuses the same Data, replacing only action, so the around request carries the same
		// coordinates.
		d.put("action", "get_around");
		send("around", d, NEAR, NetType.Get);

		// Only category 3 is sent here, with no coordinates.
		Data outD = new Data();
		outD.put("action", "get_recommend");
		outD.put("category_id", "3");
		send("recommend_line", outD, OUT, NetType.Get);

		// Asks for the first page of three items in category 1, with city set to "0".
		Location l = LocationModel.getCacheLocation();
		Data guoneiData = new Data();
		guoneiData.put("category_id", "1");
		guoneiData.put("page", "1");
		guoneiData.put("per_page", "3");
		guoneiData.put("longitude", l.mLongitude);
		guoneiData.put("latitude", l.mLatitude);
		guoneiData.put("city", "0");
		send("lists", guoneiData, GUONEI, NetType.Get);
	}

	@Override
	protected void onSuccess(String token, Data data) {
		HotRouteListener l = (HotRouteListener) mListener;
		// Every token gets the same parsing; a token matching none of the four constants is parsed
		// and then dropped.
		List<Data> list = getDataList(data);
		List<RouteItem> ret = new ArrayList<RouteItem>();
		for (int i = 0; i < list.size(); ++i) {
			Data d = list.get(i);
			RouteItem item = new RouteItem();
			item.from(d);
			ret.add(item);
		}
		if (token.equals(HOT)) {
			l.onGetHot(ret);
		} else if (token.equals(NEAR)) {
			l.onGetNear(ret);
		} else if (token.equals(OUT)) {
			l.onGetOut(ret);
		} else if (token.equals(GUONEI)) {
			l.onGetGuonei(ret);
		}
	}

	public interface HotRouteListener extends ModelListener {
		void onGetHot(List<RouteItem> hot);

		void onGetNear(List<RouteItem> near);

		void onGetOut(List<RouteItem> out);
		
		void onGetGuonei(List<RouteItem> guonei);
	}
}
