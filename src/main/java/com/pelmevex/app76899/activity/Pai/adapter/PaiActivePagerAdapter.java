/*
 * Serves a fixed two-page pager from two fragment instances that are created once, together with
 * the adapter, and then reused. getItem maps position 0 to the 24-hour fragment and position 1 to
 * the total fragment. Page titles are read from the array passed in. destroyItem first lets the
 * base class detach the page, then also removes that fragment in its own transaction.
 */
package com.pelmevex.app76899.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.pelmevex.app76899.fragment.pai.Pai24hActiveFragment;
import com.pelmevex.app76899.fragment.pai.PaiTotalActiveFragment;

public class PaiActivePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Indexed directly by page position, so it needs at least two entries, because getCount always
     * reports two pages.
     */
    private String[] titles;
    //24小时活跃fragment
    private Pai24hActiveFragment day24Fragment = new Pai24hActiveFragment();
    //总活跃fragment
    private PaiTotalActiveFragment totalFragment = new PaiTotalActiveFragment();

    public PaiActivePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Every call returns the same stored instance, so a page rebuilt after destroyItem gets
        // the same fragment object back; any position other than 0 or 1 falls back to the 24-hour
        // fragment.
        switch (position) {
            case 0:
                return day24Fragment;
            case 1:
                return totalFragment;
            default:
                return day24Fragment;
        }
    }

    @Override
    public int getCount() {
        // Fixed at two whatever the length of titles is.
        return 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        //移除fragment
        Fragment fragment = (Fragment) object;
        // Runs after the base class has handled the page; commit queues the removal rather than
        // running it immediately.
        FragmentTransaction trans = fragment.getFragmentManager().beginTransaction();
        trans.remove(fragment);
        trans.commit();
    }
}
