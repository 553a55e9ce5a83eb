/*
 * Wires the layout's buttons to a CameraRecorder presenter and implements
 * CameraContract.CameraView, the callbacks the presenter uses to update this screen. The presenter
 * is built in initData and then follows the activity's resume, pause and destroy. Section timing
 * is kept here: startSection and endSection measure each recorded stretch with the elapsed-time
 * clock, and getProgress divides their sum by the settings' maximum duration to fill the progress
 * bar. The edit screens answer through onActivityResult, which forwards the answer to the caller
 * or to the pai publish screen.
 */
package com.pelmevex.app76899.activity.publish.camera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiPublishActivity;
import com.pelmevex.app76899.activity.publish.camera.contract.CameraContract;
import com.pelmevex.app76899.activity.publish.camera.recorder.CameraRecorder;
import com.pelmevex.app76899.activity.publish.camera.settings.CameraSettings;
import com.pelmevex.app76899.activity.publish.camera.settings.impl.CameraSettingsImpl;
import com.pelmevex.app76899.base.BaseActivity;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera: takes a photo or records a video in sections, through CameraRecorder, and then
 * goes through the edit screens. The "from_type" extra (CameraConfig.CAMERA_USE_MODE) says what
 * for: PHOTO takes one photo and hands it back as "photo_path"; FRIEND hands back a photo
 * ("photo_path") or a video ("video_path", "cover_path"); PAI goes on to the pai publish screen.
 * This screen has no filter strip and no gestures; the buttons do everything.
 */
public class CameraActivity extends BaseActivity implements CameraContract.CameraView, View.OnClickListener {

    /**
     * onActivityResult tells these apart only in PAI mode; in every other mode any OK answer that
     * has data is passed back.
     */
    private static final int REQUEST_EDIT_PHOTO = 711;
    private static final int REQUEST_EDIT_VIDEO = 712;

    private GLSurfaceView surfaceView;
    private View ll_params;
    private Button btn_flash;
    private Button btn_beauty;
    private Button btn_switch;
    private Button btn_close;
    private Button btn_record;
    private Button btn_delete;
    private Button btn_next;
    private Button btn_mode_photo;
    private Button btn_mode_video;
    private TextView tv_clock;
    private TextView tv_filter_desc;
    private TextView tv_hint;
    private ImageView imv_album;
    private ProgressBar pb_record;
    private ProgressDialog progressDialog;

    private CameraConfig.CAMERA_USE_MODE useMode;
    private CameraSettings settings;
    private CameraRecorder presenter;
    /**
     * Mirrors the presenter's state through setLayoutRecordState, so a record tap can tell a
     * running section from a stopped one.
     */
    private CameraConfig.RecordState recordState = CameraConfig.RecordState.STATE_BEFORE_RECORD;
    /**
     * Lengths of the finished sections, in milliseconds.
     */
    private List<Long> sections = new ArrayList<>();
    /**
     * -1 means no section is open; endSection ignores a call that has no matching start.
     */
    private long sectionStart = -1;

