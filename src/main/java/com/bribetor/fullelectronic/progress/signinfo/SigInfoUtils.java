/*
 * Maps a sign-state code to the label, text color and background drawable that
 * DetailsAdapter.VH.setSignState shows for it. Codes "0" to "3" have all three, "4" has only a
 * label, and "0" has an empty label.
 */
package com.bribetor.fullelectronic.progress.signinfo;

import com.bribetor.fullelectronic.R;

public class SigInfoUtils {
  public static String getSignState(String signState) {
    // signState must be non-null, because a switch on a null String throws NullPointerException.
    switch (signState) {
      case "1":
        return "已签字";
      case "2":
        return "未签字";
      case "3":
        return "退回重签";
      case "4":
        return "审核通过";
      case "0":
      default:
        return "";
    }
  }

  public static int getStateColor(String signState) {
    int color;
    switch (signState) {
      case "0":
        color = 0xFF007FEA;
        break;
      case "1": // 已经签字
        color = 0xFFF98242;
        break;
      case "2":
        color = 0xFFE71F19;
        break;
      case "3":
        color = 0xFF31BF3B;
        break;
      default:
        color = 0xFFFFFFFF;
        break;
    }
    return color;
  }

  /**
   * Returns -1 instead of a resource ID for codes outside "0" to "3"; the caller in DetailsAdapter
   * clamps that value to 0.
   */
  public static int getStateBackground(String signState) {
    int color;
    switch (signState) {
      case "0":
        color = R.drawable.state_bg_blue;
        break;
      case "1": // 已经签字
        color = R.drawable.state_bg_orange;
        break;
      case "2":
        color = R.drawable.state_bg_red;
        break;
      case "3":
        color = R.drawable.state_bg_green;
        break;
      default:
        color = -1;
        break;
    }
    return color;
  }
}
