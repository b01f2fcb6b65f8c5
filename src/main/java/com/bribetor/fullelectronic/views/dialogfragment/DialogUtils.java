/*
 * Builds platform AlertDialogs and reports the user's choice as a label string through
 * BottomSheetDialogLinster, so callers compare against "确定", "取消", "短信催办" or "电话催办". The confirm
 * and urge dialogs are shown at once, while the back-comments dialog is only created and returned.
 * Dismissing by back key or an outside touch sets no callback, so the listener then hears nothing.
 */
package com.bribetor.fullelectronic.views.dialogfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bribetor.fullelectronic.model.progress.BackCommentsBean;

import java.util.List;

/**
 * 常用对话框
 */
public class DialogUtils {

    private static final String CONFIRM = "确定";
    private static final String CANCEL = "取消";
    /**
     * The cancel label is a plain list item here, so choosing it still reports "取消" through the
     * listener.
     */
    private static final String[] URGENT_ITEMS = {"短信催办", "电话催办", CANCEL};

    private static DialogUtils instance;

    private DialogUtils() {
    }

    /**
     * Holds no state, so the single instance only spares allocation.
     */
    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * 确认对话框: 点击确定回传 "确定", 点击取消回传 "取消"
     */
    public void showConfirmDialog(Context context, String message, final DialogUitlsLinster.BottomSheetDialogLinster listener) {
        // A null listener is tolerated and then the buttons just close the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(CONFIRM, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm(CONFIRM);
                        }
                    }
                })
                .setNegativeButton(CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm(CANCEL);
                        }
                    }
                })
                .show();
    }

    /**
     * 催办方式选择: 回传 "短信催办"、"电话催办" 或 "取消"
     */
    public void showUrgentDialog(Activity activity, final DialogUitlsLinster.BottomSheetDialogLinster listener) {
        new AlertDialog.Builder(activity)
                .setItems(URGENT_ITEMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // which is the tapped row's index, so the label comes straight from
                            // the same array passed to setItems.
                            listener.onConfirm(URGENT_ITEMS[which]);
                        }
                    }
                })
                .show();
    }

    /**
     * 退回意见列表对话框 (由调用者 show)
     */
    public Dialog getBackCommentsDialog(Activity activity, List<BackCommentsBean.DataBean> comments) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("退回意见")
                .setPositiveButton(CONFIRM, null);
        // A null or empty list shows a fixed message instead of rows.
        if (comments == null || comments.isEmpty()) {
            builder.setMessage("暂无退回意见");
        } else {
            String[] items = new String[comments.size()];
            for (int i = 0; i < comments.size(); i++) {
                BackCommentsBean.DataBean bean = comments.get(i);
                String time = bean.getCreateTime() == null ? "" : bean.getCreateTime();
                String message = bean.getMessage() == null ? "" : bean.getMessage();
                // A null time or message becomes ""; with both present, the row reads time, a line
                // break, then message.
                items[i] = time.isEmpty() ? message : time + "\n" + message;
            }
            // No item listener is set, so tapping a row reports nothing.
            builder.setItems(items, null);
        }
        return builder.create();
    }
}
