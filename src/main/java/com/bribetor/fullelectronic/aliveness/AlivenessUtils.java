/*
 * Turns the liveness SDK's face state and distance into a label, an ARGB colour and a state-ball
 * drawable, returned in a Bundle under "state", "stateColor" and "stateDrawableRes". Green is the
 * default, and any problem state switches to orange.
 */
package com.bribetor.fullelectronic.aliveness;

import android.os.Bundle;

import com.bribetor.fullelectronic.R;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceDistance;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceState;

public class AlivenessUtils {
  public static Bundle getCurrentState(FaceState faceState, FaceDistance faceDistance) {
    // A state without a case keeps the empty label with the green defaults.
    String state = "";
    int stateColor = 0xff31bf3b;
    int stateDrawableRes = R.drawable.green_state_ball;
    switch (faceState) {
      case NORMAL:
        state = "正常";
        break;
      case CHANGED:
        state = "人脸变换";
        stateColor = 0xfff98242;
        stateDrawableRes = R.drawable.orange_state_ball;
        break;
      case OUT_OF_BOUND:
        state = "人脸出框";
        stateColor = 0xfff98242;
        stateDrawableRes = R.drawable.orange_state_ball;
        break;
      case MISSED:
        state = "无法识别";
        stateColor = 0xfff98242;
        stateDrawableRes = R.drawable.orange_state_ball;
        break;
      case UNKNOWN:
        state = "正在采集...";
        break;
      default:
        break;
    }
    // Distance is checked after state, so FAR or CLOSE overrides both the label and colour; for
    // example, NORMAL with FAR gives "太远" in orange. A null distance, or any other value, keeps
    // the state's result.
    if (faceDistance != null) {
      switch (faceDistance) {

        case FAR:
          state = "太远";
          stateColor = 0xfff98242;
          stateDrawableRes = R.drawable.orange_state_ball;
          break;
        case CLOSE:
          state = "太近";
          stateColor = 0xfff98242;
          stateDrawableRes = R.drawable.orange_state_ball;
          break;
        default:
          break;

      }
    }
    Bundle bundle = new Bundle();
    bundle.putString("state", state);
    bundle.putInt("stateColor", stateColor);
    bundle.putInt("stateDrawableRes", stateDrawableRes);
    return bundle;
  }
}
