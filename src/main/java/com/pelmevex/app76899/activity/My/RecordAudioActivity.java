/*
 * The recorder, the player and the current file path are fields shared by the touch, play and save
 * handlers. The path starts as the URL of any existing introduction and is replaced by each
 * accepted recording. Save stays disabled until a recording of at least 3 seconds is accepted, so
 * only a new recording can be saved. Recorder and player are released in onDestroy.
 */
package com.pelmevex.app76899.activity.My;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.util.VoiceRecorder;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.entity.my.AudioInfoEntity;
import com.pelmevex.app76899.service.UpLoadService;
import com.pelmevex.app76899.util.PermissionUtil;
import com.pelmevex.app76899.util.UserSession;

/**
 * 语音介绍
 * Records the voice introduction of the make-friends profile: hold the button to record, play it
 * back, then save. Saving stores the file path and length where UpLoadService (type 6) reads them
 * and starts the upload; the service posts the result (ProfileInfo type 15) to
 * EditPersonInfoActivity. "audio" is the current introduction, played until a new one is recorded.
 */
public class RecordAudioActivity extends BaseActivity {

    /**
     * Recordings shorter than this many seconds are thrown away.
     */
    private static final int MIN_SECONDS = 3;

    private VoiceRecorder voiceRecorder;
    private MediaPlayer mediaPlayer;
    private TextView timeText;
    private Button saveButton;
    /**
     * Local file of the last accepted recording, or the URL of the existing introduction; play()
     * uses either.
     */
    private String audioPath;
    /**
     * Length of the last accepted recording in seconds; it is 0 until one is made.
     */
    private int seconds;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_record_audio);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "语音介绍");
        timeText = (TextView) findViewById(R.id.tv_time);
        saveButton = (Button) findViewById(R.id.btn_save);
        voiceRecorder = new VoiceRecorder(new Handler());
        AudioInfoEntity audio = (AudioInfoEntity) getIntent().getSerializableExtra("audio");
        if (audio != null && !TextUtils.isEmpty(audio.getUrl())) {
            audioPath = audio.getUrl();
            timeText.setText(audio.getAttach_time() + "''");
        }
        // Stays off until finishRecording accepts a recording, so the existing introduction alone
        // can never be saved again.
        saveButton.setEnabled(false);
        findViewById(R.id.btn_record).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Without record permission nothing starts, but the down event is still
                        // consumed so the matching up event arrives.
                        if (PermissionUtil.checkRecordPermission(RecordAudioActivity.this)) {
                            // Stops playback first so the speaker does not play into the
                            // microphone.
                            stopPlaying();
                            timeText.setText("录音中...");
                            voiceRecorder.startRecording(null, "" + UserSession.getInstance().getUid2(), context);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The isRecording check keeps an up event after a refused permission from
                        // stopping a recorder that never started.
                        if (voiceRecorder.isRecording()) {
                            finishRecording();
                        }
                        return true;
                }
                return false;
            }
        });
        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void finishRecording() {
        int length = voiceRecorder.stopRecoding();
        // Example: a 2 s recording is discarded and the previous path and save state stay as they
        // were; a 5 s one becomes the new file and shows "5''".
        if (length < MIN_SECONDS) {
            voiceRecorder.discardRecording();
            timeText.setText("");
            Toast.makeText(context, "录音时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        seconds = length;
        audioPath = voiceRecorder.getVoiceFilePath();
        timeText.setText(seconds + "''");
        saveButton.setEnabled(true);
    }

    private void play() {
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        // Frees any earlier player first, so only one plays at a time.
        stopPlaying();
        mediaPlayer = new MediaPlayer();
        try {
            // MediaPlayer accepts both a local path and a network URL here. prepare() blocks until
            // the source is ready, and any failure is only logged, so nothing plays.
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void save() {
        // the keys PreferenceHelper.getAudioPath and getAttachTime read for UpLoadService
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("audio_path", audioPath)
                .putInt("attach_time", seconds)
                .apply();
        Intent intent = new Intent(context, UpLoadService.class);
        intent.putExtra("type", 6);
        startService(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlaying();
        // A recording still running when the screen closes is discarded, not kept.
        if (voiceRecorder.isRecording()) {
            voiceRecorder.discardRecording();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
