/*
 * Static helpers that keep a local greenDAO table of accounts used on this device, keyed by uid,
 * and drive switching between them. The save methods build a UserLoginEntity for one of four login
 * types (0 automatic, 1 password, 2 phone/SMS, 3 third party) and merge it into the table through
 * saveOrUpdateLogin. loginByEntity reads a stored record back and either opens a login screen or
 * replays the login against UserApi2. On a successful replay the current user is logged out first,
 * then the record is re-saved and saveUserSession installs the new user. logout tears down the
 * session in a fixed order and stamps the logout time that later decides whether a stored account
 * has expired.
 */
package com.pelmevex.app76899.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.login.LoginSmsActivity;
import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.app76899.entity.login.UserLoginEntity;
import com.pelmevex.app76899.js.system.SystemCookieUtil;
import com.pelmevex.app76899.model.CountHolder;
import com.pelmevex.app76899.model.LogoutEvent;
import com.pelmevex.app76899.model.RangeHolder;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.dialog.OneButtonDialog;
import com.greendao.UserLoginEntityDao;
import com.hyphenate.EMCallBack;
import com.squareup.okhttp.Request;
import com.umeng.message.UTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 账号管理类
 */

public class AccountManager {


    /**
     * Records a type 0 (automatic) login; no password is stored, and loginByEntity later sends
     * this type to the login screen instead of replaying it.
     */
    public static void saveAutoLogin(UserDataEntity entity) {
        UserLoginEntity userLogin = new UserLoginEntity();
        userLogin.setLoginType(0);
        userLogin.setUserName(entity.getUsername());
        userLogin.setLoginTime(System.currentTimeMillis());
        userLogin.setPhone(entity.getPhone());
        userLogin.setAvatar(entity.getFaceurl());
        userLogin.setUid(entity.getUid());
        userLogin.setIsWrong(false);
        saveOrUpdateLogin(userLogin);
    }

    /**
     * Records a type 1 login together with the password, which loginByPassword later replays;
     * isWrong starts false so a fresh success clears any earlier wrong-password mark on insert.
     */
    public static void saveLoginWithPassword(UserDataEntity entity, String password) {
        UserLoginEntity userLogin = new UserLoginEntity();
        userLogin.setLoginType(1);
        userLogin.setUserName(entity.getUsername());
        userLogin.setUserPassword(password);
        userLogin.setLoginTime(System.currentTimeMillis());
        userLogin.setPhone(entity.getPhone());
        userLogin.setAvatar(entity.getFaceurl());
        userLogin.setUid(entity.getUid());
        userLogin.setIsWrong(false);
        saveOrUpdateLogin(userLogin);
    }


    /**
     * Records a type 2 login; the phone argument is stored instead of the phone from the profile,
     * and the password is set to the empty string.
     */
    public static void saveLoginWithPhone(UserDataEntity entity, String phone) {
        UserLoginEntity userLogin = new UserLoginEntity();
        userLogin.setLoginType(2);
        userLogin.setUserPassword("");
        userLogin.setUserName(entity.getUsername());
        userLogin.setLoginTime(System.currentTimeMillis());
        userLogin.setAvatar(entity.getFaceurl());
        userLogin.setPhone(phone);
        userLogin.setUid(entity.getUid());
        saveOrUpdateLogin(userLogin);
    }


    /**
     * Records a type 3 login; the type, openId and unionId are the values loginByThirdParty passes
     * back to loginThirdParty, so they must be saved exactly as received.
     */
    public static void saveThirdPartyLogin(UserDataEntity entity, String type, String openId, String unionId) {
        UserLoginEntity userLogin = new UserLoginEntity();
        userLogin.setUserName(entity.getUsername());
        userLogin.setLoginTime(System.currentTimeMillis());
        userLogin.setUserPassword("");
        userLogin.setLoginType(3);
        userLogin.setOpenId(openId);
        userLogin.setUnionId(unionId);
        userLogin.setThirdLoginType(type);
        userLogin.setAvatar(entity.getFaceurl());
        userLogin.setPhone(entity.getPhone());
        userLogin.setUid(entity.getUid());
        saveOrUpdateLogin(userLogin);
    }

