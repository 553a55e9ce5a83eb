/*
 * Supplies the three fragments of a tabbed like page, one per position, with tab titles taken from
 * the array given by the caller.
 */
package com.pelmevex.app76899.activity.My.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelmevex.app76899.fragment.my.LikeEachOtherFragment;
import com.pelmevex.app76899.fragment.my.LikeMeFragment;
import com.pelmevex.app76899.fragment.my.MeLikeFragment;

/**
 * The three pages of MyLikeActiivty, in the order of its titles: who likes me, whom I like, and
 * mutual likes.
 */
public class LikePagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    public LikePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made only when the pager has none for that position; any position past
        // 1 gets LikeEachOtherFragment.
        switch (position) {
            case 0:
                return new LikeMeFragment();
            case 1:
                return new MeLikeFragment();
            default:
                return new LikeEachOtherFragment();
        }
    }

    @Override
    public int getCount() {
        // The page count follows the titles, so the array needs three entries to match the cases
        // of getItem.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
