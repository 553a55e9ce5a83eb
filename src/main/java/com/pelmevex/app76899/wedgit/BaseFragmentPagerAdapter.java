/*
 * An abstract base that only hands the fragment manager to FragmentPagerAdapter; subclasses still
 * supply getItem and getCount.
 */
package com.pelmevex.app76899.wedgit;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the column pagers: a FragmentPagerAdapter that keeps its fragments in the fragment
 * manager and finds them again by item id.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
