/*
 * Each test builds a user through the AccountTestCase helpers, opens a login screen with a plain
 * intent, and drives it by typing and clicking. Success is judged by the session's uid or login
 * state and by the screen finishing. Failure is judged by the warning view, the latest toast, or
 * no session. Screens that hand on to another are checked through the intent they start.
 */
package com.pelmevex.app76899.account;

import android.content.Intent;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.WebviewActivity;
import com.pelmevex.app76899.activity.login.LoginSmsActivity;
import com.pelmevex.app76899.activity.login.QuickLoginActivity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.util.AccountManager;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login: password login in LoginActivity with the saved account filled in, SMS login, the find-password link, third-party buttons. */
public class LoginTest extends AccountTestCase {

    @Test
    public void passwordLoginSignsInAndIsOfferedNextTime() throws Exception {
        // signIn, setPassword and signOut leave a user who is logged out but has a password, the
        // same steps passwordUser takes.
        UserDataEntity user = signIn("13800000101").getData();
        setPassword("abc123");
        signOut();

        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        type(login, R.id.username, user.getUsername());
        type(login, R.id.password, "abc123");
        click(login.findViewById(R.id.btn_login));

        assertEquals(user.getUid(), UserSession.getInstance().getUid2());
        assertTrue(login.isFinishing());
        // Index 0 is the only saved account here, since the table is emptied before each test.
        assertEquals(user.getUsername(), AccountManager.getLoginAccounts().get(0).getUserName());

        // After logging out the form offers the saved account.
        signOut();
        login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        // Both fields come back filled from the saved account, the password included.
        assertEquals(user.getUsername(), ((TextView) login.findViewById(R.id.username)).getText().toString());
        assertEquals("abc123", ((TextView) login.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServerText() throws Exception {
        UserDataEntity user = signIn("13800000102").getData();
        setPassword("abc123");
        signOut();

        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        type(login, R.id.username, user.getUsername());
        type(login, R.id.password, "abc999");
        click(login.findViewById(R.id.btn_login));

        assertFalse(UserSession.getInstance().isLogin());
        // The warning view shows the refusal text, and the form stays open with nobody signed in.
        assertEquals("密码错误", ((TextView) login.findViewById(R.id.warningview)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsLoginWithCaptchaAndCode() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        click(login.findViewById(R.id.tv_sms_login));
        Intent next = nextStarted(login);
        assertEquals(QuickLoginActivity.class.getName(), next.getComponent().getClassName());

        QuickLoginActivity quick = open(QuickLoginActivity.class, next);
        type(quick, R.id.et_phone, "13800000103");
        // The captcha goes in before the SMS button is tapped; the code is read from the backend
        // after the tap.
        type(quick, R.id.et_check, BackendPeek.captcha(server));
        click(quick.findViewById(R.id.btn_sms));
        type(quick, R.id.et_verify_code, BackendPeek.code(server, "13800000103"));
        click(quick.findViewById(R.id.btn_login));

        assertTrue(UserSession.getInstance().isLogin());
        // The session's phone is the number typed, so the SMS login signed in the account for that
        // number.
        assertEquals("13800000103", UserSession.getInstance().getPhone2());
        assertTrue(quick.isFinishing());
    }

    @Test
    public void smsLoginForSavedPhoneFillsThePhone() throws Exception {
        // AccountManager opens it this way for a saved SMS account.
        Intent intent = new Intent(app(), LoginSmsActivity.class);
        intent.putExtra("phone", "13800000104");
        LoginSmsActivity sms = open(LoginSmsActivity.class, intent);
        // The phone extra alone fills the phone field.
        assertEquals("13800000104", ((TextView) sms.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void forgottenPasswordOpensTheFindPasswordPage() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        click(login.findViewById(R.id.forget));
        Intent web = nextStarted(login);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The URL must equal the app's find_password_url resource. The boolean extra defaults to
        // false in this read, so it must have been set to true.
        assertEquals(login.getString(R.string.find_password_url), web.getStringExtra("url"));
        assertTrue(web.getBooleanExtra("type_find_password", false));
    }

    @Test
    public void thirdPartyButtonReportsTheFailedAuthorisation() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        click(login.findViewById(R.id.btn_qq));
        // Tapping QQ has to end in the failure toast and leave nobody signed in.
        assertEquals("授权操作遇到错误", lastToast());
        assertFalse(UserSession.getInstance().isLogin());
    }
}
