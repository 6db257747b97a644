/*
 * Requests an SMS code for a mobile number through a signed GET to get_mobile_code, tagged with
 * token "captcha".
 */
package com.selrerio.zijiayou.model.account;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;

public class CaptchaModel extends ModelBase
{
	public CaptchaModel(CaptchaListener listener)
	{
		super(listener);
	}
	
	public void getCaptcha(String mobile)
	{
		Data data = new Data();
		data.put("action", "get_smscode");
		data.put("mobile", mobile);
		send("get_mobile_code", data, "captcha", NetType.Get);
	}

	@Override
	protected void onSuccess(String token, Data data) 
	{
		if(token.equals("captcha"))
		{
			// The constructor only accepts a CaptchaListener, so this cast holds; no response
			// field is read.
			CaptchaListener listener = (CaptchaListener)mListener;
			listener.onGetCaptchaSuccess();
		}
	}


	public interface CaptchaListener extends ModelListener
	{
		public void onGetCaptchaSuccess();
	}
}
