/*
 * Provides the view-level helpers these tests need beyond plain clicks. find and pick look through
 * every window the activity has added through its window manager, newest first, which lets them
 * reach pop-ups and list dialogs. touch and dragUp send raw MotionEvents with the main looper's
 * clock moved forward between them, and drawFrames draws frames with the clock advanced the same
 * way. runUploadService plays the system's part for UpLoadService, which is never started
 * otherwise in the tests.
 */
package com.pelmevex.app76899.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pelmevex.app76899.service.UpLoadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** What the "my" tests do besides clicks: draw frames, find and tap texts in pop-ups and lists, run the upload service. */
final class Screens {

    private Screens() {
    }

    /** Draws the window for about a second of frames, so that slide animations run to their end. */
    static void drawFrames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a width or height of zero would make the bitmap
        // call fail.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // 60 frames of 16 ms each is 960 ms of animation time.
        for (int i = 0; i < 60; i++) {
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        }
    }

    /** The view showing this text in the activity's windows (pop-ups and dialogs included), last window first. */
    static View find(Activity activity, String text) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // Newer windows such as pop-ups are searched first, so their texts win over the same text
        // on the screen behind them.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), text);
            if (found != null) {
                return found;
            }
        }
        // The activity's own content is searched last, in case it is not among the window
        // manager's views.
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the given text
     * exactly, or null if none does.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view itself or its nearest parent that reacts to a tap. */
    static View tappable(View view) {
        View v = view;
        // The climb stops at the root when no ancestor has a listener, so that root is what gets
        // returned.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Scrolls a list of the activity's windows (a list dialog) to the row with this text and taps it. */
    static void pick(Activity activity, String text) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            // Only the first list found in each window is searched, going depth first.
            AbsListView list = listIn(windows.get(i));
            for (int position = 0; list != null && position < list.getCount(); position++) {
                // Rows are matched by the text form of their adapter item, not by the text on
                // screen.
                if (text.equals(String.valueOf(list.getItemAtPosition(position)))) {
                    // Selecting the row and idling brings it into view, since only shown rows have
                    // child views.
                    list.setSelection(position);
                    shadowOf(Looper.getMainLooper()).idle();
                    // Child indexes start at the first visible row: position 12 with row 9 first
                    // visible is child 3.
                    View row = list.getChildAt(position - list.getFirstVisiblePosition());
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
        }
        // Failing here names the missing row instead of clicking nothing.
        throw new AssertionError("no list row " + text);
    }

    private static AbsListView listIn(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView list = listIn(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Taps the middle of a view with a finger down and up, for lists that read touches. */
    static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        // Coordinates are in window space and are sent to the root view, so the touch goes to
        // whatever is on top at that point.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, which is short enough to count as a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Drags a list a little upwards with a finger and lets go slowly, as a user reaching its end does. */
    static void dragUp(View list) {
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // A finger lands on a shown row: the middle, or the last row when the rows end above it.
        float y = Math.min(list.getHeight() / 2f, ((ViewGroup) list).getChildAt(((ViewGroup) list).getChildCount() - 1).getBottom() - 1);
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            // Ten moves of 20 px each, 50 ms apart, raise the finger 200 px in total.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        // The 500 ms pause before lifting gives no fling speed, so the list stays at the end it
        // reached.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    /**
     * Starts the upload service the app asked for last, as the system does, with the intent the app
     * built; its work runs on the service's own thread while the screen goes on (the controller's
     * steps would first wait for the main thread, which may be waiting for this upload).
     */
    static void runUploadService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        UpLoadService service = Robolectric.buildIntentService(UpLoadService.class, intent).get();
        // onCreate sets up the IntentService's worker thread; onStartCommand would have nowhere to
        // send the intent without it.
        service.onCreate();
        // Flags 0 and start id 1 are what a first plain start gets; the intent is handed to the
        // worker thread, and this call returns without waiting for it.
        service.onStartCommand(intent, 0, 1);
    }
}
