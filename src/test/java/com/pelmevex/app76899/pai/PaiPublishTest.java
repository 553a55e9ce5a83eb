/*
 * Covers publishing a pai post from PaiPublishActivity: text, a picture, a chosen place, an empty
 * text and a failed send. A publish click starts UpLoadService with a type 3 intent; the test
 * takes that intent from the application's started services, runs it through handleIntent,
 * settles, and then reads what the server stored through PaiPeek. Places are chosen in
 * PaiPublishChoosePoiActivity with a device location set through system properties, and the
 * picker's result is handed back to the editor by hand. Pictures reach the editor through
 * MyApplication's shared selection of images, which is cleared before it is filled.
 */
package com.pelmevex.app76899.pai;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.MyDraftActivity;
import com.pelmevex.app76899.activity.Pai.PaiPublishActivity;
import com.pelmevex.app76899.activity.Pai.PaiPublishChoosePoiActivity;
import com.pelmevex.app76899.service.UpLoadService;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.backend.PaiPeek;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a pai post (text, picture, place): the publish screen queues it and UpLoadService
 * (type 3) sends it.
 */
public class PaiPublishTest extends PaiTestCase {

    @Test
    public void textPostReachesTheServer() throws Exception {
        signIn("13900000104");
        // As PaiCustomFragment's long press on the camera icon opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class);
        // With the text-only flag set and the photo picker turned off, the editor opens straight
        // for typing.
        intent.putExtra("long_click_publish_text", true);
        intent.putExtra("need_start_photo_select_activity", false);
        Activity publish = open(PaiPublishActivity.class, intent);

        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("第一次发动态 #新人报到#");
        click(publish.findViewById(R.id.btn_publish));

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(3, service.getIntExtra("type", 0));
        // handleIntent runs the service's work directly on the test thread, so the settle after it
        // only has to flush what the service scheduled.
        Robolectric.buildIntentService(UpLoadService.class, service).create().handleIntent();
        settle();

        // The stored text is exactly what was typed, hashtag included.
        assertEquals("[第一次发动态 #新人报到#]", PaiPeek.posts(server).toString());
    }

    @Test
    public void picturePostUploadsThePicture() throws Exception {
        signIn("13900000117");
        File photo = picture();
        // As CameraActivity opens it after a photo: the picked picture is in the shared selection.
        MyApplication.getmSeletedImg().clear();
        // The shared selection is cleared first so pictures left by earlier tests do not join this
        // post.
        MyApplication.getmSeletedImg().add(photo.getPath());
        Activity publish = open(PaiPublishActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class));
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("一张照片");
        click(publish.findViewById(R.id.btn_publish));

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(UpLoadService.class, service).create().handleIntent();
        settle();

