/*
 * Collects identity document details for a person authentication request and saves them to a
 * server. onCreate reads the applicant's data from the intent's reqMap, fills the labels, and
 * starts a background thread that fetches the nation list. Taps on the labels open date pickers or
 * single-choice dialogs, which write the chosen codes into the string fields. Submit runs
 * validateParams and then a second thread that posts those fields. Both threads report back
 * through the handler, which always closes the progress dialog first. On success the handler opens
 * PersonAuthPreviewActivity with the same extras and finishes this screen.
 */
package com.bribetor.fullelectronic.authenticate.person;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.date.DateTimeSelectorDialogBuilder;
import com.bribetor.fullelectronic.utils.SystemUtils;
import com.bribetor.fullelectronic.utils.TimeHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonLicenseActivity extends BaseActivity {
    @BindView(R.id.cer_issuing_authority)
    EditText cerIssuingAuthority;
    @BindView(R.id.cer_validity_type)
    TextView cerValidityType;
    @BindView(R.id.cer_start_time)
    TextView cerStartTime;
    @BindView(R.id.cer_dead_line)
    TextView cerDeadLine;
    @BindView(R.id.cer_validity)
    TextView cerValidity;
    @BindView(R.id.cer_date_linear)
    LinearLayout cerDateLinear;

    @BindView(R.id.person_nation)
    TextView personNation;

    @BindView(R.id.person_houseadd)
    EditText personHouseAdd;

    @BindView(R.id.person_birthday)
    TextView personBitrhday;

    @BindView(R.id.info_)
    LinearLayout infoLinear;

    private Activity activity;
    @BindView(R.id.person_sex)
    TextView personSex;

    /**
     * Every form value starts as an empty string, so TextUtils.isEmpty in validateParams can tell
     * an unset field from a chosen one.
     */
    private String cerno = "";
    private String applyId = "";
    private String workFlowType = "";
    private String certype = "";
    private String valto = "";
    private String valfrom = "";
    private String notorg = "";
    private String cervaliditytype = "";
    private String cervalidity = "";
    private String natdate = "";
    private String sex = "";
    private String houseadd = "";
    private String nation = "";
    private Bundle extras = null;
    /**
     * Produces today's date as yyyy-MM-dd for the expiry check. Plain string comparison of dates
     * orders them by time only when both sides use this zero-padded layout.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Starts empty, so opening the nation dialog before the fetch returns shows an empty list
     * instead of failing.
     */
    private List<Map<String,Object>> nationList = new ArrayList<>();

    /**
     * Both worker threads send their results here: 1 means the save succeeded, -1 means an error
     * whose text is in obj, and 2 means the nation list arrived. Each case runs cancelDialog so
     * the progress dialog opened before the thread started is always closed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    cancelDialog();
                    showToast("保存成功",Toast.LENGTH_SHORT);
                    interceptor.startActivityAndFinishCurrent(activity,PersonAuthPreviewActivity.class,extras);
                    break;
                case -1:
                    cancelDialog();
                    // A null obj, such as a missing res_msg, is shown as the text "null".
                    showToast(msg.obj + "", Toast.LENGTH_SHORT);
                    break;

                case 2:
                    cancelDialog();
                    // obj is the "data" value from the nation request, and sysParameters inside it
                    // is expected to be a list of maps with parametersName and parametersValue
                    // keys.
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    nationList = (List<Map<String, Object>>) map.get("sysParameters");
                    // Show the name of the nation already set, if it is in the list
                    for (Map<String,Object> stringObjectMap : nationList) {
                        if (nation.equals(String.valueOf(stringObjectMap.get("parametersValue")))) {
                            personNation.setText(String.valueOf(stringObjectMap.get("parametersName")));
                        }
                    }

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_license);

        ButterKnife.bind(this);

        activity = this;
        initTopPanel(R.id.topPanel, "身份认证", 0, 2);
        // The start date, end date and validity row stays hidden until the fixed-term validity
        // type is chosen.
        cerDateLinear.setVisibility(View.GONE);
        // The menu button and the back key in onKeyDown both lead to showAlertDialog, so leaving
        // this screen always goes through the same dialog.
        topPanel_.menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });
        extras = getIntent().getExtras();
        if (extras != null) {
            // String.valueOf turns a missing key into the text "null", not an empty string, so
            // such fields pass the isEmpty checks later.
            Map<String, Object> reqMap = (Map<String, Object>) extras.getSerializable("reqMap");
            cerno = String.valueOf(reqMap.get("cerno"));
            applyId = String.valueOf(reqMap.get("applyId"));
            workFlowType = String.valueOf(reqMap.get("workFlowType"));
            natdate = String.valueOf(reqMap.get("natdate"));
            sex = String.valueOf(reqMap.get("sex"));
            houseadd = String.valueOf(reqMap.get("houseadd"));
            if("1".equals(sex)){
                personSex.setText("男");
            }else if("2".equals(sex)){
                personSex.setText("女");
            }
            personBitrhday.setText(natdate);
            personHouseAdd.setText(houseadd);
            certype = String.valueOf(reqMap.get("certype"));
            // The personal info block (sex, birthday, nation, address) applies only to certype
            // "1", and validateParams checks those fields only for that type.
            if (!"1".equals(certype)){
                infoLinear.setVisibility(View.GONE);
            }
        }
        // The loading dialog must be shown before the thread starts, because the handler cancels
        // it on every outcome.
        showDialog("加载中...", false);
        new GetNationList().start();
    }

    @OnClick({R.id.submit_btn, R.id.cer_validity_type, R.id.cer_start_time, R.id.cer_dead_line, R.id.person_sex, R.id.person_birthday, R.id.person_nation})
    public void onViewClicked(View view) {
        DateTimeSelectorDialogBuilder dataSelector = null;
        switch (view.getId()) {

            case R.id.cer_start_time:
                dataSelector = DateTimeSelectorDialogBuilder.getInstance(activity);
                dataSelector.setOnSaveListener(new DateTimeSelectorDialogBuilder.OnSaveListener() {
                    @Override
                    public void onSaveSelectedDate(String date) {
                        // Rejects a start date on or after the end date that is already set. The
                        // first start date chosen, while valto is still empty, is always accepted.
                        if (!TextUtils.isEmpty(valto) && date.compareTo(valto) >= 0) {
                            showToast("截止日期不能小于起始日期", Toast.LENGTH_SHORT);
                            return;
                        }
                        cerStartTime.setText(date);
                        valfrom = date;
                        // The validity in years is recomputed only when both ends are known. It is
                        // stored in cervalidity, which validateParams checks and the save request
                        // sends.
                        if (!TextUtils.isEmpty(valto)) {
                            String year = TimeHelper.getYear(valfrom, valto);
                            cerValidity.setText(year + "年");
                            cervalidity = year;
                        }
                    }
                });
                dataSelector.show();
                break;
            case R.id.cer_dead_line:
                dataSelector = DateTimeSelectorDialogBuilder.getInstance(activity);
                dataSelector.setOnSaveListener(new DateTimeSelectorDialogBuilder.OnSaveListener() {
                    @Override
                    public void onSaveSelectedDate(String date) {
                        // Checks run in this order. An end date on or before the start date is
                        // rejected first. Then an end date on or before today is rejected as an
                        // expired document. Only a date that passes both is stored.
                        if(valfrom.compareTo(date) >= 0){
                            showToast("截止日期不能小于起始日期", Toast.LENGTH_SHORT);
                        }else if(date.compareTo(format.format(new Date())) <= 0){
                            showToast("您的证件已过期,请先联系相关机构更换证件", Toast.LENGTH_SHORT);
                        }else {

                            String year = TimeHelper.getYear(valfrom, date);
                            cerDeadLine.setText(date);
                            valto = date;
                            cerValidity.setText(year + "年");
                            cervalidity = year;
                        }
                    }
                });
                dataSelector.show();
                break;
            case R.id.person_birthday:
                dataSelector = DateTimeSelectorDialogBuilder.getInstance(activity);
                dataSelector.setOnSaveListener(new DateTimeSelectorDialogBuilder.OnSaveListener() {
                    @Override
                    public void onSaveSelectedDate(String date) {
                        personBitrhday.setText(date);
                        natdate =date;
                    }
                });
                dataSelector.show();
                break;
            case R.id.cer_validity_type:
                cerDateTypeChoiceDialog();
                break;
            case R.id.person_sex:
                sexChoiceDialog();
                break;
            case R.id.person_nation:
                nationChoiceDialog();
                break;
            // validateParams has to run first, because it copies the address and issuing authority
            // from the EditTexts into houseadd and notorg, and the submit thread sends those
            // fields.
            case R.id.submit_btn:
                if(validateParams()){
                    showDialog("保存中...", false);
                    new SubmitCerLicenseThread().start();
                }
                break;
        }
    }

    /**
     * Requests the nation list for this cerno and applyId. A null result, meaning no response,
     * becomes a -1 network error. A res_code of "0000" sends the data map as message 2. Any other
     * code sends res_msg as a -1 error.
     */
    private class GetNationList extends Thread {
        @Override
        public void run() {
            Map<String, String> map = new HashMap<String, String>();
            map.put("cerno", cerno);
            map.put("applyId", applyId);
            Map<String, Object> resultMap = clazz.getResultMap(Constant.url("http://203.0.113.10:18080/mobile/authentication/getNationByTypeId"), map, activity);
            if (resultMap == null) {
                Message message = new Message();
                message.what = -1;
                message.obj = "网络异常，请稍后再试";
                handler.sendMessage(message);
                return;
            }

            if ("0000".equals(String.valueOf(resultMap.get("res_code")))) {
                Message message = new Message();
                message.obj = resultMap.get("data");
                message.what = 2;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.obj = resultMap.get("res_msg");
                message.what = -1;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Checks every rule and shows a toast for each one that fails, instead of stopping at the
     * first, then returns false if any failed. The date and term checks apply only when the
     * validity type is "1" (fixed term). The long-term type "2" skips them.
     */
    private boolean validateParams(){
        boolean b = true;

        if("1".equals(certype)){
            if(TextUtils.isEmpty(sex)){
                b = false;
                showToast("请选择性别",Toast.LENGTH_SHORT);
            }
            if(TextUtils.isEmpty(natdate)){
                b = false;
                showToast("请选择出生日期",Toast.LENGTH_SHORT);
            }

            if(TextUtils.isEmpty(nation)){
                b = false;
                showToast("请选择民族",Toast.LENGTH_SHORT);
            }
            houseadd = SystemUtils.filterNull(personHouseAdd.getText() + "").trim();
            if(TextUtils.isEmpty(houseadd)){
                b = false;
                showToast("请填写住址",Toast.LENGTH_SHORT);
            }
        }

        notorg = SystemUtils.filterNull(cerIssuingAuthority.getText() + "").trim();
        if (TextUtils.isEmpty(notorg)) {
            b = false;
            showToast("请填写证件签发机构", Toast.LENGTH_SHORT);
        }

        if (TextUtils.isEmpty(cervaliditytype)) {
            b = false;
            showToast("请选择证件有效期类型", Toast.LENGTH_SHORT);
        } else if (cervaliditytype.equals("1")) {
            if (TextUtils.isEmpty(valfrom)) {
                b = false;
                showToast("请选择证件有效期起始日期", Toast.LENGTH_SHORT);
            }
            if (TextUtils.isEmpty(valto)) {
                b = false;
                showToast("请选择证件有效期截止日期", Toast.LENGTH_SHORT);
            }
            // For certype "1" with a fixed term, the computed validity must be exactly "10" or
            // "20" years. Any other span, for example "5", blocks submission.
            if ("1".equals(certype) && !"10".equals(cervalidity) && !"20".equals(cervalidity)) {
                b = false;
                showToast("请根据您的证件输入正确的有效期限");
            }
        }
        return b;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            showAlertDialog();
            // Returning true consumes the back press, so the activity does not close on its own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void cerDateTypeChoiceDialog() {
        final String[] items = new String[]{"有期限", "长期"};
        final String[] values = new String[]{"1", "2"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("证件有效期类型");
        builder.setIcon(R.mipmap.position_img);
        // Item 0 is shown as checked, but only a tap runs onClick. Closing the dialog without a
        // tap leaves cervaliditytype unchanged, and it may still be empty.
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cerValidityType.setText(items[which]);
                cervaliditytype = values[which];
                // Choosing long-term only hides the date row. valfrom, valto and cervalidity keep
                // any earlier values and are still sent on submit.
                if (cervaliditytype.equals("2")) {
                    cerDateLinear.setVisibility(View.GONE);
                } else {
                    cerDateLinear.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    private void sexChoiceDialog() {
        final String[] items = new String[]{"男", "女"};
        final String[] values = new String[]{"1", "2"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("请选择性别");
        builder.setIcon(R.mipmap.position_img);
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sex = values[which];
                personSex.setText(items[which]);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    private void nationChoiceDialog() {
        final String[] items = new String[nationList.size()];
        final String[] values = new String[nationList.size()];
        // items and values share each index, so the name tapped at position which maps to the code
        // at the same position.
        for (int i = 0; i < nationList.size(); i++) {
            Map<String, Object> stringObjectMap = nationList.get(i);
            items[i] = String.valueOf(stringObjectMap.get("parametersName"));
            values[i] = String.valueOf(stringObjectMap.get("parametersValue"));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("民族选择");
        builder.setIcon(R.mipmap.position_img);
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                personNation.setText(items[which]);
                nation = values[which];
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Posts every form field in a single request, including fields that do not apply to the chosen
     * type, which are sent as their current strings. A res_code of "0000" sends message 1, and the
     * handler then moves on to the preview screen. Any other code, or no response at all, sends a
     * -1 error.
     */
    private class SubmitCerLicenseThread extends Thread {
        @Override
        public void run() {
            Map<String, String> map = new HashMap<String, String>();
            map.put("notorg", notorg);
            map.put("valfrom", valfrom);
            map.put("valto", valto);
            map.put("cerno", cerno);
            map.put("applyId", applyId);
            map.put("cervaliditytype", cervaliditytype);
            map.put("cervalidity",cervalidity);
            map.put("workFlowType",workFlowType);
            map.put("nation",nation);
            map.put("natdate",natdate);
            map.put("houseadd",houseadd);
            map.put("sex",sex);

            Map<String, Object> resultMap = clazz.getResultMap(Constant.url("http://203.0.113.10:18080/mobile/authentication/savePersonAuthApplyInfo"), map, activity);
            if (resultMap == null) {
                Message message = new Message();
                message.what = -1;
                message.obj = "网络异常，请稍后再试";
                handler.sendMessage(message);
                return;
            }

            if ("0000".equals(String.valueOf(resultMap.get("res_code")))) {
                Message message = new Message();
                message.obj = resultMap.get("res_msg");
                message.what = 1;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.obj = resultMap.get("res_msg");
                message.what = -1;
                handler.sendMessage(message);
            }
        }
    }
}
