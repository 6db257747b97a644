/*
 * Pages through the rescue list, sending the cached device coordinates as longitude and latitude
 * with both first-page and next-page requests, while paging and response handling stay in
 * PageModel.
 */
package com.selrerio.zijiayou.model.info.help;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.location.Location;
import com.selrerio.zijiayou.model.location.LocationModel;
import com.selrerio.zijiayou.model.util.PageModel;

public class HelpModel extends PageModel {

	public HelpModel(PageListener listener) {
		super(listener);
	}

	public boolean queryData() {
		return queryData(genData());
	}

	public boolean queryMore() {
		return queryMore(genData());
	}

	/**
	 * Reads the cached location on every call, so a later page carries whatever coordinates are
	 * cached at that moment rather than those used for the first page.
	 */
	private Data genData() {
		Location l = LocationModel.getCacheLocation();
		Data d = new Data();
		d.put("longitude", l.mLongitude);
		d.put("latitude", l.mLatitude);
		return d;
	}

	@Override
	protected String getUrl() {
		return "rescue";
	}

}
