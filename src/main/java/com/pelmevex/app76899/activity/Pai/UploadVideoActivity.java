/*
 * Shows a list of the current user's pending video publish entries and mirrors the upload
 * service's progress onto it. At start it reads matching rows from the local database into
 * VideoUploadStateEntity items for the adapter. It then binds UpLoadService and registers itself
 * as the service's listener once connected. The compress and upload callbacks are posted to the UI
 * thread and forwarded to the adapter by entry id, so rows are addressed by the same database id
 * copied into each entry. Each finished upload removes its row, and the screen closes once the
 * list is empty.
 */
package com.pelmevex.app76899.activity.Pai;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.adapter.UploadVideoAdapter;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.pai.Pai_PublishEntity;
import com.pelmevex.app76899.entity.pai.Pai_PublishSuccessEntity;
import com.pelmevex.app76899.entity.video.VideoUploadStateEntity;
import com.pelmevex.app76899.service.UpLoadService;
import com.pelmevex.app76899.util.DateUtils;
import com.pelmevex.app76899.util.FileUtils;
import com.pelmevex.app76899.util.FileUtils2;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.MediaUtil;
import com.pelmevex.app76899.util.UserSession;
import com.greendao.Pai_PublishEntityDao;

import java.util.ArrayList;
import java.util.List;

public class UploadVideoActivity extends BaseActivity implements View.OnClickListener , UpLoadService.PublishListener{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_finish)
    RelativeLayout btnFinish;

    /**
     * Holds the displayed rows; every service callback below addresses a row in it by the database
     * id copied into each entry.
     */
    private UploadVideoAdapter adapter;
    /**
     * Null until onServiceConnected runs, and used there only to reach the service and register
     * this activity as its listener.
     */
    private UpLoadService.LocalBinder uploadBinder;
    /**
     * Created on first use in loadAdConfig and only appended to there, then handed to the adapter.
     */
    private List<VideoUploadStateEntity> videoStates;

    private ServiceConnection serviceConnection =new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploadBinder =(UpLoadService.LocalBinder)service;
            // Registration waits for the connection, so events the service raises before this
            // point do not reach the list.
            uploadBinder.getService().setVideoUploadListener(UploadVideoActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload_video);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // The adapter must exist before loadAdConfig hands it the rows, and the rows are loaded
        // before binding, so the ids are in place when callbacks start arriving.
        clearCurrentActivity();
        loadAdConfig();
        bindUploadService();
    }

    @Override
    protected void initLayout() {

    }

    private void clearCurrentActivity(){
        adapter=new UploadVideoAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        btnFinish.setOnClickListener(this);
    }


    private void loadAdConfig(){
        // queued publish entries of the current user whose video file still exists
        List<Pai_PublishEntity> pai_publishList=DaoManager.getPaiPublishEntityDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Uid.eq(Integer.valueOf(UserSession.getInstance().getUid2()))).orderDesc(Pai_PublishEntityDao.Properties.Id).list();
        LogUtil.log("pai_publishList size====>"+pai_publishList.size());
        if (videoStates==null){
            videoStates=new ArrayList<>();
        }
        if (pai_publishList!=null){
            for (Pai_PublishEntity pai_publishEntity:pai_publishList){
                // An entry is shown only when it has a video, its state is 1 or 2, and the file at
                // its URL is still on disk; every other entry is skipped.
                if(pai_publishEntity.getVideo()!=null&&(pai_publishEntity.getState()==1||pai_publishEntity.getState()==2)&&FileUtils2.fileExists(pai_publishEntity.getPublishVideoEntity().getUrl())){
                    int duration= MediaUtil.getVideoDuration(pai_publishEntity.getPublishVideoEntity().getUrl());
                    VideoUploadStateEntity entity=new VideoUploadStateEntity();
                    entity.setId(pai_publishEntity.getId());
                    entity.setPath(pai_publishEntity.getPublishVideoEntity().getUrl());
                    // Both progress values start at 0.0 and are filled in later by the service
                    // callbacks.
                    entity.setCompressProgress(0.0);
                    entity.setUploadProgress(0.0);
                    entity.setState(pai_publishEntity.getState());
                    // Duration and size are turned into display text once at load and are not
                    // recomputed while the upload runs.
                    entity.setDuration(DateUtils.formatDuration(duration));
                    entity.setFileSize(FileUtils.getFormattedFileSize(pai_publishEntity.getPublishVideoEntity().getUrl(),2));
                    videoStates.add(entity);

                }

            }
    }

        // Runs even when no entry qualified, so the adapter gets an empty list.
        adapter.setData(videoStates);
    }
    private void bindUploadService(){
        Intent ioc = new Intent(this,UpLoadService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running; the binding lasts
        // until onDestroy unbinds it.
        bindService(ioc, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onVideoCompressStart(final long id) {
        // Service callbacks may arrive on a worker thread, so every adapter change is posted to
        // the UI thread, where RecyclerView must be updated.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.log("id===>"+id+"  onVideoCompressStart");
                adapter.startCompress(id);
            }
        });

    }

    @Override
    public void onVideoCompressProgress(final long id, final double progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.log("id===>"+id+"compress progress====>"+progress);
                adapter.updateCompressProgress(id,progress);
            }
        });
    }

    @Override
    public void onVideoCompressFinish(final long id) {
        // Only logged; the row changes again when onVideoUploadStart arrives for the same id.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.log("id===>"+id+"  onVideoCompressFinish");
            }
        });

    }

    @Override
    public void onVideoUploadStart(final long id,final double progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The start callback carries its own progress value, so a row's upload bar can
                // begin above zero.
                adapter.startUpload(id,progress);
                LogUtil.log("id===>"+id+"  onVideoUploadStart");
            }
        });

    }

    @Override
    public void onVideoUploadProgress(final long id, final double progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                adapter.updateUploadProgress(id,progress);
                LogUtil.log("id===>"+id+"  onVideoUploadProgress===>"+progress);
            }
        });

    }

    @Override
    public void onVideoUploadFinish(final long id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.log("id===>"+id+"  onVideoUploadFinish");
                // Each finished upload drops its row, and the screen closes once none remain; with
                // two rows, finish runs only after the second finish callback.
                adapter.remove(id);
                if (adapter.getData().size()<=0){
                    finish();
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in bindUploadService, so the activity does not leak the
        // service connection when it is destroyed.
        unbindService(serviceConnection);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_finish:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen the same way the finish button does.
        finish();
    }

    @Override
    public void onPublishSuccess(Pai_PublishSuccessEntity.DataEntity entity) {

    }

    @Override
    public void onPublishFailure() {

    }

    @Override
    public void onDataReturn(ModuleDataEntity.DataEntity entity) {

    }
}
