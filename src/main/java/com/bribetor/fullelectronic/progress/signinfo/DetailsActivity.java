/*
 * Lists the signers of one application file and lets the user urge one of them by SMS or by phone
 * call. onCreate reads applyId and fileName from the extras, hides the header panel and loads the
 * list through requestData. Tapping a row opens a choice dialog and then a confirmation dialog. On
 * confirmation the row's pkId and tel are stored in fields that urge and call read. A successful
 * urge reloads the list, and a phone call first goes through the CALL_PHONE permission check,
 * whose result callback re-enters call.
 */
package com.bribetor.fullelectronic.progress.signinfo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.ext.utils.PromptUtils;
import com.bribetor.fullelectronic.http.APIHelper;
import com.bribetor.fullelectronic.views.dialogfragment.DialogUitlsLinster;
import com.bribetor.fullelectronic.views.dialogfragment.DialogUtils;
import com.bribetor.fullelectronic.views.recycler.CustomDivider;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "DetailsActivity";

    /**
     * Created lazily by getServer and shared by requestData and urge.
     */
    private SignInfoServer mServer;
    private DetailsAdapter mAdapter;
    private RecyclerView mList;
    private String mApplyId;//申请单Id
    private String mPkId;//点击列表某一项时设置
    private String mTel;//点击列表某一项时设置
    /**
     * Supplies both the toolbar title and a request field.
     */
    private String mFileName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_info);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mApplyId = (String) bundle.get("applyId");
            mFileName = (String) bundle.get("fileName");
            // This screen has no header content, so the shared layout's panel is hidden.
            View infoPanel = findViewById(R.id.info_panel);
            infoPanel.setVisibility(View.GONE);
        } else {
            showToast("无签字人员");
            finish();
        }

        // Runs after the extras are read because initAppBar sets mFileName as the toolbar title.
        initAppBar();

        mList = (RecyclerView) findViewById(R.id.info_entry);
        mList.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration divider = new CustomDivider(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.recycler_divider));
        mList.addItemDecoration(divider);

        mAdapter = new DetailsAdapter();
        // The adapter reports row taps through this activity's onItemClick.
        mAdapter.setOnItemClickListener(this);
        mList.setAdapter(mAdapter);

        requestData();
    }

    private void initAppBar() {
        AppBarLayout appBar = (AppBarLayout) findViewById(R.id.app_bar);
        fullScreen();
        setTopPadding(appBar, false);

        final View expend = findViewById(R.id.info_panel);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float offertProgres = 1 - (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                expend.setAlpha(offertProgres);
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText(mFileName);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The row's values are captured as finals at tap time, so the dialog callbacks use the
        // tapped row's data rather than looking the position up later.
        final String name = mAdapter.getInfoName(position);
        final String tel = mAdapter.getInfoTel(position);
        final String pkId = mAdapter.getPkId(position);
        DialogUtils.getInstance().showUrgentDialog(this, new DialogUitlsLinster.BottomSheetDialogLinster() {
            @Override
            public void onConfirm(String info) {
                showConfirm(info, name, tel, pkId);
            }
        });
    }

    private void showConfirm(String info, final String name, final String tel, final String pkId) {
        //判断点击flag
        switch (info) {
            // 短信催办
            case "短信催办":
                DialogUtils.getInstance().showConfirmDialog(this, String.format("即将发送短信给:\n%s(%s)\n是否确定？", name, tel),
                        new DialogUitlsLinster.BottomSheetDialogLinster() {
                            @Override
                            public void onConfirm(String flag) {
                                // Only the "确定" answer proceeds. The fields are set just before
                                // the action because urge and call read mPkId and mTel instead of
                                // taking parameters.
                                if ("确定".equals(flag)) {
                                    mPkId = pkId;
                                    mTel = tel;
                                    urge("message");
                                }
                            }
                        });
                break;
            // 电话催办
            case "电话催办":
                DialogUtils.getInstance().showConfirmDialog(this, String.format("即将拨打电话给:\n%s(%s)\n是否确定？", name, tel),
                        new DialogUitlsLinster.BottomSheetDialogLinster() {
                            @Override
                            public void onConfirm(String flag) {
                                if ("确定".equals(flag)) {
                                    mPkId = pkId;
                                    mTel = tel;
                                    // call may stop at the permission check; in that case the
                                    // stored mTel is reused when the permission result arrives.
                                    call();
                                }
                            }
                        });
                break;
            case "取消":
                break;
            default:
                break;
        }
    }

    private void requestData() {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("applyId", mApplyId);
        // Unlike the authentication list, this request sends both applyId and fileName.
        arguments.put("fileName", mFileName);
        getServer().getSignDetails(APIHelper.wrapper(arguments)).enqueue(new Callback<DetailsBean>() {
            @Override
            public void onResponse(Call<DetailsBean> call, Response<DetailsBean> response) {
                if (response.isSuccessful()) {
                    mAdapter.update(response.body());
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast("网络请求失败");
                }
            }

            @Override
            public void onFailure(Call<DetailsBean> call, Throwable t) {
                showToast("网络请求失败");
            }
        });
    }

    /**
     * @param flag 表示催办方式 "message" 发送短信  "mobile" 拨打电话
     */
    private void urge(final String flag) {
        HashMap<String, String> arguments = new HashMap<>();
        // flag travels as the "type" field, either "message" or "mobile", together with the row's
        // pkId and tel.
        arguments.put("type", flag);
        arguments.put("pkId", mPkId);
        arguments.put("tel", mTel);
        getServer().messageUrgent(APIHelper.wrapper(arguments)).enqueue(new Callback<DetailsBean>() {
            @Override
            public void onResponse(Call<DetailsBean> call, Response<DetailsBean> response) {
                if (response.isSuccessful()) {
                    final PromptUtils.Alert alert = new PromptUtils.Alert(DetailsActivity.this);
                    // The success alert is shown only for SMS urging, and only while the activity
                    // is not finishing, so no dialog is opened on a closing screen.
                    if ("message".equals(flag) && !isFinishing()) {
                        alert.setMessage("短信发送成功\n请等待相关人员签字")
                                .setConfirm("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alert.dismiss();
                                    }
                                }).show();
                    }
                    // Reloads the list after either kind of urge so the rows are refreshed from
                    // the server.
                    requestData();
                } else {
                    showToast("网络请求失败");
                }
            }

            @Override
            public void onFailure(Call<DetailsBean> call, Throwable t) {
                showToast("网络请求失败");
            }
        });
    }

    /**
     * Builds the Retrofit service on first use and returns the cached instance afterwards.
     */
    private SignInfoServer getServer() {
        if (mServer == null) mServer = APIHelper.API(SignInfoServer.class);
        return mServer;
    }

    //检测拨打电话权限
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Request code 2 matches the one that call passes to checkPermission. A denial
                // shows a toast. A grant, or an empty permissions array, takes the else branch and
                // runs call again, which checks the permission again.
                if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
                } else {
                    call();
                }
                break;
        }
    }

    public void call() {
        /** 判断请求是否得到授权*/
        if (checkPermission(Manifest.permission.CALL_PHONE, 2)) {
            // The dial intent and the "mobile" urge request run only when the permission check
            // passes, and the dial is started before the server is told.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTel)));
            //催办--电话
            urge("mobile");
        }
    }
}
