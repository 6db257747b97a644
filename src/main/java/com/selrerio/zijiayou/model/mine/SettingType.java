package com.selrerio.zijiayou.model.mine;

public enum SettingType {
	Head("头像", "icon"), NickName("昵称", "nickname"), Gender("性别", "gender"), Drive(
			"驾龄", "drive"), Car("车型", "car"), District("地区", "location"), Signature(
					"签名", "signature");

	private String label;
	private String param;

	/**
	 * Only these three are edited as free text; the others take a chosen value.
	 */
	public boolean isInputSetting() {
		return this == NickName || this == District || this == Signature;
	}

	public String getLabel() {
		return label;
	}

	public String getParam() {
		return param;
	}

	/**
	 * The first argument is the label returned by getLabel; param is the request key used by
	 * SettingModel.modify.
	 */
	private SettingType(String label, String param) {
		this.label = label;
		this.param = param;
	}
}
