/*
 * Free-text editor for one setting: the arguments supply the SettingType under TYPE, the starting
 * text under VALUE and a hint line under TIP. When the host calls modify, the current text is sent
 * through the setting model for that type. On success the host, which must implement this file's
 * SettingListener, is told to finish.
 */
package com.selrerio.zijiayou.info.mine.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.mine.SettingModel;
import com.selrerio.zijiayou.model.mine.SettingType;

public class InputSettingFragment extends BaseFragment
  implements SettingModel.SettingListener {

  private TextView mValue;

  public final static String VALUE = "value";
  public final static String TYPE = "type";
  public final static String TIP = "tip";

  private SettingModel mModel;

  private SettingType mType;

  /**
   * This is the nested SettingListener declared below, not the model's listener of the same name
   * that this class implements.
   */
  private SettingListener mListener;

  public void modify() {
    LoginEntity entity = LoginManager.getLoginEntity();
    // A missing login only shows a toast; no request is sent.
    if (entity == null) {
      mInteractiveManager.toastMsg(getContext(), "登录信息错误，请重新登录");
    } else {
      // The text is sent exactly as typed, including when it is empty.
      String value = mValue.getText().toString();
      mInteractiveManager.showProgressDialog(getActivity(), null);
      mModel.modify(mType, value, entity);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    mListener = (SettingListener) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mModel = new SettingModel(this);
    // The type read here decides which setting modify changes.
    mType = (SettingType) getArguments().getSerializable(TYPE);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.input_setting_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mValue = view.findViewById(R.id.input);
    TextView tip = view.findViewById(R.id.tip);

    mValue.setText(getArguments().getString(VALUE));
    tip.setText(getArguments().getString(TIP));
  }

  @Override
  public void onBgSuccess(String bg) {

  }

  @Override
  public void onSuccess() {
    mInteractiveManager.hideProgressDialog(getContext());

    mListener.onFinish();
  }

  public interface SettingListener {

    void onFinish();
  }
}
