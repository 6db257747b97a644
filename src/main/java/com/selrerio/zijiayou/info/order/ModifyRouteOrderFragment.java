/*
 * Reopens an existing route order for editing. It reuses the RouteOrderFragment booking form,
 * prefills it from the order, contact and traveller data passed in the arguments, and submits the
 * result as an update instead of a new order. onCreate unpacks the arguments, and updateData fills
 * every field before recalculating the price. genOrder then collects the form into a Data map
 * tagged with the order id. The traveller list is split by position, adults first and children
 * after, so it has to be stored in that order for the prefill to line up.
 */
package com.selrerio.zijiayou.info.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.selrerio.zijiayou.info.route.AbroadAdapter;
import com.selrerio.zijiayou.info.route.DomesticAdapter;
import com.selrerio.zijiayou.info.route.RouteOrderFragment;
import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.info.route.AbroadItem;
import com.selrerio.zijiayou.model.info.route.CustomItem;
import com.selrerio.zijiayou.model.info.route.DatePrice;
import com.selrerio.zijiayou.model.info.route.DomesticItem;
import com.selrerio.zijiayou.model.mine.OrderItem;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ModifyRouteOrderFragment extends RouteOrderFragment {

    /**
     * Argument keys; all four are read in onCreate and kept for every later updateData call.
     */
    public static final String ABROAD = "abroad";
    public static final String CUSTOM = "custom";
    public static final String DOMESTIC = "domestic";
    public static final String ORDER_ITEM = "order";
    private ArrayList<AbroadItem> mAbroadItems;
    private CustomItem mCustomItem;
    private ArrayList<DomesticItem> mDomesticItems;
    private OrderItem mOrderItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here; the order and contact item are serializable, the
        // traveller lists parcelable.
        mOrderItem = (OrderItem) getArguments().getSerializable(ORDER_ITEM);
        mCustomItem = (CustomItem) getArguments().getSerializable(CUSTOM);
        mAbroadItems = getArguments().getParcelableArrayList(ABROAD);
        mDomesticItems = getArguments().getParcelableArrayList(DOMESTIC);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same form as a new booking; only the confirm button text changes.
        mConfirm.setText("修改订单");
    }

    @Override
    protected void updateData() {
        // The adapter is created only once, matching the route kind, so repeated updateData calls
        // reuse it.
        if (mRclView.getAdapter() == null) {
            if (mRouteItem.isLocalNation()) {
                mRclView.setAdapter(new DomesticAdapter());
            } else {
                mRclView.setAdapter(new AbroadAdapter());
            }
        }
        mName.setText(mRouteItem.name);
        mReason.setText(mRouteItem.subTitle);
        // Preselects the order's travel date by comparing whole Calendar values; clear() first
        // resets every field, so no current time of day leaks into the comparison.
        if (mDates != null && mDates.size() > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            try {
                calendar.setTime(DatePrice.sDateFormat.parse(mOrderItem.date));
            } catch (ParseException pe) {
                // unparsable date: no date matches, the first one is used below
            }
            for (int i = 0; i < mDates.size(); i++) {
                DatePrice dp = mDates.get(i);
                if (dp.date.equals(calendar)) {
                    setDatePrice(dp);
                    break;
                }
            }
            // If mSelectDate is still null after the search, the first available date is used, so
            // the form has a date whenever any exist.
            if (mSelectDate == null) {
                setDatePrice(mDates.get(0));
            }
        }
        // Card orders show a fixed card label and hide the adult plus/minus buttons, so the adult
        // count taken from the order can't be changed.
        if (hasCard()) {
            mAdultText.setText("畅游卡");
            mAdultPlus.setVisibility(View.INVISIBLE);
            mAdultMinus.setVisibility(View.INVISIBLE);
            mChildText.setText("随行价");
        }
        mAdultCount.setText(String.valueOf(mOrderItem.adultCount));
        mChildCount.setText(String.valueOf(mOrderItem.childCount));
        if (mRouteItem.isLocalNation()) {
            DomesticAdapter adapter = (DomesticAdapter) mRclView.getAdapter();
            // Travellers are split by position: with 2 adults and 1 child, a list of 3 gives
            // adults [0,2) and children [2,3). If the size doesn't equal the order's total, the
            // adapter is left untouched.
            if (mDomesticItems.size() ==
                    mOrderItem.adultCount + mOrderItem.childCount) {
                List<DomesticItem> adult = new ArrayList<>();
                List<DomesticItem> child = new ArrayList<>();
                if (mOrderItem.adultCount > 0) {
                    adult = mDomesticItems.subList(0, mOrderItem.adultCount);

                }
                if (mOrderItem.childCount > 0) {
                    child = mDomesticItems.subList(mOrderItem.adultCount, mDomesticItems.size());
                }
                adapter.updateData(adult, child);
            }
        } else {
            AbroadAdapter adapter = (AbroadAdapter) mRclView.getAdapter();
            if (mAbroadItems.size() == mOrderItem.adultCount + mOrderItem.childCount) {
                List<AbroadItem> adult = new ArrayList<>();
                List<AbroadItem> child = new ArrayList<>();
                if (mOrderItem.adultCount > 0) {
                    adult = mAbroadItems.subList(0, mOrderItem.adultCount);

                }
                if (mOrderItem.childCount > 0) {
                    child = mAbroadItems.subList(mOrderItem.adultCount, mAbroadItems.size());
                }
                adapter.updateData(adult, child);
            }
        }
        // Contact and invoice fields are filled, then calculatePrice runs last, after counts, date
        // and travellers are set.
        updateCustom();
        calculatePrice();
    }

    @Override
    protected void genOrder() {
        // Common fields are filled first, then the ones for the route kind; any step returning
        // false stops before the dialog is shown or anything is sent.
        Data data = new Data();
        if (genCommonOrderInfo(data)) {
            if (mRouteItem.isLocalNation()) {
                if (!genDomesticOrderInfo(data)) {
                    return;
                }
            } else {
                if (!genAbroadOrderInfo(data)) {
                    return;
                }
            }
            mInteractiveManager.showProgressDialog(getActivity(), null);
            // The action and order id mark the request as an update of mOrderItem's order.
            data.put("action", "update_order");
            data.put("order_id", mOrderItem.orderId);
            mOrderModel.modifyOrder(data);
        }
    }

    private void updateCustom() {
        mRsvName.setText(mCustomItem.name);
        mRsvPhone.setText(mCustomItem.phone);
        mRsvEMail.setText(mCustomItem.email);
        mRsvMsg.setText(mCustomItem.remark);
        mBillTitle.setText(mCustomItem.billTitle);
        mBillAddress.setText(mCustomItem.billAddress);
        mBillPhone.setText(mCustomItem.billPhone);
        // Exactly one of the two radio buttons is checked, matching the stored invoice choice.
        if (mCustomItem.needBill) {
            mNeedBillYes.setChecked(true);
        } else {
            mNeedBillNo.setChecked(true);
        }
    }
}
