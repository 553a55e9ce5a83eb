/*
 * Runs the password login screen and also starts third-party login. initData must run after the
 * views are bound: it shows or hides controls based on string resources, fills the fields from
 * saved accounts, builds the account drop-down and routes every click to onClick. A password login
 * goes through loginWithPassword, and a third-party login arrives as a ThirdLoginEvent on the
 * application bus and goes through thirdLogin. Both paths clear the old session on success, store
 * the returned UserDataEntity, post a RangeHolder and finish the host activity. saveLoginRecord
 * keeps the remembered-account table up to date on a background thread. The bus registration made
 * in initData is undone in onDestroy.
 */
package com.pelmevex.app76899.fragment.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.activity.adapter.LoginDropDownAdapter;
import com.pelmevex.app76899.activity.login.RegistIdentifyPhoneActivity;
import com.pelmevex.app76899.activity.login.ThirdLoginBindPhoneActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.model.EmptyHolderThree;
import com.pelmevex.app76899.jsbridge.event.detail.ThirdLoginEvent;
import com.pelmevex.app76899.model.RangeHolder;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.app76899.entity.login.UserLoginEntity;
import com.pelmevex.app76899.js.system.SystemCookieUtil;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.ThirdLoginHelper;
import com.pelmevex.app76899.util.AccountManager;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.wedgit.ClearableEditText;
import com.pelmevex.app76899.wedgit.LoginDialog;
import com.dd.processbutton.iml.ActionProcessButton;
import com.greendao.UserLoginEntityDao;
import com.squareup.okhttp.Request;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * One onClick method serves every clickable view wired in bindListeners and dispatches on the view
 * id, so a new button needs both a setOnClickListener call there and a case in the switch.
 */
