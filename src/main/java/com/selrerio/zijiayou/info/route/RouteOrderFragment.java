/*
 * Runs a route booking form. It takes a route and its dated prices from the arguments; when no
 * dates were passed, it fetches both through RouteDetailModel. Adult and child counts live only as
 * text in two TextViews. The plus and minus buttons edit that text, recompute the total and resize
 * the traveller list in the RecyclerView adapter, which is a DomesticAdapter or an AbroadAdapter
 * depending on the route. The date dialog reports back through onSelect. Confirm checks the
 * contact, invoice and traveller fields, collects them into a Data object and passes it to
 * RouteOrderModel, and the result reaches the hosting activity through RouteOrderListener.
 */
package com.selrerio.zijiayou.info.route;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selrerio.zijiayou.global.interactive.MessageDialogFragment;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.common.BaseLoginFragment;
import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.info.route.AbroadItem;
import com.selrerio.zijiayou.model.info.route.DatePrice;
import com.selrerio.zijiayou.model.info.route.DomesticItem;
import com.selrerio.zijiayou.model.info.route.RouteDetailModel;
import com.selrerio.zijiayou.model.info.route.RouteItem;
import com.selrerio.zijiayou.model.info.route.RouteOrderModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RouteOrderFragment extends BaseLoginFragment implements RouteDetailModel.RouteDetailListener,
        View.OnClickListener, RouteOrderModel.RouteOrderListener, DateSelectDialogFragment.DateSelectDialogListener,
        MessageDialogFragment.MessageDialogListener {
    /**
     * Argument keys: ROUTE_INFO holds a parcelable RouteItem and PRICE_INFO a parcelable list of
     * DatePrice. A null date list makes the fragment query the route itself in onViewCreated.
     */
    public static final String ROUTE_INFO = "route_info";
    public static final String PRICE_INFO = "price_info";

    /**
     * One formatter serves both the date shown in mDate and the "date" field of the order, so the
     * two always use the same pattern.
     */
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The hosting activity must implement this, because onAttach casts the context to it. Every
     * completion path in this fragment passes three nulls.
     */
    public interface RouteOrderListener {
        void onGenOrderSuccess(String orderId, String date, String count);
    }

    protected RouteItem mRouteItem;
    protected ArrayList<DatePrice> mDates;

    protected TextView mName;
    protected TextView mReason;
    protected TextView mInfo;
    protected TextView mPriceInfo;
    protected TextView mDfc1;
    protected TextView mDfc2;
    protected TextView mDate;
    protected TextView mAdultPrice;
    protected TextView mChildPrice;
    protected TextView mAdultCount;
    protected TextView mChildCount;
    protected TextView mAdultText;
    protected TextView mChildText;
    protected View mAdultPlus;
    protected View mAdultMinus;
    protected View mChildPlus;
    protected View mChildMinus;
    protected Button mConfirm;

    protected TextView mRsvName;
    protected TextView mRsvPhone;
    protected TextView mRsvEMail;
    protected TextView mRsvMsg;

    protected TextView mBillTitle;
    protected TextView mBillAddress;
    protected TextView mBillPhone;
    protected TextView mTotalPrice;
    protected RadioButton mNeedBillYes;
    protected RadioButton mNeedBillNo;

    protected RecyclerView mRclView;

    protected RouteDetailModel mRouteModel;
    protected RouteOrderModel mOrderModel;
    protected RouteOrderListener mListener;

    /**
     * The DatePrice whose prices are shown and booked. It stays null until setDatePrice receives a
     * non-null value. While it is null, both plus buttons refuse, calculatePrice does nothing and
     * confirm stops at the date check.
     */
    protected DatePrice mSelectDate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the activity does not implement
        // RouteOrderListener.
        mListener = (RouteOrderListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRouteModel = new RouteDetailModel(this);
        mOrderModel = new RouteOrderModel(this);
        // The arguments must be present. ROUTE_INFO must also be set, because onViewCreated reads
        // mRouteItem.id when PRICE_INFO is missing.
        mRouteItem = getArguments().getParcelable(ROUTE_INFO);
        mDates = getArguments().getParcelableArrayList(PRICE_INFO);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.route_order_fragment, container, false);
        mName = view.findViewById(R.id.name);
        mReason = view.findViewById(R.id.reason);
        mInfo = view.findViewById(R.id.info);
        mPriceInfo = view.findViewById(R.id.priceInfo);
        mDfc1 = view.findViewById(R.id.dfc1);
        mDfc2 = view.findViewById(R.id.dfc2);
        mDate = view.findViewById(R.id.date);
        mAdultPrice = view.findViewById(R.id.adultPrice);
        mChildPrice = view.findViewById(R.id.childPrice);
        mAdultCount = view.findViewById(R.id.adultCount);
        mChildCount = view.findViewById(R.id.childCount);
        mAdultText = view.findViewById(R.id.adultText);
        mChildText = view.findViewById(R.id.childText);

        mAdultPlus = view.findViewById(R.id.adultPlus);
        mAdultMinus = view.findViewById(R.id.adultMinus);
        mChildPlus = view.findViewById(R.id.childPlus);
        mChildMinus = view.findViewById(R.id.childMinus);

        mConfirm = view.findViewById(R.id.confirm);

        mAdultPlus.setOnClickListener(this);
        mAdultMinus.setOnClickListener(this);
        mChildPlus.setOnClickListener(this);
        mChildMinus.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        mRsvName = view.findViewById(R.id.rsvName);
        mRsvPhone = view.findViewById(R.id.rsvPhone);
        mRsvEMail = view.findViewById(R.id.rsvEmail);
        mRsvMsg = view.findViewById(R.id.rsvMsg);

        mBillTitle = view.findViewById(R.id.rsvBillTitle);
        mBillAddress = view.findViewById(R.id.rsvAddress);
        mBillPhone = view.findViewById(R.id.rsvBillPhone);
        mTotalPrice = view.findViewById(R.id.totalPrice);

        mNeedBillYes = view.findViewById(R.id.needBillYes);
        mNeedBillNo = view.findViewById(R.id.needBiilNo);

        mRclView = view.findViewById(R.id.rclView);

        // Tapping the date text opens the date dialog in onClick. It is wired here together with
        // the other click targets.
        mDate.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When dates come in the arguments, the form is filled at once. Otherwise a progress
        // dialog stays up until onSuccess replaces both the route and its dates.
        if(mDates != null) {
            updateData();
        } else {
            mInteractiveManager.showProgressDialog(getActivity(), null);
            mRouteModel.queryData(mRouteItem.id);
        }
    }

    @Override
    public void onSuccess(RouteItem data, List<DatePrice> dates) {
        mInteractiveManager.hideProgressDialog(getContext());
        mRouteItem = data;
        // The cast requires the model to deliver an ArrayList; any other List type throws here.
        mDates = (ArrayList<DatePrice>) dates;
        updateData();
    }

    protected void updateData() {
        // The adapter is created only once and reused by later calls. Its type follows
        // isLocalNation, and every later cast to DomesticAdapter or AbroadAdapter depends on the
        // route's kind staying the same.
        if(mRclView.getAdapter() == null) {
            if(mRouteItem.isLocalNation()) {
                mRclView.setAdapter(new DomesticAdapter());
            } else {
                mRclView.setAdapter(new AbroadAdapter());
            }
        }

        // For card holders, the adult buttons are hidden so the adult count stays at the 1 set
        // below, and both row labels are replaced.
        if(hasCard()) {
            mAdultText.setText("畅游卡");
            mAdultPlus.setVisibility(View.INVISIBLE);
            mAdultMinus.setVisibility(View.INVISIBLE);
            mChildText.setText("随行价");
        }

        mName.setText(mRouteItem.name);
        mReason.setText(mRouteItem.subTitle);
        // The first date is preselected. An empty list leaves mSelectDate unchanged, so it may
        // stay null.
        if(mDates != null && mDates.size() > 0) {
            setDatePrice(mDates.get(0));
        }
        // Each call resets the counts to one adult and no children, whatever was entered before.
        mAdultCount.setText("1");
        mChildCount.setText("0");

        LoginEntity user = LoginManager.getLoginEntity();
        // A card holder gets a single traveller prefilled with the user's real name. Everyone else
        // gets a list sized for 1 adult and 0 children. Here user is non-null whenever hasCard()
        // is true.
        if(mRouteItem.isLocalNation()) {
            DomesticAdapter adapter = (DomesticAdapter) mRclView.getAdapter();
            if(hasCard()) {
                List<DomesticItem> dataList = new ArrayList<DomesticItem>();
                DomesticItem item = new DomesticItem();
                item.name = user.realName;
                dataList.add(item);
                adapter.updateData(dataList, null);
            } else {
                adapter.updateData(1, 0);
            }
        } else {
            AbroadAdapter adapter = (AbroadAdapter) mRclView.getAdapter();
            if(hasCard()) {
                List<AbroadItem> dataList = new ArrayList<AbroadItem>();
                AbroadItem item = new AbroadItem();
                item.name = user.realName;
                dataList.add(item);
                adapter.updateData(dataList, null);
            } else {
                adapter.updateData(1, 0);
            }
        }
        calculatePrice();
    }

    /**
     * A null argument is ignored and the previous selection is kept. mDfc1 shows the date's
     * singleRoom amount.
     */
    protected void setDatePrice(DatePrice datePrice) {
        if (datePrice != null) {
            mSelectDate = datePrice;
            mDfc1.setText(datePrice.singleRoom + "元");
            mDate.setText(sDateFormat.format(datePrice.date.getTime()));
            mAdultPrice.setText(datePrice.getAdultPrice() + "元");
            mChildPrice.setText(datePrice.getChildPrice() + "元");
        }
    }

    /**
     * Non-card example: sellAdult 1000, sellChild 500, 3 adults and 1 child give 3500. The adult
     * count 3 is odd, so a singleRoom of 200 makes 3700 and mDfc2 shows "200元". Card example: card
     * 800, cardAdult 600 and 1 child give 1400. The total count of 2 is even, so the result stays
     * 1400 and mDfc2 shows "0元".
     */
    protected void calculatePrice() {
        if(mSelectDate != null) {
            int totalPrice = 0;
            if(LoginManager.getLoginEntity().hasCard()) {
                totalPrice = mSelectDate.card + mSelectDate.cardAdult * getChildrenCount();
            } else {
                totalPrice = mSelectDate.sellAdult * getAdultCount() + mSelectDate.sellChild * getChildrenCount();
            }
            int count;
            if(hasCard()) {
                count = getTotalCount();
            } else {
                count = getAdultCount();
            }
            // An odd count adds singleRoom exactly once and shows it in mDfc2. An even count, zero
            // included, adds nothing.
            if(count % 2 != 0) {
                totalPrice = totalPrice + mSelectDate.singleRoom;
                mDfc2.setText(String.valueOf(mSelectDate.singleRoom) + "元");
            } else {
                mDfc2.setText("0元");
            }
            // genCommonOrderInfo sends this text as total_price. It therefore has to be recomputed
            // after every count or date change, as onClick and onSelect do.
            mTotalPrice.setText(String.valueOf(totalPrice));
        }
    }

    @Override
    public void onClick(View v) {
        if(v.equals(mDate)) {
            // The chosen date comes back through onSelect, because this fragment is passed as the
            // listener.
            DialogFragment dialogFragment = DateSelectDialogFragment.create(mDates, mSelectDate, this);
            dialogFragment.show(getChildFragmentManager(), "");
        } else if(v.equals(mAdultPlus)) {
            // The cap is the selected date's count field; with no selected date there is no place.
            if(mSelectDate == null || getTotalCount() >= mSelectDate.count) {
                mInteractiveManager.toastMsg(getContext(), "已达到报名最大人数");
            } else {
                int count = getAdultCount();
                count ++;
                mAdultCount.setText(String.valueOf(count));
                calculatePrice();
                notifyCustomChange();
            }
        } else if(v.equals(mAdultMinus)) {
            // A count of zero makes the button do nothing. A total of 1 is refused so at least one
            // traveller remains. For example, 1 adult and 0 children refuses, while 2 adults and 0
            // children goes down to 1.
            int count = getAdultCount();
            if(count != 0) {
                if(getTotalCount() == 1) {
                    mInteractiveManager.toastMsg(getContext(), "最少一人参加");
                } else {
                    count --;
                    mAdultCount.setText(String.valueOf(count));
                    calculatePrice();
                    notifyCustomChange();
                }
            }
        } else if(v.equals(mChildPlus)) {
            if(mSelectDate == null || getTotalCount() >= mSelectDate.count) {
                mInteractiveManager.toastMsg(getContext(), "已达到报名最大人数");
            } else {
                int count = getChildrenCount();
                count ++;
                mChildCount.setText(String.valueOf(count));
                calculatePrice();
                notifyCustomChange();
            }
        } else if(v.equals(mChildMinus)) {
            // Same rule as adult minus: a child count of zero does nothing, and the last remaining
            // traveller cannot be removed.
            int count = getChildrenCount();
            if(count != 0) {
                if(getTotalCount() == 1) {
                    mInteractiveManager.toastMsg(getContext(), "最少一人参加");
                } else {
                    count --;
                    mChildCount.setText(String.valueOf(count));
                    calculatePrice();
                    notifyCustomChange();
                }
            }
        } else if(v.equals(mConfirm)) {
            genOrder();
        }
    }

    /**
     * Common fields are checked first, then the traveller list. The first failed check shows a
     * toast and aborts, discarding the partly filled Data, so the progress dialog and request
     * happen only for a complete order.
     */
    protected void genOrder() {
        Data data = new Data();
        if(!genCommonOrderInfo(data)) return;

        if(mRouteItem.isLocalNation()) {
            if(!genDomesticOrderInfo(data)) return;
        } else {
            if(!genAbroadOrderInfo(data)) return;
        }
        mInteractiveManager.showProgressDialog(getActivity(), null);
        mOrderModel.genOrder(data);
    }

    /**
     * Every traveller needs a name, a passport number, its expiry date, a name spelling, a birth
     * date and a nationality; gender is passed through unchecked. All seven arrays are filled in
     * the same order, so index i in each one refers to traveller i.
     */
    protected boolean genAbroadOrderInfo(Data data) {
        AbroadAdapter adapter = (AbroadAdapter) mRclView.getAdapter();
        ArrayList<AbroadItem> dataList = adapter.getDataList();

        JSONArray nameArr = new JSONArray();
        JSONArray genderArr = new JSONArray();
        JSONArray idArr = new JSONArray();
        JSONArray idDateArr = new JSONArray();
        JSONArray nameSpellArr = new JSONArray();
        JSONArray bornArr = new JSONArray();
        JSONArray nationArr = new JSONArray();

        for(int i = 0; i < dataList.size(); i ++) {
            AbroadItem item = dataList.get(i);
            // Messages number travellers from 1, so the first list entry is reported as traveller
            // 1.
            if(item.name == null || item.name.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入游客" + String.valueOf(i+1) +"姓名");
                return false;
            }
            if(item.idCard == null || item.idCard.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入游客" + String.valueOf(i+1)  +"护照证件号");
                return false;
            }
            if(item.idCardDate == null || item.idCardDate.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入游客" + String.valueOf(i+1)  +"护照有效日期");
                return false;
            }
            if(item.pinyin == null || item.pinyin.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入游客" + String.valueOf(i+1)  +"姓名拼音");
                return false;
            }
            if(item.born == null || item.born.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入游客" + String.valueOf(i+1)  +"出生日期");
                return false;
            }
            if(item.country == null || item.country.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入游客" + String.valueOf(i+1)  +"国籍");
                return false;
            }

            nameArr.put(item.name);
            genderArr.put(item.gender);
            idArr.put(item.idCard);
            idDateArr.put(item.idCardDate);
            nameSpellArr.put(item.pinyin);
            bornArr.put(item.born);
            nationArr.put(item.country);
        }

        data.put("name", nameArr);
        data.put("gender", genderArr);
        data.put("id_number", idArr);
        data.put("passport_date", idDateArr);
        data.put("english_name", nameSpellArr);
        data.put("birthday", bornArr);
        data.put("nation", nationArr);

        return true;
    }

    /**
     * Domestic travellers need only a name and an ID number; gender is passed through unchecked.
     * Index i of the three arrays refers to the same traveller.
     */
    protected boolean genDomesticOrderInfo(Data data) {
        DomesticAdapter adapter = (DomesticAdapter) mRclView.getAdapter();
        ArrayList<DomesticItem> dataList = adapter.getDataList();

        JSONArray nameArr = new JSONArray();
        JSONArray genderArr = new JSONArray();
        JSONArray idArr = new JSONArray();

        for(int i = 0; i < dataList.size(); i ++) {
            DomesticItem item = dataList.get(i);
            if(item.name == null || item.name.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入游客" + String.valueOf(i+1) +"姓名");
                return false;
            }
            if(item.idCard == null || item.idCard.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入游客" + String.valueOf(i+1)  +"身份证号");
                return false;
            }

            nameArr.put(item.name);
            genderArr.put(item.gender);
            idArr.put(item.idCard);
        }

        data.put("name", nameArr);
        data.put("gender", genderArr);
        data.put("id_number", idArr);

        return true;
    }

    /**
     * Checks run in this order: login, contact name, phone, email, then date. Remarks are optional
     * and may be empty. Fields are written into data before the invoice checks, which is harmless
     * because a false result makes genOrder drop data.
     */
    protected boolean genCommonOrderInfo(Data data) {
        LoginEntity user = LoginManager.getLoginEntity();
        if(user == null) {
            mInteractiveManager.toastMsg(getContext(), "登录信息错误，请重新登录");
            return false;
        }
        String rsvName = mRsvName.getText().toString();
        if(rsvName == null || rsvName.length() == 0) {
            mInteractiveManager.toastMsg(getContext(), "请输入预订人姓名");
            return false;
        }
        String rsvPhone = mRsvPhone.getText().toString();
        if(rsvPhone == null || rsvPhone.length() == 0) {
            mInteractiveManager.toastMsg(getContext(), "请输入预订人手机");
            return false;
        }
        String rsrEmail = mRsvEMail.getText().toString();
        if(rsrEmail == null || rsrEmail.length() == 0) {
            mInteractiveManager.toastMsg(getContext(), "请输入预订人电子邮箱");
            return false;
        }
        String rsvMsg = mRsvMsg.getText().toString();
        if(mSelectDate == null) {
            mInteractiveManager.toastMsg(getContext(), "请选择出发日期");
            return false;
        }

        data.put("action", "booking");
        data.put("user_id", user.id);
        data.put("username", user.name);
        data.put("line_id", mRouteItem.id);
        data.put("date_id", mSelectDate.id);
        data.put("date", sDateFormat.format(mSelectDate.date.getTime()));
        data.put("adult", getAdultCount());
        data.put("child", getChildrenCount());
        data.put("line_price", mSelectDate.getAdultPrice());
        data.put("total_price", mTotalPrice.getText().toString());
        data.put("contact_user", rsvName);
        data.put("mobile", rsvPhone);
        data.put("email", rsrEmail);
        data.put("remarks", rsvMsg);
        // The value is "1" when an invoice is wanted and "2" otherwise. The three invoice fields
        // are required, and added, only in the first case.
        data.put("if_invoice", mNeedBillYes.isChecked() ? "1" : "2");

        if(mNeedBillYes.isChecked()) {
            String rsvBillTitle = mBillTitle.getText().toString();
            if(rsvBillTitle == null || rsvBillTitle.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入发票抬头");
                return false;
            }
            String rsvBillAddress = mBillAddress.getText().toString();
            if(rsvBillAddress == null || rsvBillAddress.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入发票邮寄地址");
                return false;
            }
            String rsvBillPhone = mBillPhone.getText().toString();
            if(rsvBillPhone == null || rsvBillPhone.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输手机号");
                return false;
            }
            data.put("invoice_title", rsvBillTitle);
            data.put("invoice_address", rsvBillAddress);
            data.put("address_mobile", rsvBillPhone);
        }

        return true;
    }

    /**
     * This is the head count that the plus buttons compare with mSelectDate.count and that the
     * minus buttons keep at 1 or more.
     */
    protected int getTotalCount() {
        return getAdultCount() + getChildrenCount();
    }

    /**
     * Parses the displayed count. Any text that is not a number yields 0 rather than an exception.
     */
    protected int getAdultCount() {
        String countStr = mAdultCount.getText().toString();
        int count = 0;
        try {
            count = Integer.parseInt(countStr);
        } catch (Exception e) {}
        return count;
    }

    protected int getChildrenCount() {
        String countStr = mChildCount.getText().toString();
        int count = 0;
        try {
            count = Integer.parseInt(countStr);
        } catch (Exception e) {}
        return count;
    }

    /**
     * Resizes the traveller list to the current counts. It is called after each accepted plus or
     * minus, once the total has been recomputed.
     */
    protected void notifyCustomChange() {
        if(mRouteItem.isLocalNation()) {
            DomesticAdapter adapter = (DomesticAdapter) mRclView.getAdapter();
            adapter.updateData(getAdultCount(), getChildrenCount());
        } else {
            AbroadAdapter adapter = (AbroadAdapter) mRclView.getAdapter();
            adapter.updateData(getAdultCount(), getChildrenCount());
        }
    }

    /**
     * Changing the date keeps the counts and only refreshes the prices and the total.
     */
    @Override
    public void onSelect(DatePrice datePrice) {
        setDatePrice(datePrice);
        calculatePrice();
    }

    @Override
    public void onGenOrderSuccess(String msg) {
        mInteractiveManager.hideProgressDialog(getContext());
        if(msg != null) {
            mInteractiveManager.showMessageDialog("提示", msg, this, 0);
        } else {
            mListener.onGenOrderSuccess(null, null, null);
        }
    }

    @Override
    public void onModifySuccess() {
        mListener.onGenOrderSuccess(null, null, null);
    }

    /**
     * A missing login counts as having no card.
     */
    protected boolean hasCard() {
        LoginEntity user = LoginManager.getLoginEntity();
        return user == null ? false : user.hasCard();
    }

    @Override
    public void onMessageOk(int req) {
        mListener.onGenOrderSuccess(null, null, null);
    }
}
