/*
 * Fragment version of the person/legal tab switch. It inflates fragment_auth_login, binds both tab
 * views and nests a PersonAuthLoginFragment in its auth_fragment container. On each tab click it
 * restyles the tabs and nests a fresh person or legal fragment. The nested fragments go through
 * the child fragment manager, so they belong to this fragment rather than to the host activity.
 * getInstance hands out one shared static instance, created on the first call.
 */
package com.bribetor.fullelectronic.authenticate;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.BaseFragment;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.authenticate.fragment.LegalAuthLoginFragment;
import com.bribetor.fullelectronic.authenticate.fragment.PersonAuthLoginFragment;

/**
 * 选择个人登录和法人登录的Fragment
 */
public class AuthLoginFragment extends BaseFragment {

    /**
     * Set lazily by getInstance and never reset, so every caller after the first receives the same
     * fragment object.
     */
    private static AuthLoginFragment mInstance;

    @BindView(R.id.person_select_btn)
    TextView personSelectBtn;
    @BindView(R.id.legal_select_btn)
    TextView legalSelectBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_login, null);
        ButterKnife.bind(this, view);
        //初始化切换Fragment
        switchFragment(new PersonAuthLoginFragment());
        return view;
    }

    @OnClick({R.id.person_select_btn, R.id.legal_select_btn})
    public void onViewClicked(View view) {
        // Uses the same styling rule as the activity: the tapped tab gets top_bar_bg and white
        // text, and the other gets 0xFFDEDEDE and black text.
        switch (view.getId()) {
            case R.id.person_select_btn://个人登录业务
                personSelectBtn.setBackgroundResource(R.mipmap.top_bar_bg);
                personSelectBtn.setTextColor(Color.WHITE);
                legalSelectBtn.setBackgroundColor(0xFFDEDEDE);
                legalSelectBtn.setTextColor(Color.BLACK);
                //切换Fragment
                switchFragment(new PersonAuthLoginFragment());
                break;
            case R.id.legal_select_btn://法人登录业务
                legalSelectBtn.setBackgroundResource(R.mipmap.top_bar_bg);
                legalSelectBtn.setTextColor(Color.WHITE);
                personSelectBtn.setBackgroundColor(0xFFDEDEDE);
                personSelectBtn.setTextColor(Color.BLACK);
                //切换Fragment
                switchFragment(new LegalAuthLoginFragment());
                break;
        }
    }

    private void switchFragment(Fragment fragment) {
        // getChildFragmentManager ties the nested fragment to this fragment's lifecycle, so the
        // auth_fragment container must be inside this fragment's own view.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.auth_fragment, fragment).show(fragment);
        transaction.commit();
    }

    /**
     * 获取AuthLoginFragment的单例实例对象
     */
    public static AuthLoginFragment getInstance() {
        if (mInstance == null) {
            mInstance = new AuthLoginFragment();
        }
        return mInstance;
    }
}
