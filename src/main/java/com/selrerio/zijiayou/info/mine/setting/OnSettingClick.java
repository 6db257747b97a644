/*
 * Callback that receives the SettingType of a clicked setting row.
 */
package com.selrerio.zijiayou.info.mine.setting;

import com.selrerio.zijiayou.model.mine.SettingType;

public interface OnSettingClick {

  void onSettingClick(SettingType type);
}
