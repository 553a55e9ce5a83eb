/*
 * Drives the photo picker, the picture viewer and the QR capture screen, and checks what they
 * draw, save and hand back. Each test seeds DeviceGallery with pictures, opens a screen with the
 * extras its callers in the app use, acts on it through click, and reads the outcome from started
 * intents, activity results, toasts or saved files. When one screen opens another, the test opens
 * the second screen itself with the recorded intent and passes its result back with receiveResult
 * before settling. drawn and assertColor let the first test compare on-screen pixels within a
 * tolerance.
 */
package com.pelmevex.app76899.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.WebviewActivity;
import com.pelmevex.app76899.activity.photo.CaptureActivity;
import com.pelmevex.app76899.activity.photo.FilePhotoSeeSelectedActivity;
import com.pelmevex.app76899.activity.photo.PhotoActivity;
import com.pelmevex.app76899.activity.photo.PhotoSeeAndSaveActivity;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.entity.AttachesEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo picking with its preview, pictures drawn and saved by the viewer, and the QR scan of a picked picture. */
public class PhotoTest extends MediaTestCase {

    /**
     * Cell i of this list is expected to show the i-th picture given to DeviceGallery.show, and
     * the first test's colour check depends on that order.
     */
    private static RecyclerView grid(Activity picker) {
        return picker.findViewById(R.id.rv_photo);
    }

