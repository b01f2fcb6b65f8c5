/*
 * Shows the files uploaded for one material of an application, and lets the user rename, delete
 * and reorder them through remote endpoints. onCreate reads applyId, materId and fileType from the
 * intent; onResume and pull-to-refresh then call downLoadData, which fetches the list on a new
 * thread. Every worker thread reports back through the shared handler. The handler stops the
 * spinner and dialog, then branches on arg1: 0 rebuilds the list, 1 and 2 reload after a rename or
 * delete, and 3 only confirms a reorder. The adapter's TouchListener, wired in initRecyclerView,
 * routes user edits to reName, deleteItme and changeListItem.
 */
package com.bribetor.fullelectronic.MaterialUploading;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.MaterialUploading.model.ChangeNameSuccessBean;
import com.bribetor.fullelectronic.MaterialUploading.model.DeleteItemSuccessBean;
import com.bribetor.fullelectronic.MaterialUploading.model.GetUpLoadMaterialListBean;
import com.bribetor.fullelectronic.MaterialUploading.recyclerUtils.MyItemTouchHelper;
import com.bribetor.fullelectronic.MaterialUploading.section.UploadMaterialsListSection;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.model.ErrorBean;
import com.bribetor.fullelectronic.views.recycler.CustomDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UploadMaterialListActivity extends BaseActivity {

    @BindView(R.id.main_recyclerView)
    RecyclerView contentRecycler;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.type_title)
    TextView type_title;
    @BindView(R.id.material_name)
    TextView material_name;
    @BindView(R.id.empty)
    ImageView empty;

    /**
     * Built once, on the first successful load that has files, and reused on every later load.
     */
    private UploadMaterialsListSection myadapter;
    /**
     * Guards the one-time setup in initRecyclerView: touch helper, layout manager and divider.
     * Without it, each reload would attach another helper and another divider.
     */
    private boolean isFirst = true;

    /**
     * Holds the single response bean whose getData() is the file list; index 0 is the only element
     * ever added.
     */
    ArrayList<GetUpLoadMaterialListBean> list = new ArrayList<>();


    private String applyId;
    private String materId;
    private String fileType;


    private static final int STATE_SUCCESS = 0;
    private static final int STATE_FAILED  = -1;

    /**
     * Stores arg1 of the latest success message: 0 is a list load, 1 a rename, 2 a delete, 3 a
     * reorder.
     */
    private int LOAD_FLAG = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs for every message, success or failure, so the refresh spinner and the progress
            // dialog never stay up after a request ends.
            mRefreshLayout.setRefreshing(false);
            cancelDialog();
            switch (msg.what) {
                case STATE_FAILED:
                    String s = (String) msg.obj;
                    showToast(s + "", Toast.LENGTH_SHORT);
                    break;
                case STATE_SUCCESS:
                    LOAD_FLAG = msg.arg1;
                    if (LOAD_FLAG == 0) {
                        // Replaced rather than appended, so a reload shows only what the server
                        // returned this time.
                        list.clear();
                        list.addAll((ArrayList<GetUpLoadMaterialListBean>) msg.obj);
                        // If the bean's data is empty, the recycler is hidden and the empty image
                        // is shown. The early return then skips initRecyclerView.
                        if (list.get(0).getData().size() == 0) {
                            mRefreshLayout.setVisibility(View.GONE);
                            empty.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            empty.setVisibility(View.GONE);
                        }
                        initRecyclerView();
                    } else if (1 == LOAD_FLAG) {
                        Toast.makeText(UploadMaterialListActivity.this, "改名成功", Toast.LENGTH_LONG).show();
                        // Fetches the list again, so the edited or removed entry is displayed from
                        // fresh server data.
                        downLoadData();
                    } else if (2 == LOAD_FLAG) {
                        Toast.makeText(UploadMaterialListActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                        downLoadData();
                    } else if (3 == LOAD_FLAG) {
                        Toast.makeText(UploadMaterialListActivity.this, "调序成功", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };


    /**
     * The first call creates the adapter and an ItemTouchHelper driven by MyItemTouchHelper, which
     * acts on that adapter, and adds a vertical custom divider. Every call, including later ones,
     * pushes the current list, re-registers the edit callbacks and sets the adapter again.
     */
    private void initRecyclerView() {
        if (isFirst) {
            myadapter = new UploadMaterialsListSection(UploadMaterialListActivity.this);
            MyItemTouchHelper itemTouchHelper =new MyItemTouchHelper(myadapter,this);
            ItemTouchHelper helper1=new ItemTouchHelper(itemTouchHelper);
            helper1.attachToRecyclerView(contentRecycler);
            contentRecycler.setLayoutManager(new LinearLayoutManager(this));
            DividerItemDecoration itemDecoration = new CustomDivider(this, DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(getResources().getDrawable(R.drawable.recycler_divider));
            contentRecycler.addItemDecoration(itemDecoration);
        }
        myadapter.setData(list);
        myadapter.getTouchListener(new UploadMaterialsListSection.TouchListener() {
            @Override
            public void reNameListener(String pkId, String fileAlias) {
                reName(pkId, fileAlias);
            }

            @Override
            public void deleteListener(String fileId) {
                deleteItme(fileId);
            }

            @Override
            public void changeList(ArrayList<GetUpLoadMaterialListBean>changeList) {
                changeListItem(changeList);
            }
        });
        contentRecycler.setAdapter(myadapter);
        isFirst = false;
    }

    /**
     * Serializes the file entries of the reordered list's first bean to JSON and sends them as
     * "fileArray" to the sort endpoint. Success is reported with arg1 3. Unlike rename and delete,
     * no progress dialog is shown.
     */
    private void changeListItem(final ArrayList<GetUpLoadMaterialListBean> list) {
        new Thread() {
            @Override
            public void run() {
                Gson gson = new Gson();
                final String listJson = gson.toJson(list.get(0).getData());
                Map<String, String>  params = new HashMap<>();
                params.put("fileArray", listJson);
                // A null result is treated as a network failure and sent as STATE_FAILED with a
                // fixed message.
                String result = clazz.getResultJson(Constant.url("http://203.0.113.10:18080/mobile/material/updateFileSort"), params, UploadMaterialListActivity.this);
                if (result == null) {
                    sendMsg("网络异常，请稍后再试", STATE_FAILED);
                    return;
                }
                // Success is detected by a text prefix: the raw response must begin exactly with a
                // res_code of "0000" as its first key. Any other response, even one with reordered
                // keys or leading whitespace, is parsed as an ErrorBean and its res_msg is shown.
                if (result.startsWith("{\"res_code\":\"0000\"")) {
                    DeleteItemSuccessBean data = gson.fromJson(result, DeleteItemSuccessBean.class);
                    // obtainMessage(what, arg1, arg2, obj) carries the action code in arg1; the
                    // handler branches on it inside STATE_SUCCESS.
                    handler.obtainMessage(STATE_SUCCESS, 3, 0, data.getRes_msg()).sendToTarget();
                } else {
                    ErrorBean errorData = gson.fromJson(result, ErrorBean.class);
                    sendMsg(errorData.getRes_msg(), STATE_FAILED);
                }
            }
        }.start();
    }


    /**
     * Shows a dialog, then posts fileId to the delete endpoint. Success sends arg1 2, which makes
     * the handler reload the list.
     */
    private void deleteItme(final String fileId) {
        showDialog("删除中...", true);
        new Thread() {
            @Override
            public void run() {
                Map<String, String>  params = new HashMap<>();
                params.put("fileId", fileId);
                String result = clazz.getResultJson(Constant.url("http://203.0.113.10:18080/mobile/material/deleteFileById"), params, UploadMaterialListActivity.this);
                if (result == null) {
                    sendMsg("网络异常，请稍后再试", STATE_FAILED);
                    return;
                }
                Gson gson = new Gson();
                if (result.startsWith("{\"res_code\":\"0000\"")) {
                    DeleteItemSuccessBean data = gson.fromJson(result, DeleteItemSuccessBean.class);
                    handler.obtainMessage(STATE_SUCCESS, 2, 0, data.getRes_msg()).sendToTarget();
                } else {
                    ErrorBean errorData = gson.fromJson(result, ErrorBean.class);
                    sendMsg(errorData.getRes_msg(), STATE_FAILED);
                }
            }
        }.start();
    }

    /**
     * Sends pkId as "fileId" together with the new alias. Success sends arg1 1, which also
     * triggers a reload.
     */
    private void reName(final String pkId, final String fileAlias) {
        showDialog("修改中...", true);
        new Thread() {
            @Override
            public void run() {
                Map<String, String>  params = new HashMap<>();
                params.put("fileId", pkId);
                params.put("fileAlias", fileAlias);
                String result = clazz.getResultJson(Constant.url("http://203.0.113.10:18080/mobile/material/replaceFileName"), params, UploadMaterialListActivity.this);
                if (result == null) {
                    sendMsg("网络异常，请稍后再试", STATE_FAILED);
                    return;
                }
                Gson gson = new Gson();
                if (result.startsWith("{\"res_code\":\"0000\"")) {
                    ChangeNameSuccessBean data = gson.fromJson(result, ChangeNameSuccessBean.class);
                    handler.obtainMessage(STATE_SUCCESS, 1, 0, data.getRes_msg()).sendToTarget();
                } else {
                    ErrorBean errorData = gson.fromJson(result, ErrorBean.class);
                    sendMsg(errorData.getRes_msg(), STATE_FAILED);
                }
            }
        }.start();
    }

    /**
     * Loads no data here, because onResume always follows onCreate and starts the first fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_material_list);
        ButterKnife.bind(this);
        initAppBar();
        String title = getIntent().getStringExtra("title");
        material_name.setText(String.format("材料名称:  %s", title));
        String materTypeTitle = getIntent().getStringExtra("typeTitle");
        type_title.setText(String.format("材料类型:  %s", materTypeTitle));
        applyId = getIntent().getStringExtra("applyId");
        materId = getIntent().getStringExtra("materId");
        fileType = getIntent().getStringExtra("fileType");
        mRefreshLayout.setColorSchemeResources(R.color.processBlueBg);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                downLoadData();
            }
        });

    }

    /**
     * Fades the info panel as the app bar collapses: alpha = 1 − |offset| / totalScrollRange. For
     * example, with a range of 200, an offset of −50 gives 1 − 0.25 = 0.75, and an offset of −200
     * gives 0.
     */
    private void initAppBar() {
        final AppBarLayout appBar = (AppBarLayout) findViewById(R.id.app_bar);
        fullScreen();
        setTopPadding(appBar, false);
        final View expend = findViewById(R.id.info_panel);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                expend.setAlpha(1 - ((float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange()));
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("材料编辑");
    }


    @Override
    protected void onResume() {
        // Fetching on every resume means the list is refreshed after returning from another
        // screen, such as the upload screen opened by the button.
        super.onResume();
        downLoadData();
    }

    /**
     * 下载数据并显示
     */
    private void downLoadData() {
        // Set on the UI thread before the worker starts; the handler clears it when the result or
        // failure arrives.
        mRefreshLayout.setRefreshing(true);
        new Thread() {
            @Override
            public void run() {
                Map<String, String>  params = new HashMap<>();
                params.put("applyId", applyId);
                params.put("materId", materId);
                params.put("fileType", fileType);
                String result = clazz.getResultJson(Constant.url("http://203.0.113.10:18080/mobile/material/getUploadFileList"), params, UploadMaterialListActivity.this);
                if (result == null) {
                    sendMsg("网络异常，请稍后再试", STATE_FAILED);
                    return;
                }
                Gson gson = new Gson();
                if (result.startsWith("{\"res_code\":\"0000\"")) {
                    GetUpLoadMaterialListBean data = gson.fromJson(result, GetUpLoadMaterialListBean.class);
                    // Wrapped in a list because the handler casts msg.obj to
                    // ArrayList<GetUpLoadMaterialListBean> for arg1 0.
                    ArrayList<GetUpLoadMaterialListBean> itemList = new ArrayList<>();
                    itemList.add(data);
                    handler.obtainMessage(STATE_SUCCESS, 0, 0, itemList).sendToTarget();
                } else {
                    ErrorBean errorData = gson.fromJson(result, ErrorBean.class);
                    sendMsg(errorData.getRes_msg(), STATE_FAILED);
                }
            }
        }.start();
    }

    /**
     * Leaves arg1 at 0. It is used only for STATE_FAILED, whose branch reads just obj as the toast
     * text.
     */
    private void sendMsg(Object obj, int what) {
        Message msg = new Message();
        msg.obj = obj;
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * Opens MaterialUploadingActivity for a new file, using the same three identifiers, an empty
     * filePkId and isReUp false.
     */
    @OnClick(R.id.btn_into_upload)
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        intent.putExtra("applyId", applyId);
        intent.putExtra("materId", materId);
        intent.putExtra("fileType", fileType);
        intent.putExtra("filePkId", "");
        intent.putExtra("isReUp", false);
        intent.setClass(context, MaterialUploadingActivity.class);
        startActivity(intent);
    }
}
