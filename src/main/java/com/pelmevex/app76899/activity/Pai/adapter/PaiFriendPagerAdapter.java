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
     * Three fixed pages. Each fragment is created on first request and kept in a field, so getItem
     * returns the same instance for a position every time.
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
            // Any position outside 0–2 returns the recommend page's instance.
            default:
                if (recommendFragment == null) {
                    recommendFragment = new PaiFriendRecommendFragment();
                }
                return recommendFragment;
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Fragment mFragment = (Fragment) object;
        FragmentTransaction ft = mFragment.getFragmentManager()
                .beginTransaction();
        ft.remove(mFragment);
        ft.commit();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

    @Override
    public int getCount() {
        // The page count is fixed at three, so pageTitles must hold at least three entries or
        // getPageTitle throws ArrayIndexOutOfBoundsException.
        return 3;
    }


    /**
     * getItem must already have created the fragment for this position, or its field is still
     * null. Positions other than 0–2 do nothing.
     */
    public void refreshFragment(int position) {
        if (position == 0) {
            recommendFragment.refresh();
        } else if (position == 1) {
            goddessFragment.refresh();
        } else if (position == 2) {
            manFragment.refresh();
        }
    }

    /**
     * Has the same precondition as refreshFragment: the fragment must exist, and positions other
     * than 0–2 are ignored.
     */
    public void releaseFragment(int position) {
        if (position == 0) {
            recommendFragment.release();
        } else if (position == 1) {
            goddessFragment.release();
        } else if (position == 2) {
            manFragment.release();
        }
    }
}
