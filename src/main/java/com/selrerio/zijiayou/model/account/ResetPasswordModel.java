/*
 * Builds a password-reset request from a mobile number, SMS code and new password, which is passed
 * through the inherited encrypt method, and hands it to the inherited send under the tag "reset".
 * The response data is delivered to the ResetListener given at construction.
 */
package com.selrerio.zijiayou.model.account;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;

public class ResetPasswordModel extends ModelBase {
    public ResetPasswordModel(ResetListener listener) {
        super(listener);
    }

    public void resetPassword(String mobile, String captcha, String newPassword) {
        Data data = new Data();
        data.put("action", "reset");
        data.put("mobile", mobile);
        data.put("smscode", captcha);
        data.put("password", encrypt(newPassword));
        send("reset_password", data, "reset", NetType.Get);
    }

    @Override
    protected void onSuccess(String tag, Data data) {
        // The constructor only accepts a ResetListener, and that is what lets this cast succeed
        // when mListener holds the listener passed to super.
        ResetListener listener = (ResetListener) mListener;
        listener.onSuccess(data);
    }

    public interface ResetListener extends ModelListener {
        void onSuccess(Data data);
    }
}
