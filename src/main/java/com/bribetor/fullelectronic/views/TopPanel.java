/*
 * Header bar that inflates top_panel and attaches it as a full-width child. Its title text and two
 * image views are exposed as public fields.
 */
package com.bribetor.fullelectronic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.fullelectronic.R;

public class TopPanel extends RelativeLayout{

    /**
     * Kept for the inflater used by initView.
     */
    private Context context;
    private RelativeLayout topPanel;

    /**左侧menu菜单*/
    public ImageView menuBtn;
    /**右侧搜索按钮*/
    public ImageView searchBtn;
    /**中间标题*/
    public TextView titleText;

    public TopPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public TopPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void initView() {
        // Inflated without a parent, so the root's XML layout params are ignored and replaced by
        // the match-parent width and wrap-content height given to addView below. Each call adds
        // another copy and rebinds the public fields to the newest one.
        topPanel = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.top_panel, null);
        titleText = (TextView) topPanel.findViewById(R.id.tvTitle);
        menuBtn = (ImageView) topPanel.findViewById(R.id.tv_back);
        searchBtn = (ImageView) topPanel.findViewById(R.id.search);
        addView(topPanel, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


}
