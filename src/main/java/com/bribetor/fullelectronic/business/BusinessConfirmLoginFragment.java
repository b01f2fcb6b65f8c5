/*
 * Login page for business confirmation, with a toggle between person and legal-entity login. It
 * reuses the business confirmation login layout, hides its top panel, and shows
 * BusinessPersonLoginFragment in R.id.bus_fragment at first. Each toggle click restyles both
 * buttons and uses the child fragment manager to swap in a new BusinessPersonLoginFragment or
 * BusinessLegalLoginFragment. getInstance hands out one shared instance kept in a static field.
 */
package com.bribetor.fullelectronic.business;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribetor.fullelectronic.BaseFragment;
import com.bribetor.fullelectronic.R;

/**
 * 业务确认登录Fragment(首页"业务确认"页), 同BusinessConfirmLoginActivity: 个人/法人登录切换
 */
public class BusinessConfirmLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created lazily by getInstance and never cleared in this class, so every caller gets the same
     * fragment object.
     */
    private static BusinessConfirmLoginFragment mInstance;

    private TextView personSelectBtn;// 个人切换按钮
    private TextView legalSelectBtn;// 法人切换按钮

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 与BusinessConfirmLoginActivity共用布局, 首页有自己的标题栏, 所以隐藏TopPanel
        View view = inflater.inflate(R.layout.activity_business_confirm_login, null);
        // The id must exist in the shared layout; otherwise findViewById returns null and
        // setVisibility throws.
        view.findViewById(R.id.topPanel).setVisibility(View.GONE);
        personSelectBtn = (TextView) view.findViewById(R.id.person_select_btn);
        legalSelectBtn = (TextView) view.findViewById(R.id.legal_select_btn);
        personSelectBtn.setOnClickListener(this);
        legalSelectBtn.setOnClickListener(this);
        // The button styles are not set here, so the first look of both tabs comes from the
        // layout.
        switchFragment(new BusinessPersonLoginFragment());
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_select_btn://个人切换
                // The selected tab gets the bar background and white text, and the other gets a
                // grey 0xffdedede background and black text.
                personSelectBtn.setBackgroundResource(R.mipmap.top_bar_bg);
                personSelectBtn.setTextColor(Color.WHITE);
                legalSelectBtn.setBackgroundColor(0xffdedede);
                legalSelectBtn.setTextColor(Color.BLACK);
                // A new child instance is created on each click, so anything typed in the previous
                // login form is dropped.
                switchFragment(new BusinessPersonLoginFragment());
                break;
            case R.id.legal_select_btn://法人切换
                legalSelectBtn.setBackgroundResource(R.mipmap.top_bar_bg);
                legalSelectBtn.setTextColor(Color.WHITE);
                personSelectBtn.setBackgroundColor(0xffdedede);
                personSelectBtn.setTextColor(Color.BLACK);
                switchFragment(new BusinessLegalLoginFragment());
                break;
        }
    }

    /**
     * 子Fragment属于本Fragment, 随它一起销毁
     */
    private void switchFragment(Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever child is in bus_fragment before adding the new one, and show
        // makes sure the new one is visible.
        transaction.replace(R.id.bus_fragment, fragment).show(fragment);
        // commit runs asynchronously and throws IllegalStateException if it is called after this
        // fragment's state has been saved.
        transaction.commit();
    }

    /**
     * 获取BusinessConfirmLoginFragment的单例实例对象
     */
    public static BusinessConfirmLoginFragment getInstance() {
        if (mInstance == null) {
            mInstance = new BusinessConfirmLoginFragment();
        }
        return mInstance;
    }
}
