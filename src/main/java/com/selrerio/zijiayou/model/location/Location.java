/*
 * Plain holder for a cached location, with coordinates kept as strings.
 */
package com.selrerio.zijiayou.model.location;

public class Location {

	public String mCity;
	public String mCountry;
	public String mLatitude;
	public String mLongitude;
	public long mTime;
}
