/*
 * Search bar that switches between a collapsed state, with only a show button, and an expanded
 * state with a text field, commit and close buttons. Clicks, text changes and state switches go to
 * an optional SearchBarListener. In always-show mode the bar stays expanded, close clears the text
 * instead, and the close button is visible only while text is present.
 */
package com.bribetor.fullelectronic.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bribetor.fullelectronic.R;

/**
 * 自定义搜索栏
 */
public class CustomSearchBar extends LinearLayout implements View.OnClickListener, TextWatcher {
    private LinearLayout mRoot;
    private Context mCtx;
    private EditText mEditView;
    private View mCommitView, mCloseView, mShowView;
    private SearchBarListener mListener;
    private boolean isAlwaysShow = false;
    /**
     * These params are swapped onto the root view: full width when expanded, content width when
     * collapsed.
     */
    LinearLayout.LayoutParams mShowLp, mCloseLp;

    public CustomSearchBar(Context context) {
        super(context);
        init(context);
    }

    public CustomSearchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomSearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context ctx) {
        mCtx = ctx;

        // Inflated without a parent and added afterwards, so the root's size comes only from the
        // params that show and close set.
        mRoot = (LinearLayout) LayoutInflater.from(mCtx).inflate(R.layout.custom_search_bar, null);
        mEditView = (EditText) mRoot.findViewById(R.id.search_edit);
        mCommitView = mRoot.findViewById(R.id.search_commit);
        mCloseView = mRoot.findViewById(R.id.search_close);
        mShowView = mRoot.findViewById(R.id.search_show);

        mEditView.addTextChangedListener(this);
        mCommitView.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        mShowView.setOnClickListener(this);

        mShowLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mShowLp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        mCloseLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mCloseLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        // This runs before any setter, so isAlwaysShow is still false and the bar starts collapsed
        // with no listener to notify. setIsAlwaysShow applies the real state later.
        if(isAlwaysShow){
            show();
        }else{
            close();
        }
        addView(mRoot);
    }

    public void setListener(SearchBarListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_commit: {
                // A commit needs a listener. Outside always-show mode the text is cleared
                // afterwards; in always-show mode the query stays visible.
                if (mListener != null) {
                    mListener.onTextCommit(mEditView.getText().toString());
                    if(!isAlwaysShow){
                        mEditView.setText("");
                    }
                }
            }
            break;
            case R.id.search_close: {
                if(isAlwaysShow){
                    mEditView.setText("");
                }else{
                    close();
                }
            }
            break;
            case R.id.search_show: {
                show();
            }
            break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The close button tracks the text only when a listener is set, because the update sits
        // inside this check.
        if (mListener != null) {
            if(isAlwaysShow){
                mCloseView.setVisibility(editable.length()>0 ? VISIBLE : GONE);
            }
            mListener.onTextChange(editable);
        }
    }

    public void show() {
        mEditView.setVisibility(VISIBLE);
        mCommitView.setVisibility(VISIBLE);
        mShowView.setVisibility(GONE);
        // In always-show mode the close button starts hidden, and afterTextChanged shows it once
        // text exists.
        mCloseView.setVisibility(isAlwaysShow ? GONE : VISIBLE);
        mRoot.setLayoutParams(mShowLp);

        if (mListener != null) {
            mListener.onSearchShow();
        }

    }

    public void close() {
        // Ignored in always-show mode, so the bar cannot be collapsed while that flag is on.
        if(isAlwaysShow){
            return;
        }
        mEditView.setVisibility(GONE);
        mCommitView.setVisibility(GONE);
        mShowView.setVisibility(VISIBLE);
        mCloseView.setVisibility(GONE);
        mRoot.setLayoutParams(mCloseLp);

        if (mListener != null) {
            mListener.onSearchClose();
        }
    }


    public EditText getEditView() {
        return mEditView;
    }

    /**
     * Applies the matching state at once, which also fires onSearchShow or onSearchClose if a
     * listener is set.
     */
    public void setIsAlwaysShow(boolean flag){
        this.isAlwaysShow = flag;
        if(isAlwaysShow){
            show();
        }else{
            close();
        }
    }

    /**
     * onTextChange receives the live Editable after each edit; onTextCommit receives the text as a
     * String when commit is tapped.
     */
    public interface SearchBarListener {
        void onTextChange(CharSequence editable);
        void onTextCommit(String content);
        void onSearchShow();
        void onSearchClose();
    }
}
