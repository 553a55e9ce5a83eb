/*
 * Hosts video editing over a GL surface: the user can choose a filter from a sheet or by swiping,
 * pick a cover frame, go back or save. initData binds views, reads "video_origin_path", builds a
 * VideoEditPresenter and calls initEditor, then sizes the surface and wires the clicks. Clicks and
 * sheet callbacks go to the presenter, which calls back through View2 to get the surface, install
 * gesture handling, open the sheets and show or hide progress. Playback starts in onResume and
 * stops in onPause, and leaving by back deletes the source file.
 */
package com.pelmevex.app76899.activity.publish.edit.video;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.publish.camera.CameraConfig;
import com.pelmevex.app76899.activity.publish.edit.video.contract.VideoEditContract;
import com.pelmevex.app76899.activity.publish.edit.video.presenter.VideoEditPresenter;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.util.ActivityUtils;
import com.pelmevex.app76899.util.ScreenUtil;
import com.pelmevex.app76899.wedgit.camera.UnClickGLSurfaceView;
import com.pelmevex.app76899.wedgit.camera.cover.CoverBottomSheet;
import com.pelmevex.app76899.wedgit.camera.filter.FilterChooseDialog;
import com.pelmevex.app76899.wedgit.camera.filter.FilterGestureDetector;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

/**
 * 视频编辑界面(含添加滤镜、选择封面等功能)
 */
