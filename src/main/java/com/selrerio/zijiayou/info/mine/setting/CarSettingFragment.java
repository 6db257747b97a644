/*
 * Lets the user pick one of two car categories, stored as the codes "1" and "2", by toggling which
 * of two check marks is visible. The initial mark comes from the logged-in entity's car code, and
 * neither mark is shown for any other code. The host calls modify to submit: the chosen code is
 * read back from the marks' visibility and sent through the setting model. On success the host,
 * which must implement CarListener, is told to finish.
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

public class CarSettingFragment extends BaseFragment
  implements View.OnClickListener, SettingModel.SettingListener {

  private View mBelow, mUp, mSelectBelow, mSelectUp;

  private SettingModel mModel;

  private CarListener mListener;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    mListener = (CarListener) context;
  }

  /**
   * Called by the host; with no mark visible it only shows a toast and sends nothing. Example:
   * with selectUp visible, the code sent is "2".
   */
  public void modify() {
    String car = "";

    if (mSelectBelow.getVisibility() == View.VISIBLE) {
      car = "1";
    } else if (mSelectUp.getVisibility() == View.VISIBLE) {
      car = "2";
    }

    if (car.length() == 0) {
      mInteractiveManager.toastMsg(getContext(), "请选择车辆型号");
    } else {
      mInteractiveManager.showProgressDialog(getActivity(), null);
      mModel.modify(SettingType.Car, car, LoginManager.getLoginEntity());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mModel = new SettingModel(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.car_setting_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mBelow = view.findViewById(R.id.below);
    mUp = view.findViewById(R.id.up);
    mSelectBelow = view.findViewById(R.id.selectBelow);
    mSelectUp = view.findViewById(R.id.selectUp);

    mBelow.setOnClickListener(this);
    mUp.setOnClickListener(this);

    LoginEntity entity = LoginManager.getLoginEntity();
    // Expects a logged-in entity with a non-null car code, since both are dereferenced directly.
    if (entity.car.equals("1")) {
      mSelectBelow.setVisibility(View.VISIBLE);
      mSelectUp.setVisibility(View.GONE);
    } else if (entity.car.equals("2")) {
      mSelectBelow.setVisibility(View.GONE);
      mSelectUp.setVisibility(View.VISIBLE);
    } else {
      mSelectBelow.setVisibility(View.GONE);
      mSelectUp.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    // Each click on one of the two rows leaves exactly one mark visible; clicks on any other view
    // are ignored.
    if (v.equals(mBelow)) {
      mSelectBelow.setVisibility(View.VISIBLE);
      mSelectUp.setVisibility(View.GONE);
    } else {
      if (v.equals(mUp)) {
        mSelectBelow.setVisibility(View.GONE);
        mSelectUp.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Left empty; this screen only waits for onSuccess.
   */
  @Override
  public void onBgSuccess(String bg) {
  }

  @Override
  public void onSuccess() {
    mInteractiveManager.hideProgressDialog(getContext());

    mListener.onFinish();
  }

  /**
   * Implemented by the hosting context, which onAttach casts to this type.
   */
  public interface CarListener {
    void onFinish();
  }
}
