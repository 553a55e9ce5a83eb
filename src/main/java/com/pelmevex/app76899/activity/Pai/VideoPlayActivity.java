/*
 * Plays one video full screen from a path passed in the starting intent, with an optional cover
 * image, looping, mute and a long-press save dialog. A path containing "http" is first downloaded
 * through DownloadManager while a circular progress view shows, and playback then starts from the
 * returned local file; any other path plays at once. The cover stays over the player until
 * rendering starts and then fades out. Tapping the root view closes the screen, and the player
 * pauses and restarts with the activity's lifecycle.
 */
package com.pelmevex.app76899.activity.Pai;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.base.download.DownloadCallback;
import com.pelmevex.app76899.base.download.DownloadManager;
import com.pelmevex.app76899.util.ActivityUtils;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.wedgit.dialog.SaveVideoDialog;
import com.pelmevex.app76899.wedgit.listVideo.widget.CircleProgressView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import okhttp3.Call;

/**
 * 视频播放页面
 */
public class VideoPlayActivity extends BaseActivity implements PLOnErrorListener,
        PLOnInfoListener, PLOnPreparedListener {

    /**
     * Intent extra keys read in initData; when a boolean is missing, looping defaults to on, mute
     * to off and the dialog to on.
     */
    public static final String VIDEO_PATH = "video_path";
    public static final String COVER_PATH = "cover_url";
    public static final String VIDEO_WIDTH = "width";
    public static final String VIDEO_HEIGHT = "height";
    public static final String LOOP = "no_loop";
    public static final String MUTE = "need_mute";
    public static final String SHOW_LONG_CLICK_DIALOG = "show_long_click_dialog";

    private PLVideoTextureView videoView;
    private String videoPath;
    private String coverPath;


    private RelativeLayout rootLayout;

    private SimpleDraweeView coverView;

    /**
     * These defaults are overwritten from the extras in initData before clearCurrentActivity reads
     * them.
     */
    private boolean looping = false;
    private boolean mute = false;
    private boolean showLongClickDialog = true;
    /**
     * Created only when showLongClickDialog is true and used only under the same check, so it is
     * never touched while null.
     */
    private SaveVideoDialog optionsDialog;

    private CircleProgressView progressView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setBarStatus(false);
        setContentView(R.layout.activity_video_play);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        coverView = (SimpleDraweeView) findViewById(R.id.sdv_cover);
        progressView = (CircleProgressView)findViewById(R.id.circleProgressView);
        // The intent must carry extras with a non-null VIDEO_PATH: getExtras() is used without a
        // null check and videoPath.contains runs below, so a bare intent throws
        // NullPointerException.
        videoPath = getIntent().getExtras().getString(VIDEO_PATH);
        coverPath = getIntent().getExtras().getString(COVER_PATH);
        showLongClickDialog = getIntent().getExtras().getBoolean(SHOW_LONG_CLICK_DIALOG, true);
        looping = getIntent().getExtras().getBoolean(LOOP, true);
        mute = getIntent().getExtras().getBoolean(MUTE, false);
        videoView = (PLVideoTextureView) findViewById(R.id.videoview_display);
        // The listeners and options have to be set on the player before setVideoPath and start,
        // which both branches below call.
        clearCurrentActivity();

        if (showLongClickDialog) {
            optionsDialog = new SaveVideoDialog(context);
            optionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }

            });
        }

        // remote videos are downloaded first, local ones play directly
        if (videoPath.contains("http")){
            // contains matches "http" anywhere in the path, so "https" URLs also take the download
            // branch.
            loadAdConfig();

        }else {
            if (!StringUtils.isEmpty(coverPath)) {
                coverView.setVisibility(View.VISIBLE);
                if (coverPath.contains("http")) {
                    ImageLoader2.loadResizedImage(coverView, coverPath, 200, 200);

                } else {
                    ImageLoader2.loadResizedImage(coverView, "file://" + coverPath, 200, 200);

                }
            } else {
                coverView.setVisibility(View.GONE);
            }
            videoView.setVideoPath(videoPath);
            videoView.start();
            // Only the tap-to-close listener is set here; no long-press handler is attached, so
            // the save dialog appears only for downloaded videos.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }



    }

    @Override
    protected void initLayout() {

    }

    private void clearCurrentActivity(){
        videoView.setOnPreparedListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnErrorListener(this);

        AVOptions options = new AVOptions();

        // the unit of timeout is ms
        options.setInteger("timeout", 3 * 1000);
        options.setInteger("live-streaming", 0);
        options.setInteger("cache-buffer-duration", 10000);

        options.setInteger("prefer-format", 2);

        videoView.setAVOptions(options);
        if (mute) {
            videoView.setVolume(0, 0);
        }
        videoView.setDisplayAspectRatio(1);
        if (looping) {
            videoView.setLooping(true);
        } else {
            videoView.setLooping(false);
        }
    }

    @Override
    public void onPrepared(int preparedTime) {
        // Below API 19 the cover fades 200 ms after prepare; onInfo also fades it on rendering
        // start, and both first check that the cover is still VISIBLE.
        if (Build.VERSION.SDK_INT < 19) {
            LogUtil.log("ready to start");
            if (coverView.getVisibility() == View.VISIBLE) {
                videoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                        animation.setDuration(500);
                        coverView.startAnimation(animation);
                        coverView.setVisibility(View.INVISIBLE);
                    }
                }, 200);
            }
        }

    }

    @Override
    public void onInfo(int what, int extra) {
        // Rendering start triggers the fade on every API level; setting the cover INVISIBLE
        // afterwards makes a later visibility check skip the fade.
        if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (coverView.getVisibility() == View.VISIBLE) {
                LogUtil.log("ready to start");
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(500);
                coverView.startAnimation(animation);
                coverView.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public boolean onError(int errorCode) {
        Toast.makeText(context, "播放出错，错误码 " + errorCode, Toast.LENGTH_SHORT).show();
        return false;
    }

    private void loadAdConfig(){
        if (!StringUtils.isEmpty(coverPath)) {
            coverView.setVisibility(View.VISIBLE);
            ImageLoader2.loadResizedImage(coverView, coverPath, 200, 200);
        } else {
            coverView.setVisibility(View.GONE);
        }
        // The progress view stays up until the download succeeds; on failure the activity finishes
        // instead of playing.
        progressView.setVisibility(View.VISIBLE);
        DownloadManager.getInstance().download(videoPath, new DownloadCallback() {
            @Override
            protected void onSuccess(final String path) {
                // The remote URL is replaced by the local file path, so later reads of videoPath
                // refer to the downloaded file.
                videoPath=path;
                // The download callback is not assumed to run on the main thread, so all view work
                // is posted through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoView.setVideoPath(videoPath);
                        videoView.start();
                        progressView.setVisibility(View.GONE);
                        rootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });

                        if (showLongClickDialog) {
                            // The dialog receives the downloaded file's path rather than the URL.
                            optionsDialog.setVideoPath(path);
                            rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    optionsDialog.show();
                                    // Returning true consumes the long press, so the click
                                    // listener does not also fire on release.
                                    return true;
                                }
                            });
                        }
                    }
                });
            }

            @Override
            protected void onError(String errorMsg) {
                // A failed download closes the screen without any message.
                finish();
            }

            @Override
            protected void updateProgress(final long current, final long total, boolean done) {
                progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Multiplying by 1.0F makes this float division, so 512 of 2048 gives 0.25
                        // rather than integer 0; a total of 0 yields NaN or Infinity instead of an
                        // exception.
                        progressView.setProgress(current * 1.0F / total);
                    }
                });
            }

            @Override
            protected void onStart(Call call) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is paused here as well as in onPause, so it stops whichever way the activity
        // leaves the foreground.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback ends the session for good, while onStop and onPause only pause, so a
        // returning activity picks up where it left off.
        videoView.stopPlayback();
    }

    @Override
    protected void onStart() {
        super.onStart();
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        ActivityUtils.onActivityResumed(this);
        super.onResume();
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
