/*
 * Payment methods; getType gives the value PayModel sends as "pay_type".
 */
package com.selrerio.zijiayou.model.pay;

public enum PayType {
	AliPay("alipay"), 
	EPay("epay"),
	Wechat("weixin"),
	;

	String type;
	
	public String getType(){
		return type;
	}

	private PayType(String type) {
		this.type = type;
	}
}
