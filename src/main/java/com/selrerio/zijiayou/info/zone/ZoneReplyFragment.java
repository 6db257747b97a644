/*
 * Inflates the reply input layout; all other behavior comes from BaseLoginFragment.
 */
package com.selrerio.zijiayou.info.zone;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.common.BaseLoginFragment;

/**
 * 回复楼主的输入页
 */
public class ZoneReplyFragment extends BaseLoginFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zone_reply_fragment, container, false);
    }
}
