/*
 * Shows the current city in a title view and lets the user pick another from a popup, reporting
 * the choice through RouteTitleListener. initView inflates the view once and reuses it afterwards.
 * onClick opens the picker, and onSelectItem updates the index, label and listener. initView must
 * run before the first click, since onClick reads mView and mCity.
 */
package com.selrerio.zijiayou.info.route;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrerio.zijiayou.global.widget.PickListPopWindow;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.info.route.CityItem;

import java.util.List;

public class RouteTitleView implements View.OnClickListener,PickListPopWindow.OnSelectItemListener{

    private RouteTitleListener mListener;
    private List<CityItem> mCites;
    private View mView;
    private TextView mCity;
    private int mSelect;
    private PickListPopWindow mSelectCityWindow;

    /**
     * select must be a valid index into cites, because initView reads mCites.get(mSelect) and
     * throws otherwise.
     */
    public RouteTitleView(RouteTitleListener listener,List<CityItem> cites,int select) {
        mListener = listener;
        mCites = cites;
        mSelect = select;
    }

    public View initView(Context context) {
        if(mView != null){
            return mView;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        mView = layoutInflater.inflate(R.layout.route_title_view,null);
        mCity = mView.findViewById(R.id.city);
        // Two spaces follow the name, matching the text that onSelectItem writes.
        mCity.setText(mCites.get(mSelect).name+"  ");
        mView.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onClick(View v) {
        if(mSelectCityWindow == null) {
            // The picker is built once from the names present at the first click, so later changes
            // to the list are not reflected in it.
            String[] data = new String[mCites.size()];
            for(int i=0;i < mCites.size();i++) {
                CityItem item = mCites.get(i);
                data[i] = item.name;
            }
            mSelectCityWindow = new PickListPopWindow(mView.getContext(),this,data,1,mSelect);
        }
        mSelectCityWindow.showListPopWindow(mCity,mSelect);
    }

    @Override
    public void onSelectItem(int position) {
        mSelectCityWindow.hide();
        mSelect = position;
        mCity.setText(mCites.get(position).name+"  ");
        mListener.onSelectCity(mCites.get(position));
    }

    public interface RouteTitleListener{
        void onSelectCity(CityItem city);
    }
}
