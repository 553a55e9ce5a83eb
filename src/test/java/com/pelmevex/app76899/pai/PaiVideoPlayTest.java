/*
 * Opens VideoPlayActivity with a remote URL on the app's host. It checks that the progress circle
 * is hidden once the download has finished, and that a tap on the root view closes the player.
 */
package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Playing a remote video (VideoPlayActivity): it is downloaded first, then a tap closes the player. */
public class PaiVideoPlayTest extends PaiTestCase {

    @Test
    public void remoteVideoDownloadsThenPlays() throws Exception {
        // The video path is a URL built from the host string resource, so the player downloads it
        // rather than reading a local file.
        String url = RuntimeEnvironment.getApplication().getString(R.string.host) + "img/clip.png";
        // As a chat video message opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra(VideoPlayActivity.VIDEO_PATH, url);
        intent.putExtra(VideoPlayActivity.COVER_PATH, "");
        Activity player = open(VideoPlayActivity.class, intent);

        // GONE means the download had completed by the time the activity was open.
        assertEquals(View.GONE, player.findViewById(R.id.circleProgressView).getVisibility());
        click(player.findViewById(R.id.rl_root));
        assertTrue(player.isFinishing());
    }
}
