/*
 * Drives a card order form with three uses chosen by the arguments bundle: a new purchase, a
 * read-only view of an existing card order, and an edit of that order's delivery details. onCreate
 * reads ORDER_ITEM and MODIFY_ORDER, and onViewCreated fills and locks the fields to match.
 * onClick then does one of three things: forwards an existing order straight to the host,
 * validates the fields and sends a buy or modify request through CardBuyModel, or asks the host to
 * open an edit. The model answers through onSuccess or onModifySuccess, and both are passed on to
 * the host's CardBuyListener.
 */
package com.selrerio.zijiayou.info.home.card;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.common.BaseLoginFragment;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.info.card.CardBuyModel;
import com.selrerio.zijiayou.model.mine.OrderItem;

/**
 * 购买畅游卡
 */
public class BuyCardFragment extends BaseLoginFragment implements CardBuyModel.CardBuyListener, View.OnClickListener {
    /**
     * Argument key for a Serializable OrderItem; when it is missing the form is a blank new
     * purchase.
     */
    public static final String ORDER_ITEM = "item";
    /**
     * Argument key for a boolean that, when true, turns the form into an edit of the given order's
     * name, phone and address.
     */
    public static final String MODIFY_ORDER = "modify";
    private TextView mName;
    private TextView mPhone;
    private TextView mPhoneText;
    private TextView mAddress;
    private TextView mAddressText;
    private TextView mExtraPhone;
    private TextView mExtraAddress;
    private View mExtraBack;

    private CardBuyListener mListener;
    private CardBuyModel mModel;

    private OrderItem mOrderItem;
    private boolean mModify = false;

    public void showPaySuccess() {
        mInteractiveManager.toastMsgLong(getContext(), "购买成功请前往我的订单查看您的畅游卡卡号和激活码来完成激活，实体卡将于近期寄送到给您");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (CardBuyListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new CardBuyModel(this);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle even for a fresh purchase.
        mOrderItem = (OrderItem) getArguments().getSerializable(ORDER_ITEM);
        mModify = getArguments().getBoolean(MODIFY_ORDER, false);

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_buy_fragment, container, false);
        mExtraBack = view.findViewById(R.id.extraBack);
        mName = view.findViewById(R.id.name);
        mPhone = view.findViewById(R.id.phone);
        mAddress = view.findViewById(R.id.address);
        mPhoneText = view.findViewById(R.id.phoneText);
        mAddressText = view.findViewById(R.id.addressText);
        mExtraPhone = view.findViewById(R.id.extraPhone);
        mExtraAddress = view.findViewById(R.id.extraAddress);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View confirm = view.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        // Example: an existing card order opened with mModify false gets read-only fields. If it
        // has card info, the fields show the card number and code plus an extra delivery area, and
        // confirm is hidden. If it has none, the fields show the delivery details and a modify
        // button. With mModify true the fields stay editable and no modify button appears.
        if(mOrderItem != null && mOrderItem.isCard()) {
            if(!mModify) {
                mName.setEnabled(false);
                mPhone.setEnabled(false);
                mAddress.setEnabled(false);
            }
            mName.setText(mOrderItem.cardName);
            if(mOrderItem.hasCardInfo()) {
                // 已有卡号时，主字段改为显示卡号和激活码，收货信息移到附加区域
                mPhoneText.setText("畅游卡号：");
                mAddressText.setText("激活码：");
                mPhone.setText(mOrderItem.card_number);
                mAddress.setText(mOrderItem.code);
                mExtraBack.setVisibility(View.VISIBLE);
                mExtraPhone.setText(mOrderItem.cardPhone);
                mExtraAddress.setText(mOrderItem.cardAddress);
                // With confirm gone, the read-only card view offers no way to submit or pay again.
                confirm.setVisibility(View.GONE);
            } else {
                mPhone.setText(mOrderItem.cardPhone);
                mAddress.setText(mOrderItem.cardAddress);
                if(!mModify) {
                    View modify = view.findViewById(R.id.modify);
                    // The modify button only appears in the read-only view, and its click hands
                    // the order to the host through onModify.
                    modify.setVisibility(View.VISIBLE);
                    modify.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onSuccess(String orderId, String orderNum, String price) {
        // The order id, number and price from the model go unchanged to the host.
        mInteractiveManager.hidePageProgress(getContext());
        mListener.onBuySuccess(orderId, orderNum, price);
    }

    @Override
    public void onModifySuccess() {
        mListener.onModifySuccess();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.confirm) {
            // An existing card order opened read-only skips validation. Its stored order id,
            // number and card price go straight to the host through the same callback a finished
            // new purchase uses.
            if(!mModify && mOrderItem != null && mOrderItem.isCard()) {
                mListener.onBuySuccess(mOrderItem.orderId, mOrderItem.orderNum, mOrderItem.cardMoney);
                return;
            }
            String name = mName.getText().toString();
            if (name == null || name.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入姓名");
                return;
            }
            String phone = mPhone.getText().toString();
            if (phone == null || phone.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入您的电话");
                return;
            }
            String address = mAddress.getText().toString();
            if (address == null || address.length() == 0) {
                mInteractiveManager.toastMsg(getContext(), "请输入地址");
                return;
            }
            // The login entity may be null. For a purchase, a null id and name are passed on; for
            // an edit, the entity itself is passed as it is.
            LoginEntity loginEntity = LoginManager.getLoginEntity();

            if (mModify) {
                // An edit reads mOrderItem.orderId, so edit mode needs an order item in the
                // arguments.
                mModel.modify(loginEntity, mOrderItem.orderId, name, phone, address);
            } else {
                mModel.buy(name, phone, address,
                        loginEntity == null ? null : loginEntity.id,
                        loginEntity == null ? null : loginEntity.name
                );
            }

        } else if(v.getId() == R.id.modify) {
            mListener.onModify(mOrderItem);
        }
    }

    public interface CardBuyListener{
        void onBuySuccess(String orderId, String orderNum, String price);
        void onModifySuccess();
        void onModify(OrderItem item);
    }
}
