/*
 * Shows the files of one application as a list and opens a preview of the tapped file. onCreate
 * reads the identifiers from the starting intent, binds the list to an adapter and starts
 * GetFileListThread. The thread posts the server reply to handler, which runs on the main thread
 * and either feeds the rows to the adapter or shows an error toast. The identifier fields are
 * written only in onCreate, and both the thread and the click listener read them afterwards. When
 * a preview returns RESULT_OK, the list is fetched again.
 */
package com.bribetor.fullelectronic.business;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.serializer.ValueFilter;
import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.business.adapter.BusinessConfirmFileListAdapter;
import com.bribetor.fullelectronic.utils.StringHelper;
import com.bribetor.fullelectronic.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessConfirmFileListActivity extends BaseActivity {

  /**
   * Replaces a null value with an empty string and returns every other value unchanged.
   */
  private static ValueFilter filter = new ValueFilter() {
    @Override
    public Object process(final Object object, final String key, final Object value) {
      if (value == null) {
        return "";
      }
      return value;
    }
  };
  @BindView(R.id.business_file_listview)
  ListView businessFileListview;
  private Activity activity;
  private String applyId = "";
  private String cerno = "";
  private String blicno = "";
  private String workFlowType = "";
  private String jbpmState = "";
  private String applySignState = "";
  private String confirm = "";
  /**
   * Holds the rows shown in the list and is replaced by the reply's data on each successful load;
   * the click listener reads it by the tapped position.
   */
  private List<Map<String, Object>> dataList = new ArrayList<>();
  private BusinessConfirmFileListAdapter adapter;

  private Handler handler = new Handler() {
    @Override
    public void handleMessage(final Message msg) {
      // what -1 carries error text in obj and what 2 carries the row list; both first close the
      // loading dialog opened before the request.
      switch (msg.what) {
        case -1:// -1为异常
          cancelDialog();
          showToast("" + msg.obj, Toast.LENGTH_LONG);
          break;
        case 2:// 获取数据
          cancelDialog();
          try {
            // Only the List part of this cast is checked at run time; any exception here or in
            // addData is logged and reported with a toast, so the screen does not crash.
            dataList = (List<Map<String, Object>>) msg.obj;
            adapter.addData(dataList);
          } catch (final Exception e) {
            e.printStackTrace();
            Log.e("electronic", e.toString());
            showToast("数据解析异常", Toast.LENGTH_LONG);
          }
          break;
        default:
          break;
      }
    }
  };

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_business_confirm_file_list);
    ButterKnife.bind(this);
    initTopPanel(R.id.topPanel, "业务确认", 0, 2);
    activity = this;

    // Without extras, every identifier keeps its empty-string default and the request is still
    // sent.
    final Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      cerno = bundle.getString("cerno");
      blicno = bundle.getString("blicno");
      confirm = bundle.getString("confirm");
      final Map<String, Object> params =
              (Map<String, Object>) bundle.getSerializable("params");
      // Concatenating with "" turns a missing entry into the text "null" before filterNull sees
      // it, so filterNull decides what such a value becomes.
      applyId = SystemUtils.filterNull(params.get("applyId") + "");
      workFlowType = SystemUtils.filterNull(params.get("workFlowType") + "");
      jbpmState = SystemUtils.filterNull(params.get("jbpmState") + "");
      applySignState = SystemUtils.filterNull(params.get("applySignState") + "");
    }
    adapter = new BusinessConfirmFileListAdapter(this, dataList);
    businessFileListview.setAdapter(adapter);
    businessFileListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                              final long id) {
        final Intent intent = new Intent(BusinessConfirmFileListActivity.this,
                BusinessConfirmFilePreviewActivity.class);
        intent.putExtra("cerno", cerno);
        intent.putExtra("applyId", applyId);
        intent.putExtra("blicno", blicno);
        intent.putExtra("workFlowType", workFlowType);
        intent.putExtra("jbpmState", jbpmState);
        intent.putExtra("applySignState", applySignState);
        // Per-row values come from the tapped map, and StringHelper.convertToString handles any
        // missing key; backAdvise is added only when the row has an elMessageSign map.
        final Map<String, Object> map = dataList.get(position);
        intent.putExtra("pkId", StringHelper.convertToString(map.get("pkId")));
        intent.putExtra("reportlet", StringHelper.convertToString(map.get("filePath")));
        intent.putExtra("signPic", StringHelper.convertToString(map.get("signpicaddress")));
        intent.putExtra("state", StringHelper.convertToString(map.get("signstate")));
        final Map<String, Object> messageSign = (Map<String, Object>) dataList.get(position).get(
                "elMessageSign");
        if (messageSign != null) {
          intent.putExtra("backAdvise", StringHelper.convertToString(messageSign.get("message")));
        }

        // The row position is used as the request code, but onActivityResult does not read it.
        startActivityForResult(intent, position);
      }

    });
    // The dialog cannot be cancelled and stays up until handler gets a reply message.
    showDialog("数据加载中...", false);
    new GetFileListThread().start();
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // Only RESULT_OK, which the preview sets after a successful save, triggers a reload; its menu
    // button returns RESULT_CANCELED and leaves the list as it is.
    if (resultCode == Activity.RESULT_OK) {
      new GetFileListThread().start();
    }
  }

  /**
   * Makes the network call off the main thread and reports back only through handler messages,
   * because views may be touched only on the main thread.
   */
  private class GetFileListThread extends Thread {
    @Override
    public void run() {
      final Map<String, String> params = new HashMap<String, String>();
      params.put("applyId", applyId);
      params.put("cerno", cerno);
      params.put("blicno", blicno);
      params.put("confirm", confirm);
      params.put("workFlowType", workFlowType);
      final Map<String, Object> resultMap =
              clazz.getResultMap(
                      Constant.url("http://203.0.113.10:18080/mobile/priRegApplyConfInfo/getFileList"), params, activity);
      // A null result is treated as a network failure.
      if (resultMap == null) {
        final Message msg = new Message();
        msg.obj = "网络异常，请稍后再试";
        msg.what = -1;
        handler.sendMessage(msg);
        return;
      }
      // String.valueOf lets this check work whatever type res_code has, but only the exact text
      // "0000" leads to success; any other code sends res_msg as the error text.
      if (("0000").equals(String.valueOf(resultMap.get("res_code")))) {
        final Message msg = new Message();
        msg.obj = resultMap.get("data");
        msg.what = 2;
        handler.sendMessage(msg);
      } else {
        final Message msg = new Message();
        msg.what = -1;
        msg.obj = resultMap.get("res_msg");
        handler.sendMessage(msg);
      }
    }
  }
}
