/*
 * A route model variant aimed at the photograph endpoint that adds the chosen type to each
 * request's data.
 */
package com.selrerio.zijiayou.model.info.route;

import com.selrerio.zijiayou.model.Data;

public class PhotoRouteModel extends RouteModel {
	/**
	 * Null until setModelType is called, and then null is what goes under "type".
	 */
	private String mType;

	public PhotoRouteModel(RouteListener listener) {
		super(listener);
	}

	public void setModelType(String type) {
		mType = type;
	}

	@Override
	protected void addExtraData(Data d) {
		d.put("type", mType);
	}

	@Override
	protected String getUrl() {
		return "photograph";
	}

}
