/*
 * Builds order contact and invoice details from a Data response; implementing Serializable lets it
 * be written with Java serialization.
 */
package com.selrerio.zijiayou.model.info.route;

import com.selrerio.zijiayou.model.Data;

import java.io.Serializable;

public class CustomItem implements Serializable {
	public String name;
	public String phone;
	public String email;
	public String remark;
	public boolean needBill;
	public String billTitle;
	public String billAddress;
	public String billPhone;

	public static CustomItem create(Data data) {
		CustomItem i = new CustomItem();
		i.name = data.getString("contact_user");
		i.phone = data.getString("mobile");
		i.email = data.getString("email");
		i.remark = data.getString("remarks");
		// Only the exact string "1" turns invoicing on; any other value, such as "0", leaves
		// needBill false.
		i.needBill = data.getString("if_invoice").equals("1");
		i.billTitle = data.getString("invoice_title");
		i.billAddress = data.getString("invoice_address");
		i.billPhone = data.getString("address_mobile");
		return i;
	}

}
