/*
 * Runs UpLoadService with the intents the app would start it with and watches what the service
 * posts on the app's event bus through a registered Posted collector. Each test registers the
 * collector, builds or obtains the intent, runs it through runService, unregisters, and then reads
 * the first collected event; uploaded bytes are compared on the server through BackendPeek by the
 * key that event reports. The JS path goes through JsUploadHelper, so its helper also checks that
 * the helper chose service type 17 before running the intent it started. Shared state in
 * MyApplication (synced avatar path, selected images) and in PreferenceHelper is set or cleared
 * before each run.
 */
package com.pelmevex.app76899.media;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.entity.js.JsUploadOptions;
import com.pelmevex.app76899.event2.UploadProgressState;
import com.pelmevex.app76899.jsbridge.event.JsCallbackInfo;
import com.pelmevex.app76899.profile.ProfileInfo;
import com.pelmevex.app76899.service.UpLoadService;
import com.pelmevex.app76899.util.JsUploadHelper;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upload service: an avatar and a voice introduction to Qiniu, and the web page's JS upload (type 17). */
public class UploadServiceTest extends MediaTestCase {

    /** The options a page hands with its upload call. */
    static final String OPTIONS = "{\"compressOption\":80,\"uploadType\":0}";

    /** What the app posts on its bus during a test. */
    public static class Posted {
        /**
         * Events in the order they were posted, of any of the three types; tests read index 0 and
         * cast it, so a first event of another type fails with a ClassCastException.
         */
        final List<Object> events = new ArrayList<>();

        /**
         * Each overload records one of the three event types the tests look for; anything else
         * posted on the bus is not collected.
         */
        public void onEvent(UploadProgressState state) {
            events.add(state);
        }

        public void onEvent(JsCallbackInfo info) {
            events.add(info);
        }

        public void onEvent(ProfileInfo info) {
            events.add(info);
        }
    }

    /** Runs the service with the intent the app started it with, and lets the uploads finish. */
    static void runService(Intent intent) throws Exception {
        // startCommand hands the intent to the IntentService with flags 0 and start id 1.
        Robolectric.buildIntentService(UpLoadService.class, intent).create().startCommand(0, 1);
        // Three settle passes give work scheduled during an earlier pass its turn too, so the
        // final bus event is posted before the caller unregisters.
        for (int i = 0; i < 3; i++) {
            settle();
        }
    }

    @Test
    public void avatarGoesToQiniu() throws Exception {
        signIn("13900007001");
        Posted posted = new Posted();
        MyApplication.getBus().register(posted);
        String picture = DeviceGallery.picture("avatar.jpg");
        // As EditPersonInfoActivity starts it after a synced avatar was cropped.
        MyApplication.setSync_avatar_path(picture);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpLoadService.class);
        // The from_type value comes back as the title of the progress event, which is how the
        // caller can tell whose upload finished.
        intent.putExtra("type", 7);
        intent.putExtra("from_type", "type_edit");
        runService(intent);
        MyApplication.getBus().unregister(posted);

        // The first event is the upload's progress state: selected on success, and its description
        // holds the key the file was stored under.
        UploadProgressState state = (UploadProgressState) posted.events.get(0);
        assertTrue(state.isSelected());
        assertEquals("type_edit", state.getTitle());
        // The server must hold exactly the cropped picture's bytes under that key.
        assertArrayEquals(Files.readAllBytes(new File(picture).toPath()), BackendPeek.uploaded(server, state.getDescription()));
    }

    /**
     * The page's upload call as SystemPostActivity.onEvent(JsUploadEvent) hands it to the service
     * (pictures from the picker's choice, or a video path) with the page's options text; returns
     * what the page is called with.
     */
    static JsCallbackInfo jsUpload(String videoPath, String options) throws Exception {
        Posted posted = new Posted();
        MyApplication.getBus().register(posted);
        Intent data = new Intent();
        // JSTYPE 2 and the callback name are what the page would pass; the same callback name must
        // come back in the JsCallbackInfo.
        data.putExtra("JSTYPE", 2);
        data.putExtra("JSCALLBACKNAME", "onUploaded");
        data.putExtra("JsUploadOptions", JSON.parseObject(options, JsUploadOptions.class));
        // With a null video path the pictures are taken from MyApplication's selected images,
        // which each caller fills first; VideoTest passes a path instead.
        data.putExtra("VIDEOPATH", videoPath);
        data.putExtra("ISFROMJS", true);
        JsUploadHelper.startUploadService(RuntimeEnvironment.getApplication(), data);
        // The helper only starts the service, so the intent it built is taken from the
        // application's started services and run here unchanged.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(17, started.getIntExtra("type", 0));
        runService(started);
        MyApplication.getBus().unregister(posted);
        // The page's answer is expected as the first event; a missing event makes get(0) throw.
        return (JsCallbackInfo) posted.events.get(0);
    }

    @Test
    public void jsUploadHandsThePageTheUrls() throws Exception {
        signIn("13900007002");
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().add(DeviceGallery.picture("page.jpg"));
        JsCallbackInfo info = jsUpload(null, OPTIONS);

        assertEquals("onUploaded", info.getCallbackName());
        // Code 1 marks success; the failure test below expects 0.
        assertEquals(1, info.getCode());
        // The payload is a JSON array with one object per file, each holding key and url.
        JSONObject file = JSON.parseArray(info.getPayload()).getJSONObject(0);
        assertTrue(file.getString("key"), file.getString("key").endsWith(".jpg"));
        String host = RuntimeEnvironment.getApplication().getString(com.pelmevex.app76899.R.string.host);
        // The url is the host string resource, then "files/", then the key: a key "abc.jpg" gives
        // host + "files/abc.jpg".
        assertEquals(host + "files/" + file.getString("key"), file.getString("url"));
        assertNotNull(BackendPeek.uploaded(server, file.getString("key")));
    }

    @Test
    public void jsUploadOfAPictureGoneFromTheDeviceTellsThePageItFailed() throws Exception {
        signIn("13900007003");
        String picture = DeviceGallery.picture("gone.jpg");
        // Asserting the delete makes sure the picture really is gone before the upload is tried.
        assertTrue(new File(picture).delete());
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().add(picture);
        JsCallbackInfo info = jsUpload(null, OPTIONS);

        assertEquals("onUploaded", info.getCallbackName());
        assertEquals(0, info.getCode());
    }

    @Test
    public void jsUploadOfAPageThatGivesNoOptionsHandsItTheUrls() throws Exception {
        signIn("13900007004");
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().add(DeviceGallery.picture("plain.jpg"));
        // An empty options text still lets the upload succeed with code 1.
        JsCallbackInfo info = jsUpload(null, "");

        assertEquals(1, info.getCode());
    }

    @Test
    public void voiceThatCouldNotBeUploadedIsNotHandedToTheProfile() throws Exception {
        signIn("13900007005");
        // RecordAudioActivity saved a recording that is no longer on the device.
        PreferenceHelper.getInstance().putString("audio_path", new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.amr").getPath());
        Posted posted = new Posted();
        MyApplication.getBus().register(posted);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpLoadService.class);
        // Type 6 uploads the recording whose path was stored under audio_path, here a file that
        // does not exist.
        intent.putExtra("type", 6);
        runService(intent);
        MyApplication.getBus().unregister(posted);

        // No event at all: neither a progress state nor a ProfileInfo reaches the bus when the
        // voice could not be uploaded.
        assertTrue(posted.events.isEmpty());
    }
}
