/*
 * Turns HTML into styled text with Html.fromHtml and trims trailing whitespace, such as the blank
 * lines a closing paragraph tag leaves.
 */
package com.bribetor.fullelectronic.utils;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;

/**
 * HTML 文本格式化: 解析标签并去掉段落标签在末尾留下的空行
 */
public class HtmlTagFormatter {

    public CharSequence handlerHtmlContent(Context context, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(content));
        int end = builder.length();
        // Walks back from the end; "abc\n\n" stops at 3 and yields "abc", and all-whitespace text
        // yields an empty sequence.
        while (end > 0 && Character.isWhitespace(builder.charAt(end - 1))) {
            end--;
        }
        return builder.subSequence(0, end);
    }
}
