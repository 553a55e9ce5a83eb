/*
 * Covers the first login with a QQ account that has no registration yet. firstLogin builds the
 * intent with the platform's open id, nickname and gender, and opens either the fill-in page or
 * the bind-phone page. Both pages register the account on the backend and sign it in. The tests
 * check UserSession and the login entry AccountManager keeps for the new uid. A name that already
 * exists is refused with a toast and leaves no session.
 */
package com.pelmevex.app76899.account;

import android.content.Intent;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.login.ThirdLoginBindPhoneActivity;
import com.pelmevex.app76899.activity.login.ThirdLoginFillUserInfoActivity;
import com.pelmevex.app76899.entity.login.UserLoginEntity;
import com.pelmevex.app76899.util.AccountManager;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A first third-party login (ret 1008): the bind-phone page and the fill-in page register and sign in. */
public class ThirdLoginTest extends AccountTestCase {

    /** The intent ThirdLoginHelper builds on ret 1008. */
    private static Intent firstLogin(Class<?> page, String openId) {
        // The nickname extra is what the fill-in page proposes as username, and the gender extra
        // "女" becomes gender 2 in the session; the union id and icon are left empty.
        Intent intent = new Intent(app(), page);
        intent.putExtra("third_login_open_id", openId);
        intent.putExtra("third_login_type", "qq");
        intent.putExtra("third_login_username", "qq用户");
        intent.putExtra("third_login_unionId", "");
        intent.putExtra("third_login_nickname", "企鹅小王");
        intent.putExtra("third_login_gender", "女");
        intent.putExtra("third_login_usericon", "");
        return intent;
    }

    @Test
    public void fillInPageRegistersThePlatformAccount() throws Exception {
        ThirdLoginFillUserInfoActivity fill = open(ThirdLoginFillUserInfoActivity.class,
                firstLogin(ThirdLoginFillUserInfoActivity.class, "qq-301"));
        // The username field starts with the platform nickname.
        assertEquals("企鹅小王", ((TextView) fill.findViewById(R.id.et_username)).getText().toString());
        click(fill.findViewById(R.id.btn_submit));

        assertTrue(fill.isFinishing());
        assertEquals("企鹅小王", UserSession.getInstance().getUsername2());
        assertEquals(2, UserSession.getInstance().getGender2());
        UserLoginEntity saved = AccountManager.getLoginAccount(UserSession.getInstance().getUid2());
        // The saved login records the QQ login type and its open id, the pair a later platform
        // login from the account list uses.
        assertEquals(3, saved.getLoginType());
        assertEquals("qq-301", saved.getOpenId());
    }

    @Test
    public void bindPhonePageRegistersWithThePhone() throws Exception {
        ThirdLoginBindPhoneActivity bind = open(ThirdLoginBindPhoneActivity.class,
                firstLogin(ThirdLoginBindPhoneActivity.class, "qq-302"));
        type(bind, R.id.et_phone, "13800000302");
        // The captcha comes first, then the code is requested, and only then can the issued code
        // be read and typed.
        type(bind, R.id.et_check, BackendPeek.captcha(server));
        click(bind.findViewById(R.id.btn_code));
        type(bind, R.id.et_code, BackendPeek.code(server, "13800000302"));
        click(bind.findViewById(R.id.btn_bind));

        assertTrue(bind.isFinishing());
        assertEquals("13800000302", UserSession.getInstance().getPhone2());
        // The saved login for the new uid keeps the QQ open id, so the phone and the platform both
        // belong to one account.
        assertEquals("qq-302", AccountManager.getLoginAccount(UserSession.getInstance().getUid2()).getOpenId());
    }

    @Test
    public void takenNameIsRefused() throws Exception {
        // The name is taken by a phone user who then signs out, so the fill-in page runs without a
        // session.
        String taken = signIn("13800000303").getData().getUsername();
        signOut();
        ThirdLoginFillUserInfoActivity fill = open(ThirdLoginFillUserInfoActivity.class,
                firstLogin(ThirdLoginFillUserInfoActivity.class, "qq-303"));
        type(fill, R.id.et_username, taken);
        click(fill.findViewById(R.id.btn_submit));

        assertEquals("用户名已存在", lastToast());
        // A refused name leaves no one signed in.
        assertEquals(false, UserSession.getInstance().isLogin());
    }
}
