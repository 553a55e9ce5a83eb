/*
 * Shows a captured photo full screen and lets the user either discard it or keep it and return it
 * to the caller. initData binds the views, reads the "edit_photo_path" extra and builds a
 * PhotoEditPresenter, which at once calls back showPhoto to draw the image. The back key and both
 * back controls ask the presenter to delete the file, then close. The next-step icon hands the
 * activity to the presenter, which saves the image, sets the result and finishes.
 */
package com.pelmevex.app76899.activity.publish.edit.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.publish.edit.photo.contract.PhotoEditContract;
import com.pelmevex.app76899.activity.publish.edit.photo.presenter.PhotoEditPresenter;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.util.ActivityUtils;
import com.pelmevex.app76899.util.ImageLoader2;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片编辑界面
 */
public class PublishEditPhotoActivity extends BaseActivity
        implements View.OnClickListener,
        PhotoEditContract.View2 {

    @BindView(R.id.simpleDraweeView)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.imv_back)
    ImageView imvBack;
    @BindView(R.id.imv_next_step)
    ImageView imvNextStep;

    private PhotoEditContract.Presenter presenter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_edit_photo);
        // Binding must happen before the presenter is built, because its constructor calls
        // showPhoto, which uses simpleDraweeView.
        ButterKnife.bind(this);
        String photoPath = getIntent().getStringExtra("edit_photo_path");
        presenter = new PhotoEditPresenter(this, this, photoPath);
        clearCurrentActivity();
    }

    /**
     * Registers this activity as click listener for the back area, the back icon and the next-step
     * icon; onClick tells them apart by id.
     */
    private void clearCurrentActivity() {
        rlBack.setOnClickListener(this);
        imvBack.setOnClickListener(this);
        imvNextStep.setOnClickListener(this);
    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
    }

    @Override
    public void onBackPressed() {
        presenter.discardPhoto();
        finish();
    }

    @Override
    protected void onResume() {
        // Hides the system bars again on every return to the foreground.
        ActivityUtils.hideSystemUi(this);
        super.onResume();
    }

    @Override
    public void showPhoto(String photoPath) {
        ImageLoader2.loadResizedImage(simpleDraweeView, "file:///" + photoPath, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
    }

    public void onDestroyView() {

    }

    public void setPresenter(PhotoEditContract.Presenter presenter) {
        //不需要
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
            case R.id.imv_back: {
                presenter.discardPhoto();
                finish();
                break;
            }
            case R.id.imv_next_step: {
                presenter.confirmPhoto(this);
                break;
            }
            default: {
                break;
            }
        }
    }
}
