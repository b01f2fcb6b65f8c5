/*
 * EditText that rejects inserted text containing Latin letters, digits, whitespace or the listed
 * ASCII and full-width punctuation, and shows a centered toast when it does. Every text change is
 * passed to an optional listener. Each constructor installs the filter and watcher through
 * initEditText.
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

/**
 * 限制内容是中文的EditText
 * InputFilterEditText
 */
public class InputFilterEditText extends AppCompatEditText {
    private Context context;
    /**
     * A single toast is built once and reused for every rejection.
     */
    private Toast mToast;
    //自定义一个监听事件接口
    private IEditTextLengthChangeListener lengthChangeListener;

    public InputFilterEditText(Context context) {
        super(context);
        this.context = context;
        mToast = Toast.makeText(context,"只能输入中文字符",Toast.LENGTH_SHORT);
        initEditText();
    }

    public InputFilterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mToast = Toast.makeText(context,"只能输入中文字符",Toast.LENGTH_SHORT);
        initEditText();
    }

    public InputFilterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mToast = Toast.makeText(context,"只能输入中文字符",Toast.LENGTH_SHORT);
        initEditText();
    }

    private void initEditText() {
        //设置过滤器
        this.setFilters(new InputFilter[]{strFilter});
        //监听文本变化
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //将输入的字符串传递过去
                if (lengthChangeListener != null) {
                    // Passes the whole current text after each change, so the listener can measure
                    // its length.
                    lengthChangeListener.textLength(s);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    public void setLengthChangeListener(IEditTextLengthChangeListener lengthChangeListener) {
        this.lengthChangeListener = lengthChangeListener;
    }

    /**
     * 自定义一个回调接口来实现让Activity或者Fragment可以得到EdittextView输入时的文字
     * 计算输入的长度
     */
    public interface IEditTextLengthChangeListener {
        void textLength(CharSequence s);
    }

    /**
     * Field initializers run after super() but before the constructor body, so this filter exists
     * by the time initEditText installs it.
     */
    InputFilter strFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // The pattern is compiled again on every call to the filter.
            String speChat= "[a-zA-Z0-9`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\"£€]|\\s";
            // 校验的正则表达式
            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(source.toString());
            // find() matches anywhere in the inserted text, so a paste such as "中a" is rejected as
            // a whole.
            if (matcher.find()) {
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();//提示只能输入中文
                // Returning the slice of dest being replaced keeps the old text, which cancels the
                // edit. Deletions have an empty source, so they always pass.
                return dest.subSequence(dstart,dend);
            }

            // Returning null accepts the inserted text unchanged.
            return null;
        }
    };
}
