/*
 * Shows a route list backed by a PhotoRouteModel, with a left and a right tab that reload the list
 * using model type "1" or "2". Each tab switch clears the inherited model and adapter, swaps the
 * selector background, sets the new type and calls the inherited queryData, so rows from the
 * previous tab never mix with the new ones.
 */
package com.selrerio.zijiayou.info.route;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.info.route.PhotoRouteModel;
import com.selrerio.zijiayou.model.info.route.RouteModel;

public class RoutePhotoListFragment extends RouteListFragment implements View.OnClickListener{

    private View mLeft;
    private View mRight;
    private View mSelectBack;

    @Override
    protected RouteModel createModel() {
        PhotoRouteModel model = new PhotoRouteModel(this);
        // Type "1" is the same value the left tab sets, and onViewCreated marks the left tab
        // selected, so the first load matches the tab shown.
        model.setModelType("1");
        return model;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.photo_route_list_fragment,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLeft = view.findViewById(R.id.left);
        mRight = view.findViewById(R.id.right);
        mSelectBack = view.findViewById(R.id.selectBack);

        // The left tab starts selected, so a first tap on it is ignored until the right tab has
        // been chosen.
        mLeft.setSelected(true);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.equals(mLeft)) {
            // The selected state doubles as a guard: tapping the tab already shown does nothing,
            // so it never triggers a needless reload.
            if(!mLeft.isSelected()) {
                mLeft.setSelected(true);
                mRight.setSelected(false);
                mModel.clear();
                mSelectBack.setBackgroundResource(R.drawable.select_left);
                mAdapter.updateData(null);
                mAdapter.setFinish(false);
                ((PhotoRouteModel)mModel).setModelType("1");
                queryData();
            }
        } else if(v.equals(mRight)) {
            if(!mRight.isSelected()) {
                mRight.setSelected(true);
                mLeft.setSelected(false);
                mModel.clear();
                mSelectBack.setBackgroundResource(R.drawable.select_right);
                mAdapter.updateData(null);
                // Unlike the left tab, the adapter's finish flag is set to true here.
                mAdapter.setFinish(true);
                ((PhotoRouteModel)mModel).setModelType("2");
                queryData();
            }
        }
    }
};
