/*
 * Runs a sign-in through a ShareSDK platform and turns its result into an app login. The
 * constructor looks up the platform and shows a progress dialog at once; authorize then starts
 * authorization with user-info fetching, and the platform listener packs the user data into a
 * Bundle sent to handleMessage as code 4, or sends code 3 on error and code 2 on cancel. On
 * success, a Handler given to setHandler receives the message; without one, handleLoginResult
 * calls the login API and either saves the session and finishes the activity, or opens a
 * phone-binding or user-info screen when the server answers 1008. Every message handleMessage
 * receives ends with platform.removeAccount(true).
 */
package com.pelmevex.app76899.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelmevex.app76899.activity.login.ThirdLoginBindPhoneActivity;
import com.pelmevex.app76899.activity.login.ThirdLoginFillUserInfoActivity;
import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.UsersEntity;
import com.squareup.okhttp.Request;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * Implements Handler.Callback so UIHandler can deliver the listener's result codes to
 * handleMessage.
 */
public class ThirdLoginHelper implements Handler.Callback{
    private Platform platform;
    private Activity activity;
    private Context context;
    private ProgressDialog progressDialog;
    private UserApi2<UsersEntity> userApi;
    /**
     * When non-null, a successful authorization is forwarded here instead of running the built-in
     * login.
     */
    private Handler callbackHandler;
    private boolean ssoEnabled = false;
    /**
     * Set by handleLoginResult from the platform name and read later inside the API callbacks; it
     * keeps its previous value for platforms other than QQ, Wechat or SinaWeibo.
     */
    private String loginType = "";

    public ThirdLoginHelper(String platName, Context context, boolean ssoEnabled, Activity activity) {
        platform = ShareSDK.getPlatform(platName);
        this.context = context;
        this.activity = activity;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        userApi = new UserApi2<>();
        this.ssoEnabled = ssoEnabled;
        // The dialog is already up before authorize is called; it is dismissed on cancel, on
        // error, when a callback handler takes the result, or after the login request ends.
        showProgress("正在授权...");
    }

