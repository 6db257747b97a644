/*
 * Pages through the logged-in user's messages with PageModel, building the same request for the
 * first page and later ones, and hands converted MessageItem lists to a MessageListener.
 */
package com.selrerio.zijiayou.model.mine.message;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.util.PageModel;

import java.util.ArrayList;
import java.util.List;

public class MessageModel extends PageModel {

	public MessageModel(MessageListener listener) {
		super(listener);
	}
	
	public boolean queryData() {
		Data data = genData();
		return queryData(data);
	}

	public boolean queryMore() {
		Data data = genData();
		return queryMore(data);
	}
	
	private Data genData() {
		// Requires a logged-in user, since loginEntity.id is read directly.
		LoginEntity loginEntity = LoginManager.getLoginEntity();
		Data data = new Data();
		data.put("action", "message");
		data.put("user_id", loginEntity.id);
		return data;
	}

	@Override
	protected void getDataSuccess(List<Data> data) {
		List<MessageItem> items = new ArrayList<MessageItem>();
		// Null data yields an empty list; records createFromData rejects are skipped, so items can
		// be shorter than data.
		for (int i = 0; data != null && i < data.size(); i++) {
			MessageItem item = MessageItem.createFromData(data.get(i));
			if (item != null) {
				items.add(item);
			}
		}
		MessageListener listener = (MessageListener) mListener;
		// more is the negation of mFinish as PageModel left it.
		listener.onMessageSuccess(items, !mFinish);
	}

	@Override
	protected String getUrl() {
		return "message";
	}

	public interface MessageListener extends PageListener {
		public void onMessageSuccess(List<MessageItem> items, boolean more);
	}

}
