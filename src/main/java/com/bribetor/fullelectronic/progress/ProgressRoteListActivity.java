/*
 * Shows the user's application progress as a list with three dropdown filters, and loads the data
 * on background threads. onCreate first works out personal or enterprise mode from the loaded
 * account and fills the enterprise header. It then builds the three dropdown columns, creates the
 * request parameters and starts the first load. Each filter choice either swaps the request URL or
 * edits the shared RequestParams, then reloads. Worker threads post results through handler under
 * one of the four message codes, and the handler updates mData and the adapter on the main thread.
 * Row buttons in the adapter call onOptClick, which loads return comments or opens the signing or
 * receipt-authentication screens.
 */
package com.bribetor.fullelectronic.progress;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.response.Enterprise;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.model.ErrorBean;
import com.bribetor.fullelectronic.model.progress.BackCommentsBean;
import com.bribetor.fullelectronic.model.progress.ProgressBean;
import com.bribetor.fullelectronic.model.progress.SEProgressBean;
import com.bribetor.fullelectronic.progress.authinfo.AuthInfoActivity;
import com.bribetor.fullelectronic.progress.signinfo.SignInfoActivity;
import com.bribetor.fullelectronic.utils.EntTypeUtils;
import com.bribetor.fullelectronic.utils.TimeHelper;
import com.bribetor.fullelectronic.views.dialogfragment.DialogUtils;

import fj.dropdownmenu.lib.concat.DropdownI;
import fj.dropdownmenu.lib.ion.ViewInject;
import fj.dropdownmenu.lib.ion.ViewUtils;
import fj.dropdownmenu.lib.pojo.DropdownItemObject;
import fj.dropdownmenu.lib.utils.DropdownUtils;
import fj.dropdownmenu.lib.view.DropdownButton;
import fj.dropdownmenu.lib.view.DropdownColumnView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 进度查询
 */
