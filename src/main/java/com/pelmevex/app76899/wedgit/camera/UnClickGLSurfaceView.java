/*
 * A GLSurfaceView that starts out non-clickable. Both constructors end in the two-argument one,
 * which clears the clickable flag after the superclass set-up.
 */
package com.pelmevex.app76899.wedgit.camera;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Preview surface of the video editor. It is not clickable itself: its owner reads its touches
 * through an OnTouchListener (filter swipes) and calls performClick on release.
 */
public class UnClickGLSurfaceView extends GLSurfaceView {

    public UnClickGLSurfaceView(Context context) {
        this(context, null);
    }

    public UnClickGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the flag cleared, taps are not taken as clicks on the view itself, which leaves
        // touch handling to a listener the owner sets.
        setClickable(false);
    }
}
