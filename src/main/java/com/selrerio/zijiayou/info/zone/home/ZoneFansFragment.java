/*
 * Pages through a list of users for the "userId" argument; the "is_fans" argument picks which list
 * FansModel loads. The first page is requested when the view is created, and later pages are
 * requested when the pull list asks for more. Every model callback ends the list's loading state.
 * onSuccess also replaces mData and updates the has-more state. Clicking a row opens that user's
 * zone home by id.
 */
package com.selrerio.zijiayou.info.zone.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.global.widget.PullListView;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ErrorType;
import com.selrerio.zijiayou.model.mine.FansModel;
import com.selrerio.zijiayou.model.util.ImageLoader;
import com.selrerio.zijiayou.model.util.PageModel;

import java.util.List;

/**
 * 粉丝/关注列表，点击一行打开该用户主页
 */
public class ZoneFansFragment extends BaseFragment implements PageModel.PageListener,
        PullListView.OnGetMoreListener, AdapterView.OnItemClickListener {

    /**
     * Created once in onCreate; the first query is started from onCreateView instead, so each new
     * view reloads from the first page.
     */
    private FansModel mModel;
    private String mUserId;
    private PullListView mList;
    /**
     * Each onSuccess replaces this list rather than appending to it, so the rows shown are exactly
     * the list the model last passed.
     */
    private List<Data> mData;
    /**
     * One loader for every row in this fragment.
     */
    private ImageLoader mImageLoader = new ImageLoader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = getArguments().getString("userId");
        mModel = new FansModel(this, getArguments().getBoolean("is_fans"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zone_fans_fragment, container, false);
        mList = view.findViewById(R.id.pullLoadView);
        mList.setOnGetMoreListener(this);
        mList.setOnItemClickListener(this);
        // mAdapter is declared further down, but field initializers have already run, so it is not
        // null here.
        mList.setAdapter(mAdapter);
        mModel.queryData(mUserId);
        return view;
    }

    @Override
    public void onSuccess(List<Data> data, boolean more) {
        mData = data;
        mAdapter.notifyDataSetChanged();
        // Tells the list whether another page can be requested; getMoreComplete then ends the
        // current load.
        if (more) {
            mList.setHasMore();
        } else {
            mList.setNoMore();
        }
        mList.getMoreComplete();
    }

    @Override
    public void onFinish() {
        // The model has nothing further to load, so paging is switched off.
        mList.setNoMore();
        mList.getMoreComplete();
    }

    @Override
    public void onFailed(ErrorType error, String code, String message) {
        super.onFailed(error, code, message);
        // Ends the loading state on failure as well as on success.
        mList.getMoreComplete();
    }

    @Override
    public void onGetMore() {
        mModel.queryMore(mUserId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row through the parent rather than from mData, so the position is resolved by
        // the list itself.
        Data data = (Data) parent.getItemAtPosition(position);
        Navigator.goToZoneHome(getContext(), data.getString("id"));
    }

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Data getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zone_fans_item, parent, false);
            }
            Data data = getItem(position);
            ImageView head = convertView.findViewById(R.id.head);
            // Resets to the default head first, so a recycled row does not keep another user's
            // icon.
            head.setImageResource(R.drawable.default_head);
            String icon = data.getString("icon");
            // An empty icon string keeps the default head; otherwise the icon is loaded at 128 ×
            // 128.
            if (icon.length() > 0) {
                mImageLoader.getImage(icon, head, 128, 128);
            }
            ((TextView) convertView.findViewById(R.id.name)).setText(data.getString("nickname"));
            ((TextView) convertView.findViewById(R.id.content)).setText(data.getString("signature"));
            return convertView;
        }
    };
}
