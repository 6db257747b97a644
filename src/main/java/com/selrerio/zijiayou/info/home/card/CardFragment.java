/*
 * Shows the card entry panel with buy, activate and more-info buttons, and uses a picture fetched
 * by GetCardModel as the panel's background. The model's load runs once per created view and
 * getCard on every resume, and results arrive in onSuccess. Button clicks are passed to the host's
 * CardListener.
 */
package com.selrerio.zijiayou.info.home.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.home.shortcut.CardListener;
import com.selrerio.zijiayou.model.info.card.GetCardModel;

public class CardFragment extends BaseFragment implements View.OnClickListener, GetCardModel.GetCardListener {
    private View mBuy;
    private View mActive;
    private View mMore;
    private CardListener mListener;
    private GetCardModel mModel;
    private View mCardImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CardListener, or this cast throws ClassCastException.
        mListener = (CardListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new GetCardModel(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mModel != null) {
            mModel.getCard();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBuy = view.findViewById(R.id.buy);
        mActive = view.findViewById(R.id.active);
        mMore = view.findViewById(R.id.moreInfo);
        // 卡片图片作为整个根视图的背景
        mCardImage = view;

        mBuy.setOnClickListener(this);
        mActive.setOnClickListener(this);
        mMore.setOnClickListener(this);

        mModel.load();
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by identity against the three stored buttons; any other view is
        // ignored.
        if(v.equals(mBuy)){
            mListener.onCardBuyClick();
        } else if(v.equals(mActive)) {
            mListener.onCardActiveClick();
        } else if(v.equals(mMore)) {
            mListener.onCardInfoClick();
        }
    }

    @Override
    public void onSuccess(Bitmap image) {
        // A null image leaves the layout's own background in place.
        if(image != null) {
            mCardImage.setBackgroundDrawable(new BitmapDrawable(image));
        }
    }
}
