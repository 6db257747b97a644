/*
 * Holds a route's list and detail data, filled from a Data response by from and carried between
 * components as a Parcelable. Most keys come from RouteInfoField, while attachments, trip text and
 * extra notes are unwrapped from nested JSON. RouteDetailModel may overwrite price, discount and
 * card after from runs.
 */
package com.selrerio.zijiayou.model.info.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrerio.zijiayou.model.Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteItem implements Parcelable {
	public String id;
	public String name;
	public String recommendReason;
	public String price;
	public String discount;
	public String card;
	public String city;
	public String day;
	public String booked;
	public String image;
	public int distance;
	public String subTitle;
	public String special;
	public String fee;
	public String trip;
	// 其他
	public List<String> other = new ArrayList<String>();
	public String date;
	// 路线特色
	public String feature;
	// 路线标识
	public String type;
	// 主办单位
	public String organizer;
	public List<String> attachment = new ArrayList<String>();

	/**
	 * Not touched by from; it starts false and otherwise only comes back from a parcel.
	 */
	public boolean isFinish = false;

	/**
	 * True for any type except "3", including a null type; HotRouteModel requests category 3 for
	 * its out section.
	 */
	public boolean isLocalNation() {
		return type == null || !type.equals("3");
	}

	/**
	 * Can be called again on an existing item: both lists are cleared first, but trip keeps its
	 * old value when the new data has no trip object.
	 */
	public void from(Data d) {
		id = d.getString(RouteInfoField.ID.getFiled());
		name = d.getString(RouteInfoField.NAME.getFiled());
		recommendReason = d.getString(RouteInfoField.RECOMMEND_REASON
				.getFiled());
		price = d.getString(RouteInfoField.PRICE.getFiled());
		card = d.getString(RouteInfoField.CARD_PRICE.getFiled());
		discount = d.getString(RouteInfoField.DISCOUNT.getFiled());
		city = d.getString(RouteInfoField.CITY.getFiled());
		day = d.getString(RouteInfoField.DAYS.getFiled());
		booked = d.getString(RouteInfoField.BOOKED.getFiled());
		image = d.getString(RouteInfoField.IMAGE.getFiled());
		// A missing distance becomes -1.
		distance = d.getInt(RouteInfoField.DISTANCE.getFiled(), -1);
		subTitle = d.getString(RouteInfoField.SUB_TITLE.getFiled());
		type = d.getString("category_id");
		organizer = d.getString("organizer");

		// Keeps the attachment string of each object entry; non-object entries and entries without
		// the key are skipped without stopping the loop.
		Object o = d.get("attachment");
		attachment.clear();
		if (o != null && o instanceof JSONArray) {
			JSONArray arr = (JSONArray) o;
			for (int i = 0; i < arr.length(); ++i) {
				try {
					Object oo = arr.get(i);
					if (oo instanceof JSONObject) {
						JSONObject jo = (JSONObject) oo;
						String str = jo.getString("attachment");
						attachment.add(str);
					}
				} catch (JSONException e) {

				}
			}
		}

		special = d.getString("special");
		fee = d.getString("fee");

		o = d.get("trip");
		if (o != null && o instanceof JSONObject) {
			JSONObject j = (JSONObject) o;
			try {
				trip = j.getString("content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		date = d.getString("date");
		// Each entry must be an object holding content; any other entry is skipped.
		o = d.get("other");
		other.clear();
		if (o != null && o instanceof JSONArray) {
			JSONArray arr = (JSONArray) o;
			for (int i = 0; i < arr.length(); ++i) {
				try {
					JSONObject j = arr.getJSONObject(i);
					String str = j.getString("content");
					other.add(str);
				} catch (JSONException e) {
					
				}
			}
		}

		feature = d.getString("feature");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(recommendReason);
		dest.writeString(price);
		dest.writeString(card);
		dest.writeString(discount);
		dest.writeString(city);
		dest.writeString(day);
		dest.writeString(booked);
		dest.writeString(image);
		dest.writeInt(distance);
		dest.writeString(subTitle);
		dest.writeString(special);
		dest.writeString(fee);
		dest.writeString(trip);
		dest.writeStringList(other);
		dest.writeString(date);
		dest.writeString(feature);
		dest.writeString(type);
		dest.writeString(organizer);
		dest.writeStringList(attachment);
		// Stored as 1 or 0 because the flag is written as an int.
		dest.writeInt(isFinish ? 1 : 0);
	}

	public static final Parcelable.Creator<RouteItem> CREATOR = new Parcelable.Creator<RouteItem>() {
		public RouteItem createFromParcel(Parcel source) {
			RouteItem item = new RouteItem();
			item.id = source.readString();
			item.name = source.readString();
			item.recommendReason = source.readString();
			item.price = source.readString();
			item.card = source.readString();
			item.discount = source.readString();
			item.city = source.readString();
			item.day = source.readString();
			item.booked = source.readString();
			item.image = source.readString();
			item.distance = source.readInt();
			item.subTitle = source.readString();
			item.special = source.readString();
			item.fee = source.readString();
			item.trip = source.readString();
			// Fills the list created by the field initialiser.
			source.readStringList(item.other);
			item.date = source.readString();
			item.feature = source.readString();
			item.type = source.readString();
			item.organizer = source.readString();
			// A fresh list replaces the initialised one before it is filled.
			item.attachment = new ArrayList<String>();
			source.readStringList(item.attachment);
			item.isFinish = source.readInt() == 1 ? true : false;
			return item;
		}

		public RouteItem[] newArray(int size) {
			return new RouteItem[size];
		}
	};
}
