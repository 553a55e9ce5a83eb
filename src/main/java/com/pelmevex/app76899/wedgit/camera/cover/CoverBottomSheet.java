/*
 * Builds the cover picker's layout in code and keeps a PLMediaFile open on the chosen video while
 * the sheet is started. Frames can only show after setup, which replaces any open file, sets the
 * slider's range and position, and draws the first frame. The slider listener redraws the frame on
 * every progress change and passes user drags and the final release on to the listener. onStop
 * releases the file and onStart reopens it from the stored path, so frames are decoded only while
 * the sheet is visible.
 */
package com.pelmevex.app76899.wedgit.camera.cover;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;

/**
 * Bottom sheet for choosing a video's cover frame: the frame at the slider's moment over a slider
 * along the video's length. Dragging it seeks the preview (onSeek); letting go makes that moment the
 * cover (onCoverTimeChanged), both in milliseconds.
 */
public class CoverBottomSheet extends BottomSheetDialog {

    public interface CoverChangeListener {
        void onSeek(int offset);

        void onCoverTimeChanged(int time);
    }

    private SeekBar seekBar;
    private ImageView frame;
    private PLMediaFile video;
    private String videoPath;
    private CoverChangeListener coverChangeListener;

    public CoverBottomSheet(Context context) {
        super(context);
        // 16dp in pixels, used as padding on every side and, times ten, as the frame's maximum
        // height of 160dp.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText("选择封面");
        content.addView(title);
        frame = new ImageView(context);
        // Adjusting the view bounds keeps the frame's aspect ratio while the maximum height caps
        // it.
        frame.setAdjustViewBounds(true);
        frame.setMaxHeight(padding * 10);
        content.addView(frame);
        seekBar = new SeekBar(context);
        content.addView(seekBar);
        setContentView(content);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A setProgress call from setup also lands here with fromUser false, so it redraws
                // the frame without calling onSeek.
                showFrame(progress);
                if (fromUser && coverChangeListener != null) {
                    coverChangeListener.onSeek(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Fires on release even when the thumb did not move, and reports the current
                // position as the cover time.
                if (coverChangeListener != null) {
                    coverChangeListener.onCoverTimeChanged(seekBar.getProgress());
                }
            }
        });
    }

    public void setCoverChangeListener(CoverChangeListener coverChangeListener) {
        this.coverChangeListener = coverChangeListener;
    }

    /**
     * The video whose cover is chosen, its length and the moment the slider starts at.
     */
    public void setup(String videoPath, long durationMs, long currentPosMs) {
        // Releases the previous file, so calling setup again for another video does not leave the
        // first one open.
        if (video != null) {
            video.release();
        }
        this.videoPath = videoPath;
        video = new PLMediaFile(videoPath);
        // The range is the duration in milliseconds cast to int, so progress values are the same
        // millisecond times the listener receives; for example, a 15000 ms video gives a 0–15000
        // slider.
        seekBar.setMax((int) durationMs);
        seekBar.setProgress((int) currentPosMs);
        showFrame(currentPosMs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reopens the file that onStop released when the sheet shows again; before setup the path
        // is null and nothing opens.
        if (video == null && videoPath != null) {
            video = new PLMediaFile(videoPath);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (video != null) {
            video.release();
            video = null;
        }
    }

    /**
     * Does nothing while no file is open, for example after onStop; otherwise it decodes the frame
     * at timeMs and shows it as a bitmap.
     */
    private void showFrame(long timeMs) {
        if (video != null) {
            frame.setImageBitmap(video.getVideoFrameByTime(timeMs, true).toBitmap());
        }
    }
}
