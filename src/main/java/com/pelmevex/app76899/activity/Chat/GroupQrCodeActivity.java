/*
 * Fills a group card screen from intent extras and draws the group link as a QR code bitmap on the
 * device with ZXing; only the avatar goes through ImageLoader.
 */
package com.pelmevex.app76899.activity.Chat;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.util.ImageLoader;

/**
 * 群二维码
 * Shows a group's card: avatar, name, description and the QR code of the group's link
 * ("qrcode_url"), which the app's scanner opens.
 */
public class GroupQrCodeActivity extends BaseActivity {

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_qr_code);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "群二维码");
        SimpleDraweeView avatarView = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        SimpleDraweeView qrCodeView = (SimpleDraweeView) findViewById(R.id.sdv_qrcode);
        TextView nameText = (TextView) findViewById(R.id.tv_name);
        TextView descText = (TextView) findViewById(R.id.tv_desc);
        // Adding "" makes a missing extra the text "null" rather than a null reference.
        ImageLoader.loadImage(context, avatarView, getIntent().getStringExtra("group_avatar") + "");
        // The code is drawn at 480 by 480 pixels; a missing qrcode_url is encoded as the text
        // "null".
        qrCodeView.setImageBitmap(qrCode(getIntent().getStringExtra("qrcode_url") + "", 480));
        nameText.setText(getIntent().getStringExtra("group_name"));
        descText.setText(getIntent().getStringExtra("group_desc"));
    }

    /**
     * The text as a black-on-white QR code of size x size pixels.
     */
    private static Bitmap qrCode(String text, int size) {
        // The bitmap is created before encoding, so a WriterException still returns one; a fresh
        // ARGB_8888 bitmap has all pixels zero, which is fully transparent.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        try {
            // The matrix is asked for at the bitmap's own size, and the loops below read only
            // coordinates under size.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    // Each set bit becomes a black pixel and each clear bit a white one, 480 × 480
                    // = 230,400 setPixel calls here.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
