/*
 * Holds one circle thread for display and for passing between Android components as a Parcelable.
 * fromData copies the text fields from a reply item and gathers its image strings, and the parcel
 * methods write and read the same nine fields in the same order.
 */
package com.selrerio.zijiayou.model.info.zone;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrerio.zijiayou.model.Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 畅游圈创建的bean对象
 */
public class ZoneItem implements Parcelable {

    public String id;
    public String content;

    public String userId;
    public String name;
    public String head; // 用户头像
    public String time;
    public String replyCount;
    public String city;
    public List<String> image;

    /**
     * image is replaced with a fresh list on each call, so it is never null after fromData.
     */
    public void fromData(Data data) {
        id      = data.getString("id");
        content = data.getString("content");
        replyCount = data.getString("reply_count");
        head    = data.getString("user_icon");
        name    = data.getString("username");
        userId  = data.getString("user_id");
        time    = data.getString("ctime");
        city    = data.getString("city");
        image   = new ArrayList<>();
        // The key "image" is tried first, and "images" only when it is absent.
        Object o = data.get("image");  // 畅游圈图片
        if (o == null) {
            o = data.get("images");
        }
        if (o != null) {
            // 如果是list说明有多个图
            if (o instanceof JSONArray) {
                JSONArray array = (JSONArray) o;
                for (int i = 0; i < array.length(); ++i) {
                    try {
                        Object imageObject = array.get(i);
                        // Array entries may be plain strings or objects with an "image" key; other
                        // kinds are skipped, and an entry whose read fails is printed and skipped
                        // while the rest are kept.
                        if (imageObject instanceof String) {
                            image.add(imageObject.toString());
                        } else if (imageObject instanceof  JSONObject){
                            String s = ((JSONObject) imageObject).getString("image");
                            image.add(s);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (o instanceof String) {
                // A single string value counts as one image.
                image.add(o.toString());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel exactly, since a
        // Parcel has no field names.
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(head);
        dest.writeString(time);
        dest.writeString(replyCount);
        dest.writeString(city);
        dest.writeStringList(image);
    }

    public static final Parcelable.Creator<ZoneItem> CREATOR = new Parcelable.Creator<ZoneItem>() {
        @Override
        public ZoneItem createFromParcel(Parcel source) {
            ZoneItem zoneItem = new ZoneItem();
            zoneItem.id = source.readString();
            zoneItem.content = source.readString();
            zoneItem.userId = source.readString();
            zoneItem.name = source.readString();
            zoneItem.head = source.readString();
            zoneItem.time = source.readString();
            zoneItem.replyCount = source.readString();
            zoneItem.city = source.readString();
            // readStringList fills an existing list, so one is created first.
            zoneItem.image = new ArrayList<>();
            source.readStringList(zoneItem.image);
            return zoneItem;
        }

        @Override
        public ZoneItem[] newArray(int size) {
            return new ZoneItem[size];
        }
    };
}
