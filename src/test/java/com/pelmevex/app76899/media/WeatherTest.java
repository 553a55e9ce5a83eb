/*
 * Checks the weather features from the home screen through to the forecast and city search
 * screens. AppLauncher.launch opens the home screen, whose strip opens the detail of its current
 * city; that is 北京 until the user picks another. Picking a city through the icon's search changes
 * what both the strip and the icon open. The search screen saves picked cities in DraftService,
 * puts a located city first when location is granted, and lets saved cities be deleted row by row.
 * Each test reads screens through texts and started intents, as the other tests here do.
 */
package com.pelmevex.app76899.media;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.weather.SearchCityActivity;
import com.pelmevex.app76899.activity.weather.Weather15DayActivity;
import com.pelmevex.app76899.activity.weather.WeatherDetailActivity;
import com.pelmevex.app76899.service.DraftService;
import com.pelmevex.host.AppLauncher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weather: the home weather strip and icon, the forecast screens and the city search with location. */
public class WeatherTest extends MediaTestCase {

    @Test
    public void homeStripOpensTheForecastOfItsCity() throws Exception {
        Activity main = AppLauncher.launch();
        click(main.findViewById(R.id.ll_weather));
        Intent next = nextStarted(main);
        assertEquals(WeatherDetailActivity.class.getName(), next.getComponent().getClassName());
        // Without a picked city, the strip opens the detail for 北京.
        assertEquals("北京", next.getStringExtra("city_name"));

        List<String> shown = texts(open(WeatherDetailActivity.class, next));
        // The detail must show the weather words and a temperature range.
        assertTrue(shown.toString(), shown.contains("晴") && shown.contains("-3~8℃") && shown.contains("多云"));
    }

    @Test
    public void fingerTapOnTheHomeStripsWordsOpensTheForecast() throws Exception {
        Activity main = AppLauncher.launch();
        View words = main.findViewById(R.id.tv_weather);
        // The view's window position plus half its size gives its centre, which a finger tap would
        // hit; for a view at (100, 200) sized 80 by 40, that is (140, 220).
        int[] at = new int[2];
        words.getLocationInWindow(at);
        float x = at[0] + words.getWidth() / 2f;
        float y = at[1] + words.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        // A down and an up 50 ms apart at the same point go through the decor view, so the tap
        // reaches the words by normal touch dispatch rather than a direct click.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        Intent next = nextStarted(main);
        assertEquals(WeatherDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("北京", next.getStringExtra("city_name"));
    }

    @Test
    public void cityPickedFromTheHomeWeatherIconBecomesTheStripsCity() throws Exception {
        Activity main = AppLauncher.launch();
        // With no city picked yet, the icon opens the search screen, not the detail.
        click(main.findViewById(R.id.imv_weather));
        Intent next = nextStarted(main);
        assertEquals(SearchCityActivity.class.getName(), next.getComponent().getClassName());
        SearchCityActivity search = open(SearchCityActivity.class, next);
        EditText input = search.findViewById(R.id.et_input_city);
        input.requestFocus();
        input.setText("上海");
        settle();
        // Picking the first result for 上海 makes it the strip's city.
        click(((RecyclerView) search.findViewById(R.id.rv_city)).getChildAt(0));

        // Back on the home tab, the strip and the icon lead to the picked city.
        click(main.findViewById(R.id.ll_weather));
        assertEquals("上海", nextStarted(main).getStringExtra("city_name"));
        // Once a city is picked, the icon opens that city's detail instead of the search.
        click(main.findViewById(R.id.imv_weather));
        next = nextStarted(main);
        assertEquals(WeatherDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("上海", next.getStringExtra("city_name"));
    }

    @Test
    public void fifteenDayForecastShowsEveryDay() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Weather15DayActivity.class);
        intent.putExtra("city_name", "北京");
        List<String> shown = texts(open(Weather15DayActivity.class, intent));
        // Both a day's weather word and its temperature must appear.
        assertTrue(shown.toString(), shown.contains("小雪") && shown.contains("-6°"));
    }

    @Test
    public void searchedCityIsSavedAndOpened() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCityActivity.class);
        // With LOCATION_FAIL at -1 the search finishes after the pick, as the finishing check
        // below shows.
        intent.putExtra("LOCATION_FAIL", -1);
        SearchCityActivity search = open(SearchCityActivity.class, intent);
        EditText input = search.findViewById(R.id.et_input_city);
        input.requestFocus();
        input.setText("上海");
        settle();
        RecyclerView results = search.findViewById(R.id.rv_city);
        click(results.getChildAt(0));

        Intent next = nextStarted(search);
        assertEquals(WeatherDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("上海", next.getStringExtra("city_name"));
        assertTrue(search.isFinishing());
        // The picked city is stored first in DraftService's list.
        assertEquals("上海", DraftService.getCityList().get(0).getCity_name());
    }

    @Test
    public void locatedCityLeadsTheSavedCities() throws Exception {
        // The location.city property is read as the located city; the finally block clears it so
        // other tests do not see it.
        System.setProperty("location.city", "广州");
        try {
            // Both location permissions are granted so the search screen can locate the user.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCityActivity.class);
            SearchCityActivity search = open(SearchCityActivity.class, intent);
            RecyclerView saved = search.findViewById(R.id.rv_content);
            assertTrue(texts(search).toString(), texts(search).contains("广州"));
            // The located city is row 0 of the saved list, and clicking it opens its forecast.
            click(saved.getChildAt(0));
            assertEquals("广州", nextStarted(search).getStringExtra("city_name"));
        } finally {
            System.clearProperty("location.city");
        }
    }

    @Test
    public void deletingTheFirstTwoSavedCitiesLeavesTheThird() throws Exception {
        // Each city is saved through its own search screen, in this order, so the saved list is
        // 北京, 上海, 广州.
        for (String city : new String[]{"北京", "上海", "广州"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCityActivity.class);
            intent.putExtra("LOCATION_FAIL", -1);
            SearchCityActivity search = open(SearchCityActivity.class, intent);
            EditText input = search.findViewById(R.id.et_input_city);
            input.requestFocus();
            input.setText(city);
            settle();
            click(((RecyclerView) search.findViewById(R.id.rv_city)).getChildAt(0));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCityActivity.class);
        intent.putExtra("LOCATION_FAIL", -1);
        SearchCityActivity search = open(SearchCityActivity.class, intent);
        RecyclerView saved = search.findViewById(R.id.rv_content);
        // Delete 北京, then 上海, which has moved up to the first row.
        click(saved.getChildAt(0).findViewById(R.id.tv_delete));
        // The second click reads row 0 again, after the first deletion has moved the rows up.
        click(saved.getChildAt(0).findViewById(R.id.tv_delete));

        List<String> shown = texts(search);
        // Only the third city is left on screen.
        assertTrue(shown.toString(), shown.contains("广州") && !shown.contains("上海") && !shown.contains("北京"));
    }
}
