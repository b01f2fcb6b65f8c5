/*
 * Logs the user out and returns to the login screen after an hour with no restart. start() arms or
 * re-arms a single delayed task on a Handler, and stop() cancels it, so calling start() on each
 * activity pushes the deadline back.
 */
package com.bribetor.fullelectronic.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.login.LoginActivity;

public class TimeoutService {

  private Context context;
  /**
   * The no-argument Handler binds to the Looper of the thread that builds this object, and the
   * logout runs on that thread.
   */
  private Handler postHandle = new Handler();
  /**
   * The delay in milliseconds is 1000 × 60 × 60 = 3,600,000, one hour.
   */
  private long time = 1000*60*60;

  public TimeoutService(Context context) {
    this.context = context;
  }

  private Runnable runnable = new Runnable() {
         @Override
         public void run() {
            MineUtils.logout();
            Intent intent = new Intent(context,LoginActivity.class);
            // NEW_TASK allows starting from a context that is not an activity, and CLEAR_TASK
            // removes the existing screens so back cannot return to them after logout.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
         }
     };

  public void stop() {
     postHandle.removeCallbacks(runnable);
   }

  public void start() {
     // Removes any pending run first, so repeated starts reset the hour and do not queue several
     // logouts.
     postHandle.removeCallbacks(runnable);
     postHandle.postDelayed(runnable,time);
   }

}
