/*
 * Shows the received and given rewards in two tabs. A FragmentPagerAdapter creates the fragment
 * for each position, TITLES supplies both the tab count and the labels, and TabLayout is bound to
 * the ViewPager. The first tab is always selected on opening.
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
import com.pelmevex.app76899.fragment.my.MyAssetBalanceFragment3;
import com.pelmevex.app76899.fragment.my.MyRewardBalanceFragment;

/**
 * 打赏记录
 * The rewards received (MyAssetBalanceFragment3, type 1) and given (MyRewardBalanceFragment,
 * type 2) in two tabs.
 */
public class MyRewardDetailActivity extends BaseActivity {

    /**
     * Index 0 is the rewards received and index 1 the rewards given, in the same order as getItem.
     */
    private static final String[] TITLES = {"收到的打赏", "我的打赏"};

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // No activity-level loading view is shown. The tab fragments hold all the content.
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_wallet_tabs);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "打赏记录");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gets MyRewardBalanceFragment.
                return position == 0 ? new MyAssetBalanceFragment3() : new MyRewardBalanceFragment();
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
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
