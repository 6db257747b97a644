/*
 * Paged list of a user's fans or of the users they follow, chosen once in the constructor. The
 * flag picks both the action ("get_fans" or "get_attention") and the URL ("fans" or "attention");
 * paging is done by PageModel.
 */
package com.selrerio.zijiayou.model.mine;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.util.PageModel;

public class FansModel extends PageModel {

	boolean mIsFans; // true: 粉丝  false:关注
	
	public FansModel(PageListener listener, boolean isFans) {
		super(listener);
		mIsFans = isFans;
	}
	
	/**
	 * 查询
	 */
	public void queryData(String userId) {
		queryData(genData(userId));
	}

	/**
	 * 查询更多
	 */
	public void queryMore(String userId) {
		queryMore(genData(userId));
	}
	
	private Data genData(String userId) {
		Data data = new Data();
		data.put("action", mIsFans ? "get_fans" : "get_attention");
		data.put("user_id", userId);
		return data;
	}

	@Override
	protected String getUrl() {
		return mIsFans ? "fans" : "attention";
	}

}
