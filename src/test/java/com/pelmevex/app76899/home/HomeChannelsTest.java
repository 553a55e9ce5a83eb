/*
 * Edits the home screen's channel tabs through the channel panel with real long-clicks, taps and a
 * drag, then builds a fresh main screen to check that the edited order is kept. tabs reads the
 * TabLayout titles in order, row finds a panel entry by its visible text, and drag feeds a stepped
 * touch gesture to the panel list. Each step settles before the next, so the panel lists reflect
 * the last edit when rows are looked up again.
 */
package com.pelmevex.app76899.home;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.pelmevex.app76899.AppTestCase;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.host.AppLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home channels: the backend's columns as tabs; the channel panel removes, adds and reorders them
 * and a tap on one shows it; the next start shows the edited order.
 */
public class HomeChannelsTest extends AppTestCase {

    private static List<String> tabs(MainTabActivity main) {
        TabLayout tabLayout = main.findViewById(R.id.tabLayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            names.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return names;
    }

    /** The panel row of list showing name. */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached rows are searched, so a name scrolled out of the panel is not found.
            if (AppLauncher.visibleTexts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + name + " in " + AppLauncher.visibleTexts(list));
    }

    /** Presses on from's name and drags it left past to's left edge, as a finger does. */
    private static void drag(RecyclerView list, View from, View to) throws Exception {
        long down = SystemClock.uptimeMillis();
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        // dx moves the dragged item so its left edge ends a third of its width left of to's left
        // edge; for example, from at left 300 with width 90 and to at left 200 give dx = 200 - 300
        // - 30 = -130.
        float dx = to.getLeft() - from.getLeft() - from.getWidth() / 3f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten equal steps, 20 ms apart, so the list sees a gradual move instead of a jump.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
        settle();
    }

    @Test
    public void panelEditsTheChannelsAndTheNextStartKeepsThem() throws Exception {
        signIn("13800000601");
        ActivityController<MainTabActivity> first = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup();
        settle();
        MainTabActivity main = first.get();
        assertEquals(Arrays.asList("推荐", "动态", "热门", "同城", "美食", "热拍", "活动"), tabs(main));

        click(main.findViewById(R.id.crossButton));
        RecyclerView mine = main.findViewById(R.id.rv_my_column);
        RecyclerView more = main.findViewById(R.id.rv_more_column);
        // A long-click on a name puts the panel in edit mode, which the edit button's new label
        // confirms.
        row(mine, "同城").findViewById(R.id.tv_name).performLongClick();
        settle();
        assertEquals("完成", ((Button) main.findViewById(R.id.btn_edit)).getText().toString());
        // Deleting a channel from my list puts it in the more list, where the next tap adds it
        // back.
        click(row(mine, "美食").findViewById(R.id.iv_delete));
        click(row(more, "美食").findViewById(R.id.tv_name));
        // Dragging the re-added channel onto the last one makes it land just before it.
        drag(mine, row(mine, "美食"), row(mine, "活动"));
        click(main.findViewById(R.id.btn_edit));
        List<String> edited = Arrays.asList("推荐", "动态", "热门", "同城", "热拍", "美食", "活动");
        assertEquals(edited, tabs(main));
        click(row(mine, "热拍").findViewById(R.id.tv_name));
        // In the edited order the tapped channel is fifth, so its page is index 4.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // Tapping a channel closes the panel.
        assertFalse(main.findViewById(R.id.rl_channel).isShown());

        // The first screen is fully destroyed, so the new one starts from scratch and must read
        // back the edited order.
        first.pause().stop().destroy();
        MainTabActivity next = open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        assertEquals(edited, tabs(next));
    }
}
