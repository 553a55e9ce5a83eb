/*
 * Drives the video edit screen on top of PLShortVideoEditor. initEditor builds the edit setting
 * and creates the editor on the view's surface. The methods that use the editor assume it exists,
 * except startPlayback and stopPlayback, which check for null, so initEditor must run first.
 * selectFilter stores the chosen name in currentFilter, and switchFilter uses that name to step
 * through the built-in list. The cover picker, seekTo and saveVideo share coverTimeMs: after a
 * save, the cover frame is extracted at that time, and the video and cover paths go back to the
 * calling activity as its result.
 */
package com.pelmevex.app76899.activity.publish.edit.video.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.Toast;

import com.pelmevex.app76899.activity.publish.edit.video.contract.VideoEditContract;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.ImageUtils;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class VideoEditPresenter implements VideoEditContract.Presenter {

    private VideoEditContract.View2 view;
    private Context context;
    private String videoPath;
    private PLShortVideoEditor editor;
    private PLVideoEditSetting editSetting;
    /**
     * Name of the active built-in filter. "0_none" is the starting value, and selectFilter turns
     * it into clearing the filter.
     */
    private String currentFilter = "0_none";
    /**
     * Cover frame position in milliseconds. setCoverTime sets it; it is read when the cover picker
     * reopens and when the cover is extracted after a save.
     */
    private int coverTimeMs = 0;


    public VideoEditPresenter(Context context, VideoEditContract.View2 view, String videoPath) {
        this.context = context;
        this.view = view;
        this.videoPath = videoPath;
    }


    @Override
    public void initEditor() {

        //init setting
        editSetting = new PLVideoEditSetting();
        editSetting.setSourceFilepath(videoPath);
        editSetting
                .setDestFilepath(ScreenConfig.VIDEO_DIR + "camera_edit_" + System.currentTimeMillis() + "comp.mp4");

        editSetting.setKeepOriginFile(false);

        // The editor renders onto the view's GLSurfaceView, so the view must be able to return it
        // by the time this runs.
        editor = new PLShortVideoEditor(view.getSurface(), editSetting);
        editor.startPlayback();

        view.detectFilterGesture();

        view.dispatchTouchEvent();
    }


    @Override
    public void showFilters() {
        view.showFilterBottomSheet(editor.getBuiltinFilterList(), currentFilter);
    }

    @Override
    public void selectFilter(String name) {
        // The sentinel name clears the filter by passing null, and any other name goes to the
        // editor as is. currentFilter is updated in both cases.
        if ("0_none".equals(name)) {
            editor.setBuiltinFilter(null);
        } else {
            editor.setBuiltinFilter(name);
        }
        currentFilter = name;
    }

    @Override
    public void switchFilter(int x) {

        // Linear search for currentFilter. index stops at the match, or ends at filters.length
        // when no name matches.
        int index = 0;
        PLBuiltinFilter[] filters = editor.getBuiltinFilterList();

        for (PLBuiltinFilter f : filters) {
            if (f.getName().equals(currentFilter)) {
                break;
            }
            ++index;
        }

        // a negative direction moves to the next filter, otherwise to the previous one, wrapping around
        if (x < 0) {
            // Example with 5 filters: from index 4, x < 0 wraps to 0, and from index 0, x >= 0
            // wraps to 4. An unmatched index of 5 gives 0 or 4 in the same two cases.
            index = index < (filters.length - 1) ? (index + 1) : 0;
        } else {
            index = index > 0 ? (index - 1) : (filters.length - 1);
        }

        // The description shown is the raw filter name. selectFilter then applies it and updates
        // currentFilter.
        view.showFilterDesc(filters[index].getName());
        selectFilter(filters[index].getName());
    }

    @Override
    public void showCoverPicker() {
        long duration = editor.getDurationMs();
        view.showCoverBottomSheet(videoPath, duration, coverTimeMs);
        // Seeks to the stored cover time as the picker opens, which is 0 ms until setCoverTime has
        // been called.
        seekTo(coverTimeMs);
    }

    /**
     * Bound to the looper of the thread that constructs the presenter, so the delayed pause in
     * seekTo runs on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public void seekTo(int timeMs) {
        LogUtil.d("seekTo--->" + timeMs);
        LogUtil.d("seekTo--->" + timeMs);
        // Each seek resumes playback, seeks, then posts a pause 50 ms later, so the editor ends up
        // paused after every seek. Rapid calls each post their own pause.
        editor.resumePlayback();
        editor.seekTo(timeMs);
        // pause again shortly after seeking
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editor.pausePlayback();
            }
        }, 50);

    }


    @Override
    public void setCoverTime(int coverTimeMs) {
        this.coverTimeMs = coverTimeMs;
    }

    @Override
    public void resumePlayback() {
        editor.resumePlayback();
    }

    @Override
    public void deleteSourceFile() {
        // The delete runs on the io scheduler. The source never emits or completes, and the
        // observer methods are empty, so nothing reports the result, including the boolean
        // returned by delete.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                File file = new File(videoPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void saveVideo(final Activity activity) {
        final Context context = this.context;
        // The listener is set before save() is called below. Every outcome callback dismisses the
        // progress that is shown just before saving.
        editor.setVideoSaveListener(new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String s) {

                ResourceUtil.refreshGallery(context, s);

                Intent intent = activity.getIntent();
                // String.replace swaps every ".mp4" occurrence, so .../camera_edit_<ms>comp.mp4
                // becomes .../camera_edit_<ms>comp.jpg.
                String coverPath = s.replace(".mp4", ".jpg");
                // The frame comes from the saved output at coverTimeMs, which is the last value
                // passed to setCoverTime, or 0.
                Bitmap bitmap = getVideoFrame(s, coverTimeMs);
                try {
                    ImageUtils.saveBitmap(bitmap, new File(coverPath), 100);
                    // cover_path is added only when the image is written, while video_path is
                    // added either way, so the caller must handle a missing cover.
                    intent.putExtra("cover_path", coverPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                intent.putExtra("video_path", s);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                view.dismissProgress();
            }

            @Override
            public void onSaveVideoFailed(int i) {
                view.dismissProgress();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "合成失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSaveVideoCanceled() {
                view.dismissProgress();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "取消", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgressUpdate(float v) {

            }
        });

        view.showProgress("合成中...");
        editor.save();
    }

    @Override
    public void startPlayback() {
        // The null check means lifecycle calls that arrive before initEditor do nothing.
        if (editor != null) {
            editor.startPlayback();
        }
    }

    @Override
    public void stopPlayback() {
        if (editor != null) {
            editor.stopPlayback();
        }
    }

    private Bitmap getVideoFrame(String path, long timeMs) {
        PLMediaFile mediaFile = new PLMediaFile(path);
        // Requests the frame at the file's own width and height, so the cover has the saved
        // video's resolution.
        Bitmap bitmap = mediaFile.getVideoFrameByTime(timeMs, true, mediaFile.getVideoWidth(), mediaFile.getVideoHeight()).toBitmap();
        return bitmap;
    }

    @Override
    public void refresh() {

    }
}
