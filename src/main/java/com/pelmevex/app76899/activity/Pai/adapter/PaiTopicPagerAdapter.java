/*
 * Serves one pager page per title. Position 0 gets a topic-rank fragment, and every other position
 * gets a fresh new-topic fragment that has init() called on it before it is returned. Each getItem
 * call builds a new instance. destroyItem also removes the page's fragment after the base class
 * detaches it.
 */
package com.pelmevex.app76899.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.pelmevex.app76899.fragment.pai.PaiNewTopicFragment;
import com.pelmevex.app76899.fragment.pai.PaiTopicRankFragment;

public class PaiTopicPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles;

    public PaiTopicPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Example: with three titles, positions 1 and 2 both receive separate new-topic fragments.
        switch (position) {
            case 0://话题排行榜
                return new PaiTopicRankFragment();
            default://最新话题
                PaiNewTopicFragment f = new PaiNewTopicFragment();
                // init() runs right after construction, before the fragment is attached to any
                // manager.
                f.init();
                return f;
        }
    }

    @Override
    public int getCount() {
        // The page count follows the titles array, so its length decides how many new-topic pages
        // exist.
        return this.titles.length;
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
