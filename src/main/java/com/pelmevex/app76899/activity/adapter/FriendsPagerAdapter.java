/*
 * Supplies a two-page pager: page 0 is a MyFollowsFragment and page 1 is a MyFansFragment, each
 * titled from the array given to the constructor. getCount fixes the page count at 2, so titles
 * must hold at least two entries. When the pager destroys a page, destroyItem lets the base class
 * save and detach it and then removes the fragment in a separate transaction committed through
 * that fragment's own manager.
 */
package com.pelmevex.app76899.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.pelmevex.app76899.activity.My.myFriends.MyFansFragment;
import com.pelmevex.app76899.activity.My.myFriends.MyFollowsFragment;
import com.pelmevex.app76899.base.BaseFragment;

public class FriendsPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;

    public FriendsPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for positions other than 0 and 1; getCount keeps the pager from asking for
        // those.
        BaseFragment pageFragment = null;

        switch (position) {
            case 0:
                pageFragment = new MyFollowsFragment();
                break;
            case 1:
                pageFragment = new MyFansFragment();
                break;
        }

        return pageFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment) object;
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