    /**
     * Call setPlatformActionListener and showUser
     */
    public void authorize() {

        // 设置监听器，用来处理回调的授权结果
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                LogUtil.d("setPlatformActionListener", "onComplete");

                // Only the user-info action produces a message; completions of other actions send
                // nothing.
                if (action == Platform.ACTION_USER_INFOR) {
                    LogUtil.d("action==>","8获取成功");
                    // Code 4 carries the Bundle built below; its keys are the same ones
                    // handleLoginResult reads and forwards as Intent extras.
                    Message msg = new Message();

                    msg.what = 4;
                    Bundle data = new Bundle();
                    data.putString("third_login_type", plat.getName());
                    LogUtil.d("plat==>","" + plat.getName());
                    data.putString("third_login_open_id", plat.getDb().getUserId());
                    LogUtil.d("id==>","" + plat.getDb().getUserId());
                    data.putString("third_login_username", plat.getDb().getUserName());
                    LogUtil.d("name==>","" + plat.getDb().getUserName());
                    // For QQ the icon comes from the raw response field figureurl_qq_2 instead of
                    // the platform database; the log line after this still prints the database
                    // icon.
                    if (plat.getName().equals(QQ.NAME)) {
                        data.putString("third_login_usericon", (String) res.get("figureurl_qq_2"));
                    } else {
                        data.putString("third_login_usericon", plat.getDb().getUserIcon());
                    }
                    LogUtil.d("user_icon==>","" + plat.getDb().getUserIcon());
                    // Writes every response entry as key, tab, value, newline, for the debug log.
                    StringBuffer buf = new StringBuffer();
                    for (String key : res.keySet()) {
                        buf.append(key);
                        buf.append("\t");
                        buf.append(res.get(key));
                        buf.append("\n");
                    }
                    LogUtil.d("onComplete----map===>", buf.toString());

                    // If any of the three casts to String throws, the catch leaves all three keys
                    // out of the Bundle, yet the message is still sent with the fields already
                    // stored.
                    try {
                        String unionId = (String) res.get("unionid");
                        String nickname = (String) res.get("nickname");
                        String gender = (String) res.get("gender");

                        if(StringUtils.isEmpty(unionId)) {
                            unionId = "";
                        }

                        if (StringUtils.isEmpty(nickname)) {
                            nickname = "";
                        }

                        if (StringUtils.isEmpty(gender)) {
                            gender = "";
                        }

                        data.putString("third_login_unionId", unionId);
                        data.putString("third_login_nickname", nickname);
                        data.putString("third_login_gender", gender);

                        LogUtil.d("third_login_unionId", "===>" + unionId);
                        LogUtil.d("third_login_nickname", "===>" + nickname);
                        LogUtil.d("third_login_gender", "===>" + gender);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    msg.obj = data;
                    UIHandler.sendMessage(msg, ThirdLoginHelper.this);
                }
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                // 操作失败的处理代码
                Log.e("onError", "授权操作遇到错误" + t.getMessage());
                t.printStackTrace();
                // Error and cancel are only reported for the user-info action, as empty messages
                // with codes 3 and 2.
                if (action == Platform.ACTION_USER_INFOR) {
                    UIHandler.sendEmptyMessage(3, ThirdLoginHelper.this);
                }
            }

            @Override
            public void onCancel(Platform plat, int action) {
                // 操作取消的处理代码
                LogUtil.d("onCancel", ("授权操作取消"));
                if (action == Platform.ACTION_USER_INFOR) {
                    UIHandler.sendEmptyMessage(2, ThirdLoginHelper.this);
                }
            }
        });
        // Applied before showUser, so the authorization that showUser starts runs with the chosen
        // SSO setting.
        platform.SSOSetting(ssoEnabled);
        platform.showUser(null);//授权并获取用户信息
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes match what the listener sends: 2 cancel, 3 error, 4 success; any other code only
        // removes the account, and the method returns false in every case.
        switch(msg.what) {

            case 2: {// 取消
                dismissProgress();
                Toast.makeText(context, "授权操作已取消", Toast.LENGTH_SHORT).show();
                platform.removeAccount(true);
            }
            break;
            case 3: {// 失败
                dismissProgress();
                Toast.makeText(context, "授权操作遇到错误", Toast.LENGTH_SHORT).show();
                platform.removeAccount(true);
            }
            break;

            case 4: {// 成功
                // The built-in login casts context to Activity, so it needs an Activity context;
                // if that activity is finishing, no dialog is shown and no login is attempted.
                if(callbackHandler == null) {
                    if(!((Activity)(context)).isFinishing()) {
                        showProgress("授权成功，正在登录...");
                        handleLoginResult((Bundle) msg.obj);
                    }
                } else {
                    dismissProgress();
                    // The same Message is passed on with its Bundle in obj, so the receiver reads
                    // the third_login_* keys from it.
                    callbackHandler.sendMessage(msg);
                }
                platform.removeAccount(true);
            }
            break;
            default: {
                platform.removeAccount(true);
            }
            break;
        }
        return false;
    }

    /**
     * Dismissing first means each call replaces the dialog's message rather than stacking a second
     * dialog.
     */
    private void showProgress(String message) {
        dismissProgress();
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 处理登录结果
     * @param bundle
     */
    private void handleLoginResult(final Bundle bundle) {
        String plat = bundle.getString("third_login_type");
        final String openId = bundle.getString("third_login_open_id");
        final String unionId = bundle.getString("third_login_unionId");
        final String username = bundle.getString("third_login_username");
        final String nickname = bundle.getString("third_login_nickname");
        final String gender = bundle.getString("third_login_gender");
        final String userIcon = bundle.getString("third_login_usericon");
        LogUtil.d("ThirdPlatLogin", "nickname===>" + nickname);
        // Maps the platform name to the login type sent to the API, e.g. Wechat.NAME becomes
        // "wechat".
        if (QQ.NAME.equals(plat)) {
            loginType = "qq";
        } else if (Wechat.NAME.equals(plat)) {
            loginType = "wechat";
        } else if (SinaWeibo.NAME.equals(plat)) {
            loginType = "sinaweibo";
        }

        // When this check returns true the dialog is closed and no login request is made.
        if(AccountManager.canAddThirdPartyAccount(context, openId, unionId, loginType)) {
            dismissProgress();
            return;
        }

        // Success goes through handleResponse, and onAfter closes the progress dialog.
        userApi.loginThirdParty(openId, loginType, unionId, new HttpCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity res) {
                handleResponse((UsersEntity) res);
            }

            @Override
            public void onError(Request request, Exception e, int id) {

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
            }

            public void handleResponse(final UsersEntity entity) {
                super.onSuccess(entity);
                // Only ret 0 and ret 1008 lead to action here; any other ret value leaves the
                // activity open.
                if (entity.getRet() == 0) {
                    // An existing session is logged out first, and the new login is saved and the
                    // activity finished whether that logout succeeds or fails.
                    if (UserSession.getInstance().isLogin()) {
                        AccountManager.logout(context, new AccountManager.LogoutCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess() {

                                AccountManager.saveThirdPartyLogin(entity.getData(), loginType
                                        , openId, unionId);//保存第三方登录信息

                                AccountManager.saveUserSession(context, entity);

                                activity.finish();
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                AccountManager.saveThirdPartyLogin(entity.getData(), loginType
                                        , openId, unionId);//保存第三方登录信息

                                AccountManager.saveUserSession(context, entity);

                                activity.finish();
                            }
                        });
                    } else {
                        AccountManager.saveThirdPartyLogin(entity.getData(), loginType
                                , openId, unionId);//保存第三方登录信息

                        AccountManager.saveUserSession(context, entity);

                        activity.finish();
                    }
                } else if (entity.getRet() == 1008) {
                    // Third-login mode 1 opens the phone-binding screen and any other mode opens
                    // the user-info form; both receive the values gathered from the platform, with
                    // loginType in place of the raw platform name.
                    Activity a = (Activity) context;
                    Intent intent;
                    if(AppConfig.getInstance().getThirdLoginMode() == 1) {
                        intent = new Intent(context, ThirdLoginBindPhoneActivity.class);
                    } else {
                        intent = new Intent(context, ThirdLoginFillUserInfoActivity.class);
                    }

                    intent.putExtra("third_login_open_id", openId);
                    intent.putExtra("third_login_type", loginType);
                    intent.putExtra("third_login_username", username);
                    intent.putExtra("third_login_unionId", unionId);
                    intent.putExtra("third_login_nickname", nickname);
                    intent.putExtra("third_login_gender", gender);
                    intent.putExtra("third_login_usericon", userIcon);
                    // Shows the server's text for the 1008 answer before switching screens and
                    // finishing the current activity.
                    Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                    a.startActivity(intent);
                    a.finish();
                }

            }
        });
    }

    /**
     * Takes effect only if set before the listener reports success; from then on successful
     * results go to this handler instead of the built-in login.
     */
    public void setHandler(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }
}
