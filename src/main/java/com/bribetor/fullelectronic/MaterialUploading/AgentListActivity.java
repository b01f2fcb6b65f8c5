/*
 * Shows the logged-in user's list of agent material records in a RecyclerView. A background thread
 * fetches the records and hands the result to a main-thread Handler, which fills the list or shows
 * an empty-page image. The dropdown filter and the search bar both change the shared mParams and
 * then call downLoadData again, so every filter change is a full reload. onCreate sets isEnt and
 * mParams before the init methods run, because the list, dropdown and search setup all read them.
 */
package com.bribetor.fullelectronic.MaterialUploading;

import com.bribetor.fullelectronic.ext.constants.Constant;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.MaterialUploading.model.AgentListBean;
import com.bribetor.fullelectronic.MaterialUploading.section.AgentlistSection;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.response.Enterprise;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.model.ErrorBean;
import com.bribetor.fullelectronic.progress.MenuItemBuilder;
import com.bribetor.fullelectronic.views.CustomSearchBar;
import com.bribetor.fullelectronic.views.recycler.CustomDivider;
import com.bribetor.fullelectronic.views.sectioned.SectionedRecyclerViewAdapter;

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
 * 代理资料上传 列表
 *
 */
public class AgentListActivity extends BaseActivity {
    private static final String TAG = "AgentListActivity";
    @BindView(R.id.main_recyclerView)
    RecyclerView contentRecycler;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Shown in place of the list when a successful response has no records.
     */
    @BindView(R.id.empty)//空白页
            ImageView empty;
    /**
     * Overlay passed to the dropdown helpers and hidden again when the search bar opens.
     */
    @BindView(R.id.mask)
    View mask;
    /**
     * Not set by ButterKnife; initDropMenu assigns this and mDropCV through ViewUtils and
     * findViewById.
     */
    @ViewInject(R.id.drop_btn)
    DropdownButton mDropBtn;
    @ViewInject(R.id.drop_cv)
    DropdownColumnView mDropCV;
    @BindView(R.id.custom_search)
    CustomSearchBar mCustomSearchBar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private AgentlistSection agentlistSection;
    private SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter;
    /**
     * Used as Message.what values between the worker thread and the handler.
     */
    private static final int STATE_FAILED = -1, STATE_SUCCESS = 0;
    private InputMethodManager mInputMethodManager;

    /**
     * Holds the parsed response as a one-element list; element 0's getData() is the record
     * collection the empty check reads.
     */
    ArrayList<AgentListBean> list = new ArrayList<>();

