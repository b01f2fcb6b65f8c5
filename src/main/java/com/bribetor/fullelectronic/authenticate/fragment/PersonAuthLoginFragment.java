/*
 * Runs a personal authentication login: it checks name, certificate number and phone number, asks
 * the server for an SMS verification code, and then submits the login. Each worker thread reads
 * the fields that validateParam last filled and calls clazz.getResultMap. It then posts a Message
 * to the handler: what = -1 for errors, 1 when a code was sent, 2 when login succeeded. On a sent
 * code the handler fills the code field and starts a ValicodeThread, which posts a countdown tick
 * (what = 3) every second while TIME is not negative. The remember-me checkbox decides whether
 * inputs are restored from and saved to shareCache.
 */
package com.bribetor.fullelectronic.authenticate.fragment;

import com.bribetor.fullelectronic.ext.constants.Constant;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bribetor.fullelectronic.BaseFragment;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.authenticate.AuthTipActivity;
import com.bribetor.fullelectronic.authenticate.person.PersonAuthPreviewActivity;
import com.bribetor.fullelectronic.utils.SystemUtils;
import com.bribetor.fullelectronic.utils.ValidateUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人认证-登录
 */

public class PersonAuthLoginFragment extends BaseFragment  {

    @BindView(R.id.auth_person_name)
    EditText authPersonName;
    @BindView(R.id.auth_person_cerno)
    EditText authPersonCerno;
    @BindView(R.id.auth_person_tel)
    EditText authPersonTel;
    @BindView(R.id.auth_person_valicode)
    EditText authPersonValicode;
    @BindView(R.id.auth_person_time)
    TextView authPersonTime;
    @BindView(R.id.auth_person_member)
    CheckBox authPersonMember;
    @BindView(R.id.auth_person_tip)
    TextView authPersonTip;

    /**
     * Mirrors the remember-me checkbox; loaded from shareCache when the view is set up and re-read
     * on every login click that passes the code check.
     */
    private boolean isMember=false;
    /**
     * Seconds left in the countdown, shared across threads. ValicodeThread only reads it. The
     * handler decrements it on each tick and resets it to 60 when a code arrives. onDestroyView
     * sets it to -1 so the loop's TIME >= 0 test fails.
     */
    private int TIME=60;
    /**
     * Last values read by validateParam on the UI thread; the worker threads read them later to
     * build their request maps.
     */
    private String name;
    private String cerno;
    private String tel;
    /**
     * Read only on the login click, after validateParam has passed.
     */
    private String valicode;
    /**
     * The current countdown, kept so a new code request or onDestroy can interrupt it.
     */
    private ValicodeThread valicodeThread;

    /**
     * Returned by ButterKnife.bind; onDestroyView uses it to null the bound view fields.
     */
    Unbinder unbinder;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //获取fragment的布局
        View view = inflater.inflate(R.layout.fragment_person_auth_login,
                container, false);
        // Binding must happen here, because onActivityCreated already uses authPersonTip and the
        // input fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        authPersonTip.setText("\t\t姓名、证件号码和手机号码需与企业登记申请信息填写内容一致，否则无法收到认证登录短信及业务办理提醒信息。");
        // The saved name, cerno and tel are restored, and the box ticked, only when the stored
        // remember flag is true.
        isMember = shareCache.getBooleanData("auth_person_remember");
        if(isMember){
            authPersonMember.setChecked(true);
            name = shareCache.getStringData("auth_person_name");
            authPersonName.setText(name);
            cerno = shareCache.getStringData("auth_person_cerno");
            authPersonCerno.setText(cerno);
            tel = shareCache.getStringData("auth_person_tel");
            authPersonTel.setText(tel);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, which is why the handler checks
        // authPersonValicode and authPersonTime before touching them.
        unbinder.unbind();
        TIME=-1;
    }
    /**
     * Shared handler for the get-code and login buttons; both paths run validateParam first, so
     * the threads see fresh name, cerno and tel.
     */
    @OnClick({R.id.auth_person_get_valicode, R.id.auth_person_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.auth_person_get_valicode:
                if(validateParam()){
                    // The dialog is opened with false and is closed only by the handler's -1, 1
                    // and 2 cases.
                    showDialog("发送中...", false);
                    new SendValidateCodeThread().start();
                }
                break;
            case R.id.auth_person_login:
                if(validateParam()) {
                    valicode = SystemUtils.filterNull(authPersonValicode.getText() + "");
                    // An empty code shows a toast and breaks out of the switch, which also skips
                    // the remember-me saving below.
                    if (TextUtils.isEmpty(valicode)) {
                        showToast("请输入验证码");
                        break;
                    }
                    showDialog("登录中...", false);
                    new PersonAuthLoginThread().start();
                }
                // When ticked, the current fields and the flag are stored. When unticked, only the
                // flag is cleared; the old values stay stored but are not restored, since
                // onActivityCreated reads them only when the flag is true.
                isMember = authPersonMember.isChecked();
                if(isMember) {
                    shareCache.savaData("auth_person_name", name);
                    shareCache.savaData("auth_person_cerno", cerno);
                    shareCache.savaData("auth_person_tel", tel);
                    shareCache.savaData("auth_person_remember", isMember);
                }else {
                    shareCache.savaData("auth_person_remember", false);
                }
                break;
        }
    }

