/*
 * Shows the home screen as a two-column grid of eight labelled tiles and sends each tap to a
 * feature activity. Each tile's label text is both displayed and stored as its view tag, and the
 * single shared click listener reads that tag back and switches on it to pick the target activity.
 * Every tap first needs a loaded account; the identity tile also requires a Personal account whose
 * flag is not "1". getInstance keeps one fragment in a static field and returns it on every later
 * call.
 */
package com.bribetor.fullelectronic;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bribetor.fullelectronic.MaterialUploading.AgentListActivity;
import com.bribetor.fullelectronic.aliveness.CertificateActivity;
import com.bribetor.fullelectronic.business.BusinessConfirmLoginActivity;
import com.bribetor.fullelectronic.ind.IndActivity;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.name.DeclareNameActivity;
import com.bribetor.fullelectronic.oneCompany.OneCompanyActivity;
import com.bribetor.fullelectronic.progress.ProgressRoteListActivity;
import com.bribetor.fullelectronic.sole.BranchSetupActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainFragment extends BaseFragment {
    /**
     * Filled lazily by getInstance and never cleared here, so every call after the first returns
     * this same object.
     */
    private static Fragment mInstance;

    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    /**
     * List order sets each tile's grid position, and each name string must match a case label in
     * boxItemClick exactly, because clicks are dispatched on that text; a tile whose name has no
     * matching case falls to default and does nothing.
     */
    private List<BoxItem> mItems = new ArrayList<>(Arrays.asList(
            new BoxItem("身份认证", R.mipmap.home_authenticate),
            new BoxItem("业务确认", R.mipmap.home_business_comfirm),
            new BoxItem("进度查询", R.mipmap.home_progress_list),
            new BoxItem("材料上传",R.mipmap.home_agent_upload),
            new BoxItem("自主名称", R.mipmap.home_declare_name),
            new BoxItem("内资设立", R.mipmap.home_progress_list),
            new BoxItem("分支设立", R.mipmap.home_authenticate),
            new BoxItem("个体设立", R.mipmap.home_create_ind)
    ));

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout's root view is returned unattached, and the fragment
        // framework adds it to its container.
        View view = inflater.inflate(R.layout.fragment_main, null);
        // Binding must come before mRecycler is used below, since ButterKnife fills the @BindView
        // field from this view.
        ButterKnife.bind(this, view);

        // Span count 2 lays the eight items out as four rows of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecycler.setLayoutManager(gridLayoutManager);
        mRecycler.setAdapter(new MainAdapter());

        return view;
    }

    /**
     * Declared with the raw Adapter type, so onBindViewHolder receives a plain ViewHolder and must
     * cast it to VH.
     */
    private class MainAdapter extends RecyclerView.Adapter {

        class VH extends RecyclerView.ViewHolder {
            private TextView mTv;

            VH(View itemView) {
                super(itemView);
                mTv = itemView.findViewById(R.id.text);
            }

            /**
             * The name goes into the tag as well as the text so the shared listener can tell which
             * tile was tapped from the view alone.
             */
            void bind(String name, int backgroundId, View.OnClickListener listener) {
                mTv.setText(name);
                mTv.setTag(name);
                mTv.setBackgroundResource(backgroundId);
                mTv.setOnClickListener(listener);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // attachToRoot is false because RecyclerView adds the item view itself.
            View root = LayoutInflater.from(context).inflate(R.layout.home_main_item, parent, false);
            return new VH(root);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates VH instances.
            VH vh = (VH) holder;
            BoxItem item = mItems.get(position);
            vh.bind(item.getName(), item.getBackgroundId(), boxItemClick);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    /**
     * One listener instance serves all tiles; it checks the account before looking at which tile
     * was tapped.
     */
    private View.OnClickListener boxItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null account stops every tile with an alert, before the tag is read.
            Object loadAccount = MineUtils.loadAccount();
            if (loadAccount == null) {
                simpleAlert("未登录，请登录后操作").show();
                return;
            }
            Class<?> target = null;
            // The tag is the name that bind stored, e.g. the fifth list entry's text selects the
            // DeclareNameActivity case.
            String click = v.getTag().toString();
            switch (click) {
                case "身份认证":
                    // Only a Personal account whose flag is not "1" reaches the activity; a flag
                    // of "1" or any other account type shows an alert and returns.
                    if (!(loadAccount instanceof Personal)) {
                        simpleAlert("非自然人用户无需身份认证").show();
                        return;
                    }
                    Personal account = (Personal) loadAccount;
                    if ("1".equals(account.getFlag())) {
                        simpleAlert("已认证用户无需身份认证").show();
                        return;
                    }
                    target = CertificateActivity.class;
                    // Unlike the other tiles, this one uses startActivityNotFinishCurrent rather
                    // than the AndCheckFlag variant.
                    interceptor.startActivityNotFinishCurrent(getActivity(), target, null);
                    return;
                case "业务确认":
                    target = BusinessConfirmLoginActivity.class;
                    interceptor.startActivityNotFinishCurrentAndCheckFlag(getActivity(), target, null);
                    return;
                case "进度查询":
                    target = ProgressRoteListActivity.class;
                    interceptor.startActivityNotFinishCurrentAndCheckFlag(getActivity(), target, null);
                    return;
                case "材料上传":
                    target = AgentListActivity.class;
                    interceptor.startActivityNotFinishCurrentAndCheckFlag(getActivity(), target, null);
                    return;
                case "自主名称":
                    target = DeclareNameActivity.class;
                    interceptor.startActivityNotFinishCurrentAndCheckFlag(getActivity(), target, null);
                    return;
                case "个体设立":
                    target = IndActivity.class;
                    interceptor.startActivityNotFinishCurrentAndCheckFlag(getActivity(), target, null);
                    return;
                case "内资设立":
                    target = OneCompanyActivity.class;
                    interceptor.startActivityNotFinishCurrentAndCheckFlag(getActivity(), target, null);
                    return;
                case "分支设立":
                    target = BranchSetupActivity.class;
                    interceptor.startActivityNotFinishCurrentAndCheckFlag(getActivity(), target, null);
                    return;
                // A tag with no matching case leaves the click without effect.
                default:
                    break;
            }
        }
    };

    /**
     * Pairs a tile label with the drawable resource used as that tile's background.
     */
    private class BoxItem {
        private String name;
        private int backgroundId;

        BoxItem(String name, int backgroundId) {
            this.name = name;
            this.backgroundId = backgroundId;
        }

        public String getName() {
            return name;
        }

        public int getBackgroundId() {
            return backgroundId;
        }
    }

    /**
     * Creates the fragment on the first call and returns that same instance on every later call.
     */
    public static Fragment getInstance() {
        if (mInstance == null) {
            mInstance = new MainFragment();
        }
        return mInstance;
    }
}
