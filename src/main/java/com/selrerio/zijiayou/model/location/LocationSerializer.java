/*
 * Kryo serializer for Location that writes city, country, latitude, longitude and time in a fixed
 * order and reads them back in that same order. Changing either side makes previously stored bytes
 * unreadable, and Kryo's writeString accepts null fields.
 */
package com.selrerio.zijiayou.model.location;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public class LocationSerializer extends Serializer<Location> {

	@Override
	public void write(Kryo kryo, Output output, Location location) {
		output.writeString(location.mCity);
		output.writeString(location.mCountry);
		output.writeString(location.mLatitude);
		output.writeString(location.mLongitude);
		output.writeLong(location.mTime);
	}

	@Override
	public Location read(Kryo kryo, Input input, Class aClass) {
		Location location = new Location();
		location.mCity = input.readString();
		location.mCountry = input.readString();
		location.mLatitude = input.readString();
		location.mLongitude = input.readString();
		location.mTime = input.readLong();
		return location;
	}
}
