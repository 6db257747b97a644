/*
 * Static helpers that turn theme attributes, color and drawable resources, and dimensions into
 * usable values. Attribute lookups go through the context's theme or a styled TypedArray, and each
 * TypedArray is recycled after it is read. The state-list builders map the selected, pressed,
 * enabled and window-focused states to colors or drawables in a fixed order. The remaining helpers
 * convert between dp, sp and pixels using the display density.
 */
package com.selrerio.zijiayou.global.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

/**
 * 资源工具类
 */
public class ResourceUtil {

    /**
     * @param context
     * @param attr     attr资源ID
     * @return 返回对应的资源ID
     */
    public static int getResIdFromAttr(Context context, int attr) {
        // The result stays 0 when attr is 0, when context is null, or when the attribute does not
        // resolve to a resource.
        int resourceId = 0;
        if (attr != 0 && context != null) {
            TypedValue typedvalueattr = new TypedValue();
            // The true argument follows references, so an attribute that points at another
            // attribute yields the final resource ID.
            context.getTheme().resolveAttribute(attr, typedvalueattr, true);
            resourceId = typedvalueattr.resourceId;
        }
        return resourceId;
    }

    /**
     * @param context 上下文
     * @param attr    attr资源ID集合
     * @return 返回对应的资源ID集合
     */
    public static int[] getResIdFromAttr(Context context, int[] attr) {
        // Unresolved entries become -1 here, unlike the single-value overload, which returns 0.
        int[] resId = new int[attr.length];
        TypedArray typedArray = context.obtainStyledAttributes(attr);
        for (int i = 0; i < attr.length; i++) {
            resId[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return resId;
    }

    /**
     * @param context 上下文
     * @param attr    attr资源ID
     * @return 返回对应颜色
     */
    public static int getColorFromAttr(Context context, int attr) {
        int[] colorAttr = {attr};
        @SuppressWarnings("ResourceType")
        TypedArray typedArray = context.obtainStyledAttributes(colorAttr);
        // Falls back to black when the theme does not define the attribute.
        int textColor = typedArray.getColor(0, Color.BLACK);
        typedArray.recycle();
        return textColor;
    }

    /**
     * 从颜色资源ID取值
     *
     * @param context 上下文
     * @param resId   颜色资源ID
     * @return 颜色值
     */
    public static int getColorFromResource(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * @param attr attr资源ID集合
     * @return 返回对应的颜色集合
     */
    public static int[] getColorFromAttr(Context context, int[] attr) {
        int[] colors = new int[attr.length];
        @SuppressWarnings("ResourceType")
        TypedArray typedArray = context.obtainStyledAttributes(attr);
        for (int i = 0; i < attr.length; i++) {
            // Each undefined attribute defaults to black, so the result always has attr.length
            // entries.
            colors[i] = typedArray.getColor(i, Color.BLACK);
        }
        typedArray.recycle();
        return colors;
    }

    /**
     * 创建ColorStateList
     *
     * @param normal          此状态下默认颜色，必选项
     * @param pressed         按压状态的颜色
     * @param selected        选中状态下的颜色
     * @param disableOrFocused 对应enabled=false或获取焦点状态的颜色
     * @return ColorStateList对象
     */
    public static ColorStateList createColorStateList(int normal, int pressed, int selected, int disableOrFocused) {
        // ColorStateList uses the first state set the view matches. A selected view gets selected
        // even while pressed, and a pressed view that is not selected gets pressed. An enabled
        // view that is neither gets normal. A disabled view with window focus gets
        // disableOrFocused, and the empty set gives normal to everything else.
        int[] colors = new int[]{selected, pressed, normal, disableOrFocused, normal};
        int[][] states = new int[5][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_pressed};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_window_focused};
        states[4] = new int[]{};
        return new ColorStateList(states, colors);
    }


    public static StateListDrawable createStateListDrawable(Context context, int normal, int pressed, int selected,
                                                            int disableOrFocused) {
        StateListDrawable background = new StateListDrawable();
        // A value of -1 means no drawable for that state, and the entry gets null.
        Drawable normalDrawable = normal == -1 ? null : context.getResources().getDrawable(normal);
        Drawable pressedDrawable = pressed == -1 ? null : context.getResources().getDrawable(pressed);
        Drawable selectDrawable = selected == -1 ? null : context.getResources().getDrawable(selected);
        Drawable focusedDrawable = disableOrFocused == -1 ? null : context.getResources().getDrawable
                (disableOrFocused);
        /*注:添加的时候，一定要是从上到下，从特殊到一般的顺序添加,否则无效*/
        background.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        background.addState(new int[]{android.R.attr.state_selected}, selectDrawable);
        background.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        // Only views that are not enabled reach this entry, because every enabled view matches the
        // entry above.
        background.addState(new int[]{android.R.attr.state_window_focused}, focusedDrawable);
        // The empty state set matches every view, so it acts as the fallback and has to stay last.
        background.addState(new int[]{}, normalDrawable);
        return background;
    }

    /**
     * 创建状态列表Drawable资源
     *
     * @param normal          此状态下默认Drawable,必选项
     * @param pressed         按压状态的Drawable
     * @param selected        选中状态下的Drawable
     * @param disableOrFocused 对应enabled=false或获取焦点状态的Drawable
     * @return StateListDrawable对象
     */
    public static StateListDrawable createStateListDrawable(Drawable normal, Drawable pressed, Drawable selected,
                                                            Drawable disableOrFocused) {
        StateListDrawable background = new StateListDrawable();
        /*注:添加的时候，一定要是从上到下，从特殊到一般的顺序添加,否则无效*/
        background.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        background.addState(new int[]{android.R.attr.state_selected}, selected);
        background.addState(new int[]{android.R.attr.state_enabled}, normal);
        background.addState(new int[]{android.R.attr.state_window_focused}, disableOrFocused);
        background.addState(new int[]{}, normal);
        return background;
    }

    /**
     * @param context
     * @param dimen   dimens.xml里设置的尺寸常量
     * @return 返回dimens.xml里设置的像素值
     */
    public static float getTextSizeFormDimen(Context context, int dimen) {
        // getDimension scales dp or sp units to pixels, so 10dp on a screen with density 2.0 gives
        // 20.0.
        return context.getResources().getDimension(dimen);
    }

    public static float dpFromPx(final Context context, final float px) {
        // Divides by the density, so 30px at density 1.5 gives 20dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float pxFromDp(final Context context, final float dp) {

        // Multiplies by the density, so 20dp at density 1.5 gives 30px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pxFromSp(final Context context, final float sp) {

        // scaledDensity also includes the user's font scale, so 14sp at density 2.0 and font scale
        // 1.0 gives 28px.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }
}
