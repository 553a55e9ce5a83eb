/*
 * Loads a weather forecast for one city by name and passes up to fifteen entries to a custom
 * forecast view. initData reads the city name from the launching intent, and clearCurrentActivity
 * then issues the request. The loading view shows progress before the request and, after a server
 * or network error, a failed state with a retry listener. Each retry calls clearCurrentActivity
 * again and reuses the same MiscApi instance.
 */
package com.pelmevex.app76899.activity.weather;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.MiscApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.weather.Weather15DayEntity;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.wedgit.WeatherView.Weather15DayView;
import com.squareup.okhttp.Request;

public class Weather15DayActivity extends BaseActivity {
    @BindView(R.id.weather15DayView)
    Weather15DayView weather15DayView;

    private String cityName;
    private MiscApi<Weather15DayEntity> weatherApi;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_weather15_day);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // A missing or empty extra becomes an empty string, so the request always gets a non-null
        // name.
        cityName = getIntent().getStringExtra("city_name");
        if(StringUtils.isEmpty(cityName)){
            cityName = "";
        }
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        // Created once and reused by every retry.
        if (weatherApi == null) {
            weatherApi = new MiscApi<>();
        }
        weatherApi.findByName(cityName, new HttpCallback<Weather15DayEntity>() {
            @Override
            public void onSuccess(Weather15DayEntity data) {
                super.onSuccess(data);
                loadingView.dismissLoadingView();
                if (data.getRet() == 0) {
                    // Longer lists are cut to a view of the first fifteen items; for example, 20
                    // items become indexes 0 to 14. Lists of fifteen or fewer pass as they are.
                    if(data.getData().size() > 15) {
                        weather15DayView.setData(data.getData().subList(0, 15));
                    }else{
                        weather15DayView.setData(data.getData());
                    }
                } else {
                    // A non-zero ret is shown as a failure with that code and gets the same retry
                    // as a network error.
                    loadingView.showFailed(false, data.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearCurrentActivity();
                        }
                    });
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                loadingView.showFailed(false, errorCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearCurrentActivity();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Routes to onBackPressed, which here only finishes the activity.
     */
    public void backClick(View view) {
        onBackPressed();
    }

}
