/*
 * Reaches the phone screens by tapping the bind row on SettingAccountActivity and following the
 * intent it starts. A QQ user without a phone goes to BindPhoneActivity. A user with a phone goes
 * to VerifyBindPhoneActivity, which after an SMS check hands on to BindPhoneActivity. bind() fills
 * phone, captcha and SMS code in the order the screen needs, reading captcha and code from the
 * backend. Results are checked both in the session and in the backend's record.
 */
package com.pelmevex.app76899.account;

import android.content.Intent;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.BindPhoneActivity;
import com.pelmevex.app76899.activity.My.VerifyBindPhoneActivity;
import com.pelmevex.app76899.activity.Setting.SettingAccountActivity;
import com.pelmevex.app76899.activity.login.SelectCountryActivity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Bind phone from the account settings: bind one (BindPhoneActivity), or change it after checking the old one (VerifyBindPhoneActivity); the country list. */
public class BindPhoneTest extends AccountTestCase {

    /**
     * Returns the intent the bind row starts; which activity it names depends on whether the
     * signed-in user already has a phone.
     */
    private Intent fromAccountSettings() throws Exception {
        SettingAccountActivity settings = open(SettingAccountActivity.class, new Intent(app(), SettingAccountActivity.class));
        click(settings.findViewById(R.id.ll_bind_mobile));
        return nextStarted(settings);
    }

    private void bind(BindPhoneActivity bind, String phone, String code) throws Exception {
        type(bind, R.id.edit_phone, phone);
        // The captcha is filled before the send tap, and the SMS code is read from the backend
        // only after it, so it is the code just issued.
        type(bind, R.id.edit_check, BackendPeek.captcha(server));
        click(bind.findViewById(R.id.btn_send_sms));
        // A null code means the right one from the backend; a given value such as 000000 tests a
        // wrong entry.
        type(bind, R.id.edit_sms_code, code == null ? BackendPeek.code(server, phone) : code);
        click(bind.findViewById(R.id.btn_bind));
    }

    @Test
    public void accountWithoutPhoneBindsOne() throws Exception {
        UserDataEntity user = platformUser("qq-701", "企鹅701");
        Intent next = fromAccountSettings();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());

        BindPhoneActivity bind = open(BindPhoneActivity.class, next);
        bind(bind, "13800000701", null);

        // The screen finishing is what marks a successful bind.
        assertTrue(bind.isFinishing());
        assertEquals("13800000701", UserSession.getInstance().getPhone2());
        assertEquals("13800000701", BackendPeek.phone(server, user.getUid()));
    }

    @Test
    public void boundPhoneIsCheckedBeforeItChanges() throws Exception {
        UserDataEntity user = signIn("13800000702").getData();
        Intent next = fromAccountSettings();
        assertEquals(VerifyBindPhoneActivity.class.getName(), next.getComponent().getClassName());

        VerifyBindPhoneActivity verify = open(VerifyBindPhoneActivity.class, next);
        type(verify, R.id.et_pic_code, BackendPeek.captcha(server));
        click(verify.findViewById(R.id.btn_send_sms));
        // This code is for the old number, 13800000702, and has to be right before the new number
        // can be bound.
        type(verify, R.id.et_sms_code, BackendPeek.code(server, "13800000702"));
        click(verify.findViewById(R.id.btn_next));

        BindPhoneActivity bind = open(BindPhoneActivity.class, nextStarted(verify));
        bind(bind, "13800000703", null);

        assertTrue(bind.isFinishing());
        assertEquals("13800000703", BackendPeek.phone(server, user.getUid()));
        assertEquals("13800000703", UserSession.getInstance().getPhone2());
    }

    @Test
    public void countryListComesFromTheBackend() throws Exception {
        signIn("13800000705");
        // BindPhoneActivity opens it from the country row.
        SelectCountryActivity select = open(SelectCountryActivity.class, new Intent(app(), SelectCountryActivity.class));
        // Only the list's content is checked; the screen is opened directly while signed in.
        assertTrue(texts(select).toString(), texts(select).contains("澳大利亚"));
    }

    @Test
    public void wrongCodeKeepsThePhone() throws Exception {
        UserDataEntity user = platformUser("qq-704", "企鹅704");
        BindPhoneActivity bind = open(BindPhoneActivity.class, fromAccountSettings());
        bind(bind, "13800000704", "000000");

        assertFalse(bind.isFinishing());
        // A refused code leaves both the backend record and the session phone empty.
        assertEquals("", BackendPeek.phone(server, user.getUid()));
        assertEquals("", UserSession.getInstance().getPhone2());
    }
}
