/*
 * Plays one video at a time into this view's surface. The path comes through setVideoPath and the
 * surface through the texture callbacks, in either order. Each of them calls openVideo, which
 * builds a player only once both are present. A player lives from openVideo until stopPlayback,
 * which runs on a new path, on a destroyed surface and on a load error.
 */
package com.pelmevex.app76899.wedgit.listVideo.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Video player drawn into a TextureView, so it can sit in pagers and lists. setVideoPath starts
 * the video (looping) as soon as both it and the surface are ready; a null path, like
 * stopPlayback, stops it and frees the player.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String videoPath;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        // The old player is released first, so at most one player ever holds the surface.
        stopPlayback();
        videoPath = path;
        openVideo();
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void openVideo() {
        // A missing half is not an error: whichever call supplies the other half runs openVideo
        // again.
        if (videoPath == null || surface == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setSurface(surface);
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Preparation is asynchronous, so playback starts here and not right after
                // prepareAsync.
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A path the player cannot open drops the player, but videoPath stays set, so the next
            // available surface tries it again.
            stopPlayback();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Wrapped once per texture and released in onSurfaceTextureDestroyed.
        surface = new Surface(surfaceTexture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is released before the surface it draws into.
        stopPlayback();
        surface.release();
        surface = null;
        // Returning true lets the view release the texture itself; nothing here keeps it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
