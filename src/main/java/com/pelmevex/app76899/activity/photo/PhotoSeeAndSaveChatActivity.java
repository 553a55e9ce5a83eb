/*
 * Shows a swipeable full-screen gallery of chat images passed in the launching Intent, and lets
 * the user save the current page to the device gallery or open it as one zoomable image. initData
 * reads the list and start position, closes the screen with a toast when the list is empty, then
 * sets up the counter, the save button and the progress dialog before attaching the pager adapter.
 * Saving looks up the current URL in Fresco's main disk cache, or uses the path itself for local
 * files. It copies the bytes into ScreenConfig.IMAGE_SAVE_DIR under a timestamped name whose
 * extension comes from sniffing the format, then registers the result with MediaStore and the
 * media scanner. PhotoHandler, given to the adapter, finishes the activity when it receives
 * message 1203.
 */
package com.pelmevex.app76899.activity.photo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.photo.adapter.PhotoPagerAdapter2;
import com.pelmevex.app76899.activity.photo.photodraweeview.MultiTouchViewPager;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.easemob.media.ImageDownloadTask;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoSeeAndSaveChatActivity extends BaseActivity {

    /**
     * Intent extra keys: PHOTO_LIST holds the list of image URLs or local paths, and POSITION
     * holds the zero-based index to open at.
     */
    public static final String PHOTO_LIST = "photo_list";
    public static final String POSITION = "position";
    /**
     * Starts as an empty list; the PHOTO_LIST extra replaces it, and it becomes null when that key
     * is absent from the extras.
     */
    private List<String> photoList = new ArrayList<>();
    private int position = 0;

    @BindView(R.id.viewpager)
    MultiTouchViewPager viewpager;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.img)
    ImageView imageView;
    @BindView(R.id.btn_look)
    Button btn_look;
    private PhotoPagerAdapter2 pagerAdapter;
    private ProgressDialog progressDialog;
    /**
     * Only its presence is used: any non-null value makes btn_look visible, and the string itself
     * is never read.
     */
    private String isNeedShowLookBtn;
    /**
     * Replaced by a new attacher on every setImageView call.
     */
    private PhotoViewAttacher photoViewAttacher;

    @Override
    protected void initLayout() {
        setBarStatus(false);
        com.samluys.statusbar.StatusBarUtil.setDarkMode(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photoseeandsave_chat);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // The cast is unchecked; a failure is only logged and leaves photoList as it was, which
        // the empty check below then catches.
        try {
            photoList = (List<String>) getIntent().getExtras().get(PHOTO_LIST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isNeedShowLookBtn = (String) getIntent().getExtras().get("isNeedShowLookBtn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults to the first page when the extra is absent.
        position = getIntent().getExtras().getInt(POSITION, 0);

        // An empty or missing list closes the screen at once, so every later method can assume
        // photoList has at least one entry.
        if (photoList == null || photoList.isEmpty()) {
            Toast.makeText(context, "图片不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else {
            // The counter and listeners are set up before loadAdConfig attaches the adapter and
            // jumps to position.
            clearCurrentActivity();
            loadAdConfig();
        }
    }

    /**
     * Sets up the page counter, the save listener, the page-change listener and the progress
     * dialog; it must run after photoList, position and isNeedShowLookBtn are read.
     */
    private void clearCurrentActivity() {
        boolean flag = getIntent().getBooleanExtra("hide_num", false);
        if (flag) {
            tv_num.setVisibility(View.GONE);
        } else {
            tv_num.setVisibility(View.VISIBLE);
        }
        // The counter is 1-based: position 2 in a list of 5 shows "3/5".
        tv_num.setText((position + 1) + "/" + photoList.size());
        btn_save.setOnClickListener(new View.OnClickListener() {
            //保存图片的监听事件
            @Override
            public void onClick(View v) {
                LogUtil.d("onClick", "点击保存图片");
                saveImage();
            }
        });
        // Only onPageSelected does anything, keeping the counter in step with swipes.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                tv_num.setText((arg0 + 1) + "/" + photoList.size());
            }
        });
        // Created once here and used later by setImageView and onBackPressed, so both depend on
        // this having run.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加载原图");
        //关于显示原图的说明
        if (isNeedShowLookBtn != null) {
            btn_look.setVisibility(View.VISIBLE);
        }
    }

    //显示最新原图
    public void setImageView() {
        imageView.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        // Loads the image for the page currently shown in the pager.
        ImageDownloadTask task = new ImageDownloadTask(photoList.get(viewpager.getCurrentItem()), new ImageDownloadTask.Callback() {

            @Override
            public void onStart() {
                // Hiding the button while loading keeps the image from being requested a second
                // time.
                btn_look.setVisibility(View.GONE);
                progressDialog.show();
            }

            @Override
            public void onLoaded(Drawable d) {
                // Swaps the pager for the single ImageView; with a null drawable the pager stays
                // hidden and only a toast appears. Exceptions in this block are swallowed.
                try {
                    viewpager.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                    if (d != null) {
                        imageView.setImageDrawable(d);
                        // Makes the attacher rescale its zoom matrix to the new drawable's size.
                        photoViewAttacher.update();
                    } else {
                        Toast.makeText(PhotoSeeAndSaveChatActivity.this, "加载失败，请选择网络较好的环境", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        task.execute();

        // A tap anywhere on the zoomable image closes the activity.
        photoViewAttacher = new PhotoViewAttacher(imageView);
        photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                finish();
            }
        });
    }


    /**
     * Shows the pager, builds the adapter over photoList with a PhotoHandler for this activity,
     * and jumps to the requested start page.
     */
    private void loadAdConfig() {
        viewpager.setVisibility(View.VISIBLE);
        pagerAdapter = new PhotoPagerAdapter2(this, photoList, new PhotoHandler(this));
        viewpager.setAdapter(pagerAdapter);
        viewpager.setCurrentItem(position);
    }

    /**
     * Resolves the file behind the current page and passes it to saveImageFile; when neither
     * Fresco's disk cache nor the local file system has it, nothing is saved and no message
     * appears.
     */
    private void saveImage() {
        File cacheFile = new File(ScreenConfig.IMAGE_SAVE_DIR);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }

        String url = photoList.get(viewpager.getCurrentItem());
        Uri uri;
        // Paths under /storage/ or /data are treated as local files and wrapped in a file URI;
        // anything else, such as an http URL, is parsed as it stands.
        if (url.startsWith("/storage/") || url.startsWith("/data")) {
            uri = Uri.parse("file://" + getPackageName() + "/" + url);
        } else {
            uri = Uri.parse(url);
        }
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        // The encoded-cache key addresses Fresco's disk cache, so the lookup finds the original
        // downloaded bytes rather than a decoded bitmap.
        CacheKey cacheKey =
                DefaultCacheKeyFactory.getInstance()
                        .getEncodedCacheKey(imageRequest, null);
        if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            //说明这个图片被缓存了

            com.facebook.binaryresource.FileBinaryResource resource = ((com.facebook.binaryresource.FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey));

            File cacheFile1 = resource.getFile();
            saveImageFile(cacheFile1, cacheFile);
        } else {
            //文件没有缓存
            //查询本地文件是否缓存

            if (url.startsWith("/storage/") || url.startsWith("/data")) {
                // Fallback for local paths: the file on disk is copied directly.
                File cacheFile1 = new File(url);
                if (cacheFile1.exists()) {
                    saveImageFile(cacheFile1, cacheFile);
                }

            }
        }

    }

    /**
     * Copies cacheFile into a new timestamped file in IMAGE_SAVE_DIR; saveFile is only the
     * starting value and is replaced once the format is known. fileInputStream is used only to
     * sniff the format, and a second stream does the copy because format detection consumes bytes
     * from the first.
     */
    private void saveImageFile(File cacheFile, File saveFile) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(cacheFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        FileOutputStream outputStream = null;
        FileInputStream inputStream = null;
        File saveCacheFile = saveFile;
        // IOException已在catch中处理完毕时，finally中不再重复处理
        boolean ioErrorHandled = false;
        try {
            // For example, a JPEG source is saved as <millis>.jpg and a GIF as <millis>.gif; every
            // other format, including WebP, gets .png.
            String ImageFormat = String.valueOf(com.facebook.imageformat.ImageFormatChecker.getImageFormat(fileInputStream).getFileExtension());
            Log.d("ImageFormat", "" + ImageFormat);
            if (ImageFormat.equals("gif")) {
                LogUtil.d("cacheFile==>", "" + cacheFile.toString());
                saveCacheFile = new File(ScreenConfig.IMAGE_SAVE_DIR + System.currentTimeMillis() + ".gif");
            } else if (ImageFormat.equals("jpeg")) {
                saveCacheFile = new File(ScreenConfig.IMAGE_SAVE_DIR + System.currentTimeMillis() + ".jpg");
            } else if (ImageFormat.equals("png")) {
                saveCacheFile = new File(ScreenConfig.IMAGE_SAVE_DIR + System.currentTimeMillis() + ".png");
            } else {
                saveCacheFile = new File(ScreenConfig.IMAGE_SAVE_DIR + System.currentTimeMillis() + ".png");
            }
            outputStream = new FileOutputStream(saveCacheFile);
            inputStream = new FileInputStream(cacheFile);
            copyStream(inputStream, outputStream);

        } catch (IOException e) {
            e.printStackTrace();
            String errorStr = "";
            if (e.getMessage().contains("Permission denied")) {
                errorStr = "请检查存储权限";
            }
            ioErrorHandled = true;
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            try {
                MediaStore.Images.Media.insertImage(this.getContentResolver(), saveCacheFile.getAbsolutePath(), saveCacheFile.getName(), null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // 最后通知图库更新
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveCacheFile)));
            if (StringUtils.isEmpty(errorStr)) {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "保存失败," + errorStr, Toast.LENGTH_SHORT).show();
            }
        } finally {
            // Success path: close all three streams, insert the file into MediaStore, trigger a
            // media scan and show the success toast.
            if (!ioErrorHandled) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    MediaStore.Images.Media.insertImage(this.getContentResolver(), saveCacheFile.getAbsolutePath(), saveCacheFile.getName(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 最后通知图库更新
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveCacheFile)));
                Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; both streams stay open for the caller to close.
     */
    private void copyStream(FileInputStream inputStream, FileOutputStream outputStream) throws IOException {
        byte[] bytes = new byte[1024];
        int i = 0;
        while ((i = inputStream.read(bytes)) != -1) {
            outputStream.write(bytes, 0, i);
        }
    }

    /**
     * 给原生图查看的按钮
     */
    @OnClick({R.id.btn_look})
    public void OnClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_look:
                setImageView();
                break;
        }
    }


    /**
     * Finishes the activity on message 1203, but only while the weak reference still yields it;
     * any other message is ignored.
     */
    public class PhotoHandler extends Handler {

        private final WeakReference<PhotoSeeAndSaveChatActivity> activity;

        PhotoHandler(PhotoSeeAndSaveChatActivity activity) {
            this.activity = new WeakReference<PhotoSeeAndSaveChatActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhotoSeeAndSaveChatActivity loginActivityActivity = activity.get();
            if (msg.what == 1203 && loginActivityActivity != null) {
                loginActivityActivity.finish();
            }
        }
    }
    /**
     * Back first dismisses a showing load dialog instead of leaving, and it depends on initData
     * having created progressDialog.
     */
    @Override
    public void onBackPressed() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        } else {
            finish();
        }
    }
}
