package com.pelmevex.app76899.activity.Pai;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.adapter.PaiTopicPagerAdapter;
import com.pelmevex.app76899.base.BaseActivity;

/**
 * Pai topics: the ranking and the newest topics under two tabs.
 */
public class PaiTopicActivity extends BaseActivity {

    private static final String[] TITLES = {"话题排行榜", "最新话题"};

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_near);
        setSlidrCanBack();
        loadingView.dismissLoadingView();
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PaiTopicPagerAdapter(getSupportFragmentManager(), TITLES));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
