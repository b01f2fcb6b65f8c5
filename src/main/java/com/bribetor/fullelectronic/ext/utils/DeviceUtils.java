/*
 * Reads device state through the application context held in MyApplication.application: network
 * availability, the system status bar height and pixel-to-dp conversion.
 */
package com.bribetor.fullelectronic.ext.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.bribetor.fullelectronic.MyApplication;

public class DeviceUtils {

    public static boolean isNetworkConnect() {
        // 获得ConnectivityManager对象
        final Context ctx = MyApplication.application;
        // Returns false, rather than failing, when the application context, the connectivity
        // service or an active network is missing.
        if (ctx != null) {
            ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo info = connMgr.getActiveNetworkInfo();
                return info != null && info.isAvailable();
            }
        }
        return false;
    }

    public static int getStatusBarHeight() {
        Resources resources = MyApplication.application.getResources();
        // Looks up the platform's own status_bar_height dimension and returns 0 when that id is
        // not found.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static float px2dp(float pxValue)
    {
        Resources resources = MyApplication.application.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Divides by the display density, so 90px at density 3.0 gives 30dp.
        return (pxValue / dm.density);
    }
}
