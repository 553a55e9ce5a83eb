/*
 * Checks the nearby-people features with the device at one fixed position. Every test sets the
 * same latitude and longitude as system properties and grants the location permissions, so all
 * accounts signed in during a test stand at the same spot. Tests open the radar as the neighbour
 * before switching accounts, so that the next account finds that user. dots reads the radar view's
 * second child, whose children are the users' dots. The filter dialog is the same instance each
 * time it opens, so whatever a cancel discards must be reset when it shows again.
 */
package com.pelmevex.app76899.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.NearbyActivity;
import com.pelmevex.app76899.activity.Chat.RadarActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.wedgit.TitleDialog;
import com.pelmevex.app76899.wedgit.dialog.NearbyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby people: the radar (RadarActivity) with its dots and "clear location", the nearby list (NearbyActivity) and its filter (NearbyDialog). */
public class NearbyTest extends ChatTestCase {

    @Before
    public void placeTheDevice() {
        // The position is shared by every account in the test. forgetThePlace clears both
        // properties afterwards, so later tests don't inherit it.
        System.setProperty("location.latitude", "31.2304");
        System.setProperty("location.longitude", "121.4737");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void forgetThePlace() {
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    /** Opens the radar and accepts its first-use notice. */
    private static Activity radar() throws InterruptedException {
        Activity screen = open(RadarActivity.class, new Intent(RuntimeEnvironment.getApplication(), RadarActivity.class));
        // The first-use notice may not appear, so it is clicked away only if the latest dialog is
        // showing and holds the 知道了 button; otherwise the screen is returned as is.
        Dialog notice = lastDialog();
        if (notice != null && notice.isShowing() && find(notice.getWindow().getDecorView(), "知道了") != null) {
            click(find(notice.getWindow().getDecorView(), "知道了"));
        }
        return screen;
    }

    private static ViewGroup dots(Activity radar) {
        ViewGroup radarView = (ViewGroup) radar.findViewById(R.id.radarView);
        // Child 1 of the radar view is taken as the dot container, and its child count is the
        // number of users shown.
        return (ViewGroup) radarView.getChildAt(1);
    }

    @Test
    public void radarDotOfANearbyUserOpensTheProfile() throws Exception {
        UserDataEntity neighbour = signInChat("13900001301");
        // The neighbour opens the radar first, so the second account finds exactly one dot.
        // Clicking it starts the neighbour's profile, with the uid passed as a string.
        radar();
        signInChat("13900001302");
        Activity screen = radar();

        assertEquals(1, dots(screen).getChildCount());
        click(dots(screen).getChildAt(0));
        Intent profile = nextStarted(screen);
        assertEquals(PersonHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(neighbour.getUid()), profile.getStringExtra("uid"));
    }

    @Test
    public void clearedLocationHidesMeFromOthers() throws Exception {
        signInChat("13900001303");
        Activity mine = radar();
        click(mine.findViewById(R.id.rl_delete_location));
        // Clearing the location needs confirmation. After OK, a toast confirms it and the radar
        // closes.
        click(((TitleDialog) lastDialog()).getOkButton());
        assertEquals("已清除地理位置", ShadowToast.getTextOfLatestToast());
        assertTrue(mine.isFinishing());

        signInChat("13900001304");
        // A fresh account at the same spot sees no dots, so the cleared user is no longer among
        // the results.
        assertEquals(0, dots(radar()).getChildCount());
    }

    @Test
    public void nearbyListShowsUsersAndFiltersThem() throws Exception {
        UserDataEntity neighbour = signInChat("13900001305");
        radar();
        signInChat("13900001306");
        Activity list = open(NearbyActivity.class, new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class));
        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.contains(neighbour.getUsername()));

        click(list.findViewById(R.id.rl_select));
        NearbyDialog filter = (NearbyDialog) lastDialog();
        click(filter.findViewById(R.id.lin_male));
        // Selecting lin_male and confirming re-filters the same list activity in place, and the
        // neighbour drops out of it.
        click(filter.findViewById(R.id.lin_confirm));
        assertFalse(texts(list).toString(), texts(list).contains(neighbour.getUsername()));
    }

    @Test
    public void ageCancelledInTheFilterIsGoneWhenItReopens() throws Exception {
        signInChat("13900001307");
        Activity list = open(NearbyActivity.class, new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class));
        click(list.findViewById(R.id.rl_select));
        NearbyDialog filter = (NearbyDialog) lastDialog();
        click(filter.findViewById(R.id.rel_age));
        ListView ages = ((AlertDialog) lastDialog()).getListView();
        // The age list item at position 2 is picked. performItemClick takes the child view,
        // position and id, all 2 here, and settle lets the choice reach tx_age.
        ages.performItemClick(ages.getChildAt(2), 2, 2);
        settle();
        TextView age = filter.findViewById(R.id.tx_age);
        assertEquals("24岁到29岁", age.getText().toString());
        // Cancel discards the picked age: when the same dialog shows again, tx_age must be back to
        // 不限.
        click(filter.findViewById(R.id.lin_cancel));

        click(list.findViewById(R.id.rl_select));
        assertTrue(filter.isShowing());
        assertEquals("不限", age.getText().toString());
    }
}
