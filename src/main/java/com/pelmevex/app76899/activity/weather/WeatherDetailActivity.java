/*
 * Shows one city's forecast. It reads the city from the intent, sets the toolbar title, wires the
 * city-search and 15-day buttons, then asks MiscApi for the forecast. A good answer fills the
 * large today block from the first entry and adds a row for each of the following days. Any
 * failure shows the loading view's failed state, and clicking it reruns the same request. The city
 * name is the only state that the request and the 15-day button share.
 */
package com.pelmevex.app76899.activity.weather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.MiscApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.weather.Weather15DayEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 天气
 * The weather of city "city_name" (MiscApi.findByName): today large, then the next days. "切换城市"
 * opens SearchCityActivity, "15天预报" Weather15DayActivity. "change_city" marks an opening right
 * after a city was picked.
 */
public class WeatherDetailActivity extends BaseActivity {

    /**
     * Counts only the rows for days after today: with 15 entries returned, only entries 1 to 5 get
     * rows.
     */
    private static final int DAYS_SHOWN = 5;

    private String cityName;
    private MiscApi<Weather15DayEntity> weatherApi;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_weather_detail);
        setSlidrCanBack();
        cityName = getIntent().getStringExtra("city_name");
        // A missing extra becomes an empty string, so the title and the request never receive
        // null.
        if (cityName == null) {
            cityName = "";
        }
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), cityName);
        findViewById(R.id.tv_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchCityActivity.class));
            }
        });
        findViewById(R.id.tv_15_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Weather15DayActivity.class);
                // The 15-day screen gets the same city name, so it asks for the same city.
                intent.putExtra("city_name", cityName);
                startActivity(intent);
            }
        });
        weatherApi = new MiscApi<>();
        loadWeather();
    }

    private void loadWeather() {
        // The loading view stays up until showWeather runs or showFailed replaces it.
        loadingView.showLoading();
        weatherApi.findByName(cityName, new HttpCallback<Weather15DayEntity>() {
            @Override
            public void onSuccess(Weather15DayEntity entity) {
                super.onSuccess(entity);
                // All three checks must hold. A ret of 0 with an empty list still fails, and
                // showFailed then gets 0 as its code.
                if (entity.getRet() == 0 && entity.getData() != null && entity.getData().size() > 0) {
                    loadingView.dismissLoadingView();
                    showWeather(entity.getData());
                } else {
                    showFailed(entity.getRet());
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                // Network and parse errors pass their own code to the same failed view that a bad
                // ret uses.
                showFailed(code);
            }
        });
    }

    private void showWeather(List<Weather15DayEntity.DataEntity> days) {
        // Entry 0 is today. showWeather is only reached with at least one entry, so get(0) is in
        // range.
        Weather15DayEntity.DataEntity today = days.get(0);
        // Concatenating with "" turns whatever getWeather_pic returns into the String the image
        // loader takes.
        ImageLoader.loadImage(context, (SimpleDraweeView) findViewById(R.id.sdv_weather), today.getWeather_pic() + "");
        ((TextView) findViewById(R.id.tv_weather)).setText(today.getWeather());
        ((TextView) findViewById(R.id.tv_temp)).setText(today.getTemp_min() + "~" + today.getTemp_max() + "℃");
        LinearLayout daysLayout = (LinearLayout) findViewById(R.id.ll_days);
        // Clearing first keeps a repeated load, such as a retry, from stacking a second set of
        // rows.
        daysLayout.removeAllViews();
        // Both bounds matter. With 3 entries the loop stops at size and draws 2 rows; with 15
        // entries it stops after index 5.
        for (int i = 1; i < days.size() && i <= DAYS_SHOWN; i++) {
            Weather15DayEntity.DataEntity day = days.get(i);
            // Inflating with attachToRoot false uses the parent only for layout params; addView
            // below attaches the row.
            View row = LayoutInflater.from(context).inflate(R.layout.item_weather_day, daysLayout, false);
            ((TextView) row.findViewById(R.id.tv_date)).setText(day.getDate());
            ImageLoader.loadImage(context, (SimpleDraweeView) row.findViewById(R.id.sdv_weather), day.getWeather_pic() + "");
            ((TextView) row.findViewById(R.id.tv_weather)).setText(day.getWeather());
            ((TextView) row.findViewById(R.id.tv_temp)).setText(day.getTemp_min() + "~" + day.getTemp_max() + "℃");
            daysLayout.addView(row);
        }
    }

    private void showFailed(int code) {
        loadingView.showFailed(code);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying calls loadWeather again, which shows the loading state anew in place of
                // the failed view.
                loadWeather();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