    /**
     * Upserts by uid, so each uid keeps at most one row. A new uid inserts the given object as is.
     * An existing row keeps its own primary key and logout time and only takes the fields copied
     * below.
     */
    private static void saveOrUpdateLogin(UserLoginEntity userLogin) {
        // unique() in greenDAO throws if more than one row matches, so this relies on the
        // one-row-per-uid rule kept by this method.
        UserLoginEntity entity = DaoManager.getLoginAccountDb().queryBuilder()
                .where(UserLoginEntityDao.Properties.Uid.eq(userLogin.getUid())).unique();
        if (entity == null) {
            DaoManager.getLoginAccountDb().save(userLogin);
        } else {
            // Fields shared by every login type are copied before the type-specific switch.
            entity.setLoginType(userLogin.getLoginType());
            entity.setUserName(userLogin.getUserName());
            entity.setLoginTime(userLogin.getLoginTime());
            entity.setAvatar(userLogin.getAvatar());
            entity.setPhone(userLogin.getPhone());
            // Only the fields that belong to the new login type are overwritten, so switching type
            // leaves the other type's columns as they were in the stored row.
            switch (userLogin.getLoginType()) {
                case 1:
                    // The stored password is taken from getDecodeUserPassword of the incoming
                    // object rather than from its raw password field.
                    entity.setUserPassword(userLogin.getDecodeUserPassword());
                    break;
                case 2:
                    entity.setPhone(userLogin.getPhone());
                    entity.setUserPassword(userLogin.getDecodeUserPassword());
                    break;
                case 3:
                    entity.setThirdLoginType(userLogin.getThirdLoginType());
                    entity.setOpenId(userLogin.getOpenId());
                    entity.setUnionId(userLogin.getUnionId());
                    entity.setUserPassword(userLogin.getDecodeUserPassword());
                    break;
                default:
                    // Type 0 and any unknown type reach here; the common fields above are still
                    // saved, only a log line is written.
                    LogUtil.e("");
            }
            // save() on an entity that already has a key updates that row instead of adding a new
            // one.
            DaoManager.getLoginAccountDb().save(entity);
        }
    }


