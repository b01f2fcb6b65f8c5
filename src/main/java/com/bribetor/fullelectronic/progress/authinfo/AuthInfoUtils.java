/*
 * Translates a status code "0" to "3" into the label, text color and background drawable of the
 * status badge. The three switches must stay in step so that each code gets matching values.
 */
package com.bribetor.fullelectronic.progress.authinfo;

import com.bribetor.fullelectronic.R;

class AuthInfoUtils {
    public static CharSequence getAuthState(String state) {
        switch (state) {
            case "0":
                return "未认证";
            case "1":
                return "认证通过";
            case "2":
                return "已提交";
            case "3":
                return "退回";
            default:
                // The empty label makes the adapter hide the status view for unknown codes.
                return "";
        }
    }

    public static int getStateColor(String state) {
        switch (state) {
            case "0":
                //未认证
                return 0xFFF98242;
            case "1":
                //认证通过
                return 0xFF31BF3B;
            case "2":
                //已提交
                return 0xFF007FEA;
            case "3":
                //退回
                return 0xFFE71F19;
            default:
                // Unknown codes return -1, which the adapter passes directly to setTextColor.
                return -1;
        }
    }

    public static int getStateBackground(String state) {
        switch (state) {
            case "0":
                //未认证
                return R.drawable.state_bg_orange;
            case "1":
                //认证通过
                return R.drawable.state_bg_green;
            case "2":
                //已提交
                return R.drawable.state_bg_blue;
            case "3":
                //退回
                return R.drawable.state_bg_red;
            default:
                // Unknown codes return -1, which is not a resource id; the adapter clamps it to 0
                // before use.
                return -1;
        }
    }
}
