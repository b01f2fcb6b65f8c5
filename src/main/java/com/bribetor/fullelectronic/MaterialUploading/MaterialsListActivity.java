/*
 * Shows the materials required for one application and opens an image viewer on the files uploaded
 * for a chosen material. onCreate reads applyId, title and summary from the intent extras;
 * onResume and every pull-to-refresh call downLoadData. Both fetch methods run the request on a
 * new thread and post their result to one shared handler. The handler runs on the main thread and
 * reads arg1 to tell a material list (0) from a file list (1). For a list it rebuilds the adapter
 * and swipe helper, and for a file list it launches the picture viewer; failures reach it as
 * STATE_FAILED with text shown in a toast.
 */
package com.bribetor.fullelectronic.MaterialUploading;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.google.gson.Gson;
import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.MaterialUploading.model.GetUpLoadMaterialListBean;
import com.bribetor.fullelectronic.MaterialUploading.model.MaterialsListBean;
import com.bribetor.fullelectronic.MaterialUploading.recyclerUtils.MyItemTouchHelper;
import com.bribetor.fullelectronic.MaterialUploading.section.MaterialsListSection;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.model.ErrorBean;
import com.bribetor.fullelectronic.views.recycler.CustomDivider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialsListActivity extends BaseActivity {
    /**
     * Bound in onCreate by ButterKnife, so it is null before bind runs.
     */
    @BindView(R.id.main_recyclerView)
    RecyclerView contentRecycler;
    /**
     * Holds arg1 of the last success message: 0 for a material list from downLoadData, 1 for a
     * file list from upLoadImg.
     */
    private int LOAD_URL = 0;

    /**
     * Cleared and refilled on each list success with the single bean parsed from the latest
     * response, which later code reads as list.get(0).
     */
    ArrayList<MaterialsListBean> list = new ArrayList<>();

    /**
     * Same pattern as list, but for the file-list response of upLoadImg.
     */
    ArrayList<GetUpLoadMaterialListBean> imgDetailList = new ArrayList<>();

    /**
     * Used as Message.what values, which the handler switches on.
     */
    private static final int STATE_SUCCESS = 0;
    private static final int STATE_FAILED = -1;

    @BindView(R.id.empty)
    ImageView empty;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.panel_title)
    TextView mPanelTitle;
    @BindView(R.id.panel_summary)
    TextView mPanelSummary;
    /**
     * Taken from the intent extras and stays null when there are none; it is sent as the applyId
     * parameter of both requests and passed to the adapter.
     */
    private String applyId;

    /**
     * Rebuilt before each viewer launch with one URL per uploaded file, in response order.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Each file's pkId is appended to this prefix to form the URL for viewing that file.
     */
    private String imgulr = Constant.url("http://203.0.113.1:18080/mobile/material/fileView?fileId=");
    /**
     * Per-row flags keyed by row position; the field outlives each adapter, so flags reported back
     * by the adapter carry over into the next rebuild.
     */
    private HashMap<Integer, Boolean> isShow = new HashMap<>();
    /**
     * Kept so the previous helper can be detached before a new one is attached on each rebuild.
     */
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materials_list);
        // Must follow setContentView so the bound ids resolve in the inflated layout.
        ButterKnife.bind(this);
        initAppBar();

        Bundle data = getIntent().getExtras();
        if (data != null) {
            applyId = (String)data.get("applyId");
            String title = (String)data.get("title");
            String summary = (String)data.get("summary");
            mPanelTitle.setText(title);
            mPanelSummary.setText(summary);
        }

        mRefreshLayout.setColorSchemeResources(R.color.processBlueBg);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-fetches the list; the handler hides the spinner when any result or error
                // arrives.
                downLoadData();
            }
        });

        DividerItemDecoration dividerItemDecoration = new CustomDivider(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.recycler_divider));
        contentRecycler.addItemDecoration(dividerItemDecoration);
    }

    private void initAppBar() {
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        fullScreen();
        setTopPadding(appBarLayout, false);

        // 渐变效果
        final View expend = findViewById(R.id.info_panel);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha fades with collapse: with a scroll range of 200, an offset of -50 gives 1
                // - 50/200 = 0.75, and an offset of -200 gives 0.
                float scale = 1f - Math.abs(verticalOffset) / (float)appBarLayout.getTotalScrollRange();
                expend.setAlpha(scale);
            }
        });

        // 返回事件
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("材料列表");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The spinner is shown before fetching, and because onResume also runs on returning to
        // this screen, the list reloads every time.
        mRefreshLayout.setRefreshing(true);
        downLoadData();
    }

    private void initRecyclerView() {
        // A new adapter is built on each list success from the current list and applyId.
        final MaterialsListSection myadapter = new MaterialsListSection(MaterialsListActivity.this, list, applyId);

        // Seeds false for keys 0..n-1 only when the row count differs from the map size; e.g. a
        // map of 3 and 5 rows sets keys 0 to 4 to false, overwriting earlier flags at those keys.
        if(list.get(0).getData().size() != isShow.size()){
            for (int i = 0; i < list.get(0).getData().size(); i++) {
                isShow.put(i, false);
            }
        }

        // Passes the shared flag map to the adapter.
        myadapter.getSelected(isShow);
        MyItemTouchHelper callback = new MyItemTouchHelper(myadapter, MaterialsListActivity.this);
        // Detaching the old helper first keeps two touch helpers from acting on the same
        // RecyclerView after a reload.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(contentRecycler);
        contentRecycler.setLayoutManager(new LinearLayoutManager(MaterialsListActivity.this));
        contentRecycler.setAdapter(myadapter);

        // loadUrlListener starts the file-list fetch for a row; setIsSelected hands new flags to
        // the adapter and merges them into isShow so they survive the next rebuild.
        myadapter.getLoadUrlListener(new MaterialsListSection.loadUrl() {
            @Override
            public void loadUrlListener(String applyId, String materId, String fileType) {
                upLoadImg(applyId, materId, fileType);
            }

            @Override
            public void setIsSelected(HashMap<Integer, Boolean> convertViewIsVisibility) {
                myadapter.getSelected(convertViewIsVisibility);
                isShow.putAll(convertViewIsVisibility);
            }
        });
    }

    /**
     * Requests the uploaded-file list for one material on a new thread, then posts STATE_SUCCESS
     * with arg1 1 and a one-bean list, or STATE_FAILED with a message.
     */
    private void upLoadImg(final String applyId, final String materId, final String fileType){
        new Thread() {
            @Override
            public void run() {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("applyId", applyId);
                paramMap.put("materId", materId);
                paramMap.put("fileType", fileType);

                String url = Constant.url("http://203.0.113.1:18080/mobile/material/getUploadFileList");
                // The blocking request runs on this worker thread; a null result is treated as a
                // network failure.
                String json = clazz.getResultJson(url, paramMap, MaterialsListActivity.this);

                if (json == null) {
                    sendMsg("网络异常，请稍后再试", STATE_FAILED);
                    return;
                }
                // 2.解析JSON
                Gson gson = new Gson();

                // Success is a prefix test on the raw text, so the body must begin exactly with
                // {"res_code":"0000" to be parsed as data; anything else is parsed as an error.
                if (json.startsWith("{\"res_code\":\"0000\"")) {
                    GetUpLoadMaterialListBean materialsListBean = gson.fromJson(json, GetUpLoadMaterialListBean.class);

                    ArrayList<GetUpLoadMaterialListBean> list = new ArrayList<>();
                    list.add(materialsListBean);

                    // obtainMessage(what, arg1, arg2, obj): arg1 of 1 routes the handler to the
                    // file-list branch.
                    handler.obtainMessage(STATE_SUCCESS, 1, 0, list).sendToTarget();

                } else {
                    // The server's res_msg becomes the toast text shown by the handler.
                    ErrorBean errorBean = gson.fromJson(json, ErrorBean.class);
                    String msg = errorBean.getRes_msg();
                    sendMsg(msg, STATE_FAILED);
                }
            }
        }.start();
    }


    /**
     * Fetches the required-materials list for applyId on a new thread, following the same success
     * and error handling as upLoadImg.
     */
    private void downLoadData(){
        new Thread() {
            @Override
            public void run() {
                // 1.准备参数
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("applyId", applyId);

                String url = Constant.url("http://203.0.113.1:18080/mobile/material/getNeedFileList");
                String json = clazz.getResultJson(url, paramMap, MaterialsListActivity.this);

                if (json == null) {
                    sendMsg("网络异常，请稍后再试", STATE_FAILED);
                    return;
                }
                // 2.解析JSON
                Gson gson = new Gson();

                if (json.startsWith("{\"res_code\":\"0000\"")) {
                    MaterialsListBean materialsListBean = gson.fromJson(json, MaterialsListBean.class);

                    ArrayList<MaterialsListBean> list = new ArrayList<>();
                    list.add(materialsListBean);

                    // arg1 of 0 routes the handler to the material-list branch.
                    handler.obtainMessage(STATE_SUCCESS, 0, 0, list).sendToTarget();

                } else {
                    ErrorBean errorBean = gson.fromJson(json, ErrorBean.class);
                    String msg = errorBean.getRes_msg();
                    sendMsg(msg, STATE_FAILED);
                }
            }
        }.start();
    }


    /**
     * Posts a message with the given what and object; here it carries only failure texts.
     */
    private void sendMsg(Object object, int flag){
        Message msg = new Message();
        msg.obj = object;
        msg.what = flag;
        handler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message, success or failure, ends the refresh spinner.
            mRefreshLayout.setRefreshing(false);

            switch (msg.what) {
                // 获取数据成功
                case STATE_SUCCESS:
                    LOAD_URL = msg.arg1;
                    if(LOAD_URL == 0) {
                        list.clear();
                        list.addAll((Collection<? extends MaterialsListBean>) msg.obj);
                        // An empty data list hides the list and shows the placeholder image;
                        // otherwise the list is shown and rebuilt.
                        if(list.get(0).getData().size() == 0){
                            mRefreshLayout.setVisibility(View.GONE);
                            empty.setVisibility(View.VISIBLE);
                        }else{
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            empty.setVisibility(View.GONE);
                            initRecyclerView();
                        }
                    } else if(1 == LOAD_URL){
                        imgDetailList.clear();
                        imgDetailList.addAll((Collection<? extends GetUpLoadMaterialListBean>) msg.obj);
                        // A material with no uploaded files shows a toast instead of opening the
                        // viewer.
                        if (imgDetailList.get(0).getData().size() == 0) {
                            Toast.makeText(MaterialsListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        } else {
                            imgList.clear();
                            List<String> imgNameList = new ArrayList<String>();
                            // Builds parallel lists, so URL i and name i describe the same file
                            // and the viewer pairs them by index.
                            for (int i = 0; i < imgDetailList.get(0).getData().size(); i++) {
                                imgList.add(imgulr + imgDetailList.get(0).getData().get(i).getPkId());
                                imgNameList.add(imgDetailList.get(0).getData().get(i).getRealName());
                            }

                            browsePic(imgList, imgNameList);
                        }
                    }
                    break;

                case STATE_FAILED:
                    // Concatenating with "" turns the message object into text, so a null object
                    // shows as "null".
                    showToast("" + msg.obj, Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * 图片查看的方法
     *
     * @param URLlist     页面所需图片url集合
     * @param imgNameList 图片名称集合
     */
    private void browsePic(List<String> URLlist, List<String> imgNameList) {
        // The casts hold because the only caller passes ArrayList instances.
        PictureConfig config = new PictureConfig.Builder()
                .setListData((ArrayList<String>) URLlist)//图片集合
                .setNameList((ArrayList<String>) imgNameList)
                .setPosition(0)//当前图片的下标
                .setDownloadPath("juneyaoair")//下载路径文件夹名
                .setIsShowNumber(true)//是否显示页面右上角数字
                .needDownload(true)//是否允许下载图片
                .needDelelete(false)//是否显示删除图标
                .build();
        // Both lists go to the viewer in the config, which opens at position 0.
        ImagePagerActivity.startActivity(context,config);
    }
}
