/*
 * Pair of callbacks for a WheelView: one when scrolling starts and one when it finishes.
 */
package com.bribetor.fullelectronic.date;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
