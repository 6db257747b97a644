/*
 * Sends a custom route request built from form values and reports back through a bare success
 * callback.
 */
package com.selrerio.zijiayou.model.info.route;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;

public class RouteDesignModel extends ModelBase {

	public RouteDesignModel(RouteDesignListener listener) {
		super(listener);
	}

	/**
	 * Every value is sent as a string; the adult count goes under "num" and the base city under
	 * "city".
	 */
	public void submit(String userId, String userName, String baseCity,
			String target, String date, String day, String adult, String child,
			String budget, String remarks) {
		Data data = new Data();
		data.put("user_id", userId);
		data.put("username", userName);
		data.put("city", baseCity);
		data.put("destination", target);
		data.put("date", date);
		data.put("days", day);
		data.put("num", adult);
		data.put("child", child);
		data.put("budget", budget);
		data.put("remarks", remarks);

		send("custom", data, "route_design", NetType.Get);
	}

	@Override
	protected void onSuccess(String token, Data data) {
		RouteDesignListener l = (RouteDesignListener) mListener;
		l.onSuccess();
	}

	public interface RouteDesignListener extends ModelListener {
		void onSuccess();
	}
}