public class PublishEditVideoActivity extends BaseActivity
        implements VideoEditContract.View2,
        View.OnClickListener {
    @BindView(R.id.glSurfaceView)
    UnClickGLSurfaceView glSurfaceView;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.ll_cover)
    LinearLayout llCover;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;
    @BindView(R.id.tv_filter_desc)
    TextView tvFilterDesc;

    private VideoEditContract.Presenter presenter;

    /**
     * Both sheets are created on first use and reused afterwards.
     */
    private FilterChooseDialog filterSheet;
    private CoverBottomSheet coverSheet;
    private FilterGestureDetector gestureDetector;
    /**
     * Created lazily on the UI thread by showProgress and reused for later messages.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_edit_video);
        ActivityUtils.hideSystemUi(this);
        ButterKnife.bind(this);
        String videoPath = getIntent().getStringExtra("video_origin_path");
        // View2 methods such as getSurface read bound fields, so binding must come before the
        // presenter is created.
        presenter = new VideoEditPresenter(this, this, videoPath);
        presenter.initEditor();
        adjustSurfaceSize(glSurfaceView);
        clearCurrentActivity();
    }

    /**
     * Resizes the surface to a portrait 1024:576 height-to-width shape that covers the whole
     * screen, filling one dimension exactly and overflowing the other. For a 1080x2340 screen, the
     * ratio 2.17 is at least 1.78, so height is 2340 and width is 2340/1.78 = 1316. For a
     * 1200x1920 screen (1.6), width is 1200 and height is 2133.
     */
    private void adjustSurfaceSize(GLSurfaceView glSurfaceView) {
        Pair<Integer, Integer> screenSize = ScreenUtil.getScreenSize(this);
        int screenWidth = screenSize.first;
        int screenHeight = screenSize.second;
        float screenRatio = (float) screenHeight / screenWidth;
        // 视频画面比例 1024:576
        float targetRatio = (float) 1024 / 576;
        // The cast assumes the surface sits directly in a ConstraintLayout; a parent of another
        // type would make this throw ClassCastException.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) glSurfaceView.getLayoutParams();
        if (screenRatio >= targetRatio) {
            params.width = (int) (screenHeight / targetRatio);
            params.height = screenHeight;
        } else {
            params.width = screenWidth;
            params.height = (int) (screenWidth * targetRatio);
        }
        glSurfaceView.setLayoutParams(params);
    }

    private void clearCurrentActivity() {
        rlBack.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        llCover.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
    }

    @Override
    protected void onResume() {
        ActivityUtils.hideSystemUi(this);
        // Playback is restarted on every resume and stopped in onPause, so the two calls stay
        // paired across trips to the background.
        presenter.startPlayback();
        super.onResume();
    }

    @Override
    protected void onPause() {
        presenter.stopPlayback();
        super.onPause();
    }

    @Override
    public GLSurfaceView getSurface() {
        return glSurfaceView;
    }

    /**
     * Creates the detector whose swipes report a displacement to presenter.switchFilter. This must
     * run before the touch listener from dispatchTouchEvent receives a touch, because that
     * listener uses gestureDetector without a null check.
     */
    @Override
    public void detectFilterGesture() {
        gestureDetector = new FilterGestureDetector(this);
        gestureDetector.setListener(new FilterGestureDetector.FilterGestureListener() {
            @Override
            public void onSwitch(int displacement) {
                presenter.switchFilter(displacement);
            }
        });
    }

    @Override
    public void showFilterBottomSheet(PLBuiltinFilter[] filters, String currentFilterName) {
        // Filters and listeners are set only on the first call; later calls reuse the dialog and
        // just move its selection to currentFilterName.
        if (filterSheet == null) {
            filterSheet = new FilterChooseDialog(context, filters, currentFilterName);
            filterSheet.setOnFilterSelectedListener(new FilterChooseDialog.OnFilterSelectedListener() {
                @Override
                public void onFilterSelected(int position, String name) {
                    showFilterDesc(name);
                    presenter.selectFilter(name);
                }
            });
            filterSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setControlsVisible(true);
                }
            });
        } else {
            filterSheet.setSelectedFilter(currentFilterName);
        }
        // The four controls stay hidden while the sheet is open and come back in the dismiss
        // listener above.
        setControlsVisible(false);
        filterSheet.show();
    }

    @Override
    public void dispatchTouchEvent() {
        // Consumes every event so the gesture detector sees the whole stream; calling performClick
        // on ACTION_UP keeps click handling working under a custom touch listener.
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        glSurfaceView.performClick();
                        break;
                    default:
                        break;
                }
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    @Override
    public void showFilterDesc(String name) {
        tvFilterDesc.setText(CameraConfig.getFilterDescription(name));
        // Alpha is reset to 1 before each fade so that a repeated call shows the text again. The
        // text stays visible for 800 ms, then fades out over 400 ms.
        tvFilterDesc.setAlpha(1f);
        tvFilterDesc.animate().alpha(0f).setStartDelay(800).setDuration(400).start();
    }

    @Override
    public void showCoverBottomSheet(String videoPath, long durationMs, long currentPosMs) {
        // setup runs only when the sheet is first created, so the path, duration and position
        // passed on later calls are not applied to it.
        if (coverSheet == null) {
            coverSheet = new CoverBottomSheet(context);
            coverSheet.setCoverChangeListener(new CoverBottomSheet.CoverChangeListener() {
                @Override
                public void onSeek(int offset) {
                    presenter.seekTo(offset);
                }

                @Override
                public void onCoverTimeChanged(int time) {
                    presenter.setCoverTime(time);
                }
            });
            coverSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setControlsVisible(true);
                    // Closing the sheet restores the controls and resumes playback through the
                    // presenter.
                    presenter.resumePlayback();
                }
            });
            coverSheet.setup(videoPath, durationMs, currentPosMs);
        }
        setControlsVisible(false);
        coverSheet.show();
    }

    @Override
    public void showProgress(final String message) {
        // Posted to the UI thread so callers on any thread can use it. The dialog is built once,
        // and its message is replaced on each call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                progressDialog.setMessage(message);
                progressDialog.show();
                // System bars are hidden on the dialog after show, since the dialog has its own
                // window.
                ActivityUtils.hideDialogSystemUi(progressDialog);
            }
        });
    }

    @Override
    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers a dismiss that comes before any progress was shown.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Toggles only the four controls between VISIBLE and GONE; the surface and the filter
     * description are left as they are.
     */
    private void setControlsVisible(boolean visible) {
        if (visible) {
            rlBack.setVisibility(View.VISIBLE);
            llCover.setVisibility(View.VISIBLE);
            llFilter.setVisibility(View.VISIBLE);
            btnNextStep.setVisibility(View.VISIBLE);
        } else {
            rlBack.setVisibility(View.GONE);
            llCover.setVisibility(View.GONE);
            llFilter.setVisibility(View.GONE);
            btnNextStep.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key behaves like the back control: the source file is deleted before the
        // activity closes.
        presenter.deleteSourceFile();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back: {
                presenter.deleteSourceFile();
                finish();
                break;
            }
            case R.id.ll_filter: {
                presenter.showFilters();
                break;
            }
            case R.id.ll_cover: {
                presenter.showCoverPicker();
                break;
            }
            case R.id.btn_next_step: {
                presenter.saveVideo(this);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-hides the system bars whenever focus changes, such as when a sheet or dialog closes.
        ActivityUtils.hideWindowSystemUi(getWindow());
    }
}
