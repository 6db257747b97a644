/*
 * Setting row holder that shows the label plus a text value derived from the logged-in entity
 * according to the row's SettingType, and an arrow that can be shown or hidden. update reads the
 * current entity each time it runs, so changes saved elsewhere show once the row is rebound.
 */
package com.selrerio.zijiayou.info.mine.setting;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.mine.SettingType;

public class CommonSetting extends SettingBase {

  private TextView mValue;

  private View mNext;

  public CommonSetting(View itemView, SettingType type, Context context) {
    super(itemView, type, context);

    mNext = itemView.findViewById(R.id.next);
    mValue = itemView.findViewById(R.id.value);
  }

  @Override
  public SettingType getType() {
    return mType;
  }

  protected void setValue(String value) {
    mValue.setText(value);
  }

  protected void setNextArrowVisible(boolean visible) {
    // INVISIBLE rather than GONE keeps the arrow's space, so values stay aligned.
    mNext.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public void update() {
    LoginEntity entity = LoginManager.getLoginEntity();
    if (entity == null) return;

    // Types without a case here, such as Head, leave the value text unchanged.
    switch (mType) {
      case NickName:
        setValue(entity.nickName);
        break;
      case Gender:
        // Any gender code other than 1 is shown as female.
        if (entity.gender == 1) {
          setValue("男");
        } else {
          setValue("女");
        }
        break;
      case Drive:
        // Example: a drive value of 3 shows "3年".
        setValue(entity.drive + "年");
        break;
      case Car:
        if (entity.car.equals("1")) {
          setValue("7座以下");
        } else if (entity.car.equals("2")) {
          setValue("7座以上");
        } else {
          setValue("");
        }

        break;
      case District:
        setValue(entity.location);
        break;
      case Signature:
        setValue(entity.signature);
        break;
    }
  }
}
