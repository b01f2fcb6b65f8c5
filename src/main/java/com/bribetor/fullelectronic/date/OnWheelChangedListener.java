/*
 * Callback that receives a WheelView together with its old and new values.
 */
package com.bribetor.fullelectronic.date;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
