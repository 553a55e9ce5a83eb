/*
 * The screen shows the session user's fields on every resume, so edits made on the screens it
 * opens are visible on return. An avatar change runs in three steps: the gallery pick,
 * CropImageActivity, then an upload started through UpLoadService. The upload's result comes back
 * as an UploadProgressState on the bus, and this screen then sets the avatar through the API. The
 * bus is registered in initData and unregistered in onDestroy, which keeps onEvent live for the
 * whole life of the screen.
 */
package com.pelmevex.app76899.activity.My;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.my.ResultUploadAvatarEntity;
import com.pelmevex.app76899.event2.UploadProgressState;
import com.pelmevex.app76899.service.UpLoadService;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.ImageUtils;
import com.pelmevex.app76899.util.UserSession;

/**
 * 个人资料
 * The logged-in user's basic profile: the avatar (picked from the gallery, cropped, uploaded
 * through UpLoadService type 7 and then set by UPLOAD_AVATAR_URL), user name, gender, birthday,
 * the signature (SignatureActivity), the home page background (PersonBgActivity) and the
 * make-friends profile (EditPersonInfoActivity, not offered when that screen opened this one,
 * "detail" 2).
 */
public class PersonDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell the gallery result apart from the crop result in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CROP = 2;
    /** The tag of this screen's avatar uploads in UpLoadService's answer. */
    private static final String FROM_TYPE = "type_detail";

    private SimpleDraweeView avatarView;
    private TextView signText;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout is set here, not in initLayout, which is left empty.
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_person_detail);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "个人资料");
        avatarView = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        signText = (TextView) findViewById(R.id.tv_sign);
        findViewById(R.id.ll_avatar).setOnClickListener(this);
        findViewById(R.id.ll_sign).setOnClickListener(this);
        findViewById(R.id.ll_background).setOnClickListener(this);
        View makeFriends = findViewById(R.id.ll_make_friends);
        makeFriends.setOnClickListener(this);
        // The make-friends row is hidden only when the "detail" extra is 2; a missing extra counts
        // as 0 and shows it.
        makeFriends.setVisibility(getIntent().getIntExtra("detail", 0) == 2 ? View.GONE : View.VISIBLE);
        MyApplication.getBus().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows what the signature, background and make-friends screens
        // changed, because they are started without a result.
        showUser();
    }

    /**
     * Reads the session user each time instead of keeping a copy. With no logged-in user it leaves
     * the views as they are.
     */
    private void showUser() {
        UserDataEntity user = UserSession.getInstance().getUserData();
        if (user == null) {
            return;
        }
        // Gender 2 shows "女", 1 shows "男", and any other value leaves the field blank.
        ImageLoader.loadImage(context, avatarView, user.getFaceurl() + "");
        ((TextView) findViewById(R.id.tv_username)).setText(user.getUsername());
        ((TextView) findViewById(R.id.tv_gender)).setText(user.getGender() == 2 ? "女" : user.getGender() == 1 ? "男" : "");
        ((TextView) findViewById(R.id.tv_birthday)).setText(user.getBirthday());
        // An empty or null signature shows the placeholder string instead.
        signText.setText(TextUtils.isEmpty(user.getSign()) ? getString(R.string.empty_signature_tip) : user.getSign());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_avatar:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK);
                break;
            case R.id.ll_sign:
                UserDataEntity user = UserSession.getInstance().getUserData();
                Intent intent = new Intent(context, SignatureActivity.class);
                // Passes the current signature so the editor starts with it; with no session user
                // it starts empty.
                intent.putExtra(SignatureActivity.SIGNATURE_TAG, user != null ? user.getSign() : "");
                startActivity(intent);
                break;
            case R.id.ll_background:
                startActivity(new Intent(context, PersonBgActivity.class));
                break;
            case R.id.ll_make_friends:
                startActivity(new Intent(context, EditPersonInfoActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop ends here, so no upload starts.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A pick result that cannot be resolved to a file path (empty path) is dropped without a
        // message.
        if (requestCode == REQUEST_PICK && data != null) {
            String path = ImageUtils.getPathFromUri(this, data.getData());
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("isPhoto", "photo");
                startActivityForResult(intent, REQUEST_CROP);
            }
        } else if (requestCode == REQUEST_CROP && MyApplication.getmSeletedImg().size() > 0) {
            // CropImageActivity leaves the cropped file as the one selected image.
            String avatarPath = MyApplication.getmSeletedImg().get(0);
            // The shared list is cleared so a later crop result cannot reuse this file.
            MyApplication.getmSeletedImg().clear();
            // Shows the local file at once, before the server confirms the upload.
            ImageLoader.loadImage(avatarView, Uri.parse("file://" + avatarPath));
            // The file path is kept in MyApplication, not put in the Intent; the service is
            // started with only the type and the from_type tag.
            MyApplication.setSync_avatar_path(avatarPath);
            Intent upload = new Intent(context, UpLoadService.class);
            upload.putExtra("type", 7);
            upload.putExtra("from_type", FROM_TYPE);
            startService(upload);
        }
    }

    /**
     * The uploaded avatar file (UpLoadService type 7) becomes the user's avatar.
     */
    public void onEvent(UploadProgressState state) {
        // Answers to uploads started by other screens carry a different title and are ignored
        // here.
        if (!FROM_TYPE.equals(state.getTitle())) {
            return;
        }
        // isSelected() false marks a failed upload, and no API call is made.
        if (!state.isSelected()) {
            Toast.makeText(context, "上传头像失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The description of the answer is passed on to uploadAvatar, which sets it as the
        // account's avatar.
        new ApiRequest<ResultUploadAvatarEntity>().uploadAvatar(1, state.getDescription(), new HttpCallback<ResultUploadAvatarEntity>() {
            @Override
            public void onSuccess(ResultUploadAvatarEntity entity) {
                // Only ret 0 with data counts as success; the new icon URL is stored in the
                // session and saved through DaoManager before the screen is redrawn, so both stay
                // in step.
                if (entity.getRet() == 0 && entity.getData() != null) {
                    UserSession.getInstance().getUserData().setFaceurl(entity.getData().getIcon());
                    DaoManager.getInstance().saveUserData(UserSession.getInstance().getUserData());
                    showUser();
                } else {
                    // On failure the server's own text is shown, and the local avatar stays as the
                    // cropped file.
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
