/*
 * Previews one generated report file in a WebView and lets the user send the application back,
 * open the signing screen, or submit the signed file. initParams reads the identifiers passed from
 * the file list and picks which action buttons are visible. initWebView then loads the report,
 * passing those identifiers as query parameters. Submit and send-back run on worker threads that
 * post results to handler; on success, handler either returns RESULT_OK to the file list or moves
 * on to BusinessConfirmListActivity. A successful return from the signature screen reloads the
 * report and leaves only the submit button visible.
 */
package com.bribetor.fullelectronic.business;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.utils.StringHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件预览
 */
public class BusinessConfirmFilePreviewActivity extends BaseActivity {

  @BindView(R.id.advise_tip)
  TextView adviseTip;
  @BindView(R.id.advise_tip_linear)
  LinearLayout adviseTipLinear;
  @BindView(R.id.preview_webview)
  WebView previewWebview;
  @BindView(R.id.send_back_btn)
  TextView sendBackBtn;
  @BindView(R.id.signnature_confirm_btn)
  TextView signnatureConfirmBtn;
  @BindView(R.id.submit_confirm_btn)
  TextView submitConfirmBtn;
  private String blicno = "";
  private String cerno = "";
  private String applyId = "";
  private String reportlet = "";
  private String pkId = "";
  private String signPic = "";
  private String state = "";
  private String jbpmState = "";
  private String applySignState = "";
  private String workFlowType = "";
  private Activity activity;
  private String backAdvise = "";
  private Map<String, Object> backAdviseMap = null;

