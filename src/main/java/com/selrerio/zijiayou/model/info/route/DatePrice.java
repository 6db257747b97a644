/*
 * Holds the prices and stock for one departure date of a route, parsed from a JSON object with a
 * yyyy-MM-dd date and parcelled between screens. The two price getters choose between figures by
 * asking LoginManager whether the current login entity has a card, so their result can change when
 * the login state changes.
 */
package com.selrerio.zijiayou.model.info.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DatePrice implements Parcelable {
	public Calendar date = Calendar.getInstance();
	public String id;
	public int sellAdult;
	public int sellChild;
	public int cardAdult;
	public int cardChild;

	/**
	 * Returns card when a login entity exists and has a card, otherwise sellAdult; a null entity
	 * counts as no card.
	 */
	public int getAdultPrice() {
		LoginEntity e = LoginManager.getLoginEntity();
		return e != null && e.hasCard() ? card : sellAdult;
	}

	/**
	 * Uses the same card check as getAdultPrice, returning cardAdult for card holders and
	 * sellChild otherwise.
	 */
	public int getChildPrice() {
		LoginEntity e = LoginManager.getLoginEntity();
		return e != null && e.hasCard() ? cardAdult : sellChild;
	}

	public int card;
	public int singleRoom;
	public int count;

	public int safe;

	public static final SimpleDateFormat sDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * Fields are read in order and parsing stops at the first failure; a date such as "2020/01/05"
	 * fails before any price is read, leaving date at creation time, id null and every number
	 * zero, and that item is still returned.
	 */
	public static DatePrice create(JSONObject j) {
		if (j == null) {
			return null;
		}
		DatePrice dp = new DatePrice();
		try {
			String dateStr = j.getString("date");
			Date date = sDateFormat.parse(dateStr);
			dp.date.setTime(date);
			dp.id = j.getString("price_id");
			dp.sellAdult = j.getInt("discount_price");
			dp.sellChild = j.getInt("sell_child");
			dp.cardAdult = j.getInt("colleague_adult");
			dp.cardChild = j.getInt("colleague_child");
			dp.card = j.getInt("card_price");
			dp.singleRoom = j.getInt("single_room");
			dp.count = j.getInt("num");

			dp.safe = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dp;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Calendar goes through Java serialization; this order must match createFromParcel
		// exactly.
		dest.writeSerializable(date);
		dest.writeInt(sellAdult);
		dest.writeInt(sellChild);
		dest.writeInt(singleRoom);
		dest.writeInt(safe);
		dest.writeInt(count);
		dest.writeString(id);
		dest.writeInt(card);
		dest.writeInt(cardAdult);
		dest.writeInt(cardChild);
	}

	public static final Parcelable.Creator<DatePrice> CREATOR = new Parcelable.Creator<DatePrice>() {
		public DatePrice createFromParcel(Parcel source) {
			DatePrice item = new DatePrice();
			item.date = (Calendar) source.readSerializable();
			item.sellAdult = source.readInt();
			item.sellChild = source.readInt();
			item.singleRoom = source.readInt();
			item.safe = source.readInt();
			item.count = source.readInt();
			item.id = source.readString();
			item.card = source.readInt();
			item.cardAdult = source.readInt();
			item.cardChild = source.readInt();
			return item;
		}

		public DatePrice[] newArray(int size) {
			return new DatePrice[size];
		}
	};
}
