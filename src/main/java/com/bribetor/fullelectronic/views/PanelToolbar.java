/*
 * Composite toolbar with a collapsible area under the bar that holds a title, an avatar icon and a
 * list of summary rows. The constructors inflate panel_toolbar_view into this layout and cache its
 * children, and the chainable setters and addSummary fill them. Each layout pass records the
 * toolbar's bottom edge, which expend(false) then uses as the collapsed height. For that reason
 * expend must run after the view has been laid out and given layout params.
 */
package com.bribetor.fullelectronic.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.fullelectronic.R;

public class PanelToolbar extends RelativeLayout{
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private RelativeLayout mToolbarExpend;
    private LinearLayout mToolbarExpendSummary;
    private TextView mToolbarExpendTitle;
    private AvatarImageView mToolbarExpendIcon;

    /**
     * Bottom of the inner toolbar relative to this panel, in pixels. It stays 0 until the first
     * onLayout, so collapsing before then gives the panel zero height.
     */
    private int mBarHeight;

    public PanelToolbar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PanelToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PanelToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.panel_toolbar_view, this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mToolbarExpend = (RelativeLayout) findViewById(R.id.toolbar_expend);
        mToolbarExpendSummary = (LinearLayout) findViewById(R.id.toolbar_expend_summary);
        mToolbarExpendTitle = (TextView) findViewById(R.id.toolbar_expend_title);
        mToolbarExpendIcon = (AvatarImageView) findViewById(R.id.toolbar_expend_icon);
    }

    /**
     * Each setter skips silently when the inflated layout lacks the target view, and returns this
     * so calls can be chained.
     */
    public PanelToolbar setToolbarTitle(CharSequence title) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
        return this;
    }

    public PanelToolbar setToolbarExpendTitle(CharSequence title) {
        if (mToolbarExpendTitle != null) {
            mToolbarExpendTitle.setText(title);
        }
        return this;
    }

    public PanelToolbar setToolbarExpendIcon(@DrawableRes int res) {
        if (mToolbarExpendIcon != null) {
            mToolbarExpendIcon.setImageResource(res);
        }
        return this;
    }

    /**
     * The bitmap is passed to AvatarImageView.setCustom, not set as a plain image.
     */
    public PanelToolbar setToolbarExpendIcon(Bitmap bitmap) {
        if (mToolbarExpendIcon != null) {
            mToolbarExpendIcon.setCustom(bitmap);
        }
        return this;
    }

    public PanelToolbar addSummary(String summaryTitle, String summary) {
        return addSummary(summaryTitle, summary, null);
    }

    /**
     * Adds one title/value row only when both strings are non-empty; otherwise the call does
     * nothing but still returns this. The row is inflated with attachToRoot false so it gets
     * layout params from the container, and is then appended. Rows therefore appear in call order,
     * and duplicates are kept.
     */
    public PanelToolbar addSummary(String summaryTitle, String summary, Drawable compoundDrawable) {
        if (mToolbarExpendSummary != null && !TextUtils.isEmpty(summaryTitle) && !TextUtils.isEmpty(summary)) {
            LinearLayout summaryItem = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.toolbar_expend_summary_item, mToolbarExpendSummary, false);

            TextView titleTextView = (TextView) summaryItem.findViewById(R.id.item_title);
            TextView summaryTextView = (TextView) summaryItem.findViewById(R.id.item_summary);

            titleTextView.setText(summaryTitle);
            summaryTextView.setText(summary);
            if (compoundDrawable != null) {
                // The optional drawable sits at the end (right) of the value text, 5dp away from
                // it.
                summaryTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, compoundDrawable, null);
                summaryTextView.setCompoundDrawablePadding(DimenUtil.dp2px(5.f));
            }
            mToolbarExpendSummary.addView(summaryItem);
        }
        return this;
    }

    /**
     * Removes every row added by addSummary; the expanded title and icon are left as they are.
     */
    public void clearSummary() {
        if (mToolbarExpendSummary != null) {
            if (mToolbarExpendSummary.getChildCount() > 0) {
                mToolbarExpendSummary.removeAllViews();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recorded on each layout so the collapsed height follows the toolbar. For example, a
        // toolbar laid out from 0 to 56px gives mBarHeight 56.
        mBarHeight = mToolbar.getBottom();
    }

    /**
     * Expanded, the height wraps its content and the area under the bar is shown. Collapsed, the
     * height is fixed to mBarHeight and the area is gone. getLayoutParams is null until the view
     * has a parent or params, so calling this earlier throws.
     */
    public void expend(boolean isExpend) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = isExpend ? ViewGroup.LayoutParams.WRAP_CONTENT : mBarHeight;
        setLayoutParams(params);
        mToolbarExpend.setVisibility(isExpend ? VISIBLE : GONE);
    }
}
