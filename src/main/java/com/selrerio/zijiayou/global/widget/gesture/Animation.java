package com.selrerio.zijiayou.global.widget.gesture;

/**
 * A minimal animation interface. It can be used to animate various properties
 * of {@link GestureImageView}.
 * 最小的动画接口。
 */
public interface Animation
{

    /**
     * Update values are animated properties of {@link GestureImageView}.
     * 
     * @param view
     *            The view being animated.
     * @param lastUpdated
     *            Time passed since last animation. 自上次动画以来的时间。
     * @return Whether to continue animation or not. 是否继续动画。
     */
    boolean update( GestureImageView view, long lastUpdated );
    
}
