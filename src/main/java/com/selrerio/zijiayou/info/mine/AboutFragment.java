/*
 * Shows a two-tab about screen: one tab for the us text and one for the club text, both rendered
 * as HTML in a single WebView. An AboutModel is built in onCreate with this fragment as its
 * listener and is started in onViewCreated. setSelect asks the model for the chosen tab's text and
 * restyles the tabs; the matching callback then loads the HTML and reveals the WebView.
 * mCurrentSelect is the shared state that decides which reply is shown, so a reply for a tab that
 * is no longer selected is dropped.
 */
package com.selrerio.zijiayou.info.mine;

import android.graphics.Bitmap;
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
import com.selrerio.zijiayou.model.global.PhoneInfo;
import com.selrerio.zijiayou.model.mine.AboutModel;

public class AboutFragment extends BaseFragment implements AboutModel.AboutListener
        , View.OnClickListener{

    /**
     * Argument key for the initial tab: 0 opens the us tab, and any other value opens the club
     * tab.
     */
    public static final String SELECT = "select";

    private AboutModel mModel;
    private View mAboutUs;
    private View mAboutClub;
    private ImageView mImage;
    private View mTab;
    private View mUsBack;
    /**
     * Starts at -1, which matches neither tab, so the first setSelect call always passes its
     * change check and queries content.
     */
    private int mCurrentSelect = -1;
    private TextView mVersion;
    private WebView mContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new AboutModel(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_fragment, container,false);
        mAboutUs = view.findViewById(R.id.aboutUs);
        mAboutClub = view.findViewById(R.id.aboutClub);
        mAboutUs.setOnClickListener(this);
        mAboutClub.setOnClickListener(this);
        mImage = view.findViewById(R.id.image);
        mTab = view.findViewById(R.id.selectBack);
        mUsBack = view.findViewById(R.id.usBack);
        mVersion = view.findViewById(R.id.version);
        mContent = view.findViewById(R.id.content);
        WebViewUtil.initWebView(mContent);
        mContent.setWebViewClient(new WebViewUtil.FixWebViewClient());
        mContent.getSettings().setDefaultTextEncodingName("UTF-8");
        // The WebView stays hidden until onAboutUs or onAboutClub delivers HTML, so no empty page
        // shows while the text loads.
        mContent.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVersion.setText("当前APP版本："+PhoneInfo.getAppVersionName(getContext()));
        mModel.load();
        // getArguments must be non-null here. A Bundle without SELECT yields 0, which opens the us
        // tab.
        setSelect(getArguments().getInt(SELECT));
    }

    /**
     * A call with the tab already selected does nothing, so tapping the current tab does not query
     * again. Example: from tab 0, setSelect(1) queries the club text, moves the highlight
     * background to the right and hides usBack.
     */
    private void setSelect(int select) {
        if (mCurrentSelect != select) {
            mCurrentSelect = select;
            if (mCurrentSelect == 0) {
                mModel.queryUs();
                mAboutUs.setSelected(true);
                mAboutClub.setSelected(false);
                mTab.setBackgroundResource(R.drawable.select_left);
                mUsBack.setVisibility(View.VISIBLE);
                // Content is hidden on every switch so the previous tab's HTML never shows under
                // the new tab.
                mContent.setVisibility(View.GONE);
            } else {
                mModel.queryClub();
                mAboutUs.setSelected(false);
                mAboutClub.setSelected(true);
                mTab.setBackgroundResource(R.drawable.select_right);
                mUsBack.setVisibility(View.GONE);
                mContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAboutUs(String title, String content) {
        // Ignore the reply if the user moved to the club tab before it arrived.
        if (mCurrentSelect != 0) return;
        mContent.loadDataWithBaseURL("about：blank", content, "text/html; charset=UTF-8", "utf-8", "");
        mContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAboutClub(String title, String content) {
        // Club replies apply to any non-zero selection, matching the else branch in setSelect.
        if (mCurrentSelect == 0) return;
        mContent.loadDataWithBaseURL("about：blank", content, "text/html; charset=UTF-8", "utf-8", "");
        mContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAboutXieYi(String title, String content) {

    }

    @Override
    public void onLoadImageSuccess(Bitmap bitmap) {
        mImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mAboutClub)) {
            setSelect(1);
        } else if (v.equals(mAboutUs)) {
            setSelect(0);
        }
    }
}
