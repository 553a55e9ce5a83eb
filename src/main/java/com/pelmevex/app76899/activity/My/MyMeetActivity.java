/*
 * Login-gated host for three tabs. initData sends a user who is not logged in to LoginActivity and
 * stops. Otherwise it finds the toolbar, the PagerSlidingTabStrip and the ViewPager, then connects
 * them through MyMeetPagerAdapter. The adapter builds three MyMeetFragment instances up front,
 * which differ only in the "type" value 0, 1 or 2 in their arguments, and tabs, titles and
 * fragments share the same index.
 */
package com.pelmevex.app76899.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.fragment.my.MyMeetFragment;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 我的喜欢 主界面，包含三个选项卡
 */
public class MyMeetActivity extends BaseActivity {

    private Toolbar toolbar;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private MyMeetPagerAdapter pagerAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_meet);
        setSlidrCanBack();

        // The check runs before any view setup; the return keeps bindViews and setupViews from
        // running for a closing activity.
        if( !UserSession.getInstance().isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        bindViews();
        setupViews();
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
    }

    private void setupViews() {
        // The toolbar gets the title "喜欢" through the BaseActivity helper.
        setupToolbar(toolbar, "喜欢");// 我的喜欢 的主界面，也就是有选项卡的那个
        pagerAdapter = new MyMeetPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With only three pages, a limit of 3 keeps every fragment attached, so destroyItem is not
        // reached during normal swiping.
        viewPager.setOffscreenPageLimit(3);
        // Runs after setAdapter so the strip can read the page count and titles.
        tabStrip.setViewPager(viewPager);
    }


    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    protected void initLayout() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds its three fragments in a list for its whole lifetime; getItem returns these cached
     * instances and never builds new ones.
     */
    class MyMeetPagerAdapter extends FragmentPagerAdapter {

        /**
         * Index i is the caption for fragments.get(i), whose "type" argument is also i.
         */
        private String[] titles = {"喜欢我的","我喜欢的","互相喜欢"};
        private ArrayList<Fragment> fragments = new ArrayList<>();

        /**
         * Each fragment gets its own Bundle, so the "type" values 0, 1 and 2 do not share one
         * arguments object.
         */
        public MyMeetPagerAdapter(FragmentManager fm) {
            super(fm);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            fragments.add(MyMeetFragment.newInstance(bundle));

            Bundle bundle2 = new Bundle();
            bundle2.putInt("type", 1);
            fragments.add(MyMeetFragment.newInstance(bundle2));

            Bundle bundle3 = new Bundle();
            bundle3.putInt("type", 2);
            fragments.add(MyMeetFragment.newInstance(bundle3));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment;
            // Positions 1 and 2 map to their own fragments; any other position, including 0, gets
            // the first fragment.
            switch (position) {
                case 1:
                    fragment = fragments.get(1);
                    break;
                case 2:
                    fragment = fragments.get(2);
                    break;
                default:
                    fragment = fragments.get(0);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Three, the number of fragments the constructor adds.
            return fragments.size();
        }

        /**
         * 页面销毁时，同时从 FragmentManager 中移除对应的 Fragment。
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The base call detaches the fragment. It is then removed from its FragmentManager, so
            // a later instantiateItem cannot find it by tag and calls getItem, which adds the same
            // cached instance again.
            super.destroyItem(container, position, object);
            Fragment fragment = (Fragment)object;
            // Uses the manager the fragment was added to, not a field of the adapter.
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }
}