    /**
     * 根据用户名检查：账号尚未保存且已达上限时返回true，并弹出上限提示
     */
    public static boolean canAddAccount(Context context, String userName) {
        // Looks the account up by user name; a null result means this name has no stored row yet.
        UserLoginEntity entity = DaoManager.getLoginAccountDb().queryBuilder()
                .where(UserLoginEntityDao.Properties.UserName.eq(userName))
                .unique();
        // checkAccountLimit runs only when no row matched, because && short-circuits, so the limit
        // dialog never appears for an account that is already stored. Example: a new name with 300
        // rows stored gives true and shows the dialog; a stored name gives false at once.
        if (entity == null && checkAccountLimit(context)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Same rule as canAddAccount, but a third-party account matches only when type, openId and
     * unionId are all equal.
     */
    public static boolean canAddThirdPartyAccount(Context context, String type, String openId, String unionId) {
        // The three chained where() calls are combined with AND by greenDAO.
        UserLoginEntity entity = DaoManager.getLoginAccountDb().queryBuilder().where(UserLoginEntityDao.Properties.ThirdLoginType.eq(type))
                .where(UserLoginEntityDao.Properties.OpenId.eq(openId))
                .where(UserLoginEntityDao.Properties.UnionId.eq(unionId))
                .unique();
        // True only for an unknown third-party identity on a full device; the dialog is shown as a
        // side effect.
        if (entity == null && checkAccountLimit(context)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule keyed on the stored phone number.
     */
    public static boolean canAddPhoneAccount(Context context, String phone) {
        UserLoginEntity entity = DaoManager.getLoginAccountDb().queryBuilder().where(UserLoginEntityDao.Properties.Phone.eq(phone))
                .unique();
        if ((entity == null) && checkAccountLimit(context)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查是否达到300的账户上限
     */
    public static boolean checkAccountLimit(Context context) {
        // Returns true and shows the dialog when the device is full; callers treat true as the
        // signal to stop adding the account.
        if (isDeviceAccountFull()) {
            // The context must be able to host a dialog, such as a visible Activity.
            final OneButtonDialog dialog = OneButtonDialog.create(context);
            dialog.setTitleText("账号上限提示")
                    .setContentText("每台设备最多可同时绑定300个账号")
                    .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                    .setOkText("")
                    .setOkColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // True is returned right after show(), without waiting for the user to dismiss the
            // dialog.
            return true;
        }
        return false;
    }

    private static boolean isDeviceAccountFull() {
        // Counts every stored row of every login type. Example: 299 rows gives false and 300 gives
        // true. If the query fails, getAllAccounts returns an empty list, which counts as not
        // full.
        return getAllAccounts().size() >= 300;
    }

    /**
     * Only type 1 (password) accounts, newest login first.
     */
    public static List<UserLoginEntity> getLoginAccounts() {
        return DaoManager.getLoginAccountDb().queryBuilder().where(UserLoginEntityDao.Properties.LoginType.eq(1))
                .orderDesc(UserLoginEntityDao.Properties.LoginTime)
                .list();
    }

    /**
     * Despite the parameter name, the value is matched against uid; nothing happens if no row has
     * that uid.
     */
    public static void removeLoginAccount(int loginTag) {
        UserLoginEntity entity = getLoginAccount(loginTag);
        if (entity != null) {
            DaoManager.getLoginAccountDb().delete(entity);
        }
    }

    /**
     * Every stored account, newest login first. Any exception is printed and turned into an empty
     * list, so callers never get null from here.
     */
    public static List<UserLoginEntity> getAllAccounts() {
        try {
            return DaoManager.getLoginAccountDb().queryBuilder().orderDesc(UserLoginEntityDao.Properties.LoginTime).list();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Dispatches a stored account to its login path by login type. Only types 1 and 3 reach the
     * network; callback.onStart later signals that the switch finished.
     */
    public static void loginByEntity(final Context context, final UserLoginEntity entity, final LoginCallback callback) {
        switch (entity.getLoginType()) {
            // Type 0 has nothing to replay: the login screen opens with check_login false and the
            // callback is not called.
            case 0:
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("check_login", false);
                context.startActivity(intent);
                break;
            case 1:
                loginByPassword(context, entity, callback);
                break;
            case 2:
                // onSmsLogin fires before the confirmation dialog; the SMS screen itself opens
                // only when the user taps OK.
                callback.onSmsLogin();
                loginBySms(context, entity.getPhone());
                break;
            case 3:
                loginByThirdParty(context, entity, callback);
                break;
            default:
                LogUtil.d("不支持的登录类型");
        }
    }

    /**
     * Replays a password login. The order is: expired check, then the stored wrong-password mark,
     * then the network call. The callback gets onFailure for every outcome except ret 0, where it
     * gets onStart once the session is saved.
     */
    private static void loginByPassword(final Context context, final UserLoginEntity entity, final LoginCallback callback) {
        // An account logged out longer than the limit is not replayed; the user must sign in again
        // on the login screen with the name filled in.
        if (isLogoutExpired(entity.getLogoutTime())) {
            if (callback != null) {
                callback.onFailure("");
            }
            final OneButtonDialog dialog = OneButtonDialog.create(context);
            dialog.setTitleText("")
                    .setContentText("")
                    .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                    .setOkText("")
                    .setOkColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            dialog.show();
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("username", entity.getUserName());
                    intent.putExtra("check_login", false);
                    context.startActivity(intent);
                }
            });
        } else {
            // The mark is set in the ret 2 branch below after the server rejected the stored
            // password.
            if (entity.getIsWrong()) {
                //密码有误的账号，跳到登录界面重新登录
                final OneButtonDialog dialog = OneButtonDialog.create(context);
                dialog.setTitleText("")
                        .setContentText("")
                        .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                        .setOkText("")
                        .setOkColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                dialog.show();
                dialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("username", entity.getUserName());
                        intent.putExtra("check_login", false);
                        context.startActivity(intent);
                    }
                });
                if (callback != null) {
                    callback.onFailure("");
                }
                return;
            }
            // The HttpCallback is an anonymous subclass, so super calls inside it, including those
            // in the helper, go to HttpCallback.
            UserApi2<UsersEntity> userApi = new UserApi2<>();
            userApi.login(entity.getUserName(), entity.getDecodeUserPassword(), new HttpCallback<UsersEntity>() {
                @Override
                public void onSuccess(UsersEntity entity) {
                    // The parameter here shadows the outer UserLoginEntity; handleLoginResult uses
                    // result for the server reply and entity for the outer stored account.
                    handleLoginResult((UsersEntity) entity);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onError(Request request, Exception e, int id) {
                    super.onError(request, e, id);
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }

                private void handleLoginResult(final UsersEntity result) {
                    // Runs HttpCallback's own onSuccess first, then handles the status code.
                    super.onSuccess(result);
                    // ret 0 always logs out the current user before installing the new one. Both
                    // logout outcomes run the same save steps, so a failed logout does not block
                    // the switch.
                    if (result.getRet() == 0) {
                        //密码登录成功
                        AccountManager.logout(context, new LogoutCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess() {
                                // The stored password is saved again with the fresh profile, and
                                // isWrong is reset to false on insert.
                                AccountManager.saveLoginWithPassword(result.getData(), entity.getDecodeUserPassword());
                                AccountManager.saveUserSession(context, result);
                                if (callback != null) {
                                    callback.onStart();
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                AccountManager.saveLoginWithPassword(result.getData(), entity.getDecodeUserPassword());
                                AccountManager.saveUserSession(context, result);
                                if (callback != null) {
                                    callback.onStart();
                                }
                            }
                        });
                    } else if (result.getRet() == 2) {
                        // The mark is set on the stored account object so the next loginByPassword
                        // stops before the network call.
                        entity.setIsWrong(true);
                        final OneButtonDialog dialog = OneButtonDialog.create(context);
                        dialog.setTitleText("")
                                .setContentText("")
                                .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                                .setOkText("")
                                .setOkColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                        dialog.show();
                        dialog.setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("username", entity.getUserName());
                                intent.putExtra("check_login", false);
                                context.startActivity(intent);
                            }
                        });
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    } else if (result.getRet() == 4) {
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    } else {
                        // Any other status passes the server text straight to the caller.
                        if (callback != null) {
                            callback.onFailure(result.getText());
                        }
                    }
                }
            });
        }
    }

