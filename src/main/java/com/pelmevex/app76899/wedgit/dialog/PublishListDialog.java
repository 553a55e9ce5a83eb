/*
 * A BaseDialogFragment on dialog_publish_list whose window is stretched to match the parent.
 * initViews writes today's day, weekday and month/year in the default locale and the three item
 * labels, and it hides the sign-in row. The class handles every click itself in onClick. Open it
 * through showDialog, since the item actions need the stored activity.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseDialogFragment;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Full-screen publish menu of the bottom bar, under today's date: a photo pai (camera with the
 * photo picker), a video pai (camera alone) or a forum thread. A tap outside the items or on
 * close dismisses it. The sign-in item stays hidden: the app has no sign-in page.
 */
public class PublishListDialog extends BaseDialogFragment implements View.OnClickListener {

    FrameLayout rlClose;
    LinearLayout llItems;
    RelativeLayout rlTop;
    TextView tvDay;
    TextView tvWeek;
    TextView tvDate;
    LinearLayout llPai;
    ImageView ivPai;
    TextView tvPai;
    LinearLayout llVideo;
    ImageView ivVideo;
    TextView tvVideo;
    LinearLayout llForum;
    ImageView ivForum;
    TextView tvForum;
    LinearLayout llSign;
    ImageView ivSign;
    TextView tvSign;
    ImageView iv_close;
    RelativeLayout relBg;

    private Activity activity;

    public void showDialog(FragmentManager fragmentManager, Activity activity) {
        this.activity = activity;
        show(fragmentManager, "publish_list");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_publish_list;
    }

    @Override
    protected void initViews() {
        Date now = new Date();
        // All three fields format the same Date, so the parts cannot disagree if the dialog opens
        // around midnight.
        tvDay.setText(new SimpleDateFormat("dd", Locale.getDefault()).format(now));
        tvWeek.setText(new SimpleDateFormat("EEEE", Locale.getDefault()).format(now));
        tvDate.setText(new SimpleDateFormat("MM/yyyy", Locale.getDefault()).format(now));
        tvPai.setText("图片");
        tvVideo.setText("视频");
        tvForum.setText("帖子");
        llSign.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        llPai.setOnClickListener(this);
        llVideo.setOnClickListener(this);
        llForum.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // The background, the close frame and the close icon are registered too; in onClick they
        // match no branch, so they only dismiss.
        relBg.setOnClickListener(this);
    }

    @Override
    protected void onDialogReady(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Matching the parent both ways lets the menu cover the screen, so taps outside the
            // items reach the background views.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first for every view, so one handler serves both the items and the close
        // targets.
        dismiss();
        if (v == llPai) {
            openCamera(true);
        } else if (v == llVideo) {
            openCamera(false);
        } else if (v == llForum) {
            ResourceUtil.startPublish(activity);
        }
    }

    private void openCamera(boolean showDefaultPhoto) {
        Bundle bundle = new Bundle();
        // Passed to CameraLauncher.launch under show_default_photo: true for the photo item, false
        // for the video item.
        bundle.putBoolean("show_default_photo", showDefaultPhoto);
        CameraLauncher.launch(activity, bundle);
    }
}
