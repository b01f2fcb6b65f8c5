/*
 * Confirmation dialog with a title, a scrollable message and either one centered button or a
 * left/right pair. The newInstance factories pack the texts, the content gravity and optional
 * button colors into the fragment's arguments, and put the click listener in a static field.
 * onCreateDialog reads those arguments back to build and size the dialog. Button clicks dismiss
 * the dialog and then call the static listener, so the listener is shared by every instance and
 * belongs to whichever factory ran last.
 */
package com.bribetor.fullelectronic.views.dialogfragment;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.views.DimenUtil;

public class AlertFragment extends BaseDialogFragment {

    /**
     * Argument keys; the factories write them and onCreateDialog reads them.
     */
    private static final String PARAM_CONTENT = "param_content";
    private static final String PARAM_LEFT_BUTTON_NAME = "param_left_button_name";
    private static final String PARAM_RIGHT_BUTTON_NAME = "param_right_button_name";
    private static final String PARAM_TITLE = "param_title";
    private static final String PARAM_CONTENT_GRAVITY = "param_content_gravity";
    private static final String PARAM_LEFT_BUTTON_COLOR = "param_left_button_color";
    private static final String PARAM_RIGHT_BUTTON_COLOR = "param_right_button_color";
    private static final String PARAM_CENTER_BUTTON_COLOR = "param_center_button_color";

    /**
     * Values for PARAM_CONTENT_GRAVITY. GRAVITY_CENTER is 0, which is also what getInt returns
     * when the key is absent.
     */
    public static final int GRAVITY_CENTER = 0;
    public static final int GRAVITY_LEFT = 1;
    public static final int GRAVITY_RIGHT = 2;

    /**
     * Static, so each newInstance call replaces it for all instances. A null listener makes the
     * buttons only dismiss the dialog.
     */
    private static OnCustomClickListener sListener;


    /**
     * Uses centered content. A null leftButtonName gives the single-button layout, and a null
     * title falls back to the default title.
     */
    public static AlertFragment newInstance(String content, String leftButtonName, String rightButtonName, OnCustomClickListener listener, String title) {
        AlertFragment f = new AlertFragment();
        Bundle args = new Bundle();

        args.putString(PARAM_CONTENT, content);
        if (leftButtonName != null) {
            args.putString(PARAM_LEFT_BUTTON_NAME, leftButtonName);
        }
        args.putString(PARAM_RIGHT_BUTTON_NAME, rightButtonName);
        if (title != null) {
            args.putString(PARAM_TITLE, title);
        }

        args.putInt(PARAM_CONTENT_GRAVITY, GRAVITY_CENTER);

        f.setArguments(args);
        sListener = listener;
        return f;
    }

    /**
     * Same as the factory above, but takes one of the GRAVITY_ constants for the content.
     */
    public static AlertFragment newInstance(String content, int gravity, String leftButtonName, String rightButtonName, OnCustomClickListener listener, String title) {
        AlertFragment f = new AlertFragment();
        Bundle args = new Bundle();

        args.putString(PARAM_CONTENT, content);
        if (leftButtonName != null) {
            args.putString(PARAM_LEFT_BUTTON_NAME, leftButtonName);
        }
        args.putString(PARAM_RIGHT_BUTTON_NAME, rightButtonName);
        if (title != null) {
            args.putString(PARAM_TITLE, title);
        }

        args.putInt(PARAM_CONTENT_GRAVITY, gravity);

        f.setArguments(args);
        sListener = listener;
        return f;
    }

    /**
     * No title or gravity is stored, so the dialog shows the default title and centered content.
     * Pass 0 for a color to keep the layout's color, because onCreateDialog applies only values
     * above 0.
     */
    public static AlertFragment newInstance(String content, String leftButtonName, String rightButtonName, OnCustomClickListener listener, @ColorRes int leftButtonColor, @ColorRes int rightButtonColor, @ColorRes int centerButtonColor) {
        AlertFragment f = new AlertFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_CONTENT, content);
        if (leftButtonName != null) {
            args.putString(PARAM_LEFT_BUTTON_NAME, leftButtonName);
        }
        args.putString(PARAM_RIGHT_BUTTON_NAME, rightButtonName);

        args.putInt(PARAM_LEFT_BUTTON_COLOR, leftButtonColor);
        args.putInt(PARAM_RIGHT_BUTTON_COLOR, rightButtonColor);
        args.putInt(PARAM_CENTER_BUTTON_COLOR, centerButtonColor);

