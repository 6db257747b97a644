/*
 * Pairs each route attribute with the JSON key RouteItem.from reads it under and a Chinese
 * description of the attribute.
 */
package com.selrerio.zijiayou.model.info.route;

public enum RouteInfoField {
	ID("路线id", "id"), IMAGE("图片", "image"), CITY("出发城市", "city"), NAME("路线名称",
			"name"), DAYS("行程日期", "days"), BOOKED("已订人数", "booked"), DISCOUNT(
			"打折价", "discount"), DISTANCE("距离", "distance"), CARD_PRICE("畅游卡价",
			"card_price"), RECOMMEND_REASON("推荐理由", "recommend_reason"), SUB_TITLE(
			"路程", "subtitle"), PRICE("路线价格", "price"), ;

	/* 解析串 */
	private String filed;
	/* 字段描述 */
	private String desc;

	public String getFiled() {
		return filed;
	}

	/**
	 * Takes the description first and the key second, the reverse of the field declaration order.
	 */
	private RouteInfoField(String desc, String filed) {
		this.desc = desc;
		this.filed = filed;
	}
}
