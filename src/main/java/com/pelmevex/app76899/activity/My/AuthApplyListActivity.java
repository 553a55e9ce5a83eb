/*
 * Shows a two-tab screen: the first tab lists authentication applications and the second lists
 * authenticated entries, with each tab backed by its own fragment. A user who is not logged in is
 * sent to LoginActivity, and this screen closes before any view is bound. Otherwise the views are
 * bound, a pager adapter holding both fragments is attached to the ViewPager, and the tab strip is
 * linked to that pager. The titles array is shared with the adapter and sets both the tab labels
 * and the page count.
 */
package com.pelmevex.app76899.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.fragment.my.AuthApplyListFragment;
import com.pelmevex.app76899.fragment.my.AuthenticatedFragment;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 认证申请
 */

public class AuthApplyListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The adapter reads this array for page titles and for getCount, so its length must match the
     * number of fragments added in the adapter constructor. A longer array would make getItem
     * index past the fragment list.
     */
    private String[] titles = new String[]{"认证申请列表","已认证列表"};

    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_apply_list);
        // The check runs after setContentView but before ButterKnife.bind. On this path the bound
        // fields stay null, so the return is what keeps the code below from touching them.
        if (UserSession.getInstance().isLogin()==false) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        setSlidrCanBack();
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);

        AuthApplyListPagerAdapter pagerAdapter = new AuthApplyListPagerAdapter(
                getSupportFragmentManager());

        viewpager.setAdapter(pagerAdapter);

        tabLayout.setViewPager(viewpager);
    }

    public void backClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    class AuthApplyListPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both fragments are created once, in the constructor, and getItem returns these same
         * instances by position: 0 is the application list and 1 is the authenticated list.
         */
        private ArrayList<Fragment> fragments = new ArrayList<>();

        public AuthApplyListPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new AuthApplyListFragment());
            fragments.add(new AuthenticatedFragment());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The count comes from titles, not from fragments.
            return titles.length;
        }
    }

}
