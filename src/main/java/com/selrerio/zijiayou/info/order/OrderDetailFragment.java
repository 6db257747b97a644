/*
 * Shows one order's details: status, price, image, travellers, and contact and invoice data, with
 * buttons to pay, change the order or open its route. onCreate takes the OrderItem from the
 * arguments, onViewCreated asks OrderDetailModel for the full details, and onGetDetailSuccess
 * stores the result and fills the screen through updateData. The pay and change buttons stay
 * hidden until that first fill, so their clicks only ever hand fetched data to the host. The host
 * activity must implement OrderDetailListener, which receives every action.
 */
package com.selrerio.zijiayou.info.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selrerio.zijiayou.global.common.ResourceUtil;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.common.BaseLoginFragment;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.info.route.AbroadItem;
import com.selrerio.zijiayou.model.info.route.CustomItem;
import com.selrerio.zijiayou.model.info.route.DatePrice;
import com.selrerio.zijiayou.model.info.route.DomesticItem;
import com.selrerio.zijiayou.model.mine.OrderDetailModel;
import com.selrerio.zijiayou.model.mine.OrderItem;
import com.selrerio.zijiayou.model.util.ImageLoader;

import java.util.ArrayList;

public class OrderDetailFragment extends BaseLoginFragment implements OrderDetailModel.OrderDetailListener, View.OnClickListener {

    /**
     * Argument key for the serialized OrderItem; only its orderId and type feed the query, and the
     * whole item is replaced by the fetched one.
     */
    public static final String ORDER_ITEM = "order_item";

    protected TextView mRsvName;
    protected TextView mRsvPhone;
    protected TextView mRsvEMail;
    protected TextView mRsvMsg;
    protected TextView mBillTitle;
    protected TextView mBillAddress;
    protected TextView mBillPhone;
    protected RadioButton mNeedBillYes;
    protected RadioButton mNeedBillNo;
    private ArrayList<AbroadItem> mAbroadList;
    private CustomItem mCustomItem;
    private ArrayList<DatePrice> mDates;
    private ArrayList<DomesticItem> mDomesticList;
    private ImageView mImage;
    private ImageLoader mImageLoader;
    private OrderItem mItem;
    private OrderDetailListener mListener;
    private TextView mName;
    private OrderDetailModel mModel;
    private TextView mOrderDate;
    private TextView mOrderNum;
    private TextView mPrice;

    private RecyclerView mRclView;
    private View mPay;
    private View mChange;
    private View mRouteBack;
    private TextView mStatus;
    private TextView mUpdate;

    /**
     * Shows the purchase confirmation as a long toast.
     */
    public void showPaySuccess(){
        mInteractiveManager.toastMsgLong(getContext(),"购买成功请前往我的订单查看您的畅游卡卡号和激活码来完成激活，实体卡将于近期寄送到给您");

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity doesn't implement OrderDetailListener.
        mListener = (OrderDetailListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold the order, since onViewCreated reads its orderId and type.
        mItem = (OrderItem) getArguments().getSerializable(ORDER_ITEM);
        mModel = new OrderDetailModel(this);
        mImageLoader = new ImageLoader();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.order_detail_fragment, container, false);
        mOrderNum = root.findViewById(R.id.orderNum);
        mStatus = root.findViewById(R.id.status);
        mOrderDate = root.findViewById(R.id.date);
        mName = root.findViewById(R.id.name);
        mPrice = root.findViewById(R.id.price);
        mUpdate = root.findViewById(R.id.updateTime);
        mImage = root.findViewById(R.id.image);
        mRclView = root.findViewById(R.id.rclView);
        // Starts with no lists, so it shows no rows until updateData passes them in.
        mRclView.setAdapter(new OrderDetailAdapter());

        mPay = root.findViewById(R.id.pay);
        // Pay starts hidden and disabled and change hidden, until the details arrive and
        // updateData decides their state.
        mPay.setEnabled(false);
        mChange = root.findViewById(R.id.change);
        mRouteBack = root.findViewById(R.id.routeBack);
        mPay.setVisibility(View.GONE);
        mChange.setVisibility(View.GONE);
        mPay.setOnClickListener(this);
        mChange.setOnClickListener(this);
        mRouteBack.setOnClickListener(this);

        mRsvName = root.findViewById(R.id.rsvName);
        mRsvPhone = root.findViewById(R.id.rsvPhone);
        mRsvEMail = root.findViewById(R.id.rsvEmail);
        mRsvMsg = root.findViewById(R.id.rsvMsg);
        mBillTitle = root.findViewById(R.id.rsvBillTitle);
        mBillAddress = root.findViewById(R.id.rsvAddress);
        mBillPhone = root.findViewById(R.id.rsvBillPhone);

        mNeedBillYes = root.findViewById(R.id.needBillYes);
        mNeedBillNo = root.findViewById(R.id.needBiilNo);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mInteractiveManager.showProgressDialog(getActivity(), null);
        // The progress dialog opened here is closed in onGetDetailSuccess.
        mModel.queryData(LoginManager.getLoginEntity(), mItem.orderId, mItem.type);
    }