public class ProgressRoteListActivity extends BaseActivity implements ProgressListAdapter
        .OnOptBtnClickListener {

    private static final String TAG = "ProgressRoteListActivit";
    private static final boolean DEBUG = false;

    /**
     * Message codes carried in msg.what from the worker threads to handler. Both failure codes
     * close the dialog and show a toast, but only FAILED also empties the list.
     */
    public static final int SUCCESS = 0;
    public static final int FAILED = -1;
    public static final int COMMENTS = 1;
    public static final int COMMENTS_FAILED = -2;

    @BindView(R.id.ent_info)
    LinearLayout mEntInfo;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.progress_listview)
    ListView progressListview;
    @BindView(R.id.mask)
    View mask;

    /**
     * The dropdown library's injection fills these fields, and initDropMenu assigns them again
     * with findViewById.
     */
    @ViewInject(R.id.start_btn)
    DropdownButton mStartBtn;
    @ViewInject(R.id.middle_btn)
    DropdownButton mMiddleBtn;
    @ViewInject(R.id.end_btn)
    DropdownButton mEndBtn;
    @ViewInject(R.id.start_cv)
    DropdownColumnView mStartCV;
    @ViewInject(R.id.middle_cv)
    DropdownColumnView mMiddleCV;
    @ViewInject(R.id.end_cv)
    DropdownColumnView mEndCV;

    @BindView(R.id.empty)
    ImageView mListEmpty;

    /**
     * Backing list shared with the adapter. The adapter keeps this same reference, so later loads
     * clear and refill it in place instead of replacing it.
     */
    private List<?> mData;
    private ProgressListAdapter mAdapter;
    /**
     * Current list endpoint. A filter column can replace it with a menu value, and getType
     * compares it against this default to choose the third column's items.
     */
    private String mUrl = Constant.url("http://203.0.113.10:18080/mobile/progress/progressList");
    private RequestParams mParams;
    private boolean isEnt;
    /**
     * Category sent as entCate. For personal accounts it starts as "dom" and the first column
     * changes it only inside mParams; for enterprises it comes from the account.
     */
    private String mEntCate = "dom";
    private String mUserId;
    /**
     * Last return-comments dialog. It is kept so that a newer result can dismiss it before a new
     * one is shown.
     */
    private Dialog mBackComment;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved so that worker threads and the handler can pass the activity to the request helper
        // and to the adapter.
        mActivity = this;
        setContentView(R.layout.activity_progress_rote_list);
        ButterKnife.bind(this);
        // The ListView shows mListEmpty whenever the adapter has no rows, including after a FAILED
        // message clears the data.
        progressListview.setEmptyView(mListEmpty);
        initTopPanel(R.id.topPanel , "进度查询", 0 , 2);

        // 侵入型通知栏文本颜色、背景
        fullScreen();
        // 抬高TopPanel
        setTopPadding(mToolbar);
        // 取消按钮
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A "userId" extra in the intent takes priority over the logged-in user's id.
        mUserId = getIntent().hasExtra("userId") ? getIntent().getStringExtra("userId") : MineUtils.getUserId();

        // 区分个人/企业
        Object account = MineUtils.loadAccount();
        // An account of neither type leaves isEnt false and the header visibility as set in the
        // layout.
        if (account instanceof Personal) {
            isEnt = false;
            mEntCate = "dom";
            mEntInfo.setVisibility(View.GONE);
        } else if (account instanceof Enterprise) {
            isEnt = true;
            Enterprise entInfo = (Enterprise) account;
            mEntCate = entInfo.getEntCate();
            mEntInfo.setVisibility(View.VISIBLE);
            ArrayList<String> list = new ArrayList<>();
            list.add(entInfo.getEnUser().getEntname());
            list.add(String.format("%s: %s", "统一代码", entInfo.getEnUser().getUniscid()));
            list.add(String.format("%s: %s (%s)", "负责人/法定代表人", entInfo.getPriBaseInfoForAnrep()
                    .getLegal(), entInfo.getEnUser().getCerno()));
            // Children of mEntInfo are cast to TextView and get the entries in order: name,
            // unified code, then legal representative with certificate number. The layout
            // therefore needs at most three such children.
            for (int i=0; i<mEntInfo.getChildCount(); i++) {
                TextView child = (TextView) mEntInfo.getChildAt(i);
                child.setText(list.get(i));
            }
        }

        // Order matters: getType reads isEnt and mEntCate, and initParams uses mUserId and
        // mEntCate, so both must run after account detection. refreshData needs mParams to exist.
        initDropMenu();
        initParams();
        refreshData();
    }

    /**
     * 初始化下拉按钮
     */
    private void initDropMenu() {
        // Sets up the dropdown library with the mask overlay before the column views are
        // configured.
        DropdownUtils.init(this, mask);
        ViewUtils.injectViews(this, mask);

        // Looked up again from the activity layout so the fields hold its views whatever the
        // injection assigned.
        mStartBtn = (DropdownButton) findViewById(R.id.start_btn);
        mMiddleBtn = (DropdownButton) findViewById(R.id.middle_btn);
        mEndBtn = (DropdownButton) findViewById(R.id.end_btn);
        mStartCV = (DropdownColumnView) findViewById(R.id.start_cv);
        mMiddleCV = (DropdownColumnView) findViewById(R.id.middle_cv);
        mEndCV = (DropdownColumnView) findViewById(R.id.end_cv);

        // start
        mStartCV.setSingleRow(mStartRowEvent).setButton(mStartBtn).setSingleRowList
                (getType(R.id.start_btn), -1).show();
        // middle
        mMiddleCV.setSingleRow(mMiddleRowEvent).setButton(mMiddleBtn).setSingleRowList
                (getType(R.id.middle_btn), -1).show();
        // end
        mEndCV.setSingleRow(mEndRowEvent).setButton(mEndBtn).setSingleRowList(getType(R.id
                .end_btn), -1).show();
    }

    /**
     * 获取菜单选项集合
     */
    private List<DropdownItemObject> getType(int buttonId) {
        // For enterprises the columns are progress type, business category for mEntCate, then
        // state. For individuals they are entity category, progress type, then state. The third
        // column uses state items while mUrl is the default list URL, and completed-business items
        // otherwise.
        List<DropdownItemObject> list = new ArrayList<>();
        LinkedHashMap<String, String> items = null;
        if (buttonId == R.id.start_btn) {
            items = isEnt ? MenuItemBuilder.getProgressItems() : MenuItemBuilder.getEntCateItems();
        } else if (buttonId == R.id.middle_btn) {
            items = isEnt ? MenuItemBuilder.getBizCateItems(mEntCate) : MenuItemBuilder
                    .getProgressItems();
        } else if (buttonId == R.id.end_btn) {
            items = Constant.url("http://203.0.113.10:18080/mobile/progress/progressList").equals(mUrl)
                    ? MenuItemBuilder.getBizStateItems() : MenuItemBuilder
                    .getCompletebizItems();
        }
        // Post-increment hands out the old value, so the first entry gets id -1, the second 0, and
        // so on.
        int i = -1;
        for (Map.Entry<String, String> entry : items.entrySet()) {
            list.add(new DropdownItemObject(i++, entry.getKey(), entry.getValue()));
        }
        return list;
    }

    private void initParams() {
        // Page "1" with size "100". All five filter fields start as empty strings, the same value
        // that resetParams and the row handlers use when no option is chosen.
        mParams = new RequestParams(mUserId, mEntCate, "", "", "", "", "", "1", "100");
    }

    /**
     * Clears the five filter fields but keeps userId, entCate and paging. It is called when the
     * URL changes, so the old list's filters are not sent to the new one.
     */
    private void resetParams() {
        if (null != mParams) {
            mParams.setApplyType("");
            mParams.setJbpmState("");
            mParams.setJbpmRollback("");
            mParams.setIsCorr("");
            mParams.setSignState("");
        }
    }

    private void refreshData() {
        // The handler closes this dialog on every result code, and each path through GetListThread
        // sends exactly one message.
        showDialog("数据加载中...", false);
        new GetListThread().start();
    }

    /**
     * 发送消息到主线程
     */
    private void sendMsg(Object s, int flag) {
        // Called from worker threads. handler was created with the main thread's looper during
        // construction, so handleMessage runs there.
        Message msg = new Message();
        msg.obj = s;
        msg.what = flag;
        handler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMMENTS_FAILED:
                case FAILED:
                    cancelDialog();
                    showToast(msg.obj + "");
                    // 刷新ListView
                    if (FAILED == msg.what && null != mAdapter && null != mData) {
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case SUCCESS:
                    cancelDialog();

                    // The first success adopts the parsed list as mData. Later ones copy into it
                    // so the adapter's reference stays valid. Raw casts are used because the
                    // element type depends on the bean parsed.
                    if (null == mData) {
                        mData = (List<?>) msg.obj;
                    } else {
                        mData.clear();
                        mData.addAll((List) msg.obj);
                    }

                    // 更新数据源
                    if (null == mAdapter) {
                        mAdapter = new ProgressListAdapter(mActivity, mData, isEnt);
                        mAdapter.setOnOptBtnClickListener(ProgressRoteListActivity.this);
                        progressListview.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case COMMENTS:
                    cancelDialog();

                    // Closes any earlier comments dialog so only one is ever on screen.
                    if (null != mBackComment && mBackComment.isShowing()) {
                        mBackComment.dismiss();
                    }
                    mBackComment = DialogUtils.getInstance().getBackCommentsDialog
                            (ProgressRoteListActivity.this, (List) msg.obj);
                    // Skips showing when the activity is finishing, so no dialog is attached to a
                    // closing window.
                    if (!mBackComment.isShowing() && !isFinishing()) {
                        mBackComment.show();
                    }
                    break;
            }
        }
    };

    /**
     * 子线程中请求进度列表
     */
    private class GetListThread extends Thread {
        @Override
        public void run() {
            // Network call made off the main thread. A null result is reported as a network error.
            String resultJson = clazz.getResultJson(mUrl, mParams.getParams(), mActivity);
            if (null == resultJson) {
                sendMsg("网络异常，请稍后再试", FAILED);
            } else {
                try {
                    Gson gson = new Gson();
                    // Success is detected by a prefix match on the raw JSON, so res_code must be
                    // the first key with exactly this spacing. Anything else is parsed as
                    // ErrorBean and its message is shown.
                    if (resultJson.startsWith("{\"res_code\":\"0000\"")) {
                        // Reads entCate from mParams, which the first column can change for
                        // individuals. The "ind" category is parsed with SEProgressBean, and every
                        // other category with ProgressBean.
                        if ("ind".equals(mParams.entCate)) {
                            SEProgressBean commitData = gson.fromJson(resultJson, SEProgressBean
                                    .class);
                            sendMsg(commitData.getData().getPageEtc().getContent(), SUCCESS);
                        } else {
                            ProgressBean commitData = gson.fromJson(resultJson,ProgressBean
                                    .class);
                            sendMsg(commitData.getData().getPageEtc().getContent(), SUCCESS);
                        }
                    } else {
                        ErrorBean errorBean = gson.fromJson(resultJson, ErrorBean.class);
                        sendMsg(errorBean.getRes_msg(), FAILED);
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is shown as a generic server error under FAILED, which also
                    // empties the list.
                    sendMsg("服务器异常", FAILED);
                }
            }
        }
    }

    /**
     * 子线程中请求退回意见
     */
    private class BackCommentsThread extends Thread {

        /**
         * Per-request map filled in the constructor with the apply id, business type and rollback
         * flag of the clicked row.
         */
        private Map<String, String> params = new HashMap<>();

        BackCommentsThread(String id, String type, String rb) {
            params.put("applyId", id);
            params.put("busType", type);
            params.put("jbpmRollback", rb);
        }

        @Override
        public void run() {
            // Uses the same prefix success test as the list request, but posts COMMENTS or
            // COMMENTS_FAILED so the list itself is not touched.
            String resultJson = clazz.getResultJson(Constant.url("http://203.0.113.10:18080/mobile/progress/messageList"),
                    params, mActivity);

            if (null == resultJson) {
                sendMsg("网络异常，请稍后再试", COMMENTS_FAILED);
            } else {
                try {
                    Gson gson = new Gson();
                    if (resultJson.startsWith("{\"res_code\":\"0000\"")) {
                        BackCommentsBean commitData = gson.fromJson(resultJson,
                                BackCommentsBean.class);
                        sendMsg(commitData.getData(), COMMENTS);
                    } else {
                        ErrorBean errorBean = gson.fromJson(resultJson, ErrorBean.class);
                        sendMsg(errorBean.getRes_msg(), COMMENTS_FAILED);
                    }
                } catch (JsonSyntaxException e) {
                    sendMsg("服务器异常", COMMENTS_FAILED);
                }
            }
        }
    }

    /**
     * 请求参数
     */
    private class RequestParams {
        /**
         * Holds the current query. The setters change single fields, and getParams copies them all
         * into one reused map.
         */
        private String userId;          // 用户ID
        private String entCate;
        private String applyType;       // 业务类型
        private String jbpmState;
        private String jbpmRollback;    // 是否退回
        private String isCorr;          // 是否变更
        private String signState;
        private String pageNo;          // 当前页码
        private String pageSize;        // 页面大小

        private Map<String, String> params = new HashMap<>();

        RequestParams(String userId, String entCate, String applyType, String jbpmState, String
                jbpmRollback, String isCorr, String signState, String pageNo, String pageSize) {
            this.userId = userId;
            this.entCate = entCate;
            this.applyType = applyType;
            this.jbpmState = jbpmState;
            this.jbpmRollback = jbpmRollback;
            this.isCorr = isCorr;
            this.signState = signState;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setEntCate(String entCate) {
            this.entCate = entCate;
        }

        public void setApplyType(String applyType) {
            this.applyType = applyType;
        }

        public void setJbpmState(String jbpmState) {
            this.jbpmState = jbpmState;
        }

        public void setJbpmRollback(String jbpmRollback) {
            this.jbpmRollback = jbpmRollback;
        }

        public void setIsCorr(String isCorr) {
            this.isCorr = isCorr;
        }

        public void setSignState(String signState) {
            this.signState = signState;
        }

        public void setPageNo(String pageNo) {
            this.pageNo = pageNo;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Returns the same map each time, rewritten in full, so all nine keys are present on every
         * request.
         */
        public Map<String, String> getParams() {
            params.put("userId", userId);
            params.put("entCate", entCate);
            params.put("applyType", applyType);
            params.put("jbpmState", jbpmState);
            params.put("jbpmRollback", jbpmRollback);
            params.put("isCorr", isCorr);
            params.put("signState", signState);
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            return params;
        }

        @Override
        public String toString() {
            return String.format("userId:[%s]\nentCate = %s\napplyType = %s\njbpmState = %s\njbpmRollback" +
                    " = %s\nisCorr = %s\nsignState = %s\npageNo = %s\npageSize = %s\n", userId, entCate,
                    applyType, jbpmState, jbpmRollback, isCorr, signState, pageNo, pageSize);
        }
    }

    /**
     * 第一列表按钮点击事件
     */
    private DropdownI.SingleRow mStartRowEvent = new DropdownI.SingleRow() {
        @Override
        public void onSingleChanged(DropdownItemObject itemObject) {
            // 企业/个人
            if (isEnt){
                // For enterprises the item value is a list URL. The filters are reset and the
                // third column rebuilt because its items depend on mUrl. For individuals the value
                // is a category for entCate.
                mUrl = itemObject.getValue();
                resetParams();
                mEndCV.setSingleRowList(getType(R.id.end_btn), -1).show();
            } else {
                mParams.setEntCate (itemObject.getValue());
            }
            refreshData();
        }
    };

    /**
     * 第二列表按钮点击事件
     */
    private DropdownI.SingleRow mMiddleRowEvent = new DropdownI.SingleRow() {
        @Override
        public void onSingleChanged(DropdownItemObject itemObject) {
            if (isEnt) {
                String applyType = itemObject.getValue();
                // "0" means no type filter and is sent as an empty string.
                mParams.setApplyType("0".equals(applyType) ? "" : applyType);
            } else {
                mUrl = itemObject.getValue();
                resetParams();
                mEndCV.setSingleRowList(getType(R.id.end_btn), -1).show();
            }
            refreshData();
        }
    };

    /**
     * 第三列表按钮点击事件
     */
    private DropdownI.SingleRow mEndRowEvent = new DropdownI.SingleRow() {
        @Override
        public void onSingleChanged(DropdownItemObject itemObject) {
            // The value holds four colon-separated parts: state, rollback, correction and sign
            // state, and each "0" becomes "". Example: "2:0:1:0" gives jbpmState "2", jbpmRollback
            // "", isCorr "1" and signState "".
            String[] values = itemObject.getValue().split(":");
            mParams.setJbpmState("0".equals(values[0]) ? "" : values[0]);
            mParams.setJbpmRollback("0".equals(values[1]) ? "" : values[1]);
            mParams.setIsCorr("0".equals(values[2]) ? "" : values[2]);
            mParams.setSignState("0".equals(values[3]) ? "" : values[3]);
            refreshData();
        }
    };

    @Override
    public void onOptClick(int type, int pos) {
        // pos indexes mData, so it must match the row the adapter drew. The element is converted
        // by ProgressUtils.parse.
        ProgressUtils.UnitProgressBean statusBean = ProgressUtils.parse(mData.get(pos));
        switch (type) {
            case OPT_BACK:
                // 退回意见
                Log.d(TAG, String.format("id=%s;type=%s;rb=%s",
                        statusBean.getApplyId(), statusBean.getApplyType(), statusBean.getJbpmRollback()));
                // Comments are fetched on a worker thread and appear as a dialog through the
                // COMMENTS message. No loading dialog is opened here.
                new BackCommentsThread(statusBean.getApplyId(), statusBean.getApplyType(),
                        statusBean.getJbpmRollback()).start();
                break;
            case OPT_SIGN:
                // 签章
                Bundle stamped = new Bundle();
                // For enterprises the title shows the workflow type and the summary is empty. For
                // individuals the title is the name and the summary is the entity type. The apply
                // time goes through TimeHelper.unifyDate with pattern "yyyyMMdd".
                stamped.putString("applyId", statusBean.getApplyId());
                stamped.putString("panel_title", isEnt ? String.format("业务类型: %s", EntTypeUtils
                        .getWorkFlow(statusBean.getWorkFlowType())) : statusBean.getName());
                stamped.putString("panel_summary", isEnt ? "" : String.format("类型: %s", EntTypeUtils
                        .getEntTyep(statusBean.getEnttype())));
                stamped.putString("panel_time", String.format("申请时间: %s", TimeHelper.unifyDate
                        ("yyyyMMdd", statusBean.getApplyTime())));
                interceptor.startActivityNotFinishCurrent(this, SignInfoActivity.class, stamped);
                break;
            case OPT_AUTH:
                // 收件认证
                Bundle agency = new Bundle();
                // Same bundle keys and header text as the signing case, sent to AuthInfoActivity
                // instead.
                agency.putString("applyId", statusBean.getApplyId());
                agency.putString("panel_title", isEnt ? String.format("业务类型: %s", EntTypeUtils
                        .getWorkFlow(statusBean.getWorkFlowType())) : statusBean.getName());
                agency.putString("panel_summary", isEnt ? "" : String.format("类型: %s", EntTypeUtils
                        .getEntTyep(statusBean.getEnttype())));
                agency.putString("panel_time", String.format("申请时间: %s", TimeHelper.unifyDate
                        ("yyyyMMdd", statusBean.getApplyTime())));
                interceptor.startActivityNotFinishCurrent(this, AuthInfoActivity.class, agency);
                break;
        }
    }

}
