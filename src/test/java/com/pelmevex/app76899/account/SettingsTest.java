/*
 * Drives the settings screens end to end against the test backend. Tests sign in, open a page with
 * open(), click its views and then check three things: the next started intent, the session in
 * UserSession, and what the backend stores as read through BackendPeek on server. Flows that need
 * a verification code follow the app's order. The captcha is typed first, then the code is
 * requested, and only then can BackendPeek.code read it. Confirmation dialogs are reached with
 * ShadowDialog.getLatestDialog(), so each click is checked against the dialog opened just before
 * it.
 */
package com.pelmevex.app76899.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.ReportActivity;
import com.pelmevex.app76899.activity.SettingActivity;
import com.pelmevex.app76899.activity.My.BlackListActivity;
import com.pelmevex.app76899.activity.My.SetPrivateInfoActivity;
import com.pelmevex.app76899.activity.Setting.DisclaimerActivity;
import com.pelmevex.app76899.activity.Setting.SetPayPasswordActivity;
import com.pelmevex.app76899.activity.Setting.SettingAccountActivity;
import com.pelmevex.app76899.activity.login.ThirdLoginBindPhoneActivity;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.dialog.NotificationDialog;
import com.pelmevex.backend.BackendPeek;
import com.pelmevex.host.AppLauncher;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the settings page and logout, account settings (phone, pay password, QQ binding), privacy, black list, disclaimer, report, the notification reminder. */
public class SettingsTest extends AccountTestCase {

    /**
     * Opens a fresh SettingActivity for each test, so no state carries over from a previous page.
     */
    private static SettingActivity settings() throws Exception {
        // MyFragment opens it this way.
        return open(SettingActivity.class, new Intent(app(), SettingActivity.class));
    }