    @Override
    public void onGetDetailSuccess(OrderItem item,CustomItem customItem, ArrayList<DatePrice> dates, ArrayList<AbroadItem> abroadList,
                                   ArrayList<DomesticItem> domesticList) {
        mInteractiveManager.hideProgressDialog(getContext());
        // The fetched item replaces the one from the arguments, so status, price and lineId come
        // from the query result.
        mItem = item;
        mCustomItem = customItem;
        mDates = dates;
        mAbroadList = abroadList;
        mDomesticList = domesticList;
        updateData();
    }

    private void updateData() {
        // Status "1" hides both actions and shows the status in orange; any other status shows
        // both in gray text, with change disabled for "0" and pay enabled only when canPay()
        // allows.
        if(mItem.status.equals("1")){
            mPay.setVisibility(View.GONE);
            mChange.setVisibility(View.GONE);
            mStatus.setText(mItem.getStatusString());
            mStatus.setTextColor(ResourceUtil.getColorFromResource(getContext(),R.color.global_orange));
        }else {
            mPay.setVisibility(View.VISIBLE);
            mChange.setVisibility(View.VISIBLE);
            if(mItem.status.equals("0")){
                mChange.setEnabled(false);
            }
            mPay.setEnabled(mItem.canPay());
            mStatus.setText(mItem.getStatusString());
            mStatus.setTextColor(ResourceUtil.getColorFromResource(getContext(),R.color.global_light_gray));
        }
        mOrderNum.setText(mItem.orderNum);
        mName.setText(mItem.lineName);
        mOrderDate.setText(mItem.date);
        mPrice.setText(mItem.orderMoney);
        mUpdate.setText(mItem.update_time);
        // Requests the order image at 256 by 256 into mImage.
        mImageLoader.getImage(mItem.image,mImage,256,256);
        OrderDetailAdapter adapter = (OrderDetailAdapter) mRclView.getAdapter();
        // Domestic list first, matching the adapter's parameter order.
        adapter.updateData(mDomesticList, mAbroadList);
        mRsvName.setText(mCustomItem.name);
        mRsvPhone.setText(mCustomItem.phone);
        mRsvEMail.setText(mCustomItem.email);
        mRsvMsg.setText(mCustomItem.remark);
        mBillTitle.setText(mCustomItem.billTitle);
        mBillAddress.setText(mCustomItem.billAddress);
        mBillPhone.setText(mCustomItem.billPhone);
        // One invoice radio button is checked according to needBill.
        if (mCustomItem.needBill) {
            mNeedBillYes.setChecked(true);
        } else {
            mNeedBillNo.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched against the stored button views.
        if(v.equals(mPay))
        {
            mListener.onPayOrder(mItem);
        }else  if(v.equals(mChange))
        {
            // Hands every fetched value to the host so the edit screen can be prefilled.
            mListener.onModifyOrder(mItem, mCustomItem, mDates, mAbroadList, mDomesticList);
        }else if(v.equals(mRouteBack) && mItem != null && mItem.lineId!=null){
            if (mItem.lineId.length() > 0) {
                mListener.onShowRouteDetail(mItem.lineId);
            }
        }
    }

    /**
     * Host callbacks for the three actions on this screen.
     */
    public interface OrderDetailListener {
        void onModifyOrder(OrderItem item, CustomItem customItem,ArrayList<DatePrice> dates, ArrayList<AbroadItem> abroadList,
                                 ArrayList<DomesticItem> domesticList);

        void onPayOrder(OrderItem item);
        void onShowRouteDetail(String lineId);
    }
}