    /**
     * Checks name, then certificate number, then phone, stopping at the first failure with a
     * toast. Each check stores its value before testing it. For example, with cerno empty, name is
     * updated, the toast is shown, and tel keeps its previous value. Only the phone gets a format
     * check.
     */
    private boolean validateParam(){
        name = SystemUtils.filterNull(authPersonName.getText()+"");
        if(TextUtils.isEmpty(name)){
            showToast("姓名不能为空");
            return false;
        }
        cerno = SystemUtils.filterNull(authPersonCerno.getText()+"");
        if(TextUtils.isEmpty(cerno)){
            showToast("请输入正确的证件号码");
            return false;
        }
        tel = SystemUtils.filterNull(authPersonTel.getText()+"");
        if(TextUtils.isEmpty(tel) || !ValidateUtils.checkMobileNumber(tel)){
            showToast("请输入正确的手机号码");
            return false;
        }
        return true;
    }
    //发送验证码
    private class SendValidateCodeThread extends Thread {
         /**
          * Posts what = -1 with a network-error text when no result comes back. When res_code is
          * "0000" it posts what = 1 with the data object. Otherwise it posts what = -1 with
          * res_msg. A missing res_code becomes the string "null" and takes the error branch.
          */
         public void run(){
            Map<String,String> pMap = new HashMap<>();
            pMap.put("tel",tel);
            pMap.put("name",name);
            pMap.put("cerno",cerno);
            pMap.put("type","person");
            Map<String,Object>  result = clazz.getResultMap(Constant.url("http://203.0.113.10:18080/mobile/authentication/sendValicode"),pMap,getActivity());
            if(result==null){
                Message msg = new Message();
                msg.obj = "网络异常，请稍后再试";
                msg.what = -1;
                handler.sendMessage(msg);
                return;
            }
            String res_code = String.valueOf(result.get("res_code"));
            if ("0000".equals(res_code)) {
                Message msg = new Message();
                msg.obj = result.get("data");
                msg.what = 1;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.obj = result.get("res_msg");
                msg.what = -1;
                handler.sendMessage(msg);
            }
        }
    }

    //个人认证-登录
    private class PersonAuthLoginThread extends Thread {
        /**
         * Same result handling as the code request, but success posts what = 2 so the handler can
         * move on to the next screen.
         */
        public void run(){
            Map<String,String> pMap = new HashMap<>();
            pMap.put("name",name);
            pMap.put("cerno",cerno);
            pMap.put("tel",tel);
            pMap.put("valicode",valicode);
            pMap.put("type","person");
            Map<String,Object>  result = clazz.getResultMap(Constant.url("http://203.0.113.10:18080/mobile/authentication/authenticationLogin"),pMap,getActivity());
            if(result==null){
                Message msg = new Message();
                msg.obj = "网络异常，请稍后再试";
                msg.what = -1;
                handler.sendMessage(msg);
                return;
            }
            String res_code = String.valueOf(result.get("res_code"));
            if ("0000".equals(res_code)) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result.get("data");
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = result.get("res_msg");
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting a sleeping ValicodeThread raises InterruptedException, which ends its loop.
        if(valicodeThread!=null){
            valicodeThread.interrupt();
        }
    }

    /**
     * Created without arguments, so it uses the looper of the thread that builds the fragment;
     * every message from the worker threads is handled there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case -1:
                    cancelDialog();
                    showToast(msg.obj.toString());
                    break;
                case 1: //发送验证码成功
                    cancelDialog();
                    showToast("验证码发送成功，请注意查收");
                    if(authPersonValicode==null) break;//页面已销毁(unbind)
                    // The data object is expected to be a map holding "valicode"; that code is
                    // written straight into the input field.
                    Map<String,String> valicodeMap  = (Map<String, String>) msg.obj;
                    String valicodeStr = valicodeMap.get("valicode");
                    authPersonValicode.setText(valicodeStr);
                    TIME = 60;
                    // Interrupting the old countdown keeps two threads from posting ticks for the
                    // same TIME.
                    if(valicodeThread!=null) valicodeThread.interrupt();//停止上一次的倒计时
                     valicodeThread = new ValicodeThread();
                     valicodeThread.start();
                    break;
                case 3: //倒计时
                    if(authPersonTime!=null) authPersonTime.setText(msg.obj.toString());
                    // The count drops only when a tick is handled. After a reset the fragment
                    // shows "60 s" and drops to 59, then shows "59 s", and so on. At 0 it shows
                    // the get-code label and drops to -1, which ends the thread's loop.
                    TIME--;
                    break;
                case 2: //登录成功
                    cancelDialog();
                    try {
                        Map<String,Object> dMap = (Map<String, Object>) msg.obj;
                        // An authstate of "0" leads to AuthTipActivity and any other value to
                        // PersonAuthPreviewActivity. Both receive tag "person" and the whole data
                        // map as reqMap. A failed cast is caught below and shown as a load-failure
                        // toast.
                        String authstate = String.valueOf(dMap.get("authstate"));
                        Bundle bundle = new Bundle();
                        bundle.putString("tag","person");
                        bundle.putSerializable("reqMap", (Serializable) dMap);
                        if("0".equals(authstate)){
                            interceptor.startActivityAndFinishCurrent(getActivity(), AuthTipActivity.class, bundle);
                        }else{
                            interceptor.startActivityAndFinishCurrent(getActivity(), PersonAuthPreviewActivity.class, bundle);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("electronic",e.getMessage());
                        showToast("数据加载失败， 请稍后重试",Toast.LENGTH_LONG);
                    }
                    break;
            }

        }
    };

    /**
     * Once a second it hands handler, the label text and code 3 to operateResult. The text is "N
     * s" while TIME is above 0 and the get-code label at 0.
     */
    public class ValicodeThread extends Thread {
        public void run() {
            try {
                while (TIME >= 0) {
                    String msgStr = "获取验证码";
                    if (TIME > 0) {
                        msgStr = TIME + " s";
                    }
                    operateResult(handler, msgStr, 3);
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                // Reached when the thread is interrupted during sleep, which stops the countdown.
                e.printStackTrace();
            }
        }
    }
}
