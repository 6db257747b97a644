/*
 * Holds one traveller's passport details for an abroad booking, filled from a JSON object and
 * passed between Android components as a Parcelable.
 */
package com.selrerio.zijiayou.model.info.route;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AbroadItem implements Parcelable {
	public String name;
	public String gender = "1";
	public String idCard;
	public String idCardDate; // 护照到期时间
	public String pinyin; // 英语名
	public String born;
	public String country = "中国";

	/**
	 * Keys are read in order and reading stops at the first missing or ill-typed one, so fields
	 * after it stay null or keep their defaults (gender "1", country 中国); the partly filled item
	 * is still returned.
	 */
	public static AbroadItem create(JSONObject j) {
		AbroadItem i = new AbroadItem();
		try {
			i.name = j.getString("name");
			i.gender = j.getString("gender");
			i.idCard = j.getString("id_number");
			i.idCardDate = j.getString("passport_date");
			i.pinyin = j.getString("english_name");
			i.born = j.getString("birthday");
			i.country = j.getString("nation");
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
		// The write order must match the read order in CREATOR field by field, or values land in
		// the wrong fields after unparcelling.
		dest.writeString(name);
		dest.writeString(gender);
		dest.writeString(idCard);
		dest.writeString(idCardDate);
		dest.writeString(pinyin);
		dest.writeString(born);
		dest.writeString(country);
	}

	public static final Parcelable.Creator<AbroadItem> CREATOR = new Parcelable.Creator<AbroadItem>() {
		public AbroadItem createFromParcel(Parcel source) {
			AbroadItem item = new AbroadItem();
			item.name = source.readString();
			item.gender = source.readString();
			item.idCard = source.readString();
			item.idCardDate = source.readString();
			item.pinyin = source.readString();
			item.born = source.readString();
			item.country = source.readString();
			return item;
		}

		public AbroadItem[] newArray(int size) {
			return new AbroadItem[size];
		}
	};
}
