/*
 * Shows the signed-in user's orders under two tabs, with a list that loads more when pulled, and
 * forwards order taps to the hosting activity. The selected tab's index, as a string, is the order
 * type sent to OrderListModel. Selecting a tab or resuming empties the adapter, clears the model
 * and queries again. Pulling at the end of the list asks for more of the same type. The model
 * exists only from onCreateView to onDestroyView, and list results that arrive after the view is
 * gone are dropped.
 */
package com.selrerio.zijiayou.info.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrerio.zijiayou.global.common.ResourceUtil;
import com.selrerio.zijiayou.global.widget.PullListView;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.common.BaseLoginFragment;
import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.mine.OrderItem;
import com.selrerio.zijiayou.model.mine.OrderListModel;

import java.util.List;

public class OrderListFragment extends BaseLoginFragment implements OrderListModel.OrderListListener, TabLayout.OnTabSelectedListener, PullListView.OnGetMoreListener{
    private OrderListAdapter mAdapter;
    /**
     * The index of each title is the query type: "0" for the first tab and "1" for the second.
     */
    private String[] mTabTitles = new String[] {"待支付", "已付款"};
    private TabLayout mTab;
    private PullListView mListView;
    private OrderItemClickListener mListener;
    private OrderListModel mModel;

    public interface OrderItemClickListener{
        void onOrderItemClick(OrderItem item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OrderItemClickListener, or this cast throws
        // ClassCastException during attach.
        mListener = (OrderItemClickListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mModel is null once the view is destroyed, so no query runs without a view.
        if(mModel != null){
            // Re-queries the selected tab each time the screen returns, so the list reflects
            // changes made on other screens.
            queryData(String.valueOf(mTab.getSelectedTabPosition()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null model tells onResume and onGetOrderListSuccess that the views are gone.
        mModel = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_list_fragment, container, false);
        // The model reports back to this fragment, through the success callbacks and onFinish.
        mModel = new OrderListModel(this);
        mTab = view.findViewById(R.id.tab);
        mTab.setTabMode(TabLayout.MODE_FIXED);
        mListView = view.findViewById(R.id.list);
        mListView.setOnGetMoreListener(this);
        // mListener was set in onAttach, which runs before onCreateView, so every row receives the
        // host activity as its click target.
        mAdapter = new OrderListAdapter(mListener);
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int i = 0; i < mTabTitles.length; i++) {
            TabLayout.Tab tab = mTab.newTab();
            mTab.addTab(tab);
            // The custom view is set after addTab, on the tab object returned by newTab.
            tab.setCustomView(getTabView(i));
        }
        // Attached only after the tabs are added, so adding them triggers no query here; the first
        // load comes from onResume, which runs after this.
        mTab.setOnTabSelectedListener(this);
    }

    @Override
    public void onFinish() {
        // Ends the loading indicator and stops further load-more requests.
        mListView.setNoMore();
        mListView.getMoreComplete();
    }

    @Override
    public void onSuccess(List<Data> dataList, boolean hasMore) {}

    @Override
    public void onGetOrderListSuccess(List<OrderItem> orderList, boolean hasMore) {
        if(mModel != null){
            mListView.getMoreComplete();
            // Replaces the adapter's list with orderList as given, without appending to the rows
            // already shown.
            mAdapter.updateData(orderList);
            if(hasMore) {
                mListView.setHasMore();
            } else {
                mListView.setNoMore();
            }
        }
    }

    private View getTabView(int position){
        Context context = getContext();
        // Inflated without a parent, so the layout's root layout parameters are not applied; the
        // TabLayout sizes the view.
        View view = LayoutInflater.from(context).inflate(R.layout.tablayout_item, null);
        TextView tv = view.findViewById(R.id.titlev);
        tv.setText(mTabTitles[position]);
        int[] colors = new int[] {
                ResourceUtil.getColorFromResource(context, R.color.global_light_black),
                ResourceUtil.getColorFromResource(context, R.color.global_light_blue)
        };
        // Light black is passed for the first two state slots and light blue for the last two;
        // ResourceUtil.createColorStateList decides which view states those slots are.
        tv.setTextColor(ResourceUtil.createColorStateList(colors[0], colors[0], colors[1], colors[1]));
        return view;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        queryData(String.valueOf(tab.getPosition()));
    }

    private void queryData(String type){
        // The adapter is emptied first so the old type's rows vanish while the new query runs. The
        // model is cleared before it is asked for the new type.
        mAdapter.updateData(null);
        mModel.clear();
        mModel.queryData(LoginManager.getLoginEntity(), type);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onGetMore() {
        // Fetches more of whichever tab is selected now, matching the type of the rows already
        // loaded.
        mModel.queryMore(LoginManager.getLoginEntity(), String.valueOf(mTab.getSelectedTabPosition()));
    }
}
