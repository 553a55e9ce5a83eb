/*
 * Covers the routes to a new password. Each route is checked by a fresh password login through
 * loginRet, which calls the login API directly rather than through a screen. Changing the password
 * signs the user out and shows a dialog whose OK button restarts MainTabActivity asking for a
 * login. The SMS reset reads captcha and code from the backend. The signed-out routes go through
 * SetNewPasswordActivity after direct API calls, or through the find-password web page, whose form
 * is sent with fetch. Refusals are read from the warning view or a toast.
 */
package com.pelmevex.app76899.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.WebviewActivity;
import com.pelmevex.app76899.activity.Setting.ChangePasswordActivity;
import com.pelmevex.app76899.activity.Setting.FindPasswordActivity;
import com.pelmevex.app76899.activity.login.PswUpdateSuccessActivity;
import com.pelmevex.app76899.activity.login.QuickLoginActivity;
import com.pelmevex.app76899.activity.login.SetNewPasswordActivity;
import com.pelmevex.app76899.api.UserApi2;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.webviewlibrary.SystemWebviewActivity;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Passwords: change it (ChangePasswordActivity), reset it by SMS (FindPasswordActivity) or, signed
 * out, on the find-password page, set a new one (SetNewPasswordActivity, PswUpdateSuccessActivity);
 * their rules.
 */
public class PasswordTest extends AccountTestCase {

    /**
     * A plain intent; the page works on whoever is signed in.
     */
    private static Intent changePasswordPage() {
        return new Intent(app(), ChangePasswordActivity.class);
    }

