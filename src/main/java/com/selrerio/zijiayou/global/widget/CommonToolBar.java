/*
 * Toolbar that adds its own centered title TextView, a centered container for a custom title view,
 * and a single trailing text-or-icon button that starts hidden. setTitle and getTitle are
 * redirected to the centered TextView instead of Toolbar's built-in title. BarButtonPosition has
 * one value. The bar-button methods accept it without reading it and act on the one button.
 */
package com.selrerio.zijiayou.global.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selrerio.zijiayou.global.R;
import com.selrerio.zijiayou.global.common.ResourceUtil;

/**
 * 通用标题栏：居中标题(id toolbar_title)或自定义标题View，返回键，右侧按钮(id toolbar_button)
 */
public class CommonToolBar extends Toolbar {

    public enum BarButtonPosition {
        RIGHT1
    }

    private TextView mTitleView;
    private FrameLayout mSubTitleContainer;
    private TextView mBarButton;

    public CommonToolBar(Context context) {
        this(context, null);
    }

    /**
     * Uses the toolbarStyle attribute as the default style, so themed toolbar styling still
     * applies.
     */
    public CommonToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public CommonToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int white = ResourceUtil.getColorFromResource(context, R.color.global_white);
        mTitleView = new TextView(context);
        // The fixed id toolbar_title lets other code find the title with findViewById.
        mTitleView.setId(R.id.toolbar_title);
        mTitleView.setTextColor(white);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setSingleLine();
        mTitleView.setGravity(Gravity.CENTER);
        // The title and the custom-title container are both added with CENTER gravity, so they
        // share the same centered slot.
        addView(mTitleView, new LayoutParams(Gravity.CENTER));

        mSubTitleContainer = new FrameLayout(context);
        addView(mSubTitleContainer, new LayoutParams(Gravity.CENTER));

        mBarButton = new TextView(context);
        mBarButton.setId(R.id.toolbar_button);
        mBarButton.setTextColor(white);
        mBarButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mBarButton.setGravity(Gravity.CENTER);
        // 12dp converted to pixels pads the button's text or icon horizontally;
        // selectableItemBackground gives it the theme's touch feedback.
        int padding = (int) ResourceUtil.pxFromDp(context, 12);
        mBarButton.setPadding(padding, 0, padding, 0);
        mBarButton.setBackgroundResource(ResourceUtil.getResIdFromAttr(context, android.R.attr.selectableItemBackground));
        mBarButton.setVisibility(GONE);
        // Full height and END gravity pin the button to the trailing edge of the bar.
        addView(mBarButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    /**
     * 标题显示在中间的TextView里
     */
    @Override
    public void setTitle(CharSequence title) {
        // Toolbar's own setTitle is not called, so this path does not create or fill the built-in
        // title view.
        mTitleView.setText(title);
    }

    /**
     * 不为null，setSupportActionBar因此不会用Activity的label覆盖已设的标题
     */
    @Override
    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void showNavigationUp(boolean show, View.OnClickListener listener) {
        if (show) {
            // abc_ic_ab_back_material is AppCompat's back-arrow drawable.
            setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            setNavigationOnClickListener(listener);
        } else {
            // Only the icon is cleared; the previous click listener is left in place.
            setNavigationIcon(null);
        }
    }

    public void setBarButton(BarButtonPosition position, int drawableRes, View.OnClickListener listener) {
        // Clearing the text keeps an icon button from showing a label left over from an earlier
        // text button.
        mBarButton.setText(null);
        mBarButton.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        showBarButton(listener);
    }

    public void setBarButton(BarButtonPosition position, String text, View.OnClickListener listener) {
        mBarButton.setText(text);
        // Zero resource ids remove any icon left over from an earlier icon button.
        mBarButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        showBarButton(listener);
    }

    private void showBarButton(View.OnClickListener listener) {
        mBarButton.setOnClickListener(listener);
        mBarButton.setVisibility(VISIBLE);
    }

    public void hideBarButton(BarButtonPosition position) {
        mBarButton.setVisibility(GONE);
    }

    /**
     * 在标题位置显示自定义View，null时移除
     */
    public void setSubTitleView(View view) {
        // Removing first keeps at most one custom view in the container.
        mSubTitleContainer.removeAllViews();
        if (view != null) {
            mSubTitleContainer.addView(view);
        }
    }
}
