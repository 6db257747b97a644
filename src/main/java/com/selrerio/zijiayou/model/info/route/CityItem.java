/*
 * Maps one city record from a Data response onto public fields, with "city" becoming name.
 */
package com.selrerio.zijiayou.model.info.route;

import com.selrerio.zijiayou.model.Data;

public class CityItem {
	public String id;
	public String name;
	public int sort;

	public String longitude;
	public String latitude;
	public int distance;

	public void fromData(Data d) {
		id = d.getString("id");
		name = d.getString("city");
		sort = d.getInt("sort", 0);
		longitude = d.getString("longitude");
		latitude = d.getString("latitude");
		// A missing distance becomes Integer.MAX_VALUE, so in an ascending sort such a city falls
		// after every measured one.
		distance = d.getInt("distance", Integer.MAX_VALUE);
	}
}
