/*
 * Logs in by phone and SMS code or by username and encrypted password, both as signed GETs under
 * token "login". Any success builds a LoginEntity from the response, stores it through
 * LoginManager, then notifies the LoginListener.
 */
package com.selrerio.zijiayou.model.account;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;

public class LoginModel extends ModelBase
{
    public LoginModel(LoginListener loginListener)
	{
		super(loginListener);
	}
	
	public void phoneLogin(String phone, String captcha)
	{
		Data data = new Data();
		data.put("mobile", phone);
		data.put("smscode", captcha);
		send("mobile_login", data, "login", NetType.Get);
	}
	
	public void passwordLogin(String account, String password)
	{
		Data data = new Data();
		data.put("username", account);
		// The password passes through native encrypt before being signed and URL-encoded.
		data.put("password", encrypt(password));
		send("login", data, "login", NetType.Get);
	}

	@Override
	protected void onSuccess(String token, Data data) 
	{
		LoginEntity entity = new LoginEntity();
		entity.fromData(data);
		LoginManager.updateEntity(entity);
        LoginListener listener = (LoginListener)mListener;
        listener.onLoginSuccess(entity);
	}

	public interface LoginListener extends ModelListener {
		public void onLoginSuccess(LoginEntity entity);
	}
	
}
