/*
 * Displays the electronic business licence screen; onCreate inflates activity_ele_license_show and
 * sets up the top panel, with no view binding or click handling.
 */
package com.bribetor.fullelectronic.elelicense;

import android.os.Bundle;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;

/**
 * 电子执照展示Activity
 */
public class EleLicenseShowActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ele_license_show);
        initTopPanel(R.id.topPanel, "电子营业执照", 0, 2);
    }
}
