/*
 * Finds and drives the feed list of whatever page is on screen, working only from what is visible.
 * The shown RecyclerView with the largest on-screen area is taken as the feed. texts, row and
 * click scroll that list one position at a time and let the main looper run briefly, so each row
 * is laid out before it is read or searched. scrollToEnd adds a slow drag at the last row so the
 * list comes to rest there. click and scrollToEnd end with AppLauncher.settle, so the work the tap
 * or scroll starts can finish.
 */
package com.pelmevex.app76899.home;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.host.AppLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Reads and taps a feed the way a user does: scrolls the shown list, collects its texts, taps its rows. */
final class Feeds {

    private Feeds() {
    }

    /** The shown RecyclerView under view with the most area on screen (the page's feed), or null. */
    static RecyclerView list(View view) {
        // Hidden subtrees are skipped, so lists on pages that are not shown never count.
        if (!view.isShown()) {
            return null;
        }
        RecyclerView best = view instanceof RecyclerView ? (RecyclerView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                // Only a strictly larger area replaces the best, so on a tie the first list found
                // in child order wins; a nested list can replace the view itself.
                if (found != null && (best == null || area(found) > area(best))) {
                    best = found;
                }
            }
        }
        return best;
    }

    /** The area of the view that lies on the screen. */
    private static int area(View view) {
        Rect rect = new Rect();
        // A view with no part on screen counts as 0.
        return view.getGlobalVisibleRect(rect) ? rect.width() * rect.height() : 0;
    }

    /** The view of the pager's current page (its fragment's view), whether or not its scroll has ended. */
    static View page(ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        // Any adapter that is neither kind fails the cast to FragmentStatePagerAdapter.
        Fragment page = adapter instanceof FragmentPagerAdapter
                ? ((FragmentPagerAdapter) adapter).getItem(pager.getCurrentItem())
                : ((FragmentStatePagerAdapter) adapter).getItem(pager.getCurrentItem());
        return page.getView();
    }

    /** Scrolls the list under root to its last row and drags it a little there, as a user reaching the end does. */
    static void scrollToEnd(View root) throws InterruptedException {
        RecyclerView list = list(root);
        // Jumps straight to the last row; the idle lets the list lay it out.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        // A short upward drag at the end, released slowly, so the list goes idle on its last row.
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 20 px, 50 ms apart, carry the finger 200 px up over half a second, matching
        // the ACTION_UP at y - 200.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        // The 500 ms pause before lifting keeps the release velocity near zero, so the list stops
        // without a fling.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - 200, 0));
        AppLauncher.settle();
    }

    /** The texts of every row of the list under root, scrolled through from top to end. */
    static List<String> texts(View root) {
        RecyclerView list = list(root);
        List<String> texts = new ArrayList<>();
        // A null list gives an empty result.
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            for (String text : AppLauncher.visibleTexts(list)) {
                // Duplicates are dropped, so a text shown by several rows appears once, in the
                // order it was first seen.
                if (!texts.contains(text)) {
                    texts.add(text);
                }
            }
        }
        return texts;
    }

    /** Scrolls the list under root to the row showing text and taps that row. */
    static void click(View root, String text) throws InterruptedException {
        View view = find(row(root, text), text);
        // Climbs from the matched text to the nearest ancestor with a click listener; the row must
        // contain one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppLauncher.settle();
    }

    /** Scrolls the list under root until a row shows text and returns that row. */
    static View row(View root, String text) {
        RecyclerView list = list(root);
        // Returns the first row, in adapter order, that shows the text; after the last position it
        // throws.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            for (int c = 0; c < list.getChildCount(); c++) {
                // Only attached children are searched, after position i has been scrolled into
                // view.
                if (find(list.getChildAt(c), text) != null) {
                    return list.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // The whole text must match exactly; the depth-first search returns the first match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