    @Test
    public void changePasswordThenLogInAgain() throws Exception {
        UserDataEntity user = signIn("13800000601").getData();
        // The change form needs the old password, so the user gets one first.
        setPassword("abc601");
        ChangePasswordActivity change = open(ChangePasswordActivity.class, changePasswordPage());
        type(change, R.id.et_password_old, "abc601");
        type(change, R.id.et_password_new, "abc6011");
        type(change, R.id.et_password_again, "abc6011");
        click(change.findViewById(R.id.btn_next));

        // The session has already ended before the dialog is answered.
        assertFalse(UserSession.getInstance().isLogin());
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.ok));
        Intent main = nextStarted(change);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("should_login", false));
        // Checks the stored password through the API rather than the screen: ret 0 for the new
        // one.
        assertEquals(0, loginRet(user.getUsername(), "abc6011"));
    }

    @Test
    public void newPasswordEqualToOldIsRefused() throws Exception {
        signIn("13800000602");
        setPassword("abc602");
        ChangePasswordActivity change = open(ChangePasswordActivity.class, changePasswordPage());
        type(change, R.id.et_password_old, "abc602");
        type(change, R.id.et_password_new, "abc602");
        type(change, R.id.et_password_again, "abc602");
        click(change.findViewById(R.id.btn_next));

        // The repeat matches the new password, so the only rule broken is new equal to old, and
        // the user stays signed in.
        assertEquals("新密码不能和旧密码一致哦", ((TextView) change.findViewById(R.id.warningview)).getText().toString());
        assertTrue(UserSession.getInstance().isLogin());
    }

    @Test
    public void forgottenPasswordIsResetByTextedCode() throws Exception {
        UserDataEntity user = signIn("13800000603").getData();
        setPassword("abc603");
        ChangePasswordActivity change = open(ChangePasswordActivity.class, changePasswordPage());
        click(change.findViewById(R.id.ll_find_password));
        FindPasswordActivity find = open(FindPasswordActivity.class, nextStarted(change));
        type(find, R.id.et_pic_code, BackendPeek.captcha(server));
        click(find.findViewById(R.id.btn_code));
        // The picture is new after sending; the person types the new one.
        type(find, R.id.et_pic_code, BackendPeek.captcha(server));
        type(find, R.id.et_verify_code, BackendPeek.code(server, "13800000603"));
        type(find, R.id.et_password_new, "abc6033");
        type(find, R.id.et_password_again, "abc6033");
        click(find.findViewById(R.id.btn_next));

        // The reset also ends the session; the dialog still showing follows a successful reset.
        assertFalse(UserSession.getInstance().isLogin());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, loginRet(user.getUsername(), "abc6033"));
    }

    @Test
    public void differentRepeatIsRefusedBeforeSending() throws Exception {
        signIn("13800000604");
        FindPasswordActivity find = open(FindPasswordActivity.class, new Intent(app(), FindPasswordActivity.class));
        // Only the code and the two passwords are filled. The passwords differ in the last digit,
        // abc6044 against abc6045, and the toast must be the mismatch message.
        type(find, R.id.et_verify_code, "123456");
        type(find, R.id.et_password_new, "abc6044");
        type(find, R.id.et_password_again, "abc6045");
        click(find.findViewById(R.id.btn_next));
        assertEquals("输入密码不一致", lastToast());
        assertTrue(UserSession.getInstance().isLogin());
    }

    @Test
    public void newPasswordForCheckedPhoneLeadsToLogin() throws Exception {
        UserDataEntity user = passwordUser("13800000605", "abc605");
        // The code is sent for a registered phone (type 2) and checked before this page.
        new UserApi2<SimpleReplyEntity>().checkPhoneCode(2, "13800000605", BackendPeek.captcha(server),
                new HttpCallback<SimpleReplyEntity>() {
                });
        settle();
        // Both calls pass empty callbacks. What counts is the backend's state after settle(), not
        // the reply.
        new UserApi2<SimpleReplyEntity>().registerByPhone("13800000605", BackendPeek.code(server, "13800000605"), null,
                new HttpCallback<SimpleReplyEntity>() {
                });
        settle();

        Intent intent = new Intent(app(), SetNewPasswordActivity.class);
        intent.putExtra("phone", "13800000605");
        // Only the phone is passed, so which account gets the new password rests on that number.
        SetNewPasswordActivity set = open(SetNewPasswordActivity.class, intent);
        type(set, R.id.et_password, "abc6055");
        type(set, R.id.et_confirm_password, "abc6055");
        click(set.findViewById(R.id.btn_set_password));
        PswUpdateSuccessActivity done = open(PswUpdateSuccessActivity.class, nextStarted(set));
        // Confirming on the success page must lead to the login form.
        click(done.findViewById(R.id.btn_confirm));

        Intent login = nextStarted(done);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, loginRet(user.getUsername(), "abc6055"));
    }

    @Test
    public void findPasswordPageResetsItSignedOut() throws Exception {
        passwordUser("13800000606", "abc606");
        QuickLoginActivity quick = open(QuickLoginActivity.class, new Intent(app(), QuickLoginActivity.class));
        click(quick.findViewById(R.id.tv_forget));
        // WebviewActivity hands on to SystemWebviewActivity, so the page is read from the second
        // started intent.
        WebviewActivity start = open(WebviewActivity.class, nextStarted(quick));
        SystemWebviewActivity web = open(SystemWebviewActivity.class, nextStarted(start));
        // The WebView is the first child of rel_root, and its shadow records the last URL loaded.
        String url = shadowOf((WebView) ((ViewGroup) web.findViewById(R.id.rel_root)).getChildAt(0)).getLastLoadedUrl();
        assertEquals(app().getString(R.string.find_password_url), url);
        // The share icon is hidden on this page.
        assertEquals(View.GONE, web.findViewById(R.id.icon_share).getVisibility());

        // The person fills in the page's form; the web view posts it.
        assertTrue(fetch(url, null).contains("name=\"code\""));
        // The first fetch has no body and returns the form with its code field. The next two carry
        // form bodies: step=code with the captcha, then step=reset with the new password and the
        // code issued by that send.
        assertTrue(fetch(url, "phone=13800000606&step=code&captcha=" + BackendPeek.captcha(server)).contains("验证码已发送"));
        String done = fetch(url, "phone=13800000606&step=reset&password=abc6066&code=" + BackendPeek.code(server, "13800000606"));
        assertTrue(done, done.contains("密码已重置"));

        // Logging in through the form with abc6066 is the proof that the reset took effect.
        logIn(new Intent(app(), LoginActivity.class), "13800000606", "abc6066");
        assertTrue(UserSession.getInstance().isLogin());
    }
}
