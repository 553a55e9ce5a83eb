/*
 * Full-screen pager showing images or videos passed in by intent, as a plain photo list, as an
 * avatar view, or as a user album with captions. initData reads the extras and flattens album
 * entries into the attaches and contents lists. It then chooses which of the save button, page
 * counter and caption to show, and builds the page listener and adapter. In album mode, reaching
 * the second-to-last page requests the next batch with loadAlbums, which appends the result to
 * both lists and the adapter. The save button copies the current image out of Fresco's disk cache
 * into the save folder and asks the media scanner to index it.
 */
package com.pelmevex.app76899.activity.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.activity.photo.adapter.PhotoPagerAdapter;
import com.pelmevex.app76899.activity.photo.photodraweeview.MultiTouchViewPager;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.entity.AlbumContentEntity;
import com.pelmevex.app76899.entity.AttachesEntity;
import com.pelmevex.app76899.entity.pai.UserAlbumEntity;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.EmojiTextUtils;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.listVideo.widget.TextureVideoView;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.samluys.statusbar.StatusBarUtil;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览的activity
 */
public class PhotoSeeAndSaveActivity extends BaseActivity {

    /**
     * Intent extra keys read by initData. A non-empty ALBUM_LIST takes priority over PHOTO_LIST,
     * and UID is read only in that case.
     */
    public static final String PHOTO_LIST = "photo_list";
    public static final String POSITION = "position";
    public static final String ALBUM_LIST = "album_list";
    public static final String UID = "uid";

    /**
     * true为只显示图片
     */
    public static final String VIEW_AVATOR = "view_avator";

    @BindView(R.id.viewpager) MultiTouchViewPager viewpager;
    @BindView(R.id.btn_save)     Button            btn_save;
    @BindView(R.id.tv_num) TextView     tv_num;
    @BindView(R.id.tv_content) TextView     tvContent;
    private PhotoPagerAdapter      photoAdapter;
    private TextureVideoView       videoView;
    private ApiRequest<UserAlbumEntity>      albumRequest;

    private int uid;

    /**
     * Pages shown by the pager, in display order, so an index here matches the ViewPager item
     * index.
     */
    private List<AttachesEntity> attaches        = new ArrayList<AttachesEntity>();

    /**
     * Caption and side id for each album attachment, appended alongside attaches. It stays empty
     * outside album mode, so the prefetch check in onPageSelected can never match there.
     */
    private List<AlbumContentEntity> contents        = new ArrayList<>();
    private boolean                  isAlbumMode     = false;
    private int                      position        = 0;
    /**
     * Set when a next-batch request starts and cleared when it ends, so only one request runs at a
     * time.
     */
    private boolean                  loading         = false;
    private boolean                  isAvatar        = false;//true时只显示图片

