/*
 * Converts dp to pixels and reports screen size from the system display metrics, which
 * Resources.getSystem() provides without any Context.
 */
package com.bribetor.fullelectronic.views;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 尺寸工具类 (使用系统 Resources, 无需 Context)
 */
public class DimenUtil {

    /**
     * dp 转 px
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to nearest for positive values; for example, 3dp at
        // density 1.5 gives 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕高度 (px)
     */
    public static int getScreenHeight() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 屏幕宽度 (px)
     */
    public static int getScreenWidth() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels;
    }
}