    @Override
    protected void initLayout() {
        // No loading view on this screen; long work shows through showProgress instead.
        setIsShowLoadingView(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_camera);
        surfaceView = (GLSurfaceView) findViewById(R.id.surface_view);
        ll_params = findViewById(R.id.ll_params);
        btn_flash = (Button) findViewById(R.id.btn_flash);
        btn_beauty = (Button) findViewById(R.id.btn_beauty);
        btn_switch = (Button) findViewById(R.id.btn_switch);
        btn_close = (Button) findViewById(R.id.btn_close);
        btn_record = (Button) findViewById(R.id.btn_record);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_mode_photo = (Button) findViewById(R.id.btn_mode_photo);
        btn_mode_video = (Button) findViewById(R.id.btn_mode_video);
        tv_clock = (TextView) findViewById(R.id.tv_clock);
        tv_filter_desc = (TextView) findViewById(R.id.tv_filter_desc);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        imv_album = (ImageView) findViewById(R.id.imv_album);
        pb_record = (ProgressBar) findViewById(R.id.pb_record);
        // One listener serves all nine buttons; onClick switches on the view id.
        for (View view : new View[]{btn_flash, btn_beauty, btn_switch, btn_close, btn_record, btn_delete,
                btn_next, btn_mode_photo, btn_mode_video}) {
            view.setOnClickListener(this);
        }

        useMode = (CameraConfig.CAMERA_USE_MODE) getIntent().getSerializableExtra("from_type");
        if (useMode == null) {
            // A missing from_type means PAI, so the default path ends at the pai publish screen.
            useMode = CameraConfig.CAMERA_USE_MODE.PAI;
        }
        settings = new CameraSettingsImpl();
        // Only PHOTO mode forbids video, and every mode except PAI opens in photo capture; FRIEND,
        // for example, allows video but starts on photo.
        boolean allowVideo = useMode != CameraConfig.CAMERA_USE_MODE.PHOTO;
        boolean defaultPhoto = useMode != CameraConfig.CAMERA_USE_MODE.PAI;
        // The views above must be assigned first, since the presenter reaches them through this
        // view's callbacks.
        presenter = new CameraRecorder(this, this, settings, true, allowVideo, defaultPhoto, false);
        presenter.startPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onDestroy() {
        presenter.refresh();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_flash:
                presenter.toggleFlash();
                break;
            case R.id.btn_beauty:
                presenter.toggleBeauty();
                break;
            case R.id.btn_switch:
                presenter.switchCamera();
                break;
            case R.id.btn_record:
                // In photo mode each tap captures at the preview's current size. In video mode a
                // tap during recording closes the section, and a tap in any other state calls
                // toggleRecord.
                if (presenter.getCaptureMode() == CameraConfig.CAPTURE_MODE.PHOTO) {
                    presenter.capturePhoto(surfaceView.getWidth(), surfaceView.getHeight());
                } else if (recordState == CameraConfig.RecordState.STATE_RECORDING) {
                    presenter.finishSection();
                } else {
                    presenter.toggleRecord();
                }
                break;
            case R.id.btn_delete:
                // The section list here shrinks only when the presenter calls back
                // deleteLastSection.
                presenter.deleteLastSection2();
                break;
            case R.id.btn_next:
                presenter.concatSections();
                break;
            case R.id.btn_mode_photo:
                presenter.setCaptureMode(CameraConfig.CAPTURE_MODE.PHOTO);
                break;
            case R.id.btn_mode_video:
                presenter.setCaptureMode(CameraConfig.CAPTURE_MODE.VIDEO);
                break;
        }
    }

