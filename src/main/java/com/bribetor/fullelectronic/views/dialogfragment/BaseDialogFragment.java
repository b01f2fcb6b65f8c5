package com.bribetor.fullelectronic.views.dialogfragment;

import android.support.v4.app.DialogFragment;

/**
 * 对话框 Fragment 基类, 子类在 onCreateDialog 中创建对话框
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
