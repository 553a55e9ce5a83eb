/*
 * Signs a user in with name and password and offers the other ways in. initData runs first: it
 * shows or hides the third-party and find-password controls from boolean resources, routes every
 * click to onClick, prefills the form and, when saved accounts exist, builds the drop-down popup
 * that onClick later toggles. A tap on the login button runs login, which checks both fields,
 * posts them through UserApi2, signs out any current session, and then saveLogin stores the
 * account and the session. A third-party tap keeps its ThirdLoginHelper in a field so that
 * onResume can close that helper's progress once the user comes back.
 */
package com.pelmevex.app76899.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.adapter.LoginDropDownAdapter;
import com.pelmevex.app76899.activity.login.QuickLoginActivity;
import com.pelmevex.app76899.activity.login.RegistIdentifyPhoneActivity;
import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.app76899.entity.login.UserLoginEntity;
import com.pelmevex.app76899.util.AccountManager;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.ThirdLoginHelper;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.Button.VariableStateButton;
import com.pelmevex.app76899.wedgit.ClearableEditText;
import com.pelmevex.app76899.wedgit.WarningView;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 账号密码登录
 * The login form LoginActivity hosts: user name and password (the saved accounts drop down from
 * the name field), links to register, find password and SMS login, and the third-party buttons.
 * A successful login saves the account and the session; the RangeHolder that posts closes
 * LoginActivity. Arguments: "fill_account" fills in the last saved account, "username" a name.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by Butter Knife from the views of fragment_login; these fields are null until that
     * binding has run, so only code that runs after binding, such as initData, may touch them.
     */
    @BindView(R.id.v_edit_password)
    View vEditPassword;
    @BindView(R.id.v_edit_username)
    View vEditUsername;
    @BindView(R.id.btn_login)
    VariableStateButton btnLogin;
    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.username)
    ClearableEditText etUserName;
    @BindView(R.id.password)
    ClearableEditText etPassword;
    @BindView(R.id.regist)
    TextView tvRegister;
    @BindView(R.id.forget)
    TextView tvForget;
    @BindView(R.id.con)
    RelativeLayout rlThirdloginTip;
    @BindView(R.id.ll_third)
    LinearLayout llThird;
    @BindView(R.id.view_left)
    View viewLeft;
    @BindView(R.id.view_right)
    View viewRight;
    @BindView(R.id.linear_name)
    LinearLayout linearName;
    @BindView(R.id.image_dropdown)
    ImageView imageDropdown;
    @BindView(R.id.rl_drop)
    RelativeLayout rlDrop;
    @BindView(R.id.tv_sms_login)
    TextView tvSmsLogin;
    @BindView(R.id.warningview)
    WarningView warningView;

    /**
     * Built only by initDropDown, so it stays null when no account is saved; onClick checks for
     * null before toggling it.
     */
    private PopupWindow dropDownWindow;
    /**
     * Replaced on every third-party tap; the field keeps the latest helper so onResume can dismiss
     * the progress it showed.
     */
    private ThirdLoginHelper thirdLoginHelper;

    /**
     * The args bundle may be null; initData then fills in neither a name nor a saved account.
     */
    public static LoginFragment newInstance(Bundle args) {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    /**
     * If any of the three platform flags is true, the tip and the row are shown; each flag then
     * hides only its own button, and the QQ and Weibo flags also hide their dividers. Example:
     * with only has_weixin true, the row shows the WeChat button alone.
     */
    @Override
    protected void initData() {
        boolean qq = ResourceUtil.getBoolean(R.string.has_qq);
        boolean weixin = ResourceUtil.getBoolean(R.string.has_weixin);
        boolean weibo = ResourceUtil.getBoolean(R.string.has_weibo);
        rlThirdloginTip.setVisibility(qq || weixin || weibo ? View.VISIBLE : View.GONE);
        llThird.setVisibility(qq || weixin || weibo ? View.VISIBLE : View.GONE);
        btnQq.setVisibility(qq ? View.VISIBLE : View.GONE);
        viewLeft.setVisibility(qq ? View.VISIBLE : View.GONE);
        btnWeixin.setVisibility(weixin ? View.VISIBLE : View.GONE);
        btnWeibo.setVisibility(weibo ? View.VISIBLE : View.GONE);
        viewRight.setVisibility(weibo ? View.VISIBLE : View.GONE);
        tvForget.setVisibility(ResourceUtil.getBoolean(R.string.has_find_password) ? View.VISIBLE : View.GONE);

        btnLogin.setOnClickListener(this);
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvSmsLogin.setOnClickListener(this);
        rlDrop.setOnClickListener(this);

        // A passed username wins over the saved accounts, fill_account defaults to true, and with
        // no arguments nothing is filled. Example: args holding only a username fill the name
        // field and leave the password empty, while args without one fill both fields from the
        // first saved account.
        List<UserLoginEntity> accounts = AccountManager.getLoginAccounts();
        Bundle args = getArguments();
        String userName = args != null ? args.getString("username") : null;
        if (!TextUtils.isEmpty(userName)) {
            etUserName.setText(userName);
        } else if (args != null && args.getBoolean("fill_account", true) && accounts != null && accounts.size() > 0) {
            etUserName.setText(accounts.get(0).getUserName());
            etPassword.setText(accounts.get(0).getDecodeUserPassword());
        }
        // With no saved account there is no popup to show, so the drop button is hidden.
        if (accounts != null && accounts.size() > 0) {
            initDropDown(accounts);
        } else {
            rlDrop.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter and both listeners share the accounts list, so a position reported by the
     * adapter indexes straight into it.
     */
    private void initDropDown(final List<UserLoginEntity> accounts) {
        final LoginDropDownAdapter adapter = new LoginDropDownAdapter(context, accounts);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_loginlist, null);
        ListView listView = (ListView) contentView.findViewById(R.id.id_list_dir);
        listView.setAdapter(adapter);
        adapter.setPhoneClickListener(new LoginDropDownAdapter.PhoneClickListener() {
            @Override
            public void onClick(int position) {
                etUserName.setText(accounts.get(position).getUserName());
                etPassword.setText(accounts.get(position).getDecodeUserPassword());
                // dropDownWindow is assigned at the end of this method, before any row click can
                // arrive, so it is set by the time this runs.
                dropDownWindow.dismiss();
            }
        });
        adapter.setDeleteClickListener(new LoginDropDownAdapter.DeleteClickListener() {
            @Override
            public void onClick(int position) {
                // The stored account is removed by uid and the in-memory list by position, which
                // keeps the two in step. When the last account is gone, the popup closes and the
                // drop button hides, since there is nothing left to open.
                AccountManager.removeLoginAccount(accounts.get(position).getUid());
                accounts.remove(position);
                adapter.notifyDataSetChanged();
                if (accounts.size() == 0) {
                    dropDownWindow.dismiss();
                    rlDrop.setVisibility(View.GONE);
                }
            }
        });
        // The window is focusable and touchable outside, so a tap elsewhere or the back key closes
        // it, and the dismiss listener then resets the arrow icon.
        dropDownWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dropDownWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable before outside touches can dismiss it on older
        // platform releases.
        dropDownWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        dropDownWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageDropdown.setImageResource(R.mipmap.icon_topic_expand);
            }
        });
    }

    /**
     * One handler serves every bound view and is keyed by view id; an id not listed here does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.regist:
                startActivity(new Intent(context, RegistIdentifyPhoneActivity.class));
                break;
            case R.id.forget:
                // Signed out, the password is found on the web page, as on the SMS login page.
                Bundle bundle = new Bundle();
                bundle.putBoolean("type_find_password", true);
                CameraLauncher.open(context, getString(R.string.find_password_url), bundle);
                break;
            case R.id.tv_sms_login:
                startActivity(new Intent(context, QuickLoginActivity.class));
                break;
            case R.id.rl_drop:
                // The window is null when no account is saved, and the button is hidden in that
                // case anyway. The arrow turns to collapse when the popup shows and turns back
                // through the dismiss listener.
                if (dropDownWindow != null) {
                    if (dropDownWindow.isShowing()) {
                        dropDownWindow.dismiss();
                    } else {
                        dropDownWindow.showAsDropDown(linearName);
                        imageDropdown.setImageResource(R.mipmap.icon_topic_collapse);
                    }
                }
                break;
            case R.id.btn_qq:
                thirdLogin(QQ.NAME, R.string.support_sso_qq);
                break;
            case R.id.btn_weibo:
                thirdLogin(SinaWeibo.NAME, R.string.support_sso_weibo);
                break;
            case R.id.btn_weixin:
                thirdLogin(Wechat.NAME, R.string.support_sso_weixin);
                break;
        }
    }

    /**
     * The resource string is parsed with Boolean.valueOf, so any text other than "true" (in any
     * letter case) reads as false; the negation of that value is what gets passed to
     * ThirdLoginHelper.
     */
    private void thirdLogin(String platform, int supportSsoRes) {
        boolean supportWebLogin = Boolean.valueOf(getString(supportSsoRes));
        thirdLoginHelper = new ThirdLoginHelper(platform, context, !supportWebLogin, getActivity());
        thirdLoginHelper.authorize();
    }

    /**
     * Both fields are trimmed, so a name made only of spaces counts as empty and shows the warning
     * without sending a request.
     */
    private void login() {
        final String name = etUserName.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            warningView.showWarning(getString(R.string.input_username_empty));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            warningView.showWarning(getString(R.string.input_password));
            return;
        }
        // The button stays disabled until onAfter enables it again, so repeated taps cannot send a
        // second request while one is pending.
        btnLogin.setEnabled(false);
        new UserApi2<UsersEntity>().login(name, password, new HttpCallback<UsersEntity>() {
            @Override
            public void onSuccess(final UsersEntity entity) {
                super.onSuccess(entity);
                // A reply counts as success only when ret is 0 and data is present; any other
                // reply shows the server's text in the warning view.
                if (entity.getRet() == 0 && entity.getData() != null) {
                    if (UserSession.getInstance().isLogin()) {
                        // Another account is signed in (adding an account): it is logged out first,
                        // which starts its 90 days as a saved login.
                        AccountManager.logout(context, new AccountManager.LogoutCallback() {
                            @Override
                            public void onStart() {
                            }

                            // The failure and success callbacks both save, so the new login goes
                            // ahead whatever the outcome of the old session's logout.
                            @Override
                            public void onFailure(String errorMsg) {
                                saveLogin(entity, password);
                            }

                            @Override
                            public void onSuccess() {
                                saveLogin(entity, password);
                            }
                        });
                    } else {
                        saveLogin(entity, password);
                    }
                } else {
                    warningView.showWarning(entity.getText());
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                warningView.showWarning(getString(R.string.http_request_failed));
            }

            @Override
            public void onAfter() {
                super.onAfter();
                btnLogin.setEnabled(true);
            }
        });
    }

    /**
     * The account and its password are stored first, then the session built from the whole entity;
     * the password saved is the trimmed text that was typed.
     */
    private void saveLogin(UsersEntity entity, String password) {
        AccountManager.saveLoginWithPassword(entity.getData(), password);
        AccountManager.saveUserSession(context, entity);
    }

    /**
     * Coming back from the third-party app or page resumes the fragment, and the progress the
     * helper showed is closed here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (thirdLoginHelper != null) {
            thirdLoginHelper.dismissProgress();
        }
    }
}
