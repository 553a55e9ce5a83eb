/*
 * Lets the user pick one album picture through PhotoActivity, decodes a QR code from that file
 * with QrDecoder, and hands the text to ResourceUtil.openDirect. The shared selection list in
 * MyApplication carries the picked path between the two screens. For that reason it is cleared
 * before the picker opens and again as soon as the path has been read.
 */
package com.pelmevex.app76899.activity.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.scanner.decode.QrDecoder;
import com.pelmevex.app76899.util.ResourceUtil;

/**
 * Scan: reads the QR code in a picture picked from the album and opens what it holds, a web link
 * or one of the app's own links.
 */
public class CaptureActivity extends BaseActivity {

    /**
     * The only request this screen makes; onActivityResult ignores answers with any other code.
     */
    private static final int REQUEST_PHOTO = 1;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);
        setSlidrCanBack();
        loadingView.dismissLoadingView();
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first means the picker starts empty, so index 0 after it returns is the
                // single new pick (PHOTO_NUM 1 caps the choice).
                MyApplication.getmSeletedImg().clear();
                Intent intent = new Intent(context, PhotoActivity.class);
                intent.putExtra("PHOTO_NUM", 1);
                intent.putExtra("show_take_photo", false);
                startActivityForResult(intent, REQUEST_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out, a different request or an empty choice leaves the screen open and shows no
        // toast.
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || MyApplication.getmSeletedImg().isEmpty()) {
            return;
        }
        String path = MyApplication.getmSeletedImg().get(0);
        // Cleared at once so this path does not linger as a pick for the next screen that reads
        // the shared list.
        MyApplication.getmSeletedImg().clear();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        String text = null;
        if (bitmap != null) {
            try {
                // An exception from the decoder is treated like no result, so the toast below
                // shows.
                text = QrDecoder.decode(bitmap);
            } catch (Exception e) {
                text = null;
            }
        }
        // The screen closes only when openDirect reports DIRECT_OPENED. Text it cannot open gets
        // the same toast as an unreadable picture.
        if (text != null && ResourceUtil.openDirect(context, text, false) == ResourceUtil.DIRECT_OPENED) {
            finish();
        } else {
            Toast.makeText(context, "未识别到二维码", Toast.LENGTH_SHORT).show();
        }
    }
}
