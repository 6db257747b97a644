/*
 * Sends feedback text as a GET to "feedback". The user's id and name are added only when
 * LoginManager returns a logged-in entity, so anonymous feedback goes without them. Any successful
 * reply, whatever its token or data, calls the listener's onSuccess.
 */
package com.selrerio.zijiayou.model.mine;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;

public class ReportModel extends ModelBase {

	public static interface ReportListener extends ModelListener {
		void onSuccess();
	}

	public ReportModel(ReportListener listener) {
		super(listener);
	}

	public void sendReport(String content) {
		Data data = new Data();
		data.put("action", "feedback_ques");
		data.put("content", content);
		LoginEntity entity = LoginManager.getLoginEntity();
		if (entity != null) {
			data.put("user_id", entity.id);
			data.put("username", entity.name);
		}
		send("feedback", data, "report", NetType.Get);
	}

	@Override
	protected void onSuccess(String token, Data data) {
		ReportListener listener = (ReportListener)mListener;
		listener.onSuccess();
	}
}
