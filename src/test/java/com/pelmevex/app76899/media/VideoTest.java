/*
 * Uploads a random clip through UploadServiceTest.jsUpload to obtain a served url, opens
 * VideoPlayActivity with that url as a received chat video would be opened, long-presses the
 * player to get its save dialog and saves. The saved file is then compared byte for byte with the
 * clip.
 */
package com.pelmevex.app76899.media;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.VideoPlayActivity;
import com.pelmevex.app76899.callback.ScreenConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Video: a chat video is downloaded for the player and saved from its long-press dialog. */
public class VideoTest extends MediaTestCase {

    @Test
    public void playedVideoIsSavedToTheGallery() throws Exception {
        signIn("13900007003");
        // 300 KiB from a Random seeded with 3, so every run writes the same bytes; only the bytes
        // are compared, never played.
        byte[] clip = new byte[300 * 1024];
        new Random(3).nextBytes(clip);
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(clip);
        }
        // The JS upload with a video path puts the clip on the server and yields its url from the
        // first payload entry.
        String url = JSON.parseArray(UploadServiceTest.jsUpload(local.getPath(), UploadServiceTest.OPTIONS).getPayload()).getJSONObject(0).getString("url");

        // As ChatMessageAdapter opens a received video.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra(VideoPlayActivity.VIDEO_PATH, url);
        VideoPlayActivity player = open(VideoPlayActivity.class, intent);
        player.findViewById(R.id.rl_root).performLongClick();
        // Settling after the long press lets the dialog show before it is fetched as the latest
        // dialog.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_save));

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(ScreenConfig.VIDEO_SAVE_PATH).listFiles();
        // Exactly one file must be in the save directory, which holds only if it contained nothing
        // before this test.
        assertEquals(1, saved.length);
        assertArrayEquals(clip, Files.readAllBytes(saved[0].toPath()));
    }
}
