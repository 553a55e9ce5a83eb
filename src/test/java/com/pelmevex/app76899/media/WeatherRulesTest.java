/*
 * Checks the city search screen: where picking a saved city leads, deleting a saved city, and a
 * search that finds nothing. search opens the screen from either caller: with LOCATION_FAIL set to
 * -1, as the tests treat an opening from the home strip, or without it, as from the weather
 * detail. type enters text into the input and settles, and saveCity uses both to store a city, so
 * later searches show it in the saved list. Saved cities are read both from the screen and from
 * DraftService.
 */
package com.pelmevex.app76899.media;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.weather.SearchCityActivity;
import com.pelmevex.app76899.service.DraftService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** City search rules: where a pick leads, deleting a saved city, a search with no match. */
public class WeatherRulesTest extends MediaTestCase {

    private static SearchCityActivity search(boolean fromStrip) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCityActivity.class);
        // Only the strip case sets LOCATION_FAIL; the first test shows that with it a pick
        // finishes the search, and without it the search stays open.
        if (fromStrip) {
            intent.putExtra("LOCATION_FAIL", -1);
        }
        return open(SearchCityActivity.class, intent);
    }

    private static void type(SearchCityActivity search, String text) throws Exception {
        EditText input = search.findViewById(R.id.et_input_city);
        // Focus is taken before the text is set, as a user typing would, and settle lets the
        // results list fill before anything reads it.
        input.requestFocus();
        input.setText(text);
        settle();
    }

    /** Saves a city the way a user does: searching it and picking the result. */
    private static void saveCity(String name) throws Exception {
        SearchCityActivity search = search(false);
        type(search, name);
        // Picking the first result saves the city, so saveCity needs at least one match for name.
        click(((RecyclerView) search.findViewById(R.id.rv_city)).getChildAt(0));
    }

    @Test
    public void savedCityPickedFromTheStripClosesTheSearch() throws Exception {
        saveCity("上海");
        // Opened from the weather detail's 切换城市, the search stays under the detail screen.
        SearchCityActivity fromDetail = search(false);
        // The saved list is rv_content; the click goes to the row's tv_content text rather than
        // the whole row.
        click(((RecyclerView) fromDetail.findViewById(R.id.rv_content)).getChildAt(0).findViewById(R.id.tv_content));
        assertEquals("上海", nextStarted(fromDetail).getStringExtra("city_name"));
        assertFalse(fromDetail.isFinishing());

        SearchCityActivity fromStrip = search(true);
        click(((RecyclerView) fromStrip.findViewById(R.id.rv_content)).getChildAt(0).findViewById(R.id.tv_content));
        assertEquals("上海", nextStarted(fromStrip).getStringExtra("city_name"));
        assertTrue(fromStrip.isFinishing());
    }

    @Test
    public void deletedCityLeavesTheSavedList() throws Exception {
        saveCity("上海");
        saveCity("北京");
        SearchCityActivity search = search(false);
        RecyclerView saved = search.findViewById(R.id.rv_content);
        // Row 0 is 上海, the city saved first, so deleting it leaves 北京.
        click(saved.getChildAt(0).findViewById(R.id.tv_delete));
        assertEquals(1, DraftService.getCityList().size());
        assertEquals("北京", DraftService.getCityList().get(0).getCity_name());
        // The deletion must reach both DraftService and the screen.
        assertFalse(texts(search).contains("上海"));
    }

    @Test
    public void searchWithNoMatchSaysSo() throws Exception {
        SearchCityActivity search = search(true);
        type(search, "火星");
        // A name with no match shows the no-city message instead of results.
        assertTrue(texts(search).toString(), texts(search).contains("没有找到该城市"));
    }
}
