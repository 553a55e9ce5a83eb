/*
 * Captures a view's picture, hides the view, and animates a 15×15 grid of dots that each take
 * their colour from the centre pixel of one cell. The field adds itself once to the activity's
 * content view over the whole window. Each explode call adds an Explosion to a shared list and
 * starts a ValueAnimator that moves its progress from 0 to 1 over 500 ms. The animator calls
 * invalidate so onDraw repaints every live explosion, and the last frame removes it from the list.
 * The animator and onDraw both run on the UI thread, so the list needs no lock.
 */
package com.pelmevex.app76899.activity.Forum.explosion;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Full-window overlay that blows a view apart: the view is hidden and its picture breaks into
 * coloured particles that fly out and fade. The view is shown again when the animation ends, in
 * case its row is reused.
 */
public class ExplosionField extends View {

    /**
     * Animation length in milliseconds, shared by every explosion.
     */
    private static final long DURATION = 500;
    /**
     * Cells per side; each explosion makes GRID × GRID = 225 particles.
     */
    private static final int GRID = 15;

    /**
     * Explosions still animating; onDraw paints all of them, so several can run at once.
     */
    private List<Explosion> explosions = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Random random = new Random();

    public ExplosionField(Context context) {
        super(context);
    }

    public void explode(final View view) {
        // The parent check stops the overlay being added a second time when explode is called
        // again; a context that is not an Activity leaves the field detached.
        if (getParent() == null && getContext() instanceof Activity) {
            ViewGroup root = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
            root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Bitmap.createBitmap throws on a zero width or height, so a view that has not been laid
        // out is left untouched.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        // Particle positions are relative to the overlay's own screen position, because they are
        // drawn on its canvas.
        int[] location = new int[2];
        getLocationOnScreen(location);
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);

        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        final Explosion explosion = new Explosion(picture, viewLocation[0] - location[0], viewLocation[1] - location[1]);
        // The Explosion constructor has already copied every colour it needs out of the picture,
        // so the bitmap can be freed right away.
        picture.recycle();
        explosions.add(explosion);

        // The view is hidden only after its picture is taken; hiding it first would capture a
        // see-through image.
        view.setAlpha(0f);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                explosion.progress = (Float) animation.getAnimatedValue();
                invalidate();
                // Removing on the last frame frees the explosion; the invalidate just above still
                // triggers one more draw, which paints nothing for it.
                if (explosion.progress >= 1f) {
                    explosions.remove(explosion);
                    view.setAlpha(1f);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Explosion explosion : explosions) {
            for (Particle particle : explosion.particles) {
                float p = explosion.progress;
                paint.setColor(particle.color);
                // setColor also replaces the alpha, so the fade is applied after it: at p = 0.5
                // the alpha is (int) 127.5 = 127, and at p = 1 it is 0.
                paint.setAlpha((int) (255 * (1 - p)));
                // Each dot moves in a straight line to (x + dx, y + dy) and shrinks to half its
                // radius by the end.
                canvas.drawCircle(particle.x + particle.dx * p, particle.y + particle.dy * p,
                        particle.radius * (1 - p / 2), paint);
            }
        }
    }

    /**
     * One blown-up view: its particles and its animation progress from 0 to 1, written by the
     * animator and read by onDraw.
     */
    private class Explosion {
        List<Particle> particles = new ArrayList<>();
        float progress;

        Explosion(Bitmap picture, int left, int top) {
            float cellW = (float) picture.getWidth() / GRID;
            float cellH = (float) picture.getHeight() / GRID;
            // The larger side sets how far dots can fly: dx and dy fall in [-spread/2, spread/2),
            // so a 200×100 view scatters up to 100 px each way.
            float spread = Math.max(picture.getWidth(), picture.getHeight());
            for (int i = 0; i < GRID; i++) {
                for (int j = 0; j < GRID; j++) {
                    Particle particle = new Particle();
                    // Samples the centre of cell (i, j), which is always inside the picture: with
                    // width 150, cellW is 10 and px runs from 5 to 145.
                    int px = (int) (cellW * i + cellW / 2);
                    int py = (int) (cellH * j + cellH / 2);
                    particle.color = picture.getPixel(px, py);
                    particle.x = left + px;
                    particle.y = top + py;
                    particle.dx = (random.nextFloat() - 0.5f) * spread;
                    particle.dy = (random.nextFloat() - 0.5f) * spread;
                    // The smaller cell side keeps the dots from overlapping their neighbours on a
                    // non-square view.
                    particle.radius = Math.min(cellW, cellH) / 2;
                    particles.add(particle);
                }
            }
        }
    }

    private static class Particle {
        int color;
        float x;
        float y;
        float dx;
        float dy;
        float radius;
    }
}
