/*
 * Labelled text field built from a label and a TextInputEditText inflated from a layout, and set
 * up from styled attributes for label, hint and default editing. A tap anywhere focuses the field;
 * focus changes show or hide the soft keyboard and are forwarded to an optional OnCustomFocus
 * listener. Click listeners and tags set on the container are copied to the inner field, so
 * tapping either view runs the same handler.
 */
package com.bribetor.fullelectronic.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.fullelectronic.R;

/**
 * 自定义文本框
 */
public class InputEntry extends RelativeLayout {
    /**
     * Defaults to true; false in XML makes the field unfocusable once the attributes are read.
     */
    private boolean hasDefaultEvent = true;
    private TextInputLayout mInputLayout;
    private TextView mLabel;
    private TextInputEditText mEditText;
    private OnCustomFocus mCustomFocus;

    public InputEntry(Context context) {
        super(context);
        init(context, null, 0);
    }

    public InputEntry(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public InputEntry(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Builds a read-only entry: the label and value are set, and the field cannot take focus.
     */
    public InputEntry(Context context, String label, String value) {
        this(context);
        mLabel.setText(label);
        mEditText.setText(value);
        setEditTextEnable(false);
    }

    private void init(Context ctx, AttributeSet attrs, int defStyle) {
        // Inflates straight into this RelativeLayout, so the lookups below search its children.
        LayoutInflater.from(ctx).inflate(R.layout.input_entry_view, this);
        mInputLayout = (TextInputLayout) findViewById(R.id.inputLayout);
        mLabel = (TextView) findViewById(R.id.label);
        mEditText = (TextInputEditText) findViewById(R.id.editText);

        TypedArray a = ctx.getTheme().obtainStyledAttributes(attrs, R.styleable.InputEntry,
                defStyle, 0);
        // Visits only the attributes actually set, so unset ones keep their defaults.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.InputEntry_hasDefaultEvent:
                    hasDefaultEvent = a.getBoolean(attr, true);
                    break;
                case R.styleable.InputEntry_hint:
                    mEditText.setHint(a.getString(attr));
                    break;
                case R.styleable.InputEntry_label:
                    mLabel.setText(a.getString(attr));
                    break;
            }
        }
        // The TypedArray must be recycled after use.
        a.recycle();

        // Goes through the overridden setOnClickListener, so the inner field gets this listener
        // too. Setting another click listener later replaces this focus behaviour on both views.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has no effect when setEditTextEnable(false) has made the field unfocusable.
                mEditText.requestFocus();
            }
        });

        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager imm = (InputMethodManager) getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    if (hasFocus) {
                        // SHOW_FORCED opens the keyboard even though the focus did not come from a
                        // direct touch.
                        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
                    } else {
                        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    }
                }

                if (mCustomFocus != null) {
                    // Called after the keyboard is handled, with the field's current text and the
                    // new focus state.
                    mCustomFocus.onFocus(mEditText.getText(), hasFocus);
                }
            }
        });

        if (!hasDefaultEvent) {
            setEditTextEnable(false);
        }
    }

    /**
     * 设置输入框是否可获取焦点
     */
    public void setEditTextEnable(boolean flag) {
        // Turning these off stops taps from focusing or long-pressing the field, but click
        // listeners still fire.
        mEditText.setFocusable(flag);
        mEditText.setFocusableInTouchMode(flag);
        mEditText.setLongClickable(flag);
        mEditText.setLinksClickable(flag);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // Copied to the inner field because it consumes its own clicks, which would otherwise
        // never reach the container's listener.
        mEditText.setOnClickListener(l);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        mEditText.setTag(tag);
    }

    public void setCustomFocus(OnCustomFocus focusListener) {
        this.mCustomFocus = focusListener;
    }

    public TextInputLayout getInputLayout() {
        return mInputLayout;
    }

    public TextInputEditText getEditText() {
        return mEditText;
    }

    public TextView getLabel() {
        return mLabel;
    }

    public void setSingleLine(boolean flag) {
        mEditText.setSingleLine(flag);
    }

    public interface OnCustomFocus {
        void onFocus(CharSequence text, boolean hasFocus);
    }
}
