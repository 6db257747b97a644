/*
 * Loads one message's title, content and time for the given user, and separately reports a message
 * as read. Only the detail request leads to a listener callback.
 */
package com.selrerio.zijiayou.model.mine.message;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;
import com.selrerio.zijiayou.model.account.LoginEntity;

public class MessageDetailModel extends ModelBase {

	public MessageDetailModel(MessageDetailListener listener) {
		super(listener);
	}

	public void queryData(LoginEntity loginEntity, String id, String type){
		Data data = new Data();
		data.put("action", "get_message");
		data.put("user_id", loginEntity.id);
		data.put("id", id);
		data.put("type", type);
		send("show_message", data, "message_detail", NetType.Get);
	}

	/**
	 * Sent with token "update_message", which onSuccess does not handle, so no listener call
	 * follows.
	 */
	public void readMessage(LoginEntity loginEntity, String id){
		Data data = new Data();
		data.put("user_id", loginEntity.id);
		data.put("id", id);
		send("update_message", data, "update_message", NetType.Get);
	}

	@Override
	protected void onSuccess(String token, Data data) {
		// Maps the reply's "des" to content and "ctime" to time before calling the listener.
		if (token.equals("message_detail")) {
			String title = data.getString("title");
			String content = data.getString("des");
			String time = data.getString("ctime");

			MessageDetailListener listener = (MessageDetailListener) mListener;
			listener.onSuccess(title, content, time);
		}
	}

	public interface MessageDetailListener extends ModelListener{
		public void onSuccess(String title, String content, String time);
	}

}
