/*
 * TextView that renders HTML strings through HtmlTagFormatter, and falls back to the platform
 * Html.fromHtml parser if formatting throws.
 */
package com.bribetor.fullelectronic.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bribetor.fullelectronic.utils.HtmlTagFormatter;

/**
 * 解析HTML文本显示
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    /**
     * text must not be null, because the fallback in the catch block calls toString on it again.
     */
    public void setHtmlText(CharSequence text) {
        HtmlTagFormatter tagFormatter = new HtmlTagFormatter();
        try {
            setText(tagFormatter.handlerHtmlContent(getContext(), text.toString()));
        } catch (Exception e) {
            // The fallback parses with the platform parser and drops whatever extra handling the
            // formatter would add.
            setText(Html.fromHtml(text.toString()));
        }
    }
}
