/*
 * Drives the registration screens under Robolectric against a test backend, reading the captcha
 * and each texted code straight from the server through BackendPeek. sendCode walks from the login
 * form through the phone page and returns whatever intent that page starts. Each test then either
 * continues from the code page or checks that nothing was started. The tests share the UserSession
 * singleton and the server from AccountTestCase, and each test uses its own phone number.
 */
package com.pelmevex.app76899.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.login.RegistFillCodeActivity;
import com.pelmevex.app76899.activity.login.RegistIdentifyPhoneActivity;
import com.pelmevex.app76899.activity.login.RegistUploadAvatarActivity;
import com.pelmevex.app76899.activity.login.RegistUserInfoActivity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.service.UpLoadService;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration: phone, texted code, user name and password, then the avatar page (skip or upload); its rules. */
public class RegisterTest extends AccountTestCase {

    /** Goes from the login form to the code page for this phone and returns its intent. */
    private Intent sendCode(String phone) throws Exception {
        // Starts from a new login screen on each call; the regist button must start the phone
        // page, whose intent is then opened as a real activity.
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        click(login.findViewById(R.id.regist));
        RegistIdentifyPhoneActivity identify = open(RegistIdentifyPhoneActivity.class, nextStarted(login));
        type(identify, R.id.et_phone, phone);
        // The captcha value is fetched from the server rather than read off the screen, so this
        // step passes whatever picture is shown.
        type(identify, R.id.et_check, BackendPeek.captcha(server));
        click(identify.findViewById(R.id.btn_next));
        // Returns null when the phone page starts nothing, which registeredPhoneGetsNoCode relies
        // on.
        return nextStarted(identify);
    }

    @Test
    public void registerByPhoneSignsInAndOffersTheAvatar() throws Exception {
        Intent next = sendCode("13800000201");
        RegistFillCodeActivity fill = open(RegistFillCodeActivity.class, next);
        // The code page must show the phone it was opened for, so the number has to travel in the
        // intent.
        assertTrue(texts(fill).contains("13800000201"));
        // The SMS code for this phone is read from the server, so no real text message is needed.
        type(fill, R.id.et_sms_code, BackendPeek.code(server, "13800000201"));
        click(fill.findViewById(R.id.regist_commit));

        RegistUserInfoActivity info = open(RegistUserInfoActivity.class, nextStarted(fill));
        type(info, R.id.username, "小明同学");
        // abc123 mixes letters and digits; passwordOfDigitsOnlyIsRefused shows that digits alone
        // are refused.
        type(info, R.id.password, "abc123");
        click(info.findViewById(R.id.btn_next));

        Intent avatar = nextStarted(info);
        assertEquals(RegistUploadAvatarActivity.class.getName(), avatar.getComponent().getClassName());
        // The avatar page must get the gender extra with value 2; with the extra missing the
        // default 0 would be read and the assertion would fail.
        assertEquals(2, avatar.getIntExtra("regist_key_gender", 0));
        // The session already holds the new name and phone before any avatar is chosen, so the
        // account is signed in at this step.
        assertEquals("小明同学", UserSession.getInstance().getUsername2());
        assertEquals("13800000201", UserSession.getInstance().getPhone2());

        RegistUploadAvatarActivity upload = open(RegistUploadAvatarActivity.class, avatar);
        click(upload.findViewById(R.id.tv_skip));
        // Skipping only has to finish the page.
        assertTrue(upload.isFinishing());
    }

    @Test
    public void codeIsTextedAgainOnceTheCountdownEnds() throws Exception {
        BackendPeek.captchaOff(server);
        // As RegistIdentifyPhoneActivity opens it for the phone.
        RegistFillCodeActivity fill = open(RegistFillCodeActivity.class, new Intent(app(), RegistFillCodeActivity.class).putExtra("", "13800000206"));
        // Advances the main looper clock 91 seconds so the page's countdown has run out before
        // tv_time is tapped to ask for a new code.
        shadowOf(Looper.getMainLooper()).idleFor(91, TimeUnit.SECONDS);
        click(fill.findViewById(R.id.tv_time));

        type(fill, R.id.et_sms_code, BackendPeek.code(server, "13800000206"));
        click(fill.findViewById(R.id.regist_commit));
        // The commit must then lead on to the user info page, just as in the full flow.
        assertEquals(RegistUserInfoActivity.class.getName(), nextStarted(fill).getComponent().getClassName());
    }

