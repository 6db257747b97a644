/*
 * Order entry built from a Data record, with status text and payment and card checks for display.
 * create reads the common order fields, then for card orders ("order_type" equal to "card") also
 * reads the card fields. For cards it replaces image with "image" and replaces date with "ctime",
 * read as seconds and formatted as yyyy-MM-dd.
 */
package com.selrerio.zijiayou.model.mine;

import com.selrerio.zijiayou.model.Data;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class OrderItem implements Serializable {

	public String orderId;
	public String orderNum;
	public String orderMoney;
	public String lineId;
	public String lineName;
	public String status; // 0: 待支付  1:支付成功 2:支付失败 3:审核中 4:未通过审核
	public String update_time;
	public int adultCount;
	public int childCount;
	public String image;
	public String date;
	public String dateId;
	// 如果是卡：
	public String type; // card
	public String cardName;
	public String cardPhone;
	public String cardAddress;
	public String cardMoney;
	/**
	 * Locale.US keeps the formatted digits ASCII whatever the device language.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	public String card_status;
	public String code;
	public String card_number;

	public boolean isCard() {
		return type != null && type.equals("card");
	}

	public boolean hasCardInfo() {
		return card_number != null && card_number.length() > 0;
	}
	
	/**
	 * Only status "0", awaiting payment, allows paying.
	 */
	public boolean canPay() {
		return status != null && status.equals("0");
	}
	
	/**
	 * Returns null for a null status or any code outside 0 to 4.
	 */
	public String getStatusString() {
		String txt = null;
		if (status != null) {
			if (status.equals("0")) {
				txt = "待支付";
			} else if (status.equals("1")) {
				txt = "支付成功";
			} else if (status.equals("2")) {
				txt = "支付失败";
			} else if (status.equals("3")) {
				txt = "审核中";
			} else if (status.equals("4")) {
				txt = "未通过审核";
			}
		}
		return txt;
	}

	public static OrderItem create(Data data) {
		OrderItem item = new OrderItem();
		item.type = data.getString("order_type");
		item.orderId = data.getString("id");
		item.orderNum = data.getString("order_number");
		item.orderMoney = data.getString("total_price");
		item.lineId = data.getString("line_id");
		item.date = data.getString("date");
		item.dateId = data.getString("date_id");
		item.lineName = data.getString("line_name");
		item.image = data.getString("line_image");
		item.status = data.getString("status");
		item.update_time = data.getString("update_time");
		// Missing counts default to 0.
		item.adultCount = data.getInt("adult", 0);
		item.childCount = data.getInt("child", 0);
		
		if (item.isCard()) {
			item.cardName = data.getString("name");
			item.cardPhone = data.getString("mobile");
			item.cardAddress = data.getString("address");
			item.cardMoney = data.getString("money");
			// For cards, "image" overwrites the line_image value read above.
			item.image = data.getString("image");
			String time = data.getString("ctime");
			item.card_number = data.getString("card_number");
			item.card_status = data.getString("card_status");
			item.code = data.getString("code");
			// 转换日期
			Calendar cal = null;
			try {
				// ctime is seconds, so 1000 becomes 1,000,000 ms; a null or non-numeric ctime
				// throws here, and date keeps the value read from "date".
				long seconds = Long.parseLong(time);
				cal = Calendar.getInstance();
				cal.setTimeInMillis(seconds * 1000);
			} catch (NumberFormatException e) {
			}
			if (cal != null) {
				// Formatted in the device's default time zone, from both Calendar.getInstance and
				// the formatter.
				item.date = dateFormat.format(cal.getTime());
			}
		}
		return item;
	}

}
