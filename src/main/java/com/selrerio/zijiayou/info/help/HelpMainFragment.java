/*
 * Help tab page with two entries. When its view is created, it tells the host that the help page
 * is showing. Clicks on the rescue entry go to onShowFirstHelp, and any other click goes to
 * onShowDaohang.
 */
package com.selrerio.zijiayou.info.help;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.home.MainListener;

/**
 * 帮助页：紧急救援和地图导航两个入口
 */
public class HelpMainFragment extends BaseFragment implements View.OnClickListener {
    private MainListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MainListener, or this cast throws.
        mListener = (MainListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.route_help_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.firstHelp).setOnClickListener(this);
        view.findViewById(R.id.map).setOnClickListener(this);
        // Runs each time the view is created, after both click listeners are set.
        mListener.onShowHelp();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.firstHelp) {
            mListener.onShowFirstHelp();
        } else {
            mListener.onShowDaohang();
        }
    }
}
