package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiPublishActivity;
import com.pelmevex.app76899.service.UpLoadService;
import com.pelmevex.backend.PaiPeek;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a pai post (text, picture): the publish screen queues it and UpLoadService (type 3) sends it. */
public class PaiPublishTest extends PaiTestCase {

    @Test
    public void textPostReachesTheServer() throws Exception {
        signIn("13900000104");
        // As PaiCustomFragment's long press on the camera icon opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class);
        intent.putExtra("long_click_publish_text", true);
        intent.putExtra("need_start_photo_select_activity", false);
        Activity publish = open(PaiPublishActivity.class, intent);

        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("第一次发动态 #新人报到#");
        click(publish.findViewById(R.id.btn_publish));

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(3, service.getIntExtra("type", 0));
        Robolectric.buildIntentService(UpLoadService.class, service).create().handleIntent();
        settle();

        assertEquals("[第一次发动态 #新人报到#]", PaiPeek.posts(server).toString());
    }

    @Test
    public void picturePostUploadsThePicture() throws Exception {
        signIn("13900000117");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // As CameraActivity opens it after a photo: the picked picture is in the shared selection.
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().add(photo.getPath());
        Activity publish = open(PaiPublishActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class));
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("一张照片");
        click(publish.findViewById(R.id.btn_publish));

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(UpLoadService.class, service).create().handleIntent();
        settle();

        assertEquals("[一张照片]", PaiPeek.posts(server).toString());
        assertEquals("1/false", PaiPeek.media(server));
    }

    @Test
    public void emptyPostIsNotSent() throws Exception {
        signIn("13900000118");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class);
        intent.putExtra("need_start_photo_select_activity", false);
        Activity publish = open(PaiPublishActivity.class, intent);
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("   ");
        click(publish.findViewById(R.id.btn_publish));

        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
