/*
 * Shows two tabbed pages of red-packet fragments in a swipeable pager under a toolbar. initData
 * inflates the layout and binds the views, then calls clearCurrentActivity. That method builds the
 * pager adapter, attaches it to the ViewPager and the tab strip, and picks the starting page from
 * the "type" intent extra. The inner adapter creates each fragment lazily and keeps it in a field,
 * so later getItem calls for the same position return that same instance.
 */
package com.pelmevex.app76899.activity.My;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.fragment.packet.RedPacketActivitiesFragment;
import com.pelmevex.app76899.fragment.packet.RedPacketShareFragment;
import com.pelmevex.app76899.wedgit.PagerSlidingTabStrip;

public class RedPacketListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    private RedPacketPagerAdapter pagerAdapter;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up the toolbar,
        // tab strip and pager inside it.
        setContentView(R.layout.activity_red_packet_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        setupToolbar(toolbar,context.getResources().getString(R.string.red_packet_list));
        // Any nonzero "type" extra opens the second tab, while 0 or a missing extra keeps the
        // first. For example, type=3 gives pageType 3 and the pager moves to position 1.
        int pageType = 0;
        if (getIntent() != null) {
            pageType = getIntent().getIntExtra("type",0);
        }
        pagerAdapter = new RedPacketPagerAdapter(getSupportFragmentManager());
        vpContent.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments attached while the user swipes
        // between the tabs.
        vpContent.setOffscreenPageLimit(2);
        tabLayout.setViewPager(vpContent);
        if (pageType != 0) {
            vpContent.setCurrentItem(1);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 红包fragment适配器
     */
    class RedPacketPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Titles are indexed by pager position, so their order must match getItem: position 0 is
         * the activities fragment and position 1 is the share fragment.
         */
        private String[] titles = {"活动红包", "现金红包"};

        public RedPacketPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        RedPacketActivitiesFragment activitiesFragment;
        RedPacketShareFragment shareFragment;

        @Override
        public Fragment getItem(int position) {
            // Every position other than 1 returns the activities fragment, so position 0 and any
            // out-of-range value both land here.
            if (position != 1) {
                if (activitiesFragment == null ) {
                    activitiesFragment = RedPacketActivitiesFragment.newInstance();
                }
                return activitiesFragment;
            } else {
                if (shareFragment == null) {
                    shareFragment = RedPacketShareFragment.newInstance();
                }
                return shareFragment;
            }
        }

        /**
         * 销毁时同时移除 fragment
         *
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position , object);

            Fragment fragment = (Fragment)object ;
            // The fragment's own manager queues a separate remove transaction after the superclass
            // has handled the item.
            FragmentManager fragmentManager = fragment.getFragmentManager() ;
            FragmentTransaction transaction = fragmentManager.beginTransaction() ;
            transaction.remove(fragment) ;
            transaction.commit() ;
        }

        @Override
        public int getCount() {
            // Fixed at two to match the titles array and the two branches of getItem.
            return 2;
        }
    }

}
