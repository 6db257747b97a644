/*
 * Order kinds; getType gives the value PayModel sends as "type".
 */
package com.selrerio.zijiayou.model.pay;

public enum OrderType {
	Line("line"), 
	Card("card");
	
	String type;
	
	public String getType(){
		return type;
	}

	private OrderType(String type) {
		this.type = type;
	}
}
