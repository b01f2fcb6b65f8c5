/*
 * Shows a company's identity-authentication status and its two submitted images, then lets the
 * user resubmit or leave. onCreate reads blicno, cerno, applyId and authstate from the reqMap
 * extra and sets a first status tip. It then starts GetAuthApplyInfoThread behind a loading
 * dialog. The thread posts its result to handler, which runs on the main thread. The handler
 * replaces the tip using the server's authstate and decodes two Base64 images into bitmaps, which
 * initViews pages through with MyPageAdapter. The back key, the top menu button and the home
 * button all open showAlertDialog instead of closing the screen directly.
 */
package com.bribetor.fullelectronic.authenticate.legal;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业身份认证预览
 */
public class LegalAuthPreviewActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.advise_img)
    ImageView adviseImg;
    @BindView(R.id.advise_tip)
    TextView adviseTip;
    @BindView(R.id.resubmit_btn)
    TextView resubmitBtn;
    @BindView(R.id.reback_home_btn)
    TextView rebackHomeBtn;
    /**
     * Request keys taken from the reqMap extra. String.valueOf turns a missing key into the text
     * "null", not a null reference.
     */
    private String blicno = "";//统一信用代码
    private String cerno = "";//经办人身份证
    private String applyId = "";//申请编号
    private String state ="";//状态
    /**
     * Kept so the resubmit button can pass the same extras on to LegalLicenseActivity.
     */
    private Bundle extras = null;
    /**
     * Pages shown by the pager. This same list object is handed to MyPageAdapter, so views added
     * here are shared with the adapter.
     */
    private ArrayList<View> listViews = new ArrayList<View>();

    private MyPageAdapter adapter;  //图片翻页适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_auth_preview);
        ButterKnife.bind(this);
        initTopPanel(R.id.topPanel, "身份认证", 0,  2);
        topPanel_.menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });
        extras = getIntent().getExtras();
        if (extras != null) {
            // reqMap is read as a serialized Map, and each value goes through String.valueOf, so
            // values that are not strings become their text form.
            Map reqMap = (Map) extras.getSerializable("reqMap");
            blicno = String.valueOf(reqMap.get("blicno"));
            cerno = String.valueOf(reqMap.get("cerno"));
            applyId = String.valueOf(reqMap.get("applyId"));
            state = String.valueOf(reqMap.get("authstate"));
            // Sets the first tip from the caller's authstate. States 0 and 3 show a red warning
            // and keep the resubmit button; 1 and 2 show a check mark and hide it. Any other value
            // leaves the layout as inflated. The server reply later overwrites this tip.
            if ("0".equals(state)){
                adviseTip.setText(Html.fromHtml("<font color='#FF0000'>" + "您尚未提交认证材料，请先提认证材料" + "</font>"));
                adviseImg.setImageResource(R.mipmap.ic_warming);
            }else if ("1".equals(state)){
                adviseTip.setText(Html.fromHtml("<font color='#0000FF'>" + "当前企业身份认证信息已通过审核，无需重复认证" + "</font>"));
                adviseImg.setImageResource(R.mipmap.ic_correct);
                resubmitBtn.setVisibility(View.GONE);
            }else if ("2".equals(state)){
                adviseTip.setText(Html.fromHtml("<font color='#00FF00'>" + "当前主体身份认证信息已提交，等待登记人员进行审核" + "</font>"));
                adviseImg.setImageResource(R.mipmap.ic_correct);
                resubmitBtn.setVisibility(View.GONE);
            }else if ("3".equals(state)){
                adviseTip.setText(Html.fromHtml("<font color='#FF0000'>" + "当前企业身份认证未通过审核，请重新认证" + "</font>"));
                adviseImg.setImageResource(R.mipmap.ic_warming);
            }
        }
        // Both handler cases call cancelDialog, so every outcome of the thread closes this dialog.
        showDialog("数据加载中...", false);
        new GetAuthApplyInfoThread().start();
    }

    /**
     * Wraps each bitmap in a full-size ImageView on a black background, appends it to listViews
     * and installs a new adapter. With a null or empty list the adapter is still set, using
     * whatever listViews already holds.
     */
    private void initViews(List<Bitmap> bitmaps) {
        if (bitmaps != null && !bitmaps.isEmpty()) {
            for (Bitmap bitmap : bitmaps) {
                ImageView imageView = new ImageView(this);
                imageView.setBackgroundColor(Color.BLACK);
                imageView.setImageBitmap(bitmap);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listViews.add(imageView);
            }
        }
        adapter = new MyPageAdapter(listViews);
        viewpager.setAdapter(adapter);
    }

    /**
     * Pager adapter over a list of views. Each page's key object is the view itself, so
     * isViewFromObject is an identity check.
     */
    class MyPageAdapter extends PagerAdapter {

        private ArrayList<View> listViews;

        /**
         * Page count captured when the list is set. Later additions to the list are not counted
         * until setListViews is called again.
         */
        private int size;

        public MyPageAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {// 用来设置数据
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        @Override
        public int getCount() {
            return size;
        }

        /**
         * Positions are wrapped with % size, so position 3 of a two-page list maps to view 1.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(listViews.get(arg1 % size));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        /**
         * Adds the view at index 0 of the pager. Any exception from addView, such as the view
         * already having a parent, is swallowed, and the view is still returned as the page key.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            try {
                ((ViewPager) arg0).addView(listViews.get(arg1 % size), 0);

            } catch (Exception e) {
            }
            return listViews.get(arg1 % size);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * POSITION_NONE makes the pager drop and rebuild every page whenever notifyDataSetChanged
         * is called.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * Runs the request off the main thread and only posts Messages. A message with what -1 carries
     * text for a toast; what 1 carries the data object from the reply.
     */
    private class GetAuthApplyInfoThread extends Thread {
        @Override
        public void run() {
            Map<String, String> map = new HashMap<String, String>();
            map.put("blicno", blicno);
            map.put("cerno", cerno);
            map.put("applyId", applyId);
            // 执行HTTP请求
            Map<String, Object> m = clazz.getResultMap(Constant.url("http://203.0.113.10:18080/mobile/authentication/getLegalAuthApplyInfo"), map, LegalAuthPreviewActivity.this);
            // A null reply map is treated as a network failure.
            if (m == null) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = "网络异常，请稍后再试";
                handler.sendMessage(msg);
                return;
            }
            String res_code = String.valueOf(m.get("res_code"));
            // Only res_code 0000 counts as success. Any other code, including a missing one read
            // as "null", passes res_msg on as the error text.
            if ("0000".equals(res_code)) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = m.get("data");
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = m.get("res_msg");
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so messages are
     * handled on the main thread, where views may be changed.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case -1:
                    cancelDialog();
                    // msg.obj + "" turns a null message into the text "null".
                    showToast(msg.obj + "", Toast.LENGTH_LONG);
                    break;
                case 1:
                    cancelDialog();
                    try {
                        // Any cast or lookup failure below, such as a missing image field, lands
                        // in the catch and shows the parse-error toast.
                        Map<String,Object> map = (Map<String, Object>) msg.obj;
                        if(map != null && !map.isEmpty()){
                            String jbpmState = SystemUtils.filterNull(map.get("jbpmState") + "");
                            String isCorr = SystemUtils.filterNull(map.get("isCorr") + "");
                            String authstate = String.valueOf(map.get("authstate"));
                            // When jbpmState is 14 and isCorr is not 2, the resubmit button is
                            // hidden only for authstate 1 or 2. Otherwise it is hidden for every
                            // authstate before the tip is chosen.
                            if("14".equals(jbpmState) && !"2".equals(isCorr)) {
                                if ("0".equals(authstate)){
                                    adviseTip.setText(Html.fromHtml("<font color='#FF0000'>" + "当前企业尚未提交认证材料，请先完成信息采集" + "</font>"));
                                    adviseImg.setImageResource(R.mipmap.ic_warming);
                                }else if ("1".equals(authstate)){
                                    adviseTip.setText(Html.fromHtml("<font color='#00FF00'>" + "当前企业身份认证信息已通过审核，无需重复认证" + "</font>"));
                                    adviseImg.setImageResource(R.mipmap.ic_correct);
                                    resubmitBtn.setVisibility(View.GONE);
                                }else if ("2".equals(authstate)){
                                    adviseTip.setText(Html.fromHtml("<font color='#00FF00'>" + "当前企业身份认证信息已提交，等待登记人员进行审核" + "</font>"));
                                    adviseImg.setImageResource(R.mipmap.ic_correct);
                                    resubmitBtn.setVisibility(View.GONE);
                                }else if ("3".equals(authstate)){
                                    // For authstate 3 the rejection reason comes from
                                    // elMessageNonperAuth.message. htmlEncode escapes it, so any
                                    // markup in the reason shows as plain text inside the red
                                    // span.
                                    Map<String,String> elMessageNonperAuthMap = (Map<String, String>) map.get("elMessageNonperAuth");
                                    String message = SystemUtils.filterNull(elMessageNonperAuthMap.get("message") + "");
                                    adviseTip.setText(Html.fromHtml("由于【<font color='#FF0000'>"+ TextUtils.htmlEncode(message) +"】</font>,您的身份认证信息未通过审核"));
                                    adviseImg.setImageResource(R.mipmap.ic_warming);
                                }
                            }else {
                                resubmitBtn.setVisibility(View.GONE);
                                if ("0".equals(authstate)){
                                    adviseTip.setText(Html.fromHtml("<font color='#FF0000'>" + "当前企业尚未提交认证材料，请先完成信息采集" + "</font>"));
                                    adviseImg.setImageResource(R.mipmap.ic_warming);
                                }else if ("1".equals(authstate)){
                                    adviseTip.setText(Html.fromHtml("<font color='#00FF00'>" + "当前企业身份认证信息已通过审核，无需重复认证" + "</font>"));
                                    adviseImg.setImageResource(R.mipmap.ic_correct);
                                    resubmitBtn.setVisibility(View.GONE);
                                }else if ("2".equals(authstate)){
                                    adviseTip.setText(Html.fromHtml("<font color='#00FF00'>" + "当前企业身份认证信息已提交，等待登记人员进行审核" + "</font>"));
                                    adviseImg.setImageResource(R.mipmap.ic_correct);
                                    resubmitBtn.setVisibility(View.GONE);
                                }else if ("3".equals(authstate)){
                                    Map<String,String> elMessageNonperAuthMap = (Map<String, String>) map.get("elMessageNonperAuth");
                                    String message = SystemUtils.filterNull(elMessageNonperAuthMap.get("message") + "");
                                    adviseTip.setText(Html.fromHtml("由于【<font color='#FF0000'>"+ TextUtils.htmlEncode(message) +"】</font>,您的身份认证信息未通过审核"));
                                    adviseImg.setImageResource(R.mipmap.ic_warming);
                                }
                            }
                            // Builds two pages in a fixed order: buspicaddress first, then
                            // sellicenseaddress. decodeByteArray returns null for bytes that are
                            // not an image, and that null is still added as a page.
                            List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                            byte[] bytes = Base64.decode(map.get("buspicaddress").toString(), Base64.NO_PADDING);
                            bitmaps.add(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                            byte[] bytes1 = Base64.decode(map.get("sellicenseaddress").toString(), Base64.NO_PADDING);
                            bitmaps.add(BitmapFactory.decodeByteArray(bytes1, 0, bytes1.length));
                            initViews(bitmaps);
                        }else {
                            showToast("获取身份认证信息失败",Toast.LENGTH_LONG);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.e("electronic", e.toString());
                        showToast("数据解析异常",Toast.LENGTH_LONG);
                    }
                    break;
            }
        }
    };

    /**
     * Resubmit replaces this screen with LegalLicenseActivity and passes the original extras. Home
     * opens the same dialog as the back key.
     */
    @OnClick({R.id.resubmit_btn, R.id.reback_home_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.resubmit_btn:
                interceptor.startActivityAndFinishCurrent(LegalAuthPreviewActivity.this,LegalLicenseActivity.class,extras);
                break;
            case R.id.reback_home_btn:
                showAlertDialog();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down opens the dialog and is consumed, so the default back handling does not
        // close the activity. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                showAlertDialog();
                return true;// !!!注意这里返回true
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
