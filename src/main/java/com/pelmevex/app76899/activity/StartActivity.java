/*
 * Three things can trigger openMain: the skip view, the ad being dismissed, and the delayed task
 * posted when no ad arrives. The leaving flag lets only the first of them start MainTabActivity.
 * onDestroy drops a task still waiting, so it cannot fire after the activity is gone.
 */
package com.pelmevex.app76899.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.util.AdLoader;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * The launcher: shows the splash screen while the splash ad loads, then opens MainTabActivity
 * and closes. Everything it was started with (the extras MainTabActivity reads, such as
 * "direct", "shortcuts" or "account_removed", and a VIEW link's data) goes on to MainTabActivity.
 * Without an ad the splash stays for SPLASH_MILLIS.
 */
public class StartActivity extends BaseActivity {

    private static final long SPLASH_MILLIS = 1000;

    private FrameLayout fl_splash;
    private View tv_skip;
    private Handler handler = new Handler();
    /**
     * Set by the first openMain call; later calls return at once.
     */
    private boolean leaving;

    private Runnable openMainTask = new Runnable() {
        @Override
        public void run() {
            openMain();
        }
    };

    @Override
    protected void initLayout() {
        setIsShowLoadingView(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start);
        fl_splash = (FrameLayout) findViewById(R.id.fl_splash);
        tv_skip = findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain();
            }
        });
        AdLoader.loadSplashAd(this, fl_splash, tv_skip, "", "", new SplashADListener() {
            @Override
            public void onNoAD(AdError error) {
                // Example: with no ad the main screen opens one second later, unless skip is
                // tapped first.
                handler.postDelayed(openMainTask, SPLASH_MILLIS);
            }

            @Override
            public void onADDismissed() {
                openMain();
            }
        }, 3000);
    }

    private void openMain() {
        if (leaving) {
            return;
        }
        leaving = true;
        Intent intent = new Intent(this, MainTabActivity.class);
        // Extras are copied as a whole, so MainTabActivity sees the same keys this activity
        // received.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        if (getIntent().getData() != null) {
            // Action and data are carried together, and only when a data URI exists.
            intent.setAction(getIntent().getAction());
            intent.setData(getIntent().getData());
        }
        startActivity(intent);
        // finish keeps the splash out of the back stack, so pressing back on the main screen does
        // not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openMainTask);
        super.onDestroy();
    }
}
