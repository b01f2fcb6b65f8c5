/*
 * Shows toasts through the application context and builds a simple alert dialog. Alert inflates
 * dialog_alert and hides its message and both buttons. Each setter fills its part, the text
 * setters also show it, and every setter returns the dialog for chaining. Once a confirm or cancel
 * button is added, touching outside no longer dismisses the dialog.
 */
package com.bribetor.fullelectronic.ext.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.fullelectronic.MyApplication;
import com.bribetor.fullelectronic.R;

public class PromptUtils {

    public static void toast(CharSequence msg) {
        _toast(msg, Toast.LENGTH_SHORT);
    }

    public static void longToast(CharSequence msg) {
        _toast(msg, Toast.LENGTH_LONG);
    }

    private static void _toast(CharSequence msg, int duration) {
        // Uses the application context, so callers do not need an Activity.
        Toast.makeText(MyApplication.application, msg, duration).show();
    }

    public static class Alert extends Dialog {

        private TextView mConfirm;
        private TextView mMessage;
        private ImageView mIcon;
        private TextView mCancel;

        public Alert(Context context) {
            super(context);
            setContentView(R.layout.dialog_alert);
            mIcon = (ImageView) findViewById(R.id.icon);
            mMessage = (TextView) findViewById(R.id.message);
            mConfirm = (TextView) findViewById(R.id.confirm);
            mCancel = (TextView) findViewById(R.id.cancel);

            // The icon stays visible; the message and the buttons appear only when their setters
            // run.
            mMessage.setVisibility(View.GONE);
            mConfirm.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
            setCanceledOnTouchOutside(true);
        }

        public Alert setMessage(String msg) {
            mMessage.setText(msg);
            mMessage.setVisibility(View.VISIBLE);
            return this;
        }

        public Alert setIcon(@DrawableRes int icon) {
            mIcon.setImageResource(icon);
            return this;
        }


        public Alert setConfirm(String text, View.OnClickListener listener) {
            mConfirm.setText(text);
            // A click only runs the caller's listener and nothing here dismisses the dialog, so
            // the listener must call dismiss() itself if needed.
            mConfirm.setOnClickListener(listener);
            mConfirm.setVisibility(View.VISIBLE);
            // With a button shown, tapping outside no longer closes the dialog, so the user has to
            // pick a button or press back.
            setCanceledOnTouchOutside(false);
            return this;
        }

        public Alert setCancel(String text, View.OnClickListener listener) {
            mCancel.setText(text);
            mCancel.setOnClickListener(listener);
            mCancel.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(false);
            return this;
        }
    }
}
