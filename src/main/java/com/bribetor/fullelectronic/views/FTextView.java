/*
 * TextView that always reports itself as focused, so any TextView behaviour that checks isFocused
 * acts as though the view had focus.
 */
package com.bribetor.fullelectronic.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终视为获得焦点的TextView
 */
public class FTextView extends TextView {

    public FTextView(Context context) {
        super(context);
    }

    public FTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 强制为true
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus changes still reach TextView unchanged; only the isFocused result is overridden.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

    }
}
