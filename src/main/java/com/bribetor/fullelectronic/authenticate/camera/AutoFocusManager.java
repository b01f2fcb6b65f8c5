/*
 * Keeps a camera refocusing during preview. start calls autoFocus with this object as the
 * callback, and each onAutoFocus schedules start again on the main looper after
 * AUTO_FOCUS_INTERVAL_MS, so the loop runs until stop. The constructor starts the loop at once.
 * Only the auto and macro focus modes take part, and in any other mode start never touches the
 * camera. The synchronized methods and the stopped flag stop a callback that arrives after stop
 * from scheduling another round.
 */
package com.bribetor.fullelectronic.authenticate.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * 预览时每隔一段时间自动对焦一次(相机支持自动对焦时)
 */
public class AutoFocusManager implements Camera.AutoFocusCallback {

    /**
     * 2000 ms between the end of one focus and the next request.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;

    private final Camera camera;
    private final boolean useAutoFocus;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean stopped;

    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    public AutoFocusManager(Camera camera) {
        this.camera = camera;
        String focusMode = camera.getParameters().getFocusMode();
        // Any other mode, such as fixed or continuous focus, sets useAutoFocus to false, which
        // turns start into a no-op.
        useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode)
                || Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode);
        start();
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        if (!stopped) {
            // Scheduled whatever the value of success, so a failed focus is retried after the same
            // delay.
            handler.postDelayed(focusTask, AUTO_FOCUS_INTERVAL_MS);
        }
    }

    synchronized void start() {
        if (useAutoFocus && !stopped) {
            try {
                camera.autoFocus(this);
            } catch (RuntimeException e) {
                // 对焦失败时稍后再试
                handler.postDelayed(focusTask, AUTO_FOCUS_INTERVAL_MS);
            }
        }
    }

    synchronized void stop() {
        // Set before the pending task is removed, so a focus callback that arrives later sees
        // stopped and does not reschedule.
        stopped = true;
        handler.removeCallbacks(focusTask);
        if (useAutoFocus) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
