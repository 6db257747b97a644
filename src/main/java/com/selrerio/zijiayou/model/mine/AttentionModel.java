/*
 * Checks, adds and cancels a follow between the logged-in user and another user, each sent as a
 * GET with user_id and attention_id. The check reply is parsed directly in onSucceed because its
 * answer lies in a top-level "status" field. The other two replies go through the base class,
 * which then calls onSuccess with their token.
 */
package com.selrerio.zijiayou.model.mine;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionModel extends ModelBase {

	public static interface AttentionListener extends ModelListener {
		void onCheckAttention(boolean isAttention);
		void onAttentionSuccess();
		void onCancelSuccess();
	}
	
	public AttentionModel(AttentionListener listener) {
		super(listener);
	}
	
	/**
	 * 检查是否关注用户
	 */
	public void checkAttention(LoginEntity entity, String userId) {
		Data data = new Data();
		data.put("user_id", entity.id);
		data.put("attention_id", userId);
		send("if_attention", data, "if", NetType.Get);
	}

	/**
	 * 关注用户
	 */
	public void attention(LoginEntity entity, String userId) {
		Data data = new Data();
		data.put("user_id", entity.id);
		data.put("attention_id", userId);
		send("attention_user", data, "attention", NetType.Get);
	}
	
	/**
	 * 取消关注
	 */
	public void cancelAttention(LoginEntity entity, String userId) {
		Data data = new Data();
		data.put("action", "cancel");
		data.put("user_id", entity.id);
		data.put("attention_id", userId);
		send("cancel_attention", data, "cancel", NetType.Get);
	}
	
	@Override
	public void onSucceed(int what, Response<String> response) {
		String token = getToken(what);
		// Only the "if" token bypasses the base handling; every other token is passed to super.
		if (token.equals("if")) {
			AttentionListener listener = (AttentionListener)mListener;
			JSONObject jsonObj;
			try {
				// An unparsable body, like a missing status below, returns without calling the
				// listener, so the caller gets no answer.
				jsonObj = new JSONObject(response.get());
			} catch (JSONException e) {
				return;
			}
			try {
				String statusStr = jsonObj.getString("status");
				// Only status "1" means following; "0" or any other value reports false.
				if (statusStr != null && statusStr.equals("1")) {
					listener.onCheckAttention(true);
				} else {
					listener.onCheckAttention(false);
				}
			} catch (JSONException e) {
			}
		} else {
			super.onSucceed(what, response);
		}
	}

	@Override
	protected void onSuccess(String token, Data data) {
		AttentionListener listener = (AttentionListener)mListener;
		// "if" never arrives here, since onSucceed handles it without calling super.
		if (token.equals("attention")) {
			listener.onAttentionSuccess();
		} else if (token.equals("cancel")) {
			listener.onCancelSuccess();
		}
	}

}
