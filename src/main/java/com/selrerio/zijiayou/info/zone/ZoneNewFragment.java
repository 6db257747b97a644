/*
 * Screen for writing a new post from a text input and a grid of chosen photos. Photo picking goes
 * to the host activity through ZoneNewListener, which hands the result back through setPhoto. send
 * shows a progress dialog and passes the login entity, the text and the adapter's photo list to
 * ZoneNewModel. The model answers through onSuccess, which hides the dialog and tells the host.
 * The model is created in onCreate and the views in onCreateView, so send and setPhoto need both
 * steps to have run.
 */
package com.selrerio.zijiayou.info.zone;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.common.BaseLoginFragment;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.info.zone.ZoneNewModel;

import java.util.List;

public class ZoneNewFragment extends BaseLoginFragment implements View.OnClickListener,
        PhotoSelectAdapter.PhotoSelectListener,
        ZoneNewModel.ZoneNewListener {

    private View mPhoto;
    private RecyclerView mPhotoRcl;

    private TextView mInput;

    private ZoneNewModel mModel;

    private ZoneNewListener mListener;

    /**
     * The progress dialog shown here is hidden only in onSuccess.
     */
    public void send() {
        String content = mInput.getText().toString();
        PhotoSelectAdapter adapter = (PhotoSelectAdapter) mPhotoRcl.getAdapter();
        mInteractiveManager.showProgressDialog(getActivity(), null);
        mModel.newZone(LoginManager.getLoginEntity(), content, adapter.getData());
    }

    public void setPhoto(List<String> photo) {
        PhotoSelectAdapter adapter = (PhotoSelectAdapter) mPhotoRcl.getAdapter();
        adapter.updateData(photo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ZoneNewListener, or this cast throws ClassCastException.
        mListener = (ZoneNewListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model gets this fragment as its ZoneNewModel.ZoneNewListener, which is how onSuccess
        // is reached.
        mModel = new ZoneNewModel(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zone_new_fragment, container, false);

        mPhoto = view.findViewById(R.id.photo);
        mPhoto.setOnClickListener(this);

        mPhotoRcl = view.findViewById(R.id.imageList);
        mPhotoRcl.setAdapter(new PhotoSelectAdapter(this));

        mInput = view.findViewById(R.id.input);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mPhoto)) {
            // Passing null starts a fresh pick, while onReSelectPhoto passes the list it gets from
            // PhotoSelectAdapter.
            mListener.onSelectPhoto(null);
        }
    }

    @Override
    public void onReSelectPhoto(List<String> select) {
        mListener.onSelectPhoto(select);
    }

    @Override
    public void onSuccess() {
        mInteractiveManager.hideProgressDialog(getContext());
        mListener.onNewZoneSuccess();
    }


    /**
     * Implemented by the host activity; onSelectPhoto gets null for a fresh pick, or the list
     * handed up by PhotoSelectAdapter.
     */
    public interface ZoneNewListener {
        void onSelectPhoto(List<String> select);

        void onNewZoneSuccess();
    }
}
