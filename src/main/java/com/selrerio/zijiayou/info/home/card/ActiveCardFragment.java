/*
 * Collects card activation details and submits them for the logged-in account. onClick checks the
 * login, validates the required fields in order and shows a progress dialog before passing
 * everything to CardActiveModel.active. The model answers through onSuccess, which writes the new
 * card state into the cached login entity and then tells the host through ActiveCardListener. The
 * input views are looked up in onViewCreated, so both onClick and onSuccess depend on a view
 * having been created.
 */
package com.selrerio.zijiayou.info.home.card;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.common.BaseLoginFragment;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.info.card.CardActiveModel;

/**
 * 激活畅游卡
 */
public class ActiveCardFragment extends BaseLoginFragment
        implements View.OnClickListener, CardActiveModel.CardActiveListener {
    private ActiveCardListener mListener;
    private CardActiveModel mModel;

    public TextView mCardNum;
    public TextView mCode;
    public TextView mPhone;
    public TextView mName;
    public TextView mId;
    public TextView mCarNum;
    public TextView mDriveNum;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ActiveCardListener, or this cast throws
        // ClassCastException.
        mListener = (ActiveCardListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is made once per fragment instance, so it outlives any recreation of the view.
        mModel = new CardActiveModel(this);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_active_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCardNum = view.findViewById(R.id.cardNum);
        mCode = view.findViewById(R.id.code);
        mPhone = view.findViewById(R.id.phone);
        mName = view.findViewById(R.id.name);
        mId = view.findViewById(R.id.id);
        mCarNum = view.findViewById(R.id.carNum);
        mDriveNum = view.findViewById(R.id.driveNum);

        View confirm = view.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a login entity there is no account id to activate against, so the request is
        // refused with a toast.
        LoginEntity entity = LoginManager.getLoginEntity();
        if(entity == null){
            mInteractiveManager.toastMsg(getContext(), "账号登录失败，请重新登录");
        } else {
            // Required fields are checked in a fixed order: card number, activation code, name,
            // phone, ID number. The first empty one shows its toast and stops, and only emptiness
            // is tested, not format.
            String cardNum = mCardNum.getText().toString();
            if (cardNum == null || cardNum.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入畅游卡号");
                return;
            }
            String code = mCode.getText().toString();
            if (code == null || code.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入激活码");
                return;
            }
            String name = mName.getText().toString();
            if (name == null || name.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入姓名");
                return;
            }
            String phone = mPhone.getText().toString();
            if (phone == null || phone.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入手机号");
                return;
            }
            String id = mId.getText().toString();
            if (id == null || id.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入身份证号");
                return;
            }
            // 车牌号和驾驶证号为选填项
            String carNum = mCarNum.getText().toString();
            if (carNum == null || carNum.length() == 0) {
                carNum = "";
            }
            String driveNum = mDriveNum.getText().toString();
            if (driveNum == null || driveNum.length() == 0) {
                driveNum = "";
            }

            mInteractiveManager.showProgressDialog(getActivity(), null);
            // entity.id links the card to the logged-in account; the arguments must keep the
            // model's order: card, code, name, phone, ID number, user id, plate, licence.
            mModel.active(cardNum, code, name, phone, id, entity.id, carNum, driveNum);
        }
    }

    @Override
    public void onSuccess(String cardNum, String expiryDate) {
        // The cached login record is updated: status becomes "1", and the real name and ID number
        // are read back from the input fields, which still hold what was submitted.
        LoginEntity entity = LoginManager.getLoginEntity();
        if(entity != null){
            entity.status = "1";
            entity.card = cardNum;
            entity.expiry_date = expiryDate;
            entity.realName = mName.getText().toString();
            entity.idNum = mId.getText().toString();
            LoginManager.updateEntity(entity);
        }

        mInteractiveManager.hidePageProgress(getContext());
        mInteractiveManager.toastMsg(getContext(), "畅游卡激活成功，立刻享受尊贵体验");
        // The host is told only after the cached login record has been updated and saved.
        mListener.onBindCardSuccess();
    }

    /**
     * Implemented by the host activity, which onAttach casts to this type.
     */
    public interface ActiveCardListener{
        void onBindCardSuccess();
    }
}
