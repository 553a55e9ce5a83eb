/*
 * Serves the nearby-people page at position 0 and the nearby-dynamics page at position 1 to a
 * state-saving ViewPager, with the page count and titles taken from pageTitles. Fragments are
 * created in fields on first getItem and reused after that, and destroyItem also removes the
 * fragment in a transaction of its own.
 */
package com.pelmevex.app76899.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.pelmevex.app76899.fragment.pai.PaiNearDynamicFragment;
import com.pelmevex.app76899.fragment.pai.PaiNearPersonFragment;

/**
 * @Description: 附近的人 附近动态 页面适配器
 */
public class PaiNearPagerAdapter extends FragmentStatePagerAdapter {
    private String[] pageTitles;
    private PaiNearPersonFragment nearPersonFragment;
    private PaiNearDynamicFragment nearDynamicFragment;


    public PaiNearPagerAdapter(FragmentManager fm, String[] pageTitles) {
        super(fm);
        this.pageTitles = pageTitles;
    }


    @Override
    public Fragment getItem(int position) {
        // Position 1 is the only non-default case; any other position, including 2 and above when
        // pageTitles is longer, returns the person fragment.
        switch (position) {
            case 0:
                if (nearPersonFragment == null) {
                    nearPersonFragment = new PaiNearPersonFragment();
                }
                return nearPersonFragment;
            case 1:
                if (nearDynamicFragment == null) {
                    nearDynamicFragment = new PaiNearDynamicFragment();
                }
                return nearDynamicFragment;
            default:
                if (nearPersonFragment == null) {
                    nearPersonFragment = new PaiNearPersonFragment();
                }
                return nearPersonFragment;
        }

    }


    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

    @Override
    public int getCount() {
        return pageTitles.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // After the base class destroys the page, the fragment is also removed through its own
        // FragmentManager. The field still holds it, so a later getItem returns the same instance.
        Fragment mFragment = (Fragment) object;
        FragmentTransaction ft = mFragment.getFragmentManager()
                .beginTransaction();
        ft.remove(mFragment);
        ft.commit();
    }

}