    /** The view as the screen shows it: a first frame starts a picture's fade-in, the next shows it. */
    private static Bitmap drawn(View view) throws InterruptedException {
        // The bitmap takes the view's current size, so the view must already be laid out:
        // Bitmap.createBitmap rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        settle();
        // The second draw paints over the first on the same bitmap, so the pixels returned are
        // those of the later frame.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Checks blue, green and red (shifts 0, 8 and 16) one byte at a time and allows a difference
     * of at most 11 in each; alpha is never compared, and the failure message is the actual colour
     * in hex. Example: expected rgb(200,120,200) against actual rgb(190,125,210) differs by 10, 5
     * and 10, so it passes, while a red of 185 would fail.
     */
    private static void assertColor(int expected, int actual) {
        for (int shift : new int[]{0, 8, 16}) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 12);
        }
    }

    @Test
    public void pickerShowsGalleryPicturesAndViewerDrawsAndSavesABackendPicture() throws Exception {
        DeviceGallery.show(DeviceGallery.picture("a.jpg"), DeviceGallery.picture("bbbb.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
        // With take-photo hidden, the grid holds only gallery pictures, so child 0 and child 1 are
        // the two pictures shown above.
        intent.putExtra("PHOTO_NUM", 9);
        intent.putExtra("show_take_photo", false);
        PhotoActivity picker = open(PhotoActivity.class, intent);
        for (int i = 0; i < 2; i++) {
            Bitmap cell = drawn(grid(picker).getChildAt(i));
            // The expected red is 5 or 8 times 40 mod 255, the lengths of the two file names: cell
            // 0 expects rgb(200,120,200) and cell 1 expects 320 % 255 = 65, so rgb(65,120,200).
            assertColor(Color.rgb((i == 0 ? 5 : 8) * 40 % 255, 120, 200), cell.getPixel(cell.getWidth() / 2, cell.getHeight() / 2));
        }

        // As AutoSudokuLinearLayout opens a thread's picture.
        String url = "http://127.0.0.1:18899/img/abc.png";
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            // One read into a 65536-byte buffer, trimmed to the count it returned, keeps the bytes
            // the server sent; they give the expected colour below and are compared with the saved
            // file at the end.
            served = new byte[1 << 16];
            served = Arrays.copyOf(served, in.read(served));
        }
        AttachesEntity picture = new AttachesEntity();
        picture.setUrl(url);
        picture.setBig_url(url);
        Intent viewer = new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveActivity.class);
        // The cast picks the Serializable overload of putExtra, so the whole list travels as one
        // extra; position 0 makes this picture the opening page.
        viewer.putExtra("photo_list", (Serializable) new ArrayList<>(Arrays.asList(picture)));
        viewer.putExtra("position", 0);
        PhotoSeeAndSaveActivity see = open(PhotoSeeAndSaveActivity.class, viewer);
        View page = ((ViewPager) see.findViewById(R.id.viewpager)).getChildAt(0);
        Bitmap shown = drawn(page);
        // Pixel (4,4) of the served picture is taken as its fill colour, so the check expects the
        // picture to be one flat colour.
        int fill = BitmapFactory.decodeByteArray(served, 0, served.length).getPixel(4, 4);
        // The sample point is the page's centre column, a quarter of the page width above its
        // middle; for a 480 by 800 page that is (240, 400 - 120) = (240, 280).
        assertColor(fill, shown.getPixel(page.getWidth() / 2, page.getHeight() / 2 - page.getWidth() / 4));

        click(see.findViewById(R.id.btn_save));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The save directory must hold exactly one file, and its bytes must equal the served
        // bytes, so the viewer stores the download as it came.
        File[] saved = new File(ScreenConfig.SAVE_IMAGE_PATH).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(served, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void picturesArePickedPreviewedAndHandedBack() throws Exception {
        String first = DeviceGallery.picture("a.jpg");
        String second = DeviceGallery.picture("b.jpg");
        DeviceGallery.show(first, second);
        // The selected list belongs to MyApplication and outlives a single screen; clearing it
        // keeps earlier selections out of the 2/9 count below.
        MyApplication.getmSeletedImg().clear();
        // As the forum publish screen's image row opens the picker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
        intent.putExtra("PHOTO_NUM", 9);
        intent.putExtra("show_take_photo", false);
        PhotoActivity picker = open(PhotoActivity.class, intent);
        click(grid(picker).getChildAt(0));
        click(grid(picker).getChildAt(1));
        // The button text counts the picked cells against the PHOTO_NUM of 9 given in the intent.
        assertTrue(texts(picker).toString(), texts(picker).contains("完成(2/9)"));

        click(picker.findViewById(R.id.tv_yulan));
        // Robolectric records the preview intent without opening it, so the test opens the preview
        // itself and later feeds its result back to the picker.
        Intent preview = nextStarted(picker);
        FilePhotoSeeSelectedActivity see = open(FilePhotoSeeSelectedActivity.class, preview);
        assertTrue(texts(see).toString(), texts(see).contains("1/2"));
        // Unselecting the page shown first, the first picture, leaves only the second one in the
        // shared list.
        click(see.findViewById(R.id.rel_select));
        assertEquals(Arrays.asList(second), MyApplication.getmSeletedImg());
        click(see.findViewById(R.id.btn_commit));
        // The preview's result code and intent go back to the picker by hand; settle then lets the
        // picker act on them before its own result is read.
        shadowOf(picker).receiveResult(preview, shadowOf(see).getResultCode(), shadowOf(see).getResultIntent());
        settle();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The returned path is the single picture still selected, and the picker finishes after
        // returning it.
        assertEquals(second, shadowOf(picker).getResultIntent().getStringExtra("photo_path"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void scannedQrCodeOpensItsLink() throws Exception {
        String link = "http://127.0.0.1:18899/web/special/1";
        // The link is encoded as a 240 by 240 matrix and copied pixel by pixel, black for set
        // modules and white for the rest, so the gallery picture is a plain QR image.
        BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        DeviceGallery.show(DeviceGallery.picture("qr.jpg", bitmap));

        CaptureActivity capture = open(CaptureActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class));
        click(capture.findViewById(R.id.btn_album));
        // The album button starts the picker; its intent is opened here so a cell can be chosen
        // and committed.
        Intent pick = nextStarted(capture);
        PhotoActivity picker = open(PhotoActivity.class, pick);
        click(grid(picker).getChildAt(0));
        click(picker.findViewById(R.id.btn_commit));
        // Feeding the picker's result back makes the capture screen decode the chosen picture;
        // after settle it has started the web screen with the decoded link and finished.
        shadowOf(capture).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();

        Intent web = nextStarted(capture);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("url"));
        assertTrue(capture.isFinishing());
    }
}
