/*
 * Collects the legal representative's name and certificate number for an authentication
 * application, and saves them with identifiers taken from the incoming "reqMap" extra. A click
 * validates the two fields, shows a progress dialog and starts a background thread. The thread
 * posts the form to the server and reports back only through Message objects sent to the handler.
 * On the main thread, the handler closes the dialog and then either moves to
 * LegalAuthPreviewActivity with the original extras or shows the server's message. The back key
 * and the top-panel menu button both open showAlertDialog instead of leaving the screen.
 */
package com.bribetor.fullelectronic.authenticate.legal;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class LegalInfoActivity extends BaseActivity {

    @BindView(R.id.legal_person_name)
    EditText legalPersonName;
    @BindView(R.id.legal_person_cerno)
    EditText legalPersonCerno;
    @BindView(R.id.legal_person_phone)
    TextView legalPersonPhone;
    @BindView(R.id.person_register_btn)
    Button personRegisterBtn;
    @BindView(R.id.person_linear)
    LinearLayout personLinear;

    /**
     * Filled from reqMap in onCreate. String.valueOf turns a key that is absent from the map into
     * the text "null".
     */
    private String blicno = "";
    private String tel = "";
    private String name = "";
    private String cerno = "";
    private String applyId = "";
    /**
     * Has no default, so it stays null when the activity starts without extras and is sent that
     * way.
     */
    private String workFlowType;

    /**
     * Kept so the same bundle can be forwarded to the preview screen after a successful save.
     */
    private Bundle extras = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_info);
        ButterKnife.bind(this);

        initTopPanel(R.id.topPanel, "身份认证", 0, 2);
        topPanel_.menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialog();
            }
        });
        extras = getIntent().getExtras();
        if (extras != null) {
            Map<String, Object> reqMap = (Map<String, Object>) extras.getSerializable("reqMap");
            blicno = String.valueOf(reqMap.get("blicno"));
            cerno = String.valueOf(reqMap.get("cerno"));
            applyId = String.valueOf(reqMap.get("applyId"));
            tel = String.valueOf(reqMap.get("tel"));
            workFlowType = String.valueOf(reqMap.get("workFlowType"));
            // Only the phone number is displayed; the other values are held for the save request.
            legalPersonPhone.setText(tel);
        }
    }

    @OnClick(R.id.person_register_btn)
    public void onViewClicked() {
        // Prefixing with "" turns the field's text into a String. An empty name stops here with a
        // toast, and no request is made.
        name = SystemUtils.filterNull("" + legalPersonName.getText());
        if (TextUtils.isEmpty(name)) {
            showToast("请填写正确的法定代表人姓名", Toast.LENGTH_LONG);
            return;
        }
        // Overwrites the cerno read from the intent with what the user typed.
        cerno = SystemUtils.filterNull("" + legalPersonCerno.getText());
        if (TextUtils.isEmpty(cerno)) {
            showToast("请填写正确的法定代表人证件号码", Toast.LENGTH_LONG);
            return;
        }
        // The dialog is closed by the handler on both the success path and the error path.
        showDialog("保存中...", false);
        new SaveAuthInfoThread().start();
    }

    /**
     * Runs the blocking request off the main thread. It reads the fields set by onViewClicked and
     * never touches views, leaving all UI work to handler.
     */
    private class SaveAuthInfoThread extends Thread {
        @Override
        public void run() {
            Map<String, String> reqMap = new HashMap<String, String>();
            reqMap.put("blicno", blicno);
            reqMap.put("name", name);
            reqMap.put("cerno", cerno);
            reqMap.put("tel", tel);
            reqMap.put("applyId", applyId);
            reqMap.put("workFlowType", workFlowType);
            Map<String, Object> map = clazz.getResultMap(Constant.url("http://203.0.113.10:18080/mobile/authentication/saveNonperAuthApplyInfo"),
                    reqMap, LegalInfoActivity.this);
            // A null result is reported as a network error with a fixed message.
            if (map == null) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = "网络异常，请稍后再试";
                handler.sendMessage(msg);
                return;
            }
            // Only a res_code of "0000" counts as success. Any other code, for example 1001, sends
            // what -1 with res_msg as the text to show.
            if ("0000".equals(String.valueOf(map.get("res_code")))) {
                Message msg = new Message();
                msg.obj = map.get("data");
                msg.what = 1;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = map.get("res_msg");
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs on the
     * UI thread and may update dialogs and toasts.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    cancelDialog();
                    showToast("保存成功", Toast.LENGTH_LONG);
                    try {
                        Map<String, Object> map = (Map<String, Object>) msg.obj;
                        // Navigation forwards the extras bundle received by this activity, not the
                        // data returned by the server.
                        interceptor.startActivityAndFinishCurrent(LegalInfoActivity.this, LegalAuthPreviewActivity.class, extras);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("electronic", e.toString());
                        showToast("数据解析异常", Toast.LENGTH_LONG);
                    }
                    break;
                case -1:
                    cancelDialog();
                    // Concatenating with "" shows the text "null" if the server sent no res_msg.
                    showToast(msg.obj + "", Toast.LENGTH_LONG);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the key-down for back routes it to the same confirmation dialog as the menu
        // button.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            /* 当返回的键事件发生是指定行为 */
            showAlertDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
