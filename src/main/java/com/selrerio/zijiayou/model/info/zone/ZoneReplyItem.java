/*
 * Holds one reply from a zone thread, built from a JSON object by create and passed between
 * Android components as a Parcelable. create fills the fields in sequence, so a missing required
 * key stops the fill at that point and returns a partly filled item instead of failing.
 * writeToParcel and CREATOR move the same ten fields in one fixed order, and the two must stay
 * matched.
 */
package com.selrerio.zijiayou.model.info.zone;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ZoneReplyItem implements Parcelable {
	public String id;
	public String content;
	public String userId;
	public String userName;
	public String head;
	public String time;
	public String replyTitle;
	public String replyId;
	public String replyName;
	public String city;
	
	public static ZoneReplyItem create(JSONObject json) {
		ZoneReplyItem item = new ZoneReplyItem();
		try {
			// id takes "thread_id" while replyId below takes the JSON "id"; these keys are
			// required, and a JSONException on any of them skips every later assignment, optional
			// ones included.
			item.id = json.getString("thread_id");
			item.content = json.getString("content");
			item.userId = json.getString("user_id");
			item.userName = json.getString("username");
			item.time = json.getString("ctime");
			// user_icon, city and thread are optional and checked with has, so their absence only
			// leaves the field null.
			if (json.has("user_icon")) {
				item.head = json.getString("user_icon");
			}
			item.replyId = json.getString("id");
			item.replyName = json.getString("reply_username");
			if (json.has("city")) {
				item.city = json.getString("city");
			}
			if (json.has("thread")) {
				Object obj = json.get("thread");
				// replyTitle is set only when "thread" is a JSON object; any other value leaves it
				// null.
				if (obj instanceof JSONObject) {
					JSONObject threadJson = (JSONObject)obj;
					item.replyTitle = threadJson.getString("content");
				}
			}
		} catch (JSONException e) {
			// The error is printed and swallowed, so the caller still gets a non-null item.
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in createFromParcel; writeString takes null, so
		// unset fields come back as null.
		dest.writeString(id);
		dest.writeString(content);
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(head);
		dest.writeString(time);
		dest.writeString(replyTitle);
		dest.writeString(replyId);
		dest.writeString(replyName);
		dest.writeString(city);
	}
	
	public static final Parcelable.Creator<ZoneReplyItem> CREATOR = new Parcelable.Creator<ZoneReplyItem>() {
		public ZoneReplyItem createFromParcel(Parcel source) {
			ZoneReplyItem item = new ZoneReplyItem();
			item.id = source.readString();
			item.content = source.readString();
			item.userId = source.readString();
			item.userName = source.readString();
			item.head = source.readString();
			item.time = source.readString();
			item.replyTitle = source.readString();
			item.replyId = source.readString();
			item.replyName = source.readString();
			item.city = source.readString();
			return item;
		}
		public ZoneReplyItem[] newArray(int size) {
			return new ZoneReplyItem[size];
		}
	};
}
