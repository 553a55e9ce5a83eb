/*
 * Maps a home column's col_type to the fragment that shows it. Forum, forum hot and info flow
 * fragments are built with newInstance and get the column's col_id. The activity, dynamic and hot
 * fragments are constructed without any id. Any type not listed, including unknown values, falls
 * back to the info flow.
 */
package com.pelmevex.app76899.util;

import android.support.v4.app.Fragment;

import com.pelmevex.app76899.entity.column.ColumnEditEntity;
import com.pelmevex.app76899.fragment.home.HomeActivityFragment;
import com.pelmevex.app76899.fragment.home.HomeDynamicFragment;
import com.pelmevex.app76899.fragment.home.HomeForumFragment;
import com.pelmevex.app76899.fragment.home.HomeForumHotFragment;
import com.pelmevex.app76899.fragment.home.HomeHotFragment;
import com.pelmevex.app76899.fragment.home.HomeInfoFlowFragment;

/**
 * Builds the fragment of one home column by the column's type; the column id goes to the fragments
 * that load per column.
 */
public class FragmentFactory {

    /** An info flow channel (the default). */
    public static final int TYPE_INFO_FLOW = 1;
    /** One forum board with its header. */
    public static final int TYPE_FORUM = 2;
    /** Hot posts of the column. */
    public static final int TYPE_FORUM_HOT = 3;
    /** The activity list. */
    public static final int TYPE_ACTIVITY = 4;
    /** The post timeline. */
    public static final int TYPE_DYNAMIC = 5;
    /** The hot list. */
    public static final int TYPE_HOT = 6;

    /**
     * A column with col_type 2 and col_id 15 gives HomeForumFragment.newInstance(15). A col_type
     * of 0 or 9 reaches default and gives an info flow for that column's id.
     */
    public static Fragment createFragment(ColumnEditEntity column) {
        switch (column.getCol_type()) {
            case TYPE_FORUM:
                return HomeForumFragment.newInstance(column.getCol_id());
            case TYPE_FORUM_HOT:
                return HomeForumHotFragment.newInstance(column.getCol_id());
            case TYPE_ACTIVITY:
                return new HomeActivityFragment();
            case TYPE_DYNAMIC:
                return new HomeDynamicFragment();
            case TYPE_HOT:
                return new HomeHotFragment();
            default:
                return HomeInfoFlowFragment.newInstance(column.getCol_id());
        }
    }
}