    @Test
    public void logoutFromSettingsRestartsTheMainTabs() throws Exception {
        signIn("13800000801");
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.tv_logout));
        // Logout asks for confirmation first; the ok button of that dialog performs it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));

        // After logout the session is cleared, and the main tabs are started again with the
        // restart flag set.
        assertFalse(UserSession.getInstance().isLogin());
        Intent main = nextStarted(settings);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // The default is false, so this passes only if the logout intent carries restart set to
        // true.
        assertTrue(main.getBooleanExtra("restart", false));
    }

    @Test
    public void guestIsAskedToLogInForAccountEntries() throws Exception {
        // No one is signed in here, so an entry that needs an account sends the guest to
        // LoginActivity instead of the privacy page.
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.ll_setting_privacy));
        assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void disclaimerShowsTheBundledText() throws Exception {
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.ll_setting_disclaimer));
        DisclaimerActivity disclaimer = open(DisclaimerActivity.class, nextStarted(settings));
        String text = ((TextView) disclaimer.findViewById(R.id.tv_disclaimer)).getText().toString();
        // Passing the text as the message shows the actual disclaimer text if it does not start as
        // expected.
        assertTrue(text, text.startsWith("Disclaimer"));
    }

    @Test
    public void accountSettingsShowTheMaskedPhoneAndSetThePayPassword() throws Exception {
        UserDataEntity user = signIn("13800000802").getData();
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.ll_setting_account));
        SettingAccountActivity account = open(SettingAccountActivity.class, nextStarted(settings));
        // The phone is shown masked: 13800000802 keeps its first three and last four digits and
        // becomes 138****0802.
        assertTrue(texts(account).contains("138****0802"));

        click(account.findViewById(R.id.ll_setting_pay));
        SetPayPasswordActivity pay = open(SetPayPasswordActivity.class, nextStarted(account));
        // The code must be requested before BackendPeek.code can read the one the backend issued
        // for this phone.
        click(pay.findViewById(R.id.btn_code));
        type(pay, R.id.et_code, BackendPeek.code(server, "13800000802"));
        type(pay, R.id.et_password, "246810");
        type(pay, R.id.et_password_confirm, "246810");
        click(pay.findViewById(R.id.btn_submit));

        assertTrue(pay.isFinishing());
        // The page finishes with result code 108 once the backend accepts the password.
        assertEquals(108, shadowOf(pay).getResultCode());
        // The backend now holds a non-empty pay password for the signed-in uid.
        assertFalse(BackendPeek.payPassword(server, user.getUid()).isEmpty());
    }

    @Test
    public void payPasswordNeedsABoundPhone() throws Exception {
        // A QQ-registered user has no bound phone, so the pay entry starts nothing and shows a
        // dialog whose ok leads to BindPhoneActivity.
        platformUser("qq-803", "企鹅803");
        SettingAccountActivity account = open(SettingAccountActivity.class, new Intent(app(), SettingAccountActivity.class));
        click(account.findViewById(R.id.ll_setting_pay));
        assertEquals(null, nextStarted(account));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertEquals("com.pelmevex.app76899.activity.My.BindPhoneActivity", nextStarted(account).getComponent().getClassName());
    }

    @Test
    public void unbindingQqIsSavedWhenAPhoneIsBound() throws Exception {
        // Registered with QQ and a phone on the bind-phone page.
        ThirdLoginBindPhoneActivity first = open(ThirdLoginBindPhoneActivity.class, new Intent(app(), ThirdLoginBindPhoneActivity.class)
                .putExtra("third_login_open_id", "qq-809").putExtra("third_login_type", "qq").putExtra("third_login_username", "企鹅809"));
        // Registration goes captcha, then code request, then the issued code, then bind; the code
        // can only be peeked after btn_code has been clicked.
        type(first, R.id.et_phone, "13800000809");
        type(first, R.id.et_check, BackendPeek.captcha(server));
        click(first.findViewById(R.id.btn_code));
        type(first, R.id.et_code, BackendPeek.code(server, "13800000809"));
        click(first.findViewById(R.id.btn_bind));

        SettingAccountActivity account = open(SettingAccountActivity.class, new Intent(app(), SettingAccountActivity.class));
        // Right after registration the QQ row shows as bound.
        assertEquals("已绑", ((TextView) account.findViewById(R.id.tv_bind_qq)).getText().toString());
        click(account.findViewById(R.id.ll_bind_qq));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertEquals("绑定", ((TextView) account.findViewById(R.id.tv_bind_qq)).getText().toString());

        // A new SettingAccountActivity reloads the binding, proving the unbind was stored and not
        // only shown in the label.
        account = open(SettingAccountActivity.class, new Intent(app(), SettingAccountActivity.class));
        assertEquals("绑定", ((TextView) account.findViewById(R.id.tv_bind_qq)).getText().toString());
    }

    @Test
    public void onlyLoginWayIsNotUnboundWithoutAPhone() throws Exception {
        // This QQ-only account has no phone, so unbinding QQ would leave no way to log in.
        platformUser("qq-810", "企鹅810");
        SettingAccountActivity account = open(SettingAccountActivity.class, new Intent(app(), SettingAccountActivity.class));
        click(account.findViewById(R.id.ll_bind_qq));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppLauncher.visibleTexts(dialog.getWindow().getDecorView()).toString().contains("请先绑定手机号"));
        click(dialog.findViewById(R.id.ok));
        assertEquals("com.pelmevex.app76899.activity.My.BindPhoneActivity", nextStarted(account).getComponent().getClassName());
        // The label stays bound because the dialog led to phone binding and did not unbind.
        assertEquals("已绑", ((TextView) account.findViewById(R.id.tv_bind_qq)).getText().toString());
    }

    @Test
    public void privacyChoicesAreSaved() throws Exception {
        UserDataEntity user = signIn("13800000804").getData();
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.ll_setting_privacy));
        SetPrivateInfoActivity privacy = open(SetPrivateInfoActivity.class, nextStarted(settings));
        // Each choice is saved as soon as it is clicked; the backend then holds one value per
        // privacy key for this uid.
        click(privacy.findViewById(R.id.tv_follow));
        click(privacy.findViewById(R.id.tv_one_month));
        click(privacy.findViewById(R.id.rl_friend_only));
        click(privacy.findViewById(R.id.tv_chat_none));

        assertEquals(3, BackendPeek.privacy(server, user.getUid(), "user_list_who"));
        assertEquals(2, BackendPeek.privacy(server, user.getUid(), "user_list_how_long"));
        assertEquals(1, BackendPeek.privacy(server, user.getUid(), "privacy_status"));
        assertEquals(9, BackendPeek.privacy(server, user.getUid(), "chat_privacy_status"));
    }

    @Test
    public void blackListShowsTheBlockedUser() throws Exception {
        UserDataEntity other = signIn("13800000805").getData();
        // The second sign-in replaces the session, so the block below is made by this user against
        // the first one.
        signIn("13800000806");
        // Blocked from the chat page.
        new SocialApi<SimpleReplyEntity>().reportBadman("0", String.valueOf(other.getUid()),
                new HttpCallback<SimpleReplyEntity>() {
                });
        // Lets the block request finish before the black list page loads its entries.
        settle();
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.ll_setting_blacklist));
        BlackListActivity black = open(BlackListActivity.class, nextStarted(settings));
        // The page lists the blocked user by username.
        assertTrue(texts(black).toString(), texts(black).contains(other.getUsername()));
    }

    @Test
    public void notificationReminderOpensTheSystemSettings() throws Exception {
        // The reminder is set up by turning system notifications off and putting the last reminder
        // time 15 days back (15 * 86,400,000 ms).
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        PreferenceHelper.getInstance().putLong("notificationTime", System.currentTimeMillis() - 15 * 86400000L);
        Activity main = AppLauncher.launch();

        // The start also shows the backend's pop-up; the reminder is among the shown dialogs.
        Dialog dialog = null;
        // Several dialogs can be open at start, so the loop keeps the last NotificationDialog
        // among them, or null if there is none.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof NotificationDialog ? shown : dialog;
        }
        assertTrue(dialog != null && dialog.isShowing());
        click(dialog.findViewById(R.id.btn_open));
        // The open button sends the user to the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, nextStarted(main).getAction());
    }

    @Test
    public void reportAUser() throws Exception {
        UserDataEntity other = signIn("13800000807").getData();
        signIn("13800000808");
        // The chat details page opens it this way.
        Intent intent = new Intent(app(), ReportActivity.class);
        // The page reads the reported user's uid and belong_type from these extras.
        intent.putExtra("user_id", other.getUid());
        intent.putExtra("belong_type", 3);
        ReportActivity report = open(ReportActivity.class, intent);
        type(report, R.id.edit_reportReason, "发广告");
        click(report.findViewById(R.id.rl_commit));

        assertTrue(report.isFinishing());
        // reports(server) is read at index 0 because this is the only report filed in this test.
        assertEquals("发广告", BackendPeek.reports(server).get(0).getString("reason"));
        assertEquals(other.getUid(), BackendPeek.reports(server).get(0).getIntValue("user_id"));
    }
}
