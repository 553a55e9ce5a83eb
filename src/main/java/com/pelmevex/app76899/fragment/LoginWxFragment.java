/*
 * Shows a login screen that offers WeChat sign-in when the WeChat app is installed and falls back
 * to account-and-password login otherwise. initData chooses the button label and whether the
 * "more" link shows based on the install check, then registers this fragment as the click
 * listener. onClick reads the button label back to choose between starting WeChat authorization
 * through ThirdLoginHelper and opening LoginFragment. The service and privacy ids open the terms
 * pages instead.
 */
package com.pelmevex.app76899.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.ThirdLoginHelper;
import com.pelmevex.app76899.wedgit.Button.VariableStateButton;

/**
 * 微信登录
 */
public class LoginWxFragment extends BaseFragment implements View.OnClickListener {


  /**
   * ShareSDK 帮助类
   */
  private ThirdLoginHelper shareLogin;

  @BindView(R.id.btn_login)
  VariableStateButton btn_login;
  @BindView(R.id.tv_login_more)
  TextView tv_login_more;
  @BindView(R.id.tv_service)
  TextView tv_service;

  /**
   * The caller's bundle becomes the arguments, which startLoginFragment later hands on unchanged
   * to LoginFragment.
   */
  public static LoginWxFragment newInstance(Bundle bundle){
    LoginWxFragment fragment=new LoginWxFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_login_wx;
  }

  @Override
  protected void initData() {
    //未安装微信时改为账号密码登录
    boolean isInstallWeixin = ResourceUtil.isAppInstalled(context, this.getString(R.string.wechat_package_name));
    // The button label set here is the only record of which mode is active; onClick compares it
    // against the same string resource.
    if(!isInstallWeixin){
      btn_login.setText(this.getString(R.string.login_account_password));
      tv_login_more.setVisibility(View.GONE);
    }else{
      btn_login.setText(this.getString(R.string.login_wx));
      tv_login_more.setVisibility(View.VISIBLE);
    }
    // tv_privacy is not registered here; its clicks reach onClick through the binding's debounced
    // listener instead.
    btn_login.setOnClickListener(this);
    tv_login_more.setOnClickListener(this);
    tv_service.setOnClickListener(this);
  }

  @Override
  @OnClick(R.id.tv_privacy)
  public void onClick(View v){
    switch (v.getId()){
      case R.id.btn_login:
        String accBtnLable=this.getString(R.string.login_account_password);
        if(btn_login.getText().equals(accBtnLable)){
          startLoginFragment();
        }else{
          // Boolean.valueOf yields true only for the text "true" in any letter case. So "true"
          // passes false as the third argument after negation, and any other value passes true.
          String support_SSOLogin = this.getString(R.string.support_sso_weixin);
          // Each tap builds a new helper and stores it in shareLogin, replacing any earlier one.
          shareLogin = new ThirdLoginHelper(Wechat.NAME, context, !Boolean.valueOf(support_SSOLogin), getActivity());
          shareLogin.authorize();
        }
        break;
      case R.id.tv_login_more:
        startLoginFragment();
        break;
      case R.id.tv_service:
        CameraLauncher.openServiceTerms(context);
        break;
      case R.id.tv_privacy:
        CameraLauncher.openPrivacyPolicy(context);
        break;
    }
  }

  /**
   * 启动登录界面
   */
  private void startLoginFragment(){
    start2(LoginFragment.newInstance(getArguments()));
  }

}
