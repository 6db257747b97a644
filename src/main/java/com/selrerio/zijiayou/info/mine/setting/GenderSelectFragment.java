/*
 * Lets the user pick a gender by toggling two check marks, starting from the logged-in entity's
 * gender, where 1 selects male and anything else selects female. The host, which must implement
 * GenderListener, calls modify to send the choice through the setting model. The host is told to
 * finish once the model reports success.
 */
package com.selrerio.zijiayou.info.mine.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.mine.SettingModel;
import com.selrerio.zijiayou.model.mine.SettingType;

public class GenderSelectFragment extends BaseFragment
  implements View.OnClickListener, SettingModel.SettingListener {

  private View mMale, mFemale, mMaleSelect, mFemaleSelect;

  private SettingModel mModel;

  private GenderListener mListener;

  /**
   * One mark is always visible, so the code sent is "1" when the male mark shows and "2"
   * otherwise; there is no empty case.
   */
  public void modify() {
    mInteractiveManager.showProgressDialog(getActivity(), null);
    mModel.modify(SettingType.Gender,
      mMaleSelect.getVisibility() == View.VISIBLE ? "1" : "2",
      LoginManager.getLoginEntity());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // A host that does not implement GenderListener makes this cast throw ClassCastException.
    mListener = (GenderListener) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mModel = new SettingModel(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.gender_select_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mMale = view.findViewById(R.id.male);
    mFemale = view.findViewById(R.id.female);
    mMaleSelect = view.findViewById(R.id.selectMale);
    mFemaleSelect = view.findViewById(R.id.selectFemale);

    mMale.setOnClickListener(this);
    mFemale.setOnClickListener(this);

    LoginEntity entity = LoginManager.getLoginEntity();
    // The login entity is used without a null check, so this screen expects a logged-in user.
    if (entity.gender == 1) {
      mMaleSelect.setVisibility(View.VISIBLE);
      mFemaleSelect.setVisibility(View.GONE);
    } else {
      mMaleSelect.setVisibility(View.GONE);
      mFemaleSelect.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onClick(View v) {
    // Each click on one of the two rows leaves exactly one mark visible; other views are ignored.
    if (v.equals(mMale)) {
      mMaleSelect.setVisibility(View.VISIBLE);
      mFemaleSelect.setVisibility(View.GONE);
    } else if (v.equals(mFemale)) {
      mMaleSelect.setVisibility(View.GONE);
      mFemaleSelect.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onBgSuccess(String bg) {

  }

  /**
   * Hides the dialog shown in modify and hands control back to the host.
   */
  @Override
  public void onSuccess() {
    mInteractiveManager.hideProgressDialog(getContext());

    mListener.onFinish();
  }

  public interface GenderListener {

    void onFinish();
  }
}
