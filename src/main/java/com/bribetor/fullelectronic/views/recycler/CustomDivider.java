/*
 * A DividerItemDecoration with no added behaviour; until setDrawable is called the parent's
 * default divider from the theme is used.
 */
package com.bribetor.fullelectronic.views.recycler;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * 列表分割线, 分割线图片由调用者通过 setDrawable 设置
 */
public class CustomDivider extends DividerItemDecoration {

    public CustomDivider(Context context, int orientation) {
        super(context, orientation);
    }
}
