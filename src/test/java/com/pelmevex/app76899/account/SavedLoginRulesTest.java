/*
 * Checks when an account saved in the account list can no longer be used directly. Each test logs
 * a saved user in, then makes the saved login unusable in one way: a later password change, a
 * logout time pushed past the limit, or an unbound platform. It then signs a second user in so the
 * saved one becomes the second row, and calls expectLoginAgain. That helper checks that tapping
 * the row keeps the current session and offers a fresh login page for the saved username. The last
 * test fills the list to its limit instead.
 */
package com.pelmevex.app76899.account;

import android.app.Dialog;
import android.content.Intent;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.Setting.ManagerAccountActivity;
import com.pelmevex.app76899.api.ApiRequest2;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.login.UserLoginEntity;
import com.pelmevex.app76899.util.AccountManager;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.host.AppLauncher;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules of a saved login in the account list: stale password (ret 2), 90 days after logout, unbound platform (1008), 300 accounts. */
public class SavedLoginRulesTest extends AccountTestCase {

    /**
     * Milliseconds in a day, held as a long so that products such as 91 * DAY (7,862,400,000) do
     * not overflow int.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /** Taps the saved account (second row, after the signed-in one) and expects the log-in-again dialog. */
    private void expectLoginAgain(UserDataEntity saved, UserDataEntity current) throws Exception {
        // The second row is the saved account because the signed-in one is listed first.
        ManagerAccountActivity manager = open(ManagerAccountActivity.class, new Intent(app(), ManagerAccountActivity.class));
        tapRow(manager, 2);
        // The session still holds the current user, so tapping the stale row did not switch
        // accounts.
        assertEquals(current.getUid(), UserSession.getInstance().getUid2());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.ok));
        Intent login = nextStarted(manager);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(saved.getUsername(), login.getStringExtra("username"));
        // The default is true, so this passes only when the extra is present and set to false.
        assertFalse(login.getBooleanExtra("check_login", true));
    }

    @Test
    public void passwordChangedElsewhereAsksToLogInAgain() throws Exception {
        UserDataEntity saved = passwordUser("13800000501", "abc501");
        logIn(new Intent(app(), LoginActivity.class), saved.getUsername(), "abc501");
        // The password changes after the login was saved, so the stored password no longer
        // matches.
        changePassword("abc501", "abc5010");
        signOut();
        // Signing in another user moves the saved account to the second row that expectLoginAgain
        // taps.
        UserDataEntity current = signIn("13800000502").getData();
        expectLoginAgain(saved, current);
    }

    @Test
    public void loginSavedLongerThan90DaysAgoIsNotUsed() throws Exception {
        UserDataEntity saved = passwordUser("13800000503", "abc503");
        logIn(new Intent(app(), LoginActivity.class), saved.getUsername(), "abc503");
        signOut();
        UserLoginEntity entity = AccountManager.getLoginAccount(saved.getUid());
        // Backdates the logout by 91 days, one day past the 90-day window, and the save writes it
        // back so the list reads the old time.
        entity.setLogoutTime(System.currentTimeMillis() - 91 * DAY);
        DaoManager.getLoginAccountDb().save(entity);
        UserDataEntity current = signIn("13800000504").getData();
        expectLoginAgain(saved, current);
    }

    @Test
    public void platformNoLongerBoundAsksToLogInAgain() throws Exception {
        UserDataEntity saved = platformUser("qq-505", "企鹅505");
        // Unbinding QQ, as the account settings page does.
        new ApiRequest2<BaseResultEntity>().bindThirdParty(1, 1, "", "", "", new HttpCallback<BaseResultEntity>() {
        });
        // Lets the unbind request finish before signing out, so the saved platform login is
        // already unbound.
        settle();
        signOut();
        UserDataEntity current = signIn("13800000506").getData();
        expectLoginAgain(saved, current);
    }

    @Test
    public void threeHundredAccountsAllowNoMore() throws Exception {
        // The signed-in account plus the 299 saved ones below make 300 accounts, with distinct
        // uids 5000 to 5298.
        signIn("13800000507");
        for (int i = 0; i < 299; i++) {
            UserLoginEntity entity = new UserLoginEntity();
            entity.setUid(5000 + i);
            entity.setLoginType(1);
            entity.setUserName("saved" + i);
            DaoManager.getLoginAccountDb().save(entity);
        }
        ManagerAccountActivity manager = open(ManagerAccountActivity.class, new Intent(app(), ManagerAccountActivity.class));
        // Row 301 is the first row after the 300 accounts; tapping it must start nothing and show
        // the limit message.
        tapRow(manager, 301);
        assertNull(nextStarted(manager));
        assertTrue(AppLauncher.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("每台设备最多可同时绑定300个账号"));
    }
}
