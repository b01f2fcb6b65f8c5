/*
 * Lets the user add images from a picker or the camera and compresses them with Luban into an app
 * directory. It shows them in a four-column grid and uploads the compressed files in one POST,
 * together with the ids from the Intent. imagesList is what the grid shows, uploadMap holds the
 * compressed files to send, and successList counts compression results. The section starts the
 * picker or camera through a callback; onActivityResult gathers the paths, compresses them and
 * rebuilds the grid. An EventBus event can replace the list and remove upload entries. A
 * successful upload closes the screen.
 */
package com.bribetor.fullelectronic.MaterialUploading;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.MaterialUploading.model.UpLoadingSuccessBean;
import com.bribetor.fullelectronic.MaterialUploading.section.addImgSection;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.http.HttpClazz;
import com.bribetor.fullelectronic.model.ErrorBean;
import com.bribetor.fullelectronic.utils.OfflineResourcesHelper;
import com.bribetor.fullelectronic.utils.XPluginConstant;
import com.bribetor.fullelectronic.views.sectioned.SectionedRecyclerViewAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 代理资料上传
 */

public class MaterialUploadingActivity extends BaseActivity {

    /**
     * Request code matched against results that return a "select_result" path list.
     */
    private static final int REQUEST_CODE = 12;
    @BindView(R.id.main_recyclerView)
    RecyclerView contentRecycler;
    @BindView(R.id.btn_upload)
    Button btn_upload;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Copy of imagesList given to the section; it changes only when initSection runs.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Collects compressed paths until their count matches imagesList, which marks a compression
     * batch as finished.
     */
    private ArrayList<String> successList= new ArrayList<>();
    private ArrayList<String> imagesList = new ArrayList<>();

    private ArrayList<String> camera_list = new ArrayList<>();