    @Test
    public void avatarPickedAfterRegisteringIsUploaded() throws Exception {
        // The user is signed in directly because the avatar page comes after the account exists;
        // the uid is kept to read the profile at the end.
        UserDataEntity user = signIn("13800000205").getData();
        // RegistUserInfoActivity opens it this way once the account exists.
        Intent intent = new Intent(app(), RegistUploadAvatarActivity.class);
        intent.putExtra("regist_key_gender", 2);
        RegistUploadAvatarActivity upload = open(RegistUploadAvatarActivity.class, intent);
        click(upload.findViewById(R.id.sdv_avatar));
        Intent pick = nextStarted(upload);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A real 64x64 JPEG is written to the cache dir so that the picker result points to a
        // readable file.
        File photo = new File(app().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Hands back the picker result as if the user chose this file; the page must then start
        // the crop step with the file path in its path extra.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = nextStarted(upload);
        assertEquals(photo.getPath(), crop.getStringExtra("path"));
        // CropImageActivity leaves the cropped picture as the one selected image.
        MyApplication.getmSeletedImg().add(photo.getPath());
        // The crop result comes back with no data intent, so the picture is supplied only through
        // the selected-image list filled just above.
        shadowOf(upload).receiveResult(crop, Activity.RESULT_OK, null);
        click(upload.findViewById(R.id.btn_done));

        // Done must start UpLoadService with type 7. Robolectric records started services without
        // running them, so the next line runs it by hand with the same intent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(7, service.getIntExtra("type", 0));
        Robolectric.buildIntentService(UpLoadService.class, service).create().startCommand(0, 1);
        settle();
        // Success is judged on the server: the user's profile must now hold a non-empty avatar.
        assertFalse(BackendPeek.profile(server, user.getUid()).getString("avatar").isEmpty());
        assertTrue(upload.isFinishing());
    }

    @Test
    public void registeredPhoneGetsNoCode() throws Exception {
        signIn("13800000202");
        // Registering and then signing out leaves an existing account for this phone, which the
        // phone page must refuse.
        signOut();
        // No activity is started, and the refusal appears only as a toast.
        assertEquals(null, sendCode("13800000202"));
        assertEquals("该手机号已被绑定", lastToast());
    }

    @Test
    public void wrongCodeKeepsTheCodePage() throws Exception {
        RegistFillCodeActivity fill = open(RegistFillCodeActivity.class, sendCode("13800000203"));
        type(fill, R.id.et_sms_code, "000000");
        click(fill.findViewById(R.id.regist_commit));
        // A code the server did not send must be rejected: nothing starts and the page stays open.
        assertEquals(null, nextStarted(fill));
        assertFalse(fill.isFinishing());
    }

    @Test
    public void passwordOfDigitsOnlyIsRefused() throws Exception {
        RegistFillCodeActivity fill = open(RegistFillCodeActivity.class, sendCode("13800000204"));
        type(fill, R.id.et_sms_code, BackendPeek.code(server, "13800000204"));
        click(fill.findViewById(R.id.regist_commit));
        RegistUserInfoActivity info = open(RegistUserInfoActivity.class, nextStarted(fill));
        type(info, R.id.username, "数字密码");
        type(info, R.id.password, "123456");
        click(info.findViewById(R.id.btn_next));

        // 123456 is digits only, so the info page must stop here, show password_style_msg in its
        // warning view and leave the session signed out.
        assertEquals(null, nextStarted(info));
        assertEquals(info.getString(R.string.password_style_msg),
                ((TextView) info.findViewById(R.id.warningview)).getText().toString());
        assertFalse(UserSession.getInstance().isLogin());
    }
}
