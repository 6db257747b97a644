package com.selrerio.zijiayou.global.widget.gesture;

/**
 * Used for listening to state changes of {@link GestureImageView}. 用于侦听{@link GestureImageView}的状态更改。
 * 
 */
public interface GestureImageViewListener
{

    /**
     * Called when scale calculation happens. Can be used to display the scale
     * value to the user. 在进行比例计算时调用。可用于向用户显示比例值
     * @param scale
     *            The current scale. 当前比例。
     */
    void onScale( float scale );

    /**
     * Called when position calculation happens. Can be used to display the
     * position value to the user. 在进行位置计算时调用。可用于将位置值显示给用户。
     * @param x
     *            Current x position. 当前x位置
     * @param y
     *            Current y position. 当前y位置
     */
    void onPosition( float x, float y );

    /**
     * Called when touch event happens. 在发生触摸事件时调用。
     * @param x
     *            Current x motion. 当前x motion。
     * @param y
     *            Current y motion. 当前y motion
     */
    void onTouch( float x, float y );

}
