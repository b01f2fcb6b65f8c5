/*
 * Shows one application's identity-authentication records. The header text comes from the
 * launching intent's extras, and the list comes from a POST keyed by the applyId extra. onCreate
 * reads the extras, builds the RecyclerView with its divider and AuthInfoAdapter, then calls
 * requestData. The request's callback hands the parsed body to the adapter and refreshes it, while
 * the app bar fades the header panel as it collapses.
 */
package com.bribetor.fullelectronic.progress.authinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.http.APIHelper;
import com.bribetor.fullelectronic.views.recycler.CustomDivider;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthInfoActivity extends BaseActivity {
    private static final String TAG = "AuthInfoActivity";

    /**
     * Created on first use in requestData and reused afterwards.
     */
    private AuthInfoServer mServer;
    private AuthInfoAdapter mAdapter;
    private RecyclerView mList;
    /**
     * Taken from the "applyId" extra and sent as the only form field of the request.
     */
    private String applyId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_info);

        initAppBar();

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            applyId = (String) bundle.get("applyId");
            // initInfoPanel reads three more extras keys: "panel_title", "panel_summary" and
            // "panel_time".
            initInfoPanel(bundle);
        } else {
            showToast("无身份认证信息");
            finish();
        }

        mList = (RecyclerView) findViewById(R.id.info_entry);
        mList.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration divider = new CustomDivider(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.recycler_divider));
        mList.addItemDecoration(divider);

        // The adapter starts empty; rows appear only after requestData's response arrives.
        mAdapter = new AuthInfoAdapter();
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
                // Maps the collapse offset to an opacity from 1 down to 0. Offset 0 gives 1, and
                // with a scroll range of 300 an offset of -150 gives 1 - 150/300 = 0.5, while -300
                // fully hides the panel.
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
        title.setText("身份认证信息查询");
    }


    /**
     * 加载头部信息
     *
     * @param bundle
     */
    private void initInfoPanel(Bundle bundle) {
        TextView infomation = (TextView) findViewById(R.id.panel_title);
        infomation.setText((String) bundle.get("panel_title"));

        String summary = (String) bundle.get("panel_summary");
        TextView sign_summary = (TextView) findViewById(R.id.panel_summary);
        // A missing or empty summary hides its row entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(summary)) {
            sign_summary.setVisibility(View.GONE);
        } else {
            sign_summary.setText(summary);
        }

        TextView time = (TextView) findViewById(R.id.panel_time);
        time.setText((String) bundle.get("panel_time"));
    }

    /**
     * 请求数据
     */
    private void requestData() {
        if (mServer == null) mServer = APIHelper.API(AuthInfoServer.class);

        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("applyId", applyId);
        // The call runs asynchronously, so the adapter is filled and toasts appear only after
        // onCreate has returned.
        mServer.getAuthInfo(APIHelper.wrapper(arguments)).enqueue(new Callback<AuthInfoBean>() {
            @Override
            public void onResponse(Call<AuthInfoBean> call, Response<AuthInfoBean> response) {
                if (response.isSuccessful()) {
                    // update replaces the adapter's items but does not notify the list, so
                    // notifyDataSetChanged must follow it.
                    mAdapter.update(response.body());
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A non-successful HTTP response and a transport failure both end in the same
                    // toast and leave the list unchanged.
                    showToast("网络请求失败");
                }
            }

            @Override
            public void onFailure(Call<AuthInfoBean> call, Throwable t) {
                showToast("网络请求失败");
            }
        });
    }
}
