/*
 * Lets the user change a group's avatar, name and description and submit them through
 * UpLoadService. The starting values come from the launching intent. The current avatar value is
 * kept in the preference key "tempGroupAvatar" instead of a field, so picking, cropping,
 * submitting and leaving each read or clear that key. An avatar change runs from the dialog to the
 * photo picker (2020) or camera (2040), then through onActivityResult, handleImageUri and
 * cropAvatar to CropImageActivity (100), whose result is read from the app-wide selected-image
 * list. Submitting shows a progress dialog, and the outcome comes back as a ContactFlags event on
 * the app bus.
 */
package com.pelmevex.app76899.activity.Chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.CropImageActivity;
import com.pelmevex.app76899.activity.photo.PhotoActivity;
import com.pelmevex.app76899.activity.publish.camera.CameraConfig;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.contact.ContactFlags;
import com.pelmevex.app76899.service.UpLoadService;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.PermissionUtil;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.ImageUtils;
import com.pelmevex.app76899.wedgit.Button.VariableStateButton;
import com.pelmevex.app76899.wedgit.dialog.PhotoOperateDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class GroupEditInfoActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private SimpleDraweeView avatarView;

    private EditText groupNameEdit, groupDescEdit;
    private TextView nameCountText, descCountText;

    private VariableStateButton commitButton;

    private LinearLayout backLayout;

    private InputMethodManager inputMethodManager;

    private PhotoOperateDialog avatarChooseDialog;

    private ProgressDialog progressDialog;

    /**
     * Comes from the "groupId" intent extra, 0 when absent, and is sent to the upload service on
     * commit.
     */
    private int groupId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_edit_info);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        // Looks up the views, so it must run before they are filled below and before loadAdConfig
        // attaches listeners; reversing the order would hit null fields.
        clearCurrentActivity();
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            String groupImage = getIntent().getStringExtra("groupImage");
            String groupName = getIntent().getStringExtra("groupName");
            String groupDescription = getIntent().getStringExtra("groupDescription");
            // Seeds the preference with the existing image, so a commit without picking a new
            // avatar still passes the avatar check and sends the old cover.
            PreferenceHelper.getInstance().putString("tempGroupAvatar", groupImage);
            ImageLoader.loadImage(avatarView, Uri.parse(groupImage));
            if (!TextUtils.isEmpty(groupName)) {
                groupNameEdit.setText(groupName);
                // Counter text is length over a fixed cap, e.g. a 5-character name shows "5/16".
                nameCountText.setText(groupName.length() + "/" + 16);
            }
            if (!TextUtils.isEmpty(groupDescription)){
                groupDescEdit.setText(groupDescription);
                descCountText.setText(groupDescription.length() + "/" + 300);
            }

        }
        loadAdConfig();
    }

    @Override
    protected void initLayout() {

    }

    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        avatarView = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        groupNameEdit = (EditText) findViewById(R.id.et_group_name);
        groupDescEdit = (EditText) findViewById(R.id.et_group_description);
        commitButton = (VariableStateButton) findViewById(R.id.btn_commit);
        nameCountText = (TextView) findViewById(R.id.tv_name_num);
        descCountText = (TextView) findViewById(R.id.tv_description_num);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
    }

    /**
     * Sets the toolbar title, wires the three click targets to onClick, focuses the name field and
     * keeps both counters in step with typing.
     */
    private void loadAdConfig() {
        setupToolbar(toolbar, "编辑资料");
        commitButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        groupNameEdit.requestFocus();
        groupNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounts the whole text after every edit, so pasting or deleting also updates
                // it; "abc" gives "3/16".
                nameCountText.setText(s.toString().length() + "/" + 16);
            }
        });
        groupDescEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                descCountText.setText(s.toString().length() + "/" + 300);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.simpleDraweeView:
                hideSoftInput();
                // The dialog is built once and reused, and its two button listeners are set again
                // on each show, replacing the earlier ones.
                if (avatarChooseDialog == null) {
                    avatarChooseDialog = new PhotoOperateDialog(context);
                }
                avatarChooseDialog.show();
                avatarChooseDialog.getOpenGalleryButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        avatarChooseDialog.dismiss();
                        // Empties the shared selected-image list so a later crop result (case 100)
                        // can only read the image picked now.
                        MyApplication.getmSeletedImg().clear();
                        openPhotoPicker();
                    }
                });
                avatarChooseDialog.getTakePictureButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        avatarChooseDialog.dismiss();
                        //检测权限
                        MyApplication.getmSeletedImg().clear();
                        // When the check returns false, the camera is opened only from
                        // onRequestPermissionsResult with request code 125.
                        if (PermissionUtil.checkCameraPermission(GroupEditInfoActivity.this)) {
                            openCamera();
                        }
                    }
                });
                hideSoftInput();
                break;
            case R.id.btn_commit:
                hideSoftInput();
                // Drops taps that isFastClick reports as too close together, so one press cannot
                // start two uploads.
                if (ResourceUtil.isFastClick()) return;
                String groupName = groupNameEdit.getText().toString().trim();
                String groupDesc = groupDescEdit.getText().toString().trim();
                // The avatar is read from the preference, not the view: either the original URL or
                // the local path stored after cropping.
                String groupAvatar = PreferenceHelper.getInstance().getString("tempGroupAvatar", "");

                // Checks name, then description, then avatar; the first empty one shows its toast
                // and nothing is sent.
                if (TextUtils.isEmpty(groupName)) {
                    Toast.makeText(context, "请输入群名称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(groupDesc)) {
                    Toast.makeText(context, "请输入群描述", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(groupAvatar)) {
                    Toast.makeText(context, "请选择群头像", Toast.LENGTH_SHORT).show();
                } else {
                    // Stays disabled until onEvent runs, which keeps a second submit from starting
                    // while one is pending.
                    commitButton.setEnabled(false);
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                    }
                    progressDialog.setMessage("正在加载中");
                    progressDialog.show();
                    // The upload service is started with type 16. The extra keys (the group id
                    // under "", name, cover and desc) must match what the service reads.
                    Intent intent = new Intent(context, UpLoadService.class);
                    intent.putExtra("type", 16);
                    intent.putExtra("", groupId);
                    intent.putExtra("name", groupName);
                    intent.putExtra("cover", groupAvatar);
                    intent.putExtra("desc", groupDesc);
                    startService(intent);
                }
                break;
            case R.id.ll_back:
                hideSoftInput();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as from a cancelled request, is treated the same as a denial.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 隐藏输入法
     */
    private void hideSoftInput() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager != null) {
            // Skips when the window's soft input mode is STATE_HIDDEN; a focused view is needed
            // because its window token identifies the keyboard to hide.
            if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager
                            .HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result, including a dismissed picker, camera or crop screen, is
        // ignored here.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 100://裁减后的图片
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String photoPath = MyApplication.getmSeletedImg().get(0);
                    PreferenceHelper.getInstance().putString("tempGroupAvatar", photoPath);
                    ImageLoader.loadImage(avatarView, Uri.parse("file://" + photoPath));
                }
                break;
            case 2040: //相机拍摄的照片
            case 2020://从相册选择的照片
                String cameraPhotoPath = data.getStringExtra("photo_path");
                if (!StringUtils.isEmpty(cameraPhotoPath)) {
                    if (!cameraPhotoPath.startsWith("file://")) {
                        cameraPhotoPath = "file://" + cameraPhotoPath;
                    }
                    handleImageUri(Uri.parse(cameraPhotoPath));
                }
                break;
        }
    }

    /**
     * Rotates the image upright if needed, then opens the crop screen. The stored avatar path is
     * used only when the argument is empty.
     */
    private void cropAvatar(String path) {
        String filePath = PreferenceHelper.getInstance().getString("tempGroupAvatar", "");
        if (TextUtils.isEmpty(path) && !TextUtils.isEmpty(filePath)) {
            path = filePath;
        }
        // With both the argument and the stored value empty, the user gets a toast and no crop
        // screen opens.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // A non-zero EXIF angle means the image is decoded at about screen size, rotated, and
        // written back over the same file as a quality-100 JPEG, so the crop screen gets an
        // upright picture.
        int angle = ImageLoader.readPictureDegree(path);
        if (angle != 0) {//图片有旋转角度时先转正再保存
            File compressFile = new File(path);
            Bitmap compressBitmap = ImageLoader.rotateBitmap(ImageLoader.decodeSampledBitmap(path,
                    ResourceUtil.getScreenWidth(this), ResourceUtil.getScreenHeight(this)), angle);
            try {
                compressBitmap.compress(Bitmap.CompressFormat.JPEG,
                        100, new FileOutputStream(compressFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("isPhoto", "photo");
            // Request code 100 sends the cropped result to the first case of onActivityResult.
            startActivityForResult(intent, 100);
        }
    }

    /**
     * 将选中图片的uri转为文件路径后进入裁剪
     */
    private void handleImageUri(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Converts the content or file Uri to a filesystem path before cropping, because
        // cropAvatar and the EXIF read work on paths.
        cropAvatar(ImageUtils.getPathFromUri(this, uri));
    }

    //接收资料提交结果
    public void onEvent(ContactFlags contactFlags) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        commitButton.setEnabled(true);
        if (contactFlags.isActive()) {
            PreferenceHelper.getInstance().putString("tempGroupAvatar", "");
            finish();
        }
    }

    private void openPhotoPicker() {
        // Clears the stored avatar before picking, so if the picker is cancelled, commit is
        // rejected until a new image has been cropped.
        PreferenceHelper.getInstance().putString("tempGroupAvatar", "");
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(context, PhotoActivity.class);
        // Allows a single photo with no camera tile inside the picker; code 2020 routes the result
        // to the shared picker and camera case.
        intent.putExtra("PHOTO_NUM", 1);
        intent.putExtra("show_take_photo", false);
        startActivityForResult(intent, 2020);
    }

    private void openCamera() {
        try {
            MyApplication.getmSeletedImg().clear();
            // Code 2040 matches the camera case in onActivityResult. Launch exceptions are caught
            // and printed, so a failure leaves the screen unchanged.
            CameraLauncher.startCamera(this, CameraConfig.CAMERA_USE_MODE.PHOTO, 2040);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the stored avatar so no value from this screen stays in preferences after
        // leaving.
        PreferenceHelper.getInstance().putString("tempGroupAvatar", "");
        hideSoftInput();
        finish();
    }

    /**
     * Takes a View so it can serve as a layout click handler, and leaves through the same path as
     * the system back key.
     */
    public void back(View v) {
        onBackPressed();
    }
}
