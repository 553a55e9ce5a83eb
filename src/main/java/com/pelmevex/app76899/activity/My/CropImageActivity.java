/*
 * Loads an image from the "path" intent extra, decoded against the screen width and height, into a
 * ClipImageLayout. On confirm it writes the clipped bitmap as a JPEG at quality 90 to one of three
 * ScreenConfig locations and then finishes. BaseActivity drives setup through initData and
 * initLayout. mClipImageLayout is used right after super.onCreate, so that call must already have
 * run initData, where the layout is inflated and bound. Besides RESULT_OK, the saved path reaches
 * the caller through MyApplication's selected-image list, which is cleared and refilled with that
 * one path.
 */
package com.pelmevex.app76899.activity.My;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.view.ClipImageLayout;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.ImageUtils;
import com.pelmevex.app76899.util.ResourceUtil;
import com.samluys.statusbar.StatusBarUtil;

import java.io.File;
import java.io.IOException;

public class CropImageActivity extends BaseActivity {
    @BindView(R.id.id_clipImageLayout)
    ClipImageLayout mClipImageLayout;
    /**
     * Holds the decoded source image from onCreate, is replaced by the clipped result on confirm,
     * and is dropped in onDestroy.
     */
    private Bitmap bitmap;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Inflating and binding here must come before any use of mClipImageLayout or the two click
        // targets, or those fields stay null.
        setContentView(R.layout.activity_crop_image);
        ButterKnife.bind(this);
    }


    /**
     * Both ids arrive here. rl_finish falls through to finish() with no result set, so the caller
     * gets the default RESULT_CANCELED. btn_ok tries to save first and then finishes. Any other id
     * returns without finishing.
     */
    @OnClick({R.id.rl_finish, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:

                break;
            case R.id.btn_ok:

                final ProgressDialog m_pDialog = new ProgressDialog(CropImageActivity.this);
                m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                m_pDialog.setMessage("正在裁剪照片...");
                m_pDialog.show();

                // When clip() returns null, nothing is written, no result is set, and the activity
                // still dismisses the dialog and finishes.
                bitmap = mClipImageLayout.clip();
                if (bitmap != null) {
                    try {

                        // isZxing is checked first, so if a caller sets both extras the zxing path
                        // wins over "photo".
                        boolean isZxing = getIntent().getBooleanExtra("isZxing", false);
                        String isPhoto = getIntent().getStringExtra("isPhoto");

                        // 确定裁剪结果的保存位置
                        File file;
                        if (isZxing) {
                                file = new File(ScreenConfig.zxingPath);
                                Log.d("zing_path",ScreenConfig.zxingPath);
                        } else if ("photo".equals(isPhoto)) {

                            // Each photo gets a fresh name from the current millisecond time,
                            // shaped photoDir + app_name_pinyin + separator + <millis> + ".jpg".
                            // The path is also written back into ScreenConfig.photoPath so it can
                            // be read elsewhere.
                            ScreenConfig.photoPath = ScreenConfig.photoDir
                                    + MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin)
                                    + File.separator
                                    + System.currentTimeMillis() + ".jpg";

                            file = new File(ScreenConfig.photoPath);
                            // Creates the per-app folder under photoDir so the new file has a
                            // parent directory to be written into.
                            ResourceUtil.createDirectory(ScreenConfig.photoDir
                                    + MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin)
                                    + File.separator);


                        } else {
                            // Any other caller, including one that passes neither extra, reuses
                            // the same default path every time.
                            file = new File(ScreenConfig.defaultPath);
                        }

                        Log.e("CropImageActivity","isZxing:"+isZxing+"file:"+file.getAbsolutePath());

                        // Errors while preparing the file are only logged and then swallowed, so
                        // saveBitmap is still attempted afterwards.
                        try {
                            //确保上级目录存在
                            if (!file.exists()) {
                                file.mkdirs();
                            }

                            //删除原文件
                            if (file.exists()) {
                                file.delete();
                            } else {
                                file.createNewFile();
                            }
                        } catch (Exception e) {
                            Log.e("CropImageActivity", "file" + e.toString());
                        }

                        Log.e("CropImageActivity", "file:" + file.getAbsolutePath());

                        MyApplication.getmSeletedImg().clear();
                        MyApplication.getmSeletedImg().add(file.getAbsolutePath());
                        ImageUtils.saveBitmap(bitmap, file, 90);
                        // RESULT_OK is set only when saveBitmap returns without an IOException. On
                        // failure a toast is shown and the activity finishes with the default
                        // result.
                        setResult(RESULT_OK);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("CropImageActivity", e.toString());
                        Toast.makeText(CropImageActivity.this, "裁剪图片失败", Toast.LENGTH_SHORT).show();
                    }

                }

                // Reached on the success path, the failure path and the null-clip path, so the
                // spinner is always closed before finish().
                m_pDialog.dismiss();

                break;
            default:
                return;
        }
        finish();
    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");

        final ProgressDialog m_pDialog = new ProgressDialog(CropImageActivity.this);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_pDialog.setMessage("正在加载图片");
        m_pDialog.show();

        // If the caller omits "path", null is passed straight to decodeBitmap. The screen width
        // and height are given as the target size.
        bitmap = ImageLoader.decodeBitmap(path, ResourceUtil.getScreenWidth((Context) this), ResourceUtil.getScreenHeight(this));
        mClipImageLayout.setImageBitmap(bitmap);
        m_pDialog.dismiss();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清理图片内存
        if (bitmap != null) {
            // Only the reference is dropped so the bitmap can be collected; it is not recycled
            // here.
            bitmap = null;
        }
    }

    /**
     * Uses mkdir rather than mkdirs, so only the last path segment is created and nothing happens
     * when a parent is missing. Any exception is ignored.
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {

        }
    }

}
