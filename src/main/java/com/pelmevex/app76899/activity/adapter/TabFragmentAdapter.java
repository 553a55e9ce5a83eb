/*
 * Supplies a ViewPager's login pages. Position 0 is the password form; every later position gets a
 * LoginFragment built with fill_account set to false. The page count and titles come straight from
 * the titles array given to the constructor.
 */
package com.pelmevex.app76899.activity.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelmevex.app76899.fragment.LoginFragment;
import com.pelmevex.app76899.fragment.login.PasswordLoginFragment;

/**
 * The pages of LoginActivity2, in the order of its titles: the password login, then the other
 * login page. The app has no SMS login page of its own; the second page is the login form, whose
 * "短信登录" opens QuickLoginActivity.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Its length is the page count, so a third title would add another LoginFragment page.
     */
    private String[] titles;

    public TabFragmentAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet,
        // so returning a new instance each time is expected.
        if (position == 0) {
            return new PasswordLoginFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("fill_account", false);
        return LoginFragment.newInstance(bundle);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
