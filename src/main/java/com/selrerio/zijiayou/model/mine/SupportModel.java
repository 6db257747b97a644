/*
 * Fetches a support URL and delivers it to a SupportListener along with the token the caller
 * chose.
 */
package com.selrerio.zijiayou.model.mine;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportModel extends ModelBase {

	public SupportModel(SupportListener listener) {
		super(listener);
	}
	
	public void queryData(String token){
		Data data = new Data();
		data.put("action", "get_url");
		send("support_url", data, token, NetType.Get);
	}

	@Override
	protected void onSuccess(String token, Data data) {
	}

	@Override
	protected void parseData(String token, JSONObject json) throws JSONException {
		SupportListener listener = (SupportListener) mListener;
		listener.onSuccess(json.getString("data"), token);
	}
	
	public interface SupportListener extends ModelListener{
		public void onSuccess(String url, String token);
	}

}