    /**
     * Only shows a confirmation; the OK button opens LoginSmsActivity with the stored phone so the
     * code can be requested there.
     */
    private static void loginBySms(final Context context, final String phone) {
        final OneButtonDialog dialog = OneButtonDialog.create(context);
        dialog.setTitleText("")
                .setContentText("")
                .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                .setOkText("")
                .setOkColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        dialog.show();
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginSmsActivity.class);
                intent.putExtra("phone", phone);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Replays a third-party login. It uses the same expiry rule as loginByPassword but has no
     * wrong-password mark, and only logs out first when a session is active.
     */
    private static void loginByThirdParty(final Context context, final UserLoginEntity entity, final LoginCallback callback) {
        if (isLogoutExpired(entity.getLogoutTime())) {
            if (callback != null) {
                callback.onFailure("");
            }
            final OneButtonDialog dialog = OneButtonDialog.create(context);
            dialog.setTitleText("")
                    .setContentText("")
                    .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                    .setOkText("")
                    .setOkColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
            dialog.show();
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("username", entity.getUserName());
                    intent.putExtra("check_login", false);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            });
        } else {
            // The identity fields are copied into final locals so the nested callbacks can save
            // them after the request returns.
            UserApi2<UsersEntity> userApi = new UserApi2<>();
            final String openId = entity.getOpenId();
            final String thirdLoginType = entity.getThirdLoginType();
            final String unionId = entity.getUnionId();
            userApi.loginThirdParty(openId, thirdLoginType, unionId,
                    new HttpCallback<UsersEntity>() {
                        @Override
                        public void onSuccess(UsersEntity entity) {
                            handleResult((UsersEntity) entity);
                        }

                        @Override
                        public void onError(Request request, Exception e, int id) {
                            super.onError(request, e, id);
                            if (callback != null) {
                                callback.onFailure("");
                            }
                        }

                        // Handles the status code after HttpCallback's own onSuccess, as in the
                        // password path.
                        private void handleResult(final UsersEntity result) {
                            super.onSuccess(result);
                            if (result.getRet() == 0) {
                                // With no active session the logout step is skipped and the
                                // account is installed at once; otherwise both logout outcomes
                                // lead to the same save steps.
                                if (UserSession.getInstance().isLogin()) {
                                    //当前已有账号登录，先退出
                                    AccountManager.logout(context, new LogoutCallback() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess() {

                                            //一切准备就绪，登录账号
                                            saveThirdPartyLogin(result.getData(),thirdLoginType, openId, unionId);
                                            saveUserSession(context, result);
                                            if (callback != null) {
                                                callback.onStart();
                                            }
                                        }

                                        @Override
                                        public void onFailure(String errorMsg) {
                                            //一切准备就绪，登录账号
                                            saveThirdPartyLogin(result.getData(),thirdLoginType, openId, unionId);
                                            saveUserSession(context, result);
                                            if (callback != null) {
                                                callback.onStart();
                                            }
                                        }
                                    });
                                } else {
                                    //一切准备就绪，登录账号
                                    saveThirdPartyLogin(result.getData(),thirdLoginType, openId, unionId);
                                    saveUserSession(context, result);
                                    if (callback != null) {
                                        callback.onStart();
                                    }
                                }
                            } else if (result.getRet() == 4) {
                                // ret 4 gives an empty failure message and no dialog, as in the
                                // password path.
                                if (callback != null) {
                                    callback.onFailure("");
                                }
                            } else if (result.getRet() == 1008) {
                                // ret 1008 sends the user to the login screen with the stored user
                                // name after they confirm.
                                final OneButtonDialog dialog = OneButtonDialog.create(context);
                                dialog.setTitleText("")
                                        .setContentText("")
                                        .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                                        .setOkText("")
                                        .setOkColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                                dialog.show();
                                dialog.setOkListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        intent.putExtra("username", entity.getUserName());
                                        intent.putExtra("check_login", false);
                                        context.startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                                if (callback != null) {
                                    callback.onFailure("");
                                }
                            } else {
                                // Other codes show the server text as a toast and also pass it to
                                // the callback.
                                Toast.makeText(context, "" + result.getText(), Toast.LENGTH_SHORT).show();
                                if (callback != null) {
                                    callback.onFailure(result.getText());
                                }
                            }
                        }
                    });
        }

    }


    /**
     * Logs out in two stages: the SDK logout through MyApplication, then local cleanup in the
     * success callback.
     */
    public static void logout(final Context context, final LogoutCallback callback) {
        // onStart runs synchronously, before the SDK call, so callers can show progress right
        // away.
        callback.onStart();
        // The boolean and the EMCallBack go to MyApplication.logout; the cleanup below runs only
        // from its onSuccess.
        MyApplication
                .getInstance()
                .logout(true, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        // If any cleanup step throws, the trace is printed and neither onSuccess
                        // nor onFailure of the caller's callback runs.
                        try {
                            SystemCookieUtil.removeCookie(context);
                            // The push alias is built from the uid while the session still holds
                            // it; a failure to delete it is ignored so cleanup continues.
                            try {
                                MyApplication.getInstance().getmPushAgent()
                                        .deleteAlias(UserSession.getInstance().getUid2() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                                            @Override
                                            public void onMessage(boolean isSuccess, String message) {
                                                if (!isSuccess && message != null) {
                                                    Log.e("accountManager", "removeAlias--->" + message);
                                                }
                                            }
                                        });
                            } catch (Exception e) {
                                // 解绑推送别名出错时忽略
                            }
                            //先记录退出时间，再清除用户数据
                            markAccountLoggedOut(UserSession.getInstance().getUid2());
                            // The session is cleared only after the uid was read for the alias and
                            // for markAccountLoggedOut above; doing it earlier would lose that
                            // uid.
                            UserSession.getInstance().logout();
                            AppConfig.getInstance().clearUserInfo();
                            MyApplication.getInstance().getParentForumsList().clear();
                            MyApplication.getInstance().setContactsDataEntity(null);
                            MyApplication.getInstance().setGroupEntityList(null);
                            // Subscribers get LogoutEvent after the user data, the forum list, the
                            // contacts and the groups have been reset.
                            MyApplication.getBus().post(new LogoutEvent());
                            MyApplication.mTags.clear();
                            // onSuccess is the last step, so the caller sees a fully cleared
                            // state.
                            callback.onSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String arg1) {
                        // SDK errors skip all local cleanup; the session and logout time stay as
                        // they were.
                        callback.onFailure("退出登录失败");
                    }

                    @Override
                    public void onProgress(int arg0, String arg1) {

                    }
                });
    }

    /**
     * Stamps the current time as the logout time of the row with this uid; isLogoutExpired later
     * measures the limit from this stamp. Nothing happens if no row matches.
     */
    public static void markAccountLoggedOut(int loginTag) {
        UserLoginEntity loginAccount = getLoginAccount(loginTag);
        if (loginAccount != null) {
            loginAccount.setLogoutTime(System.currentTimeMillis());
            DaoManager.getLoginAccountDb().save(loginAccount);
        }
    }

    /**
     * Looks up one stored account by uid, returning null when none matches; the parameter is
     * compared with the Uid column.
     */
    public static UserLoginEntity getLoginAccount(int loginTag) {
        return DaoManager.getLoginAccountDb().queryBuilder().where(UserLoginEntityDao.Properties.Uid.eq(loginTag))
                .unique();
    }

    /**
     * Converts the time since logout to days with DateUtils and compares the result with
     * DateUtils.logoutLimitDays(90); only a count strictly above that limit counts as expired.
     */
    private static boolean isLogoutExpired(long logoutTime) {
        long difference = System.currentTimeMillis() - logoutTime;
        // The day count is cast to int before the comparison.
        return (int) DateUtils.millisToDays(difference) > DateUtils
                .logoutLimitDays(90);
    }

    /**
     * A uid with no stored row is reported as expired, the same as one past the logout limit.
     */
    public static boolean isAccountExpired(int uid){
        UserLoginEntity entity = getLoginAccount(uid);
        return (entity == null || isLogoutExpired(entity.getLogoutTime()));
    }

    /**
     * Installs the user from a login reply: the previous user's config, cookies, forum list and
     * session are cleared first, then the new profile is saved to the user data table.
     */
    public static void saveUserSession(Context context, UsersEntity entity) {
        AppConfig.getInstance().clearUserInfo();
        SystemCookieUtil.removeCookie(context);
        MyApplication.getInstance().getParentForumsList().clear();
        UserSession.getInstance().logout();
        // getData() is called again below, so the reply must carry a non-null profile.
        UserDataEntity user = entity.getData();
        DaoManager.getUserDataDb().save(user);
        // The holder is posted with max set to the new uid and min set to has_received;
        // subscribers on the bus read these two values.
        RangeHolder holder = new RangeHolder();
        holder.setMaxValue(entity.getData().getUid());
        holder.setMinValue(entity.getData().getHas_received());
        MyApplication.getBus().post(holder);
    }


    /**
     * Copies the session's current avatar URL into the stored row of the logged-in uid and posts a
     * CountHolder carrying that uid. It does nothing when no one is logged in or the uid has no
     * stored row.
     */
    public static void updateCurrentAvatar() {

        if (UserSession.getInstance().isLogin()) {

            // Only an already stored account is updated; this never creates a row.
            UserLoginEntity entity = getLoginAccount(UserSession.getInstance().getUid2());
            if (entity != null) {
                entity.setAvatar(UserSession.getInstance().getFaceUrl());
                DaoManager.getLoginAccountDb().save(entity);
                // Sent only after the save, so subscribers read the new avatar from the table.
                CountHolder countHolder = new CountHolder();
                countHolder.setCount(UserSession.getInstance().getUid2());
                MyApplication.getBus().post(countHolder);
            }
        }
    }

    /**
     * Shows msg in a confirm dialog, and either button logs out. OK only dismisses the progress
     * spinner afterwards. Cancel also opens the login screen with the old user name.
     */
    public static void showReloginDialog(final Context context, String msg) {
        // The user name is read before logout, because logout clears the session and the name
        // would not be available afterwards.
        final String username = UserSession.getInstance().getUsername2();
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        final Handler handler = new Handler();
        // The spinner is shown from the logout onStart and dismissed one second after either
        // outcome.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("");
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.showWithButtons(msg, "", "");
        dialog.getContentText().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
        dialog.getOkButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        // The dialog is dismissed before logout starts so it cannot be tapped twice.
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AccountManager.logout(context, new LogoutCallback() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess() {
                        // Success and failure are handled the same way on this button: after the
                        // one second delay only the spinner goes away.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        }, 1000);
                    }
                });
            }
        });
        dialog.getCancelButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
        // Same logout as the OK button, but both outcomes then open the login screen with
        // check_login false.
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AccountManager.logout(context, new LogoutCallback() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess() {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                // The login screen opens one second after logout, together with
                                // the spinner dismissal.
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("username", username);
                                intent.putExtra("check_login", false);
                                context.startActivity(intent);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("username", username);
                                intent.putExtra("check_login", false);
                                context.startActivity(intent);
                            }
                        }, 1000);
                    }
                });
            }
        });

    }

    /**
     * Result of loginByEntity. Some paths never call it, such as type 0.
     */
    public interface LoginCallback {

        /**
         * Called only after a replayed login saved the account and the new session, so it marks a
         * finished switch, not the start of one.
         */
        void onStart();

        /**
         * The message is either empty or the server's text.
         */
        void onFailure(String errorMsg);

        /**
         * Called only for type 2 accounts, before the SMS dialog is shown.
         */
        void onSmsLogin();

    }

    /**
     * Result of logout: onStart comes first, and then at most one of the other two methods.
     */
    public interface LogoutCallback {

        void onStart();

        void onFailure(String errorMsg);

        void onSuccess();

    }
}