    /**
     * Request filters shared by the dropdown and search callbacks; each change is followed by
     * downLoadData, which reads the current values.
     */
    private ReqParam mParams;
    /**
     * Set from the account type in onCreate. It picks the dropdown items, which request field the
     * dropdown writes, and whether the search bar is shown.
     */
    private boolean isEnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_list);
        ButterKnife.bind(this);
        fullScreen();
        setTopPadding(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //user
        String id = MineUtils.getUserId();
        // Stays empty if the account is neither Personal nor Enterprise, so the request then sends
        // an empty category.
        String entCate = "";
        Object user = MineUtils.loadAccount();
        if(user instanceof Personal) {
            entCate = "dom";
            isEnt = false;
        }else if (user instanceof Enterprise) {
            Enterprise ent = (Enterprise) user;
            entCate = ent.getEntCate();
            isEnt = true;
        }

        // Name and application type start empty, so the first request is not filtered on them.
        mParams = new ReqParam(id, "",entCate,"");

        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Must run after mParams and isEnt are set; initDropMenu reads mParams.getEntcate() to
        // build enterprise items.
        initRecyclerView();
        initDropMenu();
        initSearchView();
    }

    //列表
    private void initRecyclerView() {

        mRefreshLayout.setColorSchemeResources(R.color.processBlueBg);

        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new CustomDivider(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.recycler_divider));
        contentRecycler.addItemDecoration(decoration);
        sectionedRecyclerViewAdapter = new SectionedRecyclerViewAdapter();
        contentRecycler.setAdapter(sectionedRecyclerViewAdapter);

		// The spinner shows during the first load; the handler turns it off for both success and
		// failure.
		mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                downLoadData();
            }
        });

        downLoadData();
    }

    /**
     * 获取列表数据
     */
    private void downLoadData() {
        // The handler dismisses this dialog in both branches, so every path through the worker
        // thread ends in a sendMsg.
        showDialog("数据加载中...", false);
        new Thread() {
            @Override
            public void run() {
                // The request runs on the worker thread; a null result is reported as a network
                // error and nothing is parsed.
                String json = clazz.getResultJson(Constant.url("http://203.0.113.10:18080/mobile/material/getMaterialCorrectList"), mParams.getParams(), AgentListActivity.this);
                if (json == null) {
                    sendMsg("网络异常，请稍后再试", STATE_FAILED);
                    return;
                }
                Gson gson = new Gson();
                // Success is found by matching the raw text's prefix, so res_code must be the
                // first key, written exactly this way; any other shape goes to the error branch.
                if (json.startsWith("{\"res_code\":\"0000\"")) {
                    AgentListBean agentListBean = gson.fromJson(json, AgentListBean.class);
                    ArrayList temp;
                    temp = new ArrayList<AgentListBean>();
                    // Wrapped in a list so the handler can addAll it into the field list.
                    temp.add(agentListBean);
                    sendMsg(temp, STATE_SUCCESS);
                } else {
                    // If the error body cannot be parsed as ErrorBean, Gson throws and the generic
                    // server message is shown instead.
                    try {
                        ErrorBean bean = gson.fromJson(json, ErrorBean.class);
                        sendMsg(bean.getRes_msg(), STATE_FAILED);
                    } catch (Exception e) {
                        sendMsg("服务器异常", STATE_FAILED);
                    }
                }
            }
        }.start();
    }

    /**
     * Sends the result to the handler, which was created on the main thread, so all view updates
     * happen there.
     */
    private void sendMsg(Object Obj, int what) {
        Message msg = new Message();
        msg.obj = Obj;
        msg.what = what;
        handler.sendMessage(msg);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stops the pull-to-refresh spinner whatever the outcome.
            mRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case STATE_SUCCESS:
                    cancelDialog();
                    list.clear();
                    list.addAll(((ArrayList<AgentListBean>) msg.obj));

                    // An empty record list hides the list and shows the empty image, and returns
                    // before updateData, so the adapter keeps its previous rows behind the hidden
                    // list.
                    if (list.get(0).getData().size() == 0) {
                        mRefreshLayout.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        empty.setVisibility(View.GONE);
                    }

                    updateData();
                    break;
                case STATE_FAILED:
                    cancelDialog();
                    showToast("" + msg.obj, Toast.LENGTH_SHORT);
                    break;
            }
        }

    };

    /**
     * Creates the section and adds it to the adapter only on the first successful load; later
     * loads just pass the refreshed list to the same section.
     */
    private void updateData() {

        if (agentlistSection == null) {
            agentlistSection = new AgentlistSection(this, sectionedRecyclerViewAdapter);
            agentlistSection.setData(list);
            sectionedRecyclerViewAdapter.addSection(agentlistSection);
        }
        agentlistSection.setData(list);

    }

    /**
     * 初始化下拉框
     */
    private void initDropMenu() {
        // Sets up the dropdown library with the mask view, then looks up the button and column
        // views explicitly.
        DropdownUtils.init(this, mask);
        ViewUtils.injectViews(this, mask);
        mDropBtn = (DropdownButton) findViewById(R.id.drop_btn);
        mDropCV = (DropdownColumnView) findViewById(R.id.drop_cv);
        // The initial selection argument -1 is the same id initDropItem gives the first entry.
        mDropCV.setSingleRow(mRowEvent)
                .setButton(mDropBtn)
                .setSingleRowList(initDropItem(), -1)
                .show();
    }

    /**
     * Enterprise users filter by application type; personal users filter by category, and the
     * entity name is cleared, so an earlier search no longer limits the results. Both cases then
     * reload.
     */
    private DropdownI.SingleRow mRowEvent = new DropdownI.SingleRow() {
        @Override
        public void onSingleChanged(DropdownItemObject dropdownItemObject) {
            if(isEnt){
                mParams.setApplyType(dropdownItemObject.getValue());
            }else{
                mParams.setEntcate(dropdownItemObject.getValue());
                mParams.setEntname("");
            }
            downLoadData();
        }
    };

    /**
     * Enterprise items come from the business categories for the current entcate; personal items
     * come from the category list. LinkedHashMap keeps the builder's order, and ids count up from
     * -1, so three entries get ids -1, 0 and 1.
     */
    private List<DropdownItemObject> initDropItem() {
        List<DropdownItemObject> list = new ArrayList<>();
        LinkedHashMap<String, String> map = null;
        if(isEnt){
            map = MenuItemBuilder.getBizCateItems(mParams.getEntcate());

        }else{
            map = MenuItemBuilder.getEntCateItems();
        }


        int index = -1;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            list.add(new DropdownItemObject(index, entry.getKey(), entry.getValue()));
            index++;
        }
        return list;
    }

    /**
     * The four request filters; getParams turns them into form fields.
     */
    private class ReqParam {
        private String applyUserId;
        private String entname;
        private String entcate;
        private String applyType;

        public ReqParam(String applyUserId, String entname, String entcate, String applyType){
            this.applyUserId=applyUserId;
            this.entname=entname;
            this.entcate=entcate;
            this.applyType=applyType;
        }
        public String getApplyUserId() {
            return applyUserId;
        }

        public void setApplyUserId(String applyUserId) {
            this.applyUserId = applyUserId;
        }

        public String getEntname() {
            return entname;
        }

        public void setEntname(String entname) {
            this.entname = entname;
        }

        public String getEntcate() {
            return entcate;
        }

        public void setEntcate(String entcate) {
            this.entcate = entcate;
        }

        public String getApplyType() {
            return applyType;
        }

        public void setApplyType(String applyType) {
            this.applyType = applyType;
        }

        /**
         * Builds a new map on each call with all four keys present, even when a value is empty.
         */
        public HashMap<String, String> getParams(){
            HashMap<String, String> params=new HashMap<String, String>();
            params.put("applyUserId", getApplyUserId());
            params.put("entname",getEntname());
            params.put("applyType", getApplyType());
            params.put("entcate",getEntcate());
            return params;
        }
    }

    /**
     * 初始化搜索框
     */
    private void initSearchView() {
        // Enterprise users get no search bar, so their entname stays empty.
        if(isEnt){
            mCustomSearchBar.setVisibility(View.GONE);
            return;
        }
        mCustomSearchBar.setIsAlwaysShow(true);
        mCustomSearchBar.setListener(new CustomSearchBar.SearchBarListener() {
            @Override
            public void onSearchShow() {
                // Opening search unchecks and hides the dropdown and hides the mask, so the
                // overlays don't stack.
                mDropBtn.setChecked(false);
                mDropBtn.setVisibility(View.GONE);
                mDropCV.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);

                // The edit view gets focus first, because showSoftInput attaches the keyboard to
                // that view.
                if (mInputMethodManager != null) {
                    mCustomSearchBar.getEditView().requestFocus();
                    mInputMethodManager.showSoftInput(mCustomSearchBar.getEditView(), InputMethodManager.SHOW_IMPLICIT);
                }
            }

            @Override
            public void onSearchClose() {
                // On close only the dropdown button is made visible again; the column view and
                // mask stay as they were.
                mDropBtn.setVisibility(View.VISIBLE);
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(mCustomSearchBar.getEditView().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onTextChange(CharSequence charSequence) {

            }

            @Override
            public void onTextCommit(String text) {

                // Committing sets the name filter, keeps the category chosen in the dropdown,
                // reloads, and then closes the bar.
                mParams.setEntname(text);
                downLoadData();
                mCustomSearchBar.close();
                mCustomSearchBar.getEditView().clearFocus();
            }
        });
    }
}
