/*
 * Shows an order's number and amount and pays it through EPay. The pay button shows a progress
 * dialog and asks PayModel for the payment parameters. onSuccess hides the dialog and hands the
 * data to a new EPay, which reports back through onPaySuccess or onPayFailed. Success is forwarded
 * to the host activity with the order id, number and amount.
 */
package com.selrerio.zijiayou.trade;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.info.common.BaseLoginFragment;
import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.pay.OrderType;
import com.selrerio.zijiayou.model.pay.PayModel;
import com.selrerio.zijiayou.model.pay.PayType;
import com.selrerio.zijiayou.trade.epay.EPay;

/**
 * 支付页：显示订单号与金额，取支付参数后交给第三方支付
 */
public class PayFragment extends BaseLoginFragment implements PayModel.PayListener, ThirdPartPayResult, View.OnClickListener {

    /**
     * Public and static so a result can be stored from outside this fragment; onResume treats 0 as
     * a completed payment, and the initial -1 as no result.
     */
    public static int WexinPayResult = -1;

    private PayListener mListener;
    private PayModel mModel;
    private ThirdPartPay mThirdPartPay;
    private String mOrderId, mOrderNum, mMoney;

    public interface PayListener {
        void onPaySuccess(String id, String num, String money);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement PayListener.
        mListener = (PayListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new PayModel(this);
        // The keys are PayMainActivity's, so the arguments must use them; ORDER_TYPE is read
        // later, when paying.
        mOrderId = getArguments().getString(PayMainActivity.ORDER_ID);
        mOrderNum = getArguments().getString(PayMainActivity.ORDER_NUM);
        mMoney = getArguments().getString(PayMainActivity.ORDER_MONEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_pay_fragment, container, false);
        ((TextView) view.findViewById(R.id.orderNum)).setText(mOrderNum);
        ((TextView) view.findViewById(R.id.price)).setText(mMoney);
        view.findViewById(R.id.pay).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (WexinPayResult == 0) {
            onPaySuccess();
        } else if (mThirdPartPay != null) {
            mThirdPartPay.onResume();
        }
    }

    @Override
    public void onClick(View v) {
        mInteractiveManager.showProgressDialog(getActivity(), null);
        // Always pays with PayType.EPay under the logged-in user's id, so getLoginEntity must
        // return a user at this point.
        mModel.queryPayParam(mOrderId, mOrderNum, LoginManager.getLoginEntity().id,
                (OrderType) getArguments().getSerializable(PayMainActivity.ORDER_TYPE), PayType.EPay);
    }

    @Override
    public void onSuccess(Data data) {
        mInteractiveManager.hideProgressDialog(getContext());
        mThirdPartPay = new EPay(this);
        mThirdPartPay.pay(getActivity(), data);
    }

    @Override
    public void onPaySuccess() {
        mListener.onPaySuccess(mOrderId, mOrderNum, mMoney);
    }

    @Override
    public void onPayFailed() {
        mInteractiveManager.toastMsg(getContext(), "支付失败");
    }
}
