/*
 * Checks the picture picker and camera rules against a gallery filled through DeviceGallery. Each
 * test fills the gallery first and opens the screen that starts the flow. It follows each started
 * intent with nextStarted, opens the next screen itself and hands results back with receiveResult.
 * Picks are read from MyApplication's selected list, which picker empties first because that list
 * outlives each screen.
 */
package com.pelmevex.app76899.media;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiPublishActivity;
import com.pelmevex.app76899.activity.photo.CaptureActivity;
import com.pelmevex.app76899.activity.photo.PhotoActivity;
import com.pelmevex.app76899.activity.publish.camera.CameraActivity;
import com.pelmevex.app76899.activity.publish.camera.CameraConfig;
import com.pelmevex.app76899.activity.publish.edit.photo.PublishEditPhotoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking rules: the pick limit, the pai shortcut, a picture without a QR code, the camera's pai and discard paths. */
public class PhotoRulesTest extends MediaTestCase {

    private static PhotoActivity picker(Intent intent) throws Exception {
        MyApplication.getmSeletedImg().clear();
        return open(PhotoActivity.class, intent);
    }

    @Test
    public void pickLimitStopsFurtherPicks() throws Exception {
        String first = DeviceGallery.picture("a.jpg");
        // a.jpg is listed first and b.jpg second.
        DeviceGallery.show(first, DeviceGallery.picture("b.jpg"));
        // As the web page's file chooser opens the picker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
        intent.putExtra("show_take_photo", false);
        // The limit is one picture, with no take-photo cell.
        intent.putExtra("PHOTO_NUM", 1);
        PhotoActivity picker = picker(intent);
        RecyclerView grid = picker.findViewById(R.id.rv_photo);
        click(grid.getChildAt(0));
        // This second pick goes past the limit of 1.
        click(grid.getChildAt(1));
        assertEquals("最多选择1张", ShadowToast.getTextOfLatestToast());
        // The refused pick leaves only a.jpg selected, and the counter reads 1 of 1.
        assertEquals(Arrays.asList(first), MyApplication.getmSeletedImg());
        assertTrue(texts(picker).contains("完成(1/1)"));
    }

    @Test
    public void paiShortcutGoesOnToPublishing() throws Exception {
        String picture = DeviceGallery.picture("a.jpg");
        DeviceGallery.show(picture);
        // The "publish pai" launcher shortcut opens the main tabs, which open the picker.
        Intent shortcut = new Intent("publishPai", Uri.EMPTY, RuntimeEnvironment.getApplication(), MainTabActivity.class);
        shortcut.putExtra("shortcuts", 1);
        MainTabActivity main = open(MainTabActivity.class, shortcut);
        // MainTabActivity may start other screens before the picker, so those intents are skipped
        // until the picker's comes up. If it never does, nextStarted gives null and the loop fails
        // on it.
        Intent intent = nextStarted(main);
        while (!PhotoActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = nextStarted(main);
        }
        PhotoActivity picker = picker(intent);
        click(((RecyclerView) picker.findViewById(R.id.rv_photo)).getChildAt(0));
        click(picker.findViewById(R.id.btn_commit));
        // In the shortcut's flow, committing goes on to PaiPublishActivity and leaves the pick in
        // the selected list.
        assertEquals(PaiPublishActivity.class.getName(), nextStarted(picker).getComponent().getClassName());
        assertEquals(Arrays.asList(picture), MyApplication.getmSeletedImg());
    }

    @Test
    public void pictureWithoutQrCodeIsReported() throws Exception {
        // A picture of a single colour, which holds no QR code.
        DeviceGallery.show(DeviceGallery.picture("plain.jpg"));
        CaptureActivity capture = open(CaptureActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class));
        click(capture.findViewById(R.id.btn_album));
        Intent pick = nextStarted(capture);
        PhotoActivity picker = open(PhotoActivity.class, pick);
        click(((RecyclerView) picker.findViewById(R.id.rv_photo)).getChildAt(0));
        click(picker.findViewById(R.id.btn_commit));
        // The picker's result is delivered to the capture screen, which then looks for a code in
        // the picked picture.
        shadowOf(capture).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(capture));
        assertFalse(capture.isFinishing());
    }

    @Test
    public void cameraPhotoForPaiGoesOnToPublishingAndADiscardedOneIsDeleted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
        intent.putExtra("from_type", CameraConfig.CAMERA_USE_MODE.PAI);
        CameraActivity camera = open(CameraActivity.class, intent);
        click(camera.findViewById(R.id.btn_mode_photo));
        click(camera.findViewById(R.id.btn_record));
        Intent edit = nextStarted(camera);
        PublishEditPhotoActivity editor = open(PublishEditPhotoActivity.class, edit);
        click(editor.findViewById(R.id.imv_next_step));
        shadowOf(camera).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        settle();
        assertEquals(PaiPublishActivity.class.getName(), nextStarted(camera).getComponent().getClassName());
        // The edited photo's path becomes the only selected picture for publishing.
        assertEquals(Arrays.asList(edit.getStringExtra("edit_photo_path")), MyApplication.getmSeletedImg());

        // A second photo is taken from the same camera screen, this time to be thrown away.
        click(camera.findViewById(R.id.btn_record));
        Intent second = nextStarted(camera);
        PublishEditPhotoActivity discarded = open(PublishEditPhotoActivity.class, second);
        click(discarded.findViewById(R.id.rl_back));
        assertTrue(discarded.isFinishing());
        // Backing out of the editor deletes the photo file the camera wrote.
        assertFalse(new File(second.getStringExtra("edit_photo_path")).exists());
    }
}
