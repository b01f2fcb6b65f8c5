/*
 * Lists the files of one application, each with how many of its signers have signed. The launching
 * intent's extras supply applyId and the header panel texts. onCreate builds the list, then
 * requestData posts applyId to getSignFiles and fills SignInfoAdapter from the reply. Tapping a
 * row passes applyId and that row's file name on to DetailsActivity. applyId is kept in a field
 * because both the request and the tap handler need it.
 */
package com.bribetor.fullelectronic.progress.signinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.http.APIHelper;
import com.bribetor.fullelectronic.views.recycler.CustomDivider;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 显示已经签名信息
 */
public class SignInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
  private static final String TAG = "SignInfoActivity";

  /**
   * Read once from the extras in onCreate; it is null if the extras lack the key.
   */
  private String applyId;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_info);
    initAppBar();
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      applyId = (String) bundle.get("applyId");
      initInfoPanel(bundle);
    } else {
      showToast("无签字信息");
      finish();
    }
    mList = (RecyclerView) findViewById(R.id.info_entry);
    mList.setLayoutManager(new LinearLayoutManager(this));
    // The drawable set here replaces the decoration's default divider.
    DividerItemDecoration decoration = new CustomDivider(this, DividerItemDecoration.VERTICAL);
    decoration.setDrawable(getResources().getDrawable(R.drawable.recycler_divider));
    mList.addItemDecoration(decoration);
    // The listener is attached before the adapter is set and before any data arrives, so every tap
    // reaches onItemClick.
    mAdapter = new SignInfoAdapter();
    mAdapter.setOnItemClickListener(this);
    mList.setAdapter(mAdapter);
    // The request runs last, after mAdapter exists, because the callback writes into it.
    requestData();
  }

  private void initAppBar() {
    AppBarLayout bar = (AppBarLayout) findViewById(R.id.app_bar);
    fullScreen();
    setTopPadding(bar, false);
    final View expend = findViewById(R.id.info_panel);
    bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fades the panel as the bar collapses, with alpha = 1 - |offset| / range. For example,
        // range 300 and offset -150 give 0.5, and a fully collapsed bar gives 0.
        expend.setAlpha(1 - Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange());
      }
    });
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    TextView title = (TextView) findViewById(R.id.toolbar_title);
    title.setText("签字信息查询");
  }

  private void initInfoPanel(Bundle bundle) {
    TextView title = (TextView) findViewById(R.id.panel_title);
    title.setText((String) bundle.get("panel_title"));
    String summary = (String) bundle.get("panel_summary");
    TextView summaryTv = (TextView) findViewById(R.id.panel_summary);
    // Title and time are set as given; only the summary is hidden when empty.
    if (TextUtils.isEmpty(summary)) {
      summaryTv.setVisibility(View.GONE);
    } else {
      summaryTv.setText(summary);
    }
    TextView time = (TextView) findViewById(R.id.panel_time);
    time.setText((String) bundle.get("panel_time"));
  }

  private RecyclerView mList;
  private SignInfoAdapter mAdapter;

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // 根据filename 跳转详情页面
    String fileName = mAdapter.getFileName(position);
    // position is a valid index here, because SignInfoAdapter.onItemHolderClick drops NO_POSITION
    // taps before calling this.
    Bundle bundle = new Bundle();
    bundle.putString("applyId", applyId);
    bundle.putString("fileName", fileName);
    interceptor.startActivityNotFinishCurrent(this, DetailsActivity.class, bundle);
  }

  private SignInfoServer mServer;

  private void requestData() {
    // The service proxy is created on the first request and reused afterwards.
    if (mServer == null) {
      mServer = APIHelper.API(SignInfoServer.class);
    }
    HashMap<String, String> request = new HashMap<>();
    request.put("applyId", applyId);
    // enqueue returns at once, and Retrofit on Android delivers the callback on the main thread,
    // so the adapter can be touched directly inside it.
    mServer.getSignFiles(APIHelper.wrapper(request)).enqueue(new Callback<SignInfoBean>() {
      @Override
      public void onResponse(Call<SignInfoBean> call, Response<SignInfoBean> response) {
        // Non-2xx replies and failures in onFailure show the same message and leave the list as it
        // was.
        if (!response.isSuccessful()) {
          showToast("网络请求失败");
        } else {
          // A successful reply with no body reaches update as null and clears the list.
          // notifyDataSetChanged is needed because update itself does not notify.
          mAdapter.update(response.body());
          mAdapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onFailure(Call<SignInfoBean> call, Throwable t) {
        showToast("网络请求失败");
      }
    });
  }
}