        assertEquals("[一张照片]", PaiPeek.posts(server).toString());
        // The server's media record for the post, in the form PaiPeek.media reports it.
        assertEquals("1/false", PaiPeek.media(server));
    }

    @Test
    public void pickedPlaceIsShownSentAndOnTheCard() throws Exception {
        signIn("13900000119");
        Activity publish = open(PaiPublishActivity.class, textOnly());
        pickNearestPlace(publish);
        // After picking, the address row shows the chosen place's name.
        assertEquals("人民广场", ((TextView) publish.findViewById(R.id.tv_address)).getText().toString());

        send(publish, "逛广场");
        // Name, a space, then latitude and longitude exactly as set for the device in
        // pickNearestPlace.
        assertEquals("人民广场 31.2304,121.4737", PaiPeek.place(server));
        Activity main = open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        click(main.findViewById(R.id.ll_pai));
        // The place also appears on the post's card in the pai feed.
        assertTrue(texts(main).toString(), texts(main).contains("人民广场"));
    }

    @Test
    public void deletedPlaceIsNotSent() throws Exception {
        signIn("13900000121");
        Activity publish = open(PaiPublishActivity.class, textOnly());
        pickNearestPlace(publish);
        click(publish.findViewById(R.id.imv_del_address));

        send(publish, "不带位置");
        // After deleting the place, the post carries an empty name and 0.0,0.0 for the
        // coordinates.
        assertEquals(" 0.0,0.0", PaiPeek.place(server));
    }

    /** Opens the place picker from the address row, located where the device is, and takes the nearest place. */
    private static void pickNearestPlace(Activity publish) throws Exception {
        // The device location for the picker is set through system properties, and both location
        // permissions are granted so the picker may read it.
        System.setProperty("location.latitude", "31.2304");
        System.setProperty("location.longitude", "121.4737");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        try {
            click(publish.findViewById(R.id.tv_address));
            Intent pick = nextStarted(publish);
            Activity picker = open(PaiPublishChoosePoiActivity.class, pick);
            // Below "don't show the place", the places come nearest first.
            RecyclerView places = picker.findViewById(R.id.choosepoi_recyclerView);
            // Child 0 is the "don't show the place" row, so child 1 is the nearest place.
            click(places.getChildAt(1).findViewById(R.id.poi_ll));
            // The picker's result code and intent are handed back to the editor as the answer to
            // the pick request it started.
            shadowOf(publish).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        } finally {
            // Cleared in finally so a failed pick does not leave a location behind for later
            // tests.
            System.clearProperty("location.latitude");
            System.clearProperty("location.longitude");
        }
    }

    /** Publishes the text and runs the upload service that sends it. */
    private static void send(Activity publish, String text) throws Exception {
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText(text);
        click(publish.findViewById(R.id.btn_publish));
        // The service taken here is the one the publish click just started.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(UpLoadService.class, service).create().handleIntent();
        settle();
    }

    @Test
    public void editorShowsPickedPhotosBesideTheAddTile() throws Exception {
        signIn("13900000120");
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().add(picture().getPath());
        Activity publish = open(PaiPublishActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class));

        GridView grid = publish.findViewById(R.id.photo_gridview);
        // In the grid, the picked photo is tile 0 and the add tile follows it as tile 1.
        View photo = grid.getChildAt(0);
        View add = grid.getChildAt(1);
        // A photo tile shows both its picture and its delete mark.
        assertTrue(photo.findViewById(R.id.sdv_photo).isShown() && photo.findViewById(R.id.sdv_del).isShown());
        assertTrue(add.findViewById(R.id.img_add).isShown());
        // One row of tiles.
        assertEquals(photo.getTop(), add.getTop());
    }

    @Test
    public void emptyPostIsNotSent() throws Exception {
        signIn("13900000118");
        Activity publish = open(PaiPublishActivity.class, textOnly());
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("   ");
        click(publish.findViewById(R.id.btn_publish));

        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        // The toast asks for text, and no upload service is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void postThatCannotBeSentOffersTheDrafts() throws Exception {
        signIn("13900000122");
        Activity publish = open(PaiPublishActivity.class, textOnly());
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("没有网络");
        click(publish.findViewById(R.id.btn_publish));
        // The server is stopped after the click queued the post but before the service runs, so
        // the send fails.
        server.stop();

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(UpLoadService.class, service).create().handleIntent();
        settle();
        // The failure shows a ConfirmDialog; confirming it must open the drafts screen.
        click(((ConfirmDialog) ShadowDialog.getLatestDialog()).getOkButton());

        assertEquals(MyDraftActivity.class.getName(), nextStarted(publish).getComponent().getClassName());
    }

    /** As the long press on the camera icon opens the editor: without the picture picker. */
    private static Intent textOnly() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class);
        // Without the photo picker the editor opens on the text field only.
        intent.putExtra("need_start_photo_select_activity", false);
        return intent;
    }

    /** A photo on the device. */
    private static File picture() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 64 by 48 bitmap saved as JPEG at quality 90; each call writes the same cache path,
            // overwriting the previous file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }
}
