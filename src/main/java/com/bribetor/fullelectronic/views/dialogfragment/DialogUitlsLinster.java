/*
 * Holds the callback that DialogUtils uses to report the chosen button or item as its label text.
 */
package com.bribetor.fullelectronic.views.dialogfragment;

/**
 * DialogUtils 的回调
 */
public class DialogUitlsLinster {

    /**
     * 回传所点击按钮/选项的文字
     */
    public interface BottomSheetDialogLinster {
        void onConfirm(String text);
    }
}
