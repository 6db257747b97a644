/*
 * Shows a form for a custom self-drive trip request and sends it through RouteDesignModel. It
 * takes the departure city, destination, date, length, adult and child counts, budget and a set of
 * optional services. The host context is cast to RouteDesignListener in onAttach, and the model is
 * created in onCreate with this fragment as its listener. onViewCreated binds the views that
 * onConfirm later reads. After the model reports success through onSuccess, the fragment hides its
 * progress indicator, shows a toast and tells the host to finish.
 */
package com.selrerio.zijiayou.info.route;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.global.widget.HistoryDatePickerDialog;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.info.route.RouteDesignModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RouteDesignFragment extends BaseFragment implements View.OnClickListener, RouteDesignModel.RouteDesignListener {

    private CheckBox mJdxjyfx;
    private CheckBox mQz;
    private CheckBox mTsms;
    private CheckBox mDddy;
    private CheckBox mGw;
    private CheckBox mJsjfw;
    private CheckBox mClfw;
    private CheckBox mZdjd;
    private CheckBox mJp;
    private View mPlusAdult;
    private View mMinusAdult;
    private View mPlusChild;
    private View mMinusChild;
    private TextView mAdult;
    private TextView mChild;
    private TextView mCity;
    private TextView mTarget;
    private TextView mTime;
    private RouteDesignListener mListener;
    private RouteDesignModel mModel;
    private RadioGroup mDays;
    private RadioGroup mMoney;

    /**
     * Implemented by the host activity, which is told when a submission has succeeded so it can
     * close or move on.
     */
    public interface RouteDesignListener{
        public void onFinish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement RouteDesignListener, this cast throws ClassCastException
        // when the fragment is attached.
        mListener = (RouteDesignListener)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model keeps this fragment as its callback, so a finished submit comes back to
        // onSuccess.
        mModel=new RouteDesignModel(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zjdz_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCity=view.findViewById(R.id.city);
        mTarget=view.findViewById(R.id.target);
        mTime=view.findViewById(R.id.date);
        mTime.setOnClickListener(onDateSelectClick);
        // The date field starts as today's date in yyyy-MM-dd form and is only changed through the
        // picker opened by a tap.
        Calendar calendar=Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        mTime.setText(sdf.format(calendar.getTime()));
        mDays=view.findViewById(R.id.days);
        mMoney=view.findViewById(R.id.money);
        mJp=view.findViewById(R.id.jp);
        mQz=view.findViewById(R.id.qz);
        mJsjfw=view.findViewById(R.id.jsjfw);
        mDddy=view.findViewById(R.id.dddy);
        mClfw=view.findViewById(R.id.clfw);
        mJdxjyfx=view.findViewById(R.id.jdxj);
        mZdjd=view.findViewById(R.id.zdjd);
        mTsms=view.findViewById(R.id.tsms);
        mGw=view.findViewById(R.id.gw);
        View confirm=view.findViewById(R.id.confirm);
        confirm.setOnClickListener(onConfirmClick);
        mAdult=view.findViewById(R.id.cr);
        mChild=view.findViewById(R.id.et);
        mPlusAdult=view.findViewById(R.id.plus_cr);
        mPlusChild=view.findViewById(R.id.plus_et);
        mMinusAdult=view.findViewById(R.id.minus_cr);
        mMinusChild=view.findViewById(R.id.minus_et);
        // All four counter buttons share this fragment's onClick, which tells them apart by
        // identity.
        mPlusAdult.setOnClickListener(this);
        mPlusChild.setOnClickListener(this);
        mMinusAdult.setOnClickListener(this);
        mMinusChild.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each press moves the matching count by one step through plusMinus, which never lets it
        // drop below zero.
        if(v.equals(mPlusAdult)){
            plusMinus(mAdult,1);
        } else if(v.equals(mMinusAdult)){
            plusMinus(mAdult,-1);
        } else if(v.equals(mPlusChild)){
            plusMinus(mChild,1);
        } else if(v.equals(mMinusChild)){
            plusMinus(mChild,-1);
        }
    }

    private View.OnClickListener onConfirmClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onConfirm();
        }
    };

    /**
     * The checks run in order: login, city, destination, then adult count. The first one that
     * fails shows a toast and returns, so nothing is submitted and no progress dialog appears.
     */
    private void onConfirm(){
        LoginEntity entity=LoginManager.getLoginEntity();
        if(entity==null){
            mInteractiveManager.toastMsg(getContext(),"登录信息错误，请重新登录");
            return;
        }
        String city=mCity.getText().toString();
        if(city==null || city.length()==0){
            mInteractiveManager.toastMsg(getContext(),"填写您所在的城市");
            return;
        }
        String target=mTarget.getText().toString();
        if(target==null || target.length()==0){
            mInteractiveManager.toastMsg(getContext(),"请输入目的地");
            return;
        }
        String time=mTime.getText().toString();
        int daysId=mDays.getCheckedRadioButtonId();
        // The trip length is sent as the label text of the checked radio button, not as its id or
        // index.
        RadioButton button=getView().findViewById(daysId);
        String days=button.getText().toString();
        String adult=mAdult.getText().toString();
        // An adult count of zero or less stops the submission. Text that does not parse as a
        // number is passed over, and the raw text is sent as it is.
        try {
            int a = Integer.parseInt(adult);
            if(a<=0){
                mInteractiveManager.toastMsg(getContext(),"请选择出行人数");
                return;
            }
        } catch (NumberFormatException e){

        }
        String child=mChild.getText().toString();
        try {
            int a = Integer.parseInt(adult);
            if(a<=0){
                mInteractiveManager.toastMsg(getContext(),"请选择出行人数");
                return;
            }
        } catch (NumberFormatException e){

        }
        // The budget is also taken from the checked button's label text.
        int moneyId=mMoney.getCheckedRadioButtonId();
        RadioButton moneyBtn=getView().findViewById(moneyId);
        String budget=moneyBtn.getText().toString();
        // Remarks are the labels of the checked boxes joined by commas in this fixed order. Only
        // the jp label has no leading comma, so if jp is unchecked the leading comma is dropped:
        // with qz and gw checked it becomes "<qz>,<gw>".
        String remarks="";
        if(mJp.isChecked()){
            remarks+=mJp.getText().toString();
        }
        if(mQz.isChecked()){
            remarks+=","+mQz.getText().toString();
        }
        if(mJsjfw.isChecked()){
            remarks+=","+mJsjfw.getText().toString();
        }
        if(mDddy.isChecked()){
            remarks+=","+mDddy.getText().toString();
        }
        if(mClfw.isChecked()){
            remarks+=","+mClfw.getText().toString();
        }
        if(mJdxjyfx.isChecked()){
            remarks+=","+mJdxjyfx.getText().toString();
        }
        if(mZdjd.isChecked()){
            remarks+=","+mZdjd.getText().toString();
        }
        if(mTsms.isChecked()){
            remarks+=","+mTsms.getText().toString();
        }
        if(mGw.isChecked()){
            remarks+=","+mGw.getText().toString();
        }
        if(remarks.startsWith(",")){
            remarks=remarks.substring(1);
        }
        // The progress dialog shown here stays up until onSuccess hides it.
        mInteractiveManager.showProgressDialog(getActivity(),null);
        // Every field goes to the model as a string, with the user id and name taken from the
        // logged-in entity.
        mModel.submit(entity.id,entity.name,city,target,time,days,adult,child,budget,remarks);
    }

    /**
     * Parses the shown number, treating non-numeric text as 0, adds the step and clamps the result
     * at 0. For example, "3" with +1 gives "4", and "0" with -1 gives -1, which is clamped to "0".
     */
    private void plusMinus(TextView view,int value){
        String sn=view.getText().toString();
        int n=0;
        try {
            n=Integer.parseInt(sn);
        } catch (NumberFormatException e){

        }
        n+=value;
        if(n<=0){
            n=0;
        }
        view.setText(String.valueOf(n));
    }

    private View.OnClickListener onDateSelectClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Calendar calendar = Calendar.getInstance();
            // The picker opens with the current time for both Calendar arguments and reports the
            // chosen date to onDateSelectListener.
            Dialog datePicker = new HistoryDatePickerDialog(getContext(), onDateSelectListener,  calendar, calendar, null);
            datePicker.show();
        }
    };

    private DatePickerDialog.OnDateSetListener onDateSelectListener=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The calendar starts at now and has its date fields overwritten. monthOfYear is
            // zero-based, as Calendar.MONTH expects, so a picked month 0 is written as "01".
            Calendar calendar = Calendar.getInstance();
            calendar.set(calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(calendar.MONTH, monthOfYear);
            calendar.set(calendar.YEAR, year);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            mTime.setText(sdf.format(calendar.getTime()));
        }
    };

    @Override
    public void onSuccess() {
        // Hides the progress shown in onConfirm before the toast and the host callback.
        mInteractiveManager.hidePageProgress(getContext());
        mInteractiveManager.toastMsg(getContext(),"定制计划提交成功");
        mListener.onFinish();
    }
}
