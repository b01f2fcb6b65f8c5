/*
 * Shows the account screen: on every resume it hides the content behind a mask while no account is
 * stored and asks the host HomeActivity to refresh its panel. All clicks go through one switch.
 * Switching user and logging out both ask for confirmation and clear the stored account through
 * MineUtils; switching then replaces the host with LoginActivity, while logging out only restores
 * the mask. Share writes a bundled image to the media store and offers it through a chooser, and
 * getInstance hands out one shared instance.
 */
package com.bribetor.fullelectronic.mine;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.BaseFragment;
import com.bribetor.fullelectronic.HomeActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.mine.login.LoginActivity;
import com.bribetor.fullelectronic.views.dialogfragment.DialogUitlsLinster;
import com.bribetor.fullelectronic.views.dialogfragment.DialogUtils;

public class MineFragment extends BaseFragment {
  private BaseActivity mActivity;



  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_mine, null);
    ButterKnife.bind(this, view);
    return  view;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The host must be a BaseActivity; it is used as the context for the confirmation dialogs.
    mActivity = (BaseActivity) getActivity();


  }

  @BindView(R.id.login_mask) View mMask;
  @Override
  public void onResume() {
    // Re-checked on every resume so the mask follows login changes made elsewhere.
    if (MineUtils.isLogin()){
      showMask(false);
    }else{
      showMask(true);
    }
    initInfoPanel();
    super.onResume();
  }

  private void showMask(boolean isShow){
    mMask.setVisibility(isShow?View.VISIBLE:View.GONE);
  }
  private void initInfoPanel(){
    // The host must be a HomeActivity for this cast; the null check covers a fragment that is not
    // attached.
    HomeActivity mHomeActivity = (HomeActivity) getActivity();
    if(null !=mHomeActivity )
      mHomeActivity.updatePanel();
  }

  @OnClick({R.id.switch_user, R.id.exit_login, R.id.login_mask, R.id.share, R.id.about})
  public void onBtnClick(View v) {
    switch (v.getId()) {
      case R.id.switch_user:
        DialogUtils.getInstance().showConfirmDialog(mActivity, "是否确定退出当前登录，并切换其他用户？", new DialogUitlsLinster.BottomSheetDialogLinster() {
          @Override
          public void onConfirm(String text) {
            // The dialog passes the pressed button's text; only the confirm text ("确定") logs out.
            if ("确定".equals(text)){
              MineUtils.logout();
              showLogin();
            }
          }
        });

        break;
      case R.id.exit_login:
        DialogUtils.getInstance().showConfirmDialog(mActivity, "是否确定退出登录？", new DialogUitlsLinster.BottomSheetDialogLinster() {
          @Override
          public void onConfirm(String text) {
            if ("确定".equals(text)){
              MineUtils.logout();
              showMask(true);
              initInfoPanel();
            }
          }
        });
        break;
      case R.id.login_mask:
        // Tapping the mask is how a logged-out user reaches the login screen.
        showLogin();
        break;
      case R.id.share:
            share();
        break;
      case R.id.about:
        showVersion();
        break;
    }
  }

  private void share() {

    //找到图片，转成Uri
    String uri = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), BitmapFactory.decodeResource(getResources(), R.mipmap.two_dimension_code), null, null);
    // insertImage returns null when the image could not be stored.
    if (uri == null) {
      showToast("图片保存失败，无法分享");
      return;
    }
    Uri uriShareImg = Uri.parse(uri);
    Intent imageIntent = new Intent();
    imageIntent.setAction(Intent.ACTION_SEND);
    imageIntent.setType("image/*");
    imageIntent.putExtra(Intent.EXTRA_STREAM, uriShareImg);
    startActivity(Intent.createChooser(imageIntent, "分享"));

  }


  private void showLogin() {
    // Finishes the hosting activity as it opens LoginActivity.
    interceptor.startActivityAndFinishCurrent(getActivity(),LoginActivity.class,null);
  }


  private static MineFragment mInstance;


    /**
     * Returns the same instance on every call, creating it on first use.
     */
    public static MineFragment getInstance() {
        if (mInstance == null){
            mInstance = new MineFragment();
        }
        return mInstance;
    }

  private void showVersion(){
      String message = String.format("%s  %s\n%s  %s",
              "当前主版本号:","1.2",
              "当前次版本号:","1.2");
        simpleAlert(message).show();

  }

}
