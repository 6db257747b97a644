/*
 * Shows the details of one route. The route id comes from a RouteItem passed in the arguments, and
 * RouteDetailModel is asked for the full data. When onSuccess arrives, it fills in the header
 * text, the image pager, the HTML sections held in WebViews, a display-only date grid, and a list
 * of extra HTML blocks. Each tab scrolls the root ScrollView to its section. The order button
 * stays disabled until data arrives, and stays disabled for a finished route. The share, consult
 * and order actions are handed to the host, which must implement RouteDetailListener.
 */
package com.selrerio.zijiayou.info.route;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.viewpagerindicator.PageIndicator;
import com.selrerio.zijiayou.ShareManager;
import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.global.common.ResourceUtil;
import com.selrerio.zijiayou.global.util.WebViewUtil;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.common.ImageAdapter;
import com.selrerio.zijiayou.model.info.route.DatePrice;
import com.selrerio.zijiayou.model.info.route.RouteDetailModel;
import com.selrerio.zijiayou.model.info.route.RouteItem;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailFragment extends BaseFragment implements TabLayout.OnTabSelectedListener,
        RouteDetailModel.RouteDetailListener, View.OnClickListener, DateSelectView.DateSelectListener {

    /**
     * The argument key under which the caller stores the Parcelable RouteItem read in onCreate.
     */
    public static final String ROUTE_ITEM="item";
    private RouteDetailModel mModel;
    private RouteItem mItem;
    private TextView mName;
    private TextView mDiscount;
    private TextView mPrice;
    private TextView mCard;
    private TextView mLucheng;
    private TextView mReason;
    private TextView mIdCode;
    private TextView mOrganizer;
    private TabLayout mTabLayout;
    private WebView mTrip;
    private WebView mFee;
    private WebView mSpec;
    private ViewGroup mOther;
    private ViewGroup mDateView;
    private View mShare;
    private View mConfirm;
    private View mDatesBack;
    private View mTripBack;
    private View mFeeBack;
    private View mOtherBack;
    private View mZixun;
    private ScrollView mScrollView;
    private ViewPager mViewPager;
    /**
     * The tab titles, in the same order as the positions handled in onTabSelected.
     */
    private String[] mTitle={"线路特色","出发日期","参考行程","费用明细","其他"};
    private RouteDetailListener mListener;
    /**
     * The dates from the latest onSuccess. They are null before that, and ordering refuses to
     * start while they are null or empty.
     */
    private ArrayList<DatePrice> mDates;

    public interface RouteDetailListener{
        public void onRouteOrder(RouteItem item,ArrayList<DatePrice> dates);
        public void onCallZixun();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener=(RouteDetailListener)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel=new RouteDetailModel(this);
        // The arguments must hold a RouteItem. Only its id and isFinish are used before it is
        // replaced by the loaded item.
        mItem=getArguments().getParcelable(ROUTE_ITEM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.route_detail_fragment, container, false);
        // The layout root must be the ScrollView that tab selection scrolls.
        mScrollView=(ScrollView)v;
        mDateView=v.findViewById(R.id.dates);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPrice=view.findViewById(R.id.price);
        // Strike-through is added to the existing paint flags, so anti-aliasing stays.
        mPrice.getPaint().setFlags(mPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mName=view.findViewById(R.id.name);
        mDiscount=view.findViewById(R.id.discount);
        mCard=view.findViewById(R.id.card);
        mLucheng=view.findViewById(R.id.lucheng);
        mReason=view.findViewById(R.id.reason);
        mIdCode=view.findViewById(R.id.idCode);
        mOrganizer=view.findViewById(R.id.organizer);
        mTabLayout=view.findViewById(R.id.tab);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // One tab is added per title, each with a custom title view.
        for(int i=0;i<mTitle.length;i++){
            TabLayout.Tab tab=mTabLayout.newTab();
            mTabLayout.addTab(tab);
            tab.setCustomView(getTabView(i));
        }
        mTabLayout.setOnTabSelectedListener(this);
        mSpec=view.findViewById(R.id.spec);
        mFee=view.findViewById(R.id.fee);
        mTrip=view.findViewById(R.id.trip);
        mOther=view.findViewById(R.id.other);
        WebViewUtil.initWebView(mSpec);
        // Overview mode together with a wide viewport scales the HTML to fit the screen width.
        mSpec.getSettings().setLoadWithOverviewMode(true);
        mSpec.getSettings().setUseWideViewPort(true);
        WebViewUtil.initWebView(mFee);
        mFee.getSettings().setLoadWithOverviewMode(true);
        mFee.getSettings().setUseWideViewPort(true);
        WebViewUtil.initWebView(mTrip);
        mTrip.getSettings().setLoadWithOverviewMode(true);
        mTrip.getSettings().setUseWideViewPort(true);
        mDatesBack=view.findViewById(R.id.datesBack);
        mTripBack=view.findViewById(R.id.tripBack);
        mFeeBack=view.findViewById(R.id.feeBack);
        mOtherBack=view.findViewById(R.id.otherBack);
        mZixun=view.findViewById(R.id.zixun);
        mViewPager=view.findViewById(R.id.viewPager);
        mViewPager.setAdapter(new ImageAdapter());
        PageIndicator pageIndicator=view.findViewById(R.id.pageIndicator);
        pageIndicator.setViewPager(mViewPager);
        mShare=view.findViewById(R.id.share);
        mShare.setOnClickListener(this);
        mZixun.setOnClickListener(this);
        mConfirm=view.findViewById(R.id.confirm);
        // The button stays disabled until onSuccess enables it.
        mConfirm.setEnabled(false);
        mConfirm.setOnClickListener(this);
        // The query starts only after every view is bound, because the result callback writes into
        // them.
        mModel.queryData(mItem.id);
    }

    private View getTabView(int position){
        LayoutInflater inflater=LayoutInflater.from(getContext());
        View v=inflater.inflate(R.layout.tablayout_item_second,null);
        TextView tv=v.findViewById(R.id.titlev);
        tv.setText(mTitle[position]);
        // Tab text colors come from a state list built from the light black and light blue
        // resources.
        int[] colors={ResourceUtil.getColorFromResource(getContext(),R.color.global_light_black),ResourceUtil.getColorFromResource(getContext(),R.color.global_light_blue)};
        tv.setTextColor(ResourceUtil.createColorStateList(colors[0],colors[0],colors[1],colors[1]));
        return v;
    }

    private void updateData(RouteItem item){
        // Carries the isFinish flag from the previous item over to the loaded item before
        // replacing it.
        if(mItem!=null){
            item.isFinish=mItem.isFinish;
        }
        mItem=item;
        mPrice.setText(item.price);
        mCard.setText(item.card);
        mDiscount.setText(item.discount);
        mName.setText(item.name);
        mReason.setText("心动理由："+item.recommendReason);
        mLucheng.setText("出发地："+item.city);
        mIdCode.setText("线路编码："+item.id);
        ImageAdapter adapter=(ImageAdapter)mViewPager.getAdapter();
        // The route's attachment list, when it has entries, is copied into an array for the pager.
        // Otherwise the single image field is used.
        if(item.attachment.size()>0) {
            String[] imageArray = new String[item.attachment.size()];
            for (int i = 0; i < item.attachment.size(); i++) {
                imageArray[i] = item.attachment.get(i);
            }
            adapter.updateData(imageArray);
        } else {
            adapter.updateData(item.image);
        }
        // The organizer line is shown only for type "5" routes that have a non-empty organizer. It
        // is hidden in every other case.
        if(item.type.equals("5")) {
            if(item.organizer==null || item.organizer.length()<=0){
                mOrganizer.setVisibility(View.GONE);
            } else {
                mOrganizer.setText("举办方：" + item.organizer);
                mOrganizer.setVisibility(View.VISIBLE);
            }
        } else {
            mOrganizer.setVisibility(View.GONE);
        }
        // Each HTML section is loaded only when it has content, so an empty field leaves that
        // WebView as it was.
        if(item.special!=null && item.special.length()>0) {
            mSpec.loadDataWithBaseURL("about：blank", item.special, "text/html; charset=UTF-8", "utf-8", "");
        }
        if(item.trip!=null && item.trip.length()>0) {
            mTrip.loadDataWithBaseURL("about：blank", item.trip, "text/html; charset=UTF-8", "utf-8", "");
        }
        if(item.fee!=null && item.fee.length()>0) {
            mFee.loadDataWithBaseURL("about：blank", item.fee, "text/html; charset=UTF-8", "utf-8", "");
        }
        // The date view is built once, when the container is still empty, so repeated onSuccess
        // calls add no duplicates. Selection and confirm are turned off, which makes it
        // display-only.
        if(mDateView.getChildCount()==0){
            DateSelectView dateView=new DateSelectView(getContext(),mDates,null,this);
            dateView.setShowConfirm(false);
            dateView.setSelectEnable(false);
            mDateView.addView(dateView.getRoot());
        }
        // The extra blocks are rebuilt on each update: the old WebViews are removed, then one
        // full-width WebView is added per entry.
        if(item.other!=null && item.other.size()>0){
            mOther.removeAllViews();
            for(int i=0;i<item.other.size();i++){
                WebView webView=new WebView(getContext());
                ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                webView.setLayoutParams(params);
                WebViewUtil.initWebView(webView);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                mOther.addView(webView);
                webView.loadDataWithBaseURL("about：blank", item.other.get(i), "text/html; charset=UTF-8", "utf-8", "");
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View v=null;
        switch (tab.getPosition()){
            case 0:
                v=mSpec;
                break;
            case 1:
                v=mDatesBack;
                break;
            case 2:
                v=mTripBack;
                break;
            case 3:
                v=mFeeBack;
                break;
            case 4:
                v=mOtherBack;
                break;
        }
        // Positions outside 0 to 4 leave v null, so nothing scrolls.
        if(v!=null) {
            // The sections are children of the ScrollView's content, so their top is their place
            // in the page.
            mScrollView.smoothScrollTo(0, v.getTop());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onSuccess(RouteItem data,List<DatePrice> dates) {
        // mDates is set before updateData because the date view built there reads it. The cast
        // requires the model to pass an ArrayList.
        mDates=(ArrayList<DatePrice>)dates;
        updateData(data);
        // Ordering is enabled only for routes that are not finished.
        if(!mItem.isFinish) {
            mConfirm.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.equals(mShare)){
            // Sharing needs at least one attachment, because the first one is used as the share
            // image.
            if(mItem.attachment==null || mItem.attachment.size()==0){
                return;
            }
            // The share link is the detail page address plus the route id.
            String url="http://app-api.example/main/detail/"+mItem.id;
            ShareManager.share(getContext(),"一卡在手、畅游无忧",url,mItem.name,mItem.attachment.get(0));
        } else if(v.equals(mConfirm)){
            // Ordering goes to the host only when there is at least one date and price entry.
            if(mDates==null || mDates.size()==0){
                mInteractiveManager.toastMsg(getContext(),"没有出行数据!");
            } else {
                mListener.onRouteOrder(mItem,mDates);
            }
        } else if(v.equals(mZixun)){
            mListener.onCallZixun();
        }
    }

    /**
     * Maps tab positions 0 to 3 to their HTML fields. Any other position returns an empty string.
     */
    private String getSectionContent(int position){
        String content="";
        switch (position){
            case 0:
                content=mItem.special;
                break;
            case 1:
                content=mItem.date;
                break;
            case 2:
                content=mItem.trip;
                break;
            case 3:
                content=mItem.fee;
                break;
        }
        return content;
    }

    /**
     * The date view here has selection and confirm turned off, so this callback and onCancel do
     * nothing.
     */
    @Override
    public void onConfirm(DatePrice datePrice) {
        
    }

    @Override
    public void onCancel() {

    }
}