public class PasswordLoginFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.username)
    ClearableEditText username;
    @BindView(R.id.password)
    ClearableEditText password;
    @BindView(R.id.regist)
    TextView regist;
    @BindView(R.id.forget)
    TextView forget;
    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.rl_thirdlogin_tip)
    RelativeLayout rl_thirdlogin_tip;
    @BindView(R.id.ll_third)
    LinearLayout ll_third;
    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.view_right)
    View view_right;

    @BindView(R.id.linear_name)
    LinearLayout linear_name;

    @BindView(R.id.rl_drop)
    RelativeLayout rl_drop;
    @BindView(R.id.image_dropdown)
    ImageView image_dropdown;
    @BindView(R.id.icon_username)
    ImageView icon_username;
    @BindView(R.id.icon_password)
    ImageView icon_password;

    @BindView(R.id.btn_login)
    ActionProcessButton btnLogin;

    /**
     * Null when there were no saved accounts at startup, because showLoginDropDown is the only
     * place that assigns it. The rl_drop click therefore checks for null.
     */
    private PopupWindow mDropDownWindow;
    /**
     * Chooses how a failed password login is reported: the first failure shows a Snackbar and sets
     * this flag, and every later failure shows mLoginDialog instead. Only onDestroy clears it.
     */
    private boolean mSnackbarShown;
    private LoginDialog mLoginDialog;

    //第三方登陆
    private UserApi2<UsersEntity> mUserRequest;
    /**
     * Shown in thirdLogin's onBefore and dismissed in its onAfter, so it covers exactly the
     * lifetime of one third-party request.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Shown when a ThirdLoginEvent is accepted and cancelled in thirdLogin's onAfter, so it does
     * not outlive the request.
     */
    private Toast mSuccessToast;

    private Activity mActivity;
    /**
     * Replaced on every native third-party button click. onResume and onDestroy only call
     * dismissProgress on whichever helper was created last.
     */
    private ThirdLoginHelper mThirdLoginHelper;

    @Override
    protected void initData() {
        // Registration is what lets the bus deliver ThirdLoginEvent to onEvent. It must be matched
        // by the unregister in onDestroy, or the fragment keeps receiving events after it is gone.
        MyApplication.getBus().register(this);
        // The fragment's context must be an Activity. The cast fails otherwise, and mActivity is
        // later used to finish the screen and to start the third-party helpers.
        mActivity = (Activity) context;
        mLoginDialog = new LoginDialog(context);
        mUserRequest = new UserApi2<>();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("授权成功，正在登录...");
        mSuccessToast = Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT);
        // Keeps the soft keyboard closed when the screen opens, even though the fields may already
        // be filled in.
        mActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // ENDLESS mode shows an indeterminate animation. setLoginUiEnabled switches it on and off
        // by setting the progress to 1 and back to 0.
        btnLogin.setMode(ActionProcessButton.Mode.ENDLESS);

        //是否存在找回密码
        if (getResources().getString(R.string.has_find_password).equals("true")) {
            forget.setVisibility(View.VISIBLE);
        } else {
            forget.setVisibility(View.GONE);
        }

        //设置第三方登陆
        //是否存在QQ
        boolean qq = ResourceUtil.getBoolean(R.string.has_qq);
        //是否存在weixin
        boolean weixin = ResourceUtil.getBoolean(R.string.has_weixin);
        //是否存在weibo
        boolean weibo = ResourceUtil.getBoolean(R.string.has_weibo);

        // The tip row and the icon row appear only when at least one provider flag is set. Each
        // icon is then shown or hidden on its own, and view_left follows QQ while view_right
        // follows Weibo.
        if (qq || weixin || weibo) {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);

            if (!weixin) {
                btnWeixin.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
            }
            if (!qq) {
                btnQq.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            }
            if (!weibo) {
                btnWeibo.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            }

            // Divider clean-up for when WeChat is hidden. With only Weibo, the right divider is
            // hidden and the left one already is. With only QQ, the left divider is hidden. With
            // both, the left divider is hidden and only view_right stays. When WeChat is visible,
            // the dividers keep the state set from the flags.
            if (btnWeixin.getVisibility() == View.GONE) {
                if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.GONE) {
                    view_right.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                }
            }

        } else {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        }


        bindListeners();

        // Entry 0 in the order AccountManager returns is used to pre-fill both fields. The
        // drop-down popup is built only when at least one account exists; otherwise the toggle
        // that would open it is hidden.
        final List<UserLoginEntity> userLoginEntities = AccountManager.getLoginAccounts();
        if (userLoginEntities != null && userLoginEntities.size() > 0) {
            username.setText(userLoginEntities.get(0).getUserName());
            password.setText(userLoginEntities.get(0).getDecodeUserPassword());
            showLoginDropDown(userLoginEntities);
        } else {
            rl_drop.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches the fragment as the click listener, watches both fields to swap their icons, and
     * sets what the clear buttons do.
     */
    private void bindListeners() {
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        rl_drop.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        regist.setOnClickListener(this);
        forget.setOnClickListener(this);
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The icon shows the "entered" image whenever the field is non-empty, including
                // text put there by setText from saved accounts.
                if (StringUtils.isEmpty(editable.toString())) {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_normal);
                } else {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_entered);
                }
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isEmpty(editable.toString())) {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_normal);
                } else {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_entered);
                }
            }
        });

        // Clearing the user name also clears the password, because a filled-in password belongs to
        // the account that was just removed from the field.
        username.setOnClickClearListener(new ClearableEditText.OnClearClickListener() {
            @Override
            public void onClick() {
                username.setText("");
                password.setText("");
            }
        });

        // Clearing the password leaves the user name as it is.
        password.setOnClickClearListener(new ClearableEditText.OnClearClickListener() {
            @Override
            public void onClick() {
                password.setText("");
            }
        });
    }

    /**
     * Builds the popup without showing it; the rl_drop click shows it. The same users list backs
     * the adapter and the click handlers, so a position from the adapter indexes that list, and
     * deleting an entry changes the list both of them use.
     */
    private void showLoginDropDown(final List<UserLoginEntity> users) {
        final LoginDropDownAdapter adapter = new LoginDropDownAdapter(context, users);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_loginlist, null);
        ListView lv = (ListView) contentView.findViewById(R.id.id_list_dir);
        lv.setAdapter(adapter);
        adapter.setPhoneClickListener(new LoginDropDownAdapter.PhoneClickListener() {
            @Override
            public void onClick(int position) {
                // Picking an entry copies its name and stored password into the fields and closes
                // the popup.
                username.setText(users.get(position).getUserName());
                password.setText(users.get(position).getDecodeUserPassword());
                mDropDownWindow.dismiss();
            }
        });
        adapter.setDeleteClickListener(new LoginDropDownAdapter.DeleteClickListener() {
            @Override
            public void onClick(final int position) {
                new AlertDialog.Builder(context, R.style.PostOperateDialogTheme)
                        .setTitle("删除")
                        .setMessage("是否确定删除账号" + users.get(position).getUserName() + "?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the account from storage by uid, then from the in-memory
                                // list, then closes the popup. When the last one goes, the drop
                                // toggle is hidden. mDropDownWindow stays non-null, but the toggle
                                // can no longer be clicked.
                                AccountManager.removeLoginAccount(users.get(position).getUid());
                                users.remove(position);
                                mDropDownWindow.dismiss();
                                if (users.size() == 0) {
                                    rl_drop.setVisibility(View.GONE);
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mDropDownWindow.dismiss();
                            }
                        }).create().show();
            }
        });
        // The last argument makes the popup focusable, so it takes key and touch input while open.
        mDropDownWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mDropDownWindow.setTouchable(true);
        mDropDownWindow.setOutsideTouchable(true);
        // A background drawable is set because PopupWindow on older Android versions only
        // dismisses on outside touch when it has one.
        ColorDrawable dw = new ColorDrawable(0xFFFFFF);
        mDropDownWindow.setBackgroundDrawable(dw);
        // Restores the expand arrow on every kind of dismissal: picking an item, deleting,
        // cancelling, an outside touch, or the toggle.
        mDropDownWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                image_dropdown.setImageResource(R.mipmap.icon_topic_expand);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist:
                startActivity(new Intent(context,RegistIdentifyPhoneActivity.class));
                break;
            case R.id.forget:
                // The find-password URL is passed both as the direct argument and inside the
                // bundle, together with the type_find_password flag.
                Bundle bundle = new Bundle();
                bundle.putString("url",getResources().getString(R.string.find_password_url));
                bundle.putBoolean("type_find_password",true);
                CameraLauncher.startWebActivity(context, getResources().getString(R.string.find_password_url),bundle);
                break;
            case R.id.rl_drop:
                LogUtil.d("linear_dropdown", "linear_dropdown");
                // Toggles the popup below the user-name row. The collapse arrow is set here, and
                // the expand arrow is put back by the popup's dismiss listener.
                if (mDropDownWindow != null) {
                    if (!mDropDownWindow.isShowing()) {
                        mDropDownWindow.showAsDropDown(linear_name);
                        image_dropdown.setImageResource(R.mipmap.icon_topic_collapse);
                    } else {
                        mDropDownWindow.dismiss();
                    }
                }
                break;
            case R.id.btn_qq:
                // Each provider has two modes chosen by a string resource. When it is "true", a
                // web page opens with CAMERA_USE_MODE "from_login", the same value onEvent checks
                // in ThirdLoginEvent.getFrom(). Otherwise a ThirdLoginHelper is created for that
                // platform and asked to authorize.
                if (getString(R.string.qq_web).equals("true")) {
                    String qq_url = context.getString(R.string.qq_web_url);
                    Bundle bundle_qq = new Bundle();
                    bundle_qq.putString("CAMERA_USE_MODE", "from_login");
                    CameraLauncher.startWebActivity(context, qq_url, bundle_qq);
                } else {
                    // Boolean.valueOf gives true only for "true", ignoring case, so a missing or
                    // unexpected value counts as false and the helper receives true.
                    final String supportSSo = getString(R.string.support_sso_qq);
                    final boolean isSupportWebLogin = Boolean.valueOf(supportSSo);
                    mThirdLoginHelper = new ThirdLoginHelper(QQ.NAME, context, !isSupportWebLogin, mActivity);
                    mThirdLoginHelper.authorize();
                }
                break;
            case R.id.btn_weibo:
                if (getString(R.string.weibo_web).equals("true")) {
                    String weibo_url = context.getString(R.string.weibo_web_url);
                    Bundle bundle_weibo = new Bundle();
                    bundle_weibo.putString("CAMERA_USE_MODE", "from_login");
                    CameraLauncher.startWebActivity(context, weibo_url, bundle_weibo);
                } else {
                    final String supportSSo = getString(R.string.support_sso_weibo);
                    final boolean isSupportWebLogin = Boolean.valueOf(supportSSo);
                    mThirdLoginHelper = new ThirdLoginHelper(SinaWeibo.NAME, context, !isSupportWebLogin, mActivity);
                    mThirdLoginHelper.authorize();
                }
                break;
            case R.id.btn_weixin:
                if (getString(R.string.weixin_web).equals("true")) {
                    String weixin_url = context.getString(R.string.weixin_web_url);
                    Bundle bundle_wx = new Bundle();
                    bundle_wx.putString("CAMERA_USE_MODE", "from_login");
                    CameraLauncher.startWebActivity(context, weixin_url, bundle_wx);
                } else {
                    //是否安装微信
                    boolean weixininstalled = ResourceUtil.isAppInstalled(context, context.getString(R.string.wechat_package_name));
                    // Only the native WeChat path checks that the app is installed. If it is not,
                    // a toast is shown and the method returns before any helper is created.
                    if (!weixininstalled) {
                        Toast.makeText(context, "" + context.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final String supportSSo = getString(R.string.support_sso_weixin);
                    final boolean isSupportWebLogin = Boolean.valueOf(supportSSo);
                    mThirdLoginHelper = new ThirdLoginHelper(Wechat.NAME, context, !isSupportWebLogin, mActivity);
                    mThirdLoginHelper.authorize();
                }
                break;
            case R.id.btn_login:
                // The checks use the trimmed values, so input made only of spaces is rejected.
                String name = username.getText().toString().trim();
                String pwd = password.getText().toString().trim();
                if (StringUtils.isEmpty(name)) {
                    Toast.makeText(context, "用户名不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(pwd)) {
                    // An empty password still records the user name. saveLoginRecord then clears
                    // the stored password of an existing account and stores nothing for a new one.
                    saveLoginRecord(name, "");
                    Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The form is disabled before the request. It is enabled again only on a network
                // error or a non-zero ret, because success finishes the activity.
                setLoginUiEnabled(false);
                loginWithPassword(username.getText().toString(), password.getText().toString());
                break;
        }
    }

    /**
     * Sends the credentials. A successful HTTP response goes through handleLoginEntity, where ret
     * decides between success and the failure prompts. An HTTP error only re-enables the form and
     * records the name without a password.
     */
    private void loginWithPassword(final String account, final String pwd) {
        final String username = account;
        new UserApi2<UsersEntity>().login(username, pwd, new HttpCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity entity) {
                handleLoginEntity(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                Log.d("QfResultCallback", "before");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                Log.d("QfResultCallback", "after");
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                setLoginUiEnabled(true);
                saveLoginRecord(username, "");
                Log.d("QfResultCallback", "onerror");
            }

            public void handleLoginEntity(UsersEntity usersEntity) {
                // Calls the base onSuccess here, because the overridden onSuccess only forwards to
                // this method.
                super.onSuccess(usersEntity);
                final UsersEntity entity = usersEntity;

                // The result is processed 1000 ms later through View.postDelayed, which runs on
                // the main thread, so the UI changes inside are safe to make from the runnable.
                btnLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (entity.getRet() == 0) {
                                // Old login state is cleared first: the config, the cookies, the
                                // cached forum list and the session. Only then is the new user
                                // stored, so nothing from the previous account is left.
                                AppConfig.getInstance().resetLoginState();
                                SystemCookieUtil.removeCookie(context);
                                MyApplication.getInstance().getParentForumsList().clear();
                                UserSession.getInstance().logout();
                                UserDataEntity data = entity.getData();
                                DaoManager.getUserDataDao().insertOrReplace(data);
                                RangeHolder rangeHolder = new RangeHolder();
                                // has_received from the returned data becomes the RangeHolder's
                                // minimum value and is posted to other bus subscribers.
                                rangeHolder.setMinValue(entity.getData().getHas_received());
                                MyApplication.getBus().post(rangeHolder);
                                // Only a successful login stores the password, after which the
                                // host activity is closed.
                                saveLoginRecord(username, pwd);
                                mActivity.finish();
                            } else {
                                //第二次失败时提示短信快捷登录
                                if (mSnackbarShown) {
                                    mLoginDialog.showInfo("登录失败，尝试短信快捷登录\n" + entity.getText(), "确定", "取消");
                                    mLoginDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mLoginDialog.dismiss();
                                        }
                                    });
                                    mLoginDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MyApplication.getBus().post(new EmptyHolderThree());
                                            mLoginDialog.dismiss();
                                        }
                                    });
                                } else {
                                    Snackbar snackbar = Snackbar.make(btnLogin, "" + entity.getText(), Snackbar.LENGTH_LONG);
                                    setSnackbarGravity(snackbar, Gravity.CENTER);
                                    snackbar.show();
                                    mSnackbarShown = true;
                                }
                                // Re-enables the form and records the name while clearing any
                                // stored password for it.
                                setLoginUiEnabled(true);
                                saveLoginRecord(username, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Updates the remembered accounts on a new thread and looks up the row by user name. No row
     * and an empty password: nothing is done. No row and a password: a new row is inserted and the
     * list is trimmed. A row exists: its password is replaced, possibly with "", and its login
     * time is updated. pwd must not be null, since pwd.equals is called on it; every caller passes
     * "" instead.
     */
    public void saveLoginRecord(final String username, final String pwd) {
        new Thread() {
            @Override
            public void run() {
                QueryBuilder<UserLoginEntity> qb = DaoManager.getUserLoginDao().queryBuilder();
                org.greenrobot.greendao.query.WhereCondition condition = UserLoginEntityDao.Properties.UserName.eq(username);
                // unique() expects at most one stored row per user name.
                UserLoginEntity entity = qb.where(condition).unique();
                if (entity == null) {
                    if (!pwd.equals("")) {
                        UserLoginEntity accountEntity=new UserLoginEntity();
                        accountEntity.setUserName(username);
                        accountEntity.setUserPassword(pwd);
                        accountEntity.setLoginTime(System.currentTimeMillis());
                        DaoManager.getUserLoginDao().insertOrReplace(accountEntity);

                        //最多保留5个账号
                        final List<UserLoginEntity> userLoginEntities = AccountManager.getLoginAccounts();
                        // Keeps indexes 0 to 4 of the list in AccountManager's order and deletes
                        // the rest. With six saved accounts, only index 5 is deleted.
                        for(int i=0;i<userLoginEntities.size();i++){
                            if(i>=5){
                                DaoManager.getUserLoginDao().delete(userLoginEntities.get(i));
                            }
                        }
                    }
                } else {
                    entity.setUserPassword(pwd);
                    entity.setLoginTime(System.currentTimeMillis());
                    DaoManager.getUserLoginDao().insertOrReplace(entity);
                }
            }
        }.start();
    }

    /**
     * Called by the application bus for ThirdLoginEvent. Only events whose from value is
     * "from_login" start a login here; others are ignored.
     */
    public void onEvent(ThirdLoginEvent evt) {
        if ("from_login".equals(evt.getFrom())) {
            final String type = evt.getType();
            final String openId = evt.getOpenId();
            final String unionid = evt.getUnionId();
            final String username = evt.getUsername();
            LogUtil.d("Webview_ThirdWebLoginEvent", "type: " + type + "; openid: " + openId + "; unionId: " + unionid + "; username: " + username);
            mSuccessToast.show();

            thirdLogin(type, openId, unionid, username);
        }
    }

    /**
     * Logs in with the third-party identity. onBefore disables the form and shows the progress
     * dialog, and onAfter undoes both and cancels the toast. ret 0 logs the user in and ret 1008
     * opens the phone-binding screen; any other ret does nothing beyond onAfter.
     */
    private void thirdLogin(final String type, final String openId, final String unionid, final String username) {
        mUserRequest.loginThirdParty(openId, type, unionid, new HttpCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity entity) {
                handleLoginEntity(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                setLoginUiEnabled(false);
                if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                LogUtil.d("requestThirdLogin", "onAfter");
                try {
                    setLoginUiEnabled(true);
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    mSuccessToast.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                LogUtil.d("thirdLogin", "requestError");
            }

            public void handleLoginEntity(UsersEntity entity) {
                // The base onSuccess is called here, because the overridden onSuccess only
                // forwards to this method.
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {
                        AppConfig.getInstance().resetLoginState();
                        MyApplication.getInstance().getParentForumsList().clear();
                        UserSession.getInstance().logout();
                        UserDataEntity data = entity.getData();
                        DaoManager.getUserDataDao().insertOrReplace(data);
                        // Unlike the password path, cookies are not removed and no login record is
                        // saved. The activity is finished before the RangeHolder is posted.
                        mActivity.finish();
                        RangeHolder rangeHolder = new RangeHolder();
                        rangeHolder.setMinValue(data.getHas_received());
                        MyApplication.getBus().post(rangeHolder);
                    } else if (entity.getRet() == 1008) {
                        //跳转到绑定手机页面
                        final Activity activity = (Activity) context;
                        Intent intent1 = new Intent(context, ThirdLoginBindPhoneActivity.class);
                        intent1.putExtra("third_login_open_id", openId);
                        intent1.putExtra("third_login_type", type);
                        intent1.putExtra("third_login_username", username);
                        intent1.putExtra("third_login_unionId", unionid);
                        Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                        activity.startActivity(intent1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Centers the Snackbar message by finding its internal text view through R.id.snackbar_text.
     */
    private void setSnackbarGravity(Snackbar snackbar, int gravity) {
        TextView textView = (TextView) snackbar.getView().findViewById(
                R.id.snackbar_text);
        textView.setGravity(gravity);
    }

    /**
     * Enables or disables the name and password fields, the register and forget links, and the
     * three provider icons. The login button itself stays clickable, and only its progress changes
     * between 1 (busy) and 0. Exceptions are printed and ignored.
     */
    private void setLoginUiEnabled(boolean enable) {
        try {
            if (enable) {
                btnLogin.setProgress(0);
                username.setEnabled(true);
                password.setEnabled(true);
                regist.setEnabled(true);
                forget.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                btnLogin.setProgress(1);
                username.setEnabled(false);
                password.setEnabled(false);
                regist.setEnabled(false);
                forget.setEnabled(false);
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_password_login;
    }

    /**
     * Resets the failure flag, stops bus delivery to onEvent and closes any progress shown by the
     * last ThirdLoginHelper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSnackbarShown = false;
        MyApplication.getBus().unregister(this);
        if (mThirdLoginHelper != null) {
            mThirdLoginHelper.dismissProgress();
        }
    }

    /**
     * Closes the last helper's progress whenever the screen comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mThirdLoginHelper != null) {
            mThirdLoginHelper.dismissProgress();
        }
    }
}
