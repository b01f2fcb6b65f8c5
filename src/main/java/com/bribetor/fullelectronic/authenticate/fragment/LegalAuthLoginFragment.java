/*
 * Runs the legal-person authentication login screen. The user enters company name, licence number,
 * certificate number and mobile, requests an SMS code, then logs in with that code. Clicks are
 * validated on the UI thread, and network calls run on short-lived worker threads that report back
 * through the shared handler under an integer code: -1 for a message toast, 1 for code sent, 2 for
 * login data, and 3 for a countdown tick. The countdown thread reads TIME while the handler resets
 * and decrements it. The identity fields can be stored in shareCache so that onActivityCreated
 * refills them on the next visit.
 */
package com.bribetor.fullelectronic.authenticate.fragment;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bribetor.fullelectronic.BaseFragment;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.authenticate.AuthTipActivity;
import com.bribetor.fullelectronic.authenticate.legal.LegalAuthPreviewActivity;
import com.bribetor.fullelectronic.utils.SystemUtils;
import com.bribetor.fullelectronic.utils.ValidateUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 法人认证登录
 */
public class LegalAuthLoginFragment extends BaseFragment {
    @BindView(R.id.auth_legal_entname)
    EditText authLegalEntname;
    @BindView(R.id.auth_legal_blicno)
    EditText authLegalBlicno;
    @BindView(R.id.auth_legal_cerno)
    EditText authLegalCerno;
    @BindView(R.id.auth_legal_tel)
    EditText authLegalTel;
    @BindView(R.id.auth_legal_valicode)
    EditText authLegalValicode;
    @BindView(R.id.auth_legal_time)
    TextView authLegalTime;
    @BindView(R.id.auth_legal_member)
    CheckBox authLegalMember;
    @BindView(R.id.auth_legal_tip)
    TextView authLegalTip;
    /**
     * Set in onCreateView and released in onDestroyView. After unbind the view fields are null,
     * which is why the handler null-checks them before touching views.
     */
    Unbinder unbinder;

    /**
     * Seconds left on the code countdown. ValicodeThread loops while it is >= 0, the handler sets
     * it to 60 on each new code and lowers it by one per tick, and onDestroyView sets it to -1 so
     * the loop stops.
     */
    private int TIME = 60;
    private ValicodeThread valicodeThread;
    private boolean isMember;
    /**
     * Both worker threads send these fields rather than reading the views, so the values must be
     * filled by validateParams or restored from the cache before either thread starts.
     */
    private String entName, blicno, cerno, tel, valicode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_legal_auth_login, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String tip = "\t\t请保持企业名称、证照号码、负责人证件号码、负责人手机号码与登记时填写的内容一致，否则无法收到认证登录短信及业务办理提醒信息。";
        authLegalTip.setText(Html.fromHtml(tip));

        //是否记住信息
        isMember = shareCache.getBooleanData("auth_legal_remember");
        // Restores only the four identity fields, never the code. The cache keys must match those
        // written in onViewClicked, including the spelling auth_legal_ceno.
        if (isMember) {
            authLegalMember.setChecked(true);
            entName = shareCache.getStringData("auth_legal_entname");
            authLegalEntname.setText(entName);
            blicno = shareCache.getStringData("auth_legal_blicno");
            authLegalBlicno.setText(blicno);
            cerno = shareCache.getStringData("auth_legal_ceno");
            authLegalCerno.setText(cerno);
            tel = shareCache.getStringData("auth_legal_tel");
            authLegalTel.setText(tel);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Makes the ValicodeThread loop condition false so the countdown stops once the views are
        // gone.
        TIME = -1;
    }

    @OnClick({R.id.auth_legal_get_valicode, R.id.auth_legal_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.auth_legal_get_valicode:
                if (validateParams()) {
                    showDialog("发送中...", false);
                    new SendValidateCodeThread().start();
                }
                break;
            case R.id.auth_legal_login:
                // Only the code is read here. The other four values come from the last
                // validateParams call or from the cache, so a login without a fresh code request
                // sends those earlier values.
                valicode = SystemUtils.filterNull("" + authLegalValicode.getText());
                if (TextUtils.isEmpty(valicode)) {
                    showToast("请填写验证码");
                    return;
                }
                showDialog("登录中...", false);
                new LegalAuthLoginThread().start();
                // The remember choice is stored as soon as the login request starts. Unchecking
                // clears only the flag, and the old values stay cached but unused, because
                // onActivityCreated reads them only when the flag is true.
                isMember = authLegalMember.isChecked();
                if (isMember) {
                    shareCache.savaData("auth_legal_entname", entName);
                    shareCache.savaData("auth_legal_blicno", blicno);
                    shareCache.savaData("auth_legal_ceno", cerno);
                    shareCache.savaData("auth_legal_tel", tel);
                    shareCache.savaData("auth_legal_remember", isMember);
                } else {
                    shareCache.savaData("auth_legal_remember", false);
                }
                break;
        }
    }

