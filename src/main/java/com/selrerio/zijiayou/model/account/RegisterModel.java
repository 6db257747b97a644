/*
 * Handles sign-up: a verification-code URL built without sending, the user agreement fetched under
 * token "xieyi", and registration under token "register". A successful registration is stored as
 * the login entity, as a login is, and each result goes to the RegisterListener.
 */
package com.selrerio.zijiayou.model.account;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;
import com.yolanda.nohttp.rest.Response;

public class RegisterModel extends ModelBase 
{
	private final static String CHECK = "check";
	private static final String REGISTER = "register";
	
	public RegisterModel(RegisterListener listener)
	{
		super(listener);
	}
	
	/**
	 * Returns the signed get_code URL for the caller to load; no request is made here.
	 */
	public String getVerifyCode(String deviceId)
	{
		Data data = new Data();
		data.put("action", "get_vcode");
		data.put("device", deviceId);
		return getDataUrl("get_code", data);
	}

	public void getXieyi()
	{
		Data data = new Data();
		data.put("action", "get_aboutus");
		data.put("type", "4");
		send("aboutus", data, "xieyi", NetType.Get);
	}

	public void register(String name,
						 String phone,
						 String captcha,
						 String password,
						 String inviteCode,
						 String vcode,
						 String deviceId)
	{
		Data data = new Data();
		data.put("username", name);
		// Phone and password pass through native encrypt; SMS code, vcode and device go plain. The
		// invite code is sent only when non-empty.
		data.put("mobile", encrypt(phone));
		data.put("password", encrypt(password));
		data.put("mobile_code", captcha);
		data.put("vcode", vcode);
		data.put("device", deviceId);
		if(inviteCode != null && inviteCode.length() > 0) {
			data.put("invite_code", inviteCode);
		}
		send("register", data, REGISTER, NetType.Get);
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		// A "get_code" token hands the raw response body to the listener, skipping the JSON status
		// check; other tokens use the base parsing.
		if (getToken(what).equals("get_code")) {
			RegisterListener listener = (RegisterListener) mListener;
			listener.onGetVerifySuccess(response.get());
		} else {
			super.onSucceed(what, response);
		}
	}

	@Override
	protected void onSuccess(String token, Data data)
	{
		// Dispatches by token; other tokens are ignored.
		if(token.equals(REGISTER))
		{
			LoginEntity entity = new LoginEntity();
			entity.fromData(data);
			LoginManager.updateEntity(entity);
			RegisterListener listener = (RegisterListener)mListener;
			listener.onSuccess(entity);
		}
		else if(token.equals("xieyi"))
		{
			String title = data.getString("name");
			String content = data.getString("content");
			RegisterListener listener = (RegisterListener)mListener;
			listener.onGetXieyi(title, content);
		}
	}


	public interface RegisterListener extends ModelListener
	{
		void onGetVerifySuccess(String imageUrl);
		public void onSuccess(LoginEntity entity);
        public void onGetXieyi(String title, String content);
	}
}
