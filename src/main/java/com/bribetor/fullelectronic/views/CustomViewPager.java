/*
 * ViewPager whose swipe paging is off by default. Touch handling and interception reach the
 * ViewPager logic only after paging is enabled; setCurrentItem still changes pages either way.
 */
package com.bribetor.fullelectronic.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    private boolean scrollPageEnabled = false;

    public CustomViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollPageEnabled(boolean scrollPageEnabled) {
        this.scrollPageEnabled = scrollPageEnabled;
    }

    public boolean isScrollPageEnabled(){
        return scrollPageEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled this returns false, so the pager consumes no touch and the events go
        // elsewhere.
        return isScrollPageEnabled() && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets child views receive horizontal swipes while paging is off.
        return isScrollPageEnabled() && super.onInterceptTouchEvent(ev);
    }
}
