/*
 * RecyclerView adapter that shows one row per SettingType, starting with every enum value and
 * replaceable through updateData. Each row's view type equals its position, so onCreateViewHolder
 * can look up the row's type in the array. Head rows use HeadSetting and all other rows use
 * CommonSetting. Rows that report further settings forward clicks, as their type, to
 * OnSettingClick.
 */
package com.selrerio.zijiayou.info.mine.setting;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.mine.SettingType;

public class SettingAdapter extends RecyclerView.Adapter<SettingBase> {

  private SettingType[] mSetting;

  private OnSettingClick mOnSettingClick;

  public SettingAdapter(OnSettingClick click) {
    mOnSettingClick = click;

    mSetting = SettingType.values();
  }

  public void updateData(SettingType[] setting) {
    mSetting = setting;

    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    // Returning the position makes every row a distinct view type, so a holder is never reused for
    // another position and keeps the type it was built with.
    return position;
  }

  @Override
  public SettingBase onCreateViewHolder(ViewGroup parent, int viewType) {
    SettingBase holder;

    switch (mSetting[viewType]) {
      case Head:
        View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_setting_item, parent, false);
        holder = new HeadSetting(headView, mSetting[viewType], parent.getContext());
        break;
      default:
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item, parent, false);
        holder = new CommonSetting(itemView, mSetting[viewType], parent.getContext());
        break;
    }

    if (holder != null && holder.hasFurtherSetting()) {
      final SettingBase finalHolder = holder;
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mOnSettingClick.onSettingClick(finalHolder.getType());
        }
      });
    }

    return holder;
  }

  @Override
  public void onBindViewHolder(SettingBase holder, int position) {
    // The holder reads the current login data itself, so binding needs no position.
    holder.update();
  }

  @Override
  public int getItemCount() {
    return mSetting == null ? 0 : mSetting.length;
  }
}
