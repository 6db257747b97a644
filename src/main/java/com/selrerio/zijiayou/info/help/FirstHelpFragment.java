/*
 * Shows a pageable list of help records: it first asks LocationModel for a position, and once
 * onGetLocation arrives it queries HelpModel. The PageModel callbacks feed the results into
 * FirstHelpAdapter and set the PullListView's more or no-more state. Row taps come back through
 * FirstHelpListener and go on to the host activity's HelpListener, and navigation adds the stored
 * location as the start point. The progress dialog is shown while waiting for the location or the
 * data and hidden in each callback.
 */
package com.selrerio.zijiayou.info.help;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.global.widget.PullListView;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.info.help.HelpModel;
import com.selrerio.zijiayou.model.location.Location;
import com.selrerio.zijiayou.model.location.LocationModel;
import com.selrerio.zijiayou.model.util.PageModel;

import java.util.List;

public class FirstHelpFragment extends BaseFragment implements PageModel.PageListener, FirstHelpAdapter.FirstHelpListener,
        LocationModel.LocationListener,
        PullListView.OnGetMoreListener {
    private HelpListener mListener;
    private HelpModel mModel;
    private LocationModel mLocationModel;
    private Location mLocation;

    private PullListView mListView;
    private FirstHelpAdapter mAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host context must implement HelpListener; otherwise the cast throws
        // ClassCastException.
        mListener = (HelpListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mModel = new HelpModel(this);
        // Both models report back to this fragment through their listener interfaces.
        mLocationModel = new LocationModel(getContext(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.first_help_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = view.findViewById(R.id.list);
        mListView.setOnGetMoreListener(this);
        mAdapter = new FirstHelpAdapter(this);
        mListView.setAdapter(mAdapter);
        // The progress dialog is shown only when getLocation returns false.
        if (!mLocationModel.getLocation()) {
            mInteractiveManager.showProgressDialog(getActivity(), null);
        }
    }

    @Override
    public void onFinish() {
        // Ends loading and marks the list as having no further pages.
        mInteractiveManager.hideProgressDialog(getContext());
        mListView.getMoreComplete();
        mListView.setNoMore();
    }

    @Override
    public void onSuccess(List<Data> dataList, boolean hasMore) {
        mInteractiveManager.hideProgressDialog(getContext());

        // Replaces the adapter's whole list with dataList.
        mAdapter.updateData(dataList);

        mListView.getMoreComplete();
        if (hasMore) {
            mListView.setHasMore();
        } else {
            mListView.setNoMore();
        }
    }


    @Override
    public void onPhoneCall(String phoneNum) {
        mListener.onPhoneCall(phoneNum);
    }

    @Override
    public void onNavi(String lat, String lng) {
        // Uses the location stored in onGetLocation; the destination is passed first and the start
        // point second.
        mListener.onNavi(lat, lng, mLocation.mLatitude, mLocation.mLongitude);
    }

    /**
     * 获取到当前位置
     */
    @Override
    public void onGetLocation(Location location) {
        mLocation = location;

        // Hide then show, so a single dialog stays up while the query runs.
        mInteractiveManager.hideProgressDialog(getContext());
        mInteractiveManager.showProgressDialog(getActivity(), null);
        mModel.queryData();
    }


    @Override
    public void onGetMore() {
        mInteractiveManager.hideProgressDialog(getContext());
        // A false return means there is no more to fetch; otherwise the result arrives later
        // through onSuccess or onFinish.
        if (!mModel.queryMore()) {
            mListView.setNoMore();
        }
    }

    public interface HelpListener {
        void onPhoneCall(String phoneNum);

        void onNavi(String destLat, String destLng, String startLat, String startLng);
    }
}
