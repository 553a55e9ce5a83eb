/*
 * Shows two record lists in tabs. A FragmentPagerAdapter builds one fragment per entry in TITLES
 * and takes the tab labels from the same array, and TabLayout is bound to the pager. An intent
 * extra can choose which tab is shown first.
 */
package com.pelmevex.app76899.activity.My.wallet;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.fragment.my.MyAssetBalanceFragment;
import com.pelmevex.app76899.fragment.my.MyAssetBalanceFragment2;

/**
 * 资产明细
 * The wallet's records: the balance (MyAssetBalanceFragment) and the gold (MyAssetBalanceFragment2)
 * in two tabs. "asset_type" 1 opens the gold tab.
 */
public class MyAssetDetailActivity extends BaseActivity {

    /**
     * The order must match getItem: index 0 is the balance fragment and index 1 is the gold one.
     */
    private static final String[] TITLES = {"余额明细", "金币明细"};

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The activity's own loading view is turned off. What is shown comes from the tab
        // fragments.
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_wallet_tabs);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "资产明细");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager calls this only when a tab's fragment is not already held by the
                // fragment manager.
                return position == 0 ? new MyAssetBalanceFragment() : new MyAssetBalanceFragment2();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        // A missing extra defaults to 0. Any value other than 1 keeps the first tab.
        if (getIntent().getIntExtra("asset_type", 0) == 1) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
