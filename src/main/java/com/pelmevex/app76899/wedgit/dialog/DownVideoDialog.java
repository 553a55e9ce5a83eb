/*
 * Downloads a video through the shared DownloadManager and copies it into
 * ScreenConfig.VIDEO_SAVE_PATH under a new timestamped .mp4 name. It then asks the gallery to
 * rescan the copy and shows progress text while the download runs. show stores the URL and adds
 * the fragment; initViews then starts the download with a callback. Every UI change is posted
 * through the current activity's runOnUiThread and is skipped when no activity is current. Both
 * success and error end by dismissing the dialog.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.base.BaseDialogFragment;
import com.pelmevex.app76899.base.download.DownloadCallback;
import com.pelmevex.app76899.base.download.DownloadManager;
import com.pelmevex.app76899.util.FileUtils2;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.ResourceUtil;

public class DownVideoDialog extends BaseDialogFragment {
    @BindView(R.id.tv_progress)
    TextView tv_progress;

    /**
     * Set by show before the fragment is added and read in initViews, so show must come first.
     */
    private String videoUrl;
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_download_video;
    }


    @Override
    protected void initViews() {
        tv_progress.setText("保存中…");
        // The download starts as soon as the views are set up, with progress text already in
        // place.
        DownloadManager.getInstance().download(videoUrl, new DownloadCallback() {

            @Override
            protected void onStart(okhttp3.Call call) {
                LogUtil.log("onDownloadProgress", "videoUrl="+videoUrl);
                if(MyApplication.getInstance().getCurrentActivity()!=null)
                    MyApplication.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // tv_progress may be null when onStart runs, so it is looked up again
                            // in rootLayout before 0% is written.
                            if(tv_progress == null)
                                tv_progress = rootLayout.findViewById(R.id.tv_progress);
                            if (tv_progress != null)
                                tv_progress.setText("保存中…\n0%");
                        }
                    });
            }

            @Override
            protected void onSuccess(String path) {
                // Each save gets a new file named by the current time in milliseconds, so earlier
                // saves are not overwritten.
                final String videoName = ScreenConfig.VIDEO_SAVE_PATH+ System.currentTimeMillis()+".mp4";
                // The folder is created before the copy so that copyFile has a destination
                // directory.
                FileUtils2.createDir(ScreenConfig.VIDEO_SAVE_PATH);
                FileUtils2.copyFile(path, videoName);
                if(MyApplication.getInstance().getCurrentActivity()!=null)
                    ResourceUtil.refreshGallery(MyApplication.getInstance().getCurrentActivity(), videoName);
                if(MyApplication.getInstance().getCurrentActivity()!=null)
                    MyApplication.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.print("视频保存成功---->" + path);
                            if (tv_progress != null)
                                tv_progress.setText("保存中…\n100%");
                            Toast.makeText(MyApplication.getInstance().getCurrentActivity(), "保存成功", Toast.LENGTH_SHORT).show();

                        }
                    });
                // Called right after the Runnable is posted, not inside it, so dismissing does not
                // wait for the toast.
                dismiss();
            }

            @Override
            protected void onError(String error) {
                if(MyApplication.getInstance().getCurrentActivity()!=null)
                    MyApplication.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyApplication.getInstance().getCurrentActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                dismiss();
            }

            @Override
            protected void updateProgress(final long bytesRead, final long contentLength, boolean done) {
                // Percent is computed in float as bytesRead * 100 / contentLength; 512 of 2048
                // bytes gives 25.0.
                Log.i("onDownloadProgress", "bytesRead=" + bytesRead + ",contentLength=" + contentLength + ",progress=" + (bytesRead * 100.0f / contentLength));
                if(MyApplication.getInstance().getCurrentActivity()!=null)
                    MyApplication.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tv_progress != null)
                                tv_progress.setText("保存中…\n" + (int) (bytesRead * 100.0f / contentLength) + "%");
                        }
                    });
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Makes the dialog window fill the screen and sit centered, and gives it the
     * RedPacketDialogTheme animations. It also keeps the dialog open on outside touches. Any
     * exception is only printed.
     */
    @Override
    protected void onDialogReady(Dialog dialog) {
        try {
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getWindow().clearFlags(6);
                dialog.getWindow().setWindowAnimations(R.style.RedPacketDialogTheme);
                dialog.setCanceledOnTouchOutside(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The tag argument carries the URL of the video to download
    @Override
    public void show(FragmentManager manager, String videoUrl) {
       this.videoUrl = videoUrl;
        // The fragment is added without a container, tagged with the class's simple name. The add
        // is skipped if the fragment is already added, but the commit still runs.
        // commitAllowingStateLoss lets the dialog show even after the activity state was saved,
        // though the transaction may then be lost on restore.
        FragmentTransaction transaction = manager.beginTransaction();
        if (!isAdded()) {
            transaction.add(this, getClass().getSimpleName());
        }
        transaction.commitAllowingStateLoss();
    }

}