    /**
     * The edit screens answer with the photo or the video; it goes back to the caller, or on to
     * the pai publish screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel or an answer without data keeps the camera open.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (useMode == CameraConfig.CAMERA_USE_MODE.PAI) {
            Intent intent = new Intent(this, PaiPublishActivity.class);
            if (requestCode == REQUEST_EDIT_PHOTO) {
                // A photo goes through the shared selection list, replacing any earlier picks; a
                // video goes as extras instead.
                MyApplication.getmSeletedImg().clear();
                MyApplication.getmSeletedImg().add(data.getStringExtra("photo_path"));
            } else if (requestCode == REQUEST_EDIT_VIDEO) {
                intent.putExtra("VIDEO_PATH", data.getStringExtra("video_path"));
                intent.putExtra("COVER_PATH", data.getStringExtra("cover_path"));
            }
            startActivity(intent);
        } else {
            // Callers other than PAI get the edit screen's intent unchanged; PhotoActivity, for
            // example, reads its photo_path.
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void checkPermission() {
        Toast.makeText(this, "请允许使用相机和麦克风", Toast.LENGTH_SHORT).show();
        // The screen closes straight after the toast.
        finish();
    }

    @Override
    public void setNextStepEnable(boolean enable) {
        btn_next.setEnabled(enable);
    }

    @Override
    public void switchCurrentFilter(int direction) {
        // No filter strip to move.
    }

    @Override
    public void showFlash(CameraConfig.FLASH_STATE state) {
        // DISABLE greys the button and ON selects it; any other state leaves it enabled but
        // unselected.
        btn_flash.setEnabled(state != CameraConfig.FLASH_STATE.DISABLE);
        btn_flash.setSelected(state == CameraConfig.FLASH_STATE.ON);
    }

    @Override
    public GLSurfaceView getSurface() {
        return surfaceView;
    }

    @Override
    public void createFocusView() {
        // Focus follows the touches set up in dispatchTouchEvent; there is no focus ring.
    }

    @Override
    public void dispatchTouchEvent() {
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus happens only on lift, with the view size passed along for the presenter;
                // returning true keeps the rest of each gesture coming to this listener.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    presenter.focusAt((int) event.getX(), (int) event.getY(), v.getWidth(), v.getHeight());
                }
                return true;
            }
        });
    }

    @Override
    public void createFilterView(PLBuiltinFilter[] builtinFilters, int defaultFilterId) {
        // No filter strip; the stored filter stays applied.
    }

    @Override
    public void showParamsLayout(boolean show) {
        ll_params.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideRecordHint() {
        tv_hint.setVisibility(View.GONE);
    }

    @Override
    public void showClockNum(String time) {
        tv_clock.setVisibility(View.VISIBLE);
        tv_clock.setText(time);
    }

    @Override
    public void resetRecordButton() {
        btn_record.setSelected(false);
    }

    @Override
    public void hideClockNum() {
        tv_clock.setVisibility(View.GONE);
    }

    @Override
    public void showFilterDesc(String filterName) {
        tv_filter_desc.setText(CameraConfig.getFilterDescription(filterName));
    }

    @Override
    public void setLayoutRecordState(CameraConfig.RecordState state) {
        // Stored before the buttons change, so the next record tap reads the new state.
        recordState = state;
        btn_record.setSelected(state == CameraConfig.RecordState.STATE_RECORDING);
        // Delete and next show only once recording has stopped, and the mode buttons work only
        // before the first recording.
        boolean stopped = state == CameraConfig.RecordState.STATE_RECORD_STOP;
        btn_delete.setVisibility(stopped ? View.VISIBLE : View.GONE);
        btn_next.setVisibility(stopped ? View.VISIBLE : View.GONE);
        boolean before = state == CameraConfig.RecordState.STATE_BEFORE_RECORD;
        btn_mode_photo.setEnabled(before);
        btn_mode_video.setEnabled(before);
    }

    @Override
    public void startClockRecord() {
        // The presenter's clock start is routed straight back to toggleRecord.
        presenter.toggleRecord();
    }

    @Override
    public void startSection(int remainTime) {
        // The section's length is measured here with the elapsed-time clock; remainTime is not
        // used.
        sectionStart = SystemClock.elapsedRealtime();
    }

    @Override
    public void endSection() {
        if (sectionStart >= 0) {
            // Length of the stretch in ms; a start at 5000 and an end at 8200 adds 3200.
            sections.add(SystemClock.elapsedRealtime() - sectionStart);
            sectionStart = -1;
        }
        // Fills the bar as a share of its max; 0.32 progress on a bar with max 100 sets 32.
        pb_record.setProgress((int) (getProgress() * pb_record.getMax()));
    }

    @Override
    public void deleteLastSection() {
        if (!sections.isEmpty()) {
            // Drops only the last length, and does nothing when no section is recorded.
            sections.remove(sections.size() - 1);
        }
        pb_record.setProgress((int) (getProgress() * pb_record.getMax()));
    }

    @Override
    public float getProgress() {
        long total = 0;
        for (long section : sections) {
            total += section;
        }
        // Capped at 1 so time past the limit cannot overfill the bar; sections of 4000 and 3000
        // against a maximum of 10000 give 0.7.
        return Math.min(1f, (float) total / settings.getMaxDuration());
    }

    @Override
    public void detectZoom() {
        // No pinch to zoom.
    }

    @Override
    public void detectBrightnessGesture(int min, int max) {
        // No exposure gesture.
    }

    @Override
    public void detectFilterGesture() {
        // No swipe between filters.
    }

    @Override
    public void switchSpeed(CameraConfig.SPEED speed) {
        // Only the standard speed is offered.
    }

    @Override
    public void showProgress(String message) {
        // Created once and reused; not cancelable, so back does not hide it while the work runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showAlbumCover(Bitmap bitmap) {
        // A null bitmap keeps the previous album image.
        if (bitmap != null) {
            imv_album.setImageBitmap(bitmap);
        }
    }

    @Override
    public void showFilterBottomSheet(PLBuiltinFilter[] builtinFilters, String filterName) {
        // No filter list to show.
    }

    @Override
    public void showHintView() {
        tv_hint.setVisibility(View.VISIBLE);
    }

    @Override
    public void initCaptureMode(boolean allowTakePhoto, boolean allowRecordVideo, boolean defaultRecordPhoto,
                                boolean displayFilter) {
        // Mode buttons appear only when both modes are allowed, so PHOTO mode, which forbids
        // video, shows neither.
        btn_mode_photo.setVisibility(allowTakePhoto && allowRecordVideo ? View.VISIBLE : View.GONE);
        btn_mode_video.setVisibility(allowTakePhoto && allowRecordVideo ? View.VISIBLE : View.GONE);
    }

    @Override
    public void lockRecordButton(boolean needLock) {
        // A disabled button sends no taps to onClick.
        btn_record.setEnabled(!needLock);
    }

    @Override
    public void showCaptureMode(CameraConfig.CAPTURE_MODE captureMode) {
        btn_mode_photo.setSelected(captureMode == CameraConfig.CAPTURE_MODE.PHOTO);
        btn_mode_video.setSelected(captureMode == CameraConfig.CAPTURE_MODE.VIDEO);
        // INVISIBLE rather than GONE keeps the bar's space in photo mode, so the layout does not
        // shift when modes change.
        pb_record.setVisibility(captureMode == CameraConfig.CAPTURE_MODE.VIDEO ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void updateBeauty(boolean beautyEnabled) {
        btn_beauty.setSelected(beautyEnabled);
    }
}
