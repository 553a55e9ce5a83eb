/*
 * Supplies three fixed pages (recommend, goddess and man fragments) to a state-saving ViewPager.
 * Each field tracks the fragment attached for its page: getItem creates one when none is held,
 * instantiateItem overwrites the field with whatever the base class returns, and destroyItem
 * clears it. refreshFragment and releaseFragment act through these fields.
 */
package com.pelmevex.app76899.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.pelmevex.app76899.fragment.pai.PaiFriendGoddessFragment;
import com.pelmevex.app76899.fragment.pai.PaiFriendManFragment;
import com.pelmevex.app76899.fragment.pai.PaiFriendRecommendFragment;

/**
 * @Description: 交友页面适配器
 */
public class PaiFriendPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Three fixed pages. Each fragment is created on first request and kept in a field while its
     * page is instantiated; the field is cleared when the page is destroyed.
     */
    private String[] pageTitles;
    private PaiFriendRecommendFragment recommendFragment;
    private PaiFriendGoddessFragment goddessFragment;
    private PaiFriendManFragment manFragment;


    public PaiFriendPagerAdapter(FragmentManager fm, String[] pageTitles) {
        super(fm);
        this.pageTitles = pageTitles;
    }


    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 2 falls back to the recommend fragment, though getCount never
        // asks for one.
        switch (position) {
            case 0:
                if (recommendFragment == null) {
                    recommendFragment = new PaiFriendRecommendFragment();
                }
                return recommendFragment;
            case 1:
                if (goddessFragment == null) {
                    goddessFragment = new PaiFriendGoddessFragment();
                }
                return goddessFragment;
            case 2:
                if (manFragment == null) {
                    manFragment = new PaiFriendManFragment();
                }
                return manFragment;
            default:
                if (recommendFragment == null) {
                    recommendFragment = new PaiFriendRecommendFragment();
                }
                return recommendFragment;
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment restored from saved state without calling getItem,
        // so the field is updated from the returned object.
        Object item = super.instantiateItem(container, position);
        if (item instanceof PaiFriendRecommendFragment) {
            recommendFragment = (PaiFriendRecommendFragment) item;
        } else if (item instanceof PaiFriendGoddessFragment) {
            goddessFragment = (PaiFriendGoddessFragment) item;
        } else if (item instanceof PaiFriendManFragment) {
            manFragment = (PaiFriendManFragment) item;
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Compared by reference, so only the fragment currently held for that page is dropped, and
        // getItem creates a new one next time.
        if (object == recommendFragment) {
            recommendFragment = null;
        } else if (object == goddessFragment) {
            goddessFragment = null;
        } else if (object == manFragment) {
            manFragment = null;
        }
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // pageTitles needs at least three entries, because getCount is fixed at 3 whatever its
        // length.
        return pageTitles[position];
    }

    @Override
    public int getCount() {
        return 3;
    }


    /**
     * Does nothing if the page for this position is not currently instantiated. Positions other
     * than 0–2 do nothing.
     */
    public void refreshFragment(int position) {
        if (position == 0) {
            if (recommendFragment != null) recommendFragment.refresh();
        } else if (position == 1) {
            if (goddessFragment != null) goddessFragment.refresh();
        } else if (position == 2) {
            if (manFragment != null) manFragment.refresh();
        }
    }

    /**
     * Behaves like refreshFragment: pages not currently instantiated are skipped, and positions
     * other than 0–2 are ignored.
     */
    public void releaseFragment(int position) {
        if (position == 0) {
            if (recommendFragment != null) recommendFragment.release();
        } else if (position == 1) {
            if (goddessFragment != null) goddessFragment.release();
        } else if (position == 2) {
            if (manFragment != null) manFragment.release();
        }
    }
}
