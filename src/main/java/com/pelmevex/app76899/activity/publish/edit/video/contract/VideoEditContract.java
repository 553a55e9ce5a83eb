/*
 * Splits the video edit screen into a view and a presenter. The presenter drives the editor and
 * calls back into View2 to show filter and cover pickers and progress, and to supply the
 * GLSurfaceView that the editor renders on.
 */
package com.pelmevex.app76899.activity.publish.edit.video.contract;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.pelmevex.app76899.base.refresh.Refreshable;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

public class VideoEditContract {

    public interface View2 {

        void showFilterDesc(String desc);

        void showFilterBottomSheet(PLBuiltinFilter[] list, String currentFilter);

        void showProgress(String message);

        void dismissProgress();

        GLSurfaceView getSurface();

        void detectFilterGesture();

        void dispatchTouchEvent();

        /**
         * VideoEditPresenter passes the editor's duration as the second argument and the stored
         * cover time as the third.
         */
        void showCoverBottomSheet(String videoPath, long dumyTimeMs, long i);
    }

    public interface Presenter extends Refreshable {

        void initEditor();

        void showFilters();

        void selectFilter(String name);

        /**
         * VideoEditPresenter only uses the sign of x: a negative value steps forward through the
         * filter list, and any other value steps back.
         */
        void switchFilter(int x);

        void seekTo(int timeMs);

        void showCoverPicker();

        void setCoverTime(int coverTimeMs);

        void resumePlayback();

        void deleteSourceFile();

        void saveVideo(Activity activity);

        void startPlayback();

        void stopPlayback();
    }

}
