/*
 * Shows the card's details page: an HTML description in a WebView, a discount label, the original
 * price struck through, and a card image. onViewCreated shows a progress dialog and calls load and
 * queryData on CardInfoModel. onSuccess hides the dialog, fills the text and hands the image path
 * to the host through onGetImagePath, and a bitmap delivered to onLoadImageSuccess fills the image
 * view. The buy button is passed to the host.
 */
package com.selrerio.zijiayou.info.home.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.global.util.WebViewUtil;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.info.card.CardInfoModel;

public class CardInfoFragment extends BaseFragment implements View.OnClickListener, CardInfoModel.CardInfoListener {
    private View mBuy;
    private CardInfoListener mListener;
    private CardInfoModel mModel;
    private WebView mContent;
    private TextView mDiscount;
    private TextView mPrice;
    private ImageView mCardImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CardInfoListener, or this cast throws
        // ClassCastException.
        mListener = (CardInfoListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new CardInfoModel(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_info_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBuy = view.findViewById(R.id.buy);
        mBuy.setOnClickListener(this);
        mContent = view.findViewById(R.id.content);
        WebViewUtil.initWebView(mContent);
        mDiscount = view.findViewById(R.id.discount);
        mPrice = view.findViewById(R.id.price);
        // 原价显示为删除线
        mPrice.getPaint().setFlags(mPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mCardImage = view.findViewById(R.id.cardImage);

        // Within this class only onSuccess hides this dialog.
        mInteractiveManager.showProgressDialog(getActivity(), null);
        mModel.load();
        mModel.queryData();
    }

    @Override
    public void onClick(View v) {
        if(v.equals(mBuy)){
            mListener.onCardBuyClick();
        }
    }

    @Override
    public void onSuccess(String content, String price, String discount, String image) {
        mInteractiveManager.hideProgressDialog(getContext());
        // The image path is not loaded here but handed to the host, while the image view is filled
        // only by onLoadImageSuccess.
        mListener.onGetImagePath(image);
        // The HTML string is rendered with an explicit MIME type and UTF-8 encoding; the last
        // argument is the history URL.
        mContent.loadDataWithBaseURL("about\uff1ablank", content, "text/html; charset=UTF-8", "utf-8", "");
        // The price string from the model is shown as given, with a fixed prefix character and no
        // reformatting.
        mPrice.setText("\uffe5" + price);
        mDiscount.setText(discount);
    }

    @Override
    public void onLoadImageSuccess(Bitmap bitmap) {
        // A null bitmap leaves the image view unchanged.
        if(bitmap != null) {
            mCardImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Implemented by the host activity, which onAttach casts to this type.
     */
    public interface CardInfoListener{
        void onCardBuyClick();
        void onGetImagePath(String imagePath);
    }
}
