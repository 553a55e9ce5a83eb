/*
 * Backs a two-page ViewPager with a received-gifts fragment at position 0 and a sent-gifts
 * fragment at position 1, titled from pageTitles by the same index. Fragments are built on demand
 * in getItem, and destroyItem also removes each discarded fragment from its manager.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.fragment.my.MyReceivedGiftFragment;
import com.pelmevex.app76899.fragment.my.MySentGiftFragment;

public class GiftPagerAdapter extends FragmentStatePagerAdapter {
    public GiftPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    private String[] pageTitles = {"我收到的", "我送出的"};

    /**
     * Indexes pageTitles directly, so a position outside 0..1 would throw
     * ArrayIndexOutOfBoundsException; getCount keeps the pager inside that range.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        switch (position) {
            case 0:
                fragment = new MyReceivedGiftFragment();
                break;
            case 1:
                fragment = new MySentGiftFragment();
                break;
            // Any other position falls back to a new received-gifts fragment instead of returning
            // null.
            default:
                fragment = new MyReceivedGiftFragment();
                break;
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // After the state adapter's own handling, the fragment is also removed in a separate
        // transaction committed through the fragment's own manager.
        Fragment rf = (Fragment) object;
        FragmentTransaction fragmentTransaction = rf.getFragmentManager().beginTransaction();
        fragmentTransaction.remove(rf);
        fragmentTransaction.commit();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
