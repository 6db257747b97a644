/*
 * Holds one traveller's name, gender and ID number for a domestic booking, read from JSON and
 * passed as a Parcelable.
 */
package com.selrerio.zijiayou.model.info.route;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DomesticItem implements Parcelable {
	public String name;
	public String gender = "1";
	public String idCard;

	/**
	 * Reading stops at the first missing key, so later fields stay null or keep the default gender
	 * "1", and the item is returned anyway.
	 */
	public static DomesticItem create(JSONObject j) {
		DomesticItem i = new DomesticItem();
		try {
			i.name = j.getString("name");
			i.gender = j.getString("gender");
			i.idCard = j.getString("id_number");
		} catch (JSONException e) {

		}
		return i;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match createFromParcel, which reads the same three strings in turn.
		dest.writeString(name);
		dest.writeString(gender);
		dest.writeString(idCard);
	}

	public static final Parcelable.Creator<DomesticItem> CREATOR = new Parcelable.Creator<DomesticItem>() {
		public DomesticItem createFromParcel(Parcel source) {
			DomesticItem item = new DomesticItem();
			item.name = source.readString();
			item.gender = source.readString();
			item.idCard = source.readString();
			return item;
		}

		public DomesticItem[] newArray(int size) {
			return new DomesticItem[size];
		}
	};
}
