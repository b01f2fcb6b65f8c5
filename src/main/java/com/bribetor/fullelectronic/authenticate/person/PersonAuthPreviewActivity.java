/*
 * Shows the applicant's identity-authentication status and three stored ID images, and lets the
 * user resubmit or leave. onCreate reads cerno, applyId and a first authstate from the "reqMap"
 * extra and sets an initial tip. It then starts LoadAuthApplyInfoThread behind a loading dialog.
 * That thread asks the server for the apply info and posts the outcome to handler as message 2
 * (data map) or -1 (error text). handler replaces the tip using the server's authstate and passes
 * three decoded bitmaps to initViews, which fills the ViewPager through MyPageAdapter. The back
 * key, the top-panel menu button and the return button all go through showAlertDialog.
 */
package com.bribetor.fullelectronic.authenticate.person;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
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

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述  身份认证信息预览Activity
 */
public class PersonAuthPreviewActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.advise_img)
    ImageView adviseImg;
    @BindView(R.id.advise_tip)
    TextView adviseTip;
    @BindView(R.id.resubmit_btn)
    TextView resubmitBtn;
    @BindView(R.id.reback_index_btn)
    TextView rebackIndexBtn;

    private MyPageAdapter adapter;
    /**
     * Filled from the reqMap extra in initParams. They stay empty strings if the activity starts
     * without extras, and become the text "null" when a key is missing, because String.valueOf is
     * applied to the map value.
     */
    private String cerno = "";
    private String applyId = "";
    /**
     * Set first from the extra, then overwritten from the server reply in handler.
     */
    private String state = "";
    /**
     * Kept whole so the resubmit button can pass the same bundle on to PersonPositionActivity.
     */
    private Bundle extras = null;
    /**
     * MyPageAdapter keeps this same list reference; initViews appends the image views to it.
     */
    private ArrayList<View> listViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_auth_preview);
        ButterKnife.bind(this);
        initTopPanel(R.id.topPanel, "身份认证", 0, 2);
        // Replaces the top panel's menu action so it behaves like the back key and the return
        // button.
        topPanel_.menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });
        // Must run after ButterKnife.bind, because it writes adviseTip, adviseImg and resubmitBtn.
        initParams();
        // handler closes this dialog on both the success (2) and the error (-1) paths.
        showDialog("数据加载中...", false);
        new LoadAuthApplyInfoThread().start();
    }

    /**
     * Runs the network call off the main thread. It reads only cerno and applyId and reports back
     * only through handler messages, never touching views.
     */
    private class LoadAuthApplyInfoThread extends Thread {
        @Override
        public void run() {
            Map<String, String> reqMap = new HashMap<>();
            reqMap.put("cerno", cerno);
            reqMap.put("applyId", applyId);
            String url = Constant.url("http://203.0.113.10:18080/mobile/authentication/getPersonAuthApplyInfo");
            // A null result counts as a request failure; otherwise res_code decides between
            // success and a server-side error.
            Map<String, Object> resultMap = clazz.getResultMap(url, reqMap, PersonAuthPreviewActivity.this);
            if (resultMap != null) {
                // 接口返回
                if ("0000".equals(String.valueOf(resultMap.get("res_code")))) {
                    // Message 2 carries the "data" object, which handler casts to a Map.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = resultMap.get("data");
                    handler.sendMessage(msg);
                } else {
                    // 接口未正常响应
                    Message msg = new Message();
                    // The server's res_msg becomes the toast text. handler prints it with + "", so
                    // a missing message shows as "null".
                    msg.obj = resultMap.get("res_msg");
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            } else {
                // 请求接口发生异常
                Message msg = new Message();
                msg.what = -1;
                msg.obj = "网络异常，请稍后重试";
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * The no-argument constructor binds to the looper of the thread that creates the activity,
     * which is the main thread, so the view updates below run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    cancelDialog();
                    try {
                        rebackIndexBtn.setVisibility(View.VISIBLE);
                        // Unchecked cast; a wrong type throws ClassCastException, which the catch
                        // below turns into a parse-error toast.
                        Map<String, Object> map = (Map<String, Object>) msg.obj;
                        // A null or empty data map still closes the dialog and shows the return
                        // button. It leaves the tip from initParams in place and the pager without
                        // an adapter.
                        if (null != map && !map.isEmpty()) {
                            state = (String) map.get("authstate");
                            // Hidden for every state and shown again only for "3", the rejected
                            // state.
                            resubmitBtn.setVisibility(View.GONE);
                            if ("0".equals(state)) {
                                adviseTip.setText(Html.fromHtml("<font color='#FF0000'>您尚未提交认证材料，请先完成信息采集</font>"));
                                adviseImg.setImageResource(R.mipmap.ic_warming);
                            } else if ("1".equals(state)) {
                                adviseTip.setText(Html.fromHtml("<font color='#00FF00'>您的身份认证信息已通过审核，无需重复认证</font>"));
                                adviseImg.setImageResource(R.mipmap.ic_correct);
                            } else if ("2".equals(state)) {
                                adviseTip.setText(Html.fromHtml("<font color='#00FF00'>您的认证材料已提交，等待登记人员审核</font>"));
                                adviseImg.setImageResource(R.mipmap.ic_correct);
                            } else if ("3".equals(state)) {
                                // 当未通过审核时(状态为3)应该显示未通过的原因
                                Map<String, Object> messageMap = (Map) map.get("elMessagePersonAuth");
                                String remsg = SystemUtils.filterNull(messageMap.get("message") + "");
                                adviseTip.setText(Html.fromHtml("由于【<font color='#FF0000'>" + remsg + "】</font>,您的身份认证信息未通过审核"));
                                adviseImg.setImageResource(R.mipmap.ic_warming);
                                resubmitBtn.setVisibility(View.VISIBLE);
                            }
                            // The add order fixes the page order: pospicaddress is page 0,
                            // revpicaddress page 1 and selpicaddress page 2. decodeByteArray
                            // returns null for bytes it cannot decode, which leaves an empty page.
                            // A missing key throws on toString, so initViews is skipped.
                            List<Bitmap> bitList = new ArrayList<>();
                            byte[] bit1 = Base64.decode(map.get("pospicaddress").toString(), Base64.NO_PADDING);
                            bitList.add(BitmapFactory.decodeByteArray(bit1, 0, bit1.length));
                            byte[] bit2 = Base64.decode(map.get("revpicaddress").toString(), Base64.NO_PADDING);
                            bitList.add(BitmapFactory.decodeByteArray(bit2, 0, bit2.length));
                            byte[] bit3 = Base64.decode(map.get("selpicaddress").toString(), Base64.NO_PADDING);
                            bitList.add(BitmapFactory.decodeByteArray(bit3, 0, bit3.length));
                            // 显示身份证图片和手持身份证图片
                            initViews(bitList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("electronic", e.toString());
                        showToast("数据解析异常", Toast.LENGTH_LONG);
                    }
                    break;
                case -1:
                    cancelDialog();
                    // Shows both the server error text and the fixed network-failure text.
                    showToast(msg.obj + "", Toast.LENGTH_LONG);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows a tip from the authstate passed in the extras, so something appears before the server
     * reply arrives. Any value other than "0" to "3", including "null" when the key is absent,
     * falls to the last branch. reqMap is read without a null check, so callers that pass extras
     * must include it.
     */
    private void initParams() {
        extras = getIntent().getExtras();
        if (null != extras) {
            Map<String, String> reqMap = (Map<String, String>) extras.getSerializable("reqMap");
            cerno = String.valueOf(reqMap.get("cerno"));
            applyId = String.valueOf(reqMap.get("applyId"));
            state = String.valueOf(reqMap.get("authstate"));
            if ("0".equals(state)) {
                adviseTip.setText(Html.fromHtml("<font color='#FF0000'>您尚未提交认证材料，请先提认证材料</font>"));
                adviseImg.setImageResource(R.mipmap.ic_warming);
            } else if ("1".equals(state)) {
                adviseTip.setText(Html.fromHtml("<font color='#0000FF'>您已通过身份认证通过，无需重复认证</font>"));
                adviseImg.setImageResource(R.mipmap.ic_correct);
                resubmitBtn.setVisibility(View.GONE);
            } else if ("2".equals(state)) {
                adviseTip.setText(Html.fromHtml("<font color='#00FF00'>您的身份认证信息已提交， 等待注册登记人员进行审核</font>"));
                adviseImg.setImageResource(R.mipmap.ic_correct);
                resubmitBtn.setVisibility(View.GONE);
            } else if ("3".equals(state)) {
                adviseTip.setText(Html.fromHtml("<font color='#FF0000'>您的身份认证信息未通过审核，请重新认证</font>"));
                adviseImg.setImageResource(R.mipmap.ic_warming);
            } else {
                adviseTip.setText(Html.fromHtml("<font color='#00FF00'>身份认证信息采集成功，请提交保存以便登记人员进行审核</font>"));
                adviseImg.setImageResource(R.mipmap.ic_correct);
            }
        }
    }

    // 显示图片
    private void initViews(List<Bitmap> bitList) {
        // Each bitmap gets its own ImageView with a black background, stretched with FIT_XY. The
        // adapter is still created when the list is empty, which gives a pager with zero pages.
        if (null != bitList && !bitList.isEmpty()) {
            for (Bitmap bit : bitList) {
                ImageView imgView = new ImageView(this);
                imgView.setBackgroundColor(0xff000000);
                imgView.setImageBitmap(bit);
                imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                listViews.add(imgView);
            }
        }
        // The adapter caches size at construction, so views added to listViews later are not
        // counted unless setListViews is called.
        adapter = new MyPageAdapter(listViews);
        viewpager.setAdapter(adapter);
    }

    /**
     * The pages are the prepared ImageViews themselves. The view returned from instantiateItem is
     * therefore also the key object that isViewFromObject compares by identity.
     */
    class MyPageAdapter extends PagerAdapter {

        private ArrayList<View> listViews;// 内容

        private int size;// 页数

        public MyPageAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        /**
         * The position is wrapped with % size. For example, with 3 images, position 2 maps to 2 %
         * 3 = 2, so in-range positions are unchanged.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(listViews.get(arg1 % size));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        /**
         * Inserts the view at child index 0. Any exception from addView is swallowed, and the same
         * view is still returned as the page key.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            try {
                ((ViewPager) arg0).addView(listViews.get(arg1 % size), 0);
            } catch (Exception e) {
            }
            return listViews.get(arg1 % size);
        }

    }

    /**
     * Resubmit hands this activity, PersonPositionActivity and the original extras to interceptor.
     * The return button goes through showAlertDialog instead of finishing directly.
     */
    @OnClick({R.id.resubmit_btn, R.id.reback_index_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.resubmit_btn:
                // 重新认证
                interceptor.startActivityAndFinishCurrent(this, PersonPositionActivity.class, extras);
                break;
            case R.id.reback_index_btn:
                showAlertDialog();
                break;
        }
    }

    /**
     * 加载本地图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        // try-with-resources closes the stream. An IOException, including a missing file, returns
        // null, and decodeStream also returns null for data that is not an image.
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Consumes the back key's down event and shows showAlertDialog, so back never closes this
     * screen by itself. Other keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showAlertDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

}
