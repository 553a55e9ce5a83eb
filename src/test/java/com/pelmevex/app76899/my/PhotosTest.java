/*
 * Covers the photo flows: choosing a home page cover, replacing the avatar, and opening an avatar
 * in the viewer. Each flow goes from screen to screen by taking the intent the previous screen
 * started and opening it with open, or by passing results back with receiveResult as the system
 * would. The upload itself is started with Screens.runUploadService, and the server state is then
 * checked through BackendPeek.
 */
package com.pelmevex.app76899.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.CropImageActivity;
import com.pelmevex.app76899.activity.My.PersonBgActivity;
import com.pelmevex.app76899.activity.My.PersonBgChangeActivity;
import com.pelmevex.app76899.activity.My.PersonDetailActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.activity.photo.PhotoSeeAndSaveActivity;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background and photos: changing the home page cover, the avatar (pick, crop, UpLoadService type 7), viewing the avatar. */
public class PhotosTest extends AppTestCase {

    @Test
    public void coverIsChanged() throws Exception {
        int me = signIn("13900000501").getData().getUid();
        // As the own home page's header opens it.
        PersonBgActivity list = open(PersonBgActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonBgActivity.class));
        RecyclerView covers = list.findViewById(R.id.recyclerView);
        // The third cell, at index 2, is picked; the rest of the test expects the number 3 for it.
        click(covers.getChildAt(2));
        Intent next = nextStarted(list);
        assertEquals(PersonBgChangeActivity.class.getName(), next.getComponent().getClassName());

        PersonBgChangeActivity change = open(PersonBgChangeActivity.class, next);
        // The change screen counts from one, so index 2 shows as "3/12" and is stored as cover 3.
        assertTrue(texts(change).toString(), texts(change).contains("3/12"));
        click(change.findViewById(R.id.rl_change));

        assertEquals(3, BackendPeek.profile(server, me).getIntValue("cover"));
        // Saving closes the change screen once the server accepts the cover.
        assertTrue(change.isFinishing());
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        int me = signIn("13900000502").getData().getUid();
        // As the my page's user header opens it.
        PersonDetailActivity detail = open(PersonDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class));
        click(detail.findViewById(R.id.ll_avatar));
        Intent gallery = nextStarted(detail);
        // The gallery result returns a file Uri of a real JPEG, and the screen reacts by starting
        // the crop screen.
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(ProfileEditTest.picture())));
        Intent crop = nextStarted(detail);

        CropImageActivity cropper = open(CropImageActivity.class, crop);
        click(cropper.findViewById(R.id.btn_ok));
        // The cropper's own result code is passed back on the crop intent; no data Intent goes
        // with it.
        shadowOf(detail).receiveResult(crop, shadowOf(cropper).getResultCode(), null);
        // The crop result makes the screen ask for an upload service; it is run here because
        // nothing starts services in the tests.
        Screens.runUploadService();
        settle();

        // An avatar that is not empty on the server shows the upload finished and the profile was
        // updated.
        assertFalse(BackendPeek.profile(server, me).getString("avatar").isEmpty());
    }

    @Test
    public void avatarOpensInTheViewer() throws Exception {
        int other = signIn("13900000503").getData().getUid();
        signIn("13900000504");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class);
        intent.putExtra("uid", other + "");
        PersonHomeActivity home = open(PersonHomeActivity.class, intent);
        // The avatar of another user opens the viewer.
        click(home.findViewById(R.id.img_head));
        Intent next = nextStarted(home);
        assertEquals(PhotoSeeAndSaveActivity.class.getName(), next.getComponent().getClassName());

        PhotoSeeAndSaveActivity viewer = open(PhotoSeeAndSaveActivity.class, next);
        // A viewer that is not finishing accepted the extras it was given.
        assertFalse(viewer.isFinishing());
        // The save button is hidden in this viewer when it is opened from someone else's avatar.
        assertEquals(View.GONE, viewer.findViewById(R.id.btn_save).getVisibility());
    }
}
