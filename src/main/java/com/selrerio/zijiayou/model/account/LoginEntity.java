/*
 * Holds the logged-in user's profile, filled from server Data by fromData and persisted by
 * LoginEntitySerializer; headImage stays only in memory.
 */
package com.selrerio.zijiayou.model.account;

import android.graphics.Bitmap;

import com.selrerio.zijiayou.model.Data;

public class LoginEntity 
{
	public String id;
	public String name;
	public String nickName;
	public String card;
	public String car;
	public String head;
	public String signature;
	public int gender;
	public String drive;
	public String location;
	public Bitmap headImage;
	public String expiry_date;
	public String status;
	public String realName;
	public String idNum;

	/**
	 * True only when status is "1" and the card number is non-empty.
	 */
	public boolean hasCard()
	{
		return status != null && status.equals("1") && card != null && card.length() != 0;
	}
	
	public void fromData(Data data)
	{
		name = data.getString("username");
		nickName = data.getString("nickname");
		id = data.getString("id");
		car = data.getString("car");
		card = data.getString("card_num");
		// Gender defaults to 1 when missing or not an integer; string fields read "" when absent.
		gender = data.getInt("gender", 1);
		head = data.getString("icon");
		signature = data.getString("signature");
		drive = data.getString("drive");
		location = data.getString("location");
		status = data.getString("status");
		expiry_date = data.getString("expiry_date");
		realName = data.getString("realname");
		idNum = data.getString("id_num");
	}
}
