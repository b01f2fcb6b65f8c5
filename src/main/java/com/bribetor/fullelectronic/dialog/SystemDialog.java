/*
 * Builds three modal AlertDialog variants on an Activity: a loading dialog that shows text from
 * the caller, a progress dialog the user cannot close, and a confirm dialog that reports the OK
 * choice to a Handler. Each dialog is created, shown, and only then given its custom layout
 * through its Window, because the dialog installs its default content when it is first shown and
 * would replace anything set earlier. Every method returns the dialog while it is showing, and the
 * caller keeps that instance to dismiss it later.
 */
package com.bribetor.fullelectronic.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.fullelectronic.R;

public class SystemDialog {
    public static AlertDialog initDownloadProcessBar(Activity act, String text){
        AlertDialog alertDialog = new AlertDialog.Builder(act).create();
        try{
            alertDialog.setCanceledOnTouchOutside(false);//点击锻炼外边不消失
            alertDialog.setInverseBackgroundForced(true);
            alertDialog.show();
            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.loadding_dialog);
            // The label can be found only after setContentView, because the custom layout is not
            // in the window before that.
            TextView txt=(TextView) alertDialog.findViewById(R.id.loading_text);
            txt.setText(text);
            // Returning false for every key, back included, keeps the default handling, so the
            // back key can still cancel this dialog.
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            return false;
                    }
                    return false;
                }
            });
        }catch (Exception e){
        }
        return alertDialog;
    }

    public static AlertDialog downloadProcessBar(Activity act){
        AlertDialog alertDialog = new AlertDialog.Builder(act).create();
        alertDialog.setCanceledOnTouchOutside(false);//点击锻炼外边不消失
        // Returning true for KEYCODE_BACK consumes it; together with the outside-touch setting,
        // neither back nor a tap closes this dialog, so the caller must dismiss the returned
        // instance.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                }
                return false;
            }
        });
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.update_loading_style);
        return alertDialog;
    }

    /**
     * remind fills the small_font label, and data is handed back unchanged when OK is pressed;
     * handler must be non-null, since the OK click sends to it without checking.
     */
    public static AlertDialog showConfirmDialog(Activity act, final Handler handler, String remind, final Object data){
        final AlertDialog dlg = new AlertDialog.Builder(act).create();
        dlg.setCanceledOnTouchOutside(false);//点击锻炼外边不消失
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.a_confirm_dialog);
        TextView smallFont = (TextView) dlg.findViewById(R.id.small_font);
        smallFont.setText(remind);

        LinearLayout cancelBtn = (LinearLayout) dlg.findViewById(R.id.cancel_btn);
        // Cancel only closes the dialog and sends nothing, so the handler hears only about
        // confirmations.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(null != dlg){
                    dlg.dismiss();
                }
            }
        });
        LinearLayout okBtn = (LinearLayout) dlg.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The handler receives what 9191 with obj set to data, so its handleMessage must
                // test for 9191 to recognise this confirmation.
                Message msg = new Message();
                msg.what = 9191;
                msg.obj = data;
                //回调
                handler.sendMessage(msg);
                if(null != dlg){
                    dlg.dismiss();
                }
            }
        });
        return dlg;
    }
}
