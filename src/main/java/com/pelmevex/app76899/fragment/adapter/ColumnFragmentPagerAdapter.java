/*
 * Supplies a ViewPager with one fragment per column, keyed by each column's col_id rather than by
 * its position. getItem makes fragments lazily through FragmentFactory and caches them in a
 * SparseArray under the column id, so a column gets the same fragment back on every call. setData
 * swaps in the column list and, optionally, an outside cache, then notifies the pager. The pager
 * then calls getItemPosition, which keeps cached fragments that still match a column and drops the
 * rest. The visibility and loadAds helpers reach cached fragments through the same col_id lookup
 * and act only on AdFragment instances.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.pelmevex.app76899.base.AdFragment;
import com.pelmevex.app76899.entity.column.ColumnEditEntity;
import com.pelmevex.app76899.util.FragmentFactory;
import com.pelmevex.app76899.wedgit.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目FragmentPagerAdapter
 *
 */
public class ColumnFragmentPagerAdapter extends BaseFragmentPagerAdapter {

    /**
     * Cache of fragments keyed by col_id; getItem fills it and getItemPosition removes entries
     * whose fragment matches no position.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private List<ColumnEditEntity> columns = new ArrayList<>();

    public ColumnFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public long getItemId(int position) {
        // Returning the column id as the item id ties a page to its column, so moving a column to
        // another position keeps the same id.
        return columns.get(position).getCol_id();
    }

    @Override
    public int getCount() {
        return columns == null ? 0 : columns.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).getCol_name();
    }


    @Override
    public Fragment getItem(int position) {
        // Example: a column with col_id 7 at position 0 looks up key 7; the first call creates and
        // stores the fragment, and later calls return that same instance.
        int col_id = columns.get(position).getCol_id();
        if (fragments.get(col_id) != null) {
            return fragments.get(col_id);
        } else {
            Fragment fragment = FragmentFactory.createFragment(columns.get(position));
            fragments.put(col_id, fragment);
            return fragment;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        // Calling getItem for every position creates and caches any fragment not yet made, so this
        // check can build fragments for all columns.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (getItem(i).equals(fragment)) {//通过equlas判断
                return i;
            }
        }
        // The fragment matches no current column, so its cache entry is dropped and POSITION_NONE
        // lets the pager remove it.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.valueAt(i).equals(fragment)) {
                fragments.removeAt(i);
                break;
            }
        }

        return POSITION_NONE;
    }

    public void setData(SparseArray<Fragment> fragments, List<ColumnEditEntity>
            columns) {
        // A null argument keeps the current list or cache, so passing null for one of them updates
        // only the other.
        if (fragments != null) {
            this.fragments = fragments;
        }
        if (columns != null) {
            this.columns = columns;
        }
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Positions past the end of the current list, such as those left over after setData shrank
        // it, return without calling the base class.
        if (position > columns.size() - 1) {
            return;
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前位置的Fragment处于不可见状态
     */
    public void pauseFragmentAt(int position) {
        // position must be a valid index into columns; an empty list returns without doing
        // anything, and a column with no cached fragment is skipped.
        if (columns != null && columns.size() > 0) {
            int col_id = columns.get(position).getCol_id();
            if (fragments != null && fragments.get(col_id) != null) {
                if (fragments.get(col_id) instanceof AdFragment) {
                    ((AdFragment) fragments.get(col_id)).onInvisible();
                }
            }
        }
    }

    /**
     * 当前位置的Fragment处于可见状态
     */
    public void resumeFragmentAt(int position) {
        if (columns != null && columns.size() > 0) {
            int col_id = columns.get(position).getCol_id();
            if (fragments != null && fragments.get(col_id) != null) {
                if (fragments.get(col_id) instanceof AdFragment) {
                    ((AdFragment) fragments.get(col_id)).onVisible();
                }
            }
        }
    }

    /**
     * 释放所有的fragement
     */
    public void releaseFragments() {
        try {
            if (fragments != null) {
                int size = fragments.size();
                // The loop runs once per cached fragment and reads column i on each pass; an
                // exception thrown inside it is caught below, printed, and ends the loop.
                for (int i = 0; i < size; i++) {
                    if (columns != null && columns.get(i) != null) {
                        int col_id = columns.get(i).getCol_id();
                        if (fragments.get(col_id) != null) {
                            if (fragments.get(col_id) instanceof AdFragment) {
                                ((AdFragment) fragments.get(col_id)).loadAds();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
