/*
 * A bare View subclass with the two standard constructors, one for creation in code and one for
 * XML inflation, and no drawing or behaviour of its own.
 */
package com.bribetor.fullelectronic.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择控件 (OnWheelChangedListener / OnWheelScrollListener 的回调参数类型)
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
