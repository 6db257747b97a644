/*
 * Collects feedback text and submits it through ReportModel, with a progress dialog shown until
 * the model reports success. On success it thanks the user and tells the host activity through
 * ReportListener.onReportFinish. sendReport is public and is called from outside the fragment, so
 * it must run after onViewCreated has bound the input field.
 */
package com.selrerio.zijiayou.info.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.common.BaseLoginFragment;
import com.selrerio.zijiayou.model.mine.ReportModel;

public class ReportFragment extends BaseLoginFragment implements ReportModel.ReportListener{

    private ReportModel mModel;
    private ReportListener mListener;
    private EditText mInput;

    /**
     * Empty input only shows a prompt toast and sends nothing.
     */
    public void sendReport() {
        String reportInfo = mInput.getText().toString();
        if (reportInfo != null && reportInfo.length() != 0) {
            mModel.sendReport(reportInfo);
            mInteractiveManager.showProgressDialog(getActivity(), null);
        } else {
            mInteractiveManager.toastMsg(getContext(), "请输入反馈内容");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ReportListener, or attaching throws ClassCastException.
        mListener = (ReportListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new ReportModel(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.report_fragment, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mInput = view.findViewById(R.id.input);
    }

    @Override
    public void onSuccess() {
        // Closes the dialog opened by sendReport before thanking the user and handing control back
        // to the host.
        mInteractiveManager.hideProgressDialog(getContext());
        mInteractiveManager.toastMsg(getContext(), "感谢您对365自驾的建议与反馈");
        mListener.onReportFinish();
    }

    public interface ReportListener {
        void onReportFinish();
    }
}
