/*
 * Shows a labelled form row that is edited through a pop-up dialog instead of in place. Clicking
 * the row opens an EditDialog, which copies the row's hint and text into its editor each time it
 * is shown. On confirm, the optional Checker checks the input: empty feedback writes the text back
 * to the row and closes the dialog, while any other feedback appears as an error and keeps the
 * dialog open. The label, hint and tips text come from the RegItemView XML attributes.
 */
package com.bribetor.fullelectronic.register.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.fullelectronic.R;

public class RegItemView
  extends LinearLayout
  implements View.OnClickListener {
  private TextView mLabelView;
  private TextView mContentView;
  private EditDialog mDialog;
  private CharSequence mTips;


  public RegItemView(Context context) {
    this(context, null);
  }

  public RegItemView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RegItemView(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs, defStyle);
  }

  private void init(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
    LayoutInflater.from(context).inflate(R.layout.reg_item, this);
    this.mLabelView = findViewById(R.id.label);
    this.mContentView = findViewById(R.id.content);
    // Creates the dialog before the attributes are read, which works because the dialog reads
    // mTips only in onCreate, on its first show.
    this.mDialog = new EditDialog(context);
    // Touches outside the dialog do not close it, so only confirm or cancel end an edit.
    mDialog.setCanceledOnTouchOutside(false);
    // 解析参数
    TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RegItemView, defStyle, 0);
    // Goes through only the attributes actually set, so a row without itemLabel keeps the layout's
    // default label.
    for(int i=0;i<ta.getIndexCount();++i){
      int attr = ta.getIndex(i);
      switch (attr) {
        case R.styleable.RegItemView_tips:
          mTips = ta.getText(attr);
          break;
        case R.styleable.RegItemView_inputHint:
          mContentView.setHint(ta.getString(attr));
          break;
        case R.styleable.RegItemView_itemLabel:
          mLabelView.setText(ta.getString(attr));
          break;
      }
    }
    // Frees the TypedArray once mTips, the hint and the label have been read.
    ta.recycle();
    // The whole row acts as the click target that opens the editor.
    setOnClickListener(this);
  }

  /**
   * With no checker set, confirm accepts any input, including empty text.
   */
  private Checker mChecker;
  public void setChecker(Checker checker){
    this.mChecker = checker;
  }

  public String getContent() {
    return this.mContentView.getText().toString();
  }

  public void setContent(CharSequence content) {
    this.mContentView.setText(content);
  }

  public CharSequence getLabel(){
    return this.mLabelView.getText();
  }

  public boolean isEmpty(){
    return TextUtils.isEmpty(this.mContentView.getText());
  }

  /**
   * Applies to the dialog's editor, not the row's text, because the row itself is never typed
   * into.
   */
  public void setKeyListener(KeyListener listener){
    this.mDialog.mEditorView.setKeyListener(listener);
  }

  @Override
  public void onClick(View v) {
    // Closing a dialog that is still showing before show() makes the show listener run again and
    // reload the editor from the row.
    if(mDialog.isShowing())mDialog.cancel();
    mDialog.show();
  }

  private class EditDialog
    extends Dialog
    implements View.OnClickListener {
    private TextView mTipsView;
    private EditText mEditorView;
    private TextView mErrorView;
    private TextView mConfirmView;
    private TextView mCancelView;

    EditDialog(@NonNull Context context) {
      super(context, R.style.regDialogStyle);
      setContentView(R.layout.reg_dialog);
      this.mTipsView = findViewById(R.id.tips);
      this.mEditorView = findViewById(R.id.editor);
      this.mErrorView = findViewById(R.id.error);
      this.mConfirmView = findViewById(R.id.confirm);
      this.mCancelView = findViewById(R.id.cancel);
      this.mConfirmView.setOnClickListener(this);
      this.mCancelView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // 宽度铺满屏幕
      Window window = getWindow();
      if (window != null) {
        window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
      }
      mTipsView.setText(mTips);
      // Runs on every show, so an error from an earlier attempt is hidden and any text typed but
      // not confirmed is replaced by the row's current content.
      setOnShowListener(new OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
          mErrorView.setVisibility(View.GONE);
          mEditorView.setHint(mContentView.getHint());
          mEditorView.setText(mContentView.getText());
          mEditorView.clearFocus();
        }
      });
    }

    @Override
    public void onClick(View v) {
      switch (v.getId()){
        case R.id.confirm:
          Editable editable = mEditorView.getText();
          if(mChecker != null){
            // 校验
            CharSequence tips = mChecker.onChecker(editable);
            if(TextUtils.isEmpty(tips)){
              mContentView.setText(editable);
              cancel();
            }else{
              mErrorView.setText(tips);
              mErrorView.setVisibility(View.VISIBLE);
            }
          }else{
            mContentView.setText(editable);
            cancel();
          }
          break;
        case R.id.cancel:
          cancel();
          break;
      }
    }
  }

  /**
   * Checks a row's input, returning error text or empty for valid input.
   */
  public interface Checker{
    CharSequence onChecker(CharSequence input);
  }
}
