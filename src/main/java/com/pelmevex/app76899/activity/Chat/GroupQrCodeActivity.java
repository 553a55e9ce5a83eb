package com.pelmevex.app76899.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.util.ImageLoader;

/**
 * 群二维码
 * Shows a group's card: avatar, name, description and the QR code image from "qrcode_url".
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
        ImageLoader.loadImage(context, avatarView, getIntent().getStringExtra("group_avatar") + "");
        ImageLoader.loadImage(context, qrCodeView, getIntent().getStringExtra("qrcode_url") + "");
        nameText.setText(getIntent().getStringExtra("group_name"));
        descText.setText(getIntent().getStringExtra("group_desc"));
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