  /**
   * Runs on the main thread: -1 shows an error, 1 follows a successful save and 2 a successful
   * send-back. Each case first closes the progress dialog and toasts msg.obj.
   */
  private Handler handler = new Handler() {

    @Override
    public void handleMessage(final Message msg) {
      switch (msg.what) {
        case -1:// -1为异常
          cancelDialog();
          showToast("" + msg.obj, Toast.LENGTH_LONG);
          break;
        case 1:// 保存成功
          cancelDialog();
          showToast("" + msg.obj, Toast.LENGTH_LONG);
          // Returning RESULT_OK makes the file list fetch its files again.
          setResultActivity();
          break;
        case 2:
          cancelDialog();
          showToast("" + msg.obj, Toast.LENGTH_LONG);
          final Bundle bundle = new Bundle();
          bundle.putString("cerno", cerno);
          bundle.putString("blicno", blicno);
          // cerno and blicno are the only identifiers handed on to the list screen.
          interceptor.startActivityAndFinishCurrent(activity, BusinessConfirmListActivity.class,
                  bundle);
          break;
      }
    }
  };

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_business_confirm_file_preview);
    ButterKnife.bind(this);
    initTopPanel(R.id.topPanel, "业务确认", 0, 2);
    // The top menu button returns RESULT_CANCELED, so the file list does not reload.
    topPanel_.menuBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
      }
    });
    // initParams must run after ButterKnife.bind, because it sets the visibility of the bound
    // views.
    initParams();
    initWebView();
  }

  private void initParams() {
    activity = this;
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      cerno = bundle.getString("cerno");
      applyId = bundle.getString("applyId");
      blicno = bundle.getString("blicno");
      reportlet = bundle.getString("reportlet");
      pkId = bundle.getString("pkId");
      signPic = bundle.getString("signPic");
      state = bundle.getString("state");
      jbpmState = bundle.getString("jbpmState");
      applySignState = bundle.getString("applySignState");
      workFlowType = bundle.getString("workFlowType");
      backAdvise = bundle.getString("backAdvise");

      // Buttons are offered only for this jbpmState and applySignState pair; the else branch hides
      // every button and the advice tip for any other pair. Within the pair, state picks the
      // layout: 1 or 4 hides all three buttons. State 2 shows send back plus either sign (no
      // signature picture yet) or submit (picture present). State 3 shows sign, and any other
      // state only hides the tip.
      if ("30".equals(jbpmState) && "1".equals(applySignState)) {
        adviseTipLinear.setVisibility(View.GONE);
        if ("1".equals(state) || "4".equals(state)) {
          sendBackBtn.setVisibility(View.GONE);
          signnatureConfirmBtn.setVisibility(View.GONE);
          submitConfirmBtn.setVisibility(View.GONE);
        } else if ("2".equals(state) && TextUtils.isEmpty(signPic)) {
          sendBackBtn.setVisibility(View.VISIBLE);
          signnatureConfirmBtn.setVisibility(View.VISIBLE);
          submitConfirmBtn.setVisibility(View.GONE);
        } else if ("2".equals(state) && !TextUtils.isEmpty(signPic)) {
          sendBackBtn.setVisibility(View.VISIBLE);
          signnatureConfirmBtn.setVisibility(View.GONE);
          submitConfirmBtn.setVisibility(View.VISIBLE);
        } else if ("3".equals(state)) {
          signnatureConfirmBtn.setVisibility(View.VISIBLE);
          submitConfirmBtn.setVisibility(View.GONE);
          if (StringHelper.isNotBlank(backAdvise)) {
            adviseTipLinear.setVisibility(View.VISIBLE);
            // htmlEncode escapes the advice, so characters such as < or & in it are shown as text
            // and not parsed by Html.fromHtml; only the fixed font tag colours it.
            String adviceRes =
                    "由于【<font color='#FF0000'>" + TextUtils.htmlEncode(backAdvise) + "</font>】" + "，您的签字信息未通过审核，请重新签字。";
            adviseTip.setText(Html.fromHtml(adviceRes));
          }
        }
      } else {
        sendBackBtn.setVisibility(View.GONE);
        signnatureConfirmBtn.setVisibility(View.GONE);
        submitConfirmBtn.setVisibility(View.GONE);
        adviseTipLinear.setVisibility(View.GONE);
      }
    }
  }

  private void initWebView() {
    WebSettings webSettings = previewWebview.getSettings();
    // JavaScript and DOM storage are turned on for the report page; the wide viewport with
    // overview mode fits the page to the screen width, and zoom lets the user enlarge it.
    webSettings.setJavaScriptEnabled(true);
    webSettings.setSupportZoom(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webSettings.setDomStorageEnabled(true);
    webSettings.setLoadWithOverviewMode(true);
    showDialog("数据加载中...", false);
    // Each value is URL-encoded before it goes into the query, so an applyId of "a b&c" is sent as
    // "a+b%26c" and cannot add parameters.
    String url = Constant.url("http://203.0.113.10:18090")
                    + "/WebReport/ReportServer?reportlet=" + encodeParam(reportlet) + "" + "&applyId=" + encodeParam(applyId)
                    + "&blicno=" + encodeParam(blicno);
    previewWebview.loadUrl(url);
    previewWebview.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Closes the loading dialog shown before the load once the page has finished.
        cancelDialog();
      }
    });
  }

  @OnClick({R.id.send_back_btn, R.id.signnature_confirm_btn, R.id.submit_confirm_btn})
  public void onViewClicked(View view) {
    int i = view.getId();
    if (i == R.id.send_back_btn) {
      showRebackDialog();
    } else if (i == R.id.signnature_confirm_btn) {
      Intent intent = new Intent(this, BusinessConfirmSignatureActivity.class);
      intent.putExtra("cerno", cerno);
      intent.putExtra("blicno", blicno);
      intent.putExtra("applyId", applyId);
      intent.putExtra("workFlowType", workFlowType);
      // Request code 10 is passed, but onActivityResult checks only the result code and data.
      startActivityForResult(intent, 10);
    } else if (i == R.id.submit_confirm_btn) {
      // Submit shows a dialog that cannot be cancelled; handler closes it when SaveSignInfo
      // reports back.
      showDialog("保存中...", false);
      new SaveSignInfo().start();
    }
  }

  private void showRebackDialog() {
    AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create();
    final View layout = LayoutInflater.from(this).inflate(R.layout.dialog_bus_reback_user, null);
    dialog.setView(layout);
    dialog.show();
    // Calling setContentView after show replaces the window's content with a fresh inflation of
    // the same layout, so the buttons and text field are looked up through the dialog and not
    // through layout.
    dialog.getWindow().setContentView(R.layout.dialog_bus_reback_user);
    TextView confirmBtn = dialog.findViewById(R.id.confirm_btn);
    TextView cancleBtn = dialog.findViewById(R.id.cancel_btn);
    EditText etContent = dialog.findViewById(R.id.reback_advise);
    confirmBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View view) {
        // The advice is trimmed first, so whitespace-only input counts as empty. More than 200
        // characters after trimming is refused, and only valid advice shows the progress dialog
        // and starts RebackUserThread.
        String advise = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(advise)) {
          showToast("退回意见不能为空", Toast.LENGTH_LONG);
        } else if (advise.length() > 200) {
          showToast("意见内容不能大于200字");
        } else {
          showDialog("退回中...", false);
          new RebackUserThread(advise).start();
        }
      }
    });
    cancleBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View view) {
        dialog.dismiss();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Both RESULT_OK and non-null data are required; the report is reloaded to show the new
    // signature, and only the submit button stays visible.
    if (resultCode == Activity.RESULT_OK) {
      if (data != null) {
        // Uses the same query parameters as initWebView, encoded the same way.
        String url = Constant.url("http://203.0.113.10:18090/WebReport/ReportServer?") +
                        "reportlet=" + encodeParam(reportlet) + "" +
                        "&applyId=" + encodeParam(applyId) + "" + "&blicno=" + encodeParam(blicno);
        previewWebview.loadUrl(url);
        sendBackBtn.setVisibility(View.GONE);
        signnatureConfirmBtn.setVisibility(View.GONE);
        submitConfirmBtn.setVisibility(View.VISIBLE);
        adviseTipLinear.setVisibility(View.GONE);
      }
    }
  }

  private void setResultActivity() {
    setResult(Activity.RESULT_OK);
    finish();
  }

  /**
   * String.valueOf turns a null value into the text "null" before encoding. Every Java platform
   * must support UTF-8, so the exception is not expected and is rethrown unchecked.
   */
  private static String encodeParam(String value) {
    try {
      return URLEncoder.encode(String.valueOf(value), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Posts what 1 with res_msg when res_code is "0000" and otherwise what -1 with res_msg; when no
   * result comes back, it posts -1 with a network error text.
   */
  private class SaveSignInfo extends Thread {

    @Override
    public void run() {
      Map<String, String> params = new HashMap<>();
      params.put("pkId", pkId);
      params.put("workFlowType", workFlowType);
      params.put("applyId", applyId);
      // A null return from clazz.getResultMap is treated as a network failure.
      Map<String, Object> resultMap = clazz.getResultMap(
              Constant.url("http://203.0.113.10:18080/mobile/priRegApplyConfInfo/saveSignInfo"),
              params,
              activity);
      if (resultMap == null) {
        Message msg = new Message();
        msg.obj = "网络异常，请稍后再试";
        msg.what = -1;
        handler.sendMessage(msg);
        return;
      }
      if (("0000").equals(String.valueOf(resultMap.get("res_code")))) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = resultMap.get("res_msg");
        handler.sendMessage(msg);
      } else {
        Message msg = new Message();
        msg.obj = resultMap.get("res_msg");
        msg.what = -1;
        handler.sendMessage(msg);
      }
    }
  }

  /**
   * Sends the trimmed advice with the application identifiers. Success posts what 2, which leaves
   * this screen for BusinessConfirmListActivity, and failures post -1 as SaveSignInfo does.
   */
  private class RebackUserThread extends Thread {
    private String advise = "";

    public RebackUserThread(String advise) {
      this.advise = advise;
    }

    @Override
    public void run() {
      Map<String, String> params = new HashMap<String, String>();
      params.put("applyId", applyId);
      params.put("cerno", cerno);
      params.put("blicno", blicno);
      params.put("advise", advise);
      params.put("pkId", pkId);
      params.put("workFlowType", workFlowType);
      Map<String, Object> resultMap = clazz.getResultMap(
              Constant.url("http://203.0.113.10:18080/mobile/priRegApplyConfInfo/rebackApplyUser"),
              params,
              activity);
      if (resultMap == null) {
        Message msg = new Message();
        msg.obj = "网络异常，请稍后再试";
        msg.what = -1;
        handler.sendMessage(msg);
        return;
      }
      if (("0000").equals(String.valueOf(resultMap.get("res_code")))) {
        Message msg = new Message();
        msg.obj = resultMap.get("res_msg");
        msg.what = 2;
        handler.sendMessage(msg);
      } else {
        Message msg = new Message();
        msg.obj = resultMap.get("res_msg");
        msg.what = -1;
        handler.sendMessage(msg);
      }
    }
  }
}
