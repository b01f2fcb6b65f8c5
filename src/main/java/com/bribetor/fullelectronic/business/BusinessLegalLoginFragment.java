/*
 * Runs the login screen for a company's legal representative. It validates four identity fields,
 * requests an SMS verification code, then submits those fields with the code to log in. Each
 * network call runs on its own background thread that reads the entname, blicno, cerno, tel and
 * valicode fields filled in earlier. Each thread reports back through handler with message codes:
 * -1 for an error, 1 for code sent, 2 for login success. After a code is sent, CountDownThread and
 * handler share the time counter, and code 3 carries each countdown tick. A remember box keeps the
 * identity fields in shareCache for the next visit.
 */
package com.bribetor.fullelectronic.business;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bribetor.fullelectronic.BaseFragment;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.utils.SystemUtils;
import com.bribetor.fullelectronic.utils.ValidateUtils;

import java.util.HashMap;
import java.util.Map;

public class BusinessLegalLoginFragment extends BaseFragment {


    @BindView(R.id.bus_legal_entname)
    EditText busLegalEntname;
    @BindView(R.id.bus_legal_blicno)
    EditText busLegalBlicno;
    @BindView(R.id.bus_legal_cerno)
    EditText busLegalCerno;
    @BindView(R.id.bus_legal_tel)
    EditText busLegalTel;
    @BindView(R.id.bus_legal_valicode)
    EditText busLegalValicode;
    @BindView(R.id.bus_legal_time)
    TextView busLegalTime;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the bound view fields
     * are only usable between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.bus_legal_member)
    CheckBox busLegalMember;
    @BindView(R.id.bus_legal_tip)
    TextView busLegalTip;

    /**
     * Last values read from the inputs by validateParam, or by the login click for valicode; the
     * background threads read these fields rather than the views.
     */
    private String entname;
    private String blicno;
    private String cerno;
    private String tel;
    private String valicode;
    /**
     * Seconds left on the resend countdown. CountDownThread only reads it; handler's tick case
     * decrements it and its send-success case resets it to 60.
     */
    private int time = 60;
    private boolean isMember = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_legal_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        busLegalTip.setText("\t\t法定代表人为企业办理身份确认以及后续业务确认(在线签字)的实际操作人。初次登录请如实填写法定代表人手机号码，否则会影响后续再次登录。");
        // Restores saved inputs only when the remember flag was stored as true; the certificate
        // number is read from the key bus_legal_ceno, the same key the login click writes.
        isMember = shareCache.getBooleanData("bus_legal_remember");
        if (isMember) {
            entname = shareCache.getStringData("bus_legal_entname");
            blicno = shareCache.getStringData("bus_legal_blicno");
            cerno = shareCache.getStringData("bus_legal_ceno");
            tel = shareCache.getStringData("bus_legal_tel");
            busLegalEntname.setText(entname);
            busLegalBlicno.setText(blicno);
            busLegalCerno.setText(cerno);
            busLegalTel.setText(tel);
            busLegalMember.setChecked(isMember);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Putting the counter below zero makes the CountDownThread loop condition false, so a
        // running countdown stops within about a second instead of posting ticks to unbound views.
        time = -1;
    }

    @OnClick({R.id.bus_legal_get_valicode, R.id.bus_legal_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bus_legal_get_valicode:
                // Requesting a code needs the four identity fields but not the code field, so only
                // validateParam is checked here.
                if (validateParam()) {
                    showDialog("发送中...", false);
                    new SendValidateCodeThread().start();
                }
                break;
            case R.id.bus_legal_login:
                // Appending "" turns the Editable into a String; the code is checked before the
                // other fields, so an empty code is rejected even when they are filled in.
                valicode = SystemUtils.filterNull(busLegalValicode.getText() + "");
                if (TextUtils.isEmpty(valicode)) {
                    showToast("请输入正确的验证码");
                    return;
                }
                if (validateParam()) {
                    showDialog("登录中...", false);
                    new LegalBusLoginThread().start();
                    // The remember choice and field values are stored as soon as the request
                    // starts, not when the server answers, so they are kept or cleared whatever
                    // the login result.
                    isMember = busLegalMember.isChecked();
                    if (isMember) {
                        shareCache.savaData("bus_legal_entname", entname);
                        shareCache.savaData("bus_legal_blicno", blicno);
                        shareCache.savaData("bus_legal_ceno", cerno);
                        shareCache.savaData("bus_legal_tel", tel);
                    } else {
                        shareCache.removeData("bus_legal_entname");
                        shareCache.removeData("bus_legal_blicno");
                        shareCache.removeData("bus_legal_ceno");
                        shareCache.removeData("bus_legal_tel");
                    }
                    // The flag is written in both branches so that onActivityCreated sees false
                    // after the user unticks the box.
                    shareCache.savaData("bus_legal_remember", isMember);
                }
                break;
        }
    }

    /**
     * Reads and stores each field in order and returns false at the first empty one, with a toast
     * for that field. Later fields keep their previous values, and the phone must also pass
     * ValidateUtils.checkMobileNumber. Example: an empty enterprise name fails the first check,
     * and blicno is not reread.
     */
    private boolean validateParam() {
        entname = SystemUtils.filterNull(busLegalEntname.getText() + "");
        if (TextUtils.isEmpty(entname)) {
            showToast("请输入正确的企业名称");
            return false;
        }

        blicno = SystemUtils.filterNull(busLegalBlicno.getText() + "");
        if (TextUtils.isEmpty(blicno)) {
            showToast("请填写正确的证照号码");
            return false;
        }

        cerno = SystemUtils.filterNull(busLegalCerno.getText() + "");
        if (TextUtils.isEmpty(cerno)) {
            showToast("请输入正确的证件号码");
            return false;
        }
        tel = SystemUtils.filterNull(busLegalTel.getText() + "");
        if (TextUtils.isEmpty(tel) || !ValidateUtils.checkMobileNumber(tel)) {
            showToast("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj carries the error text from a worker: either the fixed network-failure
                // text or the server's res_msg.
                case -1:
                    cancelDialog();
                    showToast(msg.obj.toString());
                    break;
                case 1:
                    cancelDialog();
                    showToast("验证码发送成功，请注意查收");
                    // The counter is reset before the tick thread starts, so each successful send
                    // restarts the count at 60 seconds.
                    time = 60;
                    new CountDownThread().start();
                    break;
                case 2:
                    cancelDialog();
                    try {
                        showToast("登录成功");
                        // Passes the validated identity fields, not the verification code, to the
                        // confirmation list screen.
                        Bundle bundle = new Bundle();
                        bundle.putString("entname", entname);
                        bundle.putString("blicno", blicno);
                        bundle.putString("tel", tel);
                        bundle.putString("cerno", cerno);
                       if (getParentFragment() != null) {     // 首页"业务确认"页中登录: 留下首页
                           interceptor.startActivityNotFinishCurrent(getActivity(), BusinessConfirmListActivity.class, bundle);
                       } else {
                       interceptor.startActivityAndFinishCurrent(
                               getActivity(), BusinessConfirmListActivity.class, bundle);
                       }
                    } catch (Exception e) {
                        Log.e("TAG", e.getMessage());
                        showToast("数据解析异常");
                    }
                    break;
                case 3:
                    // The countdown thread builds the label from the current counter; decrementing
                    // here is what advances its loop. Example: at time 60 the label shows "60 秒"
                    // and the counter becomes 59. At 0 the default label is shown and the counter
                    // drops to -1, ending the loop.
                    busLegalTime.setText(msg.obj.toString());
                    time--;
                    break;
            }
        }
    };

    /**
     * 发送验证码
     */
    private class SendValidateCodeThread extends Thread {
        public void run() {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("entname", entname);
            paramsMap.put("blicno", blicno);
            paramsMap.put("cerno", cerno);
            paramsMap.put("tel", tel);
            paramsMap.put("type", "legal");
            // getResultMap receives the endpoint, the parameters and the activity; a null result
            // is reported as a network failure.
            Map<String, Object> resultMap = clazz.getResultMap(
                    Constant.url("http://203.0.113.1:18080/mobile/authentication/sendValicode"), paramsMap, getActivity());
            if (resultMap == null) {
                operateResult(handler, "网络异常，请稍后再试", -1);
                return;
            }
            // A res_code of "0000" means success; any other code forwards res_msg as the text for
            // handler's -1 case.
            String resCode = resultMap.get("res_code").toString();
            if ("0000".equals(resCode)) {
                operateResult(handler, resultMap.get("data"), 1);
            } else {
                operateResult(handler, resultMap.get("res_msg"), -1);
            }
        }
    }

    /**
     * 法人确认登录
     */
    private class LegalBusLoginThread extends Thread {
        public void run() {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("entname", entname);
            paramsMap.put("blicno", blicno);
            paramsMap.put("cerno", cerno);
            paramsMap.put("tel", tel);
            // Sends the same identity parameters as the code request plus the entered code;
            // success is reported with code 2.
            paramsMap.put("valicode", valicode);
            Map<String, Object> resultMap = clazz.getResultMap(
                    Constant.url("http://203.0.113.1:18080/mobile/priRegApplyConfInfo/legalConfirmLogin"), paramsMap, getActivity());
            if (resultMap == null) {
                operateResult(handler, "网络异常，请稍后再试", -1);
                return;
            }
            String resCode = resultMap.get("res_code").toString();
            if ("0000".equals(resCode)) {
                operateResult(handler, resultMap.get("data"), 2);
            } else {
                operateResult(handler, resultMap.get("res_msg"), -1);
            }
        }
    }

    private class CountDownThread extends Thread {
        public void run() {
            try {
                // The loop never changes time itself. It sleeps one second between ticks and
                // relies on handler to count down, so it ends once the counter goes below zero,
                // after the final tick or through onDestroyView.
                while (time >= 0) {
                    String activateTime = "获取验证码";
                    if (time > 0) {
                        activateTime = time + " 秒";
                    }
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = activateTime;
                    handler.sendMessage(msg);
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                // An interruption during the sleep ends the countdown and is only logged.
                Log.e("TAG", e.getMessage());
            }
        }
    }
}
