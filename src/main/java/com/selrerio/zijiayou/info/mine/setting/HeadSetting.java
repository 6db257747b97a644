/*
 * Setting row holder that shows the logged-in entity's head image bitmap next to the label.
 */
package com.selrerio.zijiayou.info.mine.setting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.mine.SettingType;

public class HeadSetting extends SettingBase {

  private ImageView mHead;

  public HeadSetting(View itemView, SettingType type, Context context) {
    super(itemView, type, context);

    mHead = itemView.findViewById(R.id.head);
  }

  @Override
  public void update() {
    LoginEntity entity = LoginManager.getLoginEntity();
    // With no bitmap the view keeps the image it already has; the entity itself is used without a
    // null check.
    if (entity.headImage == null) return;

    mHead.setImageBitmap(entity.headImage);
  }
}
