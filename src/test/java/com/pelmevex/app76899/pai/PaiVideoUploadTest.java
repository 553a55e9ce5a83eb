/*
 * Follows a video post from recording to server. A clip file and its media metadata are set up,
 * then the publish screen queues the job. UpLoadService is created but held back, and its binder
 * is registered for binding, so UploadVideoActivity shows the pending job. Only then is the intent
 * handled. After that the post is on the server and the upload screen has closed.
 */
package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiPublishActivity;
import com.pelmevex.app76899.activity.Pai.UploadVideoActivity;
import com.pelmevex.app76899.service.UpLoadService;
import com.pelmevex.backend.PaiPeek;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video pai post: queued by the publish screen, shown on the upload screen until UpLoadService has sent it. */
public class PaiVideoUploadTest extends PaiTestCase {

    @Test
    public void videoPostUploadsAndLeavesTheUploadList() throws Exception {
        signIn("13900000116");
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // Only the size matters here: 4096 bytes is what the upload list shows as 4.0KB.
            out.write(new byte[4096]);
        }
        // What the device's media decoder reads from the recorded clip.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // A frame at time 1, so a frame read from the clip returns a bitmap.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));

        // As CameraActivity opens it after recording.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class);
        intent.putExtra("VIDEO_PATH", clip.getPath());
        intent.putExtra("COVER_PATH", "");
        Activity publish = open(PaiPublishActivity.class, intent);
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("小视频");
        click(publish.findViewById(R.id.btn_publish));
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();

        // create() without handleIntent(): the job stays pending, so the upload screen can be
        // checked while it is still listed.
        IntentServiceController<UpLoadService> service = Robolectric.buildIntentService(UpLoadService.class, job).create();
        // Binding to UpLoadService from the upload screen now returns this instance's binder, so
        // the screen reads this same pending job.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), UpLoadService.class), service.get().onBind(job));
        // As the pai tab's upload bar opens it.
        Activity uploads = open(UploadVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), UploadVideoActivity.class));
        // Duration and size together: 5000 ms shows as 00:05, and 4096 bytes as 4.0KB (4096 /
        // 1024).
        assertTrue(texts(uploads).toString(), texts(uploads).toString().contains("00:05  4.0KB"));

        service.handleIntent();
        settle();
        assertEquals("[小视频]", PaiPeek.posts(server).toString());
        // Sending the job also closes the upload screen.
        assertTrue(uploads.isFinishing());
    }
}
