/*
 * Base row holder for the settings list: it stores the row's type and context, fills the shared
 * name label from the type, and leaves filling in the value to update.
 */
package com.selrerio.zijiayou.info.mine.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.mine.SettingType;

public abstract class SettingBase extends RecyclerView.ViewHolder {

  protected SettingType mType;
  protected Context mContext;

  public SettingBase(View itemView, SettingType type, Context context) {
    super(itemView);

    mType = type;
    mContext = context;

    TextView name = itemView.findViewById(R.id.name);
    // The label comes from the type's getLabel().
    name.setText(mType.getLabel());
  }

  public SettingType getType(){
    return mType;
  }

  /**
   * Returns true here, so the adapter attaches a click handler to every row unless a subclass
   * overrides this.
   */
  public boolean hasFurtherSetting() {
    return true;
  }

  protected String getString(int id) {
    return itemView.getResources().getString(id);
  }

  public abstract void update();
}
