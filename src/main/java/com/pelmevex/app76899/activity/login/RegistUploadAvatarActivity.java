/*
 * Optional registration step that lets the new user pick, crop and upload an avatar. The flow
 * chains activity results: a gallery pick leads to CropImageActivity, and the cropped file is read
 * back from MyApplication's selected images and previewed. The done button starts UpLoadService
 * and waits behind a progress dialog. The service's UploadProgressState event, matched by its tag,
 * then triggers the request that sets the avatar and closes the page.
 */
package com.pelmevex.app76899.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.CropImageActivity;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.my.ResultUploadAvatarEntity;
import com.pelmevex.app76899.event2.UploadProgressState;
import com.pelmevex.app76899.service.UpLoadService;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.ImageUtils;
import com.pelmevex.app76899.util.UserSession;

/**
 * 注册：上传头像
 * Last step of registering (the new user is already logged in): pick a photo from the gallery,
 * crop it with CropImageActivity and upload it through UpLoadService (type 7, the picked avatar
 * path, tagged "type_regist"); once uploaded it becomes the avatar (ApiRequest.uploadAvatar) and the
 * page closes. "跳过" leaves without one. "regist_key_gender" is the gender picked before.
 */
public class RegistUploadAvatarActivity extends BaseActivity {

    /**
     * Request codes that let onActivityResult tell a returning gallery pick from a returning crop.
     */
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CROP = 2;

    private SimpleDraweeView avatarView;
    private Button doneButton;
    /**
     * Local file of the cropped picture; it stays empty until a crop returns, and the done button
     * treats empty as nothing to upload.
     */
    private String avatarPath;
    private ProgressDialog progressDialog;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_regist_upload_avatar);
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "上传头像");
        avatarView = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        doneButton = (Button) findViewById(R.id.btn_done);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传头像...");
        // Not cancelable, so the user waits until onEvent or the avatar request dismisses it;
        // every outcome shown below dismisses it.
        progressDialog.setCancelable(false);
        // Registered here and unregistered in onDestroy, so onEvent only receives upload states
        // while the page exists.
        MyApplication.getBus().register(this);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a cropped picture, the done button acts like skip and just closes.
                if (TextUtils.isEmpty(avatarPath)) {
                    finish();
                    return;
                }
                // The path goes through MyApplication rather than the intent; the service only
                // gets type 7 and the tag that onEvent later matches against the event title.
                MyApplication.setSync_avatar_path(avatarPath);
                Intent intent = new Intent(context, UpLoadService.class);
                intent.putExtra("type", 7);
                intent.putExtra("from_type", "type_regist");
                startService(intent);
                progressDialog.show();
            }
        });
        findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop leaves the current preview and avatarPath unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK && data != null) {
            // The gallery Uri is turned into a file path for CropImageActivity; if no path comes
            // back, the pick is dropped without a message.
            String path = ImageUtils.getPathFromUri(this, data.getData());
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("isPhoto", "photo");
                startActivityForResult(intent, REQUEST_CROP);
            }
        } else if (requestCode == REQUEST_CROP && MyApplication.getmSeletedImg().size() > 0) {
            // CropImageActivity leaves the cropped file as the one selected image.
            avatarPath = MyApplication.getmSeletedImg().get(0);
            // The shared selection is cleared, so the next crop does not find this file still at
            // index 0.
            MyApplication.getmSeletedImg().clear();
            ImageLoader.loadImage(avatarView, Uri.parse("file://" + avatarPath));
        }
    }

    /**
     * The uploaded picture (only the one this page asked for) becomes the user's avatar.
     */
    public void onEvent(UploadProgressState state) {
        // Upload events with another tag are ignored.
        if (!"type_regist".equals(state.getTitle())) {
            return;
        }
        // isSelected false is treated as a failed upload: the dialog closes and the user can press
        // done again.
        if (!state.isSelected()) {
            progressDialog.dismiss();
            Toast.makeText(context, "上传头像失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The avatar is only set in this second request, after the service reports a finished
        // upload; the event's description is passed on as it is.
        new ApiRequest<ResultUploadAvatarEntity>().uploadAvatar(1, state.getDescription(),
                new HttpCallback<ResultUploadAvatarEntity>() {
                    @Override
                    public void onSuccess(ResultUploadAvatarEntity entity) {
                        super.onSuccess(entity);
                        progressDialog.dismiss();
                        if (entity.getRet() == 0 && entity.getData() != null) {
                            // Both the in-memory session user and its saved copy get the returned
                            // icon before the page closes.
                            UserSession.getInstance().getUserData().setFaceurl(entity.getData().getIcon());
                            DaoManager.getInstance().saveUserData(UserSession.getInstance().getUserData());
                            finish();
                        } else {
                            // A rejected request keeps the page open with the dialog already
                            // closed, so done can be pressed again.
                            Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                        super.onError(request, e, code);
                        progressDialog.dismiss();
                        Toast.makeText(context, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData; without it the page would keep receiving events
        // after it is gone.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes without uploading, the same as skip.
        finish();
    }
}