    /**
     * 校验参数
     */
    private boolean validateParams() {
        // Checks the fields in screen order and returns at the first failure, so only one toast
        // shows. Each value that is read is stored in its field even when a later check fails. The
        // mobile must also pass ValidateUtils.checkMobileNumber.
        entName = SystemUtils.filterNull("" + authLegalEntname.getText());
        if (TextUtils.isEmpty(entName)) {
            showToast("请填写正确的企业名称");
            return false;
        }
        blicno = SystemUtils.filterNull("" + authLegalBlicno.getText());
        if (TextUtils.isEmpty(blicno)) {
            showToast("请填写正确的证照号码");
            return false;
        }
        cerno = SystemUtils.filterNull("" + authLegalCerno.getText());
        if (TextUtils.isEmpty(cerno)) {
            showToast("请填写正确的证件号码");
            return false;
        }
        tel = SystemUtils.filterNull("" + authLegalTel.getText());
        if (TextUtils.isEmpty(tel) || !ValidateUtils.checkMobileNumber(tel)) {
            showToast("请填写正确的手机号码");
            return false;
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting breaks the thread out of Thread.sleep, and the catch then ends run.
        if (valicodeThread != null) valicodeThread.interrupt();
    }

    /**
     * 验证码倒计时线程
     */
    public class ValicodeThread extends Thread {
        @Override
        public void run() {
            try {
                // With TIME at 60, the ticks post "60 s", "59 s" and so on down to "1 s", then the
                // get-code label at 0. The handler's case 3 decrements TIME after each tick until
                // it reaches -1 and the loop ends.
                while (TIME >= 0) {
                    String label = "获取验证码";
                    if (TIME > 0) label = TIME + " s";
                    operateResult(handler, label, 3);//更新倒计时文字
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 法人认证登录
     */
    private class LegalAuthLoginThread extends Thread {
        @Override
        public void run() {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("entName", entName);
            paramMap.put("blicno", blicno);
            paramMap.put("cerno", cerno);
            paramMap.put("tel", tel);
            paramMap.put("valicode", valicode);
            paramMap.put("type", "legal");
            // A blocking network call made off the UI thread. A null result is treated as a
            // network failure and reported with code -1.
            Map<String, Object> retMap = clazz.getResultMap(Constant.url("http://203.0.113.1:18080/mobile/authentication/authenticationLogin"), paramMap, getActivity());

            if (retMap == null) {
                operateResult(handler, "网络异常，请稍后再试", -1);
                return;
            }

            // String.valueOf lets a numeric or missing res_code be compared as text. A missing
            // code becomes "null" and takes the error branch, which shows res_msg.
            if ("0000".equals(String.valueOf(retMap.get("res_code")))) {
                operateResult(handler, retMap.get("data"), 2);
            } else {
                operateResult(handler, retMap.get("res_msg"), -1);
            }
        }
    }

    /**
     * 发送验证码
     */
    private class SendValidateCodeThread extends Thread {
        @Override
        public void run() {
            Map<String, String> paramMap = new HashMap<>();
            // This request uses the lowercase key entname, while the login request uses entName.
            // Keep each key as it is sent.
            paramMap.put("entname", entName);
            paramMap.put("blicno", blicno);
            paramMap.put("cerno", cerno);
            paramMap.put("tel", tel);
            paramMap.put("type", "legal");
            Map<String, Object> retMap = clazz.getResultMap(Constant.url("http://203.0.113.1:18080/mobile/authentication/sendValicode"), paramMap, getActivity());

            if (retMap == null) {
                operateResult(handler, "网络异常，请稍后再试", -1);
                return;
            }

            if ("0000".equals(String.valueOf(retMap.get("res_code")))) {
                operateResult(handler, retMap.get("data"), 1);
            } else {
                operateResult(handler, retMap.get("res_msg"), -1);
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds the fragment. Every case below updates views or starts activities from that
     * thread.
     */
    @SuppressWarnings("unchecked")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    cancelDialog();
                    showToast(msg.obj.toString());
                    break;
                case 1: //设置验证码
                    cancelDialog();
                    showToast("验证码发送成功，请注意查收");
                    // After unbind the code field is null. Skipping here also prevents a new
                    // countdown from starting for a destroyed view.
                    if (authLegalValicode == null) break;//页面已销毁(unbind)
                    Map<String, Object> valicodeMap = (Map<String, Object>) msg.obj;
                    String valicode = valicodeMap.get("valicode").toString();
                    authLegalValicode.setText(valicode);
                    // Resets the seconds, then replaces any running countdown so that only one
                    // thread posts ticks.
                    TIME = 60;
                    if (valicodeThread != null) valicodeThread.interrupt();//停止上一次的倒计时
                    valicodeThread = new ValicodeThread();
                    valicodeThread.start();
                    break;
                case 3:
                    if (authLegalTime != null) authLegalTime.setText(msg.obj.toString());
                    // Decrementing here, on the handler's thread, is what moves the ValicodeThread
                    // loop toward its exit.
                    TIME--;
                    break;
                case 2:
                    cancelDialog();
                    try {
                        //认证状态
                        Map<String, Object> valMap = (Map<String, Object>) msg.obj;
                        // A missing authstate becomes "null" and is routed to the preview screen.
                        // Only "0" goes to AuthTipActivity.
                        String authState = String.valueOf(valMap.get("authstate"));
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "legal");
                        // The whole data map is passed on under reqMap. If it is not Serializable,
                        // the cast throws, and the catch shows the load-failure toast instead of
                        // navigating.
                        bundle.putSerializable("reqMap", (Serializable) valMap);
                        if ("0".equals(authState)) {
                            interceptor.startActivityAndFinishCurrent(getActivity(), AuthTipActivity.class, bundle);
                        } else {
                            interceptor.startActivityAndFinishCurrent(getActivity(), LegalAuthPreviewActivity.class, bundle);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("electronic", e.getMessage());
                        showToast("数据加载失败， 请稍后重试", Toast.LENGTH_LONG);
                    }
                    break;
            }
        }
    };
}
