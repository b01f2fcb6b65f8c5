/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview): a small replacement written from the app's calls.
 * Receives the picked index of the options picker (only the first column exists here).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
