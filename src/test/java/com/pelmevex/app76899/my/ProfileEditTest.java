/*
 * Tests the profile editing screens: the signature, character tags, the declaration, the
 * make-friends profile and the voice introduction. Screens are opened with the extras their
 * callers pass, and saved values are checked on the server through BackendPeek or in the texts of
 * the screen that receives them. The photo and voice flows end in UpLoadService, which
 * Screens.runUploadService starts by hand, and picture supplies a real JPEG on disk for them and
 * for PhotosTest.
 */
package com.pelmevex.app76899.my;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.CharacterTagsActivity;
import com.pelmevex.app76899.activity.My.DeclarationActivity;
import com.pelmevex.app76899.activity.My.EditPersonInfoActivity;
import com.pelmevex.app76899.activity.My.RecordAudioActivity;
import com.pelmevex.app76899.activity.My.SignatureActivity;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing the profile: the signature, character tags, the declaration, the make-friends profile
 * with a photo (UpLoadService type 5) and the voice introduction (type 6).
 */
public class ProfileEditTest extends AppTestCase {

    @Test
    public void signatureIsSaved() throws Exception {
        int me = signIn("13900000401").getData().getUid();
        // As PersonHomeActivity opens it with the current signature.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignatureActivity.class);
        // The current signature is empty, so the saved text is the whole new value.
        intent.putExtra("signature", "");
        SignatureActivity screen = open(SignatureActivity.class, intent);

        ((EditText) screen.findViewById(R.id.edit_signature)).setText("天天开心");
        click(screen.findViewById(R.id.btn_save));

        // The server keeps the signature under "sign".
        assertEquals("天天开心", BackendPeek.profile(server, me).getString("sign"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void characterTagsAreSaved() throws Exception {
        int me = signIn("13900000402").getData().getUid();
        CharacterTagsActivity screen = open(CharacterTagsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CharacterTagsActivity.class));

        // The tag is a text inside a cell, so the tap goes to the nearest clickable ancestor.
        click(Screens.tappable(Screens.find(screen, "旅行")));
        click(screen.findViewById(R.id.rl_finish));

        // One chosen tag is stored as a list of one number; the test expects 2 for this tag.
        assertEquals(Arrays.asList(2), BackendPeek.profile(server, me).get("tags"));
    }

    @Test
    public void declarationComesBackToTheEditScreen() throws Exception {
        signIn("13900000403");
        EditPersonInfoActivity edit = openEditScreen();
        click(edit.findViewById(R.id.rl_declaration));
        Intent next = nextStarted(edit);
        assertEquals(DeclarationActivity.class.getName(), next.getComponent().getClassName());

        DeclarationActivity screen = open(DeclarationActivity.class, next);
        ((EditText) screen.findViewById(R.id.et_declaration)).setText("真诚交友");
        click(screen.findViewById(R.id.rl_finish));

        // The declaration is handed back to the edit screen and shown there; nothing in this test
        // reads it from the server.
        assertTrue(texts(edit).toString(), texts(edit).contains("真诚交友"));
    }

    @Test
    public void makeFriendsProfileIsSavedWithAPhoto() throws Exception {
        int me = signIn("13900000404").getData().getUid();
        EditPersonInfoActivity edit = openEditScreen();

        // The add cell opens the camera; it comes back with the picked picture.
        RecyclerView photos = edit.findViewById(R.id.rv_content);
        // A click is not enough here because this list reacts to touches, so a finger down and up
        // is sent to the first cell.
        Screens.touch(photos.getChildAt(0));
        settle();
        Intent camera = nextStarted(edit);
        // The camera result carries no data; the screen takes the picture from the application's
        // list of picked paths, so the path has to be in that list before the result comes back.
        MyApplication.getmSeletedImg().add(picture().getAbsolutePath());
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent());
        settle();
        // Closes the pop-up that opens after the photo comes back, so the form fields can be
        // reached.
        click(Screens.find(edit, "取消"));

        click(edit.findViewById(R.id.rl_gender));
        Screens.pick(edit, "女");
        click(edit.findViewById(R.id.rl_birthday));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May, and the server stores "1995/05/20".
        date.updateDate(1995, 4, 20);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        click(edit.findViewById(R.id.rl_stature));
        // Gender and height come from list dialogs, and Screens.pick scrolls to the row before
        // tapping it.
        Screens.pick(edit, "170CM");
        // The screen waits for the upload service it starts; it runs alongside.
        edit.findViewById(R.id.ll_save).performClick();
        Screens.runUploadService();
        settle();

        JSONObject profile = BackendPeek.profile(server, me);
        // The server counts the uploaded make-friends photos; one is expected for the one picked.
        assertEquals(1, profile.getIntValue("photos"));
        assertEquals("170CM", profile.getString("height"));
        assertEquals("女", profile.getString("gender"));
        assertEquals("1995/05/20", profile.getString("birthday"));
    }

    /** As PersonHomeActivity opens it for a member of "meet" (type 3). */
    private EditPersonInfoActivity openEditScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPersonInfoActivity.class);
        // Type 3 is the value the test case names for a "meet" member.
        intent.putExtra("type", 3);
        return open(EditPersonInfoActivity.class, intent);
    }

    /** A picture in the app's files, as the camera leaves it. */
    static File picture() throws Exception {
        // The file has a fixed name, so every call writes over the same picture.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
        // A small 40 by 30 image filled with one colour is enough for a decodable file; quality 90
        // only sets the JPEG compression.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void voiceIntroductionIsRecordedAndUploaded() throws Exception {
        // The preferences singleton may still hold an earlier test's application; the app has one.
        Field helper = PreferenceHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a new helper on the
        // current application.
        helper.set(null, null);
        signIn("13900000405");
        EditPersonInfoActivity edit = openEditScreen();
        click(edit.findViewById(R.id.tv_audio));
        Intent next = nextStarted(edit);
        assertEquals(RecordAudioActivity.class.getName(), next.getComponent().getClassName());
        // The permission is granted before the recorder opens, so the screen does not stop to ask
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordAudioActivity recorder = open(RecordAudioActivity.class, next);

        // Hold the button for four seconds.
        View button = recorder.findViewById(R.id.btn_record);
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Settling between down and up is what holds the button down for the recording time.
        settle();
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        click(recorder.findViewById(R.id.btn_save));
        // What the microphone recorded (the test's media recorder writes no file).
        byte[] sound = "#!AMR\n voice".getBytes("UTF-8");
        // The bytes go to the path the app saved as the audio file, so the upload sends exactly
        // these bytes and the server check can match them by content.
        Files.write(new File(PreferenceHelper.getInstance().getAudioPath()).toPath(), sound);
        Screens.runUploadService();
        settle();

        assertTrue(recorder.isFinishing());
        assertTrue(BackendPeek.uploaded(server, sound));
    }
}
