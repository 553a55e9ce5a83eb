/*
 * Walks CameraActivity through a photo and a video, each going to its edit screen and back. A test
 * opens the camera with a from_type mode, clicks its buttons, reads the edit screen's intent with
 * nextStarted and opens that screen itself. Once the editor finishes, answer copies the editor's
 * result into the camera, which is how the camera receives it. The camera's own result then holds
 * the final paths.
 */
package com.pelmevex.app76899.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.publish.camera.CameraActivity;
import com.pelmevex.app76899.activity.publish.camera.CameraConfig;
import com.pelmevex.app76899.activity.publish.edit.photo.PublishEditPhotoActivity;
import com.pelmevex.app76899.activity.publish.edit.video.PublishEditVideoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Camera: taking a photo and recording a video, each through its edit screen back to the caller. */
public class CameraTest extends MediaTestCase {

    /**
     * The mode goes in as the from_type extra; the tests here use PHOTO and FRIEND.
     */
    private static CameraActivity camera(CameraConfig.CAMERA_USE_MODE mode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
        intent.putExtra("from_type", mode);
        return open(CameraActivity.class, intent);
    }

    /** Hands the started screen's result back to the screen that started it. */
    private static void answer(Activity from, Intent started, Activity to) {
        // started must be the very intent the camera started, so that Robolectric can pair the
        // result with the camera's request.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void photoIsTakenEditedAndHandedBack() throws Exception {
        CameraActivity camera = camera(CameraConfig.CAMERA_USE_MODE.PHOTO);
        click(camera.findViewById(R.id.btn_record));
        Intent edit = nextStarted(camera);
        assertEquals(PublishEditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        String path = edit.getStringExtra("edit_photo_path");
        // The photo file must already exist, and be non-empty, when the editor is started.
        assertTrue(path, new File(path).length() > 0);

        PublishEditPhotoActivity editor = open(PublishEditPhotoActivity.class, edit);
        click(editor.findViewById(R.id.imv_next_step));
        assertTrue(editor.isFinishing());
        answer(editor, edit, camera);
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The edited photo comes back under photo_path, with the same path the editor was given.
        assertEquals(path, shadowOf(camera).getResultIntent().getStringExtra("photo_path"));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void videoIsRecordedEditedAndHandedBack() throws Exception {
        CameraActivity camera = camera(CameraConfig.CAMERA_USE_MODE.FRIEND);
        click(camera.findViewById(R.id.btn_mode_video));
        // The first record click starts recording and the second one stops it.
        click(camera.findViewById(R.id.btn_record));
        click(camera.findViewById(R.id.btn_record));
        click(camera.findViewById(R.id.btn_next));
        Intent edit = nextStarted(camera);
        assertEquals(PublishEditVideoActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(new File(edit.getStringExtra("video_origin_path")).exists());

        PublishEditVideoActivity editor = open(PublishEditVideoActivity.class, edit);
        // The cover sheet shows the video's frame at the chosen moment.
        click(editor.findViewById(R.id.ll_cover));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // frameIn searches the sheet's whole view tree for a picture that shows a bitmap.
        assertTrue(frameIn(sheet.getWindow().getDecorView()));
        // The sheet is closed before the flow goes on.
        sheet.dismiss();
        click(editor.findViewById(R.id.btn_next_step));
        assertTrue(editor.isFinishing());
        answer(editor, edit, camera);
        settle();
        Intent result = shadowOf(camera).getResultIntent();
        assertTrue(new File(result.getStringExtra("video_path")).exists());
        assertTrue(new File(result.getStringExtra("cover_path")).length() > 0);
    }

    /** Whether a picture view under view shows a bitmap. */
    private static boolean frameIn(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() instanceof BitmapDrawable;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (frameIn(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