    /**
     * The adapter is given this handler. Messages with what 1 carry the video view now in use,
     * kept so onPageSelected can stop it.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                videoView = (TextureVideoView) msg.obj;
            }
        };
    };

    @Override
    protected void initLayout() {

        setBarStatus(false);
        StatusBarUtil.setDarkMode(PhotoSeeAndSaveActivity.this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The layout must be set and bound before any view field below is touched.
        setContentView(R.layout.activity_photoseeandsave);
        ButterKnife.bind(this);
        setSlidrCanBack();
        albumRequest = new ApiRequest<>();
        // ALBUM_LIST must hold a list of album entries; each attachment of each entry becomes one
        // page and one caption.
        List<UserAlbumEntity.DataEntity> tmp  = (List<UserAlbumEntity.DataEntity>) getIntent().getExtras()
                .get(ALBUM_LIST);
        isAvatar = getIntent().getBooleanExtra(VIEW_AVATOR, false);
        if (tmp != null && tmp.size() > 0) {
            for (UserAlbumEntity.DataEntity entity : tmp) {
                for (AttachesEntity attaches : entity.getAttaches()) {
                    contents.add(new AlbumContentEntity(attaches.getContent(), attaches.getSide_id()));
                }
                attaches.addAll(entity.getAttaches());
            }
            // The UID extra must be present as an Integer, because unboxing a missing value
            // throws.
            uid = (int) getIntent().getExtras().get(UID);
            isAlbumMode = true;
        }
        // Album mode shows only the caption, avatar mode shows the image alone, and the default
        // mode shows the save button and the page counter.
        if (isAlbumMode) {
            btn_save.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        } else if (isAvatar) {
            btn_save.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
        } else {
            btn_save.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        }

        // Only when no album pages were gathered does the PHOTO_LIST extra replace the list; a
        // failed cast ends the activity with a toast.
        if (attaches != null && attaches.size() == 0) {
            try {
                attaches = (List<AttachesEntity>) getIntent().getExtras().get(PHOTO_LIST);
            } catch (Exception e) {
                Toast.makeText(context, "图片不能为空哦……", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

        }
        // POSITION must be a valid index into attaches, since the starting item is read directly
        // from it.
        position = getIntent().getExtras().getInt(POSITION, 0);

        if (attaches != null && !attaches.isEmpty()) {
            String video_url = attaches.get(position).getVideo_url();
            // A video start page never offers saving; an image page offers it only outside album
            // and avatar modes.
            if (!StringUtils.isEmpty(video_url)) {
                btn_save.setVisibility(View.GONE);
            } else {
                if (isAlbumMode || isAvatar) {
                    btn_save.setVisibility(View.GONE);
                } else {
                    btn_save.setVisibility(View.VISIBLE);
                }
            }
            // Registers the counter, save action and page listener. It reads the position field,
            // so position must already be set.
            clearCurrentActivity();
            // The starting item's video URL is passed to the adapter.
            initAdapter(video_url);
        } else {
            Toast.makeText(context, "图片不能为空", Toast.LENGTH_SHORT).show();
            finish();
        }
        if (isAlbumMode) {
            bindContent(position);
        }
    }

    /**
     * Shows the caption at index and makes a tap on it open that entry's direct target, so index
     * must be a valid index into contents.
     */
    private void bindContent(final int index) {
        tvContent.setText(
                EmojiTextUtils.parseEmoji(context, tvContent, "" + contents.get(index).getContent(), false, false));
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumContentEntity entity = contents.get(index);
                ResourceUtil.openDirect(context, entity.getDirect(), false);
            }
        });

    }

    /**
     * 设置页码、保存按钮和翻页监听
     */
    private void clearCurrentActivity() {
        // The counter is one-based: index 2 of 5 pages shows "3/5".
        tv_num.setText(position + 1 + "/" + attaches.size());
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the page shown now rather than the starting position, so saving follows
                // the user's swipes; video pages only log.
                String video_url = attaches.get(viewpager.getCurrentItem()).getVideo_url();
                if (StringUtils.isEmpty(video_url)) {
                    LogUtil.d("onClick", "点击保存图片");
                    loadAdConfig();
                } else {
                    LogUtil.d("onClick", "点击保存视频");
                }

            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.e("PHOTO", "onPageSelected position>>> " + position);
                // Stops and releases the previous page's video before the new page is handled.
                if (videoView != null) {
                    videoView.stopPlayback();
                    videoView.setVideoPath(null);
                    videoView = null;
                }
                String video_url = attaches.get(position).getVideo_url();
                if (StringUtils.isEmpty(video_url)) {
                    if (isAlbumMode || isAvatar) {
                        btn_save.setVisibility(View.GONE);
                    } else {
                        btn_save.setVisibility(View.VISIBLE);
                    }
                } else {
                    btn_save.setVisibility(View.GONE);
                }
                tv_num.setText(position + 1 + "/" + attaches.size());
                // May override the visibility just set, for local paths or remote images.
                updateSaveButton(position);
                if (isAlbumMode) {
                    bindContent(position);
                }
                // Prefetch trigger: with 10 captions, arriving at index 8 requests entries after
                // the side id of the entry at index 9.
                if (position == contents.size() - 2 && !loading) {
                    loading = true;
                    loadAlbums(uid, contents.get(contents.size() - 1).getSide_id());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("PHOTO", "onPageScrolled position>>> " + position + "positionOffset :" + positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("PHOTO", "onPageScrollStateChanged state>>> " + state);
            }
        });

    }

    /**
     * 设置ViewPager的适配器
     */

    private void initAdapter(String video_url) {

        // The adapter receives the handler so it can report its active video view.
        photoAdapter = new PhotoPagerAdapter(this, this, handler, video_url);
        photoAdapter.addData(attaches);
        viewpager.setAdapter(photoAdapter);
        // Jumps to the starting page after the adapter is attached, since ViewPager ignores
        // setCurrentItem while it has no adapter.
        viewpager.setCurrentItem(position);
        updateSaveButton(position);

    }

    /**
     * Refines the save button from the page's URLs, outside album and avatar modes only. For the
     * last page, where position + 1 equals the size, nothing changes and the caller's setting
     * stays.
     */
    private void updateSaveButton(int position) {
        if (isAlbumMode || isAvatar) {//相册模式隐藏保存
            return;
        }
        if (attaches == null || attaches.isEmpty() || (position + 1 >= attaches.size())) {

        } else {
            // Appending "" turns a null URL into the text "null", so startsWith is never called on
            // null.
            String big_url = attaches.get(position).getBig_url() + "";
            String video_url = attaches.get(position).getVideo_url();
            // A remote image without a video shows the button; a path under /storage/ or any video
            // hides it; other cases leave it unchanged.
            if (big_url.startsWith("http") && StringUtils.isEmpty(video_url)) {
                btn_save.setVisibility(View.VISIBLE);
            } else {
                //本地资源，隐藏保存按钮
                if (big_url.startsWith("/storage/")) {
                    btn_save.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(video_url)) {
                    btn_save.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Requests album entries for uid after sinceId. The loading flag is cleared both on success
     * and in onAfter.
     */
    private void loadAlbums(int uid, int sinceId) {
        albumRequest.loadMessagesSince(uid, sinceId, new HttpCallback<UserAlbumEntity>() {
            @Override
            public void onSuccess(final UserAlbumEntity data) {
                onAlbumLoaded(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
            }

            // The result is ignored unless ret is 0 and the batch is non-empty. Every attachment
            // is then appended to attaches and the adapter, and each non-null one adds a caption
            // to contents.
            public void onAlbumLoaded(UserAlbumEntity data) {
                super.onSuccess(data);
                if (data.getRet() == 0 && data.getData().size() > 0) {
                    List<UserAlbumEntity.DataEntity> list = data.getData();
                    List<AttachesEntity> lists = new ArrayList<AttachesEntity>();
                    for (UserAlbumEntity.DataEntity en : list) {
                        lists.addAll(en.getAttaches());
                        for (AttachesEntity item : en.getAttaches()) {
                            if (item != null) {
                                contents.add(new AlbumContentEntity(item.getContent(), item.getSide_id()));
                            }
                        }
                    }
                    attaches.addAll(lists);
                    photoAdapter.addData(lists);
                }
                loading = false;
            }
        });
    }

    /**
     * 下载图片到系统相册
     */
    private void loadAdConfig() {
        // Creates the save folder and any missing parents.
        File file = new File(ScreenConfig.SAVE_IMAGE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        ImageRequest imageRequest = ImageRequest.fromUri(attaches.get(viewpager.getCurrentItem()).getBig_url());
        DefaultCacheKeyFactory imagePipeline = DefaultCacheKeyFactory.getInstance();
        CacheKey cacheKey = imagePipeline.getEncodedCacheKey(imageRequest, null);
        FileInputStream is = null;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        // Only an image already in Fresco's main disk cache is saved; otherwise nothing is copied
        // and no toast appears.
        if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            File sourceFile = ((com.facebook.binaryresource.FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)).getFile();//fresco缓存图片
            String errorMsg = "";
            // 仅在复制时发生IOException才视为保存失败
            boolean saveFailed = false;
            // This stream is used only to detect the image format; the copy opens its own stream.
            try {
                is = new FileInputStream(sourceFile);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            try {
                // The detected extension picks the file name: gif gives the current time in ms
                // plus ".gif", jpeg gives ".jpg", and png or any other format gives ".png".
                String type = String.valueOf(ImageFormatChecker.getImageFormat(is).getFileExtension()).toLowerCase();
                if (type.equals("gif")) {
                    file = new File(ScreenConfig.SAVE_IMAGE_PATH + System.currentTimeMillis() + ".gif");
                    fos = new FileOutputStream(file);//系统图库缓存图片
                    fis = new FileInputStream(sourceFile);//fresco缓存图片
                    copyStream(fis, fos);
                } else if (type.equals("jpeg")) {
                    file = new File(ScreenConfig.SAVE_IMAGE_PATH + System.currentTimeMillis() + ".jpg");
                    fos = new FileOutputStream(file);//系统图库缓存图片
                    fis = new FileInputStream(sourceFile);//fresco缓存图片
                    copyStream(fis, fos);
                } else if (type.equals("png")) {
                    file = new File(ScreenConfig.SAVE_IMAGE_PATH + System.currentTimeMillis() + ".png");
                    fos = new FileOutputStream(file);//系统图库缓存图片
                    fis = new FileInputStream(sourceFile);//fresco缓存图片
                    copyStream(fis, fos);
                } else {
                    file = new File(ScreenConfig.SAVE_IMAGE_PATH + System.currentTimeMillis() + ".png");
                    fos = new FileOutputStream(file);//系统图库缓存图片
                    fis = new FileInputStream(sourceFile);//fresco缓存图片
                    copyStream(fis, fos);
                }
            } catch (IOException e) {
                // A message containing "Permission denied" adds a hint to check storage permission
                // to the failure toast.
                e.printStackTrace();
                if (e.getMessage().contains("Permission denied")) {
                    errorMsg = "请检查存储权限";
                }
                saveFailed = true;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after all three streams are closed, whether or not the copy failed, so the
                // media scanner sees the finished file.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                context.sendBroadcast(intent);
                if (!saveFailed) {
                    Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
                }
            }
            if (saveFailed) {
                if (StringUtils.isEmpty(errorMsg)) {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "保存失败," + errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; closing both streams is left to the
     * caller.
     */
    private void copyStream(FileInputStream fis, FileOutputStream fos) throws IOException {
        final int eof = -1;
        byte[] buffer = new byte[1024];
        int read;
        while (eof != (read = fis.read(buffer))) {
            fos.write(buffer, 0, read);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
