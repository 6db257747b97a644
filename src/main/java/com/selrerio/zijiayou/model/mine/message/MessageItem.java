/*
 * Builds a serializable message entry from one response record, returning null when the record
 * cannot be used.
 */
package com.selrerio.zijiayou.model.mine.message;

import com.selrerio.zijiayou.model.Data;

import java.io.Serializable;

public class MessageItem implements Serializable {

	public MessageType type;
	public String id;
	public String content;
	public String title;
	public String time;
	public String extra;
	public boolean read;

	public static MessageItem createFromData(Data data) {
		if (data == null) {
			return null;
		}
		MessageItem item = new MessageItem();

		// A missing type defaults to -1, which parseType maps to null, so the method returns null.
		int apiTypeValue = data.getInt("type", -1);
		item.type = MessageType.parseType(apiTypeValue);
		if (item.type == null) {
			return null;
		}
		item.id = data.getString("id");
		item.title = data.getString("title");
		item.content = data.getString("des");
		item.extra = data.getString("detail");
		item.time = data.getString("ctime");
		// read depends only on whether "if_read" is non-null, not on its value.
		item.read = data.get("if_read") != null;
		return item;
	}

}
