/*
 * Builds a crop screen from two stacked children. An ImageView drawn through one shared Matrix
 * sits under a FrameView that dims everything outside a centred square. This layout takes every
 * touch itself: one finger moves the picture and a pinch scales it, and both act on the matrix.
 * setImageBitmap fits the picture to the square once the layout has a size, and clip then draws
 * the ImageView into a bitmap and cuts out that same square.
 */
package com.pelmevex.app76899.activity.My.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Crop area: the picture can be moved and pinched under a square frame (the screen width less a
 * margin on each side, centred); the outside is dimmed. clip returns the part inside the frame.
 */
public class ClipImageLayout extends RelativeLayout {

    private ImageView imageView;
    /**
     * The gap on each side of the square is 20dp. At density 3 on a 1080-pixel-wide view that is
     * 60px, which leaves a 960px frame.
     */
    private int horizontalPadding;
    /**
     * Every move and pinch is added to this matrix. Only fitToFrame resets it.
     */
    private Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new FrameView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling around the pinch's focus point keeps the spot under the fingers in
                // place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setImageBitmap(final Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // Posting the fit waits until after layout, when getWidth and getHeight are no longer 0.
        post(new Runnable() {
            @Override
            public void run() {
                fitToFrame(bitmap);
            }
        });
    }

    // Scales the picture to cover the frame and centres it.
    private void fitToFrame(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        float frame = getWidth() - 2 * horizontalPadding;
        // The larger of the two ratios makes the picture's shorter side fill the frame. For a
        // 1920x1080 picture and a 960 frame, max(0.5, 0.889) gives 0.889, so the picture becomes
        // about 1707x960.
        float scale = Math.max(frame / bitmap.getWidth(), frame / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        // The picture is centred in the whole view, like the frame, so the frame starts fully
        // covered.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the children, so the ImageView and the overlay never handle
        // gestures.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving is skipped during a pinch or with more than one finger. The last position
                // is still updated below, so the picture does not jump when a move resumes.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    imageView.setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen goes on moving from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * The picture as shown inside the frame.
     */
    public Bitmap clip() {
        int width = getWidth();
        int height = getHeight();
        // Before layout there is no frame to cut, so the method returns null.
        if (width == 0 || height == 0) {
            return null;
        }
        Bitmap shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Only the ImageView is drawn, with its matrix and without the dimming overlay, so the
        // crop holds the picture exactly as placed.
        imageView.draw(new Canvas(shown));
        int size = width - 2 * horizontalPadding;
        // The square's top is the same as in FrameView. For example, with a height of 1600 and a
        // size of 960, it starts at row 320.
        return Bitmap.createBitmap(shown, horizontalPadding, (height - size) / 2, size, size);
    }

    /**
     * The dimmed outside and the frame's border.
     */
    private class FrameView extends View {

        private Paint dimPaint = new Paint();
        private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Path path = new Path();

        FrameView(Context context) {
            super(context);
            dimPaint.setColor(0xAA000000);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            // The border is one dp thick.
            borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int size = getWidth() - 2 * horizontalPadding;
            float top = (getHeight() - size) / 2f;
            path.reset();
            // With EVEN_ODD filling, the inner rectangle becomes a hole, so only the area outside
            // the frame is dimmed.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRect(horizontalPadding, top, horizontalPadding + size, top + size, Path.Direction.CW);
            canvas.drawPath(path, dimPaint);
            canvas.drawRect(horizontalPadding, top, horizontalPadding + size, top + size, borderPaint);
        }
    }
}