        f.setArguments(args);
        sListener = listener;
        return f;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Needs an attached activity, both for the dialog and for its layout inflater.
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_common_alert_dialog, null);

        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        TextView ok = (TextView) contentView.findViewById(R.id.ok);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        TextView confirm = (TextView) contentView.findViewById(R.id.confirm);

        tvContent.setText(getArguments().getString(PARAM_CONTENT));

        // An unknown gravity value leaves the gravity set in the layout.
        switch (getArguments().getInt(PARAM_CONTENT_GRAVITY)) {
            case GRAVITY_CENTER:
                tvContent.setGravity(Gravity.CENTER);
                break;
            case GRAVITY_LEFT:
                tvContent.setGravity(Gravity.START);
                break;
            case GRAVITY_RIGHT:
                tvContent.setGravity(Gravity.END);
                break;
        }

        dialog.setContentView(contentView);

        final ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.sv_dialog_content);
        // Caps the message area at half the screen height once it has been measured. Example: on a
        // 1920px screen the cap is 960, so 1200px of content is shown in a 960px scroll view,
        // while 800px is left alone. The listener stays registered and runs this check on every
        // layout.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (scrollView.getHeight() >= DimenUtil.getScreenHeight() * 50 / 100) {
                    ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                    params.height = DimenUtil.getScreenHeight() * 50 / 100;
                    scrollView.setLayoutParams(params);
                }
            }
        });

        TextView tvTitle = (TextView) contentView.findViewById(R.id.title);
        // The two-argument getString returns the default when no title was stored, as with the
        // color factory.
        tvTitle.setText(getArguments().getString(PARAM_TITLE, "提示"));


        // If a left name is present, the dialog uses two-button mode: it hides the single ok
        // button and shows the divider. If only a right name is present, the single ok button is
        // labelled with it. If neither is present, ok keeps the text from the layout.
        if (getArguments().getString(PARAM_LEFT_BUTTON_NAME) != null) {
            ok.setVisibility(View.GONE);
            View dividerView = contentView.findViewById(R.id.divider);
            dividerView.setVisibility(View.VISIBLE);
            cancel.setText(getArguments().getString(PARAM_LEFT_BUTTON_NAME));
            confirm.setText(getArguments().getString(PARAM_RIGHT_BUTTON_NAME));
            // The color arguments are resource ids. A value of 0, which is also the default when
            // no color was stored, keeps the layout's color.
            if (getArguments().getInt(PARAM_LEFT_BUTTON_COLOR) > 0)
                cancel.setTextColor(getResources().getColor(getArguments().getInt(PARAM_LEFT_BUTTON_COLOR)));
            if (getArguments().getInt(PARAM_RIGHT_BUTTON_COLOR) > 0)
                confirm.setTextColor(getResources().getColor(getArguments().getInt(PARAM_RIGHT_BUTTON_COLOR)));
        } else if (getArguments().getString(PARAM_RIGHT_BUTTON_NAME) != null) {
            ok.setText(getArguments().getString(PARAM_RIGHT_BUTTON_NAME));
            if (getArguments().getInt(PARAM_CENTER_BUTTON_COLOR) > 0)
                ok.setTextColor(getResources().getColor(getArguments().getInt(PARAM_CENTER_BUTTON_COLOR)));
        }


        // Each button dismisses the dialog first and then notifies the listener. cancel calls
        // onNegativeClick, and both confirm and ok call onPositiveClick.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (sListener != null) {
                    sListener.onNegativeClick();
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (sListener != null) {
                    sListener.onPositiveClick();
                }
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (sListener != null) {
                    sListener.onPositiveClick();
                }
            }
        });


        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            //横屏状态
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The width is 80% of the screen dimension, divided before multiplying, so the
                // remainder is dropped: 1080 gives 108 * 8 = 864. Landscape bases the width on
                // getScreenHeight, portrait on getScreenWidth.
                params.width = DimenUtil.getScreenHeight() / 10 * 8;
            } else {
                params.width = DimenUtil.getScreenWidth() / 10 * 8;
            }
            window.setAttributes(params);
        }

        return dialog;
    }

    /**
     * Receives the dialog's button presses after the dialog has been dismissed.
     */
    public interface OnCustomClickListener {
        void onNegativeClick();

        void onPositiveClick();
    }

}