    private addImgSection imgSection;
    private SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter;
    /**
     * The first initSection creates the section; later calls clear the adapter and reuse the same
     * section.
     */
    private boolean isFirst = true;
    private ArrayList<String> images = new ArrayList<>();//选择后的图片
    /**
     * Keys are the compressed file's path string, which lets upDataUI prune entries by path.
     */
    private HashMap<String, File> uploadMap = new HashMap<>();//压缩后待上传的图片
    private String applyId;//代理事项id
    private String materId;//则代材料表id
    private String fileType;//材料类型
    private String filePkId;
    /**
     * Set when the section starts the camera, and read in onActivityResult.
     */
    private String camera_path;
    /**
     * In re-upload mode the grid holds only one image, which a new pick replaces.
     */
    private boolean isReUp;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Dismisses the upload dialog for both outcomes.
            cancelDialog();
            switch (msg.what) {
                case STATE_SUCCESS:
                    Toast.makeText(MaterialUploadingActivity.this, "上传成功", Toast.LENGTH_LONG).show();
                    // Clears all image state before finishing, since the upload is done.
                    uploadMap.clear();
                    list.clear();
                    imagesList.clear();
                    finish();
                    break;
                case STATE_FAILED:
                    showToast("" + msg.obj, Toast.LENGTH_SHORT);
                    break;
            }
        }

    };
    private static final int STATE_FAILED = -1, STATE_SUCCESS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_materialup);
        // Registered here and unregistered in onDestroy, so upDataUI only receives events while
        // the activity exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        fullScreen();
        setTopPadding(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Asks for storage write permission; onCreate goes on without waiting for the answer.
        int permission1 = ActivityCompat.checkSelfPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission1 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
        // Ids sent as form fields with the upload; isReUp defaults to false when absent.
        applyId = getIntent().getStringExtra("applyId");
        materId = getIntent().getStringExtra("materId");
        fileType = getIntent().getStringExtra("fileType");
        filePkId = getIntent().getStringExtra("filePkId");
        isReUp = getIntent().getBooleanExtra("isReUp",false);
        initRecyclerView();

        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks uploadMap rather than imagesList, so only images that finished
                // compressing count as selected.
                if (uploadMap.isEmpty()) {
                    Toast.makeText(MaterialUploadingActivity.this, "请选择图片", Toast.LENGTH_LONG).show();
                    return;
                }
                upLoadImg();
            }
        });

    }

    /**
     * 上传图片
     */
    private void upLoadImg() {
        showDialog("请稍后...", true);
        new Thread() {
            @Override
            public void run() {
                // The four ids from the Intent are sent as text fields, and uploadMap's files as
                // the file parts.
                Map<String, String> map = new HashMap<>();
                map.put("applyId", applyId);
                map.put("materId", materId);
                map.put("fileType", fileType);
                map.put("filePkId", filePkId);
                try {
                    // A null response is reported as a network error; an IOException gets its own
                    // message.
                    String json = HttpClazz.post(Constant.url("http://203.0.113.10:18080/mobile/servlet/UploadFileServlet"), map, uploadMap);
                    if (json == null) {
                        sendMsg("网络异常，请稍后再试", STATE_FAILED);
                        return;
                    }
                    Gson gson = new Gson();
                    // Success is found by matching the same res_code prefix as the list screen;
                    // the message is passed on but the handler shows its own toast.
                    if (json.startsWith("{\"res_code\":\"0000\"")) {
                        UpLoadingSuccessBean bean = gson.fromJson(json, UpLoadingSuccessBean.class);
                        sendMsg(bean.getRes_msg(), STATE_SUCCESS);
                    } else {
                        ErrorBean bean = gson.fromJson(json, ErrorBean.class);
                        sendMsg(bean.getRes_msg(), STATE_FAILED);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    sendMsg("后台接口出错", STATE_FAILED);
                }
            }
        }.start();
    }

    private void initRecyclerView() {
        // Four images per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        contentRecycler.setLayoutManager(gridLayoutManager);
        sectionedRecyclerViewAdapter=new SectionedRecyclerViewAdapter();
        contentRecycler.setAdapter(sectionedRecyclerViewAdapter);
        initSection();
    }
    /**
     * Copies imagesList into list before giving it to the section; after the first call, all
     * sections are removed and the same one is added back.
     */
    private void initSection() {
        list.clear();
        list.addAll(imagesList);
        if (isFirst) {
            imgSection = new addImgSection(this, sectionedRecyclerViewAdapter);
            imgSection.setData(list);
        } else {
            sectionedRecyclerViewAdapter.removeAllSections();
            imgSection.setData(list);
        }
        // Registered on each rebuild; it starts the picker or camera for the section and remembers
        // the camera path for onActivityResult.
        imgSection.getstartActivityListener(new addImgSection.startActivity() {
            @Override
            public void CheckAllListener(Intent intent, int code,String path) {
                startActivityForResult(intent,code);
                camera_path=path;
            }
        });
        sectionedRecyclerViewAdapter.addSection(imgSection);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including a cancelled one, clears the per-result buffers and uploadMap;
        // uploadMap is refilled by compressing the whole imagesList again below.
        images.clear();
        camera_list.clear();
        uploadMap.clear();
        // A picker result is taken whenever data is non-null, whatever the resultCode.
        if (requestCode == REQUEST_CODE && data!=null) {
            images.addAll(data.getStringArrayListExtra("select_result"));
        }else if (requestCode==XPluginConstant.REQ_CAMERA&&resultCode==RESULT_OK){
            //相机
            if (!"".equals(camera_path)){
                camera_list.add(camera_path);
            }
        }

        // In re-upload mode a camera photo takes priority over picked images, and only the first
        // one is kept; picking three images leaves just the first.
        if (isReUp){
            if (camera_list.size()>0){
                imagesList.clear();
                imagesList.add(camera_list.get(0));
            }else if (images.size()>0){
                imagesList.clear();
                imagesList.add(images.get(0));
            }
        }else {
            // Appends the camera photo, then the picked images, to the images already shown.
            imagesList.addAll(camera_list);
            imagesList.addAll(images);
        }
        // Cleared even when nothing was added, so every later initSection rebuilds the adapter.
        isFirst = false;
        // Compressed copies go to a www folder under the helper's path on external storage; mkdirs
        // creates it if needed.
        final String targetDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + OfflineResourcesHelper.getInstance().getFilePath() + "/www";
        new File(targetDir).mkdirs();
        // With nothing to compress, uploadMap stays empty, so the upload button refuses to send.
        if (imagesList.isEmpty()) {
            return;
        }
        // ignoreBy(100) leaves files under 100 KB uncompressed, and the filter skips empty paths
        // and GIFs.
        Luban.with(this)
                .load(imagesList)
                .setTargetDir(targetDir)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 请求开始回调
                        showDialog("请稍后...", true);
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 请求成功回调
                        uploadMap.put(file.toString(), file);
                        // The batch counts as done when the number of results equals imagesList's
                        // size; with two earlier images and three new ones, the grid is rebuilt on
                        // the fifth success, using the compressed paths.
                        successList.add(file.getAbsolutePath());
                        if (imagesList.size() == successList.size()) {
                            cancelDialog();
                            //刷新界面
                            imagesList.clear();
                            imagesList.addAll(successList);
                            successList.clear();
                            initSection();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 请求失败回调
                        cancelDialog();
                        Toast.makeText(MaterialUploadingActivity.this, "压缩失败请重试", Toast.LENGTH_SHORT).show();
                    }
                }).launch();

    }

    /**
     * Runs on the main thread. It replaces the shown paths with the posted list, drops every
     * uploadMap entry whose path key is not in that list, and rebuilds the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataUI(List<String> list) {
        imagesList.clear();
        imagesList.addAll(list);
        uploadMap.keySet().retainAll(list);
        initSection();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down, to balance the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sends the upload result from the worker thread to the main-thread handler.
     */
    private void sendMsg(Object Obj, int what) {
        Message msg = new Message();
        msg.obj = Obj;
        msg.what = what;
        handler.sendMessage(msg);
    }

}
