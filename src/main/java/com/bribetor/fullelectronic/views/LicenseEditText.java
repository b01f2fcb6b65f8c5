/*
 * Restricts typing to digits and uppercase letters. An input filter rejects any insertion that
 * contains a lowercase letter, a CJK ideograph, listed punctuation or whitespace, and shows a
 * centered toast when it does. A text watcher passes the full current text to an optional listener
 * after every change. Each constructor builds the toast and then calls initEditText, which
 * installs both.
 */
package com.bribetor.fullelectronic.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LicenseEditText extends AppCompatEditText {
    private Toast mToast;
    private IEditTextLengthChangeListener lengthChangeListener;
    private Context context;


    public LicenseEditText(Context context) {
        super(context);
        this.context = context;
        // One toast is built per view and reused for every rejection made by the filter.
        mToast = Toast.makeText(context, "只能输入数字或者大写字母", Toast.LENGTH_SHORT);
        initEditText();
    }

    public LicenseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mToast = Toast.makeText(context, "只能输入数字或者大写字母", Toast.LENGTH_SHORT);
        initEditText();
    }

    public LicenseEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mToast = Toast.makeText(context, "只能输入数字或者大写字母", Toast.LENGTH_SHORT);
        initEditText();
    }


    private void initEditText() {
        // setFilters replaces the whole filter array, so any filter set earlier, for example from
        // XML attributes, is dropped. strFilter is already non-null here because field
        // initializers run before the constructor body.
        setFilters(new InputFilter[]{strFilter});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires for setText calls as well as for typing, and the listener receives
                // the whole text rather than a length.
                if(lengthChangeListener!=null){
                    lengthChangeListener.textLength(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * Rejects the whole insertion if any character matches. Returning the replaced range of dest
     * keeps the old text, while returning null accepts source unchanged. Example: pasting "AB1 c"
     * inserts nothing because both the space and the c match, whereas "AB1" is kept.
     */
    InputFilter strFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String speChat = "[a-z\\u4e00-\\u9fa5`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\"£€]|\\s";
            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.find()) {

                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
                return dest.subSequence(dstart, dend);
            }
            return null;
        }
    };

    public void setLengthChangeListener(IEditTextLengthChangeListener lengthChangeListener) {
        this.lengthChangeListener = lengthChangeListener;
    }

    public interface IEditTextLengthChangeListener {
        void textLength(CharSequence length);
    }
}
