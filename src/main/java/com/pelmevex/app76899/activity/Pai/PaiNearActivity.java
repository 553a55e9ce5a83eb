/*
 * Shows two tabbed pages from PaiNearPagerAdapter, titled by TITLES, in a ViewPager tied to a
 * TabLayout; nothing is fetched here, so the loading view is dismissed at once.
 */
package com.pelmevex.app76899.activity.Pai;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.adapter.PaiNearPagerAdapter;
import com.pelmevex.app76899.base.BaseActivity;

/**
 * Nearby: people near the current location and pai posts near it, under two tabs. The
 * "show_dynamic" extra opens the posts tab.
 */
public class PaiNearActivity extends BaseActivity {

    private static final String[] TITLES = {"附近的人", "附近动态"};

    private RelativeLayout rl_finish;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_near);
        setSlidrCanBack();
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        loadingView.dismissLoadingView();
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.setAdapter(new PaiNearPagerAdapter(getSupportFragmentManager(), TITLES));
        // setupWithViewPager builds the tabs from the pager adapter, so it must follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        // The jump to the second page comes after the tabs are linked, so the selected tab follows
        // the pager.
        if (getIntent().getBooleanExtra("show_dynamic", false)) {
            viewPager.setCurrentItem(1);
        }
    }
}
