/*
 * Shows the account settings list and sends each row tap either to the host activity or to a
 * driving-years picker shown in place. When the model reports a change, the list is refreshed.
 * SettingAdapter gets this fragment as its OnSettingClick target, and onSettingClick reads the
 * current LoginEntity to fill in default values. Edits finished here (driving years and the head
 * image) first show a progress dialog, which onSuccess hides before redrawing the rows. The host
 * activity must implement SettingListener, because onAttach casts the context to it.
 */
package com.selrerio.zijiayou.info.mine.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrerio.zijiayou.global.widget.picker.picker.NumberPicker;
import com.selrerio.zijiayou.global.widget.picker.picker.OptionPicker;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.common.BaseLoginFragment;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.mine.SettingModel;
import com.selrerio.zijiayou.model.mine.SettingType;

public class SettingFragment extends BaseLoginFragment implements OnSettingClick,
        SettingModel.SettingListener {

    private RecyclerView mRclView;
    private SettingListener mListener;
    private SettingModel mModel;
    /**
     * Starts a head image change from a base64 string for the logged-in entity; the progress
     * dialog shown here stays up until onSuccess hides it.
     */
    public void modifyHead(String base64){
        mInteractiveManager.showProgressDialog(getActivity(), null);
        mModel.modifyHead(base64,LoginManager.getLoginEntity(),getContext());
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity doesn't implement SettingListener; every tap
        // other than Drive is forwarded through this reference.
        mListener = (SettingListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws all rows on return, so values changed while another screen was in front are
        // shown.
        mRclView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists, so modifyHead and the picker callback can use it later;
        // results come back through onSuccess and onBgSuccess.
        mModel = new SettingModel(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRclView = view.findViewById(R.id.rclView);
        // The adapter gets this fragment as its click target, so row taps arrive in
        // onSettingClick.
        mRclView.setAdapter(new SettingAdapter(this));
    }

    @Override
    public void onSettingClick(final SettingType type) {
        // With no logged-in entity the tap is ignored entirely.
        final LoginEntity entity = LoginManager.getLoginEntity();
        if (entity != null) {
            // Input settings go to the host with the current value and a hint text; input types
            // without a case below get empty strings for both.
            if (type.isInputSetting()) {
                String defStr = "";
                String hintStr = "";
                switch (type) {
                    case NickName:
                        defStr = entity.nickName;
                        hintStr = "昵称长度为1-16个字";
                        break;
                    case Signature:
                        defStr = entity.signature;
                        hintStr = "请输入签名";
                        break;
                    case District:
                        defStr = entity.location;
                        hintStr = "请输入地区";
                        break;
                    default:break;
                }
                mListener.onSettingClick(type, defStr, hintStr);
            } else {
                switch (type) {
                    case Gender:
                        mListener.onGenderClick();
                        break;
                    case Drive:
                        // Starting value for the picker: the stored years are parsed and clamped
                        // to 1..30, so "45" becomes 30, "0" becomes 1 and a non-number stays 1.
                        int defValue = 1;
                        try {
                            defValue = Integer.parseInt(entity.drive);
                            if (defValue < 1) defValue = 1;
                            else if (defValue > 30) defValue = 30;
                        } catch (NumberFormatException nfe) {
                            // not a number: keep the default of 1
                        }
                        NumberPicker picker = new NumberPicker(getActivity());
                        picker.setOffset(2);
                        picker.setRange(1, 30);
                        picker.setSelectedItem(defValue);
                        picker.setLabel("年");
                        // The picked option string is sent as the new value; the dialog shown here
                        // is hidden again in onSuccess.
                        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                            @Override
                            public void onOptionPicked(int position, String option) {
                                mInteractiveManager.showProgressDialog(getActivity(), null);
                                mModel.modify(SettingType.Drive, option, entity);
                            }
                        });
                        picker.show();
                        break;
                    case Car:
                        mListener.onCarClick();
                        break;
                    case Head:
                        mListener.onHeadClick();
                        break;
                    default:break;
                }
            }
        }
    }

    @Override
    public void onBgSuccess(String bgUrl) {

    }

    @Override
    public void onSuccess() {
        // Closes the dialog opened by modifyHead or the Drive picker and redraws the list with the
        // new values.
        mInteractiveManager.hideProgressDialog(getContext());
        mRclView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Callbacks the host activity supplies for settings that need another screen or dialog.
     */
    public interface SettingListener {
        void onSettingClick(SettingType type, String defStr, String hintStr);

        void onGenderClick();

        void onCarClick();

        void onHeadClick();
    }
}
