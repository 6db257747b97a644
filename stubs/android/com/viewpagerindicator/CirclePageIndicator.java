// Stand-in for ViewPagerIndicator's CirclePageIndicator: one dot a page, the current one filled.
package com.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity = getResources().getDisplayMetrics().density;
    private ViewPager mViewPager;

    /**
     * Unlike the library, which reads colours, radius and centring from attrs, this stub ignores
     * them: dots are always white, with a 3 dp radius.
     */
    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mDensity);
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        view.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (12 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mViewPager == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        float spacing = 12 * mDensity;
        float x = (getWidth() - (count - 1) * spacing) / 2;
        for (int i = 0; i < count; i++) {
            mPaint.setStyle(i == mViewPager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + i * spacing, getHeight() / 2f, 3 * mDensity, mPaint);
        }
    }
}
