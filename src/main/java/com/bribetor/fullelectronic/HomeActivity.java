/*
 * Hosts the four-tab home screen, where a bottom navigation bar drives a pager of four fragments.
 * The panel toolbar above shows the tab title and, on the last tab, an expanded panel. Tab taps
 * are filtered by the account MineUtils loads: tapping the second tab never moves the pager but
 * opens the certification screen or an alert, and the third tab needs a logged-in account. Pager
 * moves feed back into the bar and toolbar so they stay in step, and back must be pressed twice
 * within two seconds to exit.
 */
package com.bribetor.fullelectronic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.bribetor.fullelectronic.aliveness.CertificateActivity;
import com.bribetor.fullelectronic.authenticate.AuthLoginFragment;
import com.bribetor.fullelectronic.business.BusinessConfirmLoginFragment;
import com.bribetor.fullelectronic.ext.utils.SecurityUtils;
import com.bribetor.fullelectronic.mine.MineFragment;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.response.Enterprise;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.views.CustomViewPager;
import com.bribetor.fullelectronic.views.PanelToolbar;
import com.bribetor.idcardcollection.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.home_pager)
    CustomViewPager mPager;
    @BindView(R.id.home_navigation)
    BottomNavigationBar mNavigation;
    @BindView(R.id.panel_toolbar)
    PanelToolbar mPanelToolbar;
    /**
     * Tab titles share their indexes with the bar items and with mFragmentList, so position n
     * picks one title, one item and one fragment.
     */
    private List<String> mTabs = new ArrayList<>(Arrays.asList("主页", "身份认证", "业务确认", "我的"));
    private List<Fragment> mFragmentList;
    /**
     * The adapter is built when the field is initialised but reads mFragmentList only when asked,
     * so it works only after initFragment has filled the list; initPager attaches it after that.
     */
    private FragmentPagerAdapter mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the toolbar state for the selected tab whenever window focus changes, for
        // example when returning from a launched screen.
        updateToolbar(mNavigation.getCurrentSelectedPosition());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar is put back on the first tab on every resume.
        mNavigation.selectTab(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Order matters here: views must be bound before the pager uses them, and the fragment
        // list must exist before the adapter is attached.
        initView();
        initFragment();
        initPager();
    }

    private void initView() {
        ButterKnife.bind(this);
        fullScreen();
        setTopPadding(mPanelToolbar, false);

        mNavigation.setMode(BottomNavigationBar.MODE_FIXED)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .setBarBackgroundColor(R.color.white)
                .setActiveColor(R.color.blue).setInActiveColor(R.color.font_gray)
                .addItem(new BottomNavigationItem(R.mipmap.icon_app_normal, mTabs.get(0)))
                .addItem(new BottomNavigationItem(R.mipmap.icon_auth_normal, mTabs.get(1)))
                .addItem(new BottomNavigationItem(R.mipmap.icon_business_confirm_normal, mTabs.get(2)))
                .addItem(new BottomNavigationItem(R.mipmap.icon_mine_normal, mTabs.get(3)))
                .setTabSelectedListener(new BottomNavigationBar.SimpleOnTabSelectedListener() {

                    @Override
                    public void onTabSelected(int position) {
                        // Tapping the tab already shown does nothing, and this guard also makes
                        // the selectTab calls below harmless if they fire this listener again.
                        if (position != mPager.getCurrentItem()) {
                            if (position == 1) {
                                // The certification tab puts the bar straight back on the current
                                // page; the tap only produces an alert or opens
                                // CertificateActivity.
                                mNavigation.selectTab(mPager.getCurrentItem());
                                Object object = MineUtils.loadAccount();
                                if (object == null) {
                                    simpleAlert("未登录，请登录后操作").show();
                                } else if (!(object instanceof Personal)) {
                                    simpleAlert("非自然人用户无需进行身份认证").show();
                                } else {
                                    Personal personal = (Personal) object;
                                    if ("1".equals(personal.getFlag())) {
                                        simpleAlert("已认证用户无需进行身份认证").show();
                                    } else {
                                        interceptor.startActivityNotFinishCurrent(HomeActivity.this, CertificateActivity.class, null);
                                    }
                                }
                            } else if (position == 2) {
                                Object object = MineUtils.loadAccount();
                                if (object == null) {
                                    // Without an account the bar is reset to the current page
                                    // before alerting; any logged-in account, personal or
                                    // enterprise, may open this tab.
                                    mNavigation.selectTab(mPager.getCurrentItem());
                                    simpleAlert("未登录，请登录后操作").show();
                                } else {
                                    mPager.setCurrentItem(position, true);
                                }
                            } else {
                                mPager.setCurrentItem(position, true);
                            }
                        }
                    }
                })
                .initialise();
    }

    /**
     * Rebuilds the panel from the stored account. A personal account shows sex, ethnicity, masked
     * ID number, address, certification state and avatar; an enterprise account shows name, state,
     * licence number and responsible person. With no account only the title is blanked.
     */
    public void updatePanel() {
        Object object = MineUtils.loadAccount();
        // Previous rows are cleared first so that repeated calls do not stack rows from an earlier
        // account.
        mPanelToolbar.clearSummary();
        if (object instanceof Personal) {
            Personal personal = (Personal) object;
            mPanelToolbar.setToolbarExpendIcon(R.mipmap.male_icon)    //默认图片
                    .setToolbarExpendTitle(personal.getName());
            String sex = personal.getSex();
            boolean sexExist = !TextUtils.isEmpty(sex);
            String national = personal.getNational();
            boolean nationalExist = !TextUtils.isEmpty(national);
            // Sex and ethnicity share one row when both exist; otherwise whichever exists gets its
            // own row. Sex "2" shows 女 and any other non-empty code shows 男, so "1" and "9" both
            // give 男.
            if (sexExist && nationalExist) {
                mPanelToolbar.addSummary(String.format("性别:  %s", "2".equals(sex) ? "女" : "男"), String
                        .format("      民族:  %s", MineUtils.getNationalStr(national)));
            } else if (sexExist) {
                mPanelToolbar.addSummary("性别:", "2".equals(sex) ? "女" : "男");
            } else if (nationalExist) {
                mPanelToolbar.addSummary("民族:", MineUtils.getNationalStr(national));
            }
            mPanelToolbar.addSummary("证件号码:", SecurityUtils.maskID(personal.getCerno()))
                    .addSummary("住址:", personal.getHouseadd());
            if ("1".equals(personal.getFlag())) {
                mPanelToolbar.addSummary("认证状态:", "已认证", getResources().getDrawable(R.mipmap.flag_ok));
            } else {
                mPanelToolbar.addSummary("认证状态:", "未认证", null);
            }

            // The avatar is a Base64 image; when it is empty, the default icon set above is
            // applied again.
            String avatar = personal.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                Bitmap bitmap = BitmapUtil.base64ToBitmap(avatar);
                mPanelToolbar.setToolbarExpendIcon(bitmap);
            } else {
                mPanelToolbar.setToolbarExpendIcon(R.mipmap.male_icon);
            }
        } else if (object instanceof Enterprise) {
            Enterprise enterprise = (Enterprise) object;
            mPanelToolbar.setToolbarExpendIcon(R.mipmap.mine_enterprise_icon)
                    .setToolbarExpendTitle(enterprise.getPriBaseInfoForAnrep().getEntname())
                    .addSummary("状态:", enterprise.getPriBaseInfoForAnrep().getBusstate())
                    .addSummary("证照号码:", enterprise.getEnUser().getUniscid());

            String dutyName = enterprise.getPriBaseInfoForAnrep().getLegal();
            String dutyPhone = enterprise.getEnUser().getMobtel();
            // With a phone the row reads "name(phone)", so legal "A" and phone "123" give
            // "A(123)"; an empty phone shows the name alone.
            mPanelToolbar.addSummary("负责人:", !TextUtils.isEmpty(dutyPhone) ? String.format("%s(%s)", dutyName, dutyPhone) : dutyName);

        } else {
            mPanelToolbar.setToolbarExpendTitle("");
        }
    }

    private void initFragment() {
        // Fragments are added in tab order, so each list index equals the bar position and pager
        // item.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(MainFragment.getInstance());
        mFragmentList.add(AuthLoginFragment.getInstance());
        mFragmentList.add(BusinessConfirmLoginFragment.getInstance());
        mFragmentList.add(MineFragment.getInstance());
    }

    private void initPager() {
        mPager.setScrollPageEnabled(false);
        mPager.setAdapter(mPagerAdapter);
        // Keeps the bar and toolbar in step with the pager moves made by setCurrentItem in the tab
        // listener.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mNavigation.selectTab(position);
                updateToolbar(position);
            }
        });
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * only warn.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Two presses within 2000 ms exit. A press at 10000 ms sets exitTime, and a second
            // press at 11500 ms finds a 1500 ms gap and calls the application's exit.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出掌上注册通");
                exitTime = System.currentTimeMillis();
            } else {
                MyApplication.application.exit();
                System.gc();
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    private void updateToolbar(int position) {
        // Position 1 has no case, so the toolbar keeps its previous state; only the last tab
        // expands the panel.
        switch (position) {
            case 0:
            case 2:
                mPanelToolbar.setToolbarTitle(mTabs.get(position));
                mPanelToolbar.expend(false);
                break;
            case 3:
                mPanelToolbar.setToolbarTitle(mTabs.get(position));
                mPanelToolbar.expend(true);
                break;
        }
    }

}
